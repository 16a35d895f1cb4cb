package cn.velmeria.common.yuwan.base.model;

/**
 * 异步结果回调的类型（UserCardManager把它原样交给其委托）
 */
public interface Callback<T> {
}
