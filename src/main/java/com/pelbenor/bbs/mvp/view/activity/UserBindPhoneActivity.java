/*
 * Links a phone number to an account identified by an open id. The verification button asks for a
 * code only after the phone number passes CommonUtil.checkMobile. The bind button runs validation
 * and then userRegisterByOpenId, using the openIdType and openId extras of the launching intent. A
 * successful result is stored as the current user and posted twice on the default EventBus: first
 * the user object, then a LoginSuccess marker. After that, UserLoginActivity and this screen are
 * closed.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.app.ActivityManager;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.data.inf.IUserApi;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;
import com.pelbenor.bbs.weight.BarViewForEditText;
import com.pelbenor.bbs.weight.GetVerificationButton;

import org.greenrobot.eventbus.EventBus;

public class UserBindPhoneActivity extends BaseActivity {
    @Bind(R.id.inputPhone)
    BarViewForEditText inputPhone;
    @Bind(R.id.codeInput)
    BarViewForEditText codeInput;
    @Bind(R.id.getCode)
    GetVerificationButton verifyCode;
    /**
     * Created in initView; register uses it, and register runs only after a click.
     */
    private IUserApi userApi;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_bind_phone;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.bindPhone);
    }

    @OnClick(R.id.bind)
    protected void onBind(View v) {
        switch (v.getId()) {
            case R.id.bind:
                // Registration is attempted only when both the phone number and the code pass
                // validation; otherwise a toast explains which one failed.
                if (validation()) {
                    register();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        userApi=new UserApi();
        // onStart gates sending a code: returning false stops the button, and returning true
        // proceeds after it has been given the phone number.
        verifyCode.setOnVerifacationButton(new GetVerificationButton.OnVerifacationButton() {
            @Override
            public boolean onStart() {
                if (!CommonUtil.checkMobile(inputPhone.getInputValue())) {
                    showMsg("手机号不正确");
                    return false;
                } else {
                    verifyCode.setPhone(inputPhone.getInputValue());
                    return true;
                }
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

    private boolean validation() {
        // The phone is checked again here because the field can be edited after a code was sent.
        if (!CommonUtil.checkMobile(inputPhone.getInputValue())) {
            showMsg("手机号不正确");
            return false;
        } else if (codeInput.getInputValue().length() == 0) {
            showMsg("请输入验证码");
            return false;
        }
        return true;
    }

    private void register(){
        // Both intent extras are read at call time, so a missing extra arrives as null.
        userApi.userRegisterByOpenId(inputPhone.getInputValue(), codeInput.getInputValue(), "2",
                getIntent().getStringExtra("openIdType"),getIntent().getStringExtra("openId"),
                null, new HttpCallback() {

                    @Override
                    public <T> void success(T data) {
                        showMsg("绑定成功");
                        // The cast expects the success data to be a User.
                        UserSynchUtil.saveUserToPre((User) data);

                        EventBus.getDefault().post(data);
                        EventBus.getDefault().post(new Empty.LoginSuccess());

                        // The login screen is closed through ActivityManager before this screen
                        // finishes itself.
                        ActivityManager.getInstance().killActivity(UserLoginActivity.class);
                        onFinishActivity();

                    }

                    @Override
                    public void failure(ResultCodeMode resultCodeMode) {
                        // On failure the server's message is shown and the screen stays open so
                        // the user can retry.
                        showMsg(resultCodeMode.getMsg());
                    }
                });
    }
    private void showMsg(String msg) {
        ToastUtil.showMsg(msg);
    }
}
