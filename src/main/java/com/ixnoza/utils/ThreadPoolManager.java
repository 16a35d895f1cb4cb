/*
 * Gives shared access to one fixed pool of five threads, created lazily through a holder class on
 * the first getInstance call.
 */
package com.ixnoza.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池	单例
 */
public class ThreadPoolManager {

    private static final int  threadCount    = Runtime.getRuntime().availableProcessors() * 3 + 2;

    /**
     * The JVM initialises this holder only when it is first referenced, so the pool is built once
     * without explicit locking.
     */
    private static class SingleHolder {
        private static ExecutorService executorService = Executors.newFixedThreadPool(5) ;
    }

    public static ExecutorService getInstance() {
        return SingleHolder.executorService;
    }

}
