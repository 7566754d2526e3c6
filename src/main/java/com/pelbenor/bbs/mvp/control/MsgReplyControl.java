/*
 * Contract for the reply message list, shaped like the comment message contract but carrying
 * SnsReply items. It offers paged loading, a dialog pair, and a reply action reported through
 * replySuccess.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsReply;

import java.util.List;

public class MsgReplyControl {

    public interface IMsgReplyView extends BaseView {

        void showDialog(String msg);

        void hideDialog();

        void showReplyList(List<SnsReply> list);

        void noMoreData();

        /**
         * Reports only the outcome of reply, not list loading.
         */
        void replySuccess();
    }


    public interface IMsgReplyPresenter extends BasePresenter {
        void getList();

        void refresh();

        /**
         * Same signature as the comment reply, so replyTitle stays a String.
         */
        void reply(int commentId,int replyUserId, String content, String replyTitle);

    }
}
