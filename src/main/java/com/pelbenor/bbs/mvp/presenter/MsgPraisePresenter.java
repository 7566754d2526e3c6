/*
 * Loads the signed-in user's praise messages page by page, newest first, through PostsApi.
 * praiseList keeps every page loaded since the last refresh, and its size is the offset for the
 * next request. refresh restarts at 0, and getList appends. When no user id is stored, nothing is
 * requested and the login screen opens.
 */
package com.pelbenor.bbs.mvp.presenter;

import android.content.Intent;

import com.pelbenor.bbs.app.ActivityManager;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.MsgPraiseControl;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.bean.SnsPraise;
import com.pelbenor.bbs.mvp.data.inf.IPostsApi;
import com.pelbenor.bbs.mvp.view.activity.UserLoginActivity;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的点赞消息
 */
public class MsgPraisePresenter implements MsgPraiseControl.IMsgPraisePresenter {
    /**
     * A load-more page with fewer items than this means there is no more data.
     */
    private static final int LIMIT = 15; // 每页15条数据
    private MsgPraiseControl.IMsgPraiseView msgPraiseView;
    private IPostsApi postsApi;
    /**
     * This accumulates across load-more calls and changes only in success callbacks. For example,
     * after 15 + 15 items the next offset is 30.
     */
    private List<SnsPraise> praiseList = new ArrayList<>();

    public MsgPraisePresenter(BaseView iView) {
        this.msgPraiseView = (MsgPraiseControl.IMsgPraiseView) iView;
        this.postsApi = new PostsApi();
    }

    @Override
    public void start() {
    }

    @Override
    public void refresh() {
        getPraiseList(true);
    }

    @Override
    public void getList() {
        getPraiseList(false);
    }

    private void getPraiseList(final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            offset = praiseList.size();
        }
        int userId = UserSynchUtil.getUserId();
        // An id of -1 counts as logged out, so the login screen opens instead of sending a
        // request.
        if (userId == -1) {
            ActivityManager.getInstance().getTopActivity().startActivity(new Intent(ActivityManager.getInstance().getTopActivity(), UserLoginActivity.class));
            msgPraiseView.showMsg("请登录");
        } else {
            postsApi.postsPraiseList(-9999, userId, offset, LIMIT, "createtime", "desc", new HttpCallback() {
                @Override
                public <T> void success(T data) {
                    List<SnsPraise> tempList = (List<SnsPraise>) data;
                    // Clearing happens only after a successful refresh, so a failed refresh leaves
                    // the shown list intact.
                    if (isRefresh) {
                        praiseList.clear();
                    }
                    praiseList.addAll(tempList);
                    // The view gets the whole accumulated list each time.
                    msgPraiseView.showPraiseList(praiseList);
                    // Only load-more can signal the end. For example, a load-more returning 4
                    // items gives 4 < 15 and calls noMoreData, while a short refresh does not.
                    if (!isRefresh && tempList.size() < LIMIT) {
                        msgPraiseView.noMoreData();
                    }
                }

                @Override
                public void failure(ResultCodeMode data) {
                    msgPraiseView.showMsg(data.getMsg());
                }
            });
        }
    }
}
