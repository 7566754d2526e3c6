/*
 * Runs the login screen, which has two modes: phone and password, or phone and SMS code. A radio
 * group switches between the modes, and a verification button checks the number before it requests
 * a code. The QQ, WeChat and Weibo buttons start an OAuth flow through UMShareAPI. Its results
 * arrive at a static listener, which reaches the current activity through a static weak reference
 * and passes the platform openid to the presenter. The presenter reports back through the
 * ILoginView methods, and onLoginSuccess closes the screen.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.control.LoginControl;
import com.pelbenor.bbs.mvp.presenter.LoginPresenter;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.LogUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.weight.BarViewForEditText;
import com.pelbenor.bbs.weight.GetVerificationButton;

import java.lang.ref.WeakReference;
import java.util.Map;

public class UserLoginActivity extends BaseActivity implements LoginControl.ILoginView {
    @Bind(R.id.accountInput)
    BarViewForEditText accountInput;
    @Bind(R.id.passwordInput)
    BarViewForEditText passwordInput;
    @Bind(R.id.codeInput)
    BarViewForEditText codeInput;
    @Bind(R.id.rgType)
    RadioGroup rgType;
    @Bind(R.id.getCode)
    GetVerificationButton getCode;
    @Bind(R.id.layoutCode)
    RelativeLayout layoutCode;
    @Bind(R.id.root_layout_login)
    LinearLayout root_layout_login;

    private LoginControl.ILoginPresenter presenter;
    /**
     * True selects password login and false selects SMS-code login; onClick reads it to choose
     * which presenter call to make.
     */
    private boolean isLoginByPhone = true;//是否使用手机号加密码登录
    /**
     * Set when a third-party button is tapped and cleared again when the client is missing,
     * authorization fails or the user cancels.
     */
    private String openIdType;//第三方登录类型(qq, wx, wb)
    private String openId;//用户id
    /**
     * The static listener has no activity of its own, so it reaches the screen through this
     * reference; each initView replaces it with the newest instance.
     */
    private static WeakReference<UserLoginActivity> reference;

    private UMShareAPI mShareAPI;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.login);
    }

    @Override
    protected void initView() {
        presenter = new LoginPresenter(this);
        // The reference must be assigned before the share API and the OAuth listener use it.
        reference = new WeakReference<>(this);
        mShareAPI = UMShareAPI.get(reference.get().getApplicationContext());

        // Every non-text view under the root gets a touch handler that hides the soft keyboard.
        setupUI(root_layout_login);

        //清空图标输入的内容
        this.passwordInput.setOnRightImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setInputValue("");
            }
        });

        //切换密码登录和短信验证码登录
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rbLoginByPhone switches to code login, which shows the
                // code row and hides the password field.
                if (checkedId == R.id.rbLoginByPhone) {
                    isLoginByPhone = true;
                    layoutCode.setVisibility(View.GONE);
                    passwordInput.setVisibility(View.VISIBLE);
                } else {
                    isLoginByPhone = false;
                    layoutCode.setVisibility(View.VISIBLE);
                    passwordInput.setVisibility(View.GONE);
                }
            }
        });

        //获取验证码
        getCode.setOnVerifacationButton(new GetVerificationButton.OnVerifacationButton() {
            @Override
            public boolean onStart() {
                // Returning false means no code is requested. The phone is handed to the button
                // only after CommonUtil.checkMobile accepts it.
                if (!CommonUtil.checkMobile(accountInput.getInputValue())) {
                    showMsg("请输入正确格式的手机号");
                    return false;
                }
                getCode.setPhone(accountInput.getInputValue());
                return true;
            }

            @Override
            public void onSuccess() {
                showMsg("验证码获取成功");
            }

            @Override
            public void onFailure(String info) {
                showMsg(info);
            }
        });
    }

    @OnClick({R.id.login, R.id.register, R.id.registers, R.id.qqLogin, R.id.wxLogin, R.id.wbLogin, R.id.rememberPass})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                CommonUtil.hiddenSoftInput(this);
                // Both login calls also pass openIdType and openId. These are null until a
                // third-party attempt sets them, so a phone login can carry an account left by an
                // earlier authorization.
                if (isLoginByPhone)
                    presenter.login(accountInput.getInputValue(), passwordInput.getInputValue(), openIdType, openId);
                else
                    presenter.loginByVerifyCode(accountInput.getInputValue(),
                            codeInput.getInputValue(), openIdType, openId);
                break;
            // Both register and registers open the same registration screen.
            case R.id.register:
                startActivity(new Intent(this, UserRegisterActivity.class));
                break;
            case R.id.rememberPass:
                startActivity(new Intent(this, UserFindPasswordActivity.class));
                break;
            case R.id.registers:
                startActivity(new Intent(this, UserRegisterActivity.class));
                break;
            case R.id.qqLogin:
                // The type is recorded before the install check and cleared again when the
                // client is missing, so a later phone login carries no type.
                openIdType = "qq";
                showMsg("正在请求授权...");
                if (!mShareAPI.isInstall(reference.get(), SHARE_MEDIA.QQ)) {
                    openIdType = null;
                    showMsg("未安装QQ客户端");
                    return;
                }
                mShareAPI.doOauthVerify(reference.get(), SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.wxLogin:
                // This follows the same steps as the QQ case, with the toast shown before the type
                // is set; the order does not change the result.
                showMsg("正在请求授权...");
                openIdType = "wx";
                if (!mShareAPI.isInstall(reference.get(), SHARE_MEDIA.WEIXIN)) {
                    openIdType = null;
                    showMsg("未安装微信客户端");
                    return;
                }
                mShareAPI.doOauthVerify(reference.get(), SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.wbLogin:
                // Weibo goes through SHARE_MEDIA.SINA and follows the same check-then-authorize
                // steps.
                openIdType = "wb";
                showMsg("正在请求授权...");
                if (!mShareAPI.isInstall(reference.get(), SHARE_MEDIA.SINA)) {
                    openIdType = null;
                    showMsg("未安装新浪微博客户端");
                    return;
                }
                mShareAPI.doOauthVerify(reference.get(), SHARE_MEDIA.SINA, umAuthListener);
                break;
        }
    }

    /**
     * 登录成功回调
     */
    @Override
    public void onLoginSuccess() {
        ToastUtil.showMsg("登录成功");
        // The screen is finished only after a successful login; failures reach the user only
        // through showMsg.
        onFinishActivity();
    }

    //======================== view method========================//

    @Override
    public void showMsg(String info) {
        ToastUtil.showMsg(info);
    }

    @Override
    public void showDialog(String info) {
        showWaitDialogs(info, true);
    }

    @Override
    public void hideDialog() {
        hideWaitDialog();
    }

    /**
     * 第三方登录
     */
    private static UMAuthListener umAuthListener = new UMAuthListener() {

        // Action 0 follows authorization and asks for the user's profile with this same listener,
        // which calls back again with action 2. For example, tapping QQ sets type "qq", the first
        // callback requests the platform info, and the second reads the openid and calls
        // otherLogin("qq", openid).
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (action == 0) {//授权完成，继续获取用户信息
                // Fetching the profile is what supplies the openid. Authorization alone does not
                // start a login.
                reference.get().mShareAPI.getPlatformInfo(reference.get(), platform, umAuthListener);
                reference.get().showMsg("授权成功");
            } else if (action == 2) {//用户信息获取完成
                LogUtil.i("第三方授权", "授权成功后返回内容为：" + data.toString());
                reference.get().openId = data.get("openid").toString();
                reference.get().presenter.otherLogin(reference.get().openIdType, reference.get().openId);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The type is cleared so that a later phone login does not send a third-party type;
            // openId keeps any earlier value.
            reference.get().openIdType = null;
            reference.get().showMsg("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            reference.get().openIdType = null;
            reference.get().showMsg("授权取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share API, which lets UMShareAPI process what the
        // platform client returns.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The button's timer is stopped before the activity is torn down. The null check covers
        // the case where the view was never bound.
        if (getCode != null)
            getCode.destroyTime();
        super.onDestroy();
    }

    /**
     * 软键盘弹出点击空白处隐藏用的方法
     * @param rootView
     */
    public void setupUI(View rootView) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(rootView instanceof EditText)) {
            // EditText views are skipped, so tapping a text field keeps the keyboard up, while a
            // touch anywhere else hides it.
            rootView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    CommonUtil.hiddenSoftInput(UserLoginActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still get their normal clicks.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (rootView instanceof ViewGroup) {
            // The method recurses into each child, so nested containers down to the leaf views all
            // receive the handler.
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                View innerView = ((ViewGroup) rootView).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

}
