/*
 * Turns a scroll stop at the list's end into a load-more call; onScroll does nothing.
 */
package com.renleto.util;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list comes to rest with its last row visible.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {
	private OnLoadMoreListener loadMoreListener;

	public interface OnLoadMoreListener {
		void execute(int types);
	}

	public AutoLoadListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// Fires again on each later stop at the end, always with types 0.
			loadMoreListener.execute(0);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
