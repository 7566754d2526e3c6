/*
 * Shows short toasts from any thread by posting them to a Handler bound to the main Looper, which
 * Toast needs.
 */
package com.pelbenor.bbs.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelbenor.bbs.app.MyApp;

/**
 * 提示，可在任意线程调用；消息为 null 时不显示
 */
public class ToastUtil {
    /**
     * Created when the class loads, bound to the main thread's Looper regardless of the thread
     * that first uses the class.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showMsg(final String msg) {
        if (msg == null)
            return;
        handler.post(() -> Toast.makeText(MyApp.getAppContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
