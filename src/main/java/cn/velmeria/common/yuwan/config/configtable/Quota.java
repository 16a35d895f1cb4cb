/*
 * Value object for one rate quota from the config table, fixed at construction.
 */
package cn.velmeria.common.yuwan.config.configtable;

/**
 * 配置表中的频率配额：名为name的响应在duration毫秒内最多count个
 */
public class Quota {
    private String mName;
    private int mCount;
    /**
     * The class comment gives this window in milliseconds, so count 10 with duration 1000 allows
     * ten per second.
     */
    private int mDuration;

    public Quota(String name, int count, int duration) {
        mName = name;
        mCount = count;
        mDuration = duration;
    }

    public String getName() {
        return mName;
    }

    public int getCount() {
        return mCount;
    }

    public int getDuration() {
        return mDuration;
    }
}
