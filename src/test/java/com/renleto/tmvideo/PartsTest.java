/*
 * Checks small helpers: the download-notification layout lookup, StorageUtil's card and free-space
 * checks against Robolectric's shadowed environment, and ItemListLoader's first page and its
 * behaviour when the list server cannot be reached.
 */
package com.renleto.tmvideo;

import static com.renleto.tmvideo.Support.*;
import static org.junit.Assert.*;

import android.os.Environment;

import com.renleto.bitmap.util.ItemListLoader;
import com.renleto.util.StorageUtil;
import com.renleto.util.VideoConstants;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.NotificationResources;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	@Before
	public void setUp() throws Exception {
		server();
	}

	@Test
	public void findsNotificationLayoutAndChecksStorage() {
		assertEquals(R.layout.umeng_common_download_notification,
				NotificationResources.getDownloadNotificationId(context()));
		StorageUtil storage = StorageUtil.getInstance();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(storage.isSDCardAvailable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(storage.isSDCardAvailable());
		// Registers 100 blocks in total, with 10 free and 10 available, so the free space is 10 *
		// BLOCK_SIZE and asking for one byte more must fail.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
		long free = 10L * ShadowStatFs.BLOCK_SIZE;
		assertTrue(storage.isEnoughSDSpace(free));
		assertFalse(storage.isEnoughSDSpace(free + 1));
	}

	@Test
	public void loadsNewestCoversAndKeepsPreviousListWhenServerFails() {
		// itemSource is static and already holds the newest page, ids 30 to 16, when the test
		// starts.
		assertEquals(15, ItemListLoader.itemSource.getSize());
		assertEquals(VideoConstants.baseUrl + "cover/30.png", ItemListLoader.itemSource.getItem(0));
		assertEquals(VideoConstants.baseUrl + "cover/16.png", ItemListLoader.itemSource.getItem(14));
		ItemListLoader loader = new ItemListLoader();
		List<?> previous = loader.getList();
		assertEquals(15, previous.size());
		String url = VideoConstants.listTypeUrl;
		try {
			// With the list URL on a closed port, the same loader returns its previous list
			// instance, while a new loader with no earlier list returns an empty one.
			VideoConstants.listTypeUrl = "http://127.0.0.1:1/api.php?page=";
			assertSame(previous, loader.getList());
			assertTrue(new ItemListLoader().getList().isEmpty());
		} finally {
			VideoConstants.listTypeUrl = url;
		}
	}
}
