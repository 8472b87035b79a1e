/*
 * Resolves the SDK download notification's resource id at runtime by name through ResourceFinder.
 */
package unnamed;

import android.content.Context;

/**
 * 维护sdk需要的notification的资源id
 */
public class NotificationResources {

	/**
	 * sdk下载notification
	 */
	public static int getDownloadNotificationId(Context context) {
		return ResourceFinder.getInstance(context).getResourceId(
				"umeng_common_download_notification");
	}
}
