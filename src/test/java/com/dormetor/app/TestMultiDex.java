package com.dormetor.app;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric creates this in place of MultiDex. Fresco's SoLoader needs test mode on the JVM, and
 * Retrofit, which picks its platform by the VM's name, is told it runs on a device: there it hands
 * web replies to the main thread (on the JVM to OkHttp's threads). OkHttp keeps its JVM platform.
 */
public class TestMultiDex extends MultiDex {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        super.onCreate();
    }
}
