/*
 * Puts VoiceFragment into the window's content area once and has no other behaviour.
 */
package com.renleto.tmvideo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher: hosts VoiceFragment, the home screen.
 * No content view is set: the fragment's onCreate may call requestWindowFeature, which must come
 * before any content.
 */
public class AdvActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After re-creation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new VoiceFragment()).commit();
		}
	}
}
