/*
 * Fetches categories under a parent id with a stick filter, via callback.
 */
package com.pelbenor.bbs.mvp.data.inf;

import com.pelbenor.bbs.util.http.HttpCallback;

public interface ICategoryApi {
    void getList(int parentId, String stick, HttpCallback callback);
}
