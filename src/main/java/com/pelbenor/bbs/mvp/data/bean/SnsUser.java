/*
 * Read-only public profile of another user, including address parts and counters. With no setters,
 * it holds the data exactly as received.
 */
package com.pelbenor.bbs.mvp.data.bean;

/**
 * 社区用户资料
 */
public class SnsUser {
    private int id;
    private String nickname;
    private String headImg;
    private boolean sex;
    private long birthday;
    private String constellation;
    private String emotion;
    private String hobby;
    private String[] address;
    private String signature;
    /**
     * 2：粉丝数
     */
    private int[] snsCountNum;
    /**
     * 大于 0 表示已关注
     */
    private int toUserId;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public boolean isSex() {
        return sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getEmotion() {
        return emotion;
    }

    public String getHobby() {
        return hobby;
    }

    /**
     * Returns the array itself, not a copy; it is null when unset.
     */
    public String[] getAddress() {
        return address;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Reading the follower count needs index 2, so the array must have at least three entries.
     */
    public int[] getSnsCountNum() {
        return snsCountNum;
    }

    /**
     * Test with > 0, not != 0; zero and negative values both mean not followed.
     */
    public int getToUserId() {
        return toUserId;
    }
}
