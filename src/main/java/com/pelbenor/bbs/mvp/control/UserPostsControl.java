/*
 * Contract for a user's own post list. The presenter counts, pages and refreshes posts. The view
 * gets showList, showPostsCount and noMore, plus login and noLogin states and a dialog pair.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;

import java.util.List;

public class UserPostsControl {
    public interface IUserPostsView extends BaseView {
        void showList(List<SnsPost> list);

        void showPostsCount(int num);

        void noMore();

        void login();

        void noLogin();

        @Override
        void showMsg(String msg);

        void showDialog(String msg);

        void hideDialog();
    }

    public interface IUserPostsPresenter extends BasePresenter {
        void getUserPostsCount();

        void loadMore();

        void refresh();

        /**
         * Lets the view read the current list directly instead of waiting for showList.
         */
        List<SnsPost> getPostsList();

        /**
         * Maps a category id to its display name for a post row.
         */
        String byIdGetCategoryName(int id);
    }
}
