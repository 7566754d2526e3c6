/*
 * Shows a list of comments with pull-to-refresh and load-more, both of which ask the presenter for
 * data. The presenter answers through the view callbacks: showCommentList, noMoreData, showMsg,
 * replySuccess and the dialog pair. Tapping a row's reply button opens a hidden reply bar and
 * stores that comment as a tag on the input. The send button reads the comment back from that tag
 * and passes it to the presenter's reply. The visibility of the reply bar acts as shared state:
 * row clicks and the touch overlay both check it.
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
import com.pelbenor.bbs.mvp.control.MsgCommentControl;
import com.pelbenor.bbs.mvp.data.bean.SnsPostComment;
import com.pelbenor.bbs.mvp.data.bean.SnsUserInfo;
import com.pelbenor.bbs.mvp.presenter.MsgCommentPresenter;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.DataUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;
import com.pelbenor.bbs.weight.refresh_loadmore.LoadMoreLayoutForListView;

import java.util.List;

public class MsgCommentActivity extends BaseActivity implements MsgCommentControl.IMsgCommentView {
    /**
     * Created in initView; every refresh, load-more and reply request goes through it.
     */
    private MsgCommentControl.IMsgCommentPresenter commentPresenter;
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
     * Built on the first list result and reused afterwards, so later results replace its rows
     * rather than rebuilding it.
     */
    private CommonAdapter<SnsPostComment> adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_msg_comment_listview;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.comment);
    }

    @Override
    protected void initView() {
        // The presenter must exist before autoRefresh, because the refresh callback calls it.
        commentPresenter = new MsgCommentPresenter(this);

        refreshLayout.setOnRefresh(() -> commentPresenter.refresh());
        refreshLayout.autoRefresh();

        // A fully transparent divider leaves only the padding-sized gap between items.
        listView.setDivider(new ColorDrawable(0x00000000));
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.padding));
        listView.setPadding(0, (int) getResources().getDimension(R.dimen.padding), 0, (int) getResources().getDimension(R.dimen.padding));
        listView.setOnLoadMoreListener(() -> commentPresenter.getList());

        commentBtn.setText("回复");

        // Only the reply action is offered on this screen.
        praiseBtn.setVisibility(View.GONE);

        // The reply bar starts hidden; a hidden bar is what lets row clicks open posts.
        commentLayout.setVisibility(View.GONE);
        // Touching outside closes an open reply box and consumes the touch
        onTouchView.setOnTouchListener((v, event) -> {
            // The touch is consumed only when it closes an open bar; otherwise it passes through
            // to the views beneath.
            boolean consumed = false;
            if (commentLayout.getVisibility() == View.VISIBLE) {
                commentLayout.setVisibility(View.GONE);
                CommonUtil.hiddenSoftInput(MsgCommentActivity.this);
                commentInput.setText("");
                commentInput.setHint("输入回复内容");
                consumed = true;
            }
            return consumed;
        });
    }

    @Override
    public void showCommentList(List<SnsPostComment> commentList) {
        // Guards callbacks that arrive after the views were unbound.
        if (refreshLayout != null) {
            refreshLayout.onFinish();
            listView.onFinishLoad();
            // A null or empty list shows the empty stub, for example a size of 0 shows it and a
            // size of 3 hides it.
            if (commentList == null || (commentList.size() < 1 && viewStub != null)) {
                viewStub.setVisibility(View.VISIBLE);
            } else if (viewStub != null) {
                viewStub.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new CommonAdapter<SnsPostComment>(this, R.layout.listview_msg_item_comment, commentList) {

                    @Override
                    public void onUpdate(BaseAdapterHelper helper, SnsPostComment item, int position) {
                        // Each row is filled from the comment's author plus the comment and post
                        // fields.
                        SnsUserInfo userInfo = item.getSnsUserInfo();

                        // The head image is requested at 50dp square, converted to pixels for this
                        // device.
                        ImageUtil.loadHeadImg(MsgCommentActivity.this,
                                (ImageView) helper.getView(R.id.userImg),
                                userInfo.getHeadImg(),
                                CommonUtil.dip2px(MsgCommentActivity.this, 50),
                                CommonUtil.dip2px(MsgCommentActivity.this, 50));

                        ((ImageView) helper.getView(R.id.userSex)).getDrawable().setLevel(userInfo.isSex() ? 0 : 1);
                        helper.setText(R.id.userNick, userInfo.getNickname());

                        // The time label is computed from the current time and the comment's
                        // creation time.
                        helper.setText(R.id.postsTime, DataUtil.getDate(System.currentTimeMillis(),
                                item.getCreatetime()));

                        helper.setText(R.id.commentValue, item.getContent());

                        helper.setText(R.id.postsTitle, item.getPostTitle());

                        // The post id rides on the row view as a tag and is read back in the click
                        // handler.
                        helper.setTag(R.id.rootView, R.id.tagId, item.getPostId());
                        helper.setOnClickListener(R.id.rootView, v -> {
                            // Navigation happens only while the reply bar is closed. The tag is
                            // converted through its text, so a tag of 42 gives "42" and then 42.
                            if (commentLayout.getVisibility() == View.GONE) {
                                startActivity(new Intent(MsgCommentActivity.this, PostsDetailActivity.class)
                                        .putExtra("POST_ID", Integer.valueOf(v.getTag(R.id.tagId).toString())));
                            }
                        });

                        // The whole comment is tagged on the reply button so its handler knows
                        // which comment to answer.
                        helper.setTag(R.id.postsReply, R.id.tagId, item);
                        helper.setOnClickListener(R.id.postsReply, v -> {
                            commentLayout.setVisibility(View.VISIBLE);
                            SnsPostComment snsPostComment = (SnsPostComment) v.getTag(R.id.tagId);
                            // Moving the comment onto the input's tag is what links this tap to
                            // the later send in onClick.
                            commentInput.setTag(R.id.tagId, snsPostComment);
                            commentInput.setFocusable(true);
                            commentInput.requestFocus();
                            commentInput.setText("");
                            // The hint names the author being answered before the soft keyboard is
                            // toggled.
                            commentInput.setHint("回复：" + snsPostComment.getSnsUserInfo().getNickname());
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        });
                    }
                };
                listView.setAdapter(adapter);
            } else {
                adapter.replaceAll(commentList);
            }
        }
    }

    @OnClick(R.id.commentBtn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commentBtn:
                // The hint is reset before sending, whatever comment was targeted.
                commentInput.setHint("我也说一句");
                CommonUtil.hiddenSoftInput(this);
                // This depends on a reply tap having set the tag. The presenter receives the
                // target's id, its author id, the trimmed text and the original content.
                SnsPostComment snsPostComment = (SnsPostComment) commentInput.getTag(R.id.tagId);
                commentPresenter.reply(snsPostComment.getId(), snsPostComment.getUserId(), commentInput.getText().toString().trim(), snsPostComment.getContent());
                break;
        }
    }

    @Override
    public void noMoreData() {
        // Guarded like the other callbacks against views already cleared by unbind.
        if (listView != null) {
            listView.noMoreData();
        }
    }

    @Override
    public void showMsg(String info) {
        // Stops both the refresh and the load-more indicators so a message, such as an error,
        // never leaves them spinning; the toast is shown either way.
        if (refreshLayout != null) {
            refreshLayout.onFinish();
            listView.onFinishLoad();
        }
        ToastUtil.showMsg(info);
    }

    @Override
    public void showDialog(String msg) {
        showWaitDialogs("正在提交", true);
    }

    @Override
    public void hideDialog() {
        hideWaitDialog();
    }

    @Override
    public void replySuccess() {
        if (commentLayout != null) {
            // Closing the bar re-enables row clicks, since they open posts only while it is
            // hidden.
            commentLayout.setVisibility(View.GONE);
        }
    }


}
