/*
 * Moves work onto the Android main thread.
 */
package cn.velmeria.common.yuwan.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程切换：把任务交给主线程执行
 */
public class Dispatcher {

    /**
     * 在主线程上调用时立即执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        // If the current thread's Looper is the main one, the caller is already on the UI thread
        // and the task runs before this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
