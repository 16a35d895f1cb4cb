/*
 * Callback that receives a request's result of type T.
 */
package com.dormetor.common.interfaces;

/**
 * 网络请求结果回调
 */
public interface OnRequestListener<T> {
    void onComplete(T result);
}
