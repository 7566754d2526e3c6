/*
 * Pairs an int status with a loosely typed value; subscribers must cast getValue according to the
 * status.
 */
package com.pelbenor.bbs.eventbus;

/**
 * 用户信息更新通知，value 为 String、Integer 或 Boolean
 */
public class UpdateStatusEvent {
    private int status;
    private Object value;

    public UpdateStatusEvent(int status, Object value) {
        this.status = status;
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public Object getValue() {
        return value;
    }
}
