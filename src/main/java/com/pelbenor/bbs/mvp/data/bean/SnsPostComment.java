/*
 * Comment data holder with the author summary, pictures and nested replies. Only the current
 * user's like flag and like count have setters, so a like can be shown locally without reloading.
 */
package com.pelbenor.bbs.mvp.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子评论
 */
public class SnsPostComment {
    private int id;
    private int userId;
    private int postId;
    private String postTitle;
    private String content;
    private long createtime;
    private List<String> pictures = new ArrayList<>();
    /**
     * 当前用户是否已点赞该评论
     */
    private boolean praise;
    /**
     * Like count for this comment. setPraise does not touch it, so a toggle must update both.
     */
    private int enjoyNumShadow;
    private SnsUserInfo snsUserInfo;
    /**
     * Has no initialiser, unlike pictures, so getSnsReplies returns null when no replies were set;
     * check it before iterating.
     */
    private List<SnsReply> snsReplies;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getContent() {
        return content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public int getEnjoyNumShadow() {
        return enjoyNumShadow;
    }

    public void setEnjoyNumShadow(int enjoyNumShadow) {
        this.enjoyNumShadow = enjoyNumShadow;
    }

    public SnsUserInfo getSnsUserInfo() {
        return snsUserInfo;
    }

    public List<SnsReply> getSnsReplies() {
        return snsReplies;
    }
}
