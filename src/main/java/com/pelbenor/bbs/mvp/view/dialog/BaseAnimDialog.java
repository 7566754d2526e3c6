/*
 * Base for dialogs that slide in from the bottom and span the full screen width. Its constructor
 * asks the subclass for a root view, binds it with ButterKnife and installs it, so a subclass can
 * use its bound views once super() returns.
 */
package com.pelbenor.bbs.mvp.view.dialog;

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

    public BaseAnimDialog(Context context) {
        super(context, R.style.Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This runs before any subclass field initializer, so setView may use only getContext()
        // and no subclass fields.
        view = setView();
        ButterKnife.bind(this, view);
        initView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewUtil.getScreenWidth(getContext());
        getWindow().setAttributes(lp);
    }

    public void initView(View view) {
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(view);
    }

    protected abstract View setView();

}
