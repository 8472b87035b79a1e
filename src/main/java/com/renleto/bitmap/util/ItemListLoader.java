/*
 * Supplies cover addresses from a fetched content list to an image source. itemSource keeps its
 * own ItemListLoader and calls getList on every getSize and getItem call, so each call runs a new
 * parser.getListType request with a fixed query and takes the response's "list" entry.
 */
package com.renleto.bitmap.util;

import com.renleto.model.ContentInfo;
import com.renleto.util.VideoConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiParser;

public class ItemListLoader {
	public static final ImageSources.ItemSource itemSource = new ImageSources.ItemSource() {
		ItemListLoader loader = new ItemListLoader();

		@Override
		public int getSize() {
			return loader.getList().size();
		}

		@Override
		public Object getItem(int position) {
			return loader.getList().get(position).getCover();
		}
	};

	List<ContentInfo> list = new ArrayList<ContentInfo>();
	Map<String, Object> response = new HashMap<String, Object>();
	ApiParser parser = new ApiParser();

	public List<ContentInfo> getList() {
		try {
			response = parser.getListType(
					VideoConstants.listTypeUrl + 1 + "&age=" + 0 + "&type="
							+ "newest");
			list = (List<ContentInfo>) response.get("list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
