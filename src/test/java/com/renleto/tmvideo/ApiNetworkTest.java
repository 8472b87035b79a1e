/*
 * Checks ApiParser and NetworkUtil against a local HttpServer. Each test fills bodies with canned
 * responses keyed by path, and the server answers with the body for the request's path, or 404
 * when none is registered. The first test covers JSON list parsing and the sd-card reader. The
 * second covers JSON reading, play-address resolution and network-type checks driven through
 * Robolectric's ConnectivityManager shadow.
 */
package com.renleto.tmvideo;

import static com.renleto.tmvideo.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.renleto.model.ContentInfo;
import com.renleto.util.NetworkUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ApiParser;

@RunWith(RobolectricTestRunner.class)
public class ApiNetworkTest {
	/**
	 * Filled by each test before its requests; the server reads it on its own thread.
	 */
	final Map<String, String> bodies = new HashMap<String, String>();
	HttpServer http;
	String url;

	@Before
	public void setUp() throws Exception {
		server();
		// Port 0 binds any free port, and url is built from the port actually bound.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				String body = bodies.get(ex.getRequestURI().getPath());
				byte[] b = body == null ? new byte[0] : body.getBytes("UTF-8");
				// A length of -1 means no body, while 0 would mean chunked, so an empty or missing
				// body is sent as -1.
				ex.sendResponseHeaders(body == null ? 404 : 200, b.length == 0 ? -1 : b.length);
				ex.getResponseBody().write(b);
				ex.close();
			}
		});
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		http.stop(0);
	}

	@Test
	public void parsesServerLists() throws Exception {
		ApiParser p = new ApiParser();
		bodies.put("/w", "[{\"ContentID\":\"7\",\"name\":\"熊出没\"},{\"ContentID\":\"8\",\"name\":\"米奇\"}]");
		bodies.put("/t", "{\"list\":[{\"ContentID\":\"9\",\"name\":\"海贼王\",\"clear\":\"高清\"}]}");
		bodies.put("/b", "{\"ContentID\":\"3\",\"name\":\"B\",\"cover\":\"c\",\"cover_little\":\"cl\","
				+ "\"introduction\":\"i\",\"total_num\":\"2\",\"out_extend\":\"o\",\"list\":[{\"ContentID\":\"4\","
				+ "\"name\":\"E\",\"clear\":\"高清\",\"cur_num\":\"5\",\"condition\":\"连载中\",\"cover\":\"c4\"}]}");
		bodies.put("/n", "{\"list\":[{\"ContentID\":\"6\",\"cover\":\"c6\",\"name\":\"N\",\"condition\":\"已完结\","
				+ "\"clear\":\"高清\",\"cur_num\":\"26\"}]}");
		bodies.put("/s", "{\"total_num\":\"42\"}");
		List<ContentInfo> words = p.getListSearchWords(url + "w");
		assertEquals(2, words.size());
		// ContentID arrives as the string "8" and is read back as the int 8.
		assertEquals(8, words.get(1).getContentID());
		assertEquals("米奇", words.get(1).getName());
		ContentInfo title = p.getListSearchTitle(url + "t").get(0);
		assertEquals("9 海贼王 高清", title.getContentID() + " " + title.getName() + " " + title.getClear());
		// The top-level object becomes boutiqueModel, and each entry of list becomes an item of
		// boutiqueLists.
		Map<String, List> boutique = p.getListBoutiqueList(url + "b");
		ContentInfo model = (ContentInfo) boutique.get("boutiqueModel").get(0);
		assertEquals("3 B cl o 2", model.getContentID() + " " + model.getName() + " " + model.getCover_little()
				+ " " + model.getOut_extend() + " " + model.getTotal_num());
		ContentInfo ep = (ContentInfo) boutique.get("boutiqueLists").get(0);
		assertEquals("4 E 5 连载中 c4", ep.getContentID() + " " + ep.getName() + " " + ep.getCur_num() + " "
				+ ep.getCondition() + " " + ep.getCover());
		ContentInfo n = p.getListNew(url + "n").get(0);
		// type is not in the JSON, yet getListNew must report NEW.
		assertEquals("6 N c6 26 NEW", n.getContentID() + " " + n.getName() + " " + n.getCover() + " "
				+ n.getCur_num() + " " + n.getType());
		// Reads total_num, which is given as a string.
		assertEquals(42, p.getSize(url + "s"));
		String item = "\"showtime\":\"0\",\"cover\":\"c\",\"area\":\"a\",\"name\":\"n\",\"condition\":\"c\","
				+ "\"cur_num\":\"1\",\"introduction\":\"i\",\"update_notice\":\"u\",\"total_num\":\"1\","
				+ "\"total_v\":\"1\",\"score\":\"1\"";
		// Two series with the same fields; only the first has a play_list, with one episode.
		String hot = "[{\"ContentID\":\"1\"," + item + ",\"play_list\":[{\"video_id\":\"1\",\"URL\":\"u\"}]},"
				+ "{\"ContentID\":\"2\"," + item + "}]";
		bodies.put("/h", "{\"total_num\":\"2\",\"hot_series\":" + hot + "}");
		// m adds an empty common_series and a different total_num; hot_series must parse the same
		// either way.
		bodies.put("/m", "{\"total_num\":\"5\",\"hot_series\":" + hot + ",\"common_series\":[]}");
		for (String few : new String[] { "h", "m" }) { // a series without play_list gets no episodes
			List<Map<String, Object>> series = (List<Map<String, Object>>) p.getSearchResult(url + few).get("hot_series");
			assertEquals(1, ((List<?>) series.get(0).get("jiLists")).size());
			assertTrue(((List<?>) series.get(1).get("jiLists")).isEmpty());
		}

		// readParseFromSdCard looks under sdCardRoot plus movie/, so the file is written there
		// first.
		File file = new File(ApiParser.sdCardRoot + "movie/list.json");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write("{\"a\":1}".getBytes());
		out.close();
		assertEquals("{\"a\":1}", new String(ApiParser.readParseFromSdCard("list.json")));
		// A missing file yields an empty array, not null.
		assertEquals(0, ApiParser.readParseFromSdCard("missing.json").length);
	}

	@Test
	public void readsJsonAndPlayAddresses() throws Exception {
		bodies.put("/o", "{\"result\":\"ok\"}");
		// An empty body and a quoted empty string must both make getJsonObject return null.
		bodies.put("/e", "");
		bodies.put("/q", "\"\"");
		bodies.put("/a", "[1,2,3]");
		bodies.put("/p", "\"http://host/media/1_2.mp4\"");
		bodies.put("/x", "no address");
		assertEquals("ok", NetworkUtil.getJsonObject(NetworkUtil.getHttpResponse(url + "o", null, 3000))
				.getString("result"));
		assertNull(NetworkUtil.getJsonObject(NetworkUtil.getHttpResponse(url + "e", null, 3000)));
		assertNull(NetworkUtil.getJsonObject(NetworkUtil.getHttpResponse(url + "q", null, 3000)));
		assertEquals(3, NetworkUtil.getJsonArray(NetworkUtil.getHttpResponse(url + "a", null, 3000)).length());
		assertEquals("b", NetworkUtil.tojson(new ByteArrayInputStream("{\"a\":\"b\"}".getBytes())).getString("a"));
		// A quoted string body comes back without its quotes; the unquoted body of x gives the
		// empty string.
		assertEquals("http://host/media/1_2.mp4", NetworkUtil.getRealPath(url + "p"));
		assertEquals("", NetworkUtil.getRealPath(url + "x"));
		// With the server stopped the request fails, and getRealPath again returns the empty
		// string.
		http.stop(0);
		assertEquals("", NetworkUtil.getRealPath(url + "p"));

		wifi();
		assertTrue(NetworkUtil.isWifi(context()) && NetworkUtil.dataConnected(context()));
		network(-1);
		assertFalse(NetworkUtil.isWifi(context()) || NetworkUtil.dataConnected(context()));
		// A connected LTE mobile network must report neither dataConnected nor isWap.
		NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(lte, "mSubtypeName", "LTE"); // and no extra info, as on newer devices
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(lte);
		assertFalse(NetworkUtil.dataConnected(context()) || NetworkUtil.isWap(context()));
	}
}
