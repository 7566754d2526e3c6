/*
 * Contract for the comment message list. getList and refresh feed showCommentList, and noMoreData
 * signals the end. Replying goes through reply, with a dialog pair on the view and replySuccess
 * once it completes.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsPostComment;

import java.util.List;

public class MsgCommentControl {

    public interface IMsgCommentView extends BaseView {

        void showDialog(String msg);

        void hideDialog();

        void showCommentList(List<SnsPostComment> list);

        void noMoreData();

        /**
         * The only callback tied to reply; the list callbacks serve getList and refresh.
         */
        void replySuccess();
    }


    public interface IMsgCommentPresenter extends BasePresenter {
        void getList();

        void refresh();

        /**
         * content and replyTitle are Strings, while commentId and replyUserId are ints.
         */
        void reply(int commentId,int replyUserId, String content, String replyTitle);

    }
}
