/*
 * Checks PlayHistory's round trip through shared preferences: pushes, a pop, a save as a comma
 * list, a reload, popping past empty, and parsing a list that contains junk.
 */
package com.renleto.tmvideo;

import static com.renleto.tmvideo.Support.context;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PlayHistory;
import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {

	@Test
	public void keepsLastFourInPrefs() {
		PlayHistory h = new PlayHistory("played");
		for (long v = 1; v <= 5; v++) {
			h.push(v);
		}
		assertEquals(5L, (long) h.pop());
		h.saveToPrefs(context());
		// After 5 is popped, the saved value is 2,3,4, oldest first.
		assertEquals("2,3,4", PrefsStore.getPreferences(context()).getString("played", null));
		h = PlayHistory.loadFromPrefs(context(), "played");
		// Reloaded values pop newest first, and popping an empty history returns -1.
		assertEquals("4 3 2 -1", h.pop() + " " + h.pop() + " " + h.pop() + " " + h.pop());
		h.saveToPrefs(context());
		// Saving an empty history removes the key.
		assertFalse(PrefsStore.getPreferences(context()).contains("played"));
		// parse skips the blank and non-numeric entries and keeps 2,3,4,5 of the five numbers.
		assertEquals("2,3,4,5", PlayHistory.parse("played", "1, ,x,2,3,4,5").toString());
	}
}
