/*
 * Shows the follow tab of the home page as a pull-to-refresh, load-more list of posts. A header
 * row of recommended users sits above the list, and a footer either asks the user to log in or
 * says there are no posts. A presenter created in initView does the loading and calls back through
 * the IIndexConcernView methods. Each refresh first reads the stored user id and only reloads
 * posts for a logged-in user, but it fetches recommended users in every case. EventBus User events
 * switch between these states; the fragment registers in initView and unregisters in onDestroy.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.classic.adapter.CommonAdapter;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseFragment;
import com.pelbenor.bbs.mvp.control.IndexConcernControl;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.SnsUser;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.presenter.IndexConcernPresenter;
import com.pelbenor.bbs.mvp.view.activity.SnsUserActivity;
import com.pelbenor.bbs.mvp.view.activity.UserLoginActivity;
import com.pelbenor.bbs.mvp.view.adapter.PostsListAdapter;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.weight.UserHorizontalScrollView;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;
import com.pelbenor.bbs.weight.refresh_loadmore.LoadMoreLayoutForListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：首页_关注 的view实现层，负责显示视图
 *
 */
public class IndexConcernFragment extends BaseFragment implements IndexConcernControl.IIndexConcernView {
    DropDownRefreshLayout refreshLayout;
    LoadMoreLayoutForListView concernListView;//推荐用户模块和帖子列表模块

    private IndexConcernControl.IIndexConcernPresenter iIndexConcernPresenter;
    /**
     * Read again from UserSynchUtil on every pull-to-refresh, and only a value above zero counts
     * as logged in.
     */
    private int userId = 0;//用户没有登录状态
    private CommonAdapter commonAdapter;//帖子列表适配器(含有动态用户信息)
    private LayoutInflater inflater;

