/*
 * Runs the settings screen: it shows the app version, measures and clears a cache folder on
 * external storage, opens three web pages and logs the user out. Storage work goes through
 * requestPermission with this activity as listener, so both grant results come back to
 * onPermissionSuccess. Request code 1 (read, asked in initView) fills in the cache size, and code
 * 2 (write, asked when the cache bar is tapped) deletes the folder. The logout bar is visible only
 * while a user id is stored and is hidden again after a successful logout.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.WebViewBean;
import com.pelbenor.bbs.mvp.data.inf.IUserApi;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.FileUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;
import com.pelbenor.bbs.weight.BarView;

import java.io.File;

public class SystemSettingActivity extends BaseActivity implements BaseActivity.OnRequestPermissionListener {
    /**
     * The two request codes are how the shared permission callbacks tell a size lookup from a
     * delete.
     */
    private static final int PREMISSION_RADE_FILE_CODE = 1;
    private static final int PREMISSION_WRITE_FILE_CODE = 2;
    @Bind(R.id.versionBar)
    BarView versionBar;
    @Bind(R.id.cleanAche)
    BarView cleanAche;
    @Bind(R.id.exitLogin)
    View exitLogin;
    /**
     * Created in initView and used only by exitLogin, which can only run after a click, so it is
     * set by then.
     */
    private IUserApi iUserApi;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.setting);
    }

    @Override
    protected void initView() {
        // The version code gets a "V" prefix, so code 12 shows as "V12"; tapping this bar toasts
        // that same text.
        versionBar.setRightText("V" + CommonUtil.getVersionCode(this));
        // Asking for read access at startup is what fills in the cache size: nothing is shown
        // until onPermissionSuccess receives code 1.
        requestPermission(PREMISSION_RADE_FILE_CODE,
                Manifest.permission.READ_EXTERNAL_STORAGE, this);

        // A stored id of -1 is treated as "no user logged in", so the logout bar stays hidden.
        if (UserSynchUtil.getUserInfoForKeyInt("id") != -1) {
            exitLogin.setVisibility(View.VISIBLE);
        } else {
            exitLogin.setVisibility(View.GONE);
        }
        iUserApi = new UserApi();
    }

    @Override
    public void onPermissionSuccess(int requestId) {
        if (PREMISSION_RADE_FILE_CODE == requestId) {
            // The folder is created first so the size lookup on the next line always has a
            // directory to measure.
            FileUtil.creatMoreFiles("/Ybkj/Bbs/Cache");
            // The size text shown here is the value the delete branch later compares against "0B".
            cleanAche.setRightText(FileUtil.getAutoFileOrFilesSize(FileUtil.getSdCardPath() + "/Ybkj/Bbs/Cache"));
        } else if (PREMISSION_WRITE_FILE_CODE == requestId) {
            // A delete is skipped when the bar already reads "0B", for example right after a
            // previous clear on this screen.
            if (!cleanAche.getRightText().equals("0B")) {
                showWaitDialogs("正在删除", false);
                // delete in the background, then update the size on the UI thread
                new Thread(() -> {
                    FileUtil.deleteFile(new File(FileUtil.getSdCardPath() + "/Ybkj/Bbs/Cache"));
                    // The deletion runs on a worker thread, but views may only be touched on the
                    // UI thread, so the text change and the dialog dismissal are posted to the
                    // view.
                    cleanAche.post(() -> {
                        cleanAche.setRightText("0B");
                        hideWaitDialog();
                    });
                }).start();
            }
        }
    }

    @Override
    public void onPermissionFailure(int requestId) {
        // Denial of either request code gives the same message, and the cache bar keeps whatever
        // it showed before.
        ToastUtil.showMsg("没有权限，无法操作存储卡");
    }

    @OnClick({
            R.id.versionBar,
            R.id.aboutMyBar,
            R.id.agreementBar,
            R.id.helpBar,
            R.id.cleanAche,
            R.id.exitLogin
    })
    protected void onClickBar(View v) {
        // One handler serves all six ids. The three web bars each pass WebActivity a WebViewBean
        // under the key "bean" that holds a page title and a URL.
        switch (v.getId()) {
            case R.id.versionBar:
                ToastUtil.showMsg("当前版本号：" + versionBar.getRightText());
                break;
            case R.id.aboutMyBar:
                Intent intent1 = new Intent(this, WebActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bean", new WebViewBean(getString(R.string.aboutMy),
                        "http://cdn.forum.example/about.html"));
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.agreementBar:
                Intent intent2 = new Intent(this, WebActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("bean", new WebViewBean(getString(R.string.userAgreement),
                        "http://cdn.forum.example/duty.html "));
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.helpBar:
                Intent intent3 = new Intent(this, WebActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("bean", new WebViewBean(getString(R.string.helpCenter),
                        "http://cdn.forum.example/help.html"));
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            case R.id.cleanAche:
                // Tapping the bar only asks for write access; the deletion itself runs in
                // onPermissionSuccess under code 2.
                requestPermission(PREMISSION_WRITE_FILE_CODE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
                break;
            case R.id.exitLogin:
                exitLogin();
                break;
        }
    }

    private void exitLogin() {
        iUserApi.logout(new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // Local user data is cleared only after the server confirms the logout; a failure
                // leaves the user logged in locally.
                UserSynchUtil.exitLogin();
                // The null check matters because unbind nulls this field, and the logout response
                // can arrive after the screen is gone.
                if (exitLogin != null)
                    exitLogin.setVisibility(View.GONE);
                ToastUtil.showMsg("已退出");
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                ToastUtil.showMsg("登出失败，请稍后重试");
            }
        });
    }
}
