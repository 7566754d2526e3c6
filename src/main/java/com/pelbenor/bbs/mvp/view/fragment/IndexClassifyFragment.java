/*
 * Home-screen list of categories. initView creates the presenter and links pull-down to its
 * refresh, and onFirstLoadData starts a refresh. The presenter answers through showClassifyList or
 * showMsg. Each row shows the category image, title and description, and a tap opens
 * CategoryDetailActivity with that category in the extras.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Bind;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment;
import com.pelbenor.bbs.mvp.control.IndexClassifyControl;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;
import com.pelbenor.bbs.mvp.presenter.IndexClassifyPresenter;
import com.pelbenor.bbs.mvp.view.activity.CategoryDetailActivity;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.weight.ListViewForScrollView;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;

import java.util.List;

/**
 * <pre>
 *     首页 分类列表
 * </pre>
 */

public class IndexClassifyFragment extends BaseFragment implements IndexClassifyControl.IIndexClassifyView {

    private Context context;
    /**
     * Package-private and annotated so the generated ViewBinder can assign these fields directly.
     */
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.refreshLayout)
    DropDownRefreshLayout refreshLayout;
    @Bind(R.id.classifyListView)
    ListViewForScrollView classifyListView;

    private IndexClassifyControl.IIndexClassifyPresenter presenter;
    private CommonAdapter<SnsCategory> classifyAdapter;


    public IndexClassifyFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_classify;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(View view) {
        presenter = new IndexClassifyPresenter(this);
        // The listener is set here, before onFirstLoadData calls autoRefresh.
        refreshLayout.setOnRefresh(() -> presenter.refresh());
    }

    @Override
    protected void onFirstLoadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void showClassifyList(List<SnsCategory> snsCategoryList) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.onFinish();
        // The list becomes visible only once categories arrive; showMsg leaves the visibility as
        // it is.
        scrollView.setVisibility(View.VISIBLE);
        if (classifyAdapter == null) {
            // Built on the first call and kept; later calls only replace its items.
            classifyAdapter = new CommonAdapter<SnsCategory>(context, R.layout.list_item_index_classify, snsCategoryList) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, SnsCategory item, int position) {
                    ImageUtil.loadImg(context, (ImageView) helper.getView(R.id.img), item.getCatImg());
                    helper.setText(R.id.classifyName, item.getTitle());
                    helper.setText(R.id.classifyDetail, item.getDescription());

                    // The item is stored on the row and read back when clicked, so a reused row
                    // opens the category it shows now.
                    helper.setTag(R.id.rootView, R.id.tagId, item);
                    helper.setOnClickListener(R.id.rootView, v -> {
                        Intent intent = new Intent(context, CategoryDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // putSerializable takes a Serializable, so SnsCategory must implement it;
                        // the category goes into the extras under the key "BEAN".
                        bundle.putSerializable("BEAN", (SnsCategory) v.getTag(R.id.tagId));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    });
                }
            };
            classifyListView.setAdapter(classifyAdapter);
        }else {
            classifyAdapter.replaceAll(snsCategoryList);
        }
    }

    @Override
    public void showMsg(String info) {
        // The indicator is reset only while the views exist; the toast is shown either way.
        if (refreshLayout != null) {
            refreshLayout.onFinish();
        }
        ToastUtil.showMsg(info);
    }
}
