/*
 * Shows one forum user's posts in a pull-to-refresh list with load-more paging. initView reads the
 * user id, creates a UserPostsPresenter with this fragment as its view, and asks for the post
 * count; showPostsCount then toggles the empty-state panel. onFirstLoadData starts a refresh and
 * routes refresh and load-more gestures to the presenter, whose results come back through showList
 * and noMore. An EventBus subscription, registered in initView and removed in onDestroy, refreshes
 * the list whenever an UpdatePostsListNum event is posted.
 */
package com.pelbenor.bbs.mvp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseFragment;
import com.pelbenor.bbs.mvp.control.UserPostsControl;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.presenter.UserPostsPresenter;
import com.pelbenor.bbs.mvp.view.activity.PostsDetailActivity;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.DataUtil;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;
import com.pelbenor.bbs.weight.refresh_loadmore.LoadMoreLayoutForListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnsUserPostFragment extends BaseFragment implements UserPostsControl.IUserPostsView {
    @Bind(R.id.refreshLayout)
    DropDownRefreshLayout refreshLayout;
    @Bind(R.id.listView)
    LoadMoreLayoutForListView listView;

    @Bind(R.id.view_empty)
    LinearLayout view_empty;
    @Bind(R.id.emptyViewImg)
    ImageView emptyViewImg;

    @Bind(R.id.hint)
    TextView hint;

    @Bind(R.id.btnGoPost)
    View btnGoPost;


    private int mSnsUserId;
    private UserPostsControl.IUserPostsPresenter presenter;

    private CommonAdapter<SnsPost> adapter;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sns_user_post;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(View view) {
        // A missing "snsUserId" argument yields user id 0.
        mSnsUserId = getArguments().getInt("snsUserId", 0);
        // The matching unregister is in onDestroy; the two must stay paired for this fragment's
        // lifetime.
        EventBus.getDefault().register(this);
        // The empty state shows only the hint text, because the image and the go-post button are
        // hidden.
        emptyViewImg.setVisibility(View.GONE);
        btnGoPost.setVisibility(View.GONE);
        hint.setText("该用户还没有发表帖子");
        presenter = new UserPostsPresenter(this, mSnsUserId);
        // The count answer decides whether the empty panel is shown, independently of the list
        // contents.
        presenter.getUserPostsCount();

        //12dp背景色分隔线
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(mContext, R.color.mainBg)));
        listView.setDividerHeight(CommonUtil.dip2px(mContext, 12));
    }

    @Override
    protected void onFirstLoadData() {
        // Starts the refresh indicator, then wires pull-down to presenter.refresh and reaching the
        // list end to presenter.loadMore.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefresh(() -> presenter.refresh());
        listView.setOnLoadMoreListener(() -> presenter.loadMore());
    }

    @Override
    public void noLogin() {

    }

    @Override
    public void login() {

    }

    @Override
    public void showList(List<SnsPost> list) {
        // A list that arrives after the views are unbound is dropped.
        if (refreshLayout != null) {
            // Both indicators are ended because either a refresh or a load-more may have produced
            // this list.
            refreshLayout.onFinish();
            listView.onFinishLoad();
            // The first list creates the adapter. Later lists replace its whole contents rather
            // than appending, so each call must carry every row to display.
            if (adapter == null) {
                adapter = new CommonAdapter<SnsPost>(mContext, R.layout.listview_item_sns_user_posts, list) {
                    @Override
                    public void onUpdate(BaseAdapterHelper helper, SnsPost item, int position) {
                        //时间
                        helper.setText(R.id.postsTime, DataUtil.getDate(System.currentTimeMillis(), item.getCreatetime()));

                        //标题
                        helper.setText(R.id.postsTitle, item.getTitle());

                        //来自
                        String categoryName = "来自<font color='#FFA54F'>" + presenter.byIdGetCategoryName(item.getCategoryId()) + "</font>";
                        // Html.fromHtml turns the font tag into a colored span around the category
                        // name, which the presenter looks up from the post's category id.
                        CharSequence charSequence = Html.fromHtml(categoryName);
                        TextView postsCategory = helper.getView(R.id.postsCategory);
                        postsCategory.setText(charSequence);
                        postsCategory.setMovementMethod(LinkMovementMethod.getInstance());
                        // Tapping the row opens PostsDetailActivity with the post id under the
                        // extra key "POST_ID".
                        helper.setOnClickListener(R.id.rootView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //帖子详情
                                Intent intent = new Intent(getContext(), PostsDetailActivity.class);
                                intent.putExtra("POST_ID", item.getId());
                                startActivity(intent);
                            }
                        });


                        //点赞数和评论数
                        List<Integer> listNum = item.getCountNumShadow();
                        // Needs at least three counts. Index 2 is shown as praises and index 1 as
                        // comments; for example, [4, 5, 9] shows 9 praises and 5 comments. With
                        // fewer entries, both fields are left untouched in this call.
                        if (listNum != null && listNum.size() > 2) {
                            helper.setText(R.id.postsPraiseNum, String.valueOf(listNum.get(2)));
                            helper.setText(R.id.postsCommentNum, String.valueOf(listNum.get(1)));
                        }
                    }
                };
                listView.setAdapter(adapter);
            } else {
                adapter.replaceAll(list);
            }

        }
    }

    @Override
    public void noMore() {
        // Ends any refresh and switches the list footer to its no-more-data state; skipped once
        // the views are unbound.
        if (listView != null) {
            refreshLayout.onFinish();
            listView.noMoreData();
        }
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void showDialog(String msg) {
    }

    @Override
    public void hideDialog() {
    }

    @Override
    public void showPostsCount(int count) {
        // A count that arrives after the views are unbound is dropped.
        if (view_empty == null) return;
        // Any count of 0 or below shows the empty panel; a positive count hides it.
        if (count > 0) {
            view_empty.setVisibility(View.GONE);
        } else {
            view_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the refresh can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePostsListNum(Empty.UpdatePostsListNum updatePostsListNum) {
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
