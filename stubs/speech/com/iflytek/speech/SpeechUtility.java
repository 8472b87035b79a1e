// Stand-in for the speech SDK, which can't be had here: its one stand-in engine always counts as installed.
package com.iflytek.speech;

import android.content.Context;

/**
 * setAppid ignores its id here, unlike the SDK, which registers it.
 */
public class SpeechUtility {
	private static SpeechUtility utility;

	private SpeechUtility() {
	}

	public static synchronized SpeechUtility getUtility(Context context) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}

	public void setAppid(String appid) {
	}

	public String[] queryAvailableEngines() {
		return new String[] { "stand-in" };
	}

	public String getComponentUrl() {
		return "";
	}
}
