/*
 * Registers a user by phone number, verification code and password. Input is checked locally
 * first, and only valid input opens a progress dialog and starts the request. On success the
 * returned User goes through UserSynchUtil.loginSuccess before the view is told, so the login
 * state is in place when the view reacts.
 */
package com.pelbenor.bbs.mvp.presenter;

import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.UserRegisterControl;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.data.inf.IUserApi;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

public class RegisterPresenter implements UserRegisterControl.IRegisterPresenter {

    private UserRegisterControl.IRegisterView registerView;
    private IUserApi userApi;

    public RegisterPresenter(BaseView baseView) {
        this.registerView = (UserRegisterControl.IRegisterView) baseView;
        userApi = new UserApi();
    }

    @Override
    public void start() {
    }

    @Override
    public void register(String phone, String pass
            , String authCode, String recommended, String openIdType, String openId) {
        // Nothing is sent and no dialog opens unless all three checks pass.
        if (validation(phone, pass,authCode)) {
            registerView.showDialog("正在注册...");
            toRegister(phone, authCode, pass, recommended, openIdType, openId);
        }
    }

    private boolean validation(String phone, String pass,String authCode) {
        // Checks run in order: phone format, a non-empty code, then password format. Only the
        // first failure's message is shown, and the method returns false.
        boolean result = false;
        if (!CommonUtil.checkMobile(phone)) {
            registerView.showMsg("请输入正确的手机号");
        } else if (authCode.length() == 0) {
            registerView.showMsg("请输入验证码");
        }  else if (!CommonUtil.checkPassword(pass)) {
            registerView.showMsg("请输入6-20位密码");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 注册请求
     *
     * @param phoneNum  手机号
     * @param authCode  验证码
     * @param pass      密码
     * @param referrer  推荐人
     * @param openIdType  类型
     * @param openId  对应类型的openId
     */
    private void toRegister(String phoneNum, String authCode, String pass, String referrer
            , String openIdType, String openId) {
        // An empty referrer becomes null, so "" and null are sent the same way.
        String tempRecommend=referrer == null || referrer.length() == 0 ? null : referrer;
        userApi.userRegister(phoneNum,authCode,pass,"2",openIdType,openId,tempRecommend,new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // The login state is recorded before the dialog closes and before registerSuccess
                // runs.
                UserSynchUtil.loginSuccess((User) t);
                registerView.hideDialog();
                registerView.registerSuccess(t);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                registerView.hideDialog();
                registerView.showMsg(resultCodeMode.getMsg());

            }
        });
    }
}
