/*
 * Resets a password by mobile number: the user enters a phone number, asks the verification button
 * for a code, then enters a new password and the code and commits. initView creates the UserApi
 * and installs the button's callbacks. Commit runs validation, then onCommit sends phone, password
 * and code through userUpdatePassByMobile. Results are shown as toasts, and a success closes the
 * screen. onDestroy calls the button's cleanup.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.inf.IUserApi;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;
import com.pelbenor.bbs.weight.BarViewForEditText;
import com.pelbenor.bbs.weight.GetVerificationButton;

public class UserFindPasswordActivity extends BaseActivity {

    @Bind(R.id.inputPhone)
    BarViewForEditText inputPhone;
    @Bind(R.id.inputPassword)
    BarViewForEditText inputPassword;
    @Bind(R.id.codeInput)
    BarViewForEditText codeInput;
    @Bind(R.id.getCode)
    GetVerificationButton verifyCode;
    private IUserApi userApi;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_find_password;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.findPassword);
    }

    @Override
    protected void initView() {
        // onCommit uses userApi, so initView must run before any commit tap.
        this.userApi = new UserApi();

        verifyCode.setOnVerifacationButton(new GetVerificationButton.OnVerifacationButton() {
            @Override
            public boolean onStart() {
                // onStart returns false after a message when the phone fails the format check, and
                // true only after passing the phone to the button.
                if (!CommonUtil.checkMobile(inputPhone.getInputValue())) {
                    showMsg("请输入正确格式的手机号");
                    return false;
                }
                // The phone is handed over only after the check passes, so the button only ever
                // receives a value that passed checkMobile.
                verifyCode.setPhone(inputPhone.getInputValue());
                return true;
            }

            @Override
            public void onSuccess() {
                showMsg("验证码获取成功");
            }

            @Override
            public void onFailure(String msg) {
                showMsg(msg);
            }
        });
    }

    @OnClick({R.id.rootView, R.id.commit})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.rootView:
                // A tap on the background hides the keyboard.
                CommonUtil.hiddenSoftInput(this);
                break;
            case R.id.commit:
                if (validation())
                    onCommit();
                break;
        }
    }

    /**
     * Checks run in order phone, password, code, and the first failure shows its message and
     * returns false. For example, a valid phone and password with an empty code field shows only
     * the code prompt.
     */
    private boolean validation() {
        if (!CommonUtil.checkMobile(inputPhone.getInputValue())) {
            showMsg("请输入正确的手机号");
            return false;
        }
        if (!CommonUtil.checkPassword(inputPassword.getInputValue())) {
            showMsg("请输入6-20位的密码");
            return false;
        }
        // Only emptiness is tested here; whether the code is correct is decided by the server
        // call.
        if (codeInput.getInputValue().length() == 0) {
            showMsg("请输入验证码");
            return false;
        }

        return true;
    }

    private void onCommit() {
        // Runs only after validation passes; success closes the screen, and failure shows the
        // server's message.
        userApi.userUpdatePassByMobile(inputPhone.getInputValue(), inputPassword.getInputValue(), codeInput.getInputValue(), new HttpCallback() {
            @Override
            public <T> void success(T returnInfo) {
                // The toast is shown before onFinishActivity, so the message appears as the screen
                // closes.
                showMsg("密码修改成功");
                onFinishActivity();
            }

            @Override
            public void failure(ResultCodeMode model) {
                // The failure toast shows whatever message the result model carries.
                showMsg(model.getMsg());
            }
        });
    }

    private void showMsg(String msg) {
        ToastUtil.showMsg(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips cleanup when the field is unset; unbind sets it to null.
        if (verifyCode != null)
            verifyCode.destroyTime();
    }
}
