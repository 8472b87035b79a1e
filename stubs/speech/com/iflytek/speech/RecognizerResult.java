// Stand-in for the speech SDK, which can't be had here: one recognition result as the engine's JSON.
package com.iflytek.speech;

public class RecognizerResult {
	private String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
