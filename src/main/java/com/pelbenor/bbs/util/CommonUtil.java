/*
 * Stateless helpers for connectivity, dp-to-pixel conversion, hiding the keyboard, checks on
 * phone, password and code input, display-length counting, version lookup and phone masking.
 */
package com.pelbenor.bbs.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 是否有可用网络
     */
    public static boolean isNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. 10dp at density 1.5 is 15.5,
        // giving 15, and at density 2.625 it is 26.75, giving 26.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 隐藏软键盘
     */
    public static void hiddenSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it does not depend on which view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean checkMobile(String mobile) {
        // matches needs the whole string to fit, so exactly 11 digits with a leading 1 pass and 12
        // digits fail.
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }

    /**
     * 6-20 位密码
     */
    public static boolean checkPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /**
     * 5 位验证码
     */
    public static boolean checkVerifyCode(String verifyCode) {
        return verifyCode != null && verifyCode.length() == 5;
    }

    /**
     * 字符长度，中文（非 ASCII）字符算 2 个
     */
    public static int length(String value) {
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            // Any char below 128 counts as 1 and every other char as 2, so "ab中" gives 4.
            length += value.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /**
     * 当前安装的版本号，读取失败时为 -1
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the package manager can't find this app's own package name.
            return -1;
        }
    }

    /**
     * 手机号中间四位隐藏，如 138****0000；不是 11 位时原样返回
     */
    public static String mobileFormat(String mobile) {
        if (mobile == null || mobile.length() != 11)
            return mobile;
        // Keeps the first three and last four digits: 13812345678 becomes 138****5678.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
