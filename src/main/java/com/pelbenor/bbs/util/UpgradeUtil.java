/*
 * Compares the version info stored as JSON under "versionInfo" in the bbsConfig preferences with
 * the installed version code. When the stored one is newer, it shows a dialog whose confirm button
 * opens the info's URL with ACTION_VIEW.
 */
package com.pelbenor.bbs.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.pelbenor.bbs.mvp.data.bean.VersionInfo;

/**
 * 版本更新：读取启动页保存的版本信息，有新版本时提示下载
 */
public class UpgradeUtil {
    private Activity activity;

    public UpgradeUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * current 为最新版本号，大于当前安装的版本号时弹出更新提示，确定后用浏览器打开下载地址
     */
    public void checkUpgrade() {
        String json = PreferencesUtils.getInstance("bbsConfig").getString(activity, "versionInfo");
        if (json == null)
            return;
        final VersionInfo info = new Gson().fromJson(json, VersionInfo.class);
        // current must be a numeric string, since parseDouble throws on other text. For example
        // "12" gives 12.0, which is above an installed code of 11, so the dialog shows; "11"
        // returns quietly.
        if (info.getCurrent() == null
                || Double.parseDouble(info.getCurrent()) <= CommonUtil.getVersionCode(activity))
            return;
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("有新版本可以更新，是否立即下载？")
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()))))
                .setNegativeButton("以后再说", null)
                .show();
    }
}
