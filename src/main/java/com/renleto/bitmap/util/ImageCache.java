/*
 * Keeps decoded bitmaps in an LruCache bounded by their byte size. Each added bitmap is also saved
 * as a JPEG file named by the hashKey of its url. findOrCreateCache keeps one instance per
 * activity in a RetainFragment. Memory lookups take no lock, while disk reads, writes and clearing
 * are synchronized on the instance, so a file is not read while this cache is writing it.
 */
package com.renleto.bitmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * A memory cache of bitmaps sized in bytes, backed by a disk folder of the same name under the
 * app's cache dir.
 */
public class ImageCache {
	private LruCache<String, Bitmap> mMemoryCache;
	private File diskCacheDir;

	public static class ImageCacheParams {
		public String uniqueName;
		/**
		 * Default memory budget of 4 MB, counted in the bytes that sizeOf reports.
		 */
		public int memoryCacheSize = 1024 * 1024 * 4;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}

	private ImageCache(Context context, ImageCacheParams cacheParams) {
		diskCacheDir = new File(context.getCacheDir(), cacheParams.uniqueName);
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bytes per row times rows: a 100 by 100 ARGB_8888 bitmap has 400-byte rows and
				// counts 40,000, so the default budget holds about 104 of them.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * Returns the cache kept by the activity's RetainFragment, creating it on first use, so it
	 * survives activity re-creation.
	 */
	public static ImageCache findOrCreateCache(FragmentActivity activity,
			ImageCacheParams cacheParams) {
		RetainFragment mRetainFragment = RetainFragment
				.findOrCreateRetainFragment(activity.getSupportFragmentManager());
		// Null on the first call for this activity's fragment; later calls return the kept cache
		// and never use their cacheParams.
		ImageCache imageCache = (ImageCache) mRetainFragment.getObject();
		if (imageCache == null) {
			imageCache = new ImageCache(activity, cacheParams);
			mRetainFragment.setObject(imageCache);
		}
		return imageCache;
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return mMemoryCache.get(url);
	}

	public synchronized Bitmap getBitmapFromDiskCache(String url) {
		File file = new File(diskCacheDir, hashKey(url));
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public synchronized void addBitmapToCache(String url, Bitmap bitmap) {
		mMemoryCache.put(url, bitmap);
		File file = new File(diskCacheDir, hashKey(url));
		// An existing file means the url was stored before, so the disk copy is not rewritten,
		// though the memory entry above is still replaced.
		if (file.exists()) {
			return;
		}
		OutputStream out = null;
		try {
			diskCacheDir.mkdirs();
			out = new FileOutputStream(file);
			// Stored as JPEG at quality 80, so transparency is lost and getBitmapFromDiskCache
			// decodes this recompressed copy.
			bitmap.compress(CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Empties the memory cache and deletes the files of the disk folder.
	 */
	public synchronized void clearCaches() {
		mMemoryCache.evictAll();
		ImageCacheUtils.deleteFiles(diskCacheDir);
	}

	static String hashKey(String url) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Signum 1 makes the digest a positive number; its hex form drops leading zero digits,
			// so names can be shorter than 32 characters.
			return new BigInteger(1, digest.digest(url.getBytes("UTF-8"))).toString(16);
		} catch (Exception e) {
			// Reached only when MD5 or UTF-8 is unavailable; the String hash then names the file.
			return String.valueOf(url.hashCode());
		}
	}
}
