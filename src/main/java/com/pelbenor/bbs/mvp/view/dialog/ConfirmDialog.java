/*
 * Yes/no dialog built on BaseDialog. The cancel button in the inflated layout just closes it,
 * while confirm runs the caller's OnConfirm callback and then closes it. The title and message
 * text are filled in afterwards through the two setters.
 */
package com.pelbenor.bbs.mvp.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelbenor.bbs.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private TextView title, message;
    private View contentView;
    private OnConfirm onConfirm;

    public ConfirmDialog(Context context, OnConfirm onConfirm) {
        super(context);
        this.onConfirm = onConfirm;
        contentView = View.inflate(context, R.layout.dialog_confirm, null);
        findView();
        setContentView(contentView);
        // Cancelling with the back key closes the dialog without calling onConfirm.
        setCancelable(true);
    }

    private void findView() {
        title = ((TextView) contentView.findViewById(R.id.dialogTitle));
        message = (TextView) contentView.findViewById(R.id.dialogMessage);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        contentView.findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it, so only a String
     * argument reaches the layout's title view.
     */
    public void setTitle(String titleValue) {
        title.setText(titleValue);
    }

    public void setMessage(String messageValue) {
        message.setText(messageValue);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // The callback runs before dismiss, while the dialog is still showing.
                onConfirm.onConfirm();
                dismiss();
                break;
        }
    }


    public interface OnConfirm {

        void onConfirm();

    }

}
