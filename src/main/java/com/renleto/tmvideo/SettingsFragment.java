/*
 * Builds a settings pop-up that shows one of three panels (main menu, about, feedback) inside a
 * single container. Tapping the about or feedback cell swaps that panel in, the back buttons
 * restore the main panel, and the done buttons finish the hosting activity. The feedback text is
 * capped at 150 characters by a watcher, and it is sent only over Wi-Fi through sendPost, which
 * posts on a background thread and reports the result as a toast. The clear-cache cell goes
 * through dialog(), which empties the history table and the "thumbs" image cache. Every touch
 * listener shows a hover image on press and restores the normal image on release.
 */
package com.renleto.tmvideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.renleto.bitmap.util.ImageCache;
import com.renleto.bitmap.util.ImageCacheUtils;
import com.renleto.bitmap.util.ImageFetcher;
import com.renleto.bitmap.util.ImageWorker;
import com.renleto.bitmap.util.ItemListLoader;
import com.renleto.util.DatabaseHelper;
import com.renleto.util.NetworkUtil;
import com.renleto.util.VideoConstants;

import unnamed.SessionTracker;

public class SettingsFragment extends Fragment {
	/**
	 * The three panels are inflated once in onCreateView and then reused, so switching between
	 * panels keeps whatever was typed into the feedback fields.
	 */
	private View mainView;
	Button setDoneButton;
	LinearLayout contentContainer;
	Button feedbackDoneButton;	
	Button feedbackBackButton;
	private View settingsPopView;
	private View aboutView;
	private View feedbackView;
	private EditText contactInput;
	private EditText suggestInput; //输入
	private TextView contactHintView;//虚拟联系方式
	private TextView suggestHintView;//虚拟建议
	private TextView leftWordsView;  //剩余字数
	Button aboutBackButton;
	Button aboutDoneButton;
	private ImageWorker imageFetcher;
	private ImageView allow3gImage;
	private ImageView clearCacheImage;
	private ImageView aboutImage;
	private ImageView feedbackImage;
	private boolean canShowDialog = true;
	private boolean canSubmit = true;
	/**
	 * Stays null until the clear-cache dialog is confirmed; onDestroy closes it only when it has
	 * been set.
	 */
	DatabaseHelper cacheHelper = null;
	/**
	 * Written by the sendPost worker thread with the response of the latest post.
	 */
	private HttpResponse lastResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// settingsPopView is the root handed back to the host; the other three views are detached
		// panels, and only mainView goes into the container at first.
		settingsPopView = inflater.inflate(R.layout.set_pop,container,false);
		mainView=inflater.inflate(R.layout.set_main_view, container,false);
		aboutView =inflater.inflate(R.layout.set_about_view, container,false);
		feedbackView =inflater.inflate(R.layout.set_feedback_view, container,false);
		contentContainer = (LinearLayout)settingsPopView.findViewById(R.id.replace_relative);
		contentContainer.addView(mainView);
			
		// Sets a fixed 490 by 429 size and full opacity on the activity window's attribute object.
		Window window = getActivity().getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = 490;
		wl.height = 429;
		wl.alpha = 1.0f;
		
		contactInput = (EditText)feedbackView.findViewById(R.id.feedback_contact);
		contactHintView = (TextView)feedbackView.findViewById(R.id.to_hide_contact);

		suggestHintView = (TextView)feedbackView.findViewById(R.id.to_hide_suggest);

		suggestInput=(EditText) feedbackView.findViewById(R.id.feedback_suggest);
		leftWordsView=(TextView) feedbackView.findViewById(R.id.set_feedback_left_words);
		suggestInput.addTextChangedListener(new TextWatcher(){
            
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousText=s;
			}
            
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This runs before afterTextChanged trims the text, so a paste that reaches 153
				// characters briefly shows -3; the setText in afterTextChanged runs this callback
				// again and replaces the count with 0.
				int left = 150 - s.length();
				leftWordsView.setText(String.valueOf(left));
			}
            
