/*
 * Shows the current user's praise messages in a pull-to-refresh list that also loads more on
 * scroll, each row opening the praised post. The activity creates the presenter, sends a pull-down
 * to its refresh and a load-more to its getList, then starts a refresh at once. The presenter
 * reports back through showPraiseList, noMoreData and showMsg. The adapter is built on the first
 * list and only refilled after that.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Bind;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.control.MsgPraiseControl;
import com.pelbenor.bbs.mvp.data.bean.SnsPraise;
import com.pelbenor.bbs.mvp.data.bean.SnsUserInfo;
import com.pelbenor.bbs.mvp.presenter.MsgPraisePresenter;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.DataUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;
import com.pelbenor.bbs.weight.refresh_loadmore.LoadMoreLayoutForListView;

import java.util.List;

/**
 * 点赞
 */
public class MsgPraiseActivity extends BaseActivity implements MsgPraiseControl.IMsgPraiseView {
    private MsgPraiseControl.IMsgPraisePresenter praisePresenter;
    private CommonAdapter<SnsPraise> adapter;

    @Bind(R.id.refreshLayout)
    DropDownRefreshLayout refreshLayout;

    @Bind(R.id.listView)
    LoadMoreLayoutForListView listView;

    @Bind(R.id.viewStub)
    ViewStub viewStub;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_msg_praise_listview;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.praise);
    }

    @Override
    protected void initView() {
        // The presenter must exist before autoRefresh, because the refresh callback calls it.
        praisePresenter = new MsgPraisePresenter(this);
        refreshLayout.setOnRefresh(() -> praisePresenter.refresh());
        refreshLayout.autoRefresh();

        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.padding));
        // Top and bottom padding match the divider height, so the first and last rows get the same
        // gap as rows in between.
        listView.setPadding(0, (int) getResources().getDimension(R.dimen.padding), 0, (int) getResources().getDimension(R.dimen.padding));
        listView.setOnLoadMoreListener(() -> praisePresenter.getList());
    }

    @Override
    public void showPraiseList(List<SnsPraise> praiseList) {
        // Unbinding nulls these views, so a presenter callback that arrives after that does
        // nothing here.
        if (refreshLayout != null) {
            // Both the pull-down and load-more indicators are stopped, since either one may have
            // started this load.
            refreshLayout.onFinish();
            listView.onFinishLoad();
            // A null or empty list shows the stub as the empty-state view; any data hides it.
            if (praiseList == null || praiseList.size() < 1) {
                viewStub.setVisibility(View.VISIBLE);
            } else {
                viewStub.setVisibility(View.GONE);
            }
            // Only the first result builds the adapter. Later results replace every row, so each
            // list passed in must hold everything to display, not just one new page.
            if (adapter == null) {
                adapter = new CommonAdapter<SnsPraise>(this, R.layout.listview_msg_item_praise, praiseList) {
                    @Override
                    public void onUpdate(BaseAdapterHelper helper, SnsPraise item, int position) {
                        SnsUserInfo userInfo = item.getSnsUserInfo();
                        ImageUtil.loadHeadImg(MsgPraiseActivity.this, (ImageView) helper.getView(R.id.userImg), userInfo.getHeadImg(), CommonUtil.dip2px(MsgPraiseActivity.this, 50), CommonUtil.dip2px(MsgPraiseActivity.this, 50));
                        // level 0 / 1 selects the sex icon
                        ((ImageView) helper.getView(R.id.userSex)).getDrawable().setLevel(userInfo.isSex() ? 0 : 1);
                        helper.setText(R.id.userNick, userInfo.getNickname());
                        // The post time is shown relative to the moment the row is bound.
                        long currTime = System.currentTimeMillis();
                        helper.setText(R.id.postsTime, DataUtil.getDate(currTime,item.getCreatetime()));
                        helper.setText(R.id.postsTitle, item.getPostTitle());
                        // Tapping a row opens the post detail screen, passing the post id as the
                        // POST_ID extra.
                        helper.setOnClickListener(R.id.root_view, v -> {
                            Intent intent = new Intent(MsgPraiseActivity.this, PostsDetailActivity.class);
                            intent.putExtra("POST_ID", item.getPostId());
                            startActivity(intent);
                        });
                    }
                };
                listView.setAdapter(adapter);
            } else {
                adapter.replaceAll(praiseList);
            }
        }
    }

    @Override
    public void noMoreData() {
        // The call is skipped after unbind, when the list field is null.
        if (listView != null) {
            listView.noMoreData();
        }
    }


    @Override
    public void showMsg(String info) {
        // An error or info message also ends any running refresh or load-more. The toast is still
        // shown when the views are already unbound.
        if (refreshLayout != null) {
            refreshLayout.onFinish();
            listView.onFinishLoad();
        }
        ToastUtil.showMsg(info);
    }
}
