package com.renleto.tmvideo;

import static com.renleto.tmvideo.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void downloadsThenInstallsAndFailureInstallsNothing() throws Exception {
		final byte[] apk = new byte[25000];
		new Random(1).nextBytes(apk);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				boolean ok = ex.getRequestURI().getPath().equals("/tm.apk");
				ex.sendResponseHeaders(200, ok ? apk.length : 0);
				ex.getResponseBody().write(apk, 0, ok ? apk.length : 12000);
				if (!ok) { // dropped mid-stream
					ex.getResponseBody().flush();
					throw new IOException("cut");
				}
				ex.close();
			}
		});
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		UpdateActivity a = download(base + "tm.apk");
		assertEquals(100, ((ProgressBar) a.findViewById(R.id.pb_update)).getProgress());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertTrue(i.getData().getPath().startsWith(Environment.getExternalStorageDirectory() + "/TMVIDEO/temp/"));
		assertArrayEquals(apk, Files.readAllBytes(new File(i.getData().getPath()).toPath()));
		File cut = new File(i.getData().getPath().replace("tm.apk", "cut.apk"));
		for (String url : new String[] { base + "cut.apk", "http://127.0.0.1:1/x.apk" }) {
			assertNull(shadowOf(download(url)).getNextStartedActivity());
			assertFalse(cut.exists());
		}
		http.stop(0);
	}

	private static UpdateActivity download(String url) throws Exception {
		final UpdateActivity a = launch(UpdateActivity.class, new Intent().putExtra("apkurl", url));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		settle(300);
		return a;
	}
}
