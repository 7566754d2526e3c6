/*
 * Edits the user's signature in the same way the nickname screen edits the nickname. Saving first
 * checks that the field is not empty, then sends a new User carrying only the signature through
 * UserApi.userUpdate. On success it updates the stored value through UserSynchUtil and closes; on
 * failure it shows the server message. The activity is registered on the default EventBus from
 * initView until onDestroy. While registered, each LoginSuccess event runs the save again with the
 * current text.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.ViewUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserUpdateSignatureActivity extends BaseActivity {
    @Bind(R.id.inputSignature)
    EditText inputSignature;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_update_signature;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.updateSignature);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.save)
    protected void onComint() {
        CommonUtil.hiddenSoftInput(this);
        if (validation()) {
            showWaitDialogs("正在修改", true);
            // Declared final so the callback can read the submitted signature once the request
            // returns.
            final User user = new User();
            user.setSignature(ViewUtil.getEtText(inputSignature));
            new UserApi().userUpdate(user, new HttpCallback() {
                @Override
                public <T> void success(T data) {
                    hideWaitDialog();
                    ToastUtil.showMsg("修改成功");
                    // The key and number passed here differ per screen; the nickname screen passes
                    // "nickName" and 1.
                    UserSynchUtil.updateInfo("Signature", user.getSignature(), 17);
                    onFinishActivity();
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                    // Both callbacks hide the wait dialog first. A failure keeps the typed text on
                    // screen so the user can save again.
                    hideWaitDialog();
                    ToastUtil.showMsg(resultCodeMode.getMsg());
                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(Empty.LoginSuccess event) {
        // Delivered on the main thread, so onComint can touch the views and show dialogs here.
        onComint();
    }

    private boolean validation() {
        boolean requesting = true;
        // When the field is empty, a toast asks for a signature and no request is sent.
        if (ViewUtil.etIsEmpty(inputSignature)) {
            requesting = false;
            ToastUtil.showMsg("请输入您的个性签名");
        }
        return requesting;
    }

    @OnClick({R.id.rootView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rootView:
                CommonUtil.hiddenSoftInput(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
