/*
 * Holds one episode: two integer ids, a name, a cover and an episode number, set together by the
 * constructor and changed through plain getters and setters.
 */
package com.renleto.model;

public class EpisodeEntry {
	public int vid;
	public String name;
	public String cover;
	public int curNum;
	public int cid;

	/**
	 * Takes cid before vid; getCur_num and setCur_num map to the curNum field.
	 */
	public EpisodeEntry(int cid, int vid, String name, String cover,
			int cur_num) {
		this.cid = cid;
		this.vid = vid;
		this.name = name;
		this.cover = cover;
		this.curNum = cur_num;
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

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

}
