/*
 * Contract for the login screen, with three login paths on the presenter. The view offers a dialog
 * show/hide pair, onLoginSuccess, and showMsg for messages.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;

public class LoginControl {

    public interface ILoginView extends BaseView {

        void hideDialog();

        void showDialog(String msg);

        void onLoginSuccess();

        /**
         * Re-declared from BaseView with the same signature, so implementers see no new
         * requirement.
         */
        @Override
        void showMsg(String msg);
    }


    public interface ILoginPresenter extends BasePresenter {
        /**
         * Every login path carries openIdType and openId alongside its own credentials.
         */
        void loginByVerifyCode(String phone, String verifyCode, String openIdType, String openId);

        void login(String username, String password, String openIdType, String openId);

        void otherLogin(String openIdType, String openId);
    }
}
