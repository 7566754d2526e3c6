/*
 * Dialog whose content is one inflated layout showing a text message. The message is set at
 * construction and can be replaced later through setMessage, and a touch outside does not close
 * the dialog.
 */
package com.pelbenor.bbs.mvp.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelbenor.bbs.R;

/**
 * Modal spinner with a message, e.g. "正在修改".
 */
public class LoadingDialog extends BaseDialog {

    private TextView loadingText;

    public LoadingDialog(Context context, String message) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        loadingText = (TextView) view.findViewById(R.id.loadingText);
        loadingText.setText(message);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        loadingText.setText(message);
    }
}
