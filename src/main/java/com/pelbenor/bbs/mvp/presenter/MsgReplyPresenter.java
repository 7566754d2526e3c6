/*
 * Loads replies addressed to the signed-in user page by page, newest first, and lets the user
 * answer them. replyList keeps every page loaded since the last refresh, and its size is the
 * offset for the next request. refresh restarts at 0, and getList appends. When no user id is
 * stored, nothing is requested and the login screen opens. A reply is checked for content, length
 * and login state before submitReply is called.
 */
package com.pelbenor.bbs.mvp.presenter;

import android.content.Intent;

import com.pelbenor.bbs.app.ActivityManager;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.MsgReplyControl;
import com.pelbenor.bbs.mvp.data.CommentApi;
import com.pelbenor.bbs.mvp.data.bean.SnsReply;
import com.pelbenor.bbs.mvp.data.inf.ICommentApi;
import com.pelbenor.bbs.mvp.view.activity.UserLoginActivity;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 回复我的消息
 */
public class MsgReplyPresenter implements MsgReplyControl.IMsgReplyPresenter {
    /**
     * A load-more page shorter than this ends the paging.
     */
    private static final int LIMIT = 15; // 每页15条数据
    private MsgReplyControl.IMsgReplyView msgReplyView;
    private ICommentApi commentApi;
    /**
     * This changes only in success callbacks, so a failed load-more leaves the offset unchanged.
     * For example, after two full pages the next offset is 30.
     */
    private List<SnsReply> replyList = new ArrayList<>();

    public MsgReplyPresenter(BaseView iView) {
        this.msgReplyView = (MsgReplyControl.IMsgReplyView) iView;
        this.commentApi = new CommentApi();
    }

    @Override
    public void start() {
    }

    @Override
    public void refresh() {
        getReplyList(true);
    }

    @Override
    public void getList() {
        getReplyList(false);
    }

    private void getReplyList(final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            offset = replyList.size();
        }
        int userId = UserSynchUtil.getUserId();
        // A user id of -1 is treated as not logged in.
        if (userId == -1) {
            ActivityManager.getInstance().getTopActivity().startActivity(new Intent(ActivityManager.getInstance().getTopActivity(), UserLoginActivity.class));
            msgReplyView.showMsg("请登录");
        } else {
            // Two -9999 arguments are passed ahead of the user id, and results are sorted by
            // createtime descending.
            commentApi.replyGetList(-9999, -9999, userId, offset, LIMIT, "createtime", "desc", new HttpCallback() {
                @Override
                public <T> void success(T data) {
                    List<SnsReply> tempList = (List<SnsReply>) data;
                    // The list is cleared only after a successful refresh, so the old replies
                    // remain when it fails.
                    if (isRefresh) {
                        replyList.clear();
                    }
                    replyList.addAll(tempList);
                    // The view is always handed the full accumulated list.
                    msgReplyView.showReplyList(replyList);
                    // For example, a load-more that returns 10 items gives 10 < 15 and calls
                    // noMoreData. A refresh never triggers it.
                    if (!isRefresh && tempList.size() < LIMIT) {
                        msgReplyView.noMoreData();
                    }
                }

                @Override
                public void failure(ResultCodeMode data) {
                    msgReplyView.showMsg(data.getMsg());
                }
            });
        }
    }

    @Override
    public void reply(int commentId, int replyUserId, String content, String replyTitle) {
        if (content.length() == 0) {
            msgReplyView.showMsg("请输入回复内容");
        } else if (CommonUtil.length(content) > 500) {
            msgReplyView.showMsg("回复内容不能超过250个中文");
        } else if (!UserSynchUtil.isLoginOrOpenLogin()) {
            msgReplyView.showMsg("请登录");
        } else {
            msgReplyView.showDialog("正在提交...");
            commentApi.submitReply(commentId, replyUserId, content, replyTitle, new HttpCallback() {
                @Override
                public <T> void success(T data) {
                    msgReplyView.hideDialog();
                    msgReplyView.showMsg("回复成功");
                    msgReplyView.replySuccess();
                }

                @Override
                public void failure(ResultCodeMode data) {
                    msgReplyView.hideDialog();
                    // Any failure shows this fixed text rather than the server message, after the
                    // dialog closes.
                    msgReplyView.showMsg("回复失败");
                }
            });
        }
    }
}
