/*
 * Puts TimerText in a set-up activity and waits in real time for its once-a-second ticks. The
 * tests check a countdown with prefix and suffix, an upward count that stops at the maximum, and
 * that a second start call does not make it tick faster. Once the count ends, getTimer returns
 * null.
 */
package cn.velmeria.lmkit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dormetor.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerTextTest {

    /**
     * Sets the view as the content of a fully set-up activity.
     */
    private TimerText attached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimerText timer = new TimerText(activity);
        activity.setContentView(timer);
        return timer;
    }

    @Test
    public void countsDownOnceASecondToZeroLikeTheVerificationButton() throws Exception {
        TimerText timer = attached();
        List<Integer> ticks = new ArrayList<>();
        int[] reached = {-1};
        timer.setFormat(TimerText.FORMAT_TYPE_5);
        timer.setOrder(TimerText.DESC);
        timer.setOnGetCurrentListener((current, max) -> ticks.add(current));
        timer.setOnReachMax(duration -> reached[0] = duration);
        timer.setFix("重新获取(", ")");
        timer.start();
        // Setting 2 after start makes the count begin at 2, and the text shows it straight away.
        timer.setCurrentDuration(2);
        assertEquals("重新获取(2)", timer.getText().toString());

        // Backend.waitFor idles the main looper every 20 ms until the listener reports 0. It gives
        // up with an AssertionError after 10 s.
        Backend.waitFor(() -> reached[0] == 0);
        // Counting down from 2 reports 1, then 0. The start value itself is not reported.
        assertEquals(Arrays.asList(1, 0), ticks);
        assertEquals("重新获取(0)", timer.getText().toString());
        assertNull(timer.getTimer());
    }

    @Test
    public void countsUpToTheMaximumThenStops() throws Exception {
        TimerText timer = attached();
        List<Integer> ticks = new ArrayList<>();
        int[] reached = {-1};
        timer.setOrder(TimerText.ASC);
        timer.setMaxDuration(2);
        timer.setOnGetCurrentListener((current, max) -> ticks.add(current));
        timer.setOnReachMax(duration -> reached[0] = duration);
        timer.start();

        Backend.waitFor(() -> reached[0] == 2);
        assertEquals(Arrays.asList(1, 2), ticks);
        // With no format set, the seconds show as two digits followed by a double quote.
        assertEquals("02\"", timer.getText().toString());
        assertNull(timer.getTimer());
    }

    @Test
    public void startedTwiceStillCountsOnceASecondAndNoFixShowsNoNull() throws Exception {
        TimerText timer = attached();
        List<Integer> ticks = new ArrayList<>();
        timer.setFormat(TimerText.FORMAT_TYPE_4);
        timer.setOrder(TimerText.ASC);
        timer.setMaxDuration(2);
        timer.setOnGetCurrentListener((current, max) -> ticks.add(current));
        long begin = System.currentTimeMillis();
        timer.start();
        timer.start();

        Backend.waitFor(() -> timer.getTimer() == null);
        // Two ticks one second apart need about two seconds. The 1900 ms bound leaves slack, yet
        // an extra timer would finish sooner.
        assertTrue(System.currentTimeMillis() - begin >= 1900);
        assertEquals(Arrays.asList(1, 2), ticks);
        assertEquals("00:00:02", timer.getText().toString());
    }
}
