/*
 * Holds server URLs, database and table names, filter strings and name lists as public static
 * fields. Every URL is baseUrl plus a query, concatenated once at class load, so assigning baseUrl
 * later leaves them unchanged. URLs ending in "=" expect a value appended, such as a page number,
 * search words or a vid.
 */
package com.renleto.util;

import unnamed.ApiParser;

public class VideoConstants {
	
	//记录用户观看记录的db name
	public static String dbName = "tmvideo";

	public static String historyTable = "history__watched_record";

	/**
	 * baseurl; the system property tmvideo.baseUrl points it at another server (the stand-in on this machine)
	 */
	public static String baseUrl = System.getProperty("tmvideo.baseUrl", "http://video.api.example/video2/");
	/**
	 * url前部
	 */
	// 获取所有剧集
	public static String listTypeUrl = baseUrl	+ "api.php?m=iosSeries&c=listType&count=15&page=";
	// 搜索
	public static String searchUrl = baseUrl + "api.php?m=iossearch&c=search&hot_count=3&page_size=15&words=";
	/**
	 * The same query string is repeated in aboutSeriesAltUrl.
	 */
	public static String aboutSeriesUrl = baseUrl + "api.php?m=iosSeries&c=get_about_series";
	// 意见反馈
	public static String feedbackUrl = baseUrl + "api.php?m=iosuser&c=feedback";

	/**
	 * One shared instance created at class load.
	 */
	public static ApiParser helper = new ApiParser();

	/**
	 * new_num=2 is fixed in the query; seriesInfoByVidUrl repeats it and expects a vid appended.
	 */
	public static String seriesInfoUrl = baseUrl + "api.php?m=iosSeries&c=seriesInfo&new_num=2";
	
	//获取历史剧集列表地址
	public static String historyListUrl = baseUrl + "api.php?m=iosSeries&c=historyList";
	
	public static String aboutSeriesAltUrl = baseUrl + "api.php?m=iosSeries&c=get_about_series";
	
	//过滤条件
	public static String regionFilter = "JAPAN&CHINA&MOVIE&NEW";
	/**
	 * The last of the '&'-joined tokens in regionFilter.
	 */
	public static String defaultFilter = "NEW";


	//根据剧集Vid获取剧集信息
	public static String seriesInfoByVidUrl = baseUrl + "api.php?m=iosSeries&c=seriesInfo&new_num=2&vid=";


	public static String popularCartoonNames[] = { "赛尔号" , "摩尔庄园","哆啦a梦" , "神奇宝贝", "猫和老鼠" ,
		"芭比", "果宝特攻" , "喜羊羊与灰太狼",  "名侦探柯南", "铠甲勇士" , "巴啦啦小魔仙" ,"火影忍者" ,"奥特曼", "倒霉熊" } ;
	public static String cartoonNames[] = { "甜心格格","假面骑士" , "熊出没" , "爱探险的朵拉" , "开心宝贝" ,  "米奇" ,
						"秦时明月" , "托马斯小火车","宫崎骏动画系列", "冰河世纪" , "猪猪侠" , "超兽武装" , "海绵宝宝" ,
						"海贼王", "天线宝宝" };

	/**
	 * Element-for-element copies of popularCartoonNames and cartoonNames kept in separate arrays,
	 * so changing an element in one leaves the other unchanged.
	 */
	public static String popularCartoonNamesAlt[] = { "赛尔号" , "摩尔庄园","哆啦a梦" , "神奇宝贝", "猫和老鼠" ,
		"芭比", "果宝特攻" , "喜羊羊与灰太狼",  "名侦探柯南", "铠甲勇士" , "巴啦啦小魔仙" ,"火影忍者" ,"奥特曼", "倒霉熊" } ;
	public static String cartoonNamesAlt[] = { "甜心格格","假面骑士" , "熊出没" , "爱探险的朵拉" , "开心宝贝" ,  "米奇" ,
						"秦时明月" , "托马斯小火车","宫崎骏动画系列", "冰河世纪" , "猪猪侠" , "超兽武装" , "海绵宝宝" ,
						"海贼王", "天线宝宝" };
}
