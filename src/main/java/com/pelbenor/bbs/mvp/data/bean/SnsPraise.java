/*
 * Read-only record of one like on a post: the post, its title, the time and who liked it. It has
 * no setters or constructor.
 */
package com.pelbenor.bbs.mvp.data.bean;

/**
 * 帖子点赞消息
 */
public class SnsPraise {
    private int postId;
    private String postTitle;
    private long createtime;
    private SnsUserInfo snsUserInfo;

    public int getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public long getCreatetime() {
        return createtime;
    }

    public SnsUserInfo getSnsUserInfo() {
        return snsUserInfo;
    }
}
