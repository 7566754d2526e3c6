package com.pelbenor.bbs.util.http;

/**
 * 接口返回数据 {"status": 0, "content": ...}，由 Gson 解析
 */
public class Result<T> {
    private int status;
    private T content;

    public T getContent() {
        return content;
    }
}
