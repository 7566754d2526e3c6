/*
 * Shows one user's posts in a list that supports pull-to-refresh and load-more, driven by a
 * UserPostsPresenter. initView reads the user id and post count from the launching intent, creates
 * the presenter and starts an automatic refresh. The presenter then calls back into showList,
 * noMore, showMsg, showPostsCount, login and noLogin, which fill the list and stop the refresh and
 * load-more indicators. Each row shows up to three pictures in a GridView, and the grid's adapter
 * is cached by post id. EventBus events for login changes, new posts and count updates start a
 * fresh load, and the registration made in initView is removed in onDestroy.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.control.UserPostsControl;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.presenter.UserPostsPresenter;
import com.pelbenor.bbs.util.CacheUtil;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.DataUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.ViewUtil;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;
import com.pelbenor.bbs.weight.refresh_loadmore.LoadMoreLayoutForListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户的发帖列表
 */
public class UserPostsActivity extends BaseActivity implements UserPostsControl.IUserPostsView {
    private int mUserId;//用户id
    @Bind(R.id.refreshLayout)  /*可下拉刷新控件*/ DropDownRefreshLayout refreshLayout;
    @Bind(R.id.listView)  /*上拉加载自定义控件*/ LoadMoreLayoutForListView listView;
    @Bind(R.id.viewEmpty) View viewEmpty;
    @Bind(R.id.hint) TextView hint;// 无数据显示的标题
    @Bind(R.id.btnGoPost) Button btnGoPost;// 去发帖操作
    private CommonAdapter<SnsPost> adapter;
    /**
     * Used here as the capacity of the image-adapter cache.
     */
    public static final int SIZE = 8;
    UserPostsControl.IUserPostsPresenter presenter;
    /**
     * Set once from the intent. showPostsCount takes its count as a parameter and does not write
     * this field.
     */
    private int postsCount;// 发帖统计数
    CacheUtil<String, CommonAdapter<String>> cacheUtil;// 数据缓存
    /**
     * Computed once in initView. Every picture cell is given this same object, so all cells are w
     * by w.
     */
    LinearLayout.LayoutParams params;// 图片参数

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_posts;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.UserPosts);
    }


    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // If an extra is missing, both the id and the count become 0, and a count of 0 shows the
        // empty view.
        mUserId = getIntent().getIntExtra("userId", 0);
        postsCount = getIntent().getIntExtra("postsCount", 0);
        presenter = new UserPostsPresenter(this, mUserId);