			@Override
			public void afterTextChanged(Editable s) {
				//获得光标位置    
				selectionStart=suggestInput.getSelectionStart();  
				selectionEnd=suggestInput.getSelectionEnd();
                
				// Text of exactly 150 characters passes this check, so the second pass caused by
				// setText below finds nothing to trim and the recursion ends.
				if(s.length()>150){
					// Removes the characters beyond 150 that end at the cursor, which are the ones
					// just typed or pasted.
					int excess = s.length() - 150;
					// Example: 148 characters with the cursor at 100, then 5 characters pasted
					// there, gives length 153, cursor 105 and excess 3, so indices 102 to 104 are
					// removed and the cursor ends at 102. Math.max keeps the start at 0 when the
					// cursor is closer to the start than the excess.
					int tempSelection = Math.max(0, selectionStart - excess);
					s.delete(tempSelection, tempSelection + excess);  
					// Calling setText here runs this watcher's callbacks again. It also moves the
					// cursor, so the next line puts it back where the removed characters were.
					suggestInput.setText(s);
					suggestInput.setSelection(tempSelection);   
				}
				
			}
		// previousText keeps the text from beforeTextChanged; the selection fields keep the cursor
		// that afterTextChanged reads.
		private CharSequence previousText;
		private int selectionStart, selectionEnd;

		});
		feedbackBackButton = (Button) feedbackView.findViewById(R.id.set_feedback_back);
		// Returning true claims the whole gesture, so ACTION_UP reaches this listener; on release
		// the feedback panel is taken out and the main panel put back, with its text kept.
		feedbackBackButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						feedbackBackButton.setBackgroundResource(R.drawable.set_back_btn_hover);
						break;
					case MotionEvent.ACTION_UP:
						feedbackBackButton.setBackgroundResource(R.drawable.set_back_btn);
						contentContainer.removeAllViews();
						contentContainer.addView(mainView);
						break;
					default:
						break;											
				}	
				return true;
			}
		});

		feedbackDoneButton = (Button) feedbackView.findViewById(R.id.set_feedback_done);
		feedbackDoneButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						feedbackDoneButton.setBackgroundResource(R.drawable.set_done_btn_hover);
						break;
					case MotionEvent.ACTION_UP:
						feedbackDoneButton.setBackgroundResource(R.drawable.set_done_btn);		
						// Wi-Fi is checked before emptiness, so without Wi-Fi the network toast
						// appears even when the suggestion is empty.
						String sug_info = String.valueOf(suggestInput.getText());
						if(NetworkUtil.isWifi(getActivity())){
							if(sug_info.equals("")){
								Toast.makeText(getActivity(), "请先输入您的建议", Toast.LENGTH_SHORT).show();

							}else{
								String serial = null;
								// Any failure in the reflective lookup is swallowed, and the post
								// still goes out with serial left null.
								try {
									Class<?> systemProperties = Class.forName("android.os.SystemProperties");
									Method get = systemProperties.getMethod("get", String.class);
									// get is a static method, so invoke ignores the Class object
									// passed as its receiver.
									serial = (String)get.invoke(systemProperties, "ro.serialno");
								} catch (Exception e) {
								}
								sendPost(VideoConstants.feedbackUrl, 
										 serial, suggestInput.getText().toString(),
										 contactInput.getText().toString());
															
								// sendPost only starts the post, so the pop-up closes at once and
								// the outcome shows as a toast when the post returns.
								getActivity().finish();
								new Thread(){
									public void run(){
										System.gc();
									}
								}.start();
							}							
							
						}else{
							Toast.makeText(getActivity(), "请检查网络设置！", Toast.LENGTH_SHORT).show();
						}
						
						break;	
					default:
						break;
				}	
				// Returning false lets the Button's own touch handling run on these events too.
				return false;
			}
			
		});
				
		aboutDoneButton = (Button) aboutView.findViewById(R.id.set_about_done);
		aboutDoneButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						aboutDoneButton.setBackgroundResource(R.drawable.set_done_btn_hover);
						break;
					case MotionEvent.ACTION_UP:
						aboutDoneButton.setBackgroundResource(R.drawable.set_done_btn);		
						// Unlike the back button, this closes the whole pop-up instead of
						// returning to the main panel.
						getActivity().finish();
						new Thread(){
							public void run(){
								System.gc();
							}
						}.start();					
						break;
					default:
						break;
				}
				return false;
			}
		});
		
		aboutBackButton = (Button) aboutView.findViewById(R.id.set_about_back);
		aboutBackButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						aboutBackButton.setBackgroundResource(R.drawable.set_back_btn_hover);
						break;
					case MotionEvent.ACTION_UP:
						aboutBackButton.setBackgroundResource(R.drawable.set_back_btn);
						contentContainer.removeAllViews();
						contentContainer.addView(mainView);
						break;
					default:
						break;											
				}	
				return true;
			}
		});
		
		setDoneButton = (Button) settingsPopView.findViewById(R.id.set_done);
		setDoneButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						setDoneButton.setBackgroundResource(R.drawable.set_done_btn_hover);
						break;
					case MotionEvent.ACTION_UP:
					setDoneButton.setBackgroundResource(R.drawable.set_done_btn);		
					getActivity().finish();
					new Thread(){
							public void run(){
								System.gc();
							}
					}.start();					
					break;
					default:
						break;
				}	
				return false;
			}
		});
		allow3gImage = (ImageView) settingsPopView.findViewById(R.id.set_allow_3g);
		// The 3G cell changes only its image on press and release.
		allow3gImage.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						allow3gImage.setImageResource(R.drawable.set_cell_01_hover);
						break;
					case MotionEvent.ACTION_UP:
						allow3gImage.setImageResource(R.drawable.set_cell_01);
						break;
					default:
						break;
				}
				return true;
			}
		});
		
		clearCacheImage = (ImageView) settingsPopView.findViewById(R.id.set_clear_cache);
		clearCacheImage.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						clearCacheImage.setImageResource(R.drawable.set_cell_02_hover);
						break;
					case MotionEvent.ACTION_UP:
						clearCacheImage.setImageResource(R.drawable.set_cell_02);
						// Nothing is cleared here; clearing happens only if the user confirms in
						// the dialog.
						dialog();	
						
						break;
					default:
						break;
				}
				return true;
			}
		});
		aboutImage = (ImageView) settingsPopView.findViewById(R.id.set_about);
		aboutImage.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						aboutImage.setImageResource(R.drawable.set_cell_02_hover);
						break;
					case MotionEvent.ACTION_UP:
						aboutImage.setImageResource(R.drawable.set_cell_02);
						// Replaces whatever panel is shown with the about panel.
						contentContainer.removeAllViews();
						contentContainer.addView(aboutView);
						break;
					default:
						break;											
				}
				return true;
			}
		});
		
		
		feedbackImage = (ImageView) settingsPopView.findViewById(R.id.set_feedback);
		feedbackImage.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						feedbackImage.setImageResource(R.drawable.set_cell_03_hover);
						break;
					case MotionEvent.ACTION_UP:
						feedbackImage.setImageResource(R.drawable.set_cell_03);
						contentContainer.removeAllViews();
						contentContainer.addView(feedbackView);
						break;
					default:
						break;											
				}
				return true;
			}
		});
		return settingsPopView;
	}

	public void initview(View v){
	}
	
	/**
	 * Asks for confirmation; cancel only dismisses the dialog. On confirm, the history table is
	 * emptied first, then the thumbs image cache and the ImageCacheUtils cache for "http" are
	 * cleared.
	 */
	public void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());    
		builder.setTitle("提示");    
		builder.setMessage("确认删除所有缓存");    
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener(){  
			public void onClick(DialogInterface dialog,int which){
				dialog.dismiss();
				// The helper is kept in the field so onDestroy can close it; the writable handle
				// is closed right after the delete.
				cacheHelper = new DatabaseHelper(getActivity(), VideoConstants.dbName, 1);
				SQLiteDatabase db_writer = cacheHelper.getWritableDatabase();
				// The statement has no WHERE clause, so every row of the history table is removed.
				String sql = "delete from "+VideoConstants.historyTable;
				db_writer.execSQL(sql);
				db_writer.close();
				
				ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbs");
				// The fetcher is built only to reach the "thumbs" cache through findOrCreateCache;
				// no image is loaded through it here.
				imageFetcher = new ImageFetcher(getActivity(),100);
				imageFetcher.setAdapter(ItemListLoader.itemSource);	
				imageFetcher.setLoadingImage(R.drawable.loading);
				imageFetcher.setImageCache(ImageCache.findOrCreateCache(getActivity(), cacheParams));
				ImageCache cache = imageFetcher.getImageCache();
				// When no cache is obtained, neither cache is cleared and no toast appears,
				// although the history rows are already gone.
				if(cache != null){
					cache.clearCaches();
					ImageCacheUtils.clearCache(getActivity(),"http");
					Toast.makeText(getActivity(),R.string.clear_cache_complete, Toast.LENGTH_SHORT).show();
				}
			}    
		});    
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){  				
			public void onClick(DialogInterface dialog,int which){    
				dialog.dismiss();   
			}    
		});    
		builder.create().show(); 
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before the activity's content is added,
		// so this is done at creation.
		getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * Posts the feedback form encoded as UTF-8 on its own thread. Success or failure, an exception
	 * included, is shown as a toast through the application context, since the pop-up may have
	 * closed by then.
	 */
	public void sendPost(final String url,String deviceId,String suggest,String contact){
		NameValuePair deviceIdPair = new BasicNameValuePair("content", deviceId);
		NameValuePair sugPair = new BasicNameValuePair("content", suggest);
		NameValuePair contactPair = new BasicNameValuePair("contact", contact);
		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(deviceIdPair);
		list.add(sugPair);
		list.add(contactPair);
		// The application context is taken on the caller's thread, because getActivity() can
		// return null once the activity finishes, and the toast must outlive it.
		final Context context = getActivity().getApplicationContext();
		new Thread() {
			public void run() {
				UrlEncodedFormEntity requestHttpEntity;
				HttpClient client = new DefaultHttpClient();
				// Defaults to the failure text, and only a 200 status replaces it, so any other
				// status or an exception leaves the failure text in place.
				String outcome = "提交失败";
				try {	
					requestHttpEntity = new UrlEncodedFormEntity(list,"UTF-8");
					HttpPost httpPost = new HttpPost(url);       
					httpPost.setEntity(requestHttpEntity);
					lastResponse=client.execute(httpPost);
					if(lastResponse.getStatusLine().getStatusCode() == 200){
						outcome = "提交成功";
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs whether execute succeeded or threw, releasing the client's connections.
					client.getConnectionManager().shutdown();
				}
				final String shown = outcome;
				// A Toast needs a thread with a Looper, so the result is posted to the main looper
				// instead of being shown from this worker.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(context, shown, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// cacheHelper is set only after a confirmed cache clear, so the null check covers the case
		// where the user never cleared the cache.
		if(cacheHelper != null ){
			cacheHelper.close();
		}
	}
	
}
