/*
 * Builds a fresh XListView for each test, with refresh and load both enabled, a three-item
 * adapter, and a listener that counts onRefresh and onLoadMore calls. The list is measured and
 * laid out at 480x800 so the header and footer views exist. Synthetic touch events drive pulls
 * straight into onTouchEvent, and footer clicks start loads. The tests check that a running
 * refresh or load blocks any other start until stopRefresh or stopLoadMore ends it.
 */
package com.example.lycgw.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.example.lycgw.R;

/** XListView's paging state: one refresh or load at a time, each ended only by its stop call. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private XListView list;
	/**
	 * Each counter rises by one per listener call; the tests compare them to how many starts were
	 * accepted.
	 */
	private int refreshes, loads;

	@Before
	public void setUp() {
		list = new XListView(RuntimeEnvironment.getApplication());
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		// Layout gives the header and footer their views and sizes, which the height checks read.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	private View footerContent() {
		return list.findViewById(R.id.xlistview_footer_content);
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at x=100 with no meta state; only y changes between events.
		MotionEvent ev = MotionEvent.obtain(now, now, action, 100, y, 0);
		list.onTouchEvent(ev);
		ev.recycle();
	}

	/**
	 * Down, then move, then up: a drag of distance pixels, released where it ends.
	 */
	private void pullDown(float distance) {
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 100 + distance);
		touch(MotionEvent.ACTION_UP, 100 + distance);
	}

	@Test
	public void headerIsRowZeroAndLoadMoreRowIsLast() {
		// 5 = header + 3 items + footer, so the first item sits at position 1.
		assertEquals(5, list.getCount());
		assertEquals("a", list.getItemAtPosition(1));
		assertEquals("c", list.getItemAtPosition(3));
	}

	@Test
	public void loadMoreRunsOnceUntilStopped() {
		footerContent().performClick();
		// The second click comes while the first load is still running and is ignored.
		footerContent().performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		// After stopLoadMore a click starts a load again.
		footerContent().performClick();
		assertEquals(2, loads);
		TextView hint = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		list.stopLoadMore();
		// After stopLoadMore the footer hint shows this text and is visible.
		assertEquals("查看更多", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
	}

	@Test
	public void disabledLoadMoreIsHiddenAndNeverLoads() {
		list.setPullLoadEnable(false);
		// Disabling load hides the footer content, and a click on it starts nothing.
		assertEquals(View.GONE, footerContent().getVisibility());
		footerContent().performClick();
		assertEquals(0, loads);
	}

	@Test
	public void shortPullSnapsBackAndLongPullRefreshesOnce() {
		// A 50-pixel pull is too short: no refresh, and the header snaps back to height 0.
		pullDown(50);
		assertEquals(0, refreshes);
		assertEquals(0, list.findViewById(R.id.xlistview_header_content).getLayoutParams().height);
		// A 300-pixel pull starts one refresh.
		pullDown(300);
		assertEquals(1, refreshes);
		// while the refresh runs, neither a second pull nor a load starts
		pullDown(300);
		footerContent().performClick();
		assertEquals(1, refreshes);
		assertEquals(0, loads);
		// stopRefresh collapses the header, and setRefreshTime puts its text in the header's time
		// view.
		list.stopRefresh();
		list.setRefreshTime("2024-01-02 03:04");
		assertEquals(0, list.findViewById(R.id.xlistview_header_content).getLayoutParams().height);
		assertEquals("2024-01-02 03:04", ((TextView) list.findViewById(R.id.xlistview_header_time)).getText().toString());
		// With the refresh over, a footer click starts a load.
		footerContent().performClick();
		assertEquals(1, loads);
	}

	@Test
	public void pullWhileLoadingDoesNotRefresh() {
		footerContent().performClick();
		// While a load runs, a long pull neither refreshes nor shows the header progress bar.
		pullDown(300);
		assertEquals(0, refreshes);
		assertFalse(list.findViewById(R.id.xlistview_header_progressbar).getVisibility() == View.VISIBLE);
	}
}
