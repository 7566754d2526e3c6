/*
 * Edits the user's nickname. Saving first checks that the field is not empty, then sends a new
 * User carrying the nickname through UserApi.userUpdate. On success it updates the stored value
 * through UserSynchUtil and closes the screen; on failure it shows the server message and stays
 * open. The activity registers on the default EventBus in initView and unregisters in onDestroy.
 * While registered, each LoginSuccess event runs the save again with the text currently in the
 * field.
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

public class UserUpdateNicknameActivity extends BaseActivity {
    @Bind(R.id.inputNickname)
    EditText inputNickname;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_update_nickname;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.updateNickname);
    }

    @OnClick(R.id.save)
    protected void onComint() {
        CommonUtil.hiddenSoftInput(this);
        if (validation()) {
            showWaitDialogs("正在修改", true);
            // Declared final so the callback can read the submitted nickname once the request
            // returns.
            final User user = new User();
            user.setNickName(ViewUtil.getEtText(inputNickname));
            new UserApi().userUpdate(user, new HttpCallback() {
                @Override
                public <T> void success(T data) {
                    hideWaitDialog();
                    ToastUtil.showMsg("修改成功");
                    // The key and number passed here differ per screen; the signature screen
                    // passes "Signature" and 17.
                    UserSynchUtil.updateInfo("nickName", user.getNickName(), 1);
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
        // When the field is empty, a toast asks for a nickname and no request is sent.
        if (ViewUtil.etIsEmpty(inputNickname)) {
            requesting = false;
            ToastUtil.showMsg("请输入昵称");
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
