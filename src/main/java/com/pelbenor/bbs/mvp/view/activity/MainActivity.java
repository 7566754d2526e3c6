/*
 * Home screen holding three fragments, index, messages and user, which the base fragment activity
 * switches through the bound RadioGroup. It turns off the back button, the activity animation and
 * swipe-back. It records that the welcome page should no longer show. It then requests write
 * storage permission, and the upgrade check runs only if that permission is granted. Back has to
 * be pressed twice within two seconds to finish the activity.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.base.BaseFragmentActivity;
import com.pelbenor.bbs.mvp.view.fragment.IndexFragment;
import com.pelbenor.bbs.mvp.view.fragment.MessageFragment;
import com.pelbenor.bbs.mvp.view.fragment.UserFragment;
import com.pelbenor.bbs.util.PreferencesUtils;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UpgradeUtil;
import com.pelbenor.bbs.util.ViewUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity {

    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * 是否已经点击了返回键
     */
    private boolean mBackKeyPressed;
    private UpgradeUtil upgradeUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate, ahead of the base class's creation steps.
        setShowBackBtn(false);
        setIsActivityAnim(false);
        super.onCreate(savedInstanceState);
        //关闭滑动返回
        setSwipeBackEnable(false);
    }

    @Override
    protected int getFragmentViewId() {
        return R.id.frameLayout;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView() {
        // The radio group is handed to the base class before the fragments are added and shown.
        setmRadioGroup(radioGroup);
        addFragment(new IndexFragment());
        addFragment(new MessageFragment());
        addFragment(new UserFragment());
        showFragment();
        //不展示引导页
        PreferencesUtils.getInstance("bbsConfig").putBoolean(this, "showWelcome", false);
        //检测更新
        upgradeUtil = new UpgradeUtil(this);
        //读写权限
        checkPermission();
    }

    /**
     * 读写权限
     */
    private void checkPermission() {
        // Request code 1 is passed back to both callbacks.
        requestPermission(1, "android.permission.WRITE_EXTERNAL_STORAGE", new BaseActivity.OnRequestPermissionListener() {
            @Override
            public void onPermissionSuccess(int requestCode) {
                // The upgrade check starts only after the permission is granted.
                upgradeUtil.checkUpgrade();
            }

            @Override
            public void onPermissionFailure(int requestCode) {
                // If the permission is refused, the user only gets a toast and no upgrade check
                // runs.
                ToastUtil.showMsg("没有该权限可能导致部分功能不能使用");
            }
        });
    }

    @Override
    public void onChecked(int checkId) {
        super.onChecked(checkId);
    }

    @Override
    public void onBackPressed() {
        // The first press sets the flag and schedules its reset 2000 ms later. A second press
        // inside that window finishes the activity.
        if (!mBackKeyPressed) {
            ToastUtil.showMsg("再按一次狠心退出");
            mBackKeyPressed = true;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread; each first press creates a new Timer.
                    mBackKeyPressed = false;
                }
            }, 2000);
        } else {
            onFinishActivity();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy has finished the base teardown.
        ViewUtil.fixInputMethodManagerLeak(this);
    }
}
