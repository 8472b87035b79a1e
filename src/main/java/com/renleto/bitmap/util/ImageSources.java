/*
 * Declares ItemSource, a sized list that hands out items by position.
 */
package com.renleto.bitmap.util;

/**
 * Holds the source interface an image worker can be handed.
 */
public class ImageSources {

	public interface ItemSource {

		int getSize();

		Object getItem(int position);
	}
}
