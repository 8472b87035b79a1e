/*
 * Holds one video item: a number, a name, a cover, a flag and two integer ids, set together by the
 * constructor and changed through plain getters and setters.
 */
package com.renleto.model;

public class VideoEntry {
	public int curNum;
	public String cover;
	public String name;
	public int flag;
	public int contentId;
	public int vId;

	/**
	 * Takes the number first and the flag last, unlike EpisodeEntry's ids-first order; getvId and
	 * setvId map to vId, and getCur_num to curNum.
	 */
	public VideoEntry(int cur_num, String name, String cover, int contentId,
			int vId, int flag) {
		this.curNum = cur_num;
		this.name = name;
		this.cover = cover;
		this.flag = flag;
		this.contentId = contentId;
		this.vId = vId;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getCur_num() {
		return curNum;
	}

	public void setCur_num(int cur_num) {
		this.curNum = cur_num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getvId() {
		return vId;
	}

	public void setvId(int vId) {
		this.vId = vId;
	}
}
