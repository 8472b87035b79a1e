/*
 * Callback that receives a progress value together with a timestamp.
 */
package unnamed;

public interface ProgressListener {
	public void onProgress(int progress, long timestamp);
}
