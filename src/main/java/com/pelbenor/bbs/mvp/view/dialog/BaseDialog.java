/*
 * Plain base dialog with the app's Dialog theme and no title bar, which Android requires to be
 * requested before any content is set.
 */
package com.pelbenor.bbs.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.pelbenor.bbs.R;

public class BaseDialog extends Dialog {


    public BaseDialog(Context context) {
        super(context, R.style.Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
