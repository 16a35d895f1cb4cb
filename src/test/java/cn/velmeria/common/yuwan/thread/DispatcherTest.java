/*
 * Checks that Dispatcher.runOnUiThread queues work sent from a background thread on the main
 * looper and runs work at once when it is called on the main thread.
 */
package cn.velmeria.common.yuwan.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    @Test
    public void workFromAnotherThreadRunsOnTheMainThread() throws Exception {
        final List<Thread> ranOn = Collections.synchronizedList(new ArrayList<Thread>());
        Thread worker = new Thread(() -> Dispatcher.runOnUiThread(() -> ranOn.add(Thread.currentThread())));
        worker.start();
        worker.join();
        // Robolectric keeps the main looper paused, so the posted task has not run yet even though
        // the worker thread has ended.
        assertTrue(ranOn.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), ranOn);

        // 已在主线程上：立即执行
        Dispatcher.runOnUiThread(() -> ranOn.add(Thread.currentThread()));
        assertEquals(2, ranOn.size());
    }
}
