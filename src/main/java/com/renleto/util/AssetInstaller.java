/*
 * Installs an APK bundled as an asset. It copies the asset into the external cache dir, or the
 * internal one when the external dir is unavailable, then starts an ACTION_VIEW intent for the
 * copy.
 */
package com.renleto.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetInstaller {

	/**
	 * Copies the asset to the cache directory and opens the package installer on the copy. Returns
	 * false when the asset is missing, the copy fails or no installer can be started.
	 */
	public static boolean installFromAssets(Context context, String assetName) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = context.getExternalCacheDir();
			if (dir == null)
				dir = context.getCacheDir();
			// Only the last path part names the copy: "apk/app.apk" becomes app.apk.
			File file = new File(dir, new File(assetName).getName());
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Closed before the intent so all bytes are written; out is nulled so the finally
			// block does not close it twice.
			out.close();
			out = null;
			// The installer runs as another app, so the copy must be world readable.
			file.setReadable(true, false);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// Needed because context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}
}
