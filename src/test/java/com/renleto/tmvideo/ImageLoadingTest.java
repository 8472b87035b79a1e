/*
 * Exercises the bitmap layer directly: an ImageFetcher that is given 60 and 80 as sizes and
 * reports to a main-looper Handler, backed by an ImageCache named thumbs. The tests load covers
 * from the local server and check that repeat requests come from the memory cache and that a view
 * rebound to a new URL ends with the last one. They also check that clearing empties both disk
 * folders and that only failed loads send a message.
 */
package com.renleto.tmvideo;

import static com.renleto.tmvideo.Support.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.renleto.bitmap.util.ImageCache;
import com.renleto.bitmap.util.ImageCacheUtils;
import com.renleto.bitmap.util.ImageFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ImageLoadTask;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
	FragmentActivity activity;
	String base;
	/**
	 * Every msg.what the fetcher posts, in order; tests read it to see which loads reported
	 * failure.
	 */
	List<Integer> whats = new ArrayList<Integer>();
	ImageFetcher fetcher;
	ImageCache cache;

	@Before
	public void setUp() throws Exception {
		base = server().baseUrl();
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The loaded covers later measure 60 wide.
		fetcher = new ImageFetcher(activity, 60, 80, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				whats.add(msg.what);
			}
		});
		fetcher.setLoadingImage(R.drawable.pic_loading);
		cache = ImageCache.findOrCreateCache(activity, new ImageCache.ImageCacheParams("thumbs"));
		fetcher.setImageCache(cache);
	}

	/**
	 * Returns the bitmap the view shows, or null while it still holds a non-bitmap drawable such
	 * as the placeholder.
	 */
	static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/**
	 * Waits until url is in the memory cache, then settles 200 ms more before the caller checks
	 * views or folders.
	 */
	void cached(final String url) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cache.getBitmapFromMemCache(url) != null;
			}
		});
		settle(200);
	}

	@Test
	public void loadsCoversThroughCacheAndClearsIt() throws Exception {
		String one = base + "cover/1.png", two = base + "cover/2.png";
		ImageView view = new ImageView(activity);
		fetcher.loadImage(one, view);
		cached(one);
		assertSame(cache.getBitmapFromMemCache(one), shown(view));
		assertEquals(60, shown(view).getWidth());
		ImageView again = new ImageView(activity);
		// The second view shows the cached bitmap right after loadImage returns, with no waiting.
		fetcher.loadImage(one, again);
		assertSame(cache.getBitmapFromMemCache(one), shown(again));

		ImageView rebound = new ImageView(activity);
		// Asking for two and then one on the same view leaves it showing one, even after two has
		// finished and been cached.
		fetcher.loadImage(two, rebound);
		fetcher.loadImage(one, rebound);
		cached(two);
		assertSame(cache.getBitmapFromMemCache(one), shown(rebound));

		File thumbs = new File(activity.getCacheDir(), "thumbs"), http = new File(activity.getCacheDir(), "http");
		// Two covers fetched leave two files in each of the thumbs and http folders.
		assertEquals(2, thumbs.list().length);
		assertEquals(2, http.list().length);
		cache.clearCaches();
		ImageCacheUtils.clearCache(activity, "http");
		assertNull(cache.getBitmapFromMemCache(one));
		assertEquals(0, thumbs.list().length);
		assertEquals(0, http.list().length);
		// No failure was reported during the whole run.
		assertEquals(0, whats.size());
	}

	@Test
	public void reportsFailedLoadsOnly() throws Exception {
		ImageView view = new ImageView(activity);
		// The cover/none URL is expected to fail, and the wait ends at the first message.
		fetcher.loadImage(base + "cover/none", view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return whats.size() > 0;
			}
		});
		// A null URL posts nothing, so the list holds only the single 0 from the failed load.
		fetcher.loadImage(null, view);
		settle(300);
		assertEquals("[0]", whats.toString());
	}

	@Test
	public void loadTaskSetsPicture() throws Exception {
		final ImageView view = new ImageView(activity);
		// ImageLoadTask sets the picture without the fetcher, and its bitmap is also 60 wide.
		new ImageLoadTask(view, base + "cover/3.png").execute();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(view) != null;
			}
		});
		assertEquals(60, shown(view).getWidth());
	}
}
