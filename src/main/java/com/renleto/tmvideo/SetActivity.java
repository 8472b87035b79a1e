/*
 * Shows the settings screen by adding SettingsFragment to the content area.
 */
package com.renleto.tmvideo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts SettingsFragment.
 * No content view is set: the fragment's onCreate may call requestWindowFeature, which must come
 * before any content.
 */
public class SetActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation; a restored state already carries the fragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new SettingsFragment()).commit();
		}
	}
}
