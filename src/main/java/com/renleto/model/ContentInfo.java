/*
 * Holds one content record: an integer ContentID and seventeen public String fields, serializable
 * so a record can be passed whole. Each constructor fills a different subset and leaves the rest
 * null, with ContentID left at 0 when not given, so which getters return data depends on how the
 * record was built. Getters and setters only read and write the same public fields, which callers
 * can also touch directly.
 */
package com.renleto.model;

import java.io.Serializable;

public class ContentInfo implements Serializable {
	/**
	 * Declared explicitly so the serialization stream id does not change when the class is
	 * recompiled with added methods.
	 */
	private static final long serialVersionUID = 1L;
	public int ContentID;
	public String clear;
	/**
	 * Counts, scores and show times are kept as the strings given; nothing here parses them.
	 */
	public String cur_num;
	public String total_num;
	public String cover;
	public String cover_little;
	public String name;
	public String condition;
	public String update_notice;
	public String introduction;
	public String type;
	public String area;
	public String showtime;
	public String score;
	public String total_v;
	public String sex;
	public String age;
	public String out_extend;

	/**
	 * Fills twelve fields; clear, cover_little, type, sex, age and out_extend stay null.
	 */
	public ContentInfo(int ContentID, String showtime, String cover,
			String area, String name, String condition, String cur_num,
			String introduction, String update_notice, String total_num,
			String total_v, String score) {
		this.ContentID = ContentID;
		this.showtime = showtime;
		this.cover = cover;
		this.area = area;
		this.name = name;
		this.condition = condition;
		this.cur_num = cur_num;
		this.introduction = introduction;
		this.update_notice = update_notice;
		this.total_num = total_num;
		this.total_v = total_v;
		this.score = score;
	}

	/**
	 * Takes the name before the id, unlike the other constructors that take both, and is the only
	 * one that sets sex and age.
	 */
	public ContentInfo(String name, int ContentID, String cover,
			String introduction, String sex, String age) {
		this.ContentID = ContentID;
		this.name = name;
		this.cover = cover;
		this.introduction = introduction;
		this.sex = sex;
		this.age = age;
	}

	/**
	 * Sets area and clear together with id, name, cover and introduction; showtime, score and type
	 * stay null.
	 */
	public ContentInfo(int contentID, String area, String clear,
			String cur_num, String condition, String name, String cover,
			String introduction) {
		this.ContentID = contentID;
		this.area = area;
		this.clear = clear;
		this.cur_num = cur_num;
		this.condition = condition;
		this.name = name;
		this.cover = cover;
		this.introduction = introduction;

	}

	public int getContentID() {
		return ContentID;
	}

	public void setContentID(int contentID) {
		this.ContentID = contentID;
	}

	/**
	 * Sets only name and cover; ContentID stays 0.
	 */
	public ContentInfo(String name, String cover) {
		this.name = name;
		this.cover = cover;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Minimal record with only the id and name; everything else stays null.
	 */
	public ContentInfo(int ContentID, String name) {
		this.ContentID = ContentID;
		this.name = name;
	}

	/**
	 * Adds clear to the id-and-name form; cover stays null, so getCover returns null for such a
	 * record.
	 */
	public ContentInfo(int ContentID, String name, String clear) {
		this.ContentID = ContentID;
		this.name = name;
		this.clear = clear;
	}

	/**
	 * Only constructor that sets type together with introduction.
	 */
	public ContentInfo(int ContentID, String name, String cover,
			String introduction, String type) {
		this.ContentID = ContentID;
		this.name = name;
		this.cover = cover;
		this.introduction = introduction;
		this.type = type;
	}

	/**
	 * Sets the same seven fields as the constructor that takes type first; the two differ only in
	 * where the int id sits, which is how overload resolution tells them apart.
	 */
	public ContentInfo(String name, String cover, String condition,
			String clear, String cur_num, int contentID, String type) {
		this.ContentID = contentID;
		this.clear = clear;
		this.cur_num = cur_num;
		this.condition = condition;
		this.name = name;
		this.cover = cover;
		this.type = type;
	}

	/**
	 * Like the seven-field forms but without type.
	 */
	public ContentInfo(int ContentID, String name, String clear,
			String cur_num, String condition, String cover) {
		this.ContentID = ContentID;
		this.name = name;
		this.clear = clear;
		this.cur_num = cur_num;
		this.condition = condition;
		this.cover = cover;
	}

	public String getClear() {
		return clear;
	}

	public void setClear(String clear) {
		this.clear = clear;
	}

	public String getCur_num() {
		return cur_num;
	}

	public void setCur_num(String cur_num) {
		this.cur_num = cur_num;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Read by ItemListLoader's item source and by MyViewFlipper to load each item's image.
	 */
	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getShowtime() {
		return showtime;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public String getUpdate_notice() {
		return update_notice;
	}

	public void setUpdate_notice(String update_notice) {
		this.update_notice = update_notice;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getTotal_v() {
		return total_v;
	}

	public void setTotal_v(String total_v) {
		this.total_v = total_v;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Type comes first here and the id is the second argument.
	 */
	public ContentInfo(String type, int ContentID, String name, String cover,
			String condition, String clear, String cur_num) {
		this.type = type;
		this.ContentID = ContentID;
		this.clear = clear;
		this.cur_num = cur_num;
		this.condition = condition;
		this.name = name;
		this.cover = cover;
	}

	/**
	 * Only constructor that sets cover_little and out_extend; condition and clear stay null.
	 */
	public ContentInfo(int ContentID, String name, String cover,
			String cover_little, String introduction, String total_num,
			String out_extend) {
		this.ContentID = ContentID;
		this.name = name;
		this.cover = cover;
		this.cover_little = cover_little;
		this.introduction = introduction;
		this.total_num = total_num;
		this.out_extend = out_extend;
	}

	public String getOut_extend() {
		return out_extend;
	}

	public void setOut_extend(String out_extend) {
		this.out_extend = out_extend;
	}

	public String getCover_little() {
		return cover_little;
	}

	public void setCover_little(String cover_little) {
		this.cover_little = cover_little;
	}

	
}
