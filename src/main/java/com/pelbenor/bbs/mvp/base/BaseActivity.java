package com.pelbenor.bbs.mvp.base;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.app.ActivityManager;
import com.pelbenor.bbs.mvp.view.dialog.LoadingDialog;

/**
 * Base of every screen. Subclasses give the layout, the title and initView; the flags
 * setShowBackBtn, setIsActivityAnim and setTranslucentStatusBar must be set before
 * super.onCreate, setSwipeBackEnable may be changed at any time.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * A swipe must start this close to the left edge and travel this far to the right (both in
     * dp) to close the screen.
     */
    private static final int SWIPE_EDGE_DP = 24;
    private static final int SWIPE_DISTANCE_DP = 100;

    private boolean showBackBtn = true;
    private boolean isActivityAnim = true;
    private boolean translucentStatusBar = false;
    private boolean swipeBackEnable = true;

    private TextView toolbarTitle;
    private LoadingDialog loadingDialog;
    private SparseArray<OnRequestPermissionListener> permissionListeners = new SparseArray<>();

    private boolean swipeTracking;
    private float swipeStartX;
    private float swipeStartY;

    protected abstract int setLayoutId();

    /**
     * Called once in onCreate, before initView; null gives an empty title.
     */
    protected abstract String setTitle();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (translucentStatusBar) {
            setStatusBarTranslucent();
        }
        setContentView(setLayoutId());
        ButterKnife.bind(this);
        initTitleBar();
        ActivityManager.getInstance().addActivity(this);
        initView();
        // initView may already have closed the screen, whose exit animation must stay.
        if (isActivityAnim && !isFinishing()) {
            overridePendingTransition(R.anim.activity_in, 0);
        }
    }

    private void setStatusBarTranslucent() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The title bar include is optional: splash and main have none.
     */
    private void initTitleBar() {
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        String title = setTitle();
        if (toolbarTitle != null) {
            toolbarTitle.setText(title == null ? "" : title);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null && showBackBtn) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFinishActivity();
                }
            });
        }
    }

    /**
     * Changes the title bar text after onCreate.
     */
    public void setTitle(String title) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    public void setShowBackBtn(boolean showBackBtn) {
        this.showBackBtn = showBackBtn;
    }

    public void setIsActivityAnim(boolean isActivityAnim) {
        this.isActivityAnim = isActivityAnim;
    }

    public void setTranslucentStatusBar(boolean translucentStatusBar) {
        this.translucentStatusBar = translucentStatusBar;
    }

    public void setSwipeBackEnable(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable;
        swipeTracking = false;
    }

    /**
     * Swipe back: a rightward swipe that starts at the left edge closes the screen. The closing
     * touch is handed on as a cancel, so the view under the finger does not take it as a click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            float density = getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    swipeStartX = ev.getX();
                    swipeStartY = ev.getY();
                    swipeTracking = swipeStartX < SWIPE_EDGE_DP * density;
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - swipeStartX;
                    float dy = Math.abs(ev.getY() - swipeStartY);
                    if (swipeTracking && dx > SWIPE_DISTANCE_DP * density && dx > 2 * dy) {
                        swipeTracking = false;
                        onFinishActivity();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                        return true;
                    }
                    swipeTracking = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeTracking = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Closes the screen with the exit animation when animations are on. A result set before is
     * kept.
     */
    public void onFinishActivity() {
        finish();
        if (isActivityAnim) {
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    /**
     * Calls back at once when the permission is already held (or below API 23); otherwise asks
     * for it and calls back from onRequestPermissionsResult with the same request code.
     */
    public void requestPermission(int requestCode, String permission, OnRequestPermissionListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionSuccess(requestCode);
        } else {
            permissionListeners.put(requestCode, listener);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OnRequestPermissionListener listener = permissionListeners.get(requestCode);
        if (listener != null) {
            // Removed before the call: a listener may request the next permission under another
            // code, and that one must stay stored.
            permissionListeners.remove(requestCode);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionSuccess(requestCode);
            } else {
                listener.onPermissionFailure(requestCode);
            }
        }
    }

    /**
     * Shows the loading dialog with this text; Back cancels it only when cancelable.
     */
    public void showWaitDialogs(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, message);
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    /**
     * Safe from any thread and after onDestroy: Dialog.dismiss posts itself to the dialog's
     * thread and does nothing when the dialog is not showing.
     */
    public void hideWaitDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideWaitDialog();
        ActivityManager.getInstance().removeActivity(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public static interface OnRequestPermissionListener {

        void onPermissionSuccess(int requestCode);

        void onPermissionFailure(int requestCode);
    }
}
