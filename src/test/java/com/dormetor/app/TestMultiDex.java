package com.dormetor.app;

import com.facebook.soloader.SoLoader;

/** Robolectric creates this in place of MultiDex: Fresco's SoLoader needs test mode on the JVM. */
public class TestMultiDex extends MultiDex {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