//--------------------------------------------对应的是列表中图片的参数------------------------------------------------------------------------------
        final int w = (ViewUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 34)) / 3;
        params = new LinearLayout.LayoutParams(w, w);

        if (postsCount > 0) {//帖子数大于0,不显示空布局
            viewEmpty.setVisibility(View.GONE);
        } else {//帖子数等于0或取不到,显示空布局
            viewEmpty.setVisibility(View.VISIBLE);
            btnGoPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(UserPostsActivity.this, PublishActivity.class));
                }
            });
        }

        // Holds up to SIZE image adapters, keyed by post id, so a post's row reuses its adapter
        // when bound again.
        cacheUtil = new CacheUtil<>(SIZE);//缓存

        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.mainBg)));//分割线-背景色
        listView.setDividerHeight(CommonUtil.dip2px(this, 10));//分割线-高
        refreshLayout.setOnRefresh(() -> presenter.refresh());//下拉刷新
        // autoRefresh is called after setOnRefresh, so the refresh handler is already in place
        // when the first load starts.
        refreshLayout.autoRefresh();
        listView.setOnLoadMoreListener(() -> presenter.loadMore());//上拉加载更多

    }

    //展示列表
    @Override
    public void showList(List<SnsPost> list) {
        // refreshLayout becomes null once the binder's unbind has run, so a presenter callback
        // that arrives late does nothing.
        if (null != refreshLayout) {
            refreshLayout.onFinish();
            listView.onFinishLoad();
            // The adapter is built only for the first result. Later results go through replaceAll,
            // so the row-binding code below is set up once.
            if (null == adapter) {
                adapter = new CommonAdapter<SnsPost>(this, R.layout.listview_item_sns_user_posts, list) {
                    @Override
                    public void onUpdate(BaseAdapterHelper helper, final SnsPost item, int position) {
                        helper.setText(R.id.postsTime, DataUtil.getDate(System.currentTimeMillis(), item.getCreatetime()));
                        helper.setText(R.id.postsTitle, item.getTitle());
                        TextView postsCategory = helper.getView(R.id.postsCategory);
                        // The presenter maps the category id to a name, which is placed into the
                        // postsForm string and rendered as HTML.
                        postsCategory.setText(Html.fromHtml(getString(R.string.postsForm, presenter.byIdGetCategoryName(item.getCategoryId()))));
                        // adapter中的点击事件不由adapterItem来控制
                        helper.setOnClickListener(R.id.rootView, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(UserPostsActivity.this, PostsDetailActivity.class);
                                intent.putExtra("POST_ID", item.getId());
                                startActivity(intent);
                            }
                        });
                        // A null or empty picture list hides the grid for this row.
                        if (item.getPictures() != null && item.getPictures().size() > 0) {// 无图片的情况,不显示
                            helper.setVisible(R.id.gridView, true);//GridView显示
                            GridView gridView = helper.getView(R.id.gridView);
                            // A cached adapter is reused as it is, and the height calculation at
                            // the end of the else branch runs only when the adapter is first
                            // created.
                            if (cacheUtil.get(String.valueOf(item.getId())) != null) { // 缓存有数据
                                CommonAdapter<String> imgAdapter = cacheUtil.get(String.valueOf(item.getId()));
                                gridView.setAdapter(imgAdapter);
                            } else {
                                // A post with 5 pictures binds subList(0, 3), which is a view over
                                // the post's own list rather than a copy.
                                CommonAdapter<String> imgAdapter = new CommonAdapter<String>(this.context, R.layout.grid_item_posts_imgs, item.getPictures().size() > 3 ? item.getPictures().subList(0, 3) : item.getPictures()) {// 显示前三张图片
                                    @Override
                                    public void onUpdate(BaseAdapterHelper helper, String picture, int position) {
                                        ImageView img = helper.getView(R.id.img);
                                        img.setLayoutParams(params);
                                        ImageUtil.loadImgOrGifFirstFrame(this.context, img, picture, R.mipmap.loading_img, params.width, params.height);
                                        img.setTag(R.id.tagId, position);// 给每个item设置 标记
                                        // Tapping any picture opens the same post detail screen as
                                        // tapping the row.
                                        img.setOnClickListener(view -> {
                                            Intent intent = new Intent(UserPostsActivity.this, PostsDetailActivity.class);
                                            intent.putExtra("POST_ID", item.getId());
                                            startActivity(intent);
                                        });
                                    }
                                };
                                // Stored under the post id so that this post's row reuses the
                                // adapter when it is bound again.
                                cacheUtil.put(String.valueOf(item.getId()), imgAdapter);
                                gridView.setAdapter(imgAdapter);
                                // Sizes the grid from its children, using 3 columns and an 8 dp
                                // gap.
                                ViewUtil.setGridViewHeightBasedOnChildren(gridView, 3, CommonUtil.dip2px(this.context, 8));
                            }
                        } else {
                            helper.setVisible(R.id.gridView, false);//GridView消失
                        }

                        //showCountNum 0:点击量 1:评论量 2:赞
                        List<Integer> listNum = item.getCountNumShadow();//num:2 ->点赞  num:1 ->评论
                        // Counts are written only when the list has all three entries. Index 2 is
                        // likes and index 1 is comments.
                        if (null != listNum && listNum.size() > 2) {
                            helper.setText(R.id.postsPraiseNum, String.valueOf(listNum.get(2)));
                            helper.setText(R.id.postsCommentNum, String.valueOf(listNum.get(1)));
                        }
                    }
                };
                listView.setAdapter(adapter);
            } else {
                // replaceAll swaps in the list it is given, so whatever list the presenter passes
                // becomes the entire list content.
                adapter.replaceAll(list);
            }
        }
    }

    @OnClick(R.id.send_posts_iv)
    protected void onClick() {
        // Reached through the binder's debouncing listener on send_posts_iv.
        startActivity(new Intent(this, PublishActivity.class));
    }

    @Override
    public void noMore() {
        // listView and refreshLayout are cleared together in unbind, so checking one of them
        // covers both.
        if (null != listView) {
            refreshLayout.onFinish();
            listView.noMoreData();
        }
    }

    @Override
    public void showMsg(String info) {
        ToastUtil.showMsg(info);
        if (null != refreshLayout) {
            // Both indicators are stopped after an error too, so neither one is left spinning.
            refreshLayout.onFinish();
            listView.onFinishLoad();
        }
    }

    /**
     * The dialog callbacks do nothing, so the only progress shown is the refresh and load-more
     * indicators.
     */
    @Override
    public void showDialog(String info) {

    }

    @Override
    public void hideDialog() {

    }

    // 帖子数统计 帖子数大于0-隐藏空布局 否则-显示空布局
    @Override
    public void showPostsCount(int postsCount) {
        // Uses the same rule as initView: a count of 0 or less shows the empty view and wires its
        // publish button.
        if (postsCount > 0) {//帖子数大于0,不显示空布局
            viewEmpty.setVisibility(View.GONE);
        } else {//帖子数等于0或取不到,显示空布局
            viewEmpty.setVisibility(View.VISIBLE);
            btnGoPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(UserPostsActivity.this, PublishActivity.class));
                }
            });
        }
    }

    //消息通知  login
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatus(User user) {
        // A null user and a user with id 0 are both treated as logged out.
        if (null != user && user.getId() != 0) {
            login();
        } else {
            noLogin();
        }
    }

    // 有帖子发表时 刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishSuccess(Empty.PublishSuccess publishSuccess) {
        // A new post reloads the list and also asks for a new count, which comes back through
        // showPostsCount.
        presenter.refresh();
        presenter.getUserPostsCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePostsListNum(Empty.UpdatePostsListNum postsListNum) {
        // Only the list is reloaded here; the post count is left as it is.
        presenter.refresh();
    }

    @Override
    public void noLogin() {
        if (null != refreshLayout) {
            refreshLayout.onFinish();
            // login does not reset this hint text.
            hint.setText("您还未登录");
        }
    }

    @Override
    public void login() {
        if (null != refreshLayout) {
            // Starts the same automatic refresh used at startup, which reloads the list through
            // the presenter.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView. Without it, EventBus would keep a reference to
        // this finished activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
