// Stand-in for the speech SDK, which can't be had here: no microphone, what it "hears" is the system
// property tmvideo.speech (unset or empty: nothing heard, an error).
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every parameter passed to setParameter is ignored here, so settings such as language or result
 * format have no effect, unlike the real recognizer, which applies them to its session.
 */
public class SpeechRecognizer implements ISpeechModule {
	private static final int ERROR_NO_SPEECH = 20001;

	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable pending;

	public SpeechRecognizer(Context context, final InitListener listener) {
		// Posted, so the caller has finished building its views when onInit arrives.
		handler.post(new Runnable() {
			public void run() {
				listener.onInit(SpeechRecognizer.this, 0);
			}
		});
	}

	public void setParameter(String key, String value) {
	}

	public void startListening(final RecognizerListener listener) {
		cancel(listener);
		pending = new Runnable() {
			public void run() {
				String heard = System.getProperty("tmvideo.speech");
				try {
					listener.onBeginOfSpeech();
					if (heard == null || heard.trim().length() == 0) {
						if (pending == this) {
							listener.onError(ERROR_NO_SPEECH);
						}
						return;
					}
					JSONArray ws = new JSONArray();
					for (String word : heard.trim().split("\\s+")) {
						ws.put(new JSONObject().put("cw",
								new JSONArray().put(new JSONObject().put("w", word))));
					}
					if (pending == this) {
						listener.onResult(new RecognizerResult(new JSONObject()
								.put("ws", ws).toString()), false);
					}
					if (pending == this) {
						listener.onEndOfSpeech();
					}
					if (pending == this) {
						listener.onResult(new RecognizerResult(new JSONObject()
								.put("ws", new JSONArray()).toString()), true);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		handler.post(pending);
	}

	public void stopListening(RecognizerListener listener) {
		cancel(listener);
	}

	public void cancel(RecognizerListener listener) {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
		pending = null;
	}
}
