/*
 * Shows a paged grid of content series that the user filters with five category tabs and a
 * four-choice age popup, and opens a detail screen when a series is tapped. Each list request runs
 * in a TypeListTask whose reply comes back as a Message: dataHandler replaces the whole list and
 * rebuilds the adapter for a first page, and refreshHandler appends the next page when the grid
 * scrolls to its end. contentType, ageFilter, pageNo, pageCount and contents are shared by the
 * click handlers, the scroll listener and the reply handlers. initview must have run before any
 * reply arrives, because the handlers use the views it looks up.
 */
package com.renleto.tmvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renleto.bitmap.util.ImageCache;
import com.renleto.bitmap.util.ImageFetcher;
import com.renleto.bitmap.util.ImageWorker;
import com.renleto.bitmap.util.MemoryUtils;
import com.renleto.model.ContentInfo;
import com.renleto.model.VideoEntry;
import com.renleto.util.AutoLoadListener;
import com.renleto.util.VideoConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiParser;
import unnamed.SessionTracker;
import unnamed.TypeListTask;

/**
 * Implements OnClickListener so that one onClick switch serves both the category tabs and the
 * images in the age popup; every one of those branches sets pageNo back to 1 and requests the
 * first page again.
 */
public class ImageGridFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = "ImageGridFragment";
	private static final String CACHE_NAME = "thumbs";
	/**
	 * Built in onCreateView with its memory cache attached; the adapter loads every cover through
	 * it, and onResume and onPause toggle its early-exit flag.
	 */
	private ImageWorker imageWorker;
	private ListView listView;
	private GridView gridView;
	private View rootView;

	/**
	 * 界面控件 星标最新等标签控件定义 主界面播放布局 语音筛选按钮 语音搜索按钮 年龄筛选框布局 年龄筛选框控件 年轻筛选框界面布局控件
	 * 主界面内容获取错误网络
	 */

	private ImageView movieTab;
	private Button voiceAllAgeButton;
	private Button voiceSearchButton;
	private ImageView ageHover1;
	private ImageView ageHover2;
	private ImageView ageHover3;
	private ImageView ageHover4;

	private TextView newestText;
	private TextView japanText;
	private TextView chinaText;
	private TextView usaText;
	private TextView movieText;

	private LinearLayout moreLayout;

	private ProgressBar progressBar;
	private RelativeLayout networkLayout;
	private GridAdapter adapter;
	PopupWindow popupWindow;
	/**
	 * Built in initview from the age list layout; a touch on voiceAllAgeButton shows or hides it,
	 * and each age choice dismisses it.
	 */
	PopupWindow agePopup;

	ImageView headerImage;
	TextView titleText;

	private ImageView newestTab;
	private ImageView japanTab;
	private ImageView chinaTab;
	private ImageView usaTab;

	/**
	 * 变量声明 contentType:栏目分类(最新，日本，中国，美国，电影) ageFilter:年龄筛选条件 contents：总内容list
	 * jsonLoader:API解析器 pageNo:当前页数 pageNum:内容总数 pageCount:总页数 result:返回结果
	 */

	private String contentType = "newest";
	/**
	 * Sent as the age parameter: 0 for all ages and 1 to 3 for the three popup ranges. Every
	 * category tab sets it back to 0.
	 */
	private int ageFilter = 0;
	/**
	 * The adapter holds this same reference. dataHandler replaces it with each first page, and
	 * refreshHandler grows it in place with later pages.
	 */
	List<ContentInfo> contents = new ArrayList<ContentInfo>();// main_list
	ApiParser jsonLoader = new ApiParser();
	/**
	 * One-based number of the page last requested. It is raised before appendPage builds its URL
	 * and lowered again if that request fails.
	 */
	private int pageNo = 1;
	/**
	 * Total item count read from the reply's "page_num" entry. The cast in dataHandler expects a
	 * Double.
	 */
	double pageNum = 0.0;

	/**
	 * Number of pages at 15 items each, derived in dataHandler. It stays 0 until the first reply
	 * arrives, so a scroll before then only shows the last-page toast, because 1 < 0 is false.
	 */
	private int pageCount = 0;
	Map<String, Object> result = new HashMap<String, Object>(); 

	/**
	 * 以下为回调函数
	 * refreshHandler/itemClickHandler/dataHandler/networkErrorHandler/
	 * seriesClickHandler
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * A Handler built with no argument binds to the Looper of the thread that constructs it, so
	 * this handler and the others below run their replies on the thread that created the fragment.
	 */
	private Handler refreshHandler = new Handler() {
		
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Receives appendPage's TypeListTask page. what 1 means the request failed: pageNo
			// steps back so the next scroll asks for the same page again. Otherwise the page grows
			// this same list in place, and passing it again and notifying makes the grid draw the
			// appended rows. Either way the footer spinner goes.
			if (msg.what == 1) {
				pageNo--;
			} else {
				contents.addAll((List<ContentInfo>) ((Map<String, Object>) msg.obj).get("list"));
			}
			// adapter exists at this point: loadMoreListener only fetches when pageNo < pageCount,
			// and pageCount is set only in dataHandler, after initGridView has built the adapter.
			adapter.refreshList(contents);
			progressBar.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Expects a VideoEntry. Flag 1 opens TipActivity with the content id as a string, flag 2 opens
	 * Play with the ids, name and cur_num, and any other flag does nothing.
	 */
	private Handler itemClickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			VideoEntry currentItem = (VideoEntry) msg.obj;
			if (currentItem.getFlag() == 1) {
				intent.setClass(getActivity(), TipActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(currentItem.getContentId()));
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (currentItem.getFlag() == 2) {
				intent.setClass(getActivity(), Play.class);
				Bundle bundle = new Bundle();
				bundle.putInt("cid", currentItem.getContentId());
				// vid is sent one higher than the entry's own value; an entry with vId 0 sends 1.
				bundle.putInt("vid", currentItem.getvId() + 1);
				bundle.putString("name", currentItem.getName());
				bundle.putInt("cur_num", currentItem.getCur_num());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	/* 下拉更多监听器 */
	AutoLoadListener.OnLoadMoreListener loadMoreListener = new AutoLoadListener.OnLoadMoreListener() {

		@Override
		public void execute(int types) {
			// With a pageCount of 3, the scrolls that find pageNo at 1 and then 2 fetch pages 2
			// and 3. Every scroll after that only shows the toast.
			if (pageNo < pageCount) {
				// pageNo is raised before appendPage so the request URL carries the next page
				// number.
				pageNo++;
				moreLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				appendPage(contentType, ageFilter);
			} else {
				Toast.makeText(getActivity(), "已经是最后一页", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/* 异步加载主界面内容 */
	private Handler dataHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 1) { // the list request failed
				networkErrorHandler.sendEmptyMessage(0);
				return;
			}
			// Kept in the result field as well, so the most recent first-page reply stays
			// reachable after this call.
			result = (Map<String, Object>) msg.obj;
			try {
				// contents now points to the reply's own list. Later pages are added to this
				// object, and the new adapter is built over the same reference.
				contents = (List<ContentInfo>) result.get("list");
				// The grid gets a fresh adapter before the page count is read, so a missing or
				// mistyped "page_num" still leaves the new items on screen.
				initGridView();
				// If "page_num" is absent, the unboxing throws; if it holds another type, the cast
				// throws. Either exception is caught below and pageCount keeps its old value.
				pageNum = (Double) result.get("page_num");
				// Ceiling division by 15. For 31 items, 31 / 15 is 2.07, which truncates to 2, and
				// the nonzero remainder adds 1 to give 3 pages. For 30 items the result is exactly
				// 2, and for 0 items it is 0.
				if (pageNum % 15.00 == 0) {
					pageCount = (int) (pageNum / 15);
				} else {
					pageCount = (int) (pageNum / 15) + 1;
				}
			} catch (Exception e) {
				// Failures are only printed; the grid is not cleared, and no error view is shown
				// here.
				e.printStackTrace();
			}
		}
	};

	// 网络错误
	private Handler networkErrorHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			// What 0 is the only code this handler acts on. dataHandler sends it when a list
			// request fails, and the handler is also passed to the ImageFetcher.
			if (msg.what == 0) {
				ImageView image = new ImageView(getActivity());
				// The id gives the text's BELOW rule a sibling to point at.
				image.setId(1);
				TextView not_work_text = new TextView(getActivity());
				not_work_text.setText("请检查网络设置");
				not_work_text.setTextSize(16);
				not_work_text.setTextColor(Color.WHITE);
				image.setImageResource(R.drawable.earth);
				// Emptying the layout first means that repeated errors replace the icon and text
				// instead of stacking new copies.
				networkLayout.removeAllViews();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp1.addRule(RelativeLayout.BELOW, 1);
				lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp1.addRule(RelativeLayout.CENTER_VERTICAL);
				networkLayout.addView(image, lp);
				networkLayout.addView(not_work_text, lp1);
			}
		}
	};

	/** 点击剧集，打开详情页 */
	private boolean seriesClickPending = false;
	private Handler seriesClickHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			// if we have not yet handled a seriesClickEvent, then allow this to
			// proceed
			if (!seriesClickPending) {
				ContentInfo series = (ContentInfo) msg.obj;
				Intent intent = new Intent();
				intent.setClass(getActivity(), TipActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(series.getContentID()));
				intent.putExtras(bundle);
				seriesClickPending = true; // prevent active list from
											// accepting more item clicks
				startActivityForResult(intent, 0);
			}
		}
	};

	/**
	 * 以下为方法 appendPage initview initGridView Override执行下列方法
	 * onResume/onPause()/onCreateOption()/onOptionsItemSelected
	 * onCreateView/onClick(View v)/onDestroy onActivityResult
	 */
	private void appendPage(final String classification, final int age_filter) {
		// The page is fetched off the main thread, and refreshHandler appends it. The query
		// carries page, then age, then type, the same as every other fetch.
		new TypeListTask(refreshHandler).execute(VideoConstants.listTypeUrl+ pageNo + "&age=" + age_filter + "&type="+ classification);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The memory cache is set to a quarter of the app's memory class, converted from megabytes
		// to bytes. A memory class of 64 gives 1024 * 1024 * 64 / 4 = 16,777,216 bytes. This size
		// must be set before findOrCreateCache reads the parameters.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				CACHE_NAME);
		cacheParams.memoryCacheSize = 1024 * 1024 * MemoryUtils.getMemoryClass(getActivity()) / 4;
		// Besides the two size numbers, the fetcher is handed networkErrorHandler.
		imageWorker = new ImageFetcher(getActivity(), 180, 170, networkErrorHandler);
		imageWorker.setLoadingImage(R.drawable.pic_loading2);
		// The cache is attached here, before initview or any adapter can call loadImage.
		imageWorker.setImageCache(ImageCache.findOrCreateCache(getActivity(),
				cacheParams));
		
		 // attachToRoot is false because the fragment manager adds the returned view to the
		 // container itself.
		 rootView = inflater.inflate(R.layout.main, container, false);
		// 初始化控件
		initview(inflater, rootView);
		// The first request always asks for page 1 with the current filter and type; pageNo
		// already holds 1 from its initializer.
		new TypeListTask(dataHandler)
				.execute(VideoConstants.listTypeUrl + 1 + "&age=" + ageFilter
						+ "&type=" + contentType);
		return rootView;
	}
	/**
	 * 上面TAB为分类 通过改变contentType更换显示内容
	 *
	 * @param inflater
	 * @param v
	 */
	public void initview(LayoutInflater inflater, View v) {
		networkLayout = (RelativeLayout) v.findViewById(R.id.if_network);
		newestText = (TextView) v.findViewById(R.id.newest_text);
		japanText = (TextView) v.findViewById(R.id.japan_text);
		chinaText = (TextView) v.findViewById(R.id.china_text);
		usaText = (TextView) v.findViewById(R.id.usa_text);
		movieText = (TextView) v.findViewById(R.id.movie_text);
		View age_list_pop = inflater.inflate(R.layout.age_list_pop, null);
		// The popup is 115 pixels wide and as tall as its content. A background drawable is set
		// because, on older platform versions, PopupWindow only dismisses on outside touches when
		// it has one.
		agePopup = new PopupWindow(age_list_pop, 115,LayoutParams.WRAP_CONTENT, false);
		agePopup.setBackgroundDrawable(new BitmapDrawable());
		agePopup.setOutsideTouchable(true);
		agePopup.setFocusable(true);
		ageHover1 = (ImageView) age_list_pop
				.findViewById(R.id.select_age_hover_1);
		ageHover2 = (ImageView) age_list_pop
				.findViewById(R.id.select_age_hover_2);
		ageHover3 = (ImageView) age_list_pop
				.findViewById(R.id.select_age_hover_3);
		ageHover4 = (ImageView) age_list_pop
				.findViewById(R.id.select_age_hover_4);

		// All four age images route to this fragment's onClick, which tells them apart by view id.
		ageHover1.setOnClickListener(this);
		ageHover2.setOnClickListener(this);
		ageHover3.setOnClickListener(this);
		ageHover4.setOnClickListener(this);

		voiceAllAgeButton = (Button) v.findViewById(R.id.voice_all_age);
		// On ACTION_DOWN this swaps in the hover background and toggles the age popup; on
		// ACTION_UP it restores the normal background. Returning false lets the button keep
		// handling the event itself.
		voiceAllAgeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					voiceAllAgeButton
							.setBackgroundResource(R.drawable.txt_btn_hover);
					if (agePopup.isShowing()) {
						agePopup.dismiss();
					} else {
						agePopup.showAsDropDown(v);
					}
					break;
				case MotionEvent.ACTION_UP:
					voiceAllAgeButton.setBackgroundResource(R.drawable.txt_btn);
					break;
				}
				return false;
			}
		});
		// 主内容部分
		gridView = (GridView) v.findViewById(R.id.gridView);
		voiceSearchButton = (Button) v.findViewById(R.id.main_voice_search);
		// The search button navigates on ACTION_UP, not ACTION_DOWN. It opens AdvActivity with a
		// slide transition and finishes the host activity.
		voiceSearchButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					voiceSearchButton
							.setBackgroundResource(R.drawable.search_btn_hover);
					break;
				case MotionEvent.ACTION_UP:
					voiceSearchButton
							.setBackgroundResource(R.drawable.search_btn);
					Intent intent = new Intent();
					intent.setClass(getActivity(), AdvActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_right_in, R.anim.push_left_out);
					getActivity().finish();
					System.gc();

					break;
				}
				return false;
			}
		});
		newestTab = (ImageView) v.findViewById(R.id.newest);
		// The newest tab starts highlighted and disabled to match the initial contentType of
		// "newest". Because the active tab is disabled, tapping it again does not refetch.
		newestTab.setImageResource(R.drawable.tab_01_active);
		newestTab.setEnabled(false);
		newestTab.setOnClickListener(this);
		japanTab = (ImageView) v.findViewById(R.id.japan);
		japanTab.setOnClickListener(this);
		chinaTab = (ImageView) v.findViewById(R.id.china);
		chinaTab.setOnClickListener(this);
		usaTab = (ImageView) v.findViewById(R.id.usa);
		usaTab.setOnClickListener(this);
		movieTab = (ImageView) v.findViewById(R.id.movie);
		movieTab.setOnClickListener(this);

		moreLayout = (LinearLayout) v.findViewById(R.id.linear_more);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

		AutoLoadListener autoLoadListener = new AutoLoadListener(
				loadMoreListener);
		// The scroll listener wraps loadMoreListener, and that listener is the only path to
		// appendPage.
		gridView.setOnScrollListener(autoLoadListener);
	}

	/** 初始化gridview */
	public void initGridView() {
		// Builds a new adapter over the current contents reference and gives it
		// seriesClickHandler, so taps on grid items go to the detail-screen handler.
		adapter = new GridAdapter(getActivity(), contents, seriesClickHandler);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		SessionTracker.onResume(getActivity());
		// The worker's early-exit flag is cleared while the fragment is visible and set again in
		// onPause.
		imageWorker.setExitTasksEarly(false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		SessionTracker.onPause(getActivity());
		imageWorker.setExitTasksEarly(true);
	}
	
	/**
	 * Left empty, so this fragment adds no items to the options menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// The four age ids set ageFilter and keep contentType. The five tab ids set contentType,
		// set ageFilter back to 0 and redraw the popup with the all-ages image selected. In every
		// branch the popup image or tab just chosen is disabled and the others are enabled.
		switch (v.getId()) {
		case R.id.select_age_hover_1:// 全部年龄
			ageHover1.setEnabled(false);
			ageHover4.setEnabled(true);
			ageHover2.setEnabled(true);
			ageHover3.setEnabled(true);
			agePopup.dismiss();
			ageHover4.setVisibility(View.VISIBLE);
			ageHover2.setVisibility(View.VISIBLE);
			ageHover3.setVisibility(View.VISIBLE);
			voiceAllAgeButton.setText("全部年龄");
			ageFilter = 0;
			ageHover1.setImageResource(R.drawable.select);
			ageHover2.setImageResource(R.drawable.select_hover_2);
			ageHover3.setImageResource(R.drawable.select_hover_2);
			ageHover4.setImageResource(R.drawable.select_hover_3);
			try {
				// pageNo is reset before the URL is built because the URL reads the field. Later
				// scroll pages then continue from page 1 of the new filter.
				pageNo = 1;
				new TypeListTask(dataHandler)
						.execute(VideoConstants.listTypeUrl + pageNo + "&age="+ ageFilter + "&type=" + contentType);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.select_age_hover_2:// 3-6岁
			ageHover2.setEnabled(false);
			ageHover4.setEnabled(true);
			ageHover1.setEnabled(true);
			ageHover3.setEnabled(true);
			agePopup.dismiss();
			ageHover1.setVisibility(View.VISIBLE);
			ageHover4.setVisibility(View.VISIBLE);
			ageHover3.setVisibility(View.VISIBLE);
			voiceAllAgeButton.setText("3-6岁");
			ageFilter = 1;
			ageHover2.setImageResource(R.drawable.select);
			ageHover1.setImageResource(R.drawable.select_hover_1);
			ageHover3.setImageResource(R.drawable.select_hover_2);
			ageHover4.setImageResource(R.drawable.select_hover_3);
			try {
				pageNo = 1;
				new TypeListTask(dataHandler)
						.execute(VideoConstants.listTypeUrl + pageNo + "&age="+ ageFilter + "&type=" + contentType);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.select_age_hover_3:// 7-9岁
			ageHover3.setEnabled(false);
			ageHover4.setEnabled(true);
			ageHover2.setEnabled(true);
			ageHover1.setEnabled(true);
			agePopup.dismiss();
			ageHover1.setVisibility(View.VISIBLE);
			ageHover2.setVisibility(View.VISIBLE);
			ageHover4.setVisibility(View.VISIBLE);
			voiceAllAgeButton.setText("7-9岁");
			ageFilter = 2;
			ageHover3.setImageResource(R.drawable.select);
			ageHover2.setImageResource(R.drawable.select_hover_2);
			ageHover1.setImageResource(R.drawable.select_hover_1);
			ageHover4.setImageResource(R.drawable.select_hover_3);
			try {
				pageNo = 1;
				new TypeListTask(dataHandler)
						.execute(VideoConstants.listTypeUrl + pageNo + "&age="+ ageFilter + "&type=" + contentType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// In this branch the grid is rebuilt over the list it already holds before the reply
			// comes back; dataHandler rebuilds it again when the new first page arrives.
			adapter = new GridAdapter(getActivity(), contents, seriesClickHandler);
			gridView.setAdapter(adapter);
			break;
		case R.id.select_age_hover_4:// 10-15岁
			ageHover4.setEnabled(false);
			ageHover1.setEnabled(true);
			ageHover2.setEnabled(true);
			ageHover3.setEnabled(true);
			agePopup.dismiss();
			ageHover1.setVisibility(View.VISIBLE);
			ageHover2.setVisibility(View.VISIBLE);
			ageHover3.setVisibility(View.VISIBLE);
			voiceAllAgeButton.setText("10-15岁");
			ageFilter = 3;
			ageHover4.setImageResource(R.drawable.select);
			ageHover2.setImageResource(R.drawable.select_hover_2);
			ageHover3.setImageResource(R.drawable.select_hover_2);
			ageHover1.setImageResource(R.drawable.select_hover_1);
			try {
				pageNo = 1;
				new TypeListTask(dataHandler)
						.execute(VideoConstants.listTypeUrl + pageNo + "&age="+ ageFilter + "&type=" + contentType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.newest:// 星标最新
			try {
				ageHover1.setImageResource(R.drawable.select);
				ageHover2.setImageResource(R.drawable.select_hover_2);
				ageHover3.setImageResource(R.drawable.select_hover_2);
				ageHover4.setImageResource(R.drawable.select_hover_3);
				ageHover2.setEnabled(true);
				ageHover3.setEnabled(true);
				ageHover4.setEnabled(true);
				newestText.setVisibility(View.INVISIBLE);
				japanText.setVisibility(View.VISIBLE);
				chinaText.setVisibility(View.VISIBLE);
				usaText.setVisibility(View.VISIBLE);
				movieText.setVisibility(View.VISIBLE);
				newestTab.setImageResource(R.drawable.tab_01_active);
				newestTab.setEnabled(false);
				japanTab.setEnabled(true);
				chinaTab.setEnabled(true);
				usaTab.setEnabled(true);
				movieTab.setEnabled(true);

				japanTab.setImageResource(R.drawable.tab_02);
				chinaTab.setImageResource(R.drawable.tab_03);
				usaTab.setImageResource(R.drawable.tab_04);
				movieTab.setImageResource(R.drawable.tab_05);
				voiceAllAgeButton.setText("全部年龄");
				// contentType must change here, because appendPage reads it when later pages of
				// this category are requested.
				contentType = "newest";
				ageFilter = 0;
				pageNo = 1;
				// The type is written as a literal string, but it matches the contentType just
				// set, so first and later pages ask for the same category.
				new TypeListTask(dataHandler)
						.execute(VideoConstants.listTypeUrl + pageNo + "&age="+ ageFilter + "&type=newest");

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.japan:// 星标日本
			try {
				newestText.setVisibility(View.VISIBLE);
				japanText.setVisibility(View.INVISIBLE);
				chinaText.setVisibility(View.VISIBLE);
				usaText.setVisibility(View.VISIBLE);
				movieText.setVisibility(View.VISIBLE);
				ageHover1.setImageResource(R.drawable.select);
				ageHover2.setImageResource(R.drawable.select_hover_2);
				ageHover3.setImageResource(R.drawable.select_hover_2);
				ageHover4.setImageResource(R.drawable.select_hover_3);
				ageHover2.setEnabled(true);
				ageHover3.setEnabled(true);
				ageHover4.setEnabled(true);
				japanTab.setImageResource(R.drawable.tab_02_active);
				japanTab.setEnabled(false);
				newestTab.setEnabled(true);
				chinaTab.setEnabled(true);
				usaTab.setEnabled(true);
				movieTab.setEnabled(true);
				newestTab.setImageResource(R.drawable.tab_01);
				chinaTab.setImageResource(R.drawable.tab_03);
				usaTab.setImageResource(R.drawable.tab_04);
				movieTab.setImageResource(R.drawable.tab_05);
				contentType = "japan";
				ageFilter = 0;
				voiceAllAgeButton.setText("全部年龄");
				pageNo = 1;
				new TypeListTask(dataHandler)
						.execute(VideoConstants.listTypeUrl + pageNo + "&age="+ ageFilter + "&type=japan");

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.china:// 星标中国
			try {
				newestText.setVisibility(View.VISIBLE);
				japanText.setVisibility(View.VISIBLE);
				chinaText.setVisibility(View.INVISIBLE);
				usaText.setVisibility(View.VISIBLE);
				movieText.setVisibility(View.VISIBLE);
				ageHover1.setImageResource(R.drawable.select);
				ageHover2.setImageResource(R.drawable.select_hover_2);
				ageHover3.setImageResource(R.drawable.select_hover_2);
				ageHover4.setImageResource(R.drawable.select_hover_3);
				ageHover2.setEnabled(true);
				ageHover3.setEnabled(true);
				ageHover4.setEnabled(true);
				chinaTab.setEnabled(false);
				newestTab.setEnabled(true);
				japanTab.setEnabled(true);
				usaTab.setEnabled(true);
				movieTab.setEnabled(true);
				chinaTab.setImageResource(R.drawable.tab_03_active);
				newestTab.setImageResource(R.drawable.tab_01);
				japanTab.setImageResource(R.drawable.tab_02);
				usaTab.setImageResource(R.drawable.tab_04);
				movieTab.setImageResource(R.drawable.tab_05);
				pageNo = 1;
				contentType = "china";
				ageFilter = 0;
				voiceAllAgeButton.setText("全部年龄");
				new TypeListTask(dataHandler)
						.execute(VideoConstants.listTypeUrl + pageNo + "&age="+ ageFilter + "&type=china");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.usa:// 星标美国
			try {
				newestText.setVisibility(View.VISIBLE);
				japanText.setVisibility(View.VISIBLE);
				chinaText.setVisibility(View.VISIBLE);
				usaText.setVisibility(View.INVISIBLE);
				movieText.setVisibility(View.VISIBLE);
				ageHover1.setImageResource(R.drawable.select);
				ageHover2.setImageResource(R.drawable.select_hover_2);
				ageHover3.setImageResource(R.drawable.select_hover_2);
				ageHover4.setImageResource(R.drawable.select_hover_3);
				ageHover2.setEnabled(true);
				ageHover3.setEnabled(true);
				ageHover4.setEnabled(true);
				usaTab.setEnabled(false);
				newestTab.setEnabled(true);
				japanTab.setEnabled(true);
				chinaTab.setEnabled(true);
				movieTab.setEnabled(true);
				usaTab.setImageResource(R.drawable.tab_04_active);
				newestTab.setImageResource(R.drawable.tab_01);
				japanTab.setImageResource(R.drawable.tab_02);
				chinaTab.setImageResource(R.drawable.tab_03);
				movieTab.setImageResource(R.drawable.tab_05);
				pageNo = 1;
				contentType = "usa";
				ageFilter = 0;
				voiceAllAgeButton.setText("全部年龄");
				new TypeListTask(dataHandler)
						.execute(VideoConstants.listTypeUrl + pageNo + "&age="+ ageFilter + "&type=usa");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.movie:// 电影
			try {
				newestText.setVisibility(View.VISIBLE);
				japanText.setVisibility(View.VISIBLE);
				chinaText.setVisibility(View.VISIBLE);
				usaText.setVisibility(View.VISIBLE);
				movieText.setVisibility(View.INVISIBLE);
				ageHover1.setImageResource(R.drawable.select);
				ageHover2.setImageResource(R.drawable.select_hover_2);
				ageHover3.setImageResource(R.drawable.select_hover_2);
				ageHover4.setImageResource(R.drawable.select_hover_3);
				ageHover2.setEnabled(true);
				ageHover3.setEnabled(true);
				ageHover4.setEnabled(true);
				movieTab.setEnabled(false);
				newestTab.setEnabled(true);
				japanTab.setEnabled(true);
				usaTab.setEnabled(true);
				chinaTab.setEnabled(true);
				movieTab.setImageResource(R.drawable.tab_05_active);
				newestTab.setImageResource(R.drawable.tab_01);
				japanTab.setImageResource(R.drawable.tab_02);
				chinaTab.setImageResource(R.drawable.tab_03);
				usaTab.setImageResource(R.drawable.tab_04);
				contentType = "movie";
				ageFilter = 0;
				pageNo = 1;
				voiceAllAgeButton.setText("全部年龄");
				new TypeListTask(dataHandler)
						.execute(VideoConstants.listTypeUrl + pageNo + "&age="+ ageFilter + "&type=movie");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The flag is cleared whatever the request and result codes are, so any return from the
		// opened screen re-enables taps.
		seriesClickPending = false; // reset the click event tracker when we
									// return from the series activity
	}

	/** 主Adapter */
	class GridAdapter extends BaseAdapter {
		private ViewHolder holder;
		private List<ContentInfo> items;

		private final Context context;
		private LayoutInflater inflater;
		private Handler handler;

		public GridAdapter(Context context, List<ContentInfo> list,
				Handler handler) {
			this.items = list;
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.handler = handler;
		}

		/**
		 * refreshHandler passes the same list the adapter already holds, so the reference stays
		 * the same, and notifyDataSetChanged is what makes the appended rows appear.
		 */
		public void refreshList(List<ContentInfo> list) {
			this.items = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the item's cover string, not the ContentInfo. Click handling reads the list
			// directly instead of going through this method.
			return items.get(position).getCover();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row view is inflated once and reused. Its child views are kept in a ViewHolder
			// stored as the view's tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.main_grid_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.grid_item_image);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.grid_item_names);
				holder.curNumText = (TextView) convertView
						.findViewById(R.id.grid_item_cur_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row's current position is saved in its holder, because a single listener serves
			// every row and reads the position back from the clicked view's tag.
			holder.position = position;
			convertView.setOnClickListener(itemClickListener);
			// The image view is tagged with the cover URL before loadImage is called for the same
			// URL.
			holder.image.setTag(items.get(position).getCover());
			holder.nameText.setText(items.get(position).getName());
			String cur_num = items.get(position).getCur_num();
			// When cur_num is empty, the total count is shown instead: a cur_num of "" and a
			// total_num of "26" display 26 followed by the suffix.
			if (cur_num.equals("")) {
				cur_num = items.get(position).getTotal_num();
			}
			holder.curNumText.setText(cur_num + "集全");
			String url = items.get(position).getCover();
			// Covers go through the worker, which first shows pic_loading2 and then uses the cache
			// built in onCreateView.
			imageWorker.loadImage(url, holder.image);
			return convertView;

		}

		View.OnClickListener itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view is the row itself, whose tag is its ViewHolder, so
				// holder.position is the position from the row's latest getView call.
				ViewHolder holder = (ViewHolder) v.getTag();
				Message msg = new Message();
				ContentInfo series = items.get(holder.position);
				msg.obj = series;
				// The selected ContentInfo is sent to the handler given to the constructor, which
				// here is seriesClickHandler.
				handler.sendMessage(msg);
			}
		};

		/**
		 * Keeps a row's three child views and the position it was last bound to.
		 */
		private class ViewHolder {
			ImageView image;
			TextView nameText;
			TextView curNumText;
			int position;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks the runtime to collect garbage once the fragment's own teardown is done.
		System.gc();
		// Finishing the host activity means destroying this fragment closes the whole screen,
		// except when the screen is only being rebuilt for a configuration change.
		if (!getActivity().isChangingConfigurations()) {
			getActivity().finish();
		}
	}

}
