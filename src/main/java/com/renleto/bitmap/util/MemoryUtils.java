/*
 * A single static lookup of the memory class through ActivityManager, with no state and no
 * arithmetic.
 */
package com.renleto.bitmap.util;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

	/**
	 * The app's memory class in megabytes.
	 */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}
}
