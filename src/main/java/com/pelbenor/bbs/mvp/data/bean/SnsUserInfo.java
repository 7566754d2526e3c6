/*
 * Read-only author summary. An unset sex reads false, so missing data looks the same as a user who
 * is not male.
 */
package com.pelbenor.bbs.mvp.data.bean;

/**
 * 帖子、评论、回复、点赞中的用户信息
 */
public class SnsUserInfo {
    private String nickname;
    private String headImg;
    /**
     * true：男
     */
    private boolean sex;

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public boolean isSex() {
        return sex;
    }
}
