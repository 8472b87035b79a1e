/*
 * Resolves layout ids from names with Resources.getIdentifier; getInstance builds a new finder on
 * every call.
 */
package unnamed;

import android.content.Context;

/**
 * Finds the app's layouts by name at run time.
 */
public class ResourceFinder {

	private Context context;

	private ResourceFinder(Context context) {
		this.context = context;
	}

	public static ResourceFinder getInstance(Context context) {
		return new ResourceFinder(context);
	}

	/** The layout id of that name, or 0 when there is none. */
	public int getResourceId(String name) {
		// Example: "play" gives the same id as R.layout.play.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
}
