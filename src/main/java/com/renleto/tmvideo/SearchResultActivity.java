/*
 * Adds SearchResultFragment to the content area once; the intent it reads is this activity's own.
 */
package com.renleto.tmvideo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts SearchResultFragment, which reads key_word and is_first from this intent.
 * No content view is set: the fragment's onCreate may call requestWindowFeature, which must come
 * before any content.
 */
public class SearchResultActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on re-creation, when the restored fragment is already attached.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new SearchResultFragment()).commit();
		}
	}
}
