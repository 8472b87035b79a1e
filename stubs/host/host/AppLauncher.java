/*
 * Host-side launcher, not part of the app: a tablet and its launcher can't be had here, so Robolectric is the
 * app's host. It starts the stand-in VideoApiServer, points the app at it (system property tmvideo.baseUrl),
 * reports the network as Wi-Fi, launches the manifest's launcher activity, lets the screen's data arrive,
 * prints the texts that the home screen shows, then stops the server. Run by the README's start command.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AppLauncher {

	public static void main(String[] args) throws Exception {
		VideoApiServer server = VideoApiServer.start(0);
		System.setProperty("tmvideo.baseUrl", server.baseUrl());
		Result result = JUnitCore.runClasses(Host.class);
		server.stop();
		for (int i = 0; i < result.getFailures().size(); i++) {
			System.out.println(result.getFailures().get(i).getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		@Test
		public void launch() throws Exception {
			Context context = RuntimeEnvironment.getApplication();
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			System.out.println("== " + launcher.getSimpleName() + " shows:");
			print(activity.getWindow().getDecorView());
		}

		private static void print(View view) {
			if (!view.isShown()) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
