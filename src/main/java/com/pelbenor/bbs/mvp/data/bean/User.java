/*
 * Mutable, Serializable record of the signed-in account. Every field has a getter and a setter, so
 * screens can edit one and pass it as a single Intent or Bundle extra. Subscribers that receive it
 * as a login event should test getId before reading the other fields.
 */
package com.pelbenor.bbs.mvp.data.bean;

import java.io.Serializable;

/**
 * 登录用户，也作为登录状态变化的 EventBus 事件（id 为 0 表示已退出）
 */
public class User implements Serializable {
    /**
     * 0 is also the int default, so a freshly constructed User already reads as signed out.
     */
    private int id;
    private String nickName;
    private boolean sex;
    private String headImg;
    private String mobile;
    /**
     * Not transient, so it is written out along with the other fields whenever the object is
     * serialised.
     */
    private String token;
    private long crDateTime;
    private long birthday;
    private String constellation;
    private String emotion;
    private boolean invisible;
    private String level;
    /**
     * setAddress stores the caller's array, not a copy, so later changes to that array show here
     * too.
     */
    private String[] address;
    private String signature;

    /**
     * Compare this with 0 to tell a signed-in user from the signed-out state; no other field marks
     * it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isSex() {
        return sex;
    }

    public void setSex(boolean sex) {
        this.sex = sex;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getCrDateTime() {
        return crDateTime;
    }

    public void setCrDateTime(long crDateTime) {
        this.crDateTime = crDateTime;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String[] getAddress() {
        return address;
    }

    public void setAddress(String[] address) {
        this.address = address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
