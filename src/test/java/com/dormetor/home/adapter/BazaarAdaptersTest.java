/*
 * Binds the bazaar, order and image-grid adapters directly against a plain Activity and a
 * FrameLayout parent, with no list widget, and checks the row views they produce. The bazaar and
 * order tests bind one holder to several positions in turn, so each checks that nothing from an
 * earlier item stays on a reused row. The image test checks each grid cell's size against the
 * display width and that a convert view passed in is returned again.
 */
package com.dormetor.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetor.R;
import com.dormetor.home.model.BazaarInfo;
import com.dormetor.home.model.NewOrderDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BazaarAdaptersTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own activity for context,
     * resources and display metrics.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Parent used only for inflation; the rows are never attached to a window.
     */
    private final FrameLayout parent = new FrameLayout(activity);

    /**
     * One bazaar item with fixed fields; only the name and the image list vary, and a null list
     * gives an item without pictures.
     */
    private static BazaarInfo info(String name, List<String> images) {
        BazaarInfo info = new BazaarInfo();
        info.setUserName(name);
        info.setAddTime("2024-05-01");
        info.setUserLocation("城北");
        info.setContent("出售二手收银机");
        info.setUserAvatar("http://img.example/head.jpg");
        info.setImg(images);
        return info;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Order rows differ only by date, so the test isolates how the time line is shown.
     */
    private static NewOrderDetailInfo order(String date) {
        NewOrderDetailInfo info = new NewOrderDetailInfo();
        info.setDate(date);
        info.setLx("快速消费");
        return info;
    }

    @Test
    public void bazaarRowsShowTheItemAndOnlyAGridWhenItHasPictures() {
        BazaarInfo withImages = info("王强", Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg"));
        BazaarInfo noImages = info("张伟", null);

        // Driven by calling onCreateViewHolder and onBindViewHolder directly with view type 0.
        BazaarAdapter quick = new BazaarAdapter(Arrays.asList(withImages, noImages));
        BaseViewHolder holder = quick.onCreateViewHolder(parent, 0);
        quick.onBindViewHolder(holder, 0);
        assertEquals("王强", text(holder.itemView, R.id.item_bazaar_user_name));
        assertEquals("2024-05-01", text(holder.itemView, R.id.item_bazaar_time));
        assertEquals("城北", text(holder.itemView, R.id.item_bazaar_location));
        assertEquals("出售二手收银机", text(holder.itemView, R.id.item_bazaar_content));
        quick.onBindViewHolder(holder, 1); // the same row reused for an item without pictures
        // After rebinding to the item without pictures, the image view must hold no controller
        // left from the first item.
        assertNull(((RecyclingImageView) holder.getView(R.id.item_bazaar_img)).getController());

        NewBazaarAdapter adapter = new NewBazaarAdapter(activity);
        adapter.setDataList(Arrays.asList(withImages, noImages));
        NewBazaarAdapter.BazaarViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        GridView grid = row.itemView.findViewById(R.id.item_bazaar_grid_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Two image URLs give exactly two grid cells.
        assertEquals(2, grid.getAdapter().getCount());
        adapter.onBindViewHolder(row, 1); // the same row reused for an item without pictures
        assertEquals("张伟", text(row.itemView, R.id.item_bazaar_user_name));
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void orderRowShowsItsTimeOnlyWhereTheRowAboveHasAnother() {
        OrderRecyclerAdapter adapter = new OrderRecyclerAdapter(activity);
        // The first two orders share a timestamp; the third differs.
        adapter.setDataList(Arrays.asList(order("2024-05-01 09:15"), order("2024-05-01 09:15"), order("2024-05-01 10:30")));
        OrderRecyclerAdapter.OrderViewHolder row = adapter.onCreateViewHolder(parent, 0);
        for (int position : new int[]{0, 1, 2, 1}) { // scrolled down, then back up to the second row
            adapter.onBindViewHolder(row, position);
        }
        // The binds end on position 1, whose date equals the row above, so the date must be hidden
        // even though the previous bind, position 2, differs from its row above.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.item_date).getVisibility());
    }

    @Test
    public void imageCellsAreSquareThirdsOfTheDisplayAndReused() {
        ImageGridAdapter adapter = new ImageGridAdapter(activity, new ImageOptions.Builder().build(),
                Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg"));
        View cell = adapter.getView(1, null, parent);
        RecyclingImageView image = cell.findViewById(R.id.item_img);
        // Integer division of the display width by three, e.g. 480 px gives 160 for both width and
        // height.
        int third = activity.getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(third, image.getLayoutParams().width);
        assertEquals(third, image.getLayoutParams().height);
        // Passing the cell back as convertView must return that same view, rebound to position 0.
        assertSame(cell, adapter.getView(0, cell, parent));
    }
}
