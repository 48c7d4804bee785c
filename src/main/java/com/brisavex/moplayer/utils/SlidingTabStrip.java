package com.brisavex.moplayer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

// The row of tab views inside SlidingTabLayout; draws the selected tab's bar and the dividers
class SlidingTabStrip extends LinearLayout {

	private final int indicatorThickness;
	private final int dividerThickness;
	private final Paint paint = new Paint();
	private int[] indicatorColors = { 0xFF33B5E5 };
	private int[] dividerColors = { 0x20000000 };
	private TabColorizer customTabColorizer;
	private int selectedPosition;
	private float selectionOffset;

	SlidingTabStrip(Context context) {
		super(context);
		// LinearLayout skips onDraw by default. Without this call no indicator or divider is
		// drawn.
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		// At density 2 this gives a 6 px bar and 2 px dividers.
		indicatorThickness = (int) (3 * density);
		dividerThickness = (int) density;
	}

	void setCustomTabColorizer(TabColorizer customTabColorizer) {
		this.customTabColorizer = customTabColorizer;
		invalidate();
	}

	// Used only while no colorizer is set
	void setSelectedIndicatorColors(int... colors) {
		indicatorColors = colors;
		invalidate();
	}

	void setDividerColors(int... colors) {
		dividerColors = colors;
		invalidate();
	}

	/**
	 * The pager is at position, moved on by offset (0 to 1) towards the next page.
	 */
	void onViewPagerPageChanged(int position, float offset) {
		selectedPosition = position;
		selectionOffset = offset;
		invalidate();
	}

	private int indicatorColor(int position) {
		if (customTabColorizer != null) {
			return customTabColorizer.getIndicatorColor(position);
		}
		// Colors repeat by position, so with two colors tab 3 gets the second.
		return indicatorColors[position % indicatorColors.length];
	}

	private int dividerColor(int position) {
		if (customTabColorizer != null) {
			return customTabColorizer.getDividerColor(position);
		}
		return dividerColors[position % dividerColors.length];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight();
		int childCount = getChildCount();
		// An empty strip draws nothing, because there is no selected tab to measure.
		if (childCount == 0) {
			return;
		}
		// The bar slides from the selected tab towards the next one with the scroll offset.
		View selectedTitle = getChildAt(selectedPosition);
		int left = selectedTitle.getLeft();
		int right = selectedTitle.getRight();
		// The last tab has no next tab, so its bar stays in place.
		if (selectionOffset > 0f && selectedPosition < childCount - 1) {
			View nextTitle = getChildAt(selectedPosition + 1);
			// At offset 0.25, a tab at left 0 moving towards one at left 100 gives left 25.
			left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
			right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
		}
		paint.setColor(indicatorColor(selectedPosition));
		canvas.drawRect(left, height - indicatorThickness, right, height, paint);

		// A divider between each pair of tabs, over the middle half of the height
		for (int i = 0; i < childCount - 1; i++) {
			View child = getChildAt(i);
			paint.setColor(dividerColor(i));
			// At a height of 48 px the divider runs from 12 to 36.
			canvas.drawRect(child.getRight(), height / 4, child.getRight() + dividerThickness,
					height * 3 / 4, paint);
		}
	}
}
