/*
 * Checks M1OptActivity with a HardwareOpt reader that is installed in MultiDex.mHardwareOpt before
 * the activity is built. The manual path opens the input box, refuses an empty confirm with a
 * prompt toast and keeps the screen open. The card path presents PayCardInfo objects to the
 * reader, then expects a toast and the screen to finish.
 */
package com.dormetor.cardhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dormetor.R;
import com.dormetor.app.MultiDex;
import com.sunmi.payservice.hardware.aidl.HardwareOpt;
import com.sunmi.payservice.hardware.aidl.bean.PayCardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** M1OptActivity: a card put on the POS reader while the screen waits, and the manual entry box. */
@RunWith(RobolectricTestRunner.class)
public class M1OptActivityTest {

    @Test
    public void detectsTheCardOrTakesTheNumberByHand() {
        HardwareOpt reader = new HardwareOpt();
        // This must happen before buildActivity, since the screen uses the reader while it waits
        // for a card.
        MultiDex.mHardwareOpt = reader;
        M1OptActivity screen = Robolectric.buildActivity(M1OptActivity.class).setup().get();
        screen.findViewById(R.id.head_input).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.head_input_box).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.head_input).getVisibility());
        // Confirming while the box is still empty only shows the prompt toast.
        screen.findViewById(R.id.head_sure).performClick();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // block 8 (sector 2, key "dcba20") holds the id as the low digits of its first 10 bytes
        PayCardInfo card = new PayCardInfo(8);
        card.keyA[2] = "dcba20".getBytes();
        card.blocks[8] = new byte[]{0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x30, 0, 0, 0, 0, 0, 0};
        // The screen is already waiting, so presenting the card completes the read. The toast
        // joins the success text with the ten digits stored in block 8.
        reader.present(card);
        assertEquals("读卡成功1234567890", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // This type-1 card is presented before the second screen exists. The new screen handles it
        // during setup, toasts the magnetic-card text and finishes at once.
        MultiDex.mHardwareOpt.present(new PayCardInfo(1));
        M1OptActivity magnetic = Robolectric.buildActivity(M1OptActivity.class).setup().get();
        assertEquals("是磁卡", ShadowToast.getTextOfLatestToast());
        assertTrue(magnetic.isFinishing());
    }
}
