/*
 * Contract for the post detail screen. The presenter starts from the launching Intent, loads the
 * post, its images and paged comments, and handles praise, comments, replies, focus and photo
 * picking. Results flow back through the view's show, success, noMoreData and comment-count
 * callbacks.
 */
package com.pelbenor.bbs.mvp.control;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.SnsPostComment;

import java.util.ArrayList;
import java.util.List;

public class PostsDetailControl {

    public interface IPostsDetailPresenter extends BasePresenter {
        void start(Intent intent);

        /**
         * Unlike the other lifecycle-style methods here, this one receives a Context.
         */
        void onDestroy(Context context);

        /**
         * Receives the praise TextView itself rather than reporting through a view callback;
         * commentPraise does the same per comment.
         */
        void postsPraise(TextView tvPraise);

        void commentPraise(int commentId, TextView praise);

        void comment(String content);

        void reply(int commentId, int replyUserId, String content, String replyTitle);

        /**
         * Queries focus state for a user; the view has both isFocus and showIsFocus to receive
         * focus results.
         */
        void isFocus(int userId);

        /**
         * focus is the requested target state for that user.
         */
        void setFocus(int userId, boolean focus);

        void getComments();

        void refresh();

        void ablum();

        void takePhoto();

        /**
         * Returns an ArrayList, the same type that showImg accepts, so the image list can pass
         * between the two as is.
         */
        ArrayList<String> getAllImgs();
    }

    public interface IPostsDetailView extends BaseView {

        void showPostsDetail(SnsPost post);

        void showImg(ArrayList<String> imgs);

        void showPostsComments(List<SnsPostComment> list);

        void showDialog(String msg);

        void hideDialog();

        void commentPostsSuccess();

        void noMoreData();

        void isFocus(boolean isFocus);

        void showIsFocus(boolean isFocus);

        void onUpdateCommentNum(int num);
    }

}
