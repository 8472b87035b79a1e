/*
 * Callback that hands a received JSON response to its implementer.
 */
package unnamed;

import org.json.JSONObject;

public interface DataReceivedListener {
	public void onDataReceived(JSONObject response);
}
