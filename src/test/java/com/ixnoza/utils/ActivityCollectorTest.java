package com.ixnoza.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityCollectorTest {

    @Test
    public void finishAllFinishesEveryAddedActivity() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        Activity closed = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCollector.addActivity(first);
        ActivityCollector.addActivity(second);
        ActivityCollector.addActivity(closed);
        ActivityCollector.removeActivity(closed);

        ActivityCollector.finishAll();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(closed.isFinishing());
    }
}
