/*
 * Checks the AdvActivity home screen: the carousel title, the watch-history list fed by earlier
 * plays, clearing that history through a dialog, and the network notice. The notice must appear
 * both when there is no network and when the carousel request is held until after the user acts.
 * play() launches the Play screen to record history, so the order of the list follows the order of
 * the calls.
 */
package com.renleto.tmvideo;

import static com.renleto.tmvideo.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renleto.util.VideoConstants;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void setUp() throws Exception {
		server();
		wifi();
	}

	/**
	 * Launches Play with series cid, episode vid and name, an episode count of 30 and a cover URL
	 * built from baseUrl; each launch is what puts a history entry in place.
	 */
	static void play(int cid, int vid, String name) {
		Intent intent = new Intent(context(), Play.class);
		intent.putExtra("cid", cid).putExtra("vid", vid).putExtra("name", name).putExtra("cur_num", 30)
				.putExtra("cover", VideoConstants.baseUrl + "cover/" + cid + ".png");
		launch(Play.class, intent);
	}

	@Test
	public void showsCarouselAndHistoryAndClearsHistory() throws Exception {
		play(9, 3, "熊出没");
		play(1, 5, "猫和老鼠");
		final AdvActivity activity = launch(AdvActivity.class, new Intent());
		final TextView title = (TextView) activity.findViewById(R.id.adv_title);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.getText().length() > 0;
			}
		});
		assertEquals("喜羊羊与灰太狼之铃铛谷", title.getText().toString());
		List<String> shown = texts(activity.findViewById(R.id.voice_watched));
		// Newest play comes first: 猫和老鼠 at episode 5, then 熊出没.
		assertEquals("猫和老鼠", shown.get(0));
		assertEquals("上次观看到第5集", shown.get(1));
		assertEquals("熊出没", shown.get(2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_button_edit).getVisibility());

		activity.findViewById(R.id.voice_button_edit).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirms the clear; idle() lets the deletion and the view update finish before the
		// checks.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// history("*", "") counts every stored row, so zero means the whole history is gone.
		assertEquals(0, history("*", "").getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.voice_button_edit).getVisibility());
		assertTrue(texts(activity.findViewById(R.id.voice_watched)).contains("暂无观看记录"));
	}

	@Test
	public void offWifiOrFailedLoadShowsNetworkNotice() throws Exception {
		// network(-1) leaves no active network, so no carousel loads and the empty-history text
		// shows.
		network(-1);
		AdvActivity activity = launch(AdvActivity.class, new Intent());
		notice(activity);
		assertTrue(texts(activity.findViewById(R.id.voice_watched)).contains("暂无观看记录"));
		assertEquals(View.GONE, activity.findViewById(R.id.voice_button_edit).getVisibility());

		wifi();
		CountDownLatch hold = new CountDownLatch(1);
		String aboutUrl = VideoConstants.aboutSeriesUrl;
		// The carousel URL is held until hold is counted down, so the notice is awaited only after
		// the held request ends.
		VideoConstants.aboutSeriesUrl = stalled(hold);
		try {
			activity = launch(AdvActivity.class, new Intent());
			tap(activity.findViewById(R.id.adv_item_switch)); // before the carousel has come
			settle(5600); // the flip timer fires with no carousel yet
			hold.countDown();
			notice(activity);
		} finally {
			VideoConstants.aboutSeriesUrl = aboutUrl;
		}
	}

	/**
	 * Polls until the voice_has_network area shows the network text.
	 */
	static void notice(final AdvActivity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(activity.findViewById(R.id.voice_has_network)).contains("请检查网络设置");
			}
		});
	}
}
