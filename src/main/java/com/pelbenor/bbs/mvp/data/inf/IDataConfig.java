package com.pelbenor.bbs.mvp.data.inf;

import com.pelbenor.bbs.util.http.HttpCallback;

/**
 * Both calls take a config key from the caller and report through the callback.
 */
public interface IDataConfig {
    void getVersionConfig(final String key, HttpCallback callback);//版本更新
    void getSnsConfig(String key, HttpCallback callback); //配置信息
}
