/*
 * Checks how PpcpResponseMapper finds a static method of a registered class by name. Boolean
 * handlers run on the caller's thread and their result is returned. Void handlers run on the given
 * executor, and invoke still returns true. Instance methods and unknown names give false. The
 * second test sets a quota on one method and checks that it caps calls within a time window.
 */
package cn.velmeria.common.yuwan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.velmeria.common.yuwan.config.configtable.Quota;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PpcpResponseMapperTest {

    /**
     * Every handler writes to one static list shared by both tests, so each test clears it first.
     * It is a CopyOnWriteArrayList because the void handler appends from the executor thread.
     */
    public static class Handlers {
        static final List<String> calls = new CopyOnWriteArrayList<>();

        public static boolean onMapperSync(int result, String json) {
            calls.add("sync " + result + json);
            return result == 1;
        }

        public static void onMapperAsync(int result, String json) {
            calls.add("async " + result + json);
        }

        public static boolean onMapperQuota(int result, String json) {
            calls.add("quota");
            return true;
        }

        /**
         * Not static, and invoke returns false for it below.
         */
        public boolean onMapperInstance(int result, String json) {
            return true;
        }
    }

    @Test
    public void routesByNameSyncOnTheCallerAndVoidOnTheExecutor() throws Exception {
        Handlers.calls.clear();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        PpcpResponseMapper.register(Handlers.class, executor);

        assertTrue(PpcpResponseMapper.invoke(1, "onMapperSync", "{a}"));
        assertTrue(PpcpResponseMapper.invoke(5, "onMapperAsync", "{c}"));
        assertFalse(PpcpResponseMapper.invoke(1, "onMapperInstance", ""));
        assertFalse(PpcpResponseMapper.invoke(1, "onMapperUnknown", ""));
        // Shutting down and awaiting the executor makes sure the void handler has run before the
        // list is checked.
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("sync 1{a}", "async 5{c}"), Handlers.calls);
    }

    @Test
    public void aQuotaLetsCountResponsesThroughPerWindowAndDropsTheRest() throws Exception {
        Handlers.calls.clear();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        PpcpResponseMapper.register(Handlers.class, executor);
        PpcpResponseMapper.initQuotas(Collections.singletonList(new Quota("onMapperQuota", 2, 2000)));

        assertTrue(PpcpResponseMapper.invoke(1, "onMapperQuota", ""));
        assertTrue(PpcpResponseMapper.invoke(1, "onMapperQuota", ""));
        // The quota allows 2 calls per 2000 ms, so a third call inside the window never reaches
        // the handler, and invoke returns false.
        assertFalse(PpcpResponseMapper.invoke(1, "onMapperQuota", ""));
        assertEquals(2, Handlers.calls.size());

        Thread.sleep(2100); // the two allowed ones have left the window
        assertTrue(PpcpResponseMapper.invoke(1, "onMapperQuota", ""));
        assertEquals(3, Handlers.calls.size());
        executor.shutdown();
    }
}
