/*
 * Turns a url into a bitmap for ImageWorker. downloadBitmap keeps one file per url under the http
 * folder of the cache dir, named by ImageCache.hashKey. processBitmap decodes that file with a
 * power-of-two sample size chosen from the target width and height. A file that fails to decode is
 * deleted, so the next request downloads it again.
 */
package com.renleto.bitmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads pictures over HTTP into the "http" cache folder and decodes them scaled down towards
 * the requested size.
 */
public class ImageFetcher extends ImageWorker {
	private static final String HTTP_CACHE_DIR = "http";
	private int mImageWidth;
	private int mImageHeight;

	public ImageFetcher(Context context, int imageWidth, int imageHeight,
			Handler handler) {
		super(context);
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
		// Receives the failure messages ImageWorker sends; with null, failures go unreported.
		errorHandler = handler;
	}

	public ImageFetcher(Context context, int imageSize) {
		this(context, imageSize, imageSize, null);
	}

	/**
	 * True only when there is an active network and it is connected.
	 */
	public boolean checkNet(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@Override
	protected Bitmap processBitmap(String url) {
		File file = downloadBitmap(url);
		if (file == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inSampleSize = 1;
		// Doubles the sample while one more halving still meets the target in both dimensions:
		// 1600 by 1200 for 300 by 300 goes 1, 2, 4 and stops at 4, decoding about 400 by 300.
		while (options.outWidth / (options.inSampleSize * 2) >= mImageWidth
				&& options.outHeight / (options.inSampleSize * 2) >= mImageHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			file.delete();
		}
		return bitmap;
	}

	/**
	 * Returns the cached download of url, fetching it first when missing; null on failure.
	 */
	private File downloadBitmap(String urlString) {
		File cacheDir = new File(mContext.getCacheDir(), HTTP_CACHE_DIR);
		File cacheFile = new File(cacheDir, ImageCache.hashKey(urlString));
		if (cacheFile.exists()) {
			return cacheFile;
		}
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		OutputStream out = null;
		File tempFile = null;
		try {
			cacheDir.mkdirs();
			// The download goes to a temp file in the same folder and is renamed only when
			// complete, so a broken transfer never leaves a file under the cached name.
			tempFile = File.createTempFile("http", null, cacheDir);
			urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			in = urlConnection.getInputStream();
			out = new FileOutputStream(tempFile);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			out = null;
			// A failed rename falls through to return null, and the finally block removes the temp
			// file.
			if (tempFile.renameTo(cacheFile)) {
				return cacheFile;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			// After a successful rename the temp path no longer exists, so this deletes only
			// unfinished or unrenamed downloads.
			if (tempFile != null) {
				tempFile.delete();
			}
		}
		return null;
	}
}
