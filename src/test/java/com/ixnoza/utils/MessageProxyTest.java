package com.ixnoza.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageProxyTest {

    private final List<String> mGot = new ArrayList<>();

    private Handler handler(final String name) {
        return new Handler(Looper.getMainLooper(), msg -> mGot.add(name + msg.what));
    }

    private List<String> send(int messageId) {
        mGot.clear();
        MessageProxy.sendEmptyMessage(messageId);
        shadowOf(Looper.getMainLooper()).idle();
        return mGot;
    }

    @Test
    public void messageReachesExactlyItsHandlersAndNoneAfterUnregister() {
        Handler a = handler("a");
        Handler b = handler("b");
        Handler c = handler("c");
        MessageProxy.register(901, a);
        MessageProxy.register(901, b);
        MessageProxy.register(902, c);

        assertEquals(Arrays.asList("a901", "b901"), send(901));
        assertEquals(Collections.singletonList("c902"), send(902));

        MessageProxy.unregister(901, a);
        assertEquals(Collections.singletonList("b901"), send(901));
        MessageProxy.unregister(901, b);
        MessageProxy.unregister(902, c);
        assertEquals(Collections.emptyList(), send(901));
        assertEquals(Collections.emptyList(), send(902));
        // 没有注册过的id
        assertEquals(Collections.emptyList(), send(903));
    }
}
