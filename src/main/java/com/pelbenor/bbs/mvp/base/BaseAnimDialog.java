/*
 * Base for dialogs that slide in from the bottom. The constructor asks the subclass for its
 * content view, binds ButterKnife fields to it, sets it as content with the bottom animation, and
 * then widens the window to the full screen width.
 */
package com.pelbenor.bbs.mvp.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.util.ViewUtil;

public abstract class BaseAnimDialog extends Dialog {
    private View view;

    /**
     * Called from the base constructor, before any subclass field initializers or constructor body
     * run, so an implementation must not depend on subclass fields.
     */
    protected abstract View setView();

    public BaseAnimDialog(Context context) {
        super(context, R.style.Dialog);
        // Must run before initView, because initView calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = setView();
        ButterKnife.bind(this, view);
        initView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewUtil.getScreenWidth(getContext());
        getWindow().setAttributes(lp);
    }

    public void initView(View view) {
        getWindow().setWindowAnimations(R.style.AnimBottom); // 动画
        setContentView(view); // 解析的视图

    }
}
