/*
 * Keeps a short list of Long values and saves it in shared preferences as a comma-separated string
 * under a key. push drops the oldest values so that at most MAX_SIZE remain. parse and
 * loadFromPrefs rebuild the list and skip blank or non-numeric parts. saveToPrefs writes the
 * string, or removes the key when nothing is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Vector;

public class PlayHistory {

	private Vector<Long> values;
	private String key;
	private static final int MAX_SIZE = 4;

	public PlayHistory(String key) {
		values = new Vector<Long>(MAX_SIZE);
		this.key = key;
	}

	public PlayHistory(String key, int maxSize) {
		this.key = key;
		if (maxSize < 0) {
			values = new Vector<Long>(MAX_SIZE);
		} else {
			values = new Vector<Long>(maxSize);
		}
	}

	public void push(Long v) {
		// The limit is MAX_SIZE whatever capacity the constructor got; pushing 5 onto 1,2,3,4
		// leaves 2,3,4,5.
		while (values.size() >= MAX_SIZE) {
			values.remove(0);
		}
		values.add(v);
	}

	public Long pop() {
		int size = values.size();

		if (size <= 0) {
			// An empty list yields -1 rather than null.
			return -1l;
		}
		return values.remove(size - 1);
	}

	public int size() {
		return values.size();
	}

	@Override
	public String toString() {
		int size = values.size();
		if (size <= 0) {
			// Null here makes saveToPrefs remove the key.
			return null;
		}

		StringBuffer sb = new StringBuffer(MAX_SIZE);
		for (int i = 0; i < size; i++) {
			sb.append(values.get(i));
			if (i != size - 1) {
				sb.append(",");
			}
		}
		// Building the string empties the list, so a second call returns null and saveToPrefs
		// consumes the history.
		values.clear();
		return sb.toString();
	}

	public static PlayHistory loadFromPrefs(Context context, String key) {
		String value = PrefsStore.getPreferences(context).getString(key, null);
		return parse(key, value);
	}

	public static PlayHistory parse(String key, String value) {
		PlayHistory ph = new PlayHistory(key);
		if (TextUtils.isEmpty(value)) {
			return ph;
		}

		String[] vs = value.split(",");
		for (String v : vs) {
			v = v.trim();
			if (TextUtils.isEmpty(v)) {
				continue;
			}
			Long l = -1L;
			try {
				l = Long.parseLong(v);
			} catch (Exception e) {
				continue;
			}
			ph.push(l);
		}
		return ph;
	}

	public void saveToPrefs(Context context) {
		String t = toString();
		SharedPreferences.Editor ed = PrefsStore.getPreferences(context).edit();
		if (TextUtils.isEmpty(t)) {
			ed.remove(key).commit();
		} else {
			ed.putString(key, t).commit();
		}
	}

}
