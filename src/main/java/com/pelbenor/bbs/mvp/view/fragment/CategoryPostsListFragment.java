/*
 * Shows the posts of one category as a list with pull-to-refresh and load-more. initView finds the
 * views, creates the presenter and starts it with the fragment's arguments. onFirstLoadData links
 * pull-down to presenter.refresh and the list's load-more to presenter.getPostsList, then starts a
 * refresh. The presenter answers through showPostsList, noMoreData or showMsg, and each of these
 * ends the running refresh or load indicator. onDestroy calls the presenter's onDestoryEventyBus
 * before the fragment is torn down.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseFragment;
import com.pelbenor.bbs.mvp.control.CategoryPostsListControl;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.presenter.CategoryPostsListPresenter;
import com.pelbenor.bbs.mvp.view.adapter.PostsListAdapter;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;
import com.pelbenor.bbs.weight.refresh_loadmore.LoadMoreLayoutForListView;

import java.util.List;

/**
 * <pre>
 *     分类---->帖子列表
 * </pre>
 */

public class CategoryPostsListFragment extends BaseFragment implements CategoryPostsListControl.ICategoryPostsListView {

    /**
     * Set in onAttach; used for the adapter, the divider colour and the dp-to-pixel conversion.
     */
    private Context context;

    private CategoryPostsListControl.ICategoryPostsListPresenter postsListPresenter;

    private LoadMoreLayoutForListView listView;
    private DropDownRefreshLayout refreshLayout;


    public CategoryPostsListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_posts_list;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (DropDownRefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (LoadMoreLayoutForListView) view.findViewById(R.id.listView);

        // The presenter gets this view first, then start receives getArguments(), which is null if
        // none were set.
        postsListPresenter = new CategoryPostsListPresenter(this);
        postsListPresenter.start(getArguments());

        listView.setDivider(new ColorDrawable(ContextCompat.getColor(context,R.color.mainBg)));
        // The 10 dp gap is converted to pixels for this screen, so its pixel height depends on
        // screen density.
        listView.setDividerHeight(CommonUtil.dip2px(context,10));
    }

    @Override
    protected void onFirstLoadData() {
        // The load listeners are set here, not in initView, and the refresh listener is set before
        // autoRefresh is called.
        refreshLayout.setOnRefresh(() -> postsListPresenter.refresh());
        refreshLayout.autoRefresh();

        listView.setOnLoadMoreListener(() -> postsListPresenter.getPostsList());

    }

    /**
     * Built from the first list that arrives and reused for every later result.
     */
    private PostsListAdapter adapter;

    @Override
    public void showPostsList(List<SnsPost> postsList) {
        // Views may be unset when a late callback arrives, so nothing is touched in that case.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.onFinish();
        listView.onFinishLoad();

        // After the first call, replaceAll swaps the whole content, so the list passed must be the
        // complete list to show, earlier pages included.
        if (adapter == null) {
            adapter= new PostsListAdapter(context,R.layout.listview_item_posts, postsList);
            listView.setAdapter(adapter);
        } else {
            adapter.replaceAll(postsList);
        }

    }

    @Override
    public void noMoreData() {
        if (listView == null) {
            return;
        }
        refreshLayout.onFinish();
        listView.noMoreData();
    }

    @Override
    public void showMsg(String info) {
        // The toast is shown even when the views are gone; only the indicator reset is skipped.
        ToastUtil.showMsg(info);
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.onFinish();
        listView.onFinishLoad();
    }

    @Override
    public void onDestroy() {
        // Null when initView never ran, so no presenter exists to notify.
        if (postsListPresenter != null) {
            postsListPresenter.onDestoryEventyBus();
        }
        super.onDestroy();
    }
}
