/*
 * Contract for registration. The presenter's register sends the credentials together with
 * openIdType and openId. The view uses the dialog pair during the request, a generic
 * registerSuccess carrying a result of any type, and showMsg for messages.
 */
package com.pelbenor.bbs.mvp.control;

import com.pelbenor.bbs.mvp.base.BasePresenter;
import com.pelbenor.bbs.mvp.base.BaseView;

public class UserRegisterControl {
    public interface IRegisterView extends BaseView {
        <T> void registerSuccess(T t);

        void showDialog(String msg);

        void hideDialog();

        @Override
        void showMsg(String msg);
    }

    public interface IRegisterPresenter extends BasePresenter {
        /**
         * All six values are Strings.
         */
        void register(String phone, String password, String verifyCode, String referrer, String openIdType, String openId);
    }
}
