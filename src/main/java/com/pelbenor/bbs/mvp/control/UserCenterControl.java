/*
 * Contract for the current user's center screen. getUser and isLogin carry the User. Count methods
 * take a userId and answer through matching show callbacks, and a dialog pair and showMsg cover
 * progress and messages.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.data.bean.User;

public class UserCenterControl {
    public interface IUserCenterView extends BaseView {

        void isLogin(User user);

        void showFocusListCount(int num);

        void showFansListCount(int num);

        void showPostsCount(int num);

        @Override
        void showMsg(String msg);

        void showDialog(String msg);

        void hideDialog();
    }

    public interface IUserCenterPresenter extends BasePresenter {

        User getUser();

        /**
         * Lifecycle hook the screen forwards to the presenter, in addition to start().
         */
        void onResume();

        void getFocusListCount(int userId);

        void getFansListCount(int userId);

        void getUserPostsCount(int userId);
    }

}
