/*
 * Shows replies to the user's posts, with pull-to-refresh, load-more paging and an inline bar for
 * answering one reply. initView creates the presenter, wires refresh to presenter.refresh and
 * load-more to presenter.getList, then starts an automatic refresh. The presenter reports back
 * through showReplyList, noMoreData, showMsg, the dialog methods and replySuccess. A row's reply
 * button opens the hidden bar and stores that SnsReply as a tag on the input. The send button
 * reads the tag back and passes its ids and the text to presenter.reply.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.control.MsgReplyControl;
import com.pelbenor.bbs.mvp.data.bean.SnsReply;
import com.pelbenor.bbs.mvp.data.bean.SnsUserInfo;
import com.pelbenor.bbs.mvp.presenter.MsgReplyPresenter;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.DataUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;
import com.pelbenor.bbs.weight.refresh_loadmore.LoadMoreLayoutForListView;

import java.util.List;

/**
 * 我帖子回复的消息
 */

public class MsgReplyActivity extends BaseActivity implements MsgReplyControl.IMsgReplyView {

    @Bind(R.id.refreshLayout)
    DropDownRefreshLayout refreshLayout;
    @Bind(R.id.listView)
    LoadMoreLayoutForListView listView;
    @Bind(R.id.viewStub)
    ViewStub viewStub;
    @Bind(R.id.commentInput)
    EditText commentInput;
    @Bind(R.id.onTouchView)
    View onTouchView;
    @Bind(R.id.praiseBtn)
    ImageButton praiseBtn;
    @Bind(R.id.commentBtn)
    Button commentBtn;
    @Bind(R.id.commentLayout)
    View commentLayout;
    /**
     * Created in initView, so any callback that uses it must come after initView.
     */
    private MsgReplyControl.IMsgReplyPresenter replyPresenter;
    /**
     * Built lazily on the first list; later lists replace its contents instead of creating a new
     * adapter.
     */
    private CommonAdapter<SnsReply> adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_msg_comment_listview;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.reply);
    }

    @Override
    protected void initView() {
        // The presenter must exist before autoRefresh, because the refresh callback calls it.
        replyPresenter = new MsgReplyPresenter(this);
        refreshLayout.setOnRefresh(() -> replyPresenter.refresh());
        refreshLayout.autoRefresh();
        // A transparent divider with a height taken from the padding dimension leaves only a gap
        // between items.
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.padding));
        listView.setPadding(0, (int) getResources().getDimension(R.dimen.padding), 0, (int) getResources().getDimension(R.dimen.padding));
        listView.setOnLoadMoreListener(() -> replyPresenter.getList());
        commentBtn.setText("回复");
        praiseBtn.setVisibility(View.GONE);
        // The reply bar stays hidden until a row's reply button is tapped.
        commentLayout.setVisibility(View.GONE);
        commentInput.setHint("输入回复内容");
        // While the bar is open, a touch here hides the keyboard, clears the text and closes the
        // bar. Returning true consumes that touch; returning false when the bar is closed lets
        // touches pass to the list.
        onTouchView.setOnTouchListener((v, event) -> {
            if (commentLayout.getVisibility() == View.VISIBLE) {
                CommonUtil.hiddenSoftInput(MsgReplyActivity.this);
                commentInput.setText("");
                commentLayout.setVisibility(View.GONE);
                return true;
            }
            return false;
        });
    }

    @Override
    public void showReplyList(List<SnsReply> commentList) {
        // The binder's unbind nulls these fields, so the check skips UI work once that has
        // happened.
        if (refreshLayout != null) {
            refreshLayout.onFinish();
            listView.onFinishLoad();
            // A null or empty list shows the stub's empty view; any other list hides it.
            if (commentList == null || (commentList.size() < 1 && viewStub != null)) {
                viewStub.setVisibility(View.VISIBLE);
            } else if (viewStub != null) {
                viewStub.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new CommonAdapter<SnsReply>(MsgReplyActivity.this, R.layout.listview_msg_item_comment, commentList) {
                    @Override
                    public void onUpdate(BaseAdapterHelper helper, SnsReply item, int position) {
                        SnsUserInfo userInfo = item.getSnsUserInfo();
                        ImageUtil.loadHeadImg(MsgReplyActivity.this, ((ImageView) helper.getView(R.id.userImg)), userInfo.getHeadImg(),
                                CommonUtil.dip2px(MsgReplyActivity.this, 50),
                                CommonUtil.dip2px(MsgReplyActivity.this, 50));
                        ((ImageView) helper.getView(R.id.userSex)).getDrawable().setLevel(userInfo.isSex() ? 0 : 1);
                        helper.setText(R.id.userNick, userInfo.getNickname());
                        helper.setText(R.id.postsTime, DataUtil.getDate(System.currentTimeMillis(), item.getCreatetime()));
                        helper.setText(R.id.commentValue, item.getContent());
                        helper.setText(R.id.postsTitle, item.getReplyTitle());
                        // The post id is kept as a row tag and read back in the click, where
                        // toString and Integer.valueOf turn it into the POST_ID extra.
                        helper.setTag(R.id.rootView, R.id.tagId, item.getPostId());
                        helper.setOnClickListener(R.id.rootView, v -> {
                            // Opening the post is blocked while the reply bar is visible, so
                            // tapping a row during a reply does not navigate away.
                            if (commentLayout.getVisibility() == View.GONE) {
                                startActivity(new Intent(MsgReplyActivity.this, PostsDetailActivity.class)
                                        .putExtra("POST_ID", Integer.valueOf(v.getTag(R.id.tagId).toString())));
                            }
                        });
                        // The whole item is tagged on the button so the listener uses the reply
                        // currently bound to this recycled row.
                        helper.setTag(R.id.postsReply, R.id.tagId, item);
                        helper.setOnClickListener(R.id.postsReply, v -> {
                            commentLayout.setVisibility(View.VISIBLE);
                            SnsReply snsReply = (SnsReply) v.getTag(R.id.tagId);
                            // Stored on the input so onClick knows which reply is being answered.
                            commentInput.setTag(R.id.tagId, snsReply);
                            commentInput.setFocusable(true);
                            commentInput.requestFocus();
                            commentInput.setText("");
                            commentInput.setHint("回复：" + snsReply.getSnsUserInfo().getNickname());
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        });
                    }

                };
                listView.setAdapter(adapter);
            } else {
                // replaceAll swaps the data in the existing adapter, for example after a
                // pull-to-refresh.
                adapter.replaceAll(commentList);
            }
        }
    }

    @OnClick(R.id.commentBtn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commentBtn:
                commentInput.setHint("我也说一句");
                CommonUtil.hiddenSoftInput(MsgReplyActivity.this);
                // This reads the tag set by a row's reply button, so it depends on that button
                // having been tapped first.
                SnsReply snsReply = (SnsReply) commentInput.getTag(R.id.tagId);
                // Passes the answered reply's comment id and user id, the trimmed text, and the
                // original reply content.
                replyPresenter.reply(snsReply.getCommentId(), snsReply.getUserId(), commentInput.getText().toString().trim(), snsReply.getContent());
                break;
            default:
                break;
        }
    }

    @Override
    public void noMoreData() {
        if (listView != null) {
            // Lets the list stop offering further page loads.
            listView.noMoreData();
        }
    }

    @Override
    public void showMsg(String info) {
        // Loading indicators are stopped here too, so a reported error does not leave the spinners
        // running.
        if (refreshLayout != null) {
            refreshLayout.onFinish();
            listView.onFinishLoad();
        }
        ToastUtil.showMsg(info);
    }

    @Override
    public void showDialog(String msg) {
        // The shown text is fixed, whatever msg is passed in.
        showWaitDialogs("正在提交", true);
    }

    @Override
    public void hideDialog() {
        hideWaitDialog();
    }

    @Override
    public void replySuccess() {
        // Only the bar is hidden here; its text is cleared the next time a reply button opens it.
        if (commentLayout != null) {
            commentLayout.setVisibility(View.GONE);
        }
    }
}
