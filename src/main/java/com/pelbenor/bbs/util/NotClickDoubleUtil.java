/*
 * Reports a tap as a double click when it comes under 500 ms after the last accepted tap; the
 * timestamp is static and shared by all callers.
 */
package com.pelbenor.bbs.util;

/**
 * 防止多次点击
 */

public class NotClickDoubleUtil {

    // 上次点击的时间
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // 时间差
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        // Rejected taps leave lastClickTime alone: taps at 0, 300 and 600 ms give false, true,
        // false.
        lastClickTime = time;
        return false;
    }

}
