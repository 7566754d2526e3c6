/*
 * Root contract for views, giving each presenter one way to show a text message.
 */
package com.pelbenor.bbs.mvp.base;

public interface BaseView {

    void showMsg(String msg);
}
