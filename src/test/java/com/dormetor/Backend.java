package com.dormetor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnoza.net.OkHttpFactory;
import com.ixnoza.utils.UserSetting;

import java.util.function.BooleanSupplier;

import stubs.server.ShopServer;

/** Test helper: the backend stand-in on loopback, reached through the JVM's proxy settings. */
public final class Backend {
    private static ShopServer server;

    /** Starts the stand-in once per JVM and points the app's plain-http server entry 1 at it. */
    public static synchronized ShopServer start() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        UserSetting.setServcerIndex(1);
        return server;
    }

    /** Waits until every web call sent so far has been answered and its reply handled. */
    public static void settle() throws InterruptedException {
        okhttp3.Dispatcher calls = OkHttpFactory.INSTANCE.getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: web replies are posted to it from OkHttp. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
