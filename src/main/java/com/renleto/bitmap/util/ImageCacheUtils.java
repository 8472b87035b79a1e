/*
 * Deletes the files directly inside a cache folder, both for ImageCache.clearCaches and for
 * callers that hold only a folder name.
 */
package com.renleto.bitmap.util;

import android.content.Context;

import java.io.File;

public class ImageCacheUtils {

	/**
	 * Deletes the files of the disk cache folder uniqueName under the app's cache dir.
	 */
	public static void clearCache(Context context, String uniqueName) {
		deleteFiles(new File(context.getCacheDir(), uniqueName));
	}

	static void deleteFiles(File dir) {
		// Null when the folder is absent, and then nothing is deleted.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
