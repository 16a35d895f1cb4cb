package com.dormetor.login.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetor.R;
import com.dormetor.login.model.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChooseLocationAdapterTest {

    @Test
    public void eachRowShowsTheLocationName() {
        ChooseLocationAdapter adapter = new ChooseLocationAdapter(Arrays.asList(new LocationInfo(1, "城北"),
                new LocationInfo(2, "城南")));
        assertEquals(2, adapter.getItemCount());
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("城南", ((TextView) holder.itemView.findViewById(R.id.item_choose_location_name)).getText().toString());
    }
}
