/*
 * Runs a video search screen. A keyword comes from the launching intent, the text box, a tap in
 * the floating keyword cloud or speech recognition. It is sent as a URL-encoded page-1 query
 * through SearchTask, and the result map returned on searchHandler is laid out by initScrollView.
 * Results split into hot series rows, each with an introduction/episode switcher and paged episode
 * buttons, followed by a grid of common series that grows when a scroll is released at the bottom.
 * Every new search resets commonPage, hotSeries, jiLists and commonList, then calls initview to
 * rebind widgets and a fresh content layout before requesting. Handlers bring work back to the
 * main thread: they launch Play and TipActivity, swap in an offline panel, and refresh the keyword
 * cloud from a Wi-Fi-only Timer.
 */
package com.renleto.tmvideo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.renleto.bitmap.util.ImageCache;
import com.renleto.bitmap.util.ImageCache.ImageCacheParams;
import com.renleto.bitmap.util.ImageFetcher;
import com.renleto.bitmap.util.ImageWorker;
import com.renleto.bitmap.util.MemoryUtils;
import com.renleto.model.ContentInfo;
import com.renleto.model.EpisodeEntry;
import com.renleto.model.KeywordsFlow;
import com.renleto.model.MyGridView;
import com.renleto.util.AssetInstaller;
import com.renleto.util.NetworkUtil;
import com.renleto.util.SpeechResultParser;
import com.renleto.util.VideoConstants;
import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SpeechUtility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.CommonSeriesAdapter;
import unnamed.EpisodeAdapter;
import unnamed.ImageLoadTask;
import unnamed.SearchTask;
import unnamed.SessionTracker;

/**
 * Implements View.OnClickListener only for the play image of each hot row; onClick handles that
 * single view id.
 */
