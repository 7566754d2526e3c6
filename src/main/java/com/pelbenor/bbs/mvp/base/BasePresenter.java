/*
 * Root contract for presenters, with start() as the shared entry point.
 */
package com.pelbenor.bbs.mvp.base;

public interface BasePresenter {

    void start();
}
