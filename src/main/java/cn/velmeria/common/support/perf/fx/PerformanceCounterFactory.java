/*
 * Caches one counter object per class and name pair, and builds it on the first request through
 * the class's no-argument constructor.
 */
package cn.velmeria.common.support.perf.fx;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能计数器工厂：每个计数器类型和名称只创建一个实例
 */
public class PerformanceCounterFactory {
    private static final Map<String, Object> sCounters = new HashMap<>();

    /**
     * Synchronized on the class, so two threads that ask for the same key at once get the same
     * instance.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getCounters(Class<T> cls, String name) {
        // For example, JniDownstreamCounter.class with "jni" gives the key
        // "cn.velmeria.common.support.perf.JniDownstreamCounter#jni".
        String key = cls.getName() + "#" + name;
        Object counters = sCounters.get(key);
        if (counters == null) {
            try {
                counters = cls.newInstance();
            } catch (Exception e) {
                // A class without an accessible no-argument constructor ends up here.
                throw new IllegalArgumentException(cls.getName(), e);
            }
            sCounters.put(key, counters);
        }
        return (T) counters;
    }
}
