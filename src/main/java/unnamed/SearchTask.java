/*
 * Runs one search request in the background and reports the outcome through a Handler message.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.renleto.util.VideoConstants;

import java.util.Map;

/**
 * params[0] must be the search URL. The handler always gets a message: msg.obj is the parsed
 * first result page, or null for no result or a failed request.
 */
public class SearchTask extends AsyncTask<String, Void, Map<String, Object>> {
	private Handler handler;

	public SearchTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Map<String, Object> doInBackground(String... params) {
		Map<String, Object> map = null;
		try {
			map = VideoConstants.helper.getSearchResult(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.obj = map;
		// Sent from doInBackground itself, so the handler gets the result without onPostExecute;
		// what stays 0.
		handler.sendMessage(msg);
		return map;
	}
}
