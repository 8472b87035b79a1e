/*
 * Plays one episode. onCreate records the series in the history table at once. A background task
 * then looks up the series' episode list and resolves the episode's address with
 * NetworkUtil.getRealPath. The result either starts the VideoView or replaces it with the network
 * error view, and an empty address stands for every failure. onResume and onPause report the
 * screen to SessionTracker.
 */
package com.renleto.tmvideo;

import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.renleto.util.DatabaseHelper;
import com.renleto.util.NetworkUtil;
import com.renleto.util.VideoConstants;

import unnamed.SessionTracker;

/**
 * 视频播放. Extras: cid (series id), vid (episode number from 1), name, cover, cur_num.
 */
public class Play extends Activity {

	private VideoView videoView;
	private View netErrorView;
	private int cid;
	private int vid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		videoView = (VideoView) findViewById(R.id.video_play);
		netErrorView = findViewById(R.id.play_net_work);
		cid = getIntent().getIntExtra("cid", 0);
		// vid counts from 1, so the default 1 picks the first list entry, index 0.
		vid = getIntent().getIntExtra("vid", 1);
		saveHistory();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					List<Map<String, String>> jiLists = VideoConstants.helper
							.getListJu(VideoConstants.seriesInfoByVidUrl + cid).get("jiLists");
					// A null list or a vid outside it throws, which counts as not available.
					return NetworkUtil.getRealPath(jiLists.get(vid - 1).get("url"));
				} catch (Exception e) {
					// Collapses every failure into the empty address that onPostExecute checks.
					return "";
				}
			}

			@Override
			protected void onPostExecute(String address) {
				if (address.equals("")) {
					videoView.setVisibility(View.GONE);
					netErrorView.setVisibility(View.VISIBLE);
				} else {
					videoView.setVideoURI(Uri.parse(address));
					videoView.start();
				}
			}
		}.execute();
	}

	/**
	 * 记录观看历史: one row per series, the older row deleted first so the newest has the highest id.
	 */
	private void saveHistory() {
		// Runs on the main thread before the lookup starts, so history is saved even when playback
		// later fails.
		DatabaseHelper dbHelper = new DatabaseHelper(this, VideoConstants.dbName, 1);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Example: watching series 12 again removes its old row and inserts one with the newest
		// episode and a higher id.
		db.delete(VideoConstants.historyTable, "contentId=?", new String[] { String.valueOf(cid) });
		ContentValues values = new ContentValues();
		values.put("contentId", cid);
		values.put("vId", vid);
		values.put("name", getIntent().getStringExtra("name"));
		values.put("cur_num", getIntent().getIntExtra("cur_num", 0));
		values.put("cover", getIntent().getStringExtra("cover"));
		db.insert(VideoConstants.historyTable, null, values);
		db.close();
		dbHelper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
	}
}
