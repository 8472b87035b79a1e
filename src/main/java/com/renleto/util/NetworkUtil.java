/*
 * Static helpers for Android networking. URLConnection is used by getRealPath and openStream, each
 * with 3-second timeouts. Apache HttpClient is used by getHttpResponse, whose result is passed to
 * getJsonObject or getJsonArray to decode and parse the body. readStreamToString is the shared
 * reader that turns a stream into text and closes it. is2G, is3G, isWap and isWifi each query the
 * active network on their own, matching upper-cased APN extra info and subtype names, and
 * dataConnected ORs three of them; no state is shared beyond the constants.
 */
package com.renleto.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
	/**
	 * Tag used by every Log.i call in this class.
	 */
	private static final String logTag = "NetworkUtil";
	/**
	 * Charset names passed to EntityUtils by getJsonObject; gbkCharset is chosen only when isGBK
	 * is true.
	 */
	private static final String utf8Charset = "utf-8";
	private static final String gbkCharset = "GBK";

	/**
	 * Returns null for an empty or null URL instead of throwing; otherwise connects with 3-second
	 * connect and read timeouts and returns the input stream, so an unreachable host or timeout
	 * reaches the caller as an IOException, and the caller owns closing the stream.
	 */
	private static InputStream openStream(Proxy proxy, String streamUrl)
			throws IOException {
		if (TextUtils.isEmpty(streamUrl)) {
			return null;
		}

		URL myUrl = new URL(streamUrl);

		URLConnection cn = myUrl.openConnection();

		// 设置超时间为3秒
		cn.setConnectTimeout(3 * 1000);
		cn.setReadTimeout(3 * 1000);
		cn.setDoOutput(true);
		cn.setDoInput(true);
		cn.setUseCaches(false);
		cn.setRequestProperty("Charset", "UTF-8");
		cn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		cn.connect();
		return cn.getInputStream();
	}

	public static String getRealPath(String playUrl) {
		URL myUrl = null;
		URLConnection cn = null;
		try {
			myUrl = new URL(playUrl);
			cn = myUrl.openConnection();
			// 设置超时间为3秒
			cn.setConnectTimeout(3 * 1000);
			cn.setReadTimeout(3 * 1000);
			cn.connect();
		} catch (Exception e1) {
			e1.printStackTrace();
			return "";
		}

		InputStream inputStream;
		try {
			inputStream = cn.getInputStream();

			if (inputStream == null) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		// Stays "error" only when OutOfMemoryError is thrown during reading, because that catch
		// returns before res is reassigned.
		String res = "error";
		try {
			String response = readStreamToString(inputStream);
			// With fewer than two quotes the bounds are invalid (no quote at all gives
			// substring(0, -1)), and the resulting StringIndexOutOfBoundsException is caught
			// below, returning "".
			if (response.indexOf("http") != -1) {
				res = response.substring(response.indexOf("\"") + 1,
						response.lastIndexOf("\""));
			} else {
				res = "";
			}
		} catch (OutOfMemoryError e) {
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			res = "";
		}
		return res;
	}

	/**
	 * Reads the whole stream with the platform default charset, appending '\n' after every line
	 * including the last, and closes the stream in all cases; a null stream gives null, and an
	 * IOException mid-read is logged and the text read so far is returned.
	 */
	protected static String readStreamToString(InputStream is) {
		if (null == is) {
			return null;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				8000);
		String line = null;
		StringBuilder sb = new StringBuilder();
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * True only for Wi-Fi or a mobile link that is2G or is3G recognises; a mobile link whose APN
	 * matches neither, such as a WAP one, gives false.
	 */
	public static boolean dataConnected(Context mContext) {
		Log.i(logTag, "dataConnected");
		if (is2G(mContext) || is3G(mContext) || isWifi(mContext)) {
			return true;
		}
		return false;
	}

	public static boolean is2G(Context mContext) {
		Log.i(logTag, "is2G");
		boolean type2g = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null
				&& networkInfo.getState() == NetworkInfo.State.CONNECTED
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Extra info (the APN name on mobile) can be null, so it becomes "" and then fails
			// every contains check below.
			String extraString = networkInfo.getExtraInfo() == null ? "" : networkInfo.getExtraInfo().toUpperCase();
			String subtypeName = networkInfo.getSubtypeName().toUpperCase();
			Log.i(logTag, "getExtraInfo:" + networkInfo.getExtraInfo());
			Log.i(logTag, "getSubtypeName:" + networkInfo.getSubtypeName());
			Log.i(logTag, "getTypeName:" + networkInfo.getTypeName());
			// Needs a GPRS or EDGE subtype and an APN containing NET but not 3GNET; e.g. subtype
			// "EDGE" with extra "xnet" upper-cases to XNET and matches, while a 3gnet APN is left
			// to is3G.
			if ((subtypeName.indexOf("GPRS") > -1 || subtypeName.indexOf("EDGE") > -1)
					&& (extraString.indexOf("NET") > -1 && (extraString
							.indexOf("3GNET") == -1))) {
				type2g = true;
			}
		}
		return type2g;
	}

	public static boolean is3G(Context mContext) {
		Log.i(logTag, "is3G");
		boolean type3g = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null
				&& networkInfo.getState() == NetworkInfo.State.CONNECTED
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extraString = networkInfo.getExtraInfo() == null ? "" : networkInfo.getExtraInfo().toUpperCase();
			String subtypeName = networkInfo.getSubtypeName().toUpperCase();
			Log.i(logTag, "getExtraInfo:" + networkInfo.getExtraInfo());
			Log.i(logTag, "getSubtypeName:" + networkInfo.getSubtypeName());
			Log.i(logTag, "getTypeName:" + networkInfo.getTypeName());
			// The subtype is ignored here, so an EDGE link with a CTNET APN satisfies both is2G
			// and is3G.
			if ((extraString.indexOf("3GNET") > -1)
					|| (extraString.indexOf("CTNET") > -1)) {
				type3g = true;
			}
		}
		return type3g;
	}

	public static boolean isWap(Context mContext) {
		Log.i(logTag, "isWap");
		boolean typewap = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null
				&& networkInfo.getState() == NetworkInfo.State.CONNECTED
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extraString = networkInfo.getExtraInfo() == null ? "" : networkInfo.getExtraInfo().toUpperCase();
			String subtypeName = networkInfo.getSubtypeName().toUpperCase();
			Log.i(logTag, "getExtraInfo:" + networkInfo.getExtraInfo());
			Log.i(logTag, "getSubtypeName:" + networkInfo.getSubtypeName());
			Log.i(logTag, "getTypeName:" + networkInfo.getTypeName());
			// Any mobile APN containing WAP counts, whatever the subtype; dataConnected does not
			// consult this check.
			if ((extraString.indexOf("WAP") > -1)) {
				typewap = true;
			}
		}
		return typewap;
	}

	public static boolean isWifi(Context mContext) {
		Log.i(logTag, "isWifi");
		boolean wifi = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Only a Wi-Fi network in the CONNECTED state counts; a connecting or disconnected one
		// gives false.
		if (activeNetInfo != null
				&& activeNetInfo.getState() == NetworkInfo.State.CONNECTED
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			wifi = true;
		}
		return wifi;
	}

	/**
	 * Returns null for an empty URL, and throws when all three attempts fail. The timeout, in milliseconds, applies to both connect and
	 * read.
	 */
	public static HttpResponse getHttpResponse(String url, HttpHost proxy, int timeout)
			throws ClientProtocolException, IOException {
		Log.i(logTag, "Get HTTP response >>> " + url + ", proxy: " + proxy);

		if (!TextUtils.isEmpty(url)) {
			HttpParams params = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);

			if (proxy != null) {
				ConnRouteParams.setDefaultProxy(params, proxy);
			}

			// A new client per call, so connections and cookies do not carry over between calls.
			HttpClient httpClient = new DefaultHttpClient(params);
			HttpGet httpget = new HttpGet(url);
			
			httpget.addHeader("User-Agent", "android");

			HttpResponse response = null;
			// Keeps only the most recent exception, which becomes the cause of the IOException
			// thrown after three failures.
			Exception failure = null;
			// 最多尝试3次
			for (int i = 0; i < 3; i++) {
				Log.i(logTag, "getHttpResponse times:" + i);
				try {
					response = httpClient.execute(httpget);
				} catch (Exception e) {
					failure = e;
					e.printStackTrace();
					Log.i(logTag, "getHttpResponse Exception");
				}
				// Only exceptions cause another attempt; any HTTP status, including 404 or 500,
				// yields a response and ends the loop, and the same HttpGet is reused for each
				// attempt.
				if (response != null) {
					break;
				}
			}
			Log.i(logTag, "response===========  " + response);
			if (response == null) { // all three attempts failed
				throw new IOException(failure);
			}
			return response;
		}
		return null;
	}

	public static JSONObject getJsonObject(HttpResponse response)
			throws IOException, JSONException {
		if (response == null) {
			return null;
		}
		// Passes isGBK false, so the body is decoded as UTF-8 unless the response declares its own
		// charset.
		return getJsonObject(response, false);
	}

	public static JSONObject getJsonObject(HttpResponse response, boolean isGBK)
			throws IOException, JSONException {
		JSONObject jsonObject = null;
		if (response != null) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// The charset given here is only a fallback; EntityUtils uses the one in the
				// response's Content-Type when present.
				String result = EntityUtils.toString(entity,
						isGBK ? gbkCharset : utf8Charset);
				Log.i(logTag, "result:" + result);
				// An empty body or the two-character body "" (a JSON empty string) gives null
				// rather than a parse error; any other text that is not an object throws
				// JSONException.
				if (result == null || "".equals(result) || "\"\"".equals(result)) {
					return null;
				}
				 jsonObject = new JSONObject(result);
			}
		}
		return jsonObject;
	}

	/**
	 * Parses a stream into a JSONObject and closes the stream; malformed JSON is logged and gives
	 * null instead of throwing.
	 */
	public static JSONObject tojson(InputStream is) {
		JSONObject json = null;

		String res = readStreamToString(is);

		try {
			json = new JSONObject(res);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Unlike getJsonObject, no fallback charset is passed, so a body without a declared charset is
	 * decoded with the library default; an empty or non-array body throws JSONException.
	 */
	public static JSONArray getJsonArray(HttpResponse response)
			throws IllegalStateException, IOException, JSONException {
		JSONArray jsonArray = null;
		if (response != null) {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String result = EntityUtils.toString(entity);
				jsonArray = new JSONArray(result);
			}
		}
		return jsonArray;
	}
}
