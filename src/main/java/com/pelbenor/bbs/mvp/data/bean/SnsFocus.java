/*
 * Read-only follow/follower row with no setters or constructor, so its fields keep their defaults
 * unless written by reflection.
 */
package com.pelbenor.bbs.mvp.data.bean;

/**
 * 关注/粉丝列表项，fromUserId 关注了 toUserId，昵称头像等为列表中另一方用户
 */
public class SnsFocus {
    private int fromUserId;
    private int toUserId;
    private String nickname;
    private String headImg;
    private boolean sex;
    /**
     * 1：关注数 2：粉丝数
     */
    private int[] snsCountNum;
    /**
     * 是否互相关注
     */
    private boolean bothState;

    public int getFromUserId() {
        return fromUserId;
    }

    public int getToUserId() {
        return toUserId;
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

    /**
     * Returns the array itself, which may be null. Index 2 is read as followers, so the array
     * needs at least three entries.
     */
    public int[] getSnsCountNum() {
        return snsCountNum;
    }

    public boolean isBothState() {
        return bothState;
    }
}
