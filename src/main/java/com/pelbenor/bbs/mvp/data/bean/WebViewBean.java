/*
 * Immutable title and address pair, set once in the constructor. It is Serializable, so it can be
 * passed as one Intent extra.
 */
package com.pelbenor.bbs.mvp.data.bean;

import java.io.Serializable;

/**
 * WebActivity 的标题和地址
 */
public class WebViewBean implements Serializable {
    private String title;
    private String url;

    public WebViewBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
