/*
 * Holds three strings of version information, current, x and url, in public fields. Each has a
 * plain getter and setter, and none of them is checked.
 */
package com.pelbenor.bbs.mvp.data.bean;

/**
 * 版本信息
 */

public class VersionInfo {
    public String current;
    public String x;
    public String url;

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
