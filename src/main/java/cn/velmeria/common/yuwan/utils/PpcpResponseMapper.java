/*
 * Routes incoming responses by name to static handler methods found by reflection, with optional
 * per-name rate limits. register records every public static (int, String) method of a class under
 * its method name, together with the executor to use; initQuotas sets up a sliding window of
 * arrival times for quota names. invoke counts traffic when debugging is enabled, checks the
 * window, and either calls the handler or stores the response in a bounded discard queue. Handlers
 * returning void run on the registered executor; others run on the calling thread and their
 * boolean result is returned.
 */
package cn.velmeria.common.yuwan.utils;

import android.text.TextUtils;

import cn.velmeria.common.support.perf.JniDownstreamCounter;
import cn.velmeria.common.support.perf.fx.PerformanceCounterFactory;
import cn.velmeria.common.yuwan.config.configtable.Quota;
import com.ixnoza.utils.AppLogger;
import cn.velmeria.lmkit.debug.DebugConfig;
import cn.velmeria.lmkit.utils.Combo3;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class PpcpResponseMapper {
    /**
     * Per response name: quota duration in milliseconds, allowed count, and a deque holding the
     * last count arrival times.
     */
    private static Map<String, Combo3<Integer, Integer, Deque<Long>>> sSecurityQueue = new HashMap<>();
    /**
     * Bounded to 50 entries; offer returns false when full, so later discards go unrecorded.
     */
    private static Queue<Combo3<String, Integer, String>> sDiscardQueue = new LinkedBlockingQueue<>(50);
    /**
     * Keyed by method name only, so same-named handlers from different classes overwrite each
     * other and the last register call wins.
     */
    private static Map<String, ResponseObject> sResponseMap = new HashMap<>();

    private static JniDownstreamCounter sJniDownstreamCounter = PerformanceCounterFactory.getCounters(JniDownstreamCounter.class,
            "total");

    /**
     * Methods with other modifiers or signatures are skipped; getMethods also returns inherited
     * public methods.
     */
    public static void register(Class<?> cls, ExecutorService executor) {
        Method[] methods = cls.getMethods();
        for (Method method : methods) {
            int modifiers = method.getModifiers();
            if (!(Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers))) continue;
            Class<?>[] types = method.getParameterTypes();
            if (!(types.length == 2 && types[0] == int.class && types[1] == String.class)) continue;
            String name = method.getName();
            if (DebugConfig.isEnabled()) {
                AppLogger.d("REG response method: " + cls.getSimpleName() + "." + name, false);
            }
            sResponseMap.put(name, new ResponseObject(name, cls, executor));
        }
        if (DebugConfig.isEnabled()) {
            AppLogger.d("--------------------------（#￣▽￣#）" + " --------------------------", false);
        }
    }

    /**
     * Each window starts filled with count zero timestamps, so early arrivals are compared against
     * 0 and not discarded; a name already present keeps its existing window.
     */
    public static void initQuotas(List<Quota> quotas) {
        for (Quota q : quotas) {
            if (sSecurityQueue.containsKey(q.getName())) continue;
            List<Long> times = new ArrayList<>();
            for (int i = 0; i < q.getCount(); i++) {
                times.add(0L);
            }
            sSecurityQueue.put(q.getName(), new Combo3<>(q.getDuration(), q.getCount(), new ArrayDeque<>(times)));
            if (DebugConfig.isEnabled()) {
                AppLogger.d("REG response quota: " + q.getName() + ":" + q.getCount() + ":" + q.getDuration(), false);
            }
        }
    }

    /**
     * Returns false for unknown names, discarded responses and lookup failures; otherwise it
     * returns the handler's result, or true for void handlers.
     */
    public static boolean invoke(int responseResult, String responseName, String responseText) {
        if (DebugConfig.isEnabled()) {
            JniDownstreamCounter counters = PerformanceCounterFactory.getCounters(JniDownstreamCounter.class, responseName);
            sJniDownstreamCounter.getDownstreamCount().increase();
            counters.getDownstreamCount().increase();
            if (!TextUtils.isEmpty(responseText)) {
                long bytes = responseText.getBytes().length;
                sJniDownstreamCounter.getDownstreamBytes().increaseBy(bytes);
                counters.getDownstreamBytes().increaseBy(bytes);
            }
        }
        if (sResponseMap.containsKey(responseName)) {
            boolean invoke = true;
            try {
                if (sSecurityQueue.containsKey(responseName)) {
                    // Sliding window of the last "count" arrival times; drop the response
                    // when they all fall within "duration" milliseconds.
                    Combo3<Integer, Integer, Deque<Long>> q = sSecurityQueue.get(responseName);
                    int duration = q.getV1();
                    int count = q.getV2();
                    Deque<Long> timeQueue = q.getV3();
                    // Example with count 3 and duration 1000: the deque holds arrivals 100, 400
                    // and 700; a new one at 900 makes four entries and 900 - 100 < 1000, so it is
                    // dropped. The oldest entry is then removed, keeping count entries, and
                    // discarded arrivals still occupy the window.
                    timeQueue.addLast(System.currentTimeMillis());
                    // With count 0 the deque holds only the new arrival, so it is compared with
                    // itself and dropped whenever duration is positive.
                    if (timeQueue.size() >= count && timeQueue.getLast() - timeQueue.getFirst() < duration) {
                        AppLogger.d("DISCARD response method: " + responseName, false);
                        if (DebugConfig.isEnabled()) {
                            PerformanceCounterFactory.getCounters(JniDownstreamCounter.class, responseName).getDiscardCount().increase();
                            sJniDownstreamCounter.getDiscardCount().increase();
                        }
                        invoke = false;
                        sDiscardQueue.offer(new Combo3<>(responseName, responseResult, responseText));
                    }
                    timeQueue.removeFirst();
                }
                if (invoke) {
                    return sResponseMap.get(responseName).invoke(responseResult, responseText);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            if (DebugConfig.isEnabled()) AppLogger.d("MISS response method: " + responseName, false);
        }
        return false;
    }

    /**
     * Holds only the method name and class; the Method is looked up again on every call rather
     * than kept.
     */
    private static class ResponseObject {
        private String mMethodName;
        private Class<?> mClass;
        private ExecutorService mExecutor;
        private static Class<?>[] sParameterTypes = new Class<?>[]{int.class, String.class};

        public ResponseObject(String methodName, Class<?> cls, ExecutorService executor) {
            mMethodName = methodName;
            mClass = cls;
            mExecutor = executor;
        }

        /**
         * A void return type means fire-and-forget: the call is queued on the executor and true is
         * returned before it runs.
         */
        public boolean invoke(int msgCode, String json) throws NoSuchMethodException {
            Method m = mClass.getMethod(mMethodName, sParameterTypes);
            if (m.getReturnType() == void.class) {
                invokeAsync(msgCode, json);
                return true;
            } else {
                return invokeSync(msgCode, json);
            }
        }

        public void invokeAsync(final int msgCode, final String json) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        long beg = System.currentTimeMillis();
                        mClass.getMethod(mMethodName, sParameterTypes).invoke(null, msgCode, json);
                        long cost = System.currentTimeMillis() - beg;
                        // Handlers taking more than 200 ms are logged as errors but otherwise
                        // complete normally.
                        if (cost > 200) {
                            AppLogger.e("handler response spent too much time: " + mMethodName + ", " + cost);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public boolean invokeSync(int msgCode, String json) {
            try {
                long beg = System.currentTimeMillis();
                Object result = mClass.getMethod(mMethodName, sParameterTypes).invoke(null, msgCode, json);
                long cost = System.currentTimeMillis() - beg;
                if (cost > 200) {
                    AppLogger.e("handler response spent too much time: " + mMethodName + ", " + cost);
                }
                // A null or non-boolean result, or an exception from the handler, ends in the
                // catch block and yields false.
                return (boolean) result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
