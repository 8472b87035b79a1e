/*
 * Keeps one object across activity re-creation. findOrCreateRetainFragment looks the fragment up
 * by its tag and adds a new one under that tag only when none is found, and onCreate marks it
 * retained so the object from setObject outlives configuration changes.
 */
package com.renleto.bitmap.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class RetainFragment extends Fragment {
	private static final String TAG = "RetainFragment";
	private Object retained;

	public static RetainFragment findOrCreateRetainFragment(
			FragmentManager fm) {
		RetainFragment mRetainFragment = (RetainFragment) fm
				.findFragmentByTag(TAG);
		if (mRetainFragment == null) {
			mRetainFragment = new RetainFragment();
			fm.beginTransaction().add(mRetainFragment, TAG).commit();
		}
		return mRetainFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// retain this fragment
		setRetainInstance(true);
	}

	public void setObject(Object object) {
		retained = object;
	}

	public Object getObject() {
		return retained;
	}

}
