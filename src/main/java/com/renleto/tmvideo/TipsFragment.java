/*
 * Shows the details of one item by id (cover, name, year, district, update, introduction and
 * episodes) in a window sized to 70% of the display. Two tabs switch a ViewSwitcher between the
 * introduction and the episode list. onCreateView restores the id from saved state, binds the
 * views through initview, and then passes those views, the image fetcher and playHandler to
 * MovieDetailTask. A message to playHandler carries an EpisodeEntry and starts Play with its
 * fields. netErrorHandler, given to the image fetcher, replaces the content with a no-network view
 * when it receives what 0.
 */
package com.renleto.tmvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renleto.bitmap.util.ImageCache;
import com.renleto.bitmap.util.ImageFetcher;
import com.renleto.bitmap.util.ImageWorker;
import com.renleto.bitmap.util.MemoryUtils;
import com.renleto.model.EpisodeEntry;

import unnamed.ApiParser;
import unnamed.MovieDetailTask;
import unnamed.SessionTracker;

/**
 *电影基本信息及操作界面
 */
@SuppressLint("ValidFragment")
public class TipsFragment extends Fragment implements OnClickListener{
	/**
	 * The id handed to MovieDetailTask. It is set by the one-argument constructor or restored from
	 * the saved state.
	 */
	private String tipsId;

	/**
	 * Only the other constructor sets tipsId; an instance that the system rebuilds through this
	 * empty one gets it back from the saved state in onCreateView.
	 */
	public TipsFragment() {
		
	}
	
	public TipsFragment(String id) {
		tipsId = id;
	}
	
	private View rootView;
	private ImageView coverImage;
	private TextView nameView;
	private ImageView introTabButton;//简介Tab按钮
	private ImageView episodeTabButton;//剧集Tab按钮
	private TextView yearView;
	private HorizontalScrollView episodeScroll;//所有剧集的容器
	private TextView introView;//剧集介绍的View
	private TextView districtView;
	private TextView updateView;
	private GridView episodeGrid;
	private ViewSwitcher episodeSwitcher;
	private ImageView playButton;
	private ImageWorker imageFetcher;
	private ImageView nextSerieButton;
	private ApiParser dataLoader = new ApiParser(); 
	private ImageView closeButton;
	private LinearLayout hasNetLayout;
	ImageView notNetCloseButton;
	private static final String TIPS_CACHE_NAME="tips";
	
	/**
	 * Created when the fragment is built, so its messages are handled on that thread's looper.
	 * msg.obj must be an EpisodeEntry, whose cid, vid, cover, name and cur_num become the Intent
	 * extras.
	 */
	private Handler playHandler = new Handler(){
		public void handleMessage(Message msg){
			EpisodeEntry model = (EpisodeEntry)msg.obj;
			Intent intent = new Intent();
			intent.setClass(getActivity(), Play.class);
			Bundle bundle = new Bundle();
			bundle.putInt("cid",model.getCid());
			bundle.putInt("vid",model.getVid());
			bundle.putString("cover",model.getCover());
			bundle.putString("name",model.getName());
			bundle.putInt("cur_num", model.getCur_num());
			intent.putExtras(bundle);
			startActivity(intent);		
		}
	};
	
