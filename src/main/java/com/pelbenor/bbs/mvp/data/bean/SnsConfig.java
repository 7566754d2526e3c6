/*
 * Holds two integer settings in public fields, each with a getter and setter; nothing here checks
 * or derives either value.
 */
package com.pelbenor.bbs.mvp.data.bean;

public class SnsConfig {
    public int heatSnsPost;
    public int hotSnsPost;

    public int getHeatSnsPost() {
        return heatSnsPost;
    }

    public void setHeatSnsPost(int heatSnsPost) {
        this.heatSnsPost = heatSnsPost;
    }

    public int getHotSnsPost() {
        return hotSnsPost;
    }

    public void setHotSnsPost(int hotSnsPost) {
        this.hotSnsPost = hotSnsPost;
    }
}
