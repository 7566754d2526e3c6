/*
 * Data holder for a forum section, with a getter and setter for every field. It is Serializable,
 * so a whole category can travel as one Intent or Bundle extra.
 */
package com.pelbenor.bbs.mvp.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目
 */
public class SnsCategory implements Serializable {
    /**
     * Fields that are never set keep Java defaults: 0, false or null. countNumShadow is the
     * exception and starts as an empty list.
     */
    private int id;
    private int parentId;
    private String title;
    private String catImg;
    private String description;
    /**
     * Starts empty, so a fresh object returns a non-null list. setCountNumShadow accepts any list,
     * null included, and replaces this one rather than copying it.
     */
    private List<Integer> countNumShadow = new ArrayList<>();
    private boolean allowStick;
    private String lastReplyNickname;
    private long lastReplyTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCatImg() {
        return catImg;
    }

    public void setCatImg(String catImg) {
        this.catImg = catImg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so callers that add to it change this category.
     */
    public List<Integer> getCountNumShadow() {
        return countNumShadow;
    }

    public void setCountNumShadow(List<Integer> countNumShadow) {
        this.countNumShadow = countNumShadow;
    }

    public boolean isAllowStick() {
        return allowStick;
    }

    public void setAllowStick(boolean allowStick) {
        this.allowStick = allowStick;
    }

    public String getLastReplyNickname() {
        return lastReplyNickname;
    }

    public void setLastReplyNickname(String lastReplyNickname) {
        this.lastReplyNickname = lastReplyNickname;
    }

    public long getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(long lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }
}
