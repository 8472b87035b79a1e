/*
 * Drives SetActivity's about, feedback and clear-cache pages against the local server, whose
 * feedback() list records each post as name and value pairs. The feedback test covers an empty
 * submit, a paste over the limit, an offline refusal, a real post and a held post, then the about
 * and main done buttons. The cache test opens the clear dialog twice, cancelling and then
 * confirming, so that only confirming empties history and both caches.
 */
package com.renleto.tmvideo;

import static com.renleto.tmvideo.Support.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.renleto.bitmap.util.ImageCache;
import com.renleto.util.VideoConstants;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() throws Exception {
		server();
		wifi();
	}

	@Test
	public void feedbackIsSentEmptyOrOfflineRefusedAboutAndDone() throws Exception {
		SetActivity a = launch(SetActivity.class, new Intent());
		tap(a.findViewById(R.id.set_about));
		tap(a.findViewById(R.id.set_about_back));
		// Back from about returns to the main page, where the about done button no longer exists.
		assertNull(a.findViewById(R.id.set_about_done));
		tap(a.findViewById(R.id.set_feedback));
		// Counts the posts made so far, so later checks look only at new ones.
		int sent = server().feedback().size();
		tap(a.findViewById(R.id.set_feedback_done));
		assertEquals("请先输入您的建议", ShadowToast.getTextOfLatestToast());
		EditText suggest = (EditText) a.findViewById(R.id.feedback_suggest);
		// Inserting 160 characters at once is cut to 150 and the counter reads 0; replacing them
		// with two characters leaves 148.
		suggest.getText().insert(0, new String(new char[160]).replace('\0', '好')); // a paste past the limit
		assertEquals(150, suggest.length());
		assertEquals("0", ((TextView) a.findViewById(R.id.set_feedback_left_words)).getText().toString());
		suggest.setText("好看");
		((EditText) a.findViewById(R.id.feedback_contact)).setText("qq 123");
		assertEquals("148", ((TextView) a.findViewById(R.id.set_feedback_left_words)).getText().toString());
		// Offline, submitting shows the network toast, posts nothing and keeps the screen open.
		network(-1);
		tap(a.findViewById(R.id.set_feedback_done));
		assertEquals("请检查网络设置！", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server().feedback().size());
		assertFalse(a.isFinishing());
		wifi();
		tap(a.findViewById(R.id.set_feedback_done));
		toast("提交成功");
		List<String[]> post = server().feedback().get(sent);
		// The recorded post begins with a content entry, then holds the text and the contact as
		// pairs.
		assertEquals("content", post.get(0)[0]);
		assertArrayEquals(new String[] { "content", "好看" }, post.get(1));
		assertArrayEquals(new String[] { "contact", "qq 123" }, post.get(2));
		assertTrue(a.isFinishing());

		a = launch(SetActivity.class, new Intent());
		tap(a.findViewById(R.id.set_feedback));
		((EditText) a.findViewById(R.id.feedback_suggest)).setText("好看");
		CountDownLatch hold = new CountDownLatch(1);
		String feedbackUrl = VideoConstants.feedbackUrl;
		// With the post held, the screen still closes and shows the success toast at once; once
		// hold is released, a failure toast follows.
		VideoConstants.feedbackUrl = stalled(hold);
		try {
			tap(a.findViewById(R.id.set_feedback_done));
			assertTrue(a.isFinishing()); // the pop-up does not wait for the post
			assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
			hold.countDown();
			toast("提交失败");
		} finally {
			VideoConstants.feedbackUrl = feedbackUrl;
		}

		a = launch(SetActivity.class, new Intent());
		tap(a.findViewById(R.id.set_about));
		tap(a.findViewById(R.id.set_about_done));
		assertTrue(a.isFinishing());
		a = launch(SetActivity.class, new Intent());
		tap(a.findViewById(R.id.set_done));
		assertTrue(a.isFinishing());
	}

	/**
	 * Polls until the latest toast is exactly text.
	 */
	static void toast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void clearCacheAsksThenEmptiesHistoryAndCaches() throws Exception {
		// One played series gives one history row.
		HomeScreenTest.play(9, 3, "熊出没");
		SetActivity a = launch(SetActivity.class, new Intent());
		ImageCache cache = ImageCache.findOrCreateCache(a, new ImageCache.ImageCacheParams("thumbs"));
		// Seeds the memory cache with a 4x4 bitmap under u and the http folder with one file; the
		// loop expects two files across thumbs and http.
		cache.addBitmapToCache("u", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		File http = new File(a.getCacheDir(), "http");
		http.mkdirs();
		new File(http, "f").createNewFile();
		// The negative button changes nothing, so the second pass sees the same counts before the
		// positive button clears them.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			assertEquals(1, history("*", "").getCount());
			assertEquals(2, new File(a.getCacheDir(), "thumbs").list().length + http.list().length);
			assertNotNull(cache.getBitmapFromMemCache("u"));
			tap(a.findViewById(R.id.set_clear_cache));
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
			idle();
		}
		assertEquals(0, history("*", "").getCount());
		assertEquals(0, new File(a.getCacheDir(), "thumbs").list().length + http.list().length);
		assertNull(cache.getBitmapFromMemCache("u"));
		// The final toast is the clear_cache_complete string.
		assertEquals(a.getString(R.string.clear_cache_complete), ShadowToast.getTextOfLatestToast());
	}
}
