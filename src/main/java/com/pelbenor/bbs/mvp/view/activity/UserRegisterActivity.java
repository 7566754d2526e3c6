/*
 * Registration screen: the user enters a phone number, a verification code and a password.
 * Submitting passes these to a RegisterPresenter together with any openId and openIdType extras
 * from the launching intent. The presenter reports back through the IRegisterView methods, which
 * show toasts or a wait dialog, and on success close both this screen and the login screen. The
 * code button checks the phone format before it goes ahead, and it is torn down in onDestroy.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.app.ActivityManager;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.control.UserRegisterControl;
import com.pelbenor.bbs.mvp.data.bean.WebViewBean;
import com.pelbenor.bbs.mvp.presenter.RegisterPresenter;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.weight.BarViewForEditText;
import com.pelbenor.bbs.weight.GetVerificationButton;

/**
 * 注册页
 */

public class UserRegisterActivity extends BaseActivity implements UserRegisterControl.IRegisterView {
    @Bind(R.id.phoneInput)
    BarViewForEditText accountInput;
    @Bind(R.id.codeInput)
    BarViewForEditText codeInput;
    @Bind(R.id.passwordInput)
    BarViewForEditText passwordInput;
    @Bind(R.id.getCode)
    GetVerificationButton verifyCode;

    /**
     * Created in initView; onClick relies on it being set before the submit button can be pressed.
     */
    private UserRegisterControl.IRegisterPresenter presenter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.register);
    }

    @Override
    protected void initView() {
        presenter = new RegisterPresenter(this);
        // onStart checks the typed number. Only when it passes is the number handed to the button
        // and true returned; otherwise a toast asks for a correctly formatted phone number and
        // false is returned.
        verifyCode.setOnVerifacationButton(new GetVerificationButton.OnVerifacationButton() {
            @Override
            public boolean onStart() {
                if (CommonUtil.checkMobile(accountInput.getInputValue())) {
                    verifyCode.setPhone(accountInput.getInputValue());
                    return true;
                }
                showMsg("请输入正确格式的手机号");
                return false;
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

    @OnClick({R.id.commint, R.id.userAgreement, R.id.rootView})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.commint:
                CommonUtil.hiddenSoftInput(this);
                // The fourth argument is null. openId and openIdType come from the intent extras
                // and are null when the screen was opened without them.
                presenter.register(accountInput.getInputValue(), passwordInput.getInputValue(),
                        codeInput.getInputValue(), null, getIntent().getStringExtra("openId"), getIntent().getStringExtra("openIdType"));
                break;
            case R.id.rootView:
                CommonUtil.hiddenSoftInput(this);
                break;
            case R.id.userAgreement:
                Intent intent = new Intent(this, WebActivity.class);
                Bundle bundle = new Bundle();
                // Opens the user agreement in WebActivity, which reads this WebViewBean back from
                // the bundle key "bean".
                bundle.putSerializable("bean", new WebViewBean(getString(R.string.userAgreement), "http://cdn.forum.example/duty.html "));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public <T> void registerSuccess(T user) {
        showMsg("注册成功");
        // Asks ActivityManager to close UserLoginActivity as well, then finishes this screen.
        ActivityManager.getInstance().killActivity(UserLoginActivity.class);
        onFinishActivity();
    }

    @Override
    public void showMsg(String meg) {
        ToastUtil.showMsg(meg);
    }

    @Override
    public void showDialog(String meg) {
        showWaitDialogs(meg, false);
    }

    @Override
    public void hideDialog() {
        hideWaitDialog();
    }


    @Override
    public void onDestroy() {
        // Null-checked because the binding may already be cleared. destroyTime runs before
        // super.onDestroy, while the field is still set.
        if (verifyCode != null)
            verifyCode.destroyTime();
        super.onDestroy();
    }
}