	private Handler netErrorHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 0 is handled. It replaces everything under tip_has_net with the no-network
			// layout, whose close button finishes the activity.
			if (msg.what == 0) {
				hasNetLayout.removeAllViews();
				View not_net_view = LayoutInflater.from(getActivity()).inflate(
						R.layout.not_net_work, null);
				notNetCloseButton = (ImageView) not_net_view.findViewById(R.id.not_net_close);
				notNetCloseButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						notNetCloseButton.setImageResource(R.drawable.close_hover);
						getActivity().finish();
					}
				});
				hasNetLayout.addView(not_net_view);

			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// An instance rebuilt through the empty constructor has no id, so it reads the id back
		// from the key that onSaveInstanceState wrote.
		if (savedInstanceState != null) {
			tipsId = savedInstanceState.getString("id");
		}
		rootView = inflater.inflate(R.layout.tip, container, false);
		hasNetLayout = (LinearLayout) rootView.findViewById(R.id.tip_has_net);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Window win = getActivity().getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Example: a 1280 by 800 display gives an 896 by 560 window; the int cast drops any
		// fraction.
		lp.width = (int) (display.getWidth() * 0.7);
		lp.height = (int) (display.getHeight() * 0.7);
		lp.alpha = 1.0f;
		// initview must run before the task is created, because it creates imageFetcher and finds
		// every view passed below; otherwise those arguments would be null.
		initview(rootView);
		new MovieDetailTask(getActivity(), tipsId, playButton, dataLoader, nameView, yearView, updateView, 
				districtView, introView, coverImage, episodeGrid, episodeScroll, playHandler, nextSerieButton, imageFetcher).execute();
		return rootView;
	}
	
	public void initview(View v){
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(TIPS_CACHE_NAME); 
		// With a memory class of 64 this is 1024*1024*64/2 = 33554432 bytes. The int arithmetic
		// multiplies first, and the result stays in range only for memory classes below 2048.
		cacheParams.memoryCacheSize = 1024 * 1024 * MemoryUtils.getMemoryClass(getActivity()) / 2;
		// netErrorHandler is handed to the fetcher here; nothing else in this class sends messages
		// to it.
		imageFetcher = new ImageFetcher(getActivity(), 180, 170,netErrorHandler);
		imageFetcher.setLoadingImage(R.drawable.pic_loading2);
		imageFetcher.setImageCache(ImageCache.findOrCreateCache(getActivity(), cacheParams));
		closeButton = (ImageView) v.findViewById(R.id.tips_close);
		closeButton.setOnClickListener(this);
		episodeTabButton = (ImageView) v.findViewById(R.id.tip_btn_ji);
		episodeTabButton.setOnClickListener(this);
		introTabButton = (ImageView) v.findViewById(R.id.tip_btn_introduction);
		nextSerieButton =  (ImageView) v.findViewById(R.id.hot_serie_show_next);
		introTabButton.setOnClickListener(this);
		coverImage = (ImageView) v.findViewById(R.id.image);
		playButton = (ImageView)v.findViewById(R.id.to_play);
		yearView = (TextView) v.findViewById(R.id.tip_year);
		nameView = (TextView) v.findViewById(R.id.name);
		episodeScroll = (HorizontalScrollView)v.findViewById(R.id.tip_scroll_ji);
		introView = (TextView)v.findViewById(R.id.tip_introduction);
		introView.setMovementMethod(ScrollingMovementMethod.getInstance());
		updateView = (TextView)v.findViewById(R.id.tip_update);
		districtView = (TextView)v.findViewById(R.id.tip_district);
		episodeGrid = (GridView)v.findViewById(R.id.tip_sub_ji);
		episodeSwitcher = (ViewSwitcher)v.findViewById(R.id.viewSwitcher);
		// Child 0 is the introduction pane, the same child the introduction tab selects.
		episodeSwitcher.setDisplayedChild(0);
	}


	@Override
	public void onClick(View v) {
		// Each tab sets its own image to the active drawable and the other tab's to the plain one,
		// so only one tab looks selected.
		switch(v.getId()) {
		case R.id.tip_btn_introduction:
			introTabButton.setImageResource(R.drawable.tab_left_active);
			episodeTabButton.setImageResource(R.drawable.tab_right);
			episodeSwitcher.setDisplayedChild(0);
			break;
		case R.id.tip_btn_ji:
			introTabButton.setImageResource(R.drawable.tab_left);
			episodeTabButton.setImageResource(R.drawable.tab_right_active);
			episodeSwitcher.setDisplayedChild(1);
			break;
		case R.id.tips_close:
			// This case is last, so it needs no break; the pressed image is set just before the
			// activity finishes.
			closeButton.setImageResource(R.drawable.close_hover);
			getActivity().finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The "id" key must match the one read in onCreateView.
		outState.putString("id", tipsId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume is reported to SessionTracker with the host activity; onPause reports the
		// matching pause.
		SessionTracker.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		SessionTracker.onPause(getActivity());
	}
}
