package com.pelbenor.bbs.mvp.data.inf;

import com.pelbenor.bbs.util.http.HttpCallback;

/**
 * Every method works on another user given by userId, and results arrive only through the
 * callback.
 */
public interface ISnsFocus {
    void getFocusListCount(int userId, HttpCallback callback);
    void getFansListCount(int userId, HttpCallback callback);

    /**
     * Lists take an orderby string, not a page number.
     */
    void getFocusList(int userId, String orderby, HttpCallback callback); //获取关注列表
    void getFansList(int userId, String orderby, HttpCallback callback); //获取粉丝列表
    void isFocus(int userId, HttpCallback callback); //是否已关注
    void addFocus(int userId, HttpCallback callback); //添加关注
    void cancelFocus(int userId, HttpCallback callback); //取消关注
}
