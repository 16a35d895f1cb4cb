package com.dormetor.common.ui;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** 与WorkbenchUI、HomeWebUI一样在onCreateView中注册消息 */
    public static class TabFragment extends BaseFragment {
        final List<Integer> mGot = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            registerMessages(911, 912);
            mView = new FrameLayout(getContext());
            return mView;
        }

        @Override
        protected boolean handleMessage(Message msg) {
            mGot.add(msg.what);
            return true;
        }
    }

    @Test
    public void tabGetsItsMessagesUntilItIsDestroyed() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TabFragment tab = new TabFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        MessageProxy.sendEmptyMessage(911);
        MessageProxy.sendEmptyMessage(912);
        MessageProxy.sendEmptyMessage(913);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(911, 912), tab.mGot);

        tab.mGot.clear();
        controller.pause().stop().destroy();
        MessageProxy.sendEmptyMessage(911);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), tab.mGot);
    }
}
