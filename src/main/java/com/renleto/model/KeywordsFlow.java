/*
 * Lays out a word cloud. go2Show clears the child views and builds one TextView per fed word with
 * a random size and colour. Each word gets a random place that avoids the words already placed,
 * then an animation from createAnimation based on its offset from the view centre. All words share
 * the click listener set before go2Show.
 */
package com.renleto.model;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keyword cloud. Fed words are shown by go2Show as clickable TextViews at random places: type 1
 * flies them in from outside while shrinking to size, any other type grows them out of the centre.
 */
public class KeywordsFlow extends FrameLayout {
	private static final int[] COLORS = { 0xFFE8541E, 0xFF1E88C8, 0xFF3A9A2A,
			0xFF9C3FB8, 0xFFD0306A, 0xFFB07800 };
	private List<String> keywords = new ArrayList<String>();
	private Random random = new Random();
	private View.OnClickListener itemClickListener;

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean feedKeyword(String keyword) {
		// Duplicates are kept, and each is shown as its own word.
		return keywords.add(keyword);
	}

	public void rubKeywords() {
		keywords.clear();
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	public void go2Show(int animType) {
		removeAllViews();
		// Before the first layout the measured size, then the screen, stands in for the view's.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
		int height = getHeight() > 0 ? getHeight() : getMeasuredHeight();
		if (width <= 0)
			width = dm.widthPixels;
		if (height <= 0)
			height = dm.heightPixels / 2;
		List<Rect> used = new ArrayList<Rect>();
		for (String keyword : keywords) {
			TextView text = new TextView(getContext());
			text.setText(keyword);
			text.setSingleLine(true);
			// nextInt(11) gives 0 to 10, so sizes run from 18 to 28 sp.
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + random.nextInt(11));
			text.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			text.setOnClickListener(itemClickListener);
			// Measured unbounded, so w and h are the text's natural size, which the placement
			// below needs.
			text.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int w = text.getMeasuredWidth();
			int h = text.getMeasuredHeight();
			// Up to 20 tries for a place clear of the words already shown; the last one is kept.
			Rect place = new Rect();
			for (int i = 0; i < 20; i++) {
				// max(1, ...) keeps the bound positive when a word is wider than the view, pinning
				// it to 0; for width 480 and w 100, left runs 0 to 379, so the word ends by 479.
				int left = random.nextInt(Math.max(1, width - w));
				int top = random.nextInt(Math.max(1, height - h));
				place.set(left, top, left + w, top + h);
				boolean clear = true;
				for (Rect r : used) {
					if (Rect.intersects(r, place)) {
						clear = false;
						break;
					}
				}
				if (clear)
					break;
			}
			// Kept even when all 20 tries overlapped, so later words also avoid it.
			used.add(place);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
			params.leftMargin = place.left;
			params.topMargin = place.top;
			addView(text, params);
			// For a 480 by 400 view and a word centred at 340, 250, dx is 100 and dy is 50.
			text.startAnimation(createAnimation(animType, place.centerX()
					- width / 2, place.centerY() - height / 2));
		}
	}

	/** dx and dy are the word's offset from the centre of this view. */
	private Animation createAnimation(int animType, float dx, float dy) {
		// true shares the set's interpolator, so the DecelerateInterpolator below drives all three
		// animations.
		AnimationSet set = new AnimationSet(true);
		if (animType == 1) {
			// Starts shifted by dx, dy, twice the word's distance from the centre, at double size,
			// then settles at its place.
			set.addAnimation(new TranslateAnimation(dx, 0, dy, 0));
			set.addAnimation(new ScaleAnimation(2, 1, 2, 1,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		} else {
			// Starts shifted by -dx, -dy, which puts it on the view's centre, at zero size.
			set.addAnimation(new TranslateAnimation(-dx, 0, -dy, 0));
			set.addAnimation(new ScaleAnimation(0, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		}
		set.addAnimation(new AlphaAnimation(0, 1));
		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(800);
		return set;
	}
}
