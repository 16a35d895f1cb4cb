/*
 * Keeps three separate counters for responses passed from native code to Java: how many arrived,
 * their total bytes, and how many were dropped. Each getter returns the same Counter for the whole
 * life of the object, and callers add to it directly.
 */
package cn.velmeria.common.support.perf;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 下行（native到java）响应的性能计数：条数、字节数、被丢弃条数
 */
public class JniDownstreamCounter {
    private final Counter mDownstreamCount = new Counter();
    private final Counter mDownstreamBytes = new Counter();
    private final Counter mDiscardCount = new Counter();

    public Counter getDownstreamCount() {
        return mDownstreamCount;
    }

    public Counter getDownstreamBytes() {
        return mDownstreamBytes;
    }

    public Counter getDiscardCount() {
        return mDiscardCount;
    }

    public static class Counter {
        /**
         * Updated only with atomic operations, so concurrent calls from several threads are not
         * lost.
         */
        private final AtomicLong mValue = new AtomicLong();

        public void increase() {
            mValue.incrementAndGet();
        }

        public void increaseBy(long delta) {
            mValue.addAndGet(delta);
        }
    }
}
