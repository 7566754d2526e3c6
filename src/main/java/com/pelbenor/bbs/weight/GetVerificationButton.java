/*
 * A button that requests a verification code for the stored phone number, then runs a countdown
 * before it can be used again. A click passes the double-click guard and the listener's onStart
 * check, then calls userGetVerifyCode. On success the button is disabled, the counter is reset and
 * the timer is started. Each onTimer call then lowers and shows the counter until zero re-enables
 * it. setPhone and setOnVerifacationButton must be called before a click, and destroyTime releases
 * the timer.
 */
package com.pelbenor.bbs.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.inf.IUserApi;
import com.pelbenor.bbs.util.NotClickDoubleUtil;
import com.pelbenor.bbs.util.TimerUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

public class GetVerificationButton extends Button implements TimerUtil.OnTimerCallback {
    /**
     * Countdown length in onTimer calls: from 60, the first call shows "59s" and the sixtieth
     * reaches 0.
     */
    public static final int        TIME_VALIDATION = 60;
    private             TimerUtil  timerUtil;
    private             IUserApi   userApi;
    /**
     * Remaining ticks, reset to TIME_VALIDATION by init and by each successful request.
     */
    public              int        current         = 0;
    private             String     phone;
    private OnVerifacationButton onVerifacationButton;

    public void setOnVerifacationButton(OnVerifacationButton onVerifacationButton) {
        this.onVerifacationButton = onVerifacationButton;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public GetVerificationButton(Context context) {
        super(context);
        init();
    }

    public GetVerificationButton(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        timerUtil = new TimerUtil();
        timerUtil.setOnTimerCallback(this);
        userApi = new UserApi();
        current = TIME_VALIDATION;
        this.setOnClickListener(v -> {
            if (NotClickDoubleUtil.isFastDoubleClick())
                return;
            // onStart lets the host block the request; if it returns false, no network call is
            // made.
            if (onVerifacationButton.onStart()) {
                userApi.userGetVerifyCode(phone, new HttpCallback() {
                    @Override
                    public <T> void success(T t) {
                        // The button is disabled only after the server accepts, so a failed
                        // request leaves it clickable.
                        GetVerificationButton.this.setEnabled(false);
                        current = TIME_VALIDATION;
                        onVerifacationButton.onSuccess();
                        timerUtil.startTimer();
                    }

                    @Override
                    public void failure(ResultCodeMode data) {
                        GetVerificationButton.this.setEnabled(true);
                        onVerifacationButton.onFailure(data.getMsg());
                    }
                });
            }
        });
    }

    @Override
    public void onTimer() {
        current--;
        setText(current + "s");
        // At zero, the "0s" text just set is replaced by the idle label and the timer is stopped.
        if (current == 0) {
            startStatus();
        }
    }

    private void startStatus() {
        setEnabled(true);
        setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
        if (null != timerUtil)
            timerUtil.stopTimer();
    }

    /**
     * For host teardown; stopTimer in startStatus only ends one countdown, while this disposes of
     * the timer.
     */
    public void destroyTime() {
        if (null != timerUtil)
            timerUtil.destroyTimer();
    }

    public interface OnVerifacationButton {
        boolean onStart();

        void onSuccess();

        void onFailure(String msg);
    }
}
