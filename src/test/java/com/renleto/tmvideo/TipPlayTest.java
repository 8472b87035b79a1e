package com.renleto.tmvideo;

import static com.renleto.tmvideo.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import com.renleto.util.VideoConstants;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TipPlayTest {

	@Before
	public void setUp() throws Exception {
		server();
		wifi();
	}

	static TipActivity tip(String id) throws Exception {
		final TipActivity a = launch(TipActivity.class, new Intent().putExtra("id", id));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) a.findViewById(R.id.name)).getText().length() > 0;
			}
		});
		a.findViewById(R.id.tip_btn_ji).performClick();
		return a;
	}

	static List<String> grid(TipActivity a) {
		View g = a.findViewById(R.id.tip_sub_ji);
		g.measure(800, 400);
		g.layout(0, 0, 800, 400);
		return texts(g);
	}

	static View page(TipActivity a, int i) {
		return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tip_scroll_ji)).getChildAt(0)).getChildAt(i);
	}

	static Play play(int cid, int vid) {
		return launch(Play.class, new Intent(context(), Play.class).putExtra("cid", cid).putExtra("vid", vid)
				.putExtra("name", "名侦探柯南").putExtra("cur_num", 85));
	}

	@Test
	public void popUpShowsSeriesAndPlaysEpisodeOfAnotherPage() throws Exception {
		final TipActivity a = tip("5");
		ViewSwitcher tabs = (ViewSwitcher) a.findViewById(R.id.viewSwitcher);
		assertEquals(1, tabs.getDisplayedChild());
		assertEquals(Arrays.asList("名侦探柯南", "×", "年份：", "2006", "集数：", "更新至85集", "地区：", "日本", "播放", "简介",
				"剧集", "1-40", "41-80", "81-85"), texts(a.findViewById(R.id.tip_has_net)));
		List<String> nums = grid(a);
		assertEquals(40, nums.size());
		assertEquals("40", nums.get(39));
		page(a, 2).performClick();
		assertEquals(Arrays.asList("81", "82", "83", "84", "85"), grid(a));
		page(a, 1).performClick();
		grid(a);
		((ViewGroup) a.findViewById(R.id.tip_sub_ji)).getChildAt(1).findViewById(R.id.juji_item_text).performClick();
		idle();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(Play.class.getName(), play.getComponent().getClassName());
		assertEquals(Arrays.asList(5, 42, "名侦探柯南", VideoConstants.baseUrl + "cover/5.png", 85),
				Arrays.asList(play.getIntExtra("cid", 0), play.getIntExtra("vid", 0), play.getStringExtra("name"),
						play.getStringExtra("cover"), play.getIntExtra("cur_num", 0)));
		a.findViewById(R.id.to_play).performClick();
		assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("vid", 0));
		a.findViewById(R.id.tip_btn_introduction).performClick();
		assertEquals(Arrays.asList("小侦探用推理解开一个又一个谜团。"), texts(tabs));
		final ImageView cover = (ImageView) a.findViewById(R.id.image);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 60;
			}
		});
		a.findViewById(R.id.tips_close).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void playShowsEpisodeAndKeepsOneHistoryRowPerSeries() throws Exception {
		play(5, 42);
		final VideoView video = (VideoView) play(5, 43).findViewById(R.id.video_play);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(video).getVideoURIString() != null;
			}
		});
		assertEquals(VideoConstants.baseUrl + "media/5_43.mp4", shadowOf(video).getVideoURIString());
		Cursor rows = history("vId", " where contentId=5");
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(43, rows.getInt(0));
	}

	@Test
	public void unknownYearSinglePageAndMissingEpisode() throws Exception {
		ActivityController<TipActivity> turned = Robolectric.buildActivity(TipActivity.class,
				new Intent().putExtra("id", "17")).setup();
		turned.recreate(); // the rebuilt pop-up loads the same series
		final TextView name = (TextView) turned.get().findViewById(R.id.name);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().toString().equals("米奇");
			}
		});
		TipActivity a = tip("17");
		assertEquals(Arrays.asList("", "共24集全", "1-24"), Arrays.asList(((TextView) a.findViewById(R.id.tip_year))
				.getText().toString(), texts(a.findViewById(R.id.tip_update)).get(0), texts(page(a, 0)).get(0)));
		List<String> nums = grid(a);
		assertEquals(24, nums.size());
		assertEquals("24", nums.get(23));
		final View error = play(5, 86).findViewById(R.id.play_net_work);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return error.getVisibility() == View.VISIBLE;
			}
		});
	}
}
