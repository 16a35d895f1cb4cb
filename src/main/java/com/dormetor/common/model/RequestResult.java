/*
 * Holds the outcome of one network request: a success flag, payload, message, server status string
 * and any extra data, filled in through setters and read back through getters.
 */
package com.dormetor.common.model;

/**
 * 网络请求的结果集
 */
public class RequestResult<T> {
    /**
     * Defaults to false, so a result whose flag is never set reads as failed.
     */
    private boolean success;
    private T data;
    private String msg;
    /**
     * 附带的其他数据（验证码、token等）
     */
    private Object extras;
    /**
     * 接口返回的status
     */
    private String status;
    /**
     * Has a getter but no setter in this class.
     */
    private int pageCount;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getExtras() {
        return extras;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPageCount() {
        return pageCount;
    }
}
