/*
 * Gives every caller the same private preferences file, so values written on one screen can be
 * read on another.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

	private static final String PREFS_NAME = "tmvideo_prefs";

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
