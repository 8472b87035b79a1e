/*
 * Callback through which a change is reported as an integer option.
 */
package com.renleto.bitmap.util;

public interface ViewChangeListener {

	public void onViewChange(int option);

}
