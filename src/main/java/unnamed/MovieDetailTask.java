/*
 * Loads one series' details off the UI thread, then fills a detail screen: text views, the cover
 * image, a play button and a paged episode picker. doInBackground checks the network through
 * ImageFetcher and asks ApiParser.getListJu for the series by id. onPostExecute runs on the UI
 * thread and reads juModel and jiLists from that map. Episodes are split into pages of pageSize,
 * each page gets a button in the horizontal strip, and pressing one sets a new EpisodeAdapter for
 * that page on the shared grid; page 1 loads at once. selectedButton tracks the one button that
 * shows the active background.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleto.bitmap.util.ImageFetcher;
import com.renleto.bitmap.util.ImageWorker;
import com.renleto.model.ContentInfo;
import com.renleto.tmvideo.Play;
import com.renleto.tmvideo.R;
import com.renleto.util.VideoConstants;

import java.util.List;
import java.util.Map;

public class MovieDetailTask extends AsyncTask<String, Map<String, List>, Map<String, List>>{
	/**
	 * Episodes per page. Example with 95 episodes: 95 % 40 is 15, so pageCount is 3 and the
	 * buttons read 1-40, 41-80 and 81-95.
	 */
	private int pageSize = 40;
	private LayoutInflater inflater;
	
	private ApiParser parser;
	public ImageWorker imageWorker;
	
	private TextView nameView;
	private TextView yearView;
	private TextView updateView;
	private TextView areaView;
	
	private ImageView coverView;
	private GridView episodeGrid;
	private HorizontalScrollView episodeScroll;
	private TextView introView;
	
	private String contentId;
	private String curNum;
	private String title;
	private String coverUrl;
	
	//用户体验
	private ImageView playImage;
	private ImageView nextArrow;
	
	
	private Context context;
	private Handler handler;
	
	/**
	 * Stays null when checkNet fails or getListJu throws, and onPostExecute then leaves every view
	 * untouched.
	 */
	Map<String, List> resultMap;
	EpisodeAdapter episodeAdapter;
	/**
	 * The button with the active background; set to the page 1 button while the buttons are built
	 * and read by every page click.
	 */
	private Button selectedButton;
	
	List<ContentInfo> detail = null;
	List<Map<String, String>> episodeLists;
	
	/**
	 * Number of episode pages, the ceiling of episodes over pageSize; the last page button's id
	 * equals it.
	 */
	int pageCount = 0;
	
	public MovieDetailTask(Context context, String id, ImageView play, ApiParser parser,
			TextView nameView, 
			TextView yearView, 
			TextView updateView, 
			TextView districtView, 
			TextView introduction,
			ImageView coverView,
			GridView episodeGrid,
			HorizontalScrollView episodeScroll,
			Handler handler,
			ImageView hot_serie_show_next,
			ImageWorker mImageWorker)
	{
		this.imageWorker = mImageWorker;
		this.nextArrow = hot_serie_show_next;
		this.context = context;
		this.playImage = play;
		this.contentId = id;
		this.parser = parser;
		this.nameView = nameView;
		this.yearView = yearView;
		this.updateView = updateView;
		this.areaView = districtView;
		this.coverView = coverView;
		this.episodeGrid = episodeGrid;
		this.episodeScroll = episodeScroll;
		this.handler = handler;
		this.introView = introduction;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * 异步加载明细数据
	 */
	@Override
	protected Map<String,List> doInBackground(String... params) {
		ImageFetcher fetcher;
		
		try{
			fetcher = new ImageFetcher(context, 100);
			
			// Without a network no request is made and the result is null.
			if( fetcher.checkNet(context) ){
				// The series id is appended to the detail endpoint; the parser call blocks on the
				// network, so it has to run here rather than on the UI thread.
				resultMap = parser.getListJu( VideoConstants.seriesInfoByVidUrl+ contentId );
			}else{
				resultMap = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return resultMap;
	}

	@Override
	public void onPostExecute(Map<String, List> result) {
		if (result != null) {
			
			// 剧目信息
			detail = result.get("juModel");
			// 选集
			episodeLists = result.get("jiLists");
			
			// getListJu puts exactly one ContentInfo under juModel, so index 0 is the series
			// itself.
			title = detail.get(0).getName();
			coverUrl = detail.get(0).getCover();
			
			nameView.setText(title);
			curNum = detail.get(0).getCur_num();
			
			// An empty cur_num falls back to total_num; the click handlers and the first page load
			// repeat the same fallback.
			if( curNum.equals("") ){
				curNum = detail.get(0).getTotal_num();
			}
			
			// Only these two status strings get an episode-count text; any other status shows the
			// placeholder.
			if( detail.get(0).getCondition().equals("已完结")  ){
				updateView.setText("共"+curNum+"集全");
			}else if( detail.get(0).getCondition().equals("连载中") ){
				updateView.setText("更新至"+curNum+"集");
			}else{
				updateView.setText("暂无");
			}
			
			introView.setText(detail.get(0).getIntroduction());
			
			// A showtime of "0" leaves the year blank.
			if( detail.get(0).getShowtime().equals("0") ){
				yearView.setText("");
			}else{
				yearView.setText(detail.get(0).getShowtime());
			} 
			
			areaView.setText(detail.get(0).getArea());
			
			String imageUrl = detail.get(0).getCover();
			playImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, Play.class);
										
					Bundle bundle = new Bundle();
					// Both the id and the episode count go through parseInt, so a non-numeric id
					// or an empty count throws on the UI thread when the play image is tapped.
					bundle.putInt("cid", Integer.parseInt(contentId));
					bundle.putInt("vid", 1);
					bundle.putString("name", title);
					bundle.putString("cover", coverUrl);
					String cur_num = detail.get(0).getCur_num();
					
					if( cur_num.equals("") ){
						cur_num = detail.get(0).getTotal_num();
					}
					
					bundle.putInt("cur_num", Integer.parseInt(cur_num));
					
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			imageWorker.loadImage(imageUrl, coverView);

			// 集数buttons容器
			LinearLayout ji_linear = new LinearLayout(context);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			// A HorizontalScrollView accepts only one direct child, so the task must run against a
			// scroll strip that is still empty.
			episodeScroll.addView(ji_linear, mLayoutParams);
			
			if( episodeLists != null ){
				
				if ( episodeLists.size() % pageSize == 0 ){
					pageCount = episodeLists.size()/pageSize;
				}else{
					pageCount = episodeLists.size()/pageSize+1;
				}
				
				// More than 12 page buttons, that is over 480 episodes at 40 per page, shows the
				// next arrow.
				if( pageCount > 12 ){
					nextArrow.setVisibility( View.VISIBLE );
				}else{
					nextArrow.setVisibility( View.GONE );
				}
				
				for( int i = 1; i <= pageCount; i++ ){
					// 创建集数分页buttons
					Button btn = new Button(context);
					// The id is the page number; the click handler compares it with pageCount to
					// size the last page and passes it on to the adapter.
					btn.setId(i);
					if(i == 1){
						btn.setBackgroundResource(R.drawable.series_active);
						selectedButton = btn;
					}
					else{
						btn.setBackgroundResource(R.drawable.series);
					}
					btn.setEllipsize(TextUtils.TruncateAt.END);
					btn.setSingleLine();
					btn.setWidth(60);
					btn.setHeight(50);
					btn.setTextSize(10);
					btn.setTextColor(Color.WHITE);
					// The button tags itself so the shared click code can get it back from the
					// View it receives.
					btn.setTag(btn);
					
					if (i == pageCount){
						btn.setText((((i-1)*pageSize)+1) + "-" + episodeLists.size());
					}else{
						btn.setText((((i-1)*pageSize)+1) + "-" + (i*pageSize));
					}
					btn.setOnClickListener(new View.OnClickListener() {	
						@Override
						public void onClick(final View v) {
							Button tempB = (Button) v.getTag();
							// Compares references; tapping the button that is already selected
							// keeps its active look and reloads the same page.
							if(!selectedButton.equals(tempB)){
								tempB.setBackgroundResource(R.drawable.series_active);
								selectedButton.setBackgroundResource(R.drawable.series);
							}
							selectedButton = tempB;
							
							String cur_num = detail.get(0).getCur_num();
							
							if( cur_num.equals("") ){
								cur_num = detail.get(0).getTotal_num();
							}
							
							if ( v.getId() == pageCount ){// 最后一页按剩余集数计算
								
								// The last page gets the remainder: with 95 episodes and 3 pages,
								// that is 95 - 2 * 40 = 15.
								episodeAdapter = new EpisodeAdapter( 
										Integer.parseInt(cur_num),
										title,
										detail.get(0).getCover(),
										detail.get(0).getContentID(),
										episodeLists.size() - (pageCount - 1) * pageSize, 
										episodeGrid, 
										v.getId(),
										handler,
										context,
										pageSize		
										);
							}else{
								episodeAdapter = new EpisodeAdapter(
										Integer.parseInt(cur_num),
										title,
										detail.get(0).getCover(), 
										detail.get(0).getContentID(),
										pageSize, 
										episodeGrid, 
										v.getId(),
										handler,
										context,
										pageSize
										);
								
							}
							// Each click sets a new adapter on the same grid, replacing the
							// previous page's adapter.
							episodeGrid.setAdapter(episodeAdapter);
						}
								
					});
					
					ji_linear.addView(btn, mLayoutParams);
				}
				
				String cur_num = detail.get(0).getCur_num();
				
				if( cur_num.equals("") ){
					cur_num = detail.get(0).getTotal_num();
				}
				
				// Page 1 is shown first. A single page, or none, gets the full episode count, which
				// may be below pageSize; otherwise page 1 gets pageSize episodes.
				if (pageCount <= 1) {
					episodeAdapter = new EpisodeAdapter(
							Integer.parseInt(cur_num), 
							title,
							detail.get(0).getCover(),
							detail.get(0).getContentID(),
							episodeLists.size(), 
							episodeGrid, 
							1, // 如果只有一页默认加载第一页
							handler,
							context,
							pageSize
							);
				}else {
					episodeAdapter = new EpisodeAdapter(
							Integer.parseInt(cur_num),
							title, 
							detail.get(0).getCover(),
							detail.get(0).getContentID(),
							pageSize, 
							episodeGrid, 
							1,
							handler,
							context,
							pageSize
							);
				}
				episodeGrid.setAdapter(episodeAdapter);
			}
			
			
		}
	}
}
