/*
 * Sends synthetic touch events to QuickLocateListView and records its listener calls. A letter is
 * reported only when the touched row changes. Press and release have their own callbacks, and a
 * touch outside the bar reports no letter.
 */
package cn.velmeria.lmkit.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickLocateListViewTest {

    private static void touch(QuickLocateListView view, int action, float y) {
        // Builds a one-pointer event at x 10, with down time, event time and meta state all 0, and
        // recycles it after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void reportsEachNewLetterThePressAndTheRelease() {
        QuickLocateListView view = new QuickLocateListView(RuntimeEnvironment.getApplication());
        // Rows are 20 px high. So y 100 is row 5, reported as E. y 110 stays in row 5, and y 5 is
        // row 0, reported as ★.
        view.layout(0, 0, 40, 560); // 28 entries of 20 px
        List<String> calls = new ArrayList<>();
        view.setOnTouchingLetterChangedListener(new QuickLocateListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                calls.add(letter);
            }

            @Override
            public void onTouchingActionDown() {
                calls.add("down");
            }

            @Override
            public void onTouchingLetterOver() {
                calls.add("over");
            }
        });

        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 110); // same row: nothing
        touch(view, MotionEvent.ACTION_MOVE, 5);
        touch(view, MotionEvent.ACTION_MOVE, 600); // below the bar: nothing
        touch(view, MotionEvent.ACTION_UP, 600);
        touch(view, MotionEvent.ACTION_DOWN, 5); // after the release a new press on the same row fires again
        // On a press the letter is reported before the down callback. The release after a move
        // below the bar still calls over.
        assertEquals(Arrays.asList("E", "down", "★", "over", "★", "down"), calls);
    }
}
