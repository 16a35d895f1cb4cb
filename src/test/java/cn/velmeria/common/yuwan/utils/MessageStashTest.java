/*
 * Takes MessageStash through its life. While closed, stashMessage refuses a message and leaves it
 * to the caller. Once open, it keeps copies, and can replace an earlier message with the same
 * what. unstashMessages sends them to a Handler in the order kept, and closing drops what is held.
 * The main looper is idled so the sent messages reach handleMessage.
 */
package cn.velmeria.common.yuwan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageStashTest {

    @Test
    public void keepsCopiesWhileOpenReplacesByWhatAndDrainsInOrder() {
        List<String> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what + ":" + msg.arg1);
            }
        };
        MessageStash stash = new MessageStash();
        assertFalse(stash.stashMessage(Message.obtain(null, 1, 1, 0), false)); // closed: the caller handles it

        stash.open();
        Message first = Message.obtain(null, 1, 1, 0);
        assertTrue(stash.stashMessage(first, false));
        first.arg1 = 99; // a copy was kept
        stash.stashMessage(Message.obtain(null, 2, 1, 0), false);
        stash.stashMessage(Message.obtain(null, 2, 2, 0), false);
        stash.stashMessage(Message.obtain(null, 1, 3, 0), true); // drops the earlier what 1
        // Trace: 1:1 was kept, then 2:1 and 2:2. 1:3 with replace set removed 1:1 and went to the
        // end, so three remain, in the order 2:1, 2:2, 1:3.
        assertEquals(3, stash.unstashMessages(handler));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("2:1", "2:2", "1:3"), got);
        // Draining the stash does not close it.
        assertTrue(stash.willStash());

        stash.stashMessage(Message.obtain(null, 3, 0, 0), false);
        stash.close();
        assertFalse(stash.willStash());
        // Closing dropped the message stashed just before, so nothing is sent.
        assertEquals(0, stash.unstashMessages(handler));
    }
}
