/*
 * Loads the signed-in user's comments page by page, newest first, and submits replies to them.
 * commentList keeps every page loaded since the last refresh, and its size is the offset for the
 * next page. refresh restarts at offset 0, while getList appends. When no user id is stored,
 * nothing is requested and the login screen opens. A reply is checked for content, length and
 * login state before it is sent.
 */
package com.pelbenor.bbs.mvp.presenter;

import android.content.Intent;

import com.pelbenor.bbs.app.ActivityManager;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.MsgCommentControl;
import com.pelbenor.bbs.mvp.data.CommentApi;
import com.pelbenor.bbs.mvp.data.bean.SnsPostComment;
import com.pelbenor.bbs.mvp.data.inf.ICommentApi;
import com.pelbenor.bbs.mvp.view.activity.UserLoginActivity;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的回复消息
 */
public class MsgCommentPresenter implements MsgCommentControl.IMsgCommentPresenter {
    /**
     * A load-more page shorter than this is taken as the end of the data.
     */
    private static final int LIMIT = 15; // 每页15条数据
    private MsgCommentControl.IMsgCommentView msgCommentView;
    private ICommentApi commentApi;
    /**
     * The list grows only inside success callbacks, so the offset moves only after a page arrives.
     * For example, after two full pages the size is 30, and the next getList asks for offset 30.
     */
    private List<SnsPostComment> commentList = new ArrayList<>();

    public MsgCommentPresenter(BaseView iView) {
        this.msgCommentView = (MsgCommentControl.IMsgCommentView) iView;
        this.commentApi = new CommentApi();
    }

    @Override
    public void start() {
    }

    @Override
    public void refresh() {
        getCommentList(true);
    }

    @Override
    public void getList() {
        getCommentList(false);
    }

    private void getCommentList(final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            offset = commentList.size();
        }
        int userId = UserSynchUtil.getUserId();
        // A user id of -1 is treated as not logged in.
        if (userId == -1) {
            ActivityManager.getInstance().getTopActivity().startActivity(new Intent(ActivityManager.getInstance().getTopActivity(), UserLoginActivity.class));
            msgCommentView.showMsg("请登录");
        } else {
            commentApi.commentList(-9999, userId, offset, LIMIT, "createtime", "desc", new HttpCallback() {
                @Override
                public <T> void success(T data) {
                    List<SnsPostComment> tempList = (List<SnsPostComment>) data;
                    // The list is cleared only when the refresh succeeds, so a failed refresh
                    // keeps the old items on screen.
                    if (isRefresh) {
                        commentList.clear();
                    }
                    commentList.addAll(tempList);
                    // The view always receives the whole accumulated list, not just the new page.
                    msgCommentView.showCommentList(commentList);
                    // Only a load-more can end the paging. For example, a load-more returning 7
                    // items gives 7 < 15 and calls noMoreData, but a refresh returning 7 does not.
                    if (!isRefresh && tempList.size() < LIMIT) {
                        msgCommentView.noMoreData();
                    }
                }

                @Override
                public void failure(ResultCodeMode data) {
                    msgCommentView.showMsg(data.getMsg());
                }
            });
        }
    }

    @Override
    public void reply(int commentId, int replyUserId, String content, String replyTitle) {
        if (content.length() == 0) {
            msgCommentView.showMsg("请输入回复内容");
        } else if (CommonUtil.length(content) > 500) {
            msgCommentView.showMsg("回复内容不能超过250个中文");
        } else if (!UserSynchUtil.isLoginOrOpenLogin()) {
            msgCommentView.showMsg("请登录");
        } else {
            msgCommentView.showDialog("正在提交...");
            commentApi.submitReply(commentId, replyUserId, content, replyTitle, new HttpCallback() {
                @Override
                public <T> void success(T data) {
                    msgCommentView.hideDialog();
                    msgCommentView.showMsg("回复成功");
                    msgCommentView.replySuccess();
                }

                @Override
                public void failure(ResultCodeMode data) {
                    msgCommentView.hideDialog();
                    // A failed reply always shows this fixed text, never the server message.
                    msgCommentView.showMsg("回复失败");
                }
            });
        }
    }
}
