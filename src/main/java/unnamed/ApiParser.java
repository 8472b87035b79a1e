/*
 * Fetches JSON from HTTP endpoints of a video catalogue and turns it into ContentInfo objects,
 * lists and maps: search words and results, series details with episode lists, boutique, category,
 * new and related lists. Every public parser first calls readParse for the raw body and then walks
 * the JSON with org.json getters. A missing key, a non-numeric id or a network error ends the call
 * with an exception for the caller to handle. Parsed values pass through instance fields that each
 * call overwrites. resultMap is one map that getListJu and getListBoutiqueList both fill and
 * return, so a map a caller already holds changes when either is called again.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import com.renleto.model.ContentInfo;
import com.renleto.util.VideoConstants;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiParser {
	/**
	 * Built once when the class loads, from the external storage directory plus a slash;
	 * readParseFromSdCard appends "movie/" and the file name to it.
	 */
	public static String sdCardRoot = Environment.getExternalStorageDirectory()+"/";
	/*新增视频列表说明*/
	private String name;
	private String cover;
	private String condition;
	private String clear;
	private String curNum;
	private String category;
	/**
	 * Public and overwritten with the id of the last item read by getListAboutSeries,
	 * getListSearchWords, getListSearchTitle, getListJu and the hot-series loops of
	 * getSearchResult; the other parsers keep their ids in locals and leave it as it was.
	 */
	public int contentId;
	
	/*视频详细信息*/
	private String showtime;
	private String area;
	private String introduction;
	private String updateNotice;
	private String totalNum;
	private String totalV;
	private String score;
	
	/*精品推荐列表剧目信息*/
	private String coverLittle;
	private String outExtend;
	
	/*精品推荐影片列表*/
	private String boutiqueName;
	private String boutiqueCover;
	private String boutiqueCondition;
	private String boutiqueClear;
	private String boutiqueCurNum;
	
	//相关影片
	private String sex;
	private String age;
	
	/**
	 * getSearchResult, when it reads common_series, and getSearchResultNextCommon each replace
	 * this with a new list, and that same list object is what they hand back.
	 */
	List<ContentInfo> commonSeries;
	
	/**
	 * Reads only total_num, which arrives as a string, and converts it; a non-numeric value throws
	 * NumberFormatException to the caller.
	 */
	public int getSize(String urlPath)throws Exception{
    	String temp = this.readParse(urlPath);
    	JSONObject jsonObj = new JSONObject( temp );
    	
    	String totalNum = jsonObj.getString("total_num");
    	return Integer.parseInt(totalNum);
    	}

	
	/**
	 * Lives as long as the parser. getListJu writes juModel and jiLists, getListBoutiqueList
	 * writes boutiqueModel and boutiqueLists, and both return this very map, so keys written by
	 * the other method stay in it.
	 */
	private Map<String, List> resultMap = new HashMap();

	/**
	 * Scratch cursors shared by the search parsers for the array and item being read; between
	 * calls they hold whatever the last call left.
	 */
	JSONArray seriesArray = null;
	JSONObject currentItem;
	/**
	 * 相关影片
	 */
	public List<ContentInfo> getListAboutSeries(String urlPath)throws Exception{
		
    	String temp = this.readParse(urlPath);
    	JSONObject jsonObj = new JSONObject( temp );
    	// The body must be an object with a rec_list array; each entry's pic_id string becomes the
    	// int id and large_picture serves as the cover, in server order.
    	JSONArray array = jsonObj.getJSONArray("rec_list");
    	
    	List<ContentInfo> mlists = new ArrayList();
    	
    	for( int i = 0; i < array.length(); i ++ ){
    		JSONObject item = (JSONObject)array.get(i);
    		
    		contentId = Integer.parseInt( item.getString("pic_id") );
    		name = item.getString("title");
    		cover = item.getString("large_picture");
    		introduction = item.getString("introduction");
    		sex = item.getString("sex");
    		age = item.getString("age");
    		mlists.add( new ContentInfo(name, contentId, cover, introduction,sex,age));
    	}
		return mlists;
	}
    
	public List<ContentInfo> getListSearchWords(String urlPath)throws Exception{
		
    	String temp = this.readParse(urlPath);
    	// Here the whole body is a JSON array rather than an object, so an object body throws at
    	// this point.
    	JSONArray jsonObj = new JSONArray( temp );
    	
    	
    	List<ContentInfo> mlists = new ArrayList();

    	for( int i = 0; i < jsonObj.length(); i ++ ){
    		JSONObject item = (JSONObject)jsonObj.get(i);
    		
    		contentId = Integer.parseInt( item.getString("ContentID") );
    		name = item.getString("name");

    		mlists.add( new ContentInfo(contentId, name));
    	}
		return mlists;
	}
	
	public Map<String, Object>  getSearchResult(String urlPath) throws Exception{
		JSONObject jsonObj_playlist = new JSONObject();
		JSONArray array_playlist = new JSONArray();
		List<Integer> exist_hot;
		List<Map<String, String>> jiLists = null;
		Map<String, String> map_playlist_item = null;
		JSONObject item_playlist = null;
		
		Map<String, Object> search_result_map = new HashMap();
    	String temp = this.readParse(urlPath);
    	int count_all_ju = 0;
    	// An empty body returns null instead of a map, so callers must test for null; the two puts
    	// before the return only touch a local map that is then dropped.
    	if( temp.equals("") ){
    		search_result_map.put("hot_series", null);
    		search_result_map.put("common_list", null);
    		return null;
    	}else{
    		JSONObject jsonObj = new JSONObject( temp );
    		String totalNum = jsonObj.getString("total_num");
    		List<Map<String, Object>> hot_serie_list = new ArrayList<Map<String, Object>>();
    		if( totalNum != null ){
    			
    			int count = Integer.parseInt(totalNum);
    			// Fewer than 4 results: only hot_series is read, repeats are dropped and page_num
    			// is the count of distinct series. With 4 or more, page_num is total_num as sent,
    			// every hot item is kept and common_series is parsed as well.
    			if( count < 4 ){
    				seriesArray = jsonObj.getJSONArray("hot_series");
    				search_result_map.put("hot_count", seriesArray.length());
    				
    				// Ids already added; contains boxes contentId to an Integer and compares by
    				// value. Example: hot_series ids 5, 5, 7 give two entries, hot_count 3 and
    				// page_num "2".
    				exist_hot = new ArrayList<Integer>();
    				for( int i  = 0; i < seriesArray.length(); i ++ ){
    					Map<String, Object> map = new HashMap();
    					currentItem = seriesArray.getJSONObject(i);
    					
    					contentId = Integer.parseInt( currentItem.getString("ContentID") );
    					showtime = currentItem.getString("showtime");
    					cover = currentItem.getString("cover");
    					area = currentItem.getString("area");
    					name = currentItem.getString("name");
    					condition = currentItem.getString("condition");
    					curNum = currentItem.getString("cur_num");
    					introduction = currentItem.getString("introduction");
    					updateNotice = currentItem.getString("update_notice");
    					this.totalNum = currentItem.getString("total_num");
    					totalV = currentItem.getString("total_v");
    					score = currentItem.getString("score");
    					if( !exist_hot.contains(contentId) ){
    						count_all_ju++;
    						map.put("juModel", new ContentInfo(contentId,  showtime, cover, area, name, condition, curNum, introduction, updateNotice, this.totalNum, totalV, score) );

        					array_playlist = new JSONArray(); // an item without play_list gets no episodes, as the first does
        					try{
        						array_playlist = currentItem.getJSONArray("play_list");
        					}catch(Exception e){
        						
        					}
        					
        					if( array_playlist != null ){
        						// A fresh list for each series, so each hot entry owns its
        						// episodes; each episode map stores the URL key under lowercase
        						// url.
        						jiLists = new ArrayList<Map<String,String>>();
            					for( int j = 0; j < array_playlist.length(); j ++ ){
            						map_playlist_item = new HashMap();
            						item_playlist = array_playlist.getJSONObject(j);
            						
            						String videoId = item_playlist.getString("video_id");
            						String url = item_playlist.getString("URL");
            						
            						map_playlist_item.put("video_id", videoId);
            						map_playlist_item.put("url", url);
            						jiLists.add(map_playlist_item);
            					}    
            					map.put("jiLists", jiLists);
        					}else{
        						map.put("jiLists", null);
        					}
        					
        					
        					hot_serie_list.add(map);
        					exist_hot.add(contentId);
    					}
    				}
    				
    				// Stored as a String, the same type the other branch stores when it puts
    				// total_num as sent.
    				search_result_map.put("page_num", String.valueOf(count_all_ju));
					search_result_map.put("hot_series", hot_serie_list);
					search_result_map.put("common_list", null);
    			}else{
    				search_result_map.put("page_num", totalNum);
					seriesArray = jsonObj.getJSONArray("hot_series");
					search_result_map.put("hot_count", seriesArray.length());
					
					// This branch has no repeat check, so a ContentID that appears twice in
					// hot_series yields two entries.
					for( int i  = 0; i < seriesArray.length(); i ++ ){
						Map<String, Object> map = new HashMap();
    					currentItem = seriesArray.getJSONObject(i);
    					
    					contentId = Integer.parseInt( currentItem.getString("ContentID") );
    					showtime = currentItem.getString("showtime");
    					cover = currentItem.getString("cover");
    					area = currentItem.getString("area");
    					name = currentItem.getString("name");
    					condition = currentItem.getString("condition");
    					curNum = currentItem.getString("cur_num");
    					introduction = currentItem.getString("introduction");
    					updateNotice = currentItem.getString("update_notice");
    					this.totalNum = currentItem.getString("total_num");
    					totalV = currentItem.getString("total_v");
    					score = currentItem.getString("score");
    		    		map.put("juModel", new ContentInfo(contentId, showtime, cover, area, name, condition, curNum, introduction, updateNotice, this.totalNum, totalV, score) );

    		    		array_playlist = new JSONArray(); // an item without play_list gets no episodes, as the first does
    		    		try{
    		    			array_playlist = currentItem.getJSONArray("play_list");
    		    		}catch(Exception e){
    		    			
    		    		}
	    				if( array_playlist != null ){
	    					jiLists = new ArrayList<Map<String,String>>();
	        					for( int j = 0; j < array_playlist.length(); j ++ ){
	        						map_playlist_item = new HashMap();
	        						item_playlist = array_playlist.getJSONObject(j);
	        						
	        						String videoId = item_playlist.getString("video_id");
	        						String url = item_playlist.getString("URL");
	        						
	        						map_playlist_item.put("video_id", videoId);
	        						map_playlist_item.put("url", url);
	        						jiLists.add(map_playlist_item);
	        					}    
	        					map.put("jiLists", jiLists);
	    					}else{
	    						map.put("jiLists", null);
	    					}
	    				hot_serie_list.add(map);
					}
					
					search_result_map.put("hot_series", hot_serie_list);
    			
					commonSeries = new ArrayList<ContentInfo>();
					// common_series must be present in this branch; each item's category comes
					// from VideoConstants.regionFilter, not from the JSON.
					seriesArray = jsonObj.getJSONArray("common_series");
					search_result_map.put("common_count", seriesArray.length());
					
					for( int k = 0; k < seriesArray.length(); k ++ ){
						currentItem = seriesArray.getJSONObject(k);
						
						int contentID = Integer.parseInt( currentItem.getString("ContentID") );
						cover = currentItem.getString("cover");
						name = currentItem.getString("name");
						condition = currentItem.getString("condition");
						clear = currentItem.getString("clear");
						curNum = currentItem.getString("cur_num");
						category = VideoConstants.regionFilter;
						commonSeries.add(new ContentInfo(category, contentID, name, cover, condition, clear, curNum));
    				}
					search_result_map.put("common_list", commonSeries);
    			}
    			
    		}else{
    			//没有点播结果
    			search_result_map.put("hot_series", null);
    			search_result_map.put("common_list", null);
    			return null;
    		}
    	}
		return search_result_map;

	}
	
	/**
	 * Fetches a further page of a search's common list: only common_series is read, no count keys
	 * are produced, and the result replaces commonSeries.
	 */
	public List<ContentInfo> getSearchResultNextCommon(String urlPath) throws Exception{
    	String temp = this.readParse(urlPath);
    	JSONObject jsonObj = new JSONObject( temp );
		commonSeries = new ArrayList<ContentInfo>();
		
		seriesArray = jsonObj.getJSONArray("common_series");
		
		for( int k = 0; k < seriesArray.length(); k ++ ){
			currentItem = seriesArray.getJSONObject(k);
			
			int contentID = Integer.parseInt( currentItem.getString("ContentID") );
			cover = currentItem.getString("cover");
			name = currentItem.getString("name");
			condition = currentItem.getString("condition");
			clear = currentItem.getString("clear");
			curNum = currentItem.getString("cur_num");
			category = VideoConstants.regionFilter;
			commonSeries.add(new ContentInfo(category, contentID, name, cover, condition, clear, curNum));
		}
		
		return commonSeries;
	}
	
	public Map<String, List> getListJu(String urlPath)throws Exception{
		
		List<ContentInfo> mlists = new ArrayList();
    	String temp = this.readParse(urlPath);
    	List<Map<String, String>> jiLists = new ArrayList<Map<String,String>>();
    	JSONObject jsonObj = new JSONObject( temp );

		// The body is one series object, not a list; all twelve detail fields are required, and
		// juModel ends up as a one-element list.
		contentId = Integer.parseInt( jsonObj.getString("ContentID") );
		showtime = jsonObj.getString("showtime");
		cover = jsonObj.getString("cover");
		area = jsonObj.getString("area");
		name = jsonObj.getString("name");
		condition = jsonObj.getString("condition");
		curNum = jsonObj.getString("cur_num");
		introduction = jsonObj.getString("introduction");
		updateNotice = jsonObj.getString("update_notice");
		totalNum = jsonObj.getString("total_num");
		totalV = jsonObj.getString("total_v");
		score = jsonObj.getString("score");
		
    	//剧目信息
		mlists.add(new ContentInfo(contentId, showtime, cover, area, name, condition, curNum, introduction, updateNotice, totalNum, totalV, score));
		resultMap.put("juModel", mlists);
		
		JSONArray array = null;
    	try{
    		array = jsonObj.getJSONArray("play_list");//play_list有可能为空
    	}catch(Exception e){
    		
    	}
    	
    	// When play_list is absent, array stays null and jiLists is stored as null, whereas
    	// getSearchResult gives such an item an empty list; MovieDetailTask builds no episode
    	// buttons when it gets null.
    	if( array != null ){
	    	for( int i = 0; i < array.length(); i ++ ){
	    		JSONObject item = array.getJSONObject(i);
	    		
	    		String videoId = item.getString("video_id");
				String url = item.getString("URL");
				
				Map<String, String> map = new HashMap();
	    		map.put("video_id", videoId);
	    		map.put("url", url);
	    		jiLists.add(map);
	    	}
	    	resultMap.put("jiLists", jiLists); 
    	}else{
    		resultMap.put("jiLists", null); 
    	}
    	
    	// Only a hint to the runtime; the returned map is the same with or without it.
    	System.gc();
    	
		return resultMap;
	}
    
	public List<ContentInfo> getListSearchTitle(String urlPath)throws Exception{
    	
    	String temp = this.readParse(urlPath);
    	JSONObject jsonObj = new JSONObject(temp);
    	
    	List<ContentInfo> mlists = new ArrayList();
    	// Each item contributes only its id, name and clear fields; any other keys are ignored.
    	JSONArray array = jsonObj.getJSONArray("list");
    	for(int i=0; i<array.length(); i++){
    		JSONObject item = array.getJSONObject(i);
    		
    		contentId = Integer.parseInt( item.getString("ContentID") );
    		name = item.getString("name");
    		clear = item.getString("clear");
    		mlists.add(new ContentInfo(contentId, name, clear));
    	}
    	
    	return mlists;
	}
	
	public Map<String, List>  getListBoutiqueList(String urlPath)throws Exception{
		
    	String temp = this.readParse(urlPath);
    	JSONObject jsonObj = new JSONObject(temp);
    	
    	List<ContentInfo> modellists = new ArrayList();
    	List<ContentInfo> boutiqueLists = new ArrayList();
    	
		// The top-level object describes the boutique collection itself and becomes the single
		// boutiqueModel entry; its list array holds the member titles.
		int ContentID = Integer.parseInt( jsonObj.getString("ContentID") );
		name = jsonObj.getString("name");
		cover = jsonObj.getString("cover");
		coverLittle = jsonObj.getString("cover_little");
		introduction = jsonObj.getString("introduction");
		totalNum = jsonObj.getString("total_num");
		outExtend = jsonObj.getString("out_extend");
    	modellists.add(new ContentInfo(ContentID, name, cover, coverLittle, introduction, totalNum, outExtend));
    	resultMap.put("boutiqueModel", modellists);
    	
    	int boutiqueList_contentID;
    	
    	JSONArray array = jsonObj.getJSONArray("list");
    	for(int i=0; i<array.length(); i++){
    		JSONObject item = array.getJSONObject(i);
    		
    		boutiqueList_contentID = Integer.parseInt(item.getString("ContentID"));
    		boutiqueName = item.getString("name");
    		boutiqueClear = item.getString("clear");
    		boutiqueCurNum = item.getString("cur_num");
    		boutiqueCondition = item.getString("condition");
    		boutiqueCover = item.getString("cover");
    		boutiqueLists.add(new ContentInfo(boutiqueList_contentID, boutiqueName, boutiqueClear, boutiqueCurNum, boutiqueCondition, boutiqueCover));
    	}
    	resultMap.put("boutiqueLists", boutiqueLists);
    	
    	return resultMap;
	}
	
	public Map<String,Object> getListType(String urlPath)throws Exception{
		Map<String,Object> map = new HashMap();
		
    	String temp = this.readParse(urlPath);
    	JSONObject jsonObj = new JSONObject( temp );
    	// A local that hides the totalNum field, so the field keeps whatever an earlier call
    	// stored.
    	String totalNum = jsonObj.getString("total_num");
    	JSONArray array = jsonObj.getJSONArray("list");
    	
    	List<ContentInfo> mlists = new ArrayList();
    	
    	for( int i = 0; i < array.length(); i ++ ){
    		JSONObject item = array.getJSONObject(i);
    		
    		int contentID = Integer.parseInt( item.getString("ContentID") );
    		cover = item.getString("cover");
    		name = item.getString("name");
    		condition = item.getString("condition");
    		clear = item.getString("clear");
    		curNum = item.getString("cur_num");
    		category = VideoConstants.regionFilter;
    		mlists.add(new ContentInfo(category, contentID, name, cover, condition, clear, curNum));
    	}
    	
    	map.put("list", mlists);
    	// page_num is a Double here ("35" becomes 35.0), while getSearchResult stores page_num as
    	// a String, so readers must cast to match the method that filled the map.
    	map.put("page_num", Double.parseDouble(totalNum));
    	
    	System.gc();
    	
    	
    	return map;
	}
	
	public List<ContentInfo> getListNew(String urlPath)throws Exception{
		
    	String temp = this.readParse(urlPath);
    	JSONObject jsonObj = new JSONObject( temp );
    	
    	List<ContentInfo> mlists = new ArrayList();
    	JSONArray array = jsonObj.getJSONArray("list");
    	for( int i = 0; i < array.length(); i ++ ){
    		JSONObject item = array.getJSONObject(i);
    		
    		int ContentID = Integer.parseInt(item.getString("ContentID"));
    		cover = item.getString("cover");
    		name = item.getString("name");
    		condition = item.getString("condition");
    		clear = item.getString("clear");
    		curNum = item.getString("cur_num");
    		// New releases take VideoConstants.defaultFilter as category, and this ContentInfo
    		// constructor takes the id after curNum.
    		category = VideoConstants.defaultFilter;
    		mlists.add(new ContentInfo(name, cover, condition, clear, curNum, ContentID, category));
    	}
    	
    	return mlists;
	}
    	
	/**
	 * Sends a GET, the HttpURLConnection default, and buffers the whole body in 1024-byte reads. A
	 * failed connection, or an HTTP error status making getInputStream throw, goes to the caller;
	 * the finally blocks close the stream and disconnect either way.
	 */
	public String readParse(String urlPath) throws Exception{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		
		URL url = new URL(urlPath);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		try {
			// Asking for the response code sends the request; the code is only logged, never
			// checked.
			Log.i( "code", conn.getResponseCode()+"");
			InputStream inStream = conn.getInputStream();
			try {
				while( (len=inStream.read(data)) != -1 ){
					outStream.write(data, 0, len);
				}
			} finally {
				inStream.close();
			}
		} finally {
			conn.disconnect();
		}
		// toString decodes the collected bytes with the platform default charset.
		return outStream.toString();
	}

	/**
	 * Never throws: a missing file or a read error is printed and the bytes read so far are
	 * returned, so a missing file gives an empty array.
	 */
	public static byte[] readParseFromSdCard(String filename){
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		
		try {
			FileInputStream fis = new FileInputStream(sdCardRoot+"movie/"+filename);
			while( (len=fis.read(data)) != -1 ){
				outStream.write(data, 0, len);
			}
			fis.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return outStream.toByteArray();
	}
}
