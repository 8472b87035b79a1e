/*
 * Fetches and decodes one picture at full size per task, with no caching and 10-second connect and
 * read timeouts.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one picture in the background and sets it on the view; a failure leaves the view as
 * it is.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
	private ImageView imageView;
	private String url;

	public ImageLoadTask(ImageView imageView, String url) {
		this.imageView = imageView;
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closes the stream here, before the outer finally disconnects the connection.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors, including a 4xx or 5xx response, become null, which onPostExecute ignores.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			// onPostExecute runs on the main thread, so the view can be set here.
			imageView.setImageBitmap(bitmap);
		}
	}
}
