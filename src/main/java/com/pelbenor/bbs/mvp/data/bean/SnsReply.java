/*
 * Read-only reply linked by id to both its comment and its post. It carries the quoted target's
 * nickname and text for display, and fields stay at their defaults unless written by reflection.
 */
package com.pelbenor.bbs.mvp.data.bean;

/**
 * 评论的回复
 */
public class SnsReply {
    private int id;
    private int commentId;
    private int userId;
    private int postId;
    private String content;
    private long createtime;
    /**
     * 被回复用户的昵称
     */
    private String replyNickname;
    /**
     * 被回复的内容
     */
    private String replyTitle;
    /**
     * Null unless set, so check it before reading the author's name or avatar.
     */
    private SnsUserInfo snsUserInfo;

    public int getId() {
        return id;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getUserId() {
        return userId;
    }

    public int getPostId() {
        return postId;
    }

    public String getContent() {
        return content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getReplyNickname() {
        return replyNickname;
    }

    public String getReplyTitle() {
        return replyTitle;
    }

    public SnsUserInfo getSnsUserInfo() {
        return snsUserInfo;
    }
}
