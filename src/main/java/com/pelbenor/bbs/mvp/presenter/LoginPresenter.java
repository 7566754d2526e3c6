/*
 * Drives the login screen: it checks what the user typed, calls the user API, and reports the
 * outcome back to the view. Password login goes straight to the server. Verify-code login first
 * asks the server whether the phone number exists, then either logs in or registers with the same
 * code. Every completed login or registration stores the returned User through
 * UserSynchUtil.loginSuccess, hides the progress dialog and calls onLoginSuccess. Third-party
 * login sends a new user to the phone-binding screen with the openIdType and openId values.
 */
package com.pelbenor.bbs.mvp.presenter;

import android.content.Intent;

import com.pelbenor.bbs.app.ActivityManager;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.LoginControl;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.data.inf.IUserApi;
import com.pelbenor.bbs.mvp.view.activity.UserBindPhoneActivity;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

/**
 * Description: 登录
 */
public class LoginPresenter implements LoginControl.ILoginPresenter {
    /**
     * The view is cast from the BaseView handed to the constructor and receives every message,
     * dialog and success callback from this presenter.
     */
    private LoginControl.ILoginView iLoginView;
    private IUserApi userApi;

    @Override
    public void start() {
    }

    /**
     * The cast throws ClassCastException if the view does not implement ILoginView, and each
     * presenter creates its own UserApi.
     */
    public LoginPresenter(BaseView iView) {
        this.iLoginView = (LoginControl.ILoginView) iView;
        this.userApi = new UserApi();
    }

    @Override
    public void login(String inputAccount, String inputPass, String openIdType, final String openId) {
        // When validation fails it has already shown its message, so nothing is sent to the
        // server.
        if (validation(inputAccount, inputPass)) {
            toLogin(inputAccount, inputPass, openIdType, openId);
        }
    }

    @Override
    public void loginByVerifyCode(final String inputAccount, final String verifyCode, final String openIdType, final String openId) {
        if (validationCode(inputAccount, verifyCode)) {
            testMobile(inputAccount, verifyCode, openIdType, openId);
        }
    }

    /**
     * Checks run in order and stop at the first failure: an empty account, then a non-mobile
     * format, then the password rule, which the message gives as 6 to 20 characters. A null
     * account throws NullPointerException at length().
     */
    private boolean validation(String inputAccount, String inputPass) {
        boolean flag = false;
        if (inputAccount.length() == 0) {
            iLoginView.showMsg("请输入账号");
        } else if (!CommonUtil.checkMobile(inputAccount)) {
            iLoginView.showMsg("请输入手机号码格式的账号");
        } else if (!CommonUtil.checkPassword(inputPass)) {
            iLoginView.showMsg("请输入6-20位的密码");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Same order as validation, but the last check is on the verify code, which the message gives
     * as 5 digits.
     */
    private boolean validationCode(String inputAccount, String verifyCode) {
        boolean flag = false;
        if (inputAccount.length() == 0) {
            iLoginView.showMsg("请输入账号");
        } else if (!CommonUtil.checkMobile(inputAccount)) {
            iLoginView.showMsg("请输入手机号码格式的账号");
        } else if (!CommonUtil.checkVerifyCode(verifyCode)) {
            iLoginView.showMsg("请输入5位的验证码");
        } else {
            flag = true;
        }
        return flag;
    }

    private void testMobile(final String inputAccount, final String verifyCode, final String openIdType, final String openId) {
        userApi.testMobile(inputAccount, new HttpCallback() {
            @Override
            public <T> void success(T data) {
                // The server's answer to the existence check arrives as a Boolean and decides
                // which request follows.
                Boolean exist = (Boolean) data;
                // For example, a registered number goes to toLoginByVerifyCode, and an unknown
                // number is registered with the already validated code.
                if (exist) {
                    // 登录
                    toLoginByVerifyCode(inputAccount, verifyCode, openIdType, openId);
                } else {
                    // 注册
                    toRegisterByVerifyCode(inputAccount, verifyCode, openIdType, openId);
                }
            }

            @Override
            public void failure(ResultCodeMode data) {
                // The server's message is replaced with fixed text before it is shown, so the user
                // never sees the original reason.
                data.setMsg("登录失败");
                iLoginView.showMsg(data.getMsg());
            }
        });
    }

    /********** 登录 **********/

    private void toLogin(String account, String password, String openIdType, final String openId) {
        // The dialog is opened before the request, and both callbacks close it.
        iLoginView.showDialog("正在登录...");
        userApi.userLogin(account, password, openIdType, openId, new HttpCallback() {
            @Override
            public <T> void success(T data) {
                User u = (User) data;
                // 保存登录信息
                UserSynchUtil.loginSuccess(u);
                iLoginView.hideDialog();
                iLoginView.onLoginSuccess();
            }

            @Override
            public void failure(ResultCodeMode data) {
                iLoginView.hideDialog();
                iLoginView.showMsg(data.getMsg());
            }
        });
    }

    private void toLoginByVerifyCode(String account, String verifyCode, String openIdType, final String openId) {
        iLoginView.showDialog("正在登录...");
        userApi.userLoginByMobileAndVerifyCode(account, verifyCode, openIdType, openId, new HttpCallback() {
            @Override
            public <T> void success(T data) {
                User u = (User) data;
                // 保存登录信息
                UserSynchUtil.loginSuccess(u);
                iLoginView.hideDialog();
                iLoginView.onLoginSuccess();
            }

            @Override
            public void failure(ResultCodeMode data) {
                iLoginView.hideDialog();
                iLoginView.showMsg(data.getMsg());
            }
        });
    }

    private void toRegisterByVerifyCode(String account, String verifyCode, final String openIdType, final String openId) {
        iLoginView.showDialog("正在登录...");
        // Registration passes the fixed "2" and a null along with the typed values. Its success is
        // handled exactly like a login.
        userApi.userRegisterByOpenId(account, verifyCode, "2", openIdType, openId, null, new HttpCallback() {
            @Override
            public <T> void success(T data) {
                User u = (User) data;
                // 保存登录信息
                UserSynchUtil.loginSuccess(u);
                iLoginView.hideDialog();
                iLoginView.onLoginSuccess();
            }

            @Override
            public void failure(ResultCodeMode data) {
                iLoginView.hideDialog();
                iLoginView.showMsg(data.getMsg());
            }
        });
    }

    @Override
    public void otherLogin(final String openIdType, final String openId) {
        // No local validation happens here, and the openId values come straight from the caller.
        userApi.userLoginByOpenId(openIdType, openId, new HttpCallback() {
            @Override
            public <T> void success(T data) {
                User u = (User) data;
                // 保存登录信息
                UserSynchUtil.loginSuccess(u);
                iLoginView.hideDialog();
                iLoginView.onLoginSuccess();
            }

            @Override
            public void failure(ResultCodeMode data) {
                if (data.getCode() == 18) {// 新用户，去绑定手机号码
                    // The bind-phone screen is started from the current top activity, and the two
                    // openId values go with it as extras.
                    Intent intent = new Intent(ActivityManager.getInstance().getTopActivity(), UserBindPhoneActivity.class);
                    intent.putExtra("openId", openId);
                    intent.putExtra("openIdType", openIdType);
                    ActivityManager.getInstance().getTopActivity().startActivity(intent);
                }
                // This runs for every failure code, including 18, so the server message is shown
                // even while the bind screen opens.
                iLoginView.showMsg(data.getMsg());
            }
        });
    }
}
