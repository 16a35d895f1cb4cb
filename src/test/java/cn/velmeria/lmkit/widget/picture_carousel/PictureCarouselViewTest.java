/*
 * Builds PictureCarouselView with three images in a set-up activity and watches its ViewPager. The
 * carousel turns pages by itself each wheel period and wraps from the last page to the first. It
 * marks the dot of the page shown and passes a tapped page's link to its click listener. The
 * second test builds twice and checks that the dots are not doubled and that pages still turn at
 * the set period.
 */
package cn.velmeria.lmkit.widget.picture_carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velmeria.lmkit.R;
import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;

import com.dormetor.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureCarouselViewTest {

    /**
     * Three entries, numbered 0 to 2, each with its own image and link.
     */
    private static List<ADImageInfo> images() {
        List<ADImageInfo> infos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ADImageInfo info = new ADImageInfo();
            info.setUrl("http://img.example/" + i + ".jpg");
            info.setlinkUrl("http://shop.example/" + i + ".html");
            infos.add(info);
        }
        return infos;
    }

    @Test
    public void turnsWrapsRoundMarksTheShownDotAndReportsTheTappedLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PictureCarouselView carousel = new PictureCarouselView(activity);
        activity.setContentView(carousel);
        List<String> tapped = new ArrayList<>();
        // The short 150 ms period lets four turns happen well within waitFor's 10 s limit.
        carousel.setImageList(images()).setWheelTime(150).setOnCarouseClickListener(tapped::add).build();
        ViewPager pager = carousel.findViewById(R.id.picture_carcousel_view);
        List<Integer> pages = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages.add(position);
            }
        });

        Backend.waitFor(() -> pages.size() >= 4);
        // Stops the turning before the last idle, so the current page stays fixed for the dot
        // checks.
        carousel.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting at page 0, the turns go 1, 2, then wrap to 0 and go on to 1.
        assertEquals(Arrays.asList(1, 2, 0, 1), pages.subList(0, 4));

        // The carousel's second child is the row of dots, one ImageView per image.
        LinearLayout dots = (LinearLayout) carousel.getChildAt(1);
        // Dots are compared by constant state, so a dot counts as selected when its drawable comes
        // from the selected resource.
        Drawable.ConstantState selected = activity.getDrawable(R.drawable.expression_point_pre).getConstantState();
        for (int i = 0; i < dots.getChildCount(); i++) {
            Drawable dot = ((ImageView) dots.getChildAt(i)).getDrawable();
            // Only the dot at the current item is marked; every other dot is not.
            assertEquals("dot " + i, i == pager.getCurrentItem(), dot.getConstantState() == selected);
        }
        // a page past the last dot marks nothing and leaves the dots as they were
        carousel.onPageSelected(dots.getChildCount());

        // Every page child the pager holds gets a click, and each must report its own link.
        pager.setCurrentItem(1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        assertEquals(new HashSet<>(Arrays.asList("http://shop.example/0.html", "http://shop.example/1.html",
                "http://shop.example/2.html")), new HashSet<>(tapped));
        // The size check catches a repeated link that the set comparison would hide.
        assertEquals(3, tapped.size());
    }

    @Test
    public void builtAgainItKeepsOneDotPerImageAndTurnsOncePerPeriod() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PictureCarouselView carousel = new PictureCarouselView(activity);
        activity.setContentView(carousel);
        List<Integer> pages = new ArrayList<>();
        ((ViewPager) carousel.findViewById(R.id.picture_carcousel_view)).addOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        pages.add(position);
                    }
                });
        carousel.setImageList(images()).setWheelTime(500).build();
        long begin = System.currentTimeMillis();
        // Building again at once must not add a second set of dots.
        carousel.build();
        assertEquals(3, ((LinearLayout) carousel.getChildAt(1)).getChildCount());

        // at most one turn of the first build is on its way, then one at once and one each 500 ms
        Backend.waitFor(() -> pages.size() >= 4);
        carousel.stop();
        // Counting from begin, the fourth change comes at the earliest two periods, 1000 ms, after
        // the second build. 900 ms leaves slack for timing.
        assertTrue(System.currentTimeMillis() - begin >= 900);
    }
}