public class SearchResultFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Name passed to ImageCacheParams when the thumbnail cache for imageFetcher is found or
	 * created in onCreateView.
	 */
	private static final String THUMB_CACHE_NAME = "thumbs";

	LinearLayout topLayout;
	LinearLayout keywordsLayout;
	KeywordsFlow keywordsFlow;
	private TextView contentIdText;
	private TextView nameText;
	private TextView yearText;
	private TextView serieText;
	private TextView areaText;
	private TextView completeText;
	private ImageView coverImage;
	private TextView introText;
	private TextView curNumText;
	private ImageView playImage;

	private TextView hiddenCoverText;

	private View rootView;
	private TextView resultText;
	ImageView notNetCloseButton;
	private ScrollView resultScroll;
	LinearLayout contentLayout;

	EpisodeAdapter jiAdapter;
	private CommonSeriesAdapter commonAdapter;
	private RelativeLayout bottomLayout;

	private ImageView deleteKeywordsButton;
	private ProgressBar progressBar;
	private Button backButton;
	private Button searchButton;
	private Button voiceSearchButton;
	private EditText keywordInput;

	private LayoutInflater inflater;

	private SpeechRecognizer speechRecognizer;
	String keyWord;
	private ImageWorker imageFetcher;
	MyGridView commonGrid;

	/**
	 * Number of episodes per episode-page button in a hot row, and the count each EpisodeAdapter
	 * page is built with.
	 */
	private int pageSize = 30;
	/**
	 * Zero-based index of the last common page asked for; the page number actually requested is
	 * commonPage + 1, so the first bottom release asks for page 2.
	 */
	private int commonPage = 0;
	/**
	 * Number of common pages for the current result, computed in initScrollView and compared with
	 * commonPage on each bottom release.
	 */
	private int totalPages = 0;
	/**
	 * Holds the result count parsed from the "page_num" entry of the search map, shown in
	 * resultText; 0 when the map is null.
	 */
	private int pageCount = 0;

	LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT);

	private Intent playIntent = new Intent();

	/**
	 * Upper bound on how many names fillKeywords feeds into the cloud per refresh.
	 */
	private int maxKeywords = 14;
	private int keywordCount;
	/**
	 * The timer task posts a tick to tickHandler only while this equals 2.
	 */
	int tickState = 2;

	private String isFirst;
	Bundle playBundle = new Bundle();

	int tickCount = 0;
	/**
	 * Runs on the main thread for each timer tick. It clears the cloud with rubKeywords,
	 * alternates name sources by tickCount parity and calls go2Show with 2 or 1 picked at random.
	 */
	Handler tickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				tickCount++;
				keywordsFlow.rubKeywords();
				// Parity alternates the source: tick 1 is odd and feeds cartoonNames, tick 2 is
				// even and feeds popularCartoonNames, and so on.
				if (tickCount % 2 == 0) {
					fillKeywords(keywordsFlow,
							VideoConstants.popularCartoonNames);
					keywordsFlow.removeAllViews();
				} else {
					fillKeywords(keywordsFlow, VideoConstants.cartoonNames);
					keywordsFlow.removeAllViews();
				}

				Random random = new Random();
				// nextInt(14) yields 0 to 13, and seven of those values are even, so go2Show(2)
				// and go2Show(1) are equally likely.
				int ran = random.nextInt(14);
				if (ran % 2 == 0) {
					keywordsFlow.go2Show(2);
				} else {
					keywordsFlow.go2Show(1);
				}
				break;
			}
		}

	};
	boolean initialized = true;
	/**
	 * Given to CommonSeriesAdapter. It opens TipActivity for the ContentInfo in msg.obj, passing
	 * its content ID as the string extra "id". tipOpened blocks a second launch until
	 * onActivityResult clears it. playIntent is shared with the play paths, and putExtras adds to
	 * extras already on it.
	 */
	private Handler tipHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!tipOpened) {
				ContentInfo series = (ContentInfo) msg.obj;
				playIntent.setClass(getActivity(), TipActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(series.getContentID()));
				playIntent.putExtras(bundle);
				tipOpened = true;
				startActivityForResult(playIntent, 0);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		tipOpened = false;
	}

	private boolean tipOpened = false;
	/**
	 * Given to each EpisodeAdapter. It starts Play with cid, vid, name, cover and cur_num copied
	 * from the EpisodeEntry in msg.obj.
	 */
	private Handler playHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			EpisodeEntry model = (EpisodeEntry) msg.obj;
			playIntent.setClass(getActivity(), Play.class);
			Bundle bundle = new Bundle();
			bundle.putInt("cid", model.getCid());
			bundle.putInt("vid", model.getVid());
			bundle.putString("name", model.getName());
			bundle.putString("cover", model.getCover());
			bundle.putInt("cur_num", model.getCur_num());
			playIntent.putExtras(bundle);
			startActivity(playIntent);
		}
	};

	/**
	 * Given to ImageFetcher. On message 0 it hides the top, bottom and result areas and replaces
	 * the keyword area's content with the not_net_work layout, whose close button finishes the
	 * activity.
	 */
	private Handler notNetHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				resultScroll.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
				keywordsLayout.removeAllViews();
				View not_net_view = LayoutInflater.from(getActivity()).inflate(
						R.layout.not_net_work, null);
				notNetCloseButton = (ImageView) not_net_view
						.findViewById(R.id.not_net_close);
				notNetCloseButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								notNetCloseButton
										.setImageResource(R.drawable.close_hover);
								getActivity().finish();
							}
						});
				keywordsLayout.addView(not_net_view);
			}
		};
	};

	/**
	 * Receives the SearchTask result map, which may be null, on the main thread. initScrollView
	 * catches its own exceptions, so the loading dialog shown by initview is always dismissed
	 * here.
	 */
	private Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Map<String, Object> result_map = (Map<String, Object>) msg.obj;
			initScrollView(result_map, keyWord);
			loadingDialog.dismiss();
		}
	};

	/**
	 * The hot series being built in initHotSeries, or the one whose page button was last clicked
	 * in SeriesPageClickListener.
	 */
	ContentInfo currentSeries = null;
	/**
	 * Number of hot rows from the "hot_count" entry; initHotSeries builds exactly this many rows
	 * from hotSeries.
	 */
	int hotCount = 0;
	private LoadingDialog loadingDialog;
	/**
	 * Filled with the display metrics at the start of onCreateView.
	 */
	DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * Turns a search result map into the result text and the rows in contentLayout. A null map
	 * sets pageCount to 0 and shows a prompt on the first open or a no-results message later.
	 * Otherwise hot rows are always built, and a first common grid is added only when the count is
	 * above 3.
	 */
	public void initScrollView(Map<String, Object> result_map,
			String key_word) {
			hotSeries = new ArrayList<Map<String, Object>>();
		try {
			if (result_map == null) {
				pageCount = 0;
				// isFirst comes from the "is_first" extra. It is flipped to "false" here, so only
				// the first empty result shows the opening prompt.
				if (isFirst.equals("true")) {
					resultText.setText("请按住说话搜索剧集......");
					isFirst = "false";
				} else {
					resultText
							.setText("没有搜到结果哦，请重新说，你也可以手动输入哦！");
				}
			} else {
				hotSeries = (List<Map<String, Object>>) result_map
						.get("hot_series");
				hotCount = (Integer) result_map.get("hot_count");
				pageCount = Integer.parseInt(((String) result_map.get("page_num")));
				resultText.setText("共搜索到" + pageCount + "部相关动画片");

				// Three bands by result count. Up to 3 results gives hot rows only. From 4 to 18
				// gives hot rows plus one common grid with no further pages, since totalPages is
				// 1. 19 or more pages the rest.
				if (pageCount <= 3) {
					totalPages = 1;
					initHotSeries();
				} else if (pageCount < 19) {
					totalPages = 1;
					initHotSeries();
					initCommonFirstSeries(result_map);
				} else {
					// totalPages = ceil((pageCount - 3) / 15). For 33 results, 30 % 15 == 0 gives
					// 2 pages; for 40 results, 37 / 15 = 2 with remainder 7 gives 3 pages.
					if ((pageCount - 3) % 15 == 0) {
						totalPages = (pageCount - 3) / 15;
					} else {
						totalPages = (pageCount - 3) / 15 + 1;
					}
					initHotSeries();
					initCommonFirstSeries(result_map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created in onResume and cancelled in onPause. A cancelled java.util.Timer cannot schedule
	 * again, so each resume needs a new one.
	 */
	private Timer timer;

	@Override
	public void onPause() {
		super.onPause();
		// Stops the keyword-cloud ticks while the fragment is not in the foreground.
		timer.cancel();
		SessionTracker.onPause(getActivity());
	}
	@Override
	public void onResume() {
		super.onResume();

		timer = new Timer();
		// Ticks are scheduled only on Wi-Fi, first after 1 s and then every 5 s. TimerTask.run
		// executes on the timer's own thread, so it only posts a message and tickHandler touches
		// the views.
		if (NetworkUtil.isWifi(getActivity())) {
			timer.schedule(new TimerTask() {
				public void run() {
					if (tickState == 2) {
						tickHandler.sendEmptyMessage(2);
					}
				}
			}, 1000, 5000);
		}
		SessionTracker.onResume(getActivity());
	}

	/**
	 * Feeds the first min(arr.length, maxKeywords) names into the cloud: 20 names feed 14, 5 names
	 * feed 5, and an empty array feeds none. The count is also kept in keywordCount.
	 */
	private void fillKeywords(KeywordsFlow keywordsFlow, String[] arr) {
		if (arr.length > maxKeywords) {
			keywordCount = maxKeywords;
		} else
			keywordCount = arr.length;
		for (int i = 0; i < keywordCount; i++) {
			keywordsFlow.feedKeyword(arr[i]);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SpeechUtility.getUtility(getActivity()).setAppid("YOUR_APP_ID");
		inflater = LayoutInflater.from(getActivity());
		initialized = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// loadingDialog is created right after inflating and before the initview call below,
		// because initview shows it when a keyword is present and the device is connected.
		rootView = inflater.inflate(R.layout.search_result, null);
		loadingDialog = new LoadingDialog(getActivity());
		topLayout = (LinearLayout) rootView
				.findViewById(R.id.search_result_top);
		bottomLayout = (RelativeLayout) rootView
				.findViewById(R.id.search_result_bottom);
		keywordsFlow = (KeywordsFlow) rootView.findViewById(R.id.keywordsArea);
		// A tapped cloud word becomes the new keyword. The view switches from the cloud to the
		// results, all paging and list state is reset, initview rebuilds the content, and page 1
		// is requested.
		keywordsFlow.setOnItemClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				keyWord = ((TextView) v).getText().toString();
				keywordInput.setText(keyWord);
				resultScroll.setVisibility(View.VISIBLE);
				keywordsLayout.setVisibility(View.GONE);
				keywordsFlow.removeAllViews();
				// ScrollView can hold only one direct child, and initview adds a new
				// contentLayout, so the old one must be removed first.
				resultScroll.removeAllViews();
				commonPage = 0;
				hotSeries = new ArrayList<Map<String, Object>>();
				jiLists = new ArrayList<ArrayList<Map<String, String>>>();
				commonList = new ArrayList<ContentInfo>();
				initview(rootView, keyWord);
				new SearchTask(searchHandler).execute(VideoConstants.searchUrl
						+ URLEncoder.encode(keyWord) + "&page=1");
			};
		});
		speechRecognizer = new SpeechRecognizer(getActivity(), initListener);
		speechRecognizer.setParameter("params", "asr_ptt=0");

		ImageCacheParams cacheParams = new ImageCacheParams(THUMB_CACHE_NAME);

		// A quarter of the app memory class, converted from megabytes to bytes. The multiplication
		// runs before the division, so a class of 64 gives 67,108,864 / 4 = 16,777,216 bytes.
		cacheParams.memoryCacheSize = 1024 * 1024 * MemoryUtils.getMemoryClass(getActivity()) / 4;

		// notNetHandler is handed to the fetcher; that handler shows the offline panel when it
		// receives message 0.
		imageFetcher = new ImageFetcher(getActivity(), 600, 300, notNetHandler);

		imageFetcher.setLoadingImage(R.drawable.pic_loading2);

		imageFetcher.setImageCache(ImageCache.findOrCreateCache(getActivity(),
				cacheParams));

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Both extras come from the launching intent. An empty key_word makes initview show the
		// keyword cloud instead of results.
		Bundle bundle = getActivity().getIntent().getExtras();
		keyWord = bundle.getString("key_word");
		isFirst = bundle.getString("is_first");

		initview(rootView, keyWord);
		keywordInput.setText(keyWord);

		// The one-argument URLEncoder.encode uses the platform default charset. Every new search
		// starts at page 1, and later common pages go through initNextCommonSeries.
		new SearchTask(searchHandler).execute(VideoConstants.searchUrl
				+ URLEncoder.encode(keyWord) + "&page=1");
		return rootView;
	}

	/**
	 * One map per hot row, indexed like the row tags. Each map holds the series under "juModel"
	 * and its episode maps under "jiLists".
	 */
	List<Map<String, Object>> hotSeries;

	@SuppressWarnings("unchecked")
	public void initCommonFirstSeries(Map<String, Object> result_map) {
		commonList = (List<ContentInfo>) result_map.get("common_list");
		View common_grid_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.search_result_common_grid, null);
		commonGrid = (MyGridView) common_grid_view
				.findViewById(R.id.search_result_grid);
		commonAdapter = new CommonSeriesAdapter(commonList, commonGrid,
				tipHandler, getActivity(), imageFetcher);
		commonGrid.setAdapter(commonAdapter);
		contentLayout.addView(common_grid_view, new LinearLayout.LayoutParams(
				1024, LayoutParams.WRAP_CONTENT));
	}

	@SuppressWarnings("unchecked")
	public void initNextCommonSeries(int pageNum, String key_word) {
		// The page is fetched off the main thread. A failed request steps commonPage back, so the
		// next release at the bottom asks for the same page again.
		final String url = VideoConstants.searchUrl + URLEncoder.encode(key_word) + "&page=" + pageNum;
		new AsyncTask<Void, Void, List<ContentInfo>>() {
			@Override
			protected List<ContentInfo> doInBackground(Void... params) {
				try {
					// Any exception from the fetch becomes null, which onPostExecute treats as a
					// failed page.
					return VideoConstants.helper.getSearchResultNextCommon(url);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<ContentInfo> page) {
				// onPostExecute runs on the main thread, where the new page is appended to
				// commonList and the adapter is refreshed with the grown list.
				if (page != null) {
					commonList.addAll(page);
					commonAdapter.refreshList(commonList);
				} else {
					commonPage--;
				}
			}
		}.execute();
	}

	/**
	 * Episode lists per hot row, in row order; row i of the layout reads jiLists.get(i).
	 */
	ArrayList<ArrayList<Map<String, String>>> jiLists;

	@SuppressWarnings("unchecked")
	public void initHotSeries() {
		jiLists = new ArrayList<ArrayList<Map<String, String>>>();
		for (int row = 0; row < hotCount; row++) {
			View hot_serie_view = LayoutInflater.from(getActivity()).inflate(
					R.layout.hot_serie, null);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					1008, LayoutParams.WRAP_CONTENT, 1);

			lp.topMargin = 10;
			lp.bottomMargin = 10;
			hot_serie_view.setLayoutParams(lp);
			// The row index tag lets SeriesPageClickListener find this row's entries in hotSeries
			// and jiLists.
			hot_serie_view.setTag(row);
			nameText = (TextView) hot_serie_view
					.findViewById(R.id.search_result_name);
			yearText = (TextView) hot_serie_view
					.findViewById(R.id.search_result_year);
			serieText = (TextView) hot_serie_view
					.findViewById(R.id.search_result_serie);
			areaText = (TextView) hot_serie_view
					.findViewById(R.id.search_result_district);
			completeText = (TextView) hot_serie_view
					.findViewById(R.id.search_result_wanjie);
			coverImage = (ImageView) hot_serie_view
					.findViewById(R.id.search_result_cover);

			contentIdText = (TextView) hot_serie_view
					.findViewById(R.id.search_result_contentId);
			// Holds the cover value as text so the play path in onClick can read it back from the
			// row view.
			hiddenCoverText = (TextView) hot_serie_view
					.findViewById(R.id.search_result_hidden_cover);

			curNumText = (TextView) hot_serie_view
					.findViewById(R.id.search_result_cur_num);
			playImage = (ImageView) hot_serie_view
					.findViewById(R.id.search_result_image_play);
			// The play image carries its row view, so onClick reads content ID, name, cover and
			// current count from that row.
			playImage.setTag(hot_serie_view);
			playImage.setOnClickListener(this);

			introText = (TextView) hot_serie_view
					.findViewById(R.id.search_result_introduction);
			GridView search_result_ji_grid = (GridView) hot_serie_view
					.findViewById(R.id.search_result_sub_ji);

			HorizontalScrollView search_result_ji_scroll = (HorizontalScrollView) hot_serie_view
					.findViewById(R.id.search_result_scroll_ji);

			currentSeries = (ContentInfo) hotSeries.get(row).get("juModel");
			jiLists.add((ArrayList<Map<String, String>>) hotSeries
					.get(row).get("jiLists"));

			ImageView search_result_btn_introduction = (ImageView) hot_serie_view
					.findViewById(R.id.search_result_btn_introduction);
			ImageView search_result_btn_ji = (ImageView) hot_serie_view
					.findViewById(R.id.search_result_btn_ji);

			ViewSwitcher viewSwitcher = (ViewSwitcher) hot_serie_view
					.findViewById(R.id.search_result_switcher);

			// Each row starts on child 0, the introduction side of the switcher.
			viewSwitcher.setDisplayedChild(0);

			search_result_btn_introduction.setTag(hot_serie_view);
			search_result_btn_introduction
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switchView((View) v.getTag(), 0);
						}
					});
			search_result_btn_ji.setTag(hot_serie_view);
			search_result_btn_ji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchView((View) v.getTag(), 1);
				}
			});

			contentIdText
					.setText(String.valueOf(currentSeries.getContentID()));
			hiddenCoverText.setText(String.valueOf(currentSeries.getCover()));
			nameText.setText(currentSeries.getName());
			// A showtime of "0" is shown as an empty year.
			if (currentSeries.getShowtime().equals("0")) {
				yearText.setText("");
			} else
				yearText.setText(currentSeries.getShowtime());
			introText.setText(currentSeries.getIntroduction());

			// 加入剧集Grid
			LinearLayout ji_linear = new LinearLayout(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			search_result_ji_scroll.addView(ji_linear, layoutParams);
			String cur_num = null;
			// jiPageCount = ceil(size / pageSize): 60 episodes give 2 buttons, and 75 give 75 / 30
			// = 2 with remainder 15, so 3 buttons. An empty list gives 0 buttons.
			if (jiLists.get(row) != null) {
				if (jiLists.get(row).size() % pageSize == 0) {
					jiPageCount = jiLists.get(row).size() / pageSize;
				} else
					jiPageCount = jiLists.get(row).size() / pageSize + 1;

				showNextImage = (ImageView) hot_serie_view
						.findViewById(R.id.hot_serie_show_next);

				// The show-next arrow appears only when the row has more than 8 page buttons.
				if (jiPageCount > 8)
					showNextImage.setVisibility(View.VISIBLE);
				else
					showNextImage.setVisibility(View.GONE);

				// Button ids run from 1 to jiPageCount within the row, which is how
				// SeriesPageClickListener finds them with findViewById(j). Only page 1 starts with
				// the active background.
				for (int page = 1; page <= jiPageCount; page++) {

					Button btn = new Button(getActivity());
					// 默认使用第一个选中
					if (page == 1) {
						btn.setBackgroundResource(R.drawable.series_active);
					} else {
						btn.setBackgroundResource(R.drawable.series);
					}
					btn.setEllipsize(TextUtils.TruncateAt.END);
					btn.setSingleLine();
					btn.setWidth(60);
					btn.setHeight(50);

					btn.setTextSize(10);
					btn.setTextColor(Color.WHITE);
					btn.setId(page);

					// The last label ends at the list size, so 75 episodes are labeled 1-30, 31-60
					// and 61-75.
					if (page == jiPageCount) {
						btn.setText(String.valueOf((page - 1) * pageSize + 1)
								+ "-" + String.valueOf(jiLists.get(row).size()));
					} else
						btn.setText(String.valueOf((page - 1) * pageSize + 1)
								+ "-" + String.valueOf(pageSize * (page)));

					btn.setTag(hot_serie_view);

					// jiPageCount is a field overwritten for every row, so the current value is
					// captured in each listener to keep the row's own page count.
					btn.setOnClickListener(new SeriesPageClickListener(jiLists,
							jiPageCount));

					ji_linear.addView(btn);
				}
				// A blank current count falls back to the total count. The value goes through
				// Integer.parseInt below, so non-numeric text throws, and initScrollView catches
				// it.
				cur_num = currentSeries.getCur_num();

				if (cur_num.equals("")) {
					cur_num = currentSeries.getTotal_num();
				}

				curNumText.setText(cur_num);
				// A single page, or none, shows all episodes, and any other count starts on a full
				// first page.
				if (jiPageCount <= 1) {
					// The first page shows size episodes when there is at most one page, for
					// example 20. Otherwise it shows pageSize, for example 30 of 75.
					jiAdapter = new EpisodeAdapter(
							Integer.parseInt(cur_num),
							currentSeries.getName(),
							currentSeries.getCover(),
							currentSeries.getContentID(),
							jiLists.get(row).size(), search_result_ji_grid, 1,
							playHandler, getActivity(), pageSize);
				} else
					jiAdapter = new EpisodeAdapter(Integer.parseInt(cur_num),
							currentSeries.getName(),
							currentSeries.getCover(),
							currentSeries.getContentID(), pageSize,
							search_result_ji_grid, 1, playHandler,
							getActivity(), pageSize);

				search_result_ji_grid.setAdapter(jiAdapter);
			}
			// The cover loads through its own ImageLoadTask rather than imageFetcher.
			new ImageLoadTask(coverImage, currentSeries.getCover())
					.execute();

			// Two known condition values choose a total-count or an updated-to label built from
			// cur_num; any other condition shows a fixed fallback text.
			if (currentSeries.getCondition().equals("已完结")) {
				serieText.setText("共" + cur_num + "集全");
			} else if (currentSeries.getCondition().equals("连载中")) {
				serieText.setText("更新至" + cur_num + "集");
			} else {
				serieText.setText("暂无");
			}
			areaText.setText(currentSeries.getArea());
			completeText.setText(currentSeries.getCondition());
			contentLayout.addView(hot_serie_view);
		}
	}

	private TextView selectedContentIdText;
	private TextView selectedNameText;
	private TextView selectedHiddenCoverText;

	private TextView selectedCurNumText;

	private View itemView;
	List<ContentInfo> commonList;

	/**
	 * Given a hot row view, marks the tab image for child 0 (introduction) or child 1 (episodes)
	 * as active and flips the row's ViewSwitcher to that child.
	 */
	public void switchView(View row, int child) {
		ImageView left = (ImageView) row
				.findViewById(R.id.search_result_btn_introduction);
		ImageView right = (ImageView) row
				.findViewById(R.id.search_result_btn_ji);
		if (child == 0) {
			left.setImageResource(R.drawable.tab_left_active);
			right.setImageResource(R.drawable.tab_right);
		} else {
			left.setImageResource(R.drawable.tab_left);
			right.setImageResource(R.drawable.tab_right_active);
		}
		ViewSwitcher switcher = (ViewSwitcher) row
				.findViewById(R.id.search_result_switcher);
		switcher.setDisplayedChild(child);
	}

	private ImageView showNextImage;
	int jiPageCount = 0;
	/**
	 * Scroll offset captured when a touch is released on the result scroll.
	 */
	int scrollY = 0;

	/**
	 * Looks up the search-bar and result views, attaches listeners, and creates a new
	 * contentLayout that is added to resultScroll. Each call replaces the listeners set by the
	 * previous call. Callers must first empty resultScroll, because a ScrollView accepts only one
	 * child.
	 */
	public void initview(View v, String key_words) {
		keywordsLayout = (LinearLayout) v
				.findViewById(R.id.search_result_keywordsarea);
		resultText = (TextView) v.findViewById(R.id.search_result_result);
		keywordInput = (EditText) v.findViewById(R.id.search_result_keyword);
		voiceSearchButton = (Button) v
				.findViewById(R.id.search_result_voice_search);

		deleteKeywordsButton = (ImageView) v
				.findViewById(R.id.delete_result_keywords);
		deleteKeywordsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				keywordInput.setText("");
			}
		});
		voiceSearchButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					voiceSearchButton
							.setBackgroundResource(R.drawable.microphone_bg);
					// When no speech engine is available, a dialog offers to install one from the
					// app's assets. Listening is started on press in both cases.
					if (SpeechUtility.getUtility(getActivity())
							.queryAvailableEngines() == null
							|| SpeechUtility.getUtility(getActivity())
									.queryAvailableEngines().length <= 0) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								getActivity());
						dialog.setMessage(getString(R.string.download_confirm_msg));
						dialog.setNegativeButton(R.string.dialog_cancel_button,
								null);
						dialog.setPositiveButton(
								getString(R.string.dialog_confirm_button),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialoginterface,
											int i) {
										String url = SpeechUtility
												.getUtility(getActivity())
												.getComponentUrl();
										String assetsApk = "SpeechService.apk";
										installSpeechService(getActivity(),
												url, assetsApk);
									}
								});
						dialog.show();
					}
					speechRecognizer.startListening(recognizerListener);
					break;
				case MotionEvent.ACTION_UP:
					voiceSearchButton
							.setBackgroundResource(R.drawable.microphone_bg_small);
					break;
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}

		});

		backButton = (Button) v.findViewById(R.id.search_result_back);
		backButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					backButton.setBackgroundResource(R.drawable.back_btn_hover);
					break;
				case MotionEvent.ACTION_UP:
					backButton.setBackgroundResource(R.drawable.back_btn);
					// The activity is finished on release, not on press, after the normal
					// background is restored.
					getActivity().finish();
					System.gc();
					break;
				}
				return false;
			}
		});

		searchButton = (Button) v.findViewById(R.id.search_result_search);
		searchButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					searchButton
							.setBackgroundResource(R.drawable.txt_btn_hover);
					break;
				case MotionEvent.ACTION_UP:
					searchButton.setBackgroundResource(R.drawable.txt_btn);
					// The same reset-then-search sequence as a cloud tap or a speech result, using
					// the text box contents as the keyword.
					keyWord = keywordInput.getText().toString();
					resultScroll.removeAllViews();
					commonPage = 0;
					hotSeries = new ArrayList<Map<String, Object>>();
					jiLists = new ArrayList<ArrayList<Map<String, String>>>();
					commonList = new ArrayList<ContentInfo>();
					initview(rootView, keyWord);
					new SearchTask(searchHandler).execute(VideoConstants.searchUrl
							+ URLEncoder.encode(keyWord) + "&page=1");
					break;
				}
				return false;
			}
		});

		progressBar = new ProgressBar(getActivity());
		resultScroll = (ScrollView) v.findViewById(R.id.search_result_scroll);
		contentLayout = new LinearLayout(getActivity());
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		// Three states: an empty keyword shows the cloud, a connected device shows the loading
		// dialog that searchHandler dismisses, and no connection replaces the cloud area with the
		// offline panel and hides the bars.
		if (key_words.equals("")) {
			resultScroll.setVisibility(View.GONE);
			keywordsLayout.setVisibility(View.VISIBLE);
		} else if (NetworkUtil.dataConnected(getActivity())){
			loadingDialog.show();
			resultScroll.setVisibility(View.VISIBLE);
			keywordsLayout.setVisibility(View.GONE);
		} else {
			resultScroll.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			keywordsLayout.setVisibility(View.VISIBLE);
			keywordsLayout.removeAllViews();
			View not_net_view = LayoutInflater.from(getActivity()).inflate(
					R.layout.not_net_work, null);
			notNetCloseButton = (ImageView) not_net_view
					.findViewById(R.id.not_net_close);
			notNetCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notNetCloseButton
							.setImageResource(R.drawable.close_hover);
					getActivity().finish();
				}
			});
			keywordsLayout.addView(not_net_view);
		}
		resultScroll.addView(contentLayout, matchParams);
		resultScroll.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollY = resultScroll.getScrollY();
					// The bottom is reached when scrollY equals content height minus viewport
					// height, for example 3000 - 800 = 2200. With totalPages 3, releases fetch
					// page 2, then page 3, then show the no-more toast. commonPage keeps
					// increasing on later releases.
					if (scrollY == contentLayout.getHeight()
							- resultScroll.getHeight()) {
						commonPage++;
						if (commonPage < totalPages) {
							initNextCommonSeries(commonPage + 1, keyWord);
						} else
							Toast.makeText(getActivity(), "没有更多搜索结果", Toast.LENGTH_SHORT)
									.show();
					}
				}
				return false;
			}
		});
	}

	/**
	 * One listener per episode-page button. The button's tag is its row view, and the row view's
	 * tag is the row index.
	 */
	private class SeriesPageClickListener implements View.OnClickListener {
		private Button pageButton;
		private ArrayList<ArrayList<Map<String, String>>> jiLists = new ArrayList<ArrayList<Map<String, String>>>();
		int pageCount;

		SeriesPageClickListener(ArrayList<ArrayList<Map<String, String>>> jiLists,
				int page_count) {
			this.jiLists = jiLists;
			this.pageCount = page_count;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {

			View temp = (View) v.getTag();
			// Row index set by initHotSeries, used for both hotSeries and jiLists.
			int i = (Integer) temp.getTag();
			// use the series this button belongs to
			currentSeries = (ContentInfo) hotSeries.get(i).get("juModel");

			// Every page button in the row, ids 1 to pageCount, is reset to the inactive
			// background before the clicked one is marked active.
			for (int j = 1; j <= pageCount; j++) {
				pageButton = (Button) temp.findViewById(j);
				pageButton.setWidth(60);
				pageButton.setHeight(40);
				pageButton.setBackgroundResource(R.drawable.series);
			}
			v.setBackgroundResource(R.drawable.series_active);

			GridView tempGrid = (GridView) temp.findViewById(R.id.search_result_sub_ji);
			String cur_num = currentSeries.getCur_num();
			if (cur_num.equals("")) {
				cur_num = currentSeries.getTotal_num();
			}
			// The last page shows the remainder, size - (pageCount - 1) * pageSize: 75 episodes
			// over 3 pages leave 75 - 60 = 15. The button id is passed as the page number.
			if (v.getId() == pageCount) {
				jiAdapter = new EpisodeAdapter(Integer.parseInt(cur_num),
						currentSeries.getName(), currentSeries.getCover(),
						currentSeries.getContentID(),
						jiLists.get(i).size() - (pageCount - 1) * pageSize,
						tempGrid, v.getId(), playHandler, getActivity(), pageSize);
			} else
				jiAdapter = new EpisodeAdapter(Integer.parseInt(cur_num),
						currentSeries.getName(), currentSeries.getCover(),
						currentSeries.getContentID(), pageSize, tempGrid,
						v.getId(), playHandler, getActivity(), pageSize);

			tempGrid.setAdapter(jiAdapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		resultScroll.removeAllViews();
		speechRecognizer.cancel(recognizerListener);
		speechRecognizer.destory();
		if (!getActivity().isChangingConfigurations()) {
			getActivity().finish();
		}
		System.gc();
	}

	/**
	 * Installs the speech service from the APK bundled in assets. Nothing is done on success, and
	 * a short toast is shown on failure.
	 */
	private void installSpeechService(Context context, String url,
			String assetsApk) {
		if (AssetInstaller.installFromAssets(context, assetsApk)) {

		} else {
			Toast.makeText(getActivity(), "安装失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stops listening on message 0, which onResult posts when a non-final result arrives as null.
	 */
	private Handler stopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				speechRecognizer.stopListening(recognizerListener);
			}
		}
	};

	/**
	 * Recognized text arrives here on the main thread. It runs the same reset-and-search sequence
	 * as a typed search, then stops listening.
	 */
	private Handler keywordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			keyWord = (String) msg.obj;
			keywordInput.setText(keyWord);
			resultScroll.removeAllViews();
			commonPage = 0;
			hotSeries = new ArrayList<Map<String, Object>>();
			jiLists = new ArrayList<ArrayList<Map<String, String>>>();
			commonList = new ArrayList<ContentInfo>();
			initview(rootView, keyWord);
			new SearchTask(searchHandler).execute(VideoConstants.searchUrl
					+ URLEncoder.encode(keyWord) + "&page=1");
			speechRecognizer.stopListening(recognizerListener);
		}
	};

	/**
	 * 语音识别监听器。
	 */
	private RecognizerListener recognizerListener = new RecognizerListener.Stub() {

		public void onVolumeChanged(int volume) throws RemoteException {

		}

		// Only non-final results are handled; the final callback is ignored. This is a remote Stub
		// callback, so UI work is posted to the handlers instead of being done here.
		public void onResult(RecognizerResult result, boolean isLast)
				throws RemoteException {

			if (!isLast) {
				if (result != null) {
					String iattext = SpeechResultParser.parseIatResult(result
							.getResultString());
					Message msg = new Message();
					msg.obj = iattext;
					keywordHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 0;
					stopHandler.sendMessage(msg);
				}
			}
		}

		public void onEndOfSpeech() throws RemoteException {
		}

		public void onBeginOfSpeech() throws RemoteException {
		}

		public void onError(int errorCode) throws RemoteException {

		}

	};

	private InitListener initListener = new InitListener() {
		// Logs the init code. Only code 0 enables the voice button, which is found through the
		// host activity's views.
		public void onInit(ISpeechModule module, int errorCode) {
			Log.d(TAG, "SpeechRecognizer init() code = " + errorCode);
			// 0 means the recognizer initialized successfully
			if (errorCode == 0) {
				getActivity().findViewById(R.id.search_result_voice_search)
						.setEnabled(true);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_result_image_play:
			itemView = (View) v.getTag();
			selectedContentIdText = (TextView) itemView
					.findViewById(R.id.search_result_contentId);
			selectedNameText = (TextView) itemView
					.findViewById(R.id.search_result_name);

			selectedHiddenCoverText = (TextView) itemView
					.findViewById(R.id.search_result_hidden_cover);

			selectedCurNumText = (TextView) itemView
					.findViewById(R.id.search_result_cur_num);
			playIntent.setClass(getActivity(), Play.class);
			playBundle.putInt("cid",
					Integer.parseInt(selectedContentIdText.getText().toString()));
			playBundle.putInt("vid", 1);
			playBundle.putString("name", selectedNameText.getText().toString());
			playBundle.putString("cover", selectedHiddenCoverText.getText()
					.toString());
			playBundle.putInt("cur_num",
					Integer.parseInt(selectedCurNumText.getText().toString()));
			playIntent.putExtras(playBundle);
			getActivity().startActivity(playIntent);
			break;
		}
	}

	/**
	 * Log tag used by initListener.
	 */
	private static String TAG = "SearchResult";
}
