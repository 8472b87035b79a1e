/*
 * Drives SearchResultActivity through typed and voice search, result rows with their episode
 * panels, and the recommendation grid. The grid pages when the scroll view is released at the
 * bottom. Other tests cover the no-match and no-network screens and the keyword cloud that fills
 * only on Wi-Fi. open() passes key_word and is_first as strings, and the helpers below reach views
 * by id and by child position in the layout.
 */
package com.renleto.tmvideo;

import static com.renleto.tmvideo.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.renleto.util.VideoConstants;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		server();
		wifi();
	}

	/**
	 * is_first travels as the string true or false, not as a boolean.
	 */
	static Activity open(String word, String first) {
		return launch(SearchResultActivity.class, new Intent().putExtra("key_word", word).putExtra("is_first", first));
	}

	/**
	 * Polls until the bottom result area contains text; counts and messages appear there.
	 */
	static void shows(final Activity a, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(a.findViewById(R.id.search_result_bottom)).contains(text);
			}
		});
	}

	/**
	 * Runs pending work, then takes the next started intent and checks its target class; if
	 * nothing was started, i is null and the call throws.
	 */
	static Intent started(Activity a, Class<?> cls) {
		idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Row i is the i-th child of the scroll view's single content child.
	 */
	static ViewGroup row(Activity a, int i) {
		return (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.search_result_scroll)).getChildAt(0)).getChildAt(i);
	}

	static String field(Activity a) {
		return ((EditText) a.findViewById(R.id.search_result_keyword)).getText().toString();
	}

	/** The release ending a drag the ScrollView has taken over. */
	static void release(View v) {
		// Sends a lone ACTION_UP at (5,5) with equal down and event times, then idles so any work
		// it posts runs.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	@Test
	public void searchesPagesAndOpens() throws Exception {
		Activity a = open("", "true");
		shows(a, "请按住说话搜索剧集......");
		((EditText) a.findViewById(R.id.search_result_keyword)).setText("喜羊羊");
		tap(a.findViewById(R.id.search_result_search));
		// The loading dialog shows while the search runs and is closed once the results appear.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		shows(a, "共搜索到20部相关动画片");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ViewGroup row = row(a, 0);
		assertEquals(Arrays.asList("播放", "喜羊羊与灰太狼之拼图城堡", "2015", "更新至10集", "中国", "连载中", "简介", "剧集",
				"一座城堡被拆成了拼图。"), texts(row));
		// For a finished series, the fourth text of the row gives its total.
		assertEquals("共30集全", texts(row(a, 1)).get(3));
		row.findViewById(R.id.search_result_btn_ji).performClick();
		idle();
		// Opening the episode panel shows the range tab 1-10 and then the episode buttons; child 4
		// of the sub panel is episode 5 of series 30.
		assertEquals(Arrays.asList("1-10", "1", "2"), texts(row.findViewById(R.id.search_result_switcher)).subList(0, 3));
		((ViewGroup) row.findViewById(R.id.search_result_sub_ji)).getChildAt(4).findViewById(R.id.juji_item_text).performClick();
		Intent play = started(a, Play.class);
		assertEquals(30, play.getIntExtra("cid", 0));
		assertEquals(5, play.getIntExtra("vid", 0));
		// The play button plays the second row's series, 29, from episode 1.
		row(a, 1).findViewById(R.id.search_result_image_play).performClick();
		play = started(a, Play.class);
		assertEquals(29, play.getIntExtra("cid", 0));
		assertEquals(1, play.getIntExtra("vid", 0));

		GridView grid = (GridView) a.findViewById(R.id.search_result_grid);
		// The grid under the results shows 15 items, and the first one opens id 27.
		assertEquals(15, grid.getChildCount());
		grid.getChildAt(0).performClick();
		assertEquals("27", started(a, TipActivity.class).getStringExtra("id"));

		View scroll = a.findViewById(R.id.search_result_scroll);
		// A release while the view is still at the top leaves the grid at 15.
		release(scroll);
		assertEquals(15, grid.getAdapter().getCount());
		CountDownLatch hold = new CountDownLatch(1);
		String searchUrl = VideoConstants.searchUrl;
		// The search URL is held until hold is counted down; the release at the bottom must return
		// within 3000 ms, and the held page adds nothing.
		VideoConstants.searchUrl = stalled(hold) + "?words=";
		try {
			scroll.scrollTo(0, 99999);
			long start = System.currentTimeMillis();
			release(scroll);
			assertTrue(System.currentTimeMillis() - start < 3000); // the page loads without holding the screen
			hold.countDown();
			settle(500);
		} finally {
			VideoConstants.searchUrl = searchUrl;
		}
		assertEquals(15, grid.getAdapter().getCount());
		scroll.scrollTo(0, 99999);
		release(scroll); // the failed page is asked for again
		final GridView common = grid;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The repeated request brings the grid to 17.
				return common.getAdapter().getCount() == 17;
			}
		});
		assertEquals("喜羊羊与灰太狼之纸船旅行", texts(grid).get(16));
		assertNull(ShadowToast.getTextOfLatestToast());
		scroll.scrollTo(0, 99999);
		release(scroll);
		// Another drag to the end gets the no-more-results toast.
		assertEquals("没有更多搜索结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noMatchClearAndBack() throws Exception {
		Activity a = open("无此动画", "false");
		shows(a, "没有搜到结果哦，请重新说，你也可以手动输入哦！");
		a.findViewById(R.id.delete_result_keywords).performClick();
		assertEquals("", field(a));
		tap(a.findViewById(R.id.search_result_back));
		assertTrue(a.isFinishing());
	}

	@Test
	public void voiceSearchAndEpisodePages() throws Exception {
		Activity a = open("", "true");
		// The spoken words come from the tmvideo.speech property, which is cleared in finally; the
		// keyword field later shows them without the space.
		System.setProperty("tmvideo.speech", "名侦探 柯南");
		try {
			tap(a.findViewById(R.id.search_result_voice_search));
			shows(a, "共搜索到1部相关动画片");
		} finally {
			System.clearProperty("tmvideo.speech");
		}
		assertEquals("名侦探柯南", field(a));
		ViewGroup row = row(a, 0);
		row.findViewById(R.id.search_result_btn_ji).performClick();
		// The view with id 3 switches the panel to 61-85, so the panel then holds 3 range tabs and
		// 25 episodes starting at 61, 28 texts in all.
		row.findViewById(3).performClick();
		idle();
		List<String> shown = texts(row.findViewById(R.id.search_result_switcher));
		assertEquals(Arrays.asList("1-30", "31-60", "61-85", "61"), shown.subList(0, 4));
		assertEquals(28, shown.size());
	}

	@Test
	public void keywordCloudTicksOnWifiOnly() throws Exception {
		// The first screen opens on mobile data, and its keyword area stays empty even after the
		// 2000 ms wait. The Wi-Fi screen starts empty and then fills with the first 14
		// cartoonNames.
		network(ConnectivityManager.TYPE_MOBILE);
		ViewGroup off = (ViewGroup) open("", "true").findViewById(R.id.keywordsArea);
		wifi();
		Activity a = open("", "true");
		ViewGroup flow = (ViewGroup) a.findViewById(R.id.keywordsArea);
		assertEquals(0, flow.getChildCount());
		settle(2000);
		assertEquals(0, off.getChildCount());
		assertEquals(Arrays.asList(VideoConstants.cartoonNames).subList(0, 14), texts(flow));
		// Tapping the third keyword searches for 熊出没.
		flow.getChildAt(2).performClick();
		shows(a, "共搜索到1部相关动画片");
		assertEquals("熊出没", field(a));
	}

	@Test
	public void noNetworkViewCloses() throws Exception {
		// With no network, the results scroll view is hidden and the close button finishes the
		// screen.
		network(-1);
		Activity a = open("喜羊羊", "false");
		assertEquals(View.GONE, a.findViewById(R.id.search_result_scroll).getVisibility());
		a.findViewById(R.id.not_net_close).performClick();
		assertTrue(a.isFinishing());
	}
}
