/*
 * loadImage runs on the main thread and tries the memory cache. On a miss it queues a task on a
 * three-thread pool shared by all workers; the task tries the disk cache, then the subclass's
 * processBitmap. The result is posted back through a main-looper Handler.
 */
package com.renleto.bitmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the loading image, then sets the picture from the memory cache, or loads it on a
 * background thread and hands it back to the main thread. A failed load sends what 0 to
 * errorHandler.
 */
public abstract class ImageWorker {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	protected Context mContext;
	protected Handler errorHandler;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private ImageCache mImageCache;
	private ImageSources.ItemSource mImageSource;
	/**
	 * Resource id shown while loading; it stays 0 until setLoadingImage is called.
	 */
	private int loadingImage;
	private volatile boolean mExitTasksEarly = false;
	// The url each view waits for, only touched on the main thread; a view rebound to another
	// url before its load ends does not get the old picture.
	private Map<ImageView, String> pendingUrls = new WeakHashMap<ImageView, String>();

	protected ImageWorker(Context context) {
		mContext = context;
	}

	public void loadImage(final String url, final ImageView imageView) {
		imageView.setImageResource(loadingImage);
		// Dropped before the checks below, so an empty url or a memory hit also cancels the view's
		// older pending load.
		pendingUrls.remove(imageView);
		if (url == null || url.length() == 0) {
			return;
		}
		// The cache in effect now is captured, so a later setImageCache does not change this task.
		final ImageCache cache = mImageCache;
		Bitmap bitmap = cache == null ? null : cache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		pendingUrls.put(imageView, url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (mExitTasksEarly) {
					return;
				}
				// Only a bitmap made by processBitmap is added to the caches; a disk hit is
				// returned as it is.
				Bitmap bitmap = cache == null ? null : cache.getBitmapFromDiskCache(url);
				if (bitmap == null) {
					bitmap = processBitmap(url);
					if (bitmap != null && cache != null) {
						cache.addBitmapToCache(url, bitmap);
					}
				}
				// Checked again because the flag may have been set while the load ran.
				if (mExitTasksEarly) {
					return;
				}
				if (bitmap == null) {
					if (errorHandler != null) {
						// Sent from the pool thread; the Handler delivers it on its own thread.
						errorHandler.sendEmptyMessage(0);
					}
					return;
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread; a view that was rebound or reset since the load
						// began no longer maps to this url and keeps what it shows.
						if (!mExitTasksEarly && url.equals(pendingUrls.get(imageView))) {
							pendingUrls.remove(imageView);
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	/**
	 * Loads the picture for url on a background thread; null when it fails.
	 */
	protected abstract Bitmap processBitmap(String url);

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setImageCache(ImageCache cacheCallback) {
		mImageCache = cacheCallback;
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	/**
	 * While true, pending loads end without touching views.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/**
	 * Only kept; its methods go to the network.
	 */
	public void setAdapter(ImageSources.ItemSource adapter) {
		mImageSource = adapter;
	}
}
