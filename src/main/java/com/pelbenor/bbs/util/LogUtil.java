/*
 * Writes info-level logcat messages only when MyApp.IS_RELEASE is false, so release builds log
 * nothing; the three-argument form logs request parameters and result under the API name as tag.
 */
package com.pelbenor.bbs.util;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.pelbenor.bbs.app.MyApp;

public class LogUtil {
    public static void i(String info) {
        if (!MyApp.IS_RELEASE) {
            Log.i("", info);
        }
    }

    public static void i(String tag, String info) {
        if (!MyApp.IS_RELEASE) {
            Log.i(tag, info);
        }
    }

    public static void i(String api, RequestParams params, String result) {
        if (!MyApp.IS_RELEASE) {
            Log.i(api, "参数：" + params + "\n结果：" + result);
        }
    }

}
