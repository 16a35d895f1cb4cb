package cn.velmeria.common.support.perf;

/**
 * 线程任务计数（ISubmitable.getCounter的返回类型）
 */
public class ThreadTaskCounter {
}
