/*
 * Holds just the status code of a response, so the status can be read without knowing the
 * content's type.
 */
package com.pelbenor.bbs.util.http;

/**
 * 只读取返回数据中的状态码
 */
public class ResultInterceptor {
    private int status;

    public int getStatus() {
        return status;
    }
}
