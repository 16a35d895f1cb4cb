/*
 * Carries a status code fixed at construction, such as CLOSE_UI or RET_SUCCESS, plus an optional
 * payload of type T that is set afterwards and stays null until then.
 */
package com.dormetor.common.model;

/**
 * EventBus传递的消息
 */
public class MessageEvent<T> {
    /**
     * 关闭界面
     */
    public static final int CLOSE_UI = 0;
    /**
     * 操作成功（data带回结果）
     */
    public static final int RET_SUCCESS = 1;

    private int statuId;
    private T data;

    public MessageEvent(int statuId) {
        this.statuId = statuId;
    }

    public int getStatuId() {
        return statuId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
