/*
 * Immutable holder for three values of possibly different types, read back by position through
 * getV1, getV2 and getV3.
 */
package cn.velmeria.lmkit.utils;

/**
 * 三个值的组合
 */
public class Combo3<A, B, C> {
    private final A mV1;
    private final B mV2;
    private final C mV3;

    public Combo3(A v1, B v2, C v3) {
        mV1 = v1;
        mV2 = v2;
        mV3 = v3;
    }

    public A getV1() {
        return mV1;
    }

    public B getV2() {
        return mV2;
    }

    public C getV3() {
        return mV3;
    }
}
