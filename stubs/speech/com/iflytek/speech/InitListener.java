// Stand-in for the speech SDK, which can't be had here: told once the recognizer is ready.
package com.iflytek.speech;

public interface InitListener {
	void onInit(ISpeechModule module, int errorCode);
}
