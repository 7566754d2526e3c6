/*
 * Shows the hot-posts tab as a pull-to-refresh, load-more list. A presenter created in initView
 * does the loading and reports back through the IIndexHotView callbacks. These callbacks stop the
 * loading indicators, fill a single adapter that is created on the first result and refilled
 * later, mark the end of paging, or show an error toast. The context saved in onAttach is used to
 * build the dividers and the adapter.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Bind;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment;
import com.pelbenor.bbs.mvp.control.IndexHotControl;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.presenter.IndexHotPresenter;
import com.pelbenor.bbs.mvp.view.adapter.PostsListAdapter;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;
import com.pelbenor.bbs.weight.refresh_loadmore.LoadMoreLayoutForListView;

import java.util.List;

/**
 * 描述：首页_热点
 *
 */
public class IndexHotFragment extends BaseFragment implements IndexHotControl.IIndexHotView {

    @Bind(R.id.listView)
    LoadMoreLayoutForListView listView;

    @Bind(R.id.refreshLayout)
    DropDownRefreshLayout refreshLayout;

    private PostsListAdapter adapter;
    private Context context;
    private IndexHotControl.IIndexHotPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved for initView and showHotPostsList; onAttach runs before the fragment creates its
        // views, so the context is already set there.
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_hot;
    }


    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(View views) {
        presenter = new IndexHotPresenter(this);

        listView.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.mainBg)));
        listView.setDividerHeight(CommonUtil.dip2px(context, 10));

    }

    @Override
    protected void onFirstLoadData() {
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefresh(new DropDownRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreLayoutForListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.getHotPostsList();
            }
        });
    }

    @Override
    public void showHotPostsList(List<SnsPost> postsList) {
        // refreshLayout is null until the views are bound, so results that arrive earlier are
        // ignored.
        if (refreshLayout != null) {
            refreshLayout.onFinish();
            listView.onFinishLoad();
            // The first result creates the adapter, and later results go through replaceAll on
            // that same adapter.
            if (adapter == null) {
                adapter = new PostsListAdapter(context, R.layout.listview_item_posts, postsList);
                listView.setAdapter(adapter);
            } else {
                adapter.replaceAll(postsList);
            }
        }

    }


    @Override
    public void noMoreData() {
        // Only marks the list as having no further pages; the refresh spinner is left as it is
        // here.
        if (listView != null)
            listView.noMoreData();

    }

    @Override
    public void showMsg(String info) {
        // The presenter's text is shown as given, then both indicators are stopped so another pull
        // or scroll can retry.
        ToastUtil.showMsg(info);
        if (refreshLayout != null) {
            refreshLayout.onFinish();
            listView.onFinishLoad();
        }
    }

    /**
     * 页面销毁的时候：解除注册的eventBus和消息回调
     */
    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.onDestoryEventyBus();
        super.onDestroy();
    }
}
