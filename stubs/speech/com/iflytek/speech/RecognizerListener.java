// Stand-in for the speech SDK, which can't be had here: the callbacks of one listening session.
package com.iflytek.speech;

import android.os.RemoteException;

public interface RecognizerListener {
	void onVolumeChanged(int volume) throws RemoteException;

	void onResult(RecognizerResult result, boolean isLast) throws RemoteException;

	void onEndOfSpeech() throws RemoteException;

	void onBeginOfSpeech() throws RemoteException;

	void onError(int errorCode) throws RemoteException;

	abstract class Stub implements RecognizerListener {
	}
}
