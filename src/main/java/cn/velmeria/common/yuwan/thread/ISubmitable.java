/*
 * Declares a named task-submission contract: implementers expose their executor service, plain
 * executor and task counter, and accept a runnable to run at once, after a delay, or repeatedly
 * after an initial delay.
 */
package cn.velmeria.common.yuwan.thread;

import cn.velmeria.common.support.perf.ThreadTaskCounter;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public interface ISubmitable {
    String getName();

    ExecutorService getExecutorService();

    Executor getExecutor();

    ThreadTaskCounter getCounter();

    void submit(Runnable r);

    Future submit(Runnable r, long delay, TimeUnit unit);

    Future submit(Runnable r, long initialDelay, long delay, TimeUnit unit);
}
