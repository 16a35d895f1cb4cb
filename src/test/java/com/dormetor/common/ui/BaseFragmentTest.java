/*
 * Checks that a BaseFragment stops receiving its registered MessageProxy messages once its
 * activity is destroyed. The fragment is added with commitNow so it exists before the lifecycle
 * runs down. The main looper is drained before sending, so an idle looper afterwards means no
 * handler queued the new message.
 */
package com.dormetor.common.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnoza.utils.MessageProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** 与WorkbenchUI、HomeWebUI一样在onCreateView中注册消息 */
    public static class TabFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // 911 only has to match the number the test sends later.
            registerMessages(911);
            mView = new FrameLayout(getContext());
            return mView;
        }

        @Override
        protected boolean handleMessage(Message msg) {
            // Returning true is enough, because the test only checks whether a message gets queued
            // at all.
            return true;
        }
    }

    @Test
    public void aDestroyedTabIsNoLongerSentItsMessages() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, so onCreateView and its registration have run
        // before the activity is destroyed.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabFragment()).commitNow();

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        MessageProxy.sendEmptyMessage(911);
        // 仍注册着的Handler会收到一条待处理的消息
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
