/*
 * Response envelope holding a status, a message and a typed payload. The two-argument constructor
 * leaves data null for a result that has only a status and a message.
 */
package com.dormetor.common.model;

/**
 * 接口返回的通用数据：状态、消息和数据
 */
public class CommonRequestModel<T> {
    private int status;
    private String msg;
    private T data;

    public CommonRequestModel() {
    }

    public CommonRequestModel(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
