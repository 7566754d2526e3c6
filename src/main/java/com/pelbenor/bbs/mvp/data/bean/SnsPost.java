/*
 * Post data holder. Only the like, hot and heat flags have setters, so the client can change them
 * after loading. Every other field keeps its default unless written by reflection.
 */
package com.pelbenor.bbs.mvp.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子
 */
public class SnsPost {
    private int id;
    private int userId;
    private int categoryId;
    private String title;
    private String content;
    private long createtime;
    /**
     * Empty by default, so a post created without pictures yields an empty list rather than null.
     */
    private List<String> pictures = new ArrayList<>();
    /**
     * 0：点击量 1：评论量 2：点赞量
     */
    private List<Integer> countNumShadow = new ArrayList<>();
    private SnsUserInfo snsUserInfo;
    /**
     * 当前用户是否已点赞
     */
    private boolean praise;
    /**
     * 精华
     */
    private boolean allowDigest;
    /**
     * 热帖、火帖标记，由客户端按 SnsConfig 计算
     */
    private boolean hot;
    private boolean heat;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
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

    public List<Integer> getCountNumShadow() {
        // Reading the like count needs index 2, so the list must hold three entries first; the
        // default empty list holds none.
        return countNumShadow;
    }

    public SnsUserInfo getSnsUserInfo() {
        return snsUserInfo;
    }

    public boolean isPraise() {
        return praise;
    }

    /**
     * Changes only this flag; the like count in countNumShadow is not adjusted here.
     */
    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public boolean isAllowDigest() {
        return allowDigest;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean isHeat() {
        return heat;
    }

    public void setHeat(boolean heat) {
        this.heat = heat;
    }
}