    /**
     * Inflated on first use and then reused, so the same view serves as both the login prompt and
     * the empty-list hint, switched by showFooterView.
     */
    private View footView;//未登陆或者无数据时显示的view
    private HeaderHolderView headerHolderView;//用户信息头模块
    /**
     * Set as a side effect of the HeaderHolderView constructor, so it stays null until initView
     * has created the holder, and showRecommendUser does nothing before that.
     */
    private View headView;//用户信息头布局

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_concern;
    }


    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(View views) {
        // Paired with unregister in onDestroy; loginSuccess receives User events only while the
        // fragment is registered.
        EventBus.getDefault().register(this);
        refreshLayout = (DropDownRefreshLayout) views.findViewById(R.id.refreshLayout);
        concernListView = (LoadMoreLayoutForListView) views.findViewById(R.id.concernListView);
        // Creating the holder inflates the header layout, assigns headView and binds the header
        // fields.
        headerHolderView = new HeaderHolderView();
        iIndexConcernPresenter = new IndexConcernPresenter(this);
        concernListView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transColor)));
        concernListView.setDividerHeight(CommonUtil.dip2px(getContext(), 10));
    }

    @Override
    protected void onFirstLoadData() {
        refreshLayout.setOnRefresh(new DropDownRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                userId = UserSynchUtil.getUserId();
                // For an id of zero or below no post refresh is requested, so the spinner is
                // stopped here and the login footer replaces the list.
                if (userId > 0) {
                    iIndexConcernPresenter.refresh();//刷新帖子列表
                } else {
                    refreshLayout.onFinish();
                    //用户未登录，显示未登录的界面
                    showFooterView(1);
                }
                // Runs for logged-in and anonymous users alike, so the recommended-user header can
                // appear above the login prompt.
                iIndexConcernPresenter.getRecommendUser();//获取用户信息
            }
        });
        refreshLayout.autoRefresh();
        concernListView.setOnLoadMoreListener(new LoadMoreLayoutForListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                iIndexConcernPresenter.getPostList();
            }
        });

    }

    /**
     * 显示帖子列表为空的情况
     *
     * @param type 1 表示未登录  2 表示帖子为空
     */
    private void showFooterView(int type) {
        // The inflater and footer are created once and kept, so later calls only change the hint
        // text and the button state.
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        if (footView == null) {
            footView = inflater.inflate(R.layout.view_not_login, null);
        }
        TextView textView = (TextView) footView.findViewById(R.id.hint);
        // Type 1 shows the login hint and button, and any other value, not only 2, hides the
        // button and shows the no-posts hint.
        if (type == 1) {//表示未登陆
            textView.setText(getResources().getString(R.string.needLogin));
            footView.findViewById(R.id.btnLogin).setVisibility(View.VISIBLE);
            // Each type-1 call sets a new listener, replacing the previous one; the button opens
            // the login screen.
            footView.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), UserLoginActivity.class));
                }
            });

        } else {//帖子为空
            footView.findViewById(R.id.btnLogin).setVisibility(View.GONE);
            textView.setText(getResources().getString(R.string.concernNoData));
        }


        // If no posts have arrived yet, an empty post adapter is attached, so a later showList
        // reuses it through replaceAll instead of creating one.
        if (commonAdapter == null) {
            commonAdapter = new PostsListAdapter(getContext(), R.layout.listview_item_posts, new ArrayList<SnsPost>());
            concernListView.setAdapter(commonAdapter);
        }
        // Any existing footer blocks the add, so footView is added at most once. showList hides it
        // when it takes it away, so it is shown again here.
        if (concernListView.getFooterViewsCount() == 0) {
            footView.setVisibility(View.VISIBLE);
            concernListView.addFooterView(footView);
        }
    }

    @Override
    public void showList(List<SnsPost> postsList) {
        // refreshLayout is null until initView runs, so results that arrive earlier are ignored.
        // Otherwise both loading indicators are stopped first.
        if (refreshLayout != null) {
            refreshLayout.onFinish();
            concernListView.onFinishLoad();
            // The first result builds the adapter from postsList, and later results go through
            // replaceAll on that same adapter.
            if (commonAdapter == null) {
                commonAdapter = new PostsListAdapter(getContext(), R.layout.listview_item_posts, postsList);
                concernListView.setAdapter(commonAdapter);
            } else {
                commonAdapter.replaceAll(postsList);
            }
            if (concernListView.getFooterViewsCount() > 0 && footView != null) {
                footView.setVisibility(View.GONE);
                concernListView.removeFooterView(footView);//移除无数据的引导view，显示帖子列表数据
            }
        }
    }

    @Override
    public void showRecommendUser(List<SnsUser> list) {
        // headView is non-null only after initView has built the holder, so user lists delivered
        // earlier are dropped.
        if (headView != null) {
            // Tapping a user opens that user's profile and passes the id as the "userId" extra. A
            // follow action shows a toast and posts an UpdateFocusCount event on the default
            // EventBus.
            headerHolderView.user_horizontal_scrollview.showUserList(list, new UserHorizontalScrollView.IImageHorizontalScrollView() {
                @Override
                public void onUserClick(SnsUser user) {
                    //查看用户界面
                    Intent intent = new Intent();
                    intent.setClass(getContext(), SnsUserActivity.class);
                    intent.putExtra("userId", user.getId());
                    startActivity(intent);
                }

                @Override
                public void onConcern(SnsUser snsUser) {
                    ToastUtil.showMsg("关注成功");
                    EventBus.getDefault().post(new Empty.UpdateFocusCount());
                }
            });
            // The header is added only once, and later calls just refill the scroller that is
            // already inside it.
            if (concernListView.getHeaderViewsCount() == 0) {
                concernListView.addHeaderView(headView);
            }

        }

    }

    @Override
    public void noMoreData() {
        // refreshLayout and concernListView are assigned together in initView, so checking one
        // covers the other. Both the spinner and the paging state are ended here.
        if (concernListView != null) {
            refreshLayout.onFinish();
            concernListView.noMoreData();
        }

    }

    @Override
    public void showEmptyData() {
        if (refreshLayout != null) {
            refreshLayout.onFinish();
            concernListView.onFinishLoad();
        }
        // Type 2 shows the no-posts hint without the login button.
        showFooterView(2);
    }


    @Override
    public void showMsg(String info) {
        if (refreshLayout != null) {
            refreshLayout.onFinish();
            concernListView.onFinishLoad();
        }
        //如果帖子列表无数据，显示无数据引导view
        if (commonAdapter != null && commonAdapter.getCount() == 0) {
            showFooterView(2);
        } else {
            // With posts already on screen the list is kept and a fixed error toast is shown. The
            // same branch runs when no adapter exists yet, because commonAdapter is still null.
            ToastUtil.showMsg("请求异常，请稍后再试");
        }
    }

    @Override
    public void onDestroy() {
        if (iIndexConcernPresenter != null)
            iIndexConcernPresenter.onDestoryEventyBus();
        // Without this the default bus would keep a reference to the destroyed fragment and keep
        // delivering loginSuccess to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 登陆成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(User user) {

        // Delivered on the main thread, so the list is changed here directly. A non-null user with
        // a non-zero id removes the login footer and reloads posts. A null user or id 0 empties
        // any existing list and shows the login prompt.
        if (user != null && user.getId() != 0) {
            if (concernListView.getFooterViewsCount() > 0 && footView != null) {
                concernListView.removeFooterView(footView);//移除登录引导界面
            }
            iIndexConcernPresenter.refresh();
        } else {
            if (commonAdapter != null) {
                commonAdapter.replaceAll(new ArrayList<SnsPost>());
            }
            showFooterView(1);

        }

    }


    /**
     * 描述：首页头部模块holder
     */
    public class HeaderHolderView {

        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.user_horizontal_scrollview)
        UserHorizontalScrollView user_horizontal_scrollview;

        /**
         * Needs the fragment to have a context. It inflates the header layout with no parent,
         * stores it in the fragment's headView, and binds tv_name and user_horizontal_scrollview
         * from it.
         */
        public HeaderHolderView() {
            headView = LayoutInflater.from(getContext()).inflate(R.layout.listview_headerview_index_concern, null);
            ButterKnife.bind(this, headView);
        }

    }
}
