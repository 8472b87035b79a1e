package com.renleto.tmvideo;

import static com.renleto.tmvideo.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.renleto.bitmap.util.ImageFetcher;
import com.renleto.model.ContentInfo;
import com.renleto.model.MyViewFlipper;
import com.renleto.model.VideoEntry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HistoryAdapter;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	final List<Object> sent = new ArrayList<Object>();
	Activity activity;

	@Before
	public void setUp() throws Exception {
		server();
		wifi();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void listsHistoryNewestFirstAndSendsTappedRow() throws Exception {
		HomeScreenTest.play(9, 3, "熊出没");
		HomeScreenTest.play(1, 5, "猫和老鼠");
		ListView list = new ListView(activity);
		activity.setContentView(list);
		list.setAdapter(new HistoryAdapter(list, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				sent.add(msg.obj);
			}
		}, activity));
		idle();
		assertEquals(Arrays.asList("猫和老鼠", "上次观看:第5集", "熊出没", "上次观看:第3集"), texts(list));
		list.getChildAt(1).performClick();
		idle();
		VideoEntry entry = (VideoEntry) sent.get(0);
		assertEquals("熊出没 9 3 1", entry.getName() + " " + entry.getContentId() + " " + entry.getvId() + " "
				+ entry.getFlag());
	}

	@Test
	public void flipsItemsByItselfAndByFling() throws Exception {
		String base = server().baseUrl() + "cover/";
		MyViewFlipper flipper = new MyViewFlipper(activity, Arrays.asList(
				new ContentInfo("A", 30, base + "30.png", "a", "0", "1"),
				new ContentInfo("B", 29, base + "29.png", "b", "0", "1"),
				new ContentInfo("C", 28, base + "28.png", "c", "0", "1")), new ImageFetcher(activity, 100));
		activity.setContentView(flipper);
		assertEquals(3, flipper.getChildCount());
		assertEquals(1, new MyViewFlipper(activity, Arrays.asList(new ContentInfo("F", 25, base + "25.png", "f", "0",
				"1"))).getChildCount()); // with no worker handed in
		int shown = flipper.getDisplayedChild();
		assertEquals(Arrays.asList("ABC".substring(shown, shown + 1), "abc".substring(shown, shown + 1)),
				texts(flipper.getCurrentView()));
		final ImageView cover = (ImageView) flipper.getCurrentView().findViewById(R.id.adv_item_image);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cover.getDrawable() instanceof BitmapDrawable;
			}
		});
		// Robolectric never reports the window as shown
		flipper.dispatchWindowVisibilityChanged(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals("ABC".substring((shown + 1) % 3, (shown + 1) % 3 + 1), flipper.getCurrentItem());
		flipper.onFling(touch(300), touch(100), -1000, 0);
		assertEquals("ABC".substring((shown + 2) % 3, (shown + 2) % 3 + 1), flipper.getCurrentItem());
		flipper.onFling(touch(100), touch(200), 1000, 0);
		flipper.onFling(touch(100), touch(300), 1000, 0);
		assertEquals("ABC".substring((shown + 1) % 3, (shown + 1) % 3 + 1), flipper.getCurrentItem());

		flipper.refreshFlipper(Arrays.asList(new ContentInfo("D", 27, base + "27.png", "d", "0", "1"),
				new ContentInfo("E", 26, base + "26.png", "e", "0", "1")));
		assertEquals(2, flipper.getChildCount());
		assertEquals("DE".substring(flipper.getDisplayedChild(), flipper.getDisplayedChild() + 1),
				flipper.getCurrentItem());
	}

	static MotionEvent touch(float x) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 50, 0);
	}
}
