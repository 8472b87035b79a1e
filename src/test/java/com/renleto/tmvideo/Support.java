package com.renleto.tmvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.util.DatabaseHelper;
import com.renleto.util.VideoConstants;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import host.VideoApiServer;

/** Shared by the tests: the stand-in server, the network state, waiting for the screens' data. */
public class Support {
	static VideoApiServer server;

	/** Starts the stand-in once per class loader and points VideoConstants.baseUrl at it (before it loads). */
	public static VideoApiServer server() throws Exception {
		if (server == null) {
			server = VideoApiServer.start(0);
			System.setProperty("tmvideo.baseUrl", server.baseUrl());
		}
		return server;
	}

	/** A server that holds each request until hold is counted down (10 s at most), then drops it unanswered. */
	public static String stalled(final CountDownLatch hold) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) {
				try {
					hold.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				ex.close();
			}
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The watch-history rows that Play writes, as a query of the given columns and condition. */
	public static Cursor history(String columns, String where) {
		return new DatabaseHelper(context(), VideoConstants.dbName, 1).getReadableDatabase()
				.rawQuery("select " + columns + " from " + VideoConstants.historyTable + where, null);
	}

	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	public static void wifi() {
		network(ConnectivityManager.TYPE_WIFI);
	}

	/** Runs the main looper until the condition holds (background tasks run on real threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void settle(int millis) throws Exception {
		for (int i = 0; i < millis / 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A press and release, as the app's buttons act on their touch listeners. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** The texts of the shown TextViews below a view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
