package com.pelbenor.bbs.mvp.data.inf;

import com.pelbenor.bbs.util.http.HttpCallback;

/**
 * Both calls take the full request address from the caller and report through the callback.
 */
public interface IDataConfig {
    void getVersionConfig(final String url, HttpCallback callback);//版本更新
    void getSnsConfig(String url, HttpCallback callback); //配置信息
}
