/*
 * Shows content items as an auto-advancing carousel. addChildView turns each item into an inflated
 * adv_item view holding its name, its introduction and a cover loaded through imageWorker. The
 * flipper then advances every 5000 ms and also follows horizontal flings. Touches reach the
 * GestureDetector through onTouch, which calls back onFling; the other gesture callbacks do
 * nothing. refreshFlipper rebuilds the children from a new list, and getCurrentItem reads back the
 * name in the shown child.
 */
package com.renleto.model;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renleto.bitmap.util.ImageFetcher;
import com.renleto.bitmap.util.ImageWorker;
import com.renleto.tmvideo.R;

import java.util.List;

public class MyViewFlipper extends ViewFlipper implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private GestureDetector gestureDetector = null;
	TextView nameView;
	TextView introView;
	ImageView adImage;
	private final Context context;
	private List<ContentInfo> items;
	public ImageWorker imageWorker;

	public MyViewFlipper(Context context, List<ContentInfo> items) {
		super(context);
		this.context = context;
		gestureDetector = new GestureDetector(this);
		this.setOnTouchListener(this);
		// onDown returns false, so on a press onTouch returns false and the view's own
		// onTouchEvent runs. Being long-clickable makes it take the press, so the move and up
		// events still arrive and a fling is seen.
		this.setLongClickable(true);
		this.items = items;
		// Without a worker of the caller's, the covers load at the carousel's size.
		this.imageWorker = new ImageFetcher(context, 600, 300, null);
		addChildView(items);
		this.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_right_in));
		this.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_out));
		// Moves from child 0 to child 1 before flipping starts, so with several items the second
		// shows first; with one item it wraps back to 0.
		this.showNext();
		this.setAutoStart(true);
		this.setFlipInterval(5000);
		if (this.isAutoStart() && !this.isFlipping()) {
			this.startFlipping();
		}
	}

	public MyViewFlipper(Context context, List<ContentInfo> items,
			ImageWorker imageWorker) {
		super(context);
		// Set before addChildView, which loads each cover through it.
		this.imageWorker = imageWorker;
		this.context = context;
		gestureDetector = new GestureDetector(this);
		this.setOnTouchListener(this);
		this.setLongClickable(true);
		this.items = items;
		addChildView(items);
		this.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_right_in));
		this.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_left_out));
		this.showNext();
		this.setAutoStart(true);
		this.setFlipInterval(5000);
		if (this.isAutoStart() && !this.isFlipping()) {
			this.startFlipping();
		}
	}

	public void stopFlip() {
		this.stopFlipping();
	}

	/**
	 * The index wraps: one past the end gives child 0, and one below 0 gives the last child.
	 */
	public void showFirst(int current_view) {
		this.setDisplayedChild(current_view);

	}

	public void refreshFlipper(List<ContentInfo> items) {
		this.removeAllViews();
		addChildView(items);
		this.setAutoStart(true);
		this.setFlipInterval(5000);
		if (this.isAutoStart() && !this.isFlipping()) {
			this.startFlipping();
		}
	}

	public void addChildView(List<ContentInfo> items) {
		View adItemView;
		String image_url;
		for (int i = 0; i < items.size(); i++) {
			adItemView = LayoutInflater.from(context).inflate(
					R.layout.adv_item, null);
			adImage = (ImageView) adItemView.findViewById(R.id.adv_item_image);
			nameView = (TextView) adItemView.findViewById(R.id.adv_item_name);
			introView = (TextView) adItemView
					.findViewById(R.id.adv_item_introduction);
			nameView.setText(items.get(i).getName());
			introView.setText(items.get(i).getIntroduction());
			image_url = items.get(i).getCover();
			imageWorker.loadImage(image_url, adImage);
			// Replaces a child already at this index, so children past the new list's length are
			// left in place; refreshFlipper clears all views first for that reason.
			if (this.getChildAt(i) != null) {
				this.removeViewAt(i);
			}
			this.addView(adItemView, i);
		}
	}

	/**
	 * Reads the name view of the shown child, so at least one child must exist.
	 */
	public String getCurrentItem() {
		TextView text = (TextView) this.getChildAt(this.getDisplayedChild())
				.findViewById(R.id.adv_item_name);
		return text.getText().toString();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal distance counts, 120 pixels either way. Down at x 400 and up at 250
		// gives 150, so the next child shows; up at 500 gives -100, so nothing changes. The
		// animations set here stay for later automatic flips.
		if (e1.getX() - e2.getX() > 120) {
			this.setInAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_right_in));
			this.setOutAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_left_out));
			this.showNext();
		} else if (e1.getX() - e2.getX() < -120) {
			this.setInAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_left_in));
			this.setOutAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_right_out));
			this.showPrevious();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
