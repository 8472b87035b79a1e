/*
 * Drives the image grid screen under Robolectric against the local server started by server() and
 * wifi(). It covers paging by scrolling, the tab and age filters, taps that open a series, and the
 * network notice. setUp launches the activity and waits for the first page of fifteen cover ids,
 * so every test starts from that grid. VideoConstants.listTypeUrl is a static field, so tests that
 * repoint it restore it in a finally block; otherwise the change would carry into later tests.
 */
package com.renleto.tmvideo;

import static com.renleto.tmvideo.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renleto.util.VideoConstants;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseGridTest {
	ImageGridActivity activity;
	/**
	 * Looked up once in setUp; shows, scrollToEnd and the tests all read it.
	 */
	GridView grid;

	@Before
	public void setUp() throws Exception {
		server();
		wifi();
		activity = launch(ImageGridActivity.class, new Intent());
		grid = (GridView) activity.findViewById(R.id.gridView);
		// The first page is ids 30 down to 16, newest first; the string ends in a space because
		// shows puts a space after every id.
		shows("30 29 28 27 26 25 24 23 22 21 20 19 18 17 16 ");
	}

	/**
	 * Polls until the adapter's items, cut down to bare ids and joined in order, equal ids
	 * exactly, so count, order and the trailing space all matter.
	 */
	void shows(final String ids) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String out = "";
				for (int i = 0; i < grid.getCount(); i++) {
					String cover = (String) grid.getAdapter().getItem(i);
					// Each item is a cover URL: the substring starts after the last slash and
					// drops the last four characters, so a URL ending in cover/30.png yields 30.
					out += cover.substring(cover.lastIndexOf('/') + 1, cover.length() - 4) + " ";
				}
				return out.equals(ids);
			}
		});
	}

	/**
	 * Moves the selection to the last item, then calls the grid's own scroll listener with state 0
	 * (idle), reading it by reflection from AbsListView's private mOnScrollListener, so the
	 * listener's end-of-scroll handling runs; idle() before and after lets posted work finish.
	 */
	void scrollToEnd() throws Exception {
		grid.setSelection(grid.getCount() - 1);
		idle();
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(grid)).onScrollStateChanged(grid, 0);
		idle();
	}

	/**
	 * Gives the resource id an ImageView's drawable was created from, read through the Robolectric
	 * shadow; it tells a placeholder from a loaded cover and an active tab icon from an idle one.
	 */
	static int picture(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void newestPagesAppendOnScrollUntilTheLast() throws Exception {
		// Each cell contributes a title and an episode note, so the first four texts belong to the
		// first two cells.
		assertEquals(Arrays.asList("喜羊羊与灰太狼之拼图城堡", "10集全", "喜羊羊与灰太狼之铃铛谷", "30集全"),
				texts(grid).subList(0, 4));
		// Waits until the first cell no longer shows the pic_loading2 placeholder.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picture(grid.getChildAt(0).findViewById(R.id.grid_item_image)) != R.drawable.pic_loading2;
			}
		});
		final View spinner = activity.findViewById(R.id.progressBar1);
		CountDownLatch hold = new CountDownLatch(1);
		String listUrl = VideoConstants.listTypeUrl;
		// The list URL now comes from stalled(hold), so the next page request waits until hold is
		// counted down while the test checks the spinner.
		VideoConstants.listTypeUrl = stalled(hold) + "?page=";
		try {
			scrollToEnd();
			assertEquals(View.VISIBLE, spinner.getVisibility()); // the page loads without holding the screen
			hold.countDown();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return spinner.getVisibility() == View.GONE;
				}
			});
		} finally {
			VideoConstants.listTypeUrl = listUrl;
		}
		// Once the held request ends, the grid still has only the first 15 items, so that request
		// added nothing.
		assertEquals(15, grid.getCount());
		scrollToEnd(); // the failed page is asked for again
		// Two pages of 15 now cover ids 30 to 1.
		shows("30 29 28 27 26 25 24 23 22 21 20 19 18 17 16 15 14 13 12 11 10 9 8 7 6 5 4 3 2 1 ");
		// No toast yet: a page that brought items is not treated as the last.
		assertNull(ShadowToast.getTextOfLatestToast());
		scrollToEnd();
		// One more scroll past id 1 gets the last-page toast.
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherTabWithAgeListsItsSeries() throws Exception {
		// The china tab lists its own set, which skips 17.
		tap(activity.findViewById(R.id.china));
		shows("30 29 28 27 26 25 24 23 22 21 20 19 18 16 15 ");
		// The chosen tab gets its active icon, newest falls back to its idle icon, and the chosen
		// tab is disabled.
		assertEquals(R.drawable.tab_03_active, picture(activity.findViewById(R.id.china)));
		assertEquals(R.drawable.tab_01, picture(activity.findViewById(R.id.newest)));
		assertFalse(activity.findViewById(R.id.china).isEnabled());
		Button age = (Button) activity.findViewById(R.id.voice_all_age);
		pickThreeToSix(age);
		// The 3-6 age choice narrows the same tab to another fifteen.
		shows("30 29 27 26 24 23 21 20 16 15 14 10 8 4 2 ");
		tap(activity.findViewById(R.id.japan));
		// Switching to japan lists only three and resets the age button, as the next line checks.
		shows("13 5 3 ");
		assertEquals("全部年龄", age.getText().toString());
		pickThreeToSix(age);
		shows("3 ");
	}

	/**
	 * Opens the age pop-up from the button and taps the select_age_hover_2 entry, then checks that
	 * the pop-up has closed and the button reads 3-6岁. It takes the latest pop-up from the
	 * application shadow, so it must run right after the tap that opened it.
	 */
	void pickThreeToSix(Button age) {
		tap(age);
		PopupWindow ages = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(ages.isShowing());
		tap(ages.getContentView().findViewById(R.id.select_age_hover_2));
		assertFalse(ages.isShowing());
		assertEquals("3-6岁", age.getText().toString());
	}

	@Test
	public void tapsOpenTheSeriesOnceAtATimeAndSearch() throws Exception {
		// A separately built activity is recreated to check that recreation finishes neither the
		// old instance nor the new one.
		ActivityController<ImageGridActivity> turned = Robolectric.buildActivity(ImageGridActivity.class).setup();
		ImageGridActivity before = turned.get();
		turned.recreate(); // turning the tablet keeps the screen open
		assertFalse(before.isFinishing() || turned.get().isFinishing());
		// Child 1 holds id 29 because the grid starts at 30.
		tap(grid.getChildAt(1));
		Intent tip = shadowOf(activity).getNextStartedActivity();
		assertEquals(TipActivity.class.getName(), tip.getComponent().getClassName());
		assertEquals("29", tip.getStringExtra("id"));
		tap(grid.getChildAt(2));
		// While the tip screen for 29 is open, a second tap starts nothing; delivering its result
		// with receiveResult frees the grid for the next tap.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(activity).receiveResult(tip, 0, null);
		tap(grid.getChildAt(2));
		assertEquals("28", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
		tap(activity.findViewById(R.id.main_voice_search));
		assertEquals(AdvActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Starting voice search also finishes the grid screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deadCoverOrListShowsNetworkNotice() throws Exception {
		((ImageGridFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).contents.get(0)
				.setCover("http://127.0.0.1:1/0.png");
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
		// The first item's cover now points at a port where nothing listens, so its load fails;
		// the notice text then appears and the grid is detached from its parent.
		final View net = activity.findViewById(R.id.if_network);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(net).contains("请检查网络设置");
			}
		});
		assertNull(grid.getParent());
		String listUrl = VideoConstants.listTypeUrl;
		// A fresh launch with the list URL on the same closed port checks that a failed list load
		// shows the same notice.
		VideoConstants.listTypeUrl = "http://127.0.0.1:1/?page=";
		try {
			final View failed = launch(ImageGridActivity.class, new Intent()).findViewById(R.id.if_network);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return texts(failed).contains("请检查网络设置");
				}
			});
		} finally {
			VideoConstants.listTypeUrl = listUrl;
		}
	}
}
