/*
 * Builds a home screen with two parts: a rotating carousel of five content items and a horizontal
 * strip of watch history read from SQLite. Carousel data comes back through advHandler from the
 * AboutSeriesTask that onCreateView starts. initADVFlip fills the pager only on Wi-Fi, and later
 * presses of the switch button swap in the next five items through showAdvPage. onResume opens the
 * database, rebuilds the history strip and starts a timer whose ticks reach flipHandler to advance
 * the pager; onPause cancels that timer. The shared intent and bundle fields carry extras to the
 * search and tip screens, and the clear dialog deletes the whole history table.
 */
package com.renleto.tmvideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.renleto.bitmap.util.ImageCache;
import com.renleto.bitmap.util.ImageCache.ImageCacheParams;
import com.renleto.bitmap.util.ImageFetcher;
import com.renleto.bitmap.util.ImageWorker;
import com.renleto.bitmap.util.MemoryUtils;
import com.renleto.model.ContentInfo;
import com.renleto.model.VideoEntry;
import com.renleto.util.DatabaseHelper;
import com.renleto.util.NetworkUtil;
import com.renleto.util.VideoConstants;

import unnamed.AboutSeriesTask;
import unnamed.ApiParser;
import unnamed.SessionTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceFragment extends Fragment {

	//-----广告位------

	private Handler advHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a List<ContentInfo> with at least five entries, because initADVFlip
			// reads the first five from this field. what 1 means the request failed.
			if (msg.what == 1) {
				showNetworkError();
				return;
			}
			// The list is kept in a field because the switch button and showAdvPage later read
			// items past the first five from it.
			videoList =(List<ContentInfo>) msg.obj;
			initADVFlip(videoList);
		}
	};

	/**
	 * Handed to the ImageFetcher in initview; what 0 shows the network error panel, and every
	 * other code is ignored.
	 */
	private Handler networkErrorHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showNetworkError();
				break;
			case 1:
				break;
			default:
				break;
			}
		};
	};
	/**
	 * One Intent and one Bundle are reused by the search, carousel and history listeners, so
	 * extras put by one launch stay in the bundle for the next one.
	 */
	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();
	DisplayMetrics displayMetrics = new DisplayMetrics();
	private boolean hasHistory = false;
	/**
	 * Index of the next group of five carousel items to show; it starts at 1 because initADVFlip
	 * already shows group 0, items 0 to 4.
	 */
	protected int pageGroup = 1;
	/**
	 * 动态图片adapter
	 */
	private class AdvPagerAdapter extends PagerAdapter {
		/**
		 * An endless count lets the pager keep scrolling forward; instantiateItem folds each
		 * position back onto the five real image views.
		 */
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}

		/**
		 * Position 7 with five images maps to advImages.get(2), so the same ImageView objects are
		 * added and removed over and over.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(advImages.get(position% advImages.size()), 0);
			return advImages.get(position% advImages.size());
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(advImages.get(position% advImages.size()));
		}

		public void finishUpdate(View container) {
		}

	}
	DatabaseHelper dbHelper = null;
	/**
	 * Set when the tip screen is opened and cleared in onActivityResult, so a second tap before
	 * the result returns opens nothing.
	 */
	private boolean tipOpened = false;
	/**
	 * 动态图片Listener
	 *
	 *
	 */	
	public class AdvPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Folds the endless pager position onto the five titles; position 12 gives index 2, so
			// title, intro and the third dot change together.
			currentAdvIndex = position%advNames.length;
			advTitle.setText(advNames[currentAdvIndex]);
			advIntroduction.setText(advIntros[currentAdvIndex]);
			updateDots(currentAdvIndex);
		}

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	}
	private OnClickListener advClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Attached to every carousel image, it searches for whatever title is on screen now,
			// not the title of the image that was tapped.
			intent.setClass(getActivity(), SearchResultActivity.class);
			bundle.putString("key_word", advTitle.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	private OnClickListener historyClickListener=new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each history item carries its contentId as its view tag, set in onResume, and that
			// id is passed to the tip screen.
			if(!tipOpened){
				intent.setClass(getActivity(), TipActivity.class);
				bundle.putString("id", (String) view.getTag());
				intent.putExtras(bundle);
				tipOpened = true;
				startActivityForResult(intent, 0);
			}	
		}
	};
	private Handler flipHandler = new Handler() {  
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {  
			// Only ever moves forward. The endless page count in AdvPagerAdapter means the index
			// never has to wrap back to 0. Until the carousel is built there is nothing to flip.
			if (advPager == null) {
				return;
			}
			advPager.setCurrentItem(advPager.getCurrentItem() + 1, true); // 切换当前显示的图片  
		};  
	};  


	// 动态图片滚动定时器  
	private Timer flipTimer;  
	/**
	 * The five ImageViews the pager cycles through; initADVFlip and showAdvPage replace the list
	 * as a whole rather than editing it.
	 */
	private List<ImageView> advImages;
	private HorizontalScrollView watchedScroll;
	private LinearLayout watchedContainer;
	private Button listButton;
	private Button setButton;
	private Button searchButton;
	LayoutParams itemParams;
	private ViewPager advPager;
	private List<VideoEntry> watchedRecords;
	private View rootView;
	private int currentAdvIndex = 0;
	private String[] advNames;

	private String[] advIntros;
	ImageView watchedImage;
	TextView lastNum;
	TextView watchedName;

	private int[] advIndexes;
	private LinearLayout networkLayout;
	private List<View> dotViews;
	private TextView advIntroduction;
	private TextView advTitle;
	private Button advSwitchButton;
	private LinearLayout advLinear;
	View watchedItemView;
	View contentView;
	private String contentId;
	private String vId;
	private String recordName;
	private String curNum;
	private String coverUrl;
	private ImageWorker imageWorker;
	private static final String cacheName = "thumbs";
	private TextView watchedLabel;
	private VideoEntry currentRecord;
	ApiParser parser = new ApiParser();
	List<ContentInfo> videoList = new ArrayList<ContentInfo>();
	private Button editButton;

	/**
	 * Clears networkLayout and puts in an earth image with a centred white hint, so calling it
	 * again does not stack a second copy.
	 */
	private void showNetworkError() {
		networkLayout.removeAllViews();
		ImageView image = new ImageView(this.getActivity());
		image.setImageResource(R.drawable.earth);
		TextView not_work_text = new TextView(this.getActivity());
		not_work_text.setText("请检查网络设置");
		not_work_text.setTextSize(16);
		not_work_text.setTextColor(Color.WHITE);
		not_work_text.setGravity(Gravity.CENTER);
		networkLayout.setOrientation(LinearLayout.VERTICAL);
		networkLayout.setGravity(Gravity.CENTER);
		networkLayout.addView(image);
		networkLayout.addView(not_work_text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		// Screen metrics are read here because the empty-history placeholder is sized to
		// widthPixels.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Wrap width with full height lets history items line up side by side and fill the strip's
		// height.
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		rootView = inflater.inflate(R.layout.voice, container, false);
		networkLayout = (LinearLayout) rootView.findViewById(R.id.voice_has_network);
		watchedLabel = (TextView) rootView.findViewById(R.id.voice_button_watched);
		searchButton = (Button) rootView.findViewById(R.id.voice_to_search);
		editButton = (Button) rootView.findViewById(R.id.voice_button_edit);

		editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});

		// On DOWN it shows the pressed background, and on UP it restores it and opens search with
		// an empty keyword and is_first set to "true".
		searchButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					searchButton.setBackgroundResource(R.drawable.txt_btn_hover);
					break;
				case MotionEvent.ACTION_UP:
					searchButton.setBackgroundResource(R.drawable.txt_btn);
					intent.setClass(getActivity(), SearchResultActivity.class);
					bundle.putString("key_word", "");
					bundle.putString("is_first", "true");
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the Button still handles it
				// itself.
				return false;
			}
		});


		watchedScroll = (HorizontalScrollView) rootView.findViewById(R.id.voice_watched);
		// The container is made in code and is the scroll view's only child; onResume and the
		// clear dialog fill it or empty it.
		watchedContainer = new LinearLayout(getActivity());
		watchedContainer.setOrientation(LinearLayout.HORIZONTAL);
		watchedScroll.addView(watchedContainer,itemParams);
		//	---广告位------

		new AboutSeriesTask(advHandler).execute();
		// advHandler's messages are handled only after this method returns, so by then initview
		// has already set up the imageWorker that initADVFlip uses.
		initview(inflater, rootView);

		return rootView;
	}

	/**
	 * Sets up the image loader and wires the settings, list and switch buttons, each with the same
	 * press-highlight pattern.
	 */
	public void initview(LayoutInflater inflater, View v) {

		// imageworker
		ImageCacheParams cacheParams = new ImageCacheParams(cacheName);
		// Half of the value MemoryUtils.getMemoryClass returns, in megabytes; a value of 32 gives
		// 16,777,216 bytes.
		cacheParams.memoryCacheSize = 1024 * 1024 * MemoryUtils.getMemoryClass(getActivity()) / 2;
		// networkErrorHandler is passed in so the fetcher can report back to this fragment.
		imageWorker = new ImageFetcher(getActivity(), 600, 300 ,networkErrorHandler);
		imageWorker.setLoadingImage(R.drawable.pic_loading);
		imageWorker.setImageCache(ImageCache.findOrCreateCache(this.getActivity(),cacheParams));

		advLinear =  (LinearLayout)v.findViewById(R.id.adv_linear);
		setButton = (Button)v.findViewById(R.id.voice_set);
		setButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setButton.setBackgroundResource(R.drawable.icon_set_hover);
					break;
				case MotionEvent.ACTION_UP:
					setButton.setBackgroundResource(R.drawable.icon_set);
					Intent intent = new Intent();
					intent.setClass(getActivity(), SetActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
				return false;
			}
		});
		listButton = (Button)v.findViewById(R.id.voice_list);
		listButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					listButton.setBackgroundResource(R.drawable.txt_btn_hover);
					break;
				// Opens the grid screen with a slide transition and then finishes the host
				// activity, so going back does not return here.
				case MotionEvent.ACTION_UP:
					listButton.setBackgroundResource(R.drawable.txt_btn);	
					Intent intent = new Intent();
					intent.setClass(getActivity(), ImageGridActivity.class);
					startActivity(intent);  
					getActivity().overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
					getActivity().finish(); 
					System.gc();
					break;
				default:
					break;
				}

				return false;
			}
		});
		advSwitchButton = (Button) v.findViewById(R.id.adv_item_switch);
		advSwitchButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					advSwitchButton.setBackgroundResource(R.drawable.change_btn_hover);
					break;
				case MotionEvent.ACTION_UP:
					advSwitchButton.setBackgroundResource(R.drawable.change_btn);
					// Each press shows the next five items. Groups 1 to 4 start at items 5, 10, 15
					// and 20; a group the list is too short for is treated as the last. Without
					// a carousel (not on Wi-Fi, or no data yet) the press does nothing.
					if (advPager == null) {
						break;
					}
					// With 12 items: group 1 shows items 5 to 9 and pageGroup becomes 2; then
					// 2*5+5 = 15 is more than 12, so items 7 to 11 are shown and pageGroup resets
					// to 0; the next press shows items 0 to 4.
					if(pageGroup < 5 && pageGroup * 5 + 5 <= videoList.size()){
						int position = pageGroup * 5;
						showAdvPage(position);
						pageGroup ++;
					}else{
						pageGroup = 0;
						int position = videoList.size() - 5;
						showAdvPage(position);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	/**
	 * Asks for confirmation before clearing history; cancelling only closes the dialog.
	 */
	public void dialog() {  
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());  
		builder.setTitle("提示")  ;
		builder.setMessage("确认清除观看记录");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss();
				editButton.setVisibility(View.GONE);
				watchedLabel.setVisibility(View.GONE);
				watchedContainer.removeAllViews();	
				View none_history = getActivity().getLayoutInflater().inflate(R.layout.none_history, null);
				watchedContainer.addView(none_history, new LinearLayout.LayoutParams(displayMetrics.widthPixels,200));
				// Uses the dbHelper made in onResume; the delete has no condition, so every row of
				// the history table is removed.
				SQLiteDatabase db_writer = dbHelper.getWritableDatabase();
				String sql = "delete from " + VideoConstants.historyTable ;
				db_writer.execSQL(sql);
				db_writer.close(); 	
			}  

		});  

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss();
			}
		} );  
		builder.create().show();  
	}  
	/**
	 * Reads the first five items from the videoList field, which advHandler assigns just before
	 * calling this.
	 */
	public void initADVFlip(List<ContentInfo> videos) {

		// Off Wi-Fi the carousel is never built and advPager stays null, so flipHandler and the
		// switch button do nothing.
		if(!NetworkUtil.isWifi(getActivity())){
			showNetworkError();
		}else{
			advNames= new String[5];
			advIntros = new String[5];
			advImages = new ArrayList<ImageView>();
			for (int i = 0; i < 5; i ++) {
				advNames[i] = videoList.get(i).getName();
				advIntros[i] = videoList.get(i).getIntroduction();
				ImageView imageView = new ImageView(getActivity());
				imageWorker.loadImage(videoList.get(i).getCover(), imageView);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setOnClickListener(advClickListener);	        	
				advImages.add(imageView);
			}

			// Exactly five dot views, one for each carousel image, which updateDots indexes from 0
			// to 4.
			dotViews = new ArrayList<View>();
			dotViews.add(rootView.findViewById(R.id.v_dot0));
			dotViews.add(rootView.findViewById(R.id.v_dot1));
			dotViews.add(rootView.findViewById(R.id.v_dot2));
			dotViews.add(rootView.findViewById(R.id.v_dot3));
			dotViews.add(rootView.findViewById(R.id.v_dot4));

			advIntroduction = (TextView) rootView.findViewById(R.id.adv_introduction);
			advTitle = (TextView) rootView.findViewById(R.id.adv_title);
			advTitle.setText(advNames[0]);
			advIntroduction.setText(advIntros[0]);
			advPager = (ViewPager) rootView.findViewById(R.id.vp);
			// A new adapter makes the pager build its pages from the advImages list that was just
			// filled.
			advPager.setAdapter(new AdvPagerAdapter());
			advPager.setOnPageChangeListener(new AdvPageChangeListener());
			advPager.setOnClickListener( new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(getActivity(), SearchResultActivity.class);
					bundle.putString("key_word", advTitle.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
					
				}
			}
			);
			// Starting at page 0 matches the title and intro set above, which come from item 0.
			advPager.setCurrentItem(0);
		}

	}
	/**
	 * Shows items start to start+4, so the list must hold at least start+5 items; the switch
	 * button's checks make sure of that.
	 */
	private void showAdvPage(int start){

		advNames= new String[5];
		advIntros = new String[5];
		advImages = new ArrayList<ImageView>();
		// i fills the five slots while temp walks through the list from start.
		for (int i = 0,temp = start; i < 5; i ++,temp++) {
			advNames[i] = videoList.get(temp).getName();
			advIntros[i] = videoList.get(temp).getIntroduction();
			ImageView imageView = new ImageView(getActivity());
			imageWorker.loadImage(videoList.get(temp).getCover(), imageView);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setOnClickListener(advClickListener);	        	
			advImages.add(imageView);
		}
		advTitle.setText(advNames[0]);
		advIntroduction.setText(advIntros[0]);

		// Setting a new adapter drops the old pages; the page is then reset to 0 and the dots are
		// redrawn to match.
		advPager.setAdapter(new AdvPagerAdapter());
		advPager.setCurrentItem(0);
		updateDots(0);
	}
	/**
	 * Turns all dots back to normal and then highlights one; position must be 0 to 4.
	 */
	private void updateDots(int position) {

		//更新下标
		Iterator<View> it_dots = dotViews.iterator();

		while(it_dots.hasNext()){
			it_dots.next().setBackgroundResource(R.drawable.dot_normal);
		}
		dotViews.get(position).setBackgroundResource(R.drawable.dot_focused);
	}


	@Override
	public void onResume() {
		super.onResume();
		// A new helper is made on each resume and the last one is closed in onDestroy.
		dbHelper = new  DatabaseHelper(this.getActivity(), VideoConstants.dbName, 1);
		// A cancelled java.util.Timer cannot be reused, so a new one is made after each onPause.
		flipTimer = new Timer();
		// Flips only on Wi-Fi, first after 5 seconds and then every 5 seconds; the TimerTask runs
		// on the timer's own thread, so it goes through flipHandler instead of touching the pager.
		if(NetworkUtil.isWifi(getActivity())){
			flipTimer.schedule(new TimerTask() {
				public void run() {
					flipHandler.sendEmptyMessage(0);
				}
			}, 5000, 5000);
		}
		SessionTracker.onResume(getActivity());
		//update watched list
		LayoutInflater inflater =  getActivity().getLayoutInflater();

		// Newest first by descending id, so the most recent history entry is leftmost.
		String sql = "select * from "+VideoConstants.historyTable+" order by id desc";
		SQLiteDatabase db_read = dbHelper.getReadableDatabase();
		Cursor cursor = db_read.rawQuery(sql, null);
		// With rows, the strip is rebuilt from scratch and the edit button and label are shown;
		// with none, a placeholder sized to the screen width and 200 pixels tall is shown instead.
		if(cursor.getCount() > 0){
			watchedContainer.removeAllViews();
			hasHistory = true;
			editButton.setVisibility(View.VISIBLE);
			watchedLabel.setVisibility(View.VISIBLE);
			watchedRecords = new ArrayList<VideoEntry>();
			while(cursor.moveToNext()){
				watchedItemView = inflater.inflate(R.layout.watched_item, null);
				watchedImage = (ImageView) watchedItemView.findViewById(R.id.watched_item_image);
				watchedName = (TextView) watchedItemView.findViewById(R.id.watched_item_names);
				lastNum = (TextView) watchedItemView.findViewById(R.id.watched_item_last_num);

				contentId = cursor.getString(cursor.getColumnIndex("contentId"));
				vId = cursor.getString(cursor.getColumnIndex("vId"));
				recordName = cursor.getString(cursor.getColumnIndex("name"));
				curNum = cursor.getString(cursor.getColumnIndex("cur_num"));
				coverUrl = cursor.getString(cursor.getColumnIndex("cover"));

				watchedName.setText(recordName);
				// The episode shown in the text is the vId column.
				lastNum.setText("上次观看到第"+vId+"集");
				imageWorker.loadImage(coverUrl, watchedImage);

				watchedItemView.setTag(contentId);
				watchedItemView.setOnClickListener(historyClickListener);
				watchedContainer.addView(watchedItemView, itemParams);
			}
			cursor.close();
			db_read.close(); 
		}else{
			cursor.close();
			db_read.close();
			hasHistory = false;
			watchedLabel.setVisibility(View.GONE);
			watchedContainer.removeAllViews();
			View none_history = getActivity().getLayoutInflater().inflate(R.layout.none_history, null);
			watchedContainer.addView(none_history, new LinearLayout.LayoutParams(displayMetrics.widthPixels,200));
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result, whatever its code, lets the history items open the tip screen again.
		tipOpened = false;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops the flips; onResume will schedule them again on a new Timer.
		flipTimer.cancel();
		SessionTracker.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();		
		// dbHelper is null if onResume never ran.
		if(dbHelper != null)
			dbHelper.close();
	}
}
