/*
 * Tests PtrWithListView and PtrWithGridView under Robolectric's paused main looper, recording
 * which refresh-listener callbacks fire. A pull shows the loading view. onRefreshComplete then
 * hides it, shows the empty view when there are no items, and sets the load-more switch from its
 * arguments and the item count. Load-more fires when a layout reaches the last item, but only
 * while it is enabled, more is available and no load is running.
 */
package cn.velmeria.lmkit.widget.ultraptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import cn.velmeria.lmkit.widget.loadmore.LoadMoreDelegate;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PtrWithListViewTest {
    private Activity activity;
    /**
     * Listener calls in order, either refresh or more. JUnit makes a new instance for each test,
     * so the list starts empty.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The delegate from the last onLoadMore, kept so a test can report that load as finished.
     */
    private LoadMoreDelegate delegate;
    /**
     * Extra work run inside onPullToRefresh; a no-op unless a test replaces it.
     */
    private Runnable onPull = () -> { };

    private final IPullToRefreshLayout.OnRefreshListener listener = new IPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onPullToRefresh(PtrFrameLayout frame) {
            calls.add("refresh");
            onPull.run();
        }

        @Override
        public void onLoadMore(LoadMoreDelegate loadMore) {
            calls.add("more");
            delegate = loadMore;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ArrayAdapter<String> items(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add("item " + i);
        }
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, list);
    }

    /**
     * No items and load-more off, so laying out fires no onLoadMore, and only the refresh path is
     * tested.
     */
    private PtrWithListView emptyListWithLoadMoreOff() {
        PtrWithListView ptr = new PtrWithListView(activity);
        activity.setContentView(ptr);
        ptr.setOnRefreshListener(listener);
        ptr.getListView().setAdapter(items(0));
        ptr.setLoadMoreEnabled(false);
        settle();
        return ptr;
    }

    /**
     * Refreshes at once where the header stands: ultra-ptr's scroll animation re-posts itself at
     * the same instant and never ends under the paused looper.
     */
    private static void pullToRefresh(PtrWithListView ptr) {
        ptr.getPtrFrame().setRatioOfHeaderHeightToRefresh(0);
        ptr.getPtrFrame().autoRefresh(true);
    }

    private static void settle() {
        // Runs the main-looper tasks due in the next 100 ms, which covers the layout passes that
        // start load-more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void refreshShowsLoadingThenEmptyAndAShortLastPageTurnsLoadMoreOff() {
        PtrWithListView ptr = emptyListWithLoadMoreOff();
        pullToRefresh(ptr);
        assertEquals(Arrays.asList("refresh"), calls);
        assertEquals(View.VISIBLE, ptr.getLoadingView().getVisibility());

        ptr.onRefreshComplete(true, false);
        assertEquals(View.GONE, ptr.getLoadingView().getVisibility());
        assertEquals(View.VISIBLE, ptr.getEmptyView().getVisibility());
        assertTrue(ptr.getLoadMore().isEnable()); // more may follow: switched back on

        ptr.getListView().setAdapter(items(3));
        ptr.onRefreshComplete(false, true);
        assertEquals(View.GONE, ptr.getEmptyView().getVisibility());
        // With three items and the second argument true, load-more is switched off.
        assertFalse(ptr.getLoadMore().isEnable());
    }

    @Test
    public void aRefreshCompletedWithinTheListenerLeavesTheEmptyViewShown() {
        PtrWithListView ptr = emptyListWithLoadMoreOff();
        onPull = () -> ptr.onRefreshComplete(true, false);
        pullToRefresh(ptr);
        assertEquals(Arrays.asList("refresh"), calls);
        // Completion ran inside the refresh callback, yet the loading view ends hidden and the
        // empty view shown. Nothing done after the callback returns brings the loading view back.
        assertEquals(View.GONE, ptr.getLoadingView().getVisibility());
        assertEquals(View.VISIBLE, ptr.getEmptyView().getVisibility());
    }

    @Test
    public void loadsMoreAtTheLastItemOnlyWhenEnabledWithMoreAndNotLoading() {
        PtrWithListView ptr = new PtrWithListView(activity);
        activity.setContentView(ptr);
        ptr.setOnRefreshListener(listener);
        ptr.getListView().setAdapter(items(3));
        settle();
        // Load-more was never switched off here, so the first layout that reaches the last item
        // fires it once.
        assertEquals(Arrays.asList("more"), calls);

        // Three later layouts each stop for a different reason: a load still running, no more to
        // load, then load-more switched off. None of them adds a call.
        ptr.getListView().requestLayout(); // still loading
        settle();
        delegate.loadMoreFinish(false, false); // nothing more
        ptr.getListView().requestLayout();
        settle();
        ptr.setLoadMoreEnabled(false);
        delegate.loadMoreFinish(false, true); // off
        ptr.getListView().requestLayout();
        settle();
        assertEquals(1, calls.size());

        // The last finish reported more to come, so switching load-more back on lets the next
        // layout fire the second call.
        ptr.setLoadMoreEnabled(true);
        ptr.getListView().requestLayout();
        settle();
        assertEquals(Arrays.asList("more", "more"), calls);
    }

    @Test
    public void gridLoadsMoreAtItsLastItem() {
        PtrWithGridView ptr = new PtrWithGridView(activity);
        activity.setContentView(ptr);
        ptr.setOnRefreshListener(listener);
        ptr.getGridView().setAdapter(items(4));
        // With four items the grid's last item is laid out, and load-more fires once.
        settle();
        assertEquals(Arrays.asList("more"), calls);
    }

    @Test
    public void gridTurnsLoadMoreBackOnWhenARefreshBringsAFullPage() {
        PtrWithGridView ptr = new PtrWithGridView(activity);
        activity.setContentView(ptr);
        // No refresh listener is set; only the load-more switch is checked.
        ptr.getGridView().setAdapter(items(3));
        ptr.onRefreshComplete(false, true);
        assertFalse(ptr.getLoadMore().isEnable());

        ptr.getGridView().setAdapter(items(30));
        ptr.onRefreshComplete(false, false);
        assertTrue(ptr.getLoadMore().isEnable());
    }
}
