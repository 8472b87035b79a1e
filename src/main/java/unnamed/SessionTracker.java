/*
 * Measures foreground time per screen: onResume stores the elapsed-realtime clock under the
 * context's class name, and onPause removes it and logs the difference.
 */
package unnamed;

// Only logs how long each screen was shown; sending usage statistics to an analytics service is
// not rebuilt.

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class SessionTracker {

	private static final String TAG = "SessionTracker";
	/** When each screen, keyed by its class name, came to the front. */
	private static Map<String, Long> resumeTimes = new HashMap<String, Long>();

	public static void onResume(Context context) {
		resumeTimes.put(context.getClass().getName(), SystemClock.elapsedRealtime());
	}

	public static void onPause(Context context) {
		String name = context.getClass().getName();
		// Removed so that a pause without a fresh resume logs nothing; two instances of one class
		// share a key.
		Long start = resumeTimes.remove(name);
		if (start != null) {
			Log.i(TAG, name + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}
