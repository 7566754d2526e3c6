/*
 * Shows the user passed in the intent and edits each profile field by a different path. An avatar
 * change goes through camera and storage permission, then an image pick, an upload and a server
 * update. Sex goes straight to the server. The birthday and emotion dialogs commit on their own,
 * and this screen only stores the result. Nickname and signature open other screens. The shared
 * user object is the only source for showUserInfo, which redraws every field. That object changes
 * either directly after a dialog commit or in updateSuccess when an UpdateStatusEvent arrives.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.eventbus.UpdateStatusEvent;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.view.dialog.SelectCommonAnimDialog;
import com.pelbenor.bbs.mvp.view.dialog.SelectDayDialog;
import com.pelbenor.bbs.mvp.view.dialog.SelectImgDialog;
import com.pelbenor.bbs.util.DataUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.PreferencesUtils;
import com.pelbenor.bbs.util.SelectImgHelper;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UploadImageUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料: shows the logged-in user (extra "bean") and edits avatar, nickname, sex, birthday,
 * emotion and signature. Every change is saved on the server, then locally through UserSynchUtil.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Held for the whole screen and changed in place; every display refresh reads from it.
     */
    private User user;
    @Bind(R.id.headImg)
    ImageView headImg;
    @Bind(R.id.nicknameTv)
    TextView nicknameTv;
    @Bind(R.id.sexTv)
    TextView sexTv;
    @Bind(R.id.birthdayTv)
    TextView birthdayTv;
    @Bind(R.id.emotionTv)
    TextView emotionTv;
    @Bind(R.id.signatureTv)
    TextView signatureTv;
    private SelectImgDialog selectImgDialog;
    /**
     * Created once in initView; its callbacks drive the second half of the avatar change.
     */
    private UploadImageUtil uploadImageUtil;
    /**
     * Upload callbacks come from a worker thread; the next request is started on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.userInfo);
    }

    @Override
    protected void initView() {
        // Must be set before showUserInfo below, which reads it for every field.
        user = (User) getIntent().getSerializableExtra("bean");
        uploadImageUtil = new UploadImageUtil(new UploadImageUtil.OnUpload() {
            @Override
            public void onSuccess(final List<String> imgPaths) {
                // Posting moves the start of updateHeadImg to the main thread. Only one path was
                // uploaded, so the first result is the avatar URL.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateHeadImg(imgPaths.get(0));
                    }
                });
            }

            @Override
            public void onFailure() {
                ToastUtil.showMsg("上传头像失败");
                // Closes the wait dialog opened in uploadHeadImg, since no server update will
                // follow.
                hideWaitDialog();
            }
        });
        showUserInfo();
        // Pairs with unregister in onDestroy; until then, updateSuccess receives events on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    private void showUserInfo() {
        ImageUtil.loadHeadImg(this, headImg, user.getHeadImg());
        nicknameTv.setText(user.getNickName());
        sexTv.setText(user.isSex() ? "男" : "女");
        // A birthday of 0 is unset.
        if (user.getBirthday() == 0) {
            birthdayTv.setText("");
        } else {
            birthdayTv.setText(DataUtil.longToString(user.getBirthday(), "yyyy-MM-dd") + " " + user.getConstellation());
        }
        emotionTv.setText(user.getEmotion());
        signatureTv.setText(user.getSignature());
    }

    @OnClick({R.id.headLayout, R.id.nicknameLayout, R.id.sexLayout, R.id.birthdayLayout, R.id.emotionLayout, R.id.signatureLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headLayout:
                checkPermission();
                break;
            case R.id.nicknameLayout:
                // Nickname and signature screens return nothing here. Their text changes on this
                // screen only when an UpdateStatusEvent with status 1 or 17 reaches updateSuccess.
                startActivity(new Intent(this, UserUpdateNicknameActivity.class));
                break;
            case R.id.signatureLayout:
                startActivity(new Intent(this, UserUpdateSignatureActivity.class));
                break;
            case R.id.sexLayout:
                showSexDialog();
                break;
            case R.id.birthdayLayout:
                showBirthdayDialog();
                break;
            case R.id.emotionLayout:
                showEmotionDialog();
                break;
        }
    }

    /**
     * The avatar needs the camera, and storage for the upload's thumbnail.
     */
    private void checkPermission() {
        // Storage is requested only after the camera is granted, and the picker opens only when
        // both are granted. A denial at either step ends with a toast. Request codes 1 and 2 keep
        // the two requests apart.
        requestPermission(1, Manifest.permission.CAMERA, new OnRequestPermissionListener() {
            @Override
            public void onPermissionSuccess(int requestCode) {
                requestPermission(2, Manifest.permission.WRITE_EXTERNAL_STORAGE, new OnRequestPermissionListener() {
                    @Override
                    public void onPermissionSuccess(int requestCode) {
                        showHeadImgDialog();
                    }

                    @Override
                    public void onPermissionFailure(int requestCode) {
                        ToastUtil.showMsg("没有权限无法进行后续操作");
                    }
                });
            }

            @Override
            public void onPermissionFailure(int requestCode) {
                ToastUtil.showMsg("没有权限无法进行后续操作");
            }
        });
    }

    /**
     * One picture, from the album or a square-cropped photo.
     */
    private void showHeadImgDialog() {
        // Built once and reused, so the single-pick and crop settings are applied only on first
        // use.
        if (selectImgDialog == null) {
            selectImgDialog = new SelectImgDialog(this, new SelectImgDialog.OnSelectType() {
                @Override
                public void onSelectImg(List<String> imgList) {
                    // An empty selection uploads nothing and opens no wait dialog.
                    if (!imgList.isEmpty()) {
                        uploadHeadImg(imgList.get(0));
                    }
                }

                @Override
                public void onSelectFiler(String msg) {
                    ToastUtil.showMsg(msg);
                }
            });
            SelectImgHelper.Builder builder = new SelectImgHelper.Builder();
            builder.setSingle(true);
            builder.setCrop(true);
            selectImgDialog.setBuilder(builder);
        }
        selectImgDialog.show();
    }

    private void uploadHeadImg(String path) {
        // The wait dialog stays up until updateHeadImg's callback or the upload failure hides it.
        showWaitDialogs("正在上传", false);
        uploadImageUtil.uploadImg(this, Collections.singletonList(path));
    }

    private void updateHeadImg(final String url) {
        // A new User carries only the new avatar URL, so the server update touches that field
        // alone.
        User headUser = new User();
        headUser.setHeadImg(url);
        new UserApi().userUpdate(headUser, new HttpCallback() {
            @Override
            public <T> void success(T data) {
                hideWaitDialog();
                ToastUtil.showMsg("修改成功");
                // Refreshes this screen and the personal center (code 6).
                UserSynchUtil.updateInfo("headImg", url, 6);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                hideWaitDialog();
                ToastUtil.showMsg(resultCodeMode.getMsg());
            }
        });
    }

    private void showSexDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is 男 and item 1 is 女, so which == 0 gives true, which matches how
                        // showUserInfo displays sex.
                        updateSex(which == 0);
                    }
                })
                .show();
    }

    private void updateSex(final boolean sex) {
        showWaitDialogs("正在修改", true);
        // A fresh User has every other field unset, so only sex is sent.
        User sexUser = new User();
        sexUser.setSex(sex);
        new UserApi().userUpdate(sexUser, new HttpCallback() {
            @Override
            public <T> void success(T data) {
                hideWaitDialog();
                ToastUtil.showMsg("修改成功");
                // Status 18 makes updateSuccess store the boolean and redraw; user.setSex is not
                // called here.
                UserSynchUtil.updateInfo("sex", sex, 18);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // On failure, the user object and the display keep the old sex.
                hideWaitDialog();
                ToastUtil.showMsg(resultCodeMode.getMsg());
            }
        });
    }

    /**
     * The dialog saves birthday and constellation on the server; they are stored locally here.
     */
    private void showBirthdayDialog() {
        // The current birthday is passed in; it is 0 when unset.
        new SelectDayDialog(this, user.getBirthday(), new SelectDayDialog.OnCommit() {
            @Override
            public void onCommit(long birthday, String constellation) {
                // The birthday goes straight to preferences, while the constellation goes through
                // UserSynchUtil with status -1. Status -1 matches no case in updateSuccess, so the
                // user fields are set and the screen is redrawn here.
                PreferencesUtils.getInstance().putLong(MyApp.getAppContext(), "birthday", birthday);
                UserSynchUtil.updateInfo("constellation", constellation, -1);
                user.setBirthday(birthday);
                user.setConstellation(constellation);
                showUserInfo();
            }
        }).show();
    }

    /**
     * The dialog saves the emotion on the server; it is stored locally here.
     */
    private void showEmotionDialog() {
        // Choices come from the emotions string array in declared order, and the current emotion
        // is also handed to the dialog.
        List<String> emotions = Arrays.asList(getResources().getStringArray(R.array.emotions));
        new SelectCommonAnimDialog(this, user.getEmotion(), emotions, "情感状态", new SelectCommonAnimDialog.ISelectListener() {
            @Override
            public void onCommit(String value) {
                // Status -1 again has no case in updateSuccess, so the update and redraw happen
                // here directly.
                UserSynchUtil.updateInfo("emotion", value, -1);
                user.setEmotion(value);
                showUserInfo();
            }
        }).show();
    }

    /**
     * Changes saved through UserSynchUtil: 1 nickname, 6 avatar, 17 signature, 18 sex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSuccess(UpdateStatusEvent event) {
        // Each known status writes one field of the shared user. Any other status changes nothing
        // but still redraws everything.
        switch (event.getStatus()) {
            case 1:
                user.setNickName(event.getValue().toString());
                break;
            case 6:
                user.setHeadImg(event.getValue().toString());
                break;
            case 17:
                user.setSignature(event.getValue().toString());
                break;
            case 18:
                // The value is cast to boolean, so status 18 must carry a Boolean; the other
                // statuses are read through toString.
                user.setSex((boolean) event.getValue());
                break;
        }
        showUserInfo();
    }

    @Override
    public void onDestroy() {
        // Unregistering stops event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        // Skipped when the upload helper was never created.
        if (uploadImageUtil != null) {
            uploadImageUtil.onStop(this);
        }
        super.onDestroy();
    }
}
