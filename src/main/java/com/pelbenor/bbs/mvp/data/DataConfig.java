/*
 * Reads configuration values by key. Both methods post the key, decode a Result envelope whose
 * content is itself a JSON string, and parse that string a second time into VersionInfo or
 * SnsConfig. getSnsConfig also saves the raw string to preferences before parsing. Any failure is
 * replaced by a new ResultCodeMode with CODE_ERROR, so the caller never sees the original code or
 * message.
 */
package com.pelbenor.bbs.mvp.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.mvp.data.bean.SnsConfig;
import com.pelbenor.bbs.mvp.data.bean.VersionInfo;
import com.pelbenor.bbs.mvp.data.inf.IDataConfig;
import com.pelbenor.bbs.util.PreferencesUtils;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.HttpUtil;
import com.pelbenor.bbs.util.http.Result;
import com.pelbenor.bbs.util.http.ResultCodeMode;

/**
 * 配置信息接口的实现
 */
public class DataConfig implements IDataConfig {

    /**
     * A plain Gson without serializeNulls, used here only for decoding.
     */
    private Gson gson;
    public DataConfig(){
        this.gson = new Gson();
    }

    @Override
    public void getVersionConfig(String key, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("key",key);
        // Unlike getSnsConfig, this call passes a full absolute address instead of a bare endpoint
        // path.
        HttpUtil.postCache("http://api.forum.example/api/config/getByKey", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<String> result = gson.fromJson(t.toString(),new TypeToken<Result<String>>(){}.getType());
                // Second decode: the envelope's content is JSON text, so the object written inside
                // that string becomes a VersionInfo.
                VersionInfo info = gson.fromJson(result.getContent(),VersionInfo.class);
                callback.success(info);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                callback.failure(new ResultCodeMode(ResultCodeMode.CODE_ERROR));
            }
        });
    }

    @Override
    public void getSnsConfig(String key, final HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("key",key);
        HttpUtil.postCache("/api/config/getByKey", params, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                Result<String> result = gson.fromJson(t.toString(),new TypeToken<Result<String>>(){}.getType());
                PreferencesUtils utils = PreferencesUtils.getInstance("bbsConfig");
                // The raw content string is stored under "snsConfig" in the "bbsConfig"
                // preferences before parsing, so the saved copy is written even if the parse that
                // follows throws.
                utils.putString(MyApp.getAppContext(),"snsConfig",result.getContent());
                SnsConfig config = gson.fromJson(result.getContent(),SnsConfig.class);
                callback.success(config);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                callback.failure(new ResultCodeMode(ResultCodeMode.CODE_ERROR));
            }
        });
    }
}
