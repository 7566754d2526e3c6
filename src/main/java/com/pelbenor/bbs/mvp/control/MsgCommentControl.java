package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsPostComment;

import java.util.List;

public class MsgCommentControl {

    public interface IMsgCommentView extends BaseView {

        void showDialog(String msg);

        void hideDialog();

        /**
         * Takes SnsPostComment items, under the same method name the praise view uses.
         */
        void showCommentList(List<SnsPostComment> list);

        void noMoreData();

        void replySuccess();
    }


    public interface IMsgCommentPresenter extends BasePresenter {
        void getList();

        void refresh();

        /**
         * userId is a String here, while postsId and commentId are ints.
         */
        void reply(int postsId,int commentId, String userId, String content);

    }
}
