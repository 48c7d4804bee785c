package com.brisavex.moplayer.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

// class for defining subclass of horizontal scroll view
public class SlidingTabLayout extends HorizontalScrollView {
	private int titleOffset;

	private int tabViewResId;

	private int tabViewTextViewId;
	ViewPager viewPager;
	ViewPager.OnPageChangeListener pageChangeListener;
	final SlidingTabStrip tabStrip;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		// This is 24dp converted to pixels, for example 48px at density 2.0.
		titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
		tabStrip = new SlidingTabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The title view is dereferenced without a null check, so a custom layout must contain
	 * tabViewTextViewId, or the tab view itself must be a TextView.
	 */
	private void populateTabs() {
		final PagerAdapter adapter = viewPager.getAdapter();
		final TabClickListener listener = new TabClickListener(this);

		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView = null;
			TextView tabTitleView = null;

			if (tabViewResId != 0) {
				// If there is a custom tab view layout id set, try and inflate
				// it
				tabView = LayoutInflater.from(getContext()).inflate(
						tabViewResId, tabStrip, false);
				tabTitleView = (TextView) tabView
						.findViewById(tabViewTextViewId);
			}

			if (tabView == null) {
				// If there isn't a custom layout inflated, inflate the default
				// view
				tabView = createDefaultTabView(getContext());
			}

			if (tabTitleView == null && TextView.class.isInstance(tabView)) {
				tabTitleView = (TextView) tabView;
			}

			tabTitleView.setText(adapter.getPageTitle(i));
			tabView.setOnClickListener(listener);
			tabStrip.addView(tabView);

		}
	}

	final void scrollToTab(int tabIndex, int positionOffset) {
		final int tabStripChildCount = tabStrip.getChildCount();
		// An index outside the range of existing tabs is ignored, which also covers the case where
		// no tabs exist yet.
		if (tabStripChildCount == 0 || tabIndex < 0
				|| tabIndex >= tabStripChildCount) {
			return;
		}

		View selectedChild = tabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			// The first tab with no offset stays flush left. Every other position leaves
			// titleOffset of the previous tab visible.
			if (tabIndex > 0 || positionOffset > 0) {
				targetScrollX -= titleOffset;
			}

			scrollTo(targetScrollX, 0);
		}
	}

	protected TextView createDefaultTabView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		// Zero width with weight 1 gives the default tabs equal shares of the strip width.
		textView.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Use the resource resolved from the theme as the tab background
			TypedValue outValue = new TypedValue();
			getContext().getTheme().resolveAttribute(
					android.R.attr.selectableItemBackground, outValue, true);
			textView.setBackgroundResource(outValue.resourceId);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// If we're running on ICS or newer, enable all-caps
			textView.setAllCaps(true);
		}

		// This is 16dp of padding, for example 32px at density 2.0.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	/**
	 * Set the custom {@link TabColorizer} of the tab strip.
	 *
	 * @param tabColorizer the new {@link TabColorizer} to use.
	 */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabStrip.setCustomTabColorizer(tabColorizer);
	}

	/**
	 * Sets the colors to be used for the tab dividers.
	 *
	 * @param colors an array of colors to use.
	 */
	public void setDividerColors(int... colors) {
		tabStrip.setDividerColors(colors);
	}

	/**
	 * Stores the {@link ViewPager.OnPageChangeListener} to be told about page changes.
	 */

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * Sets the colors to be used for indicating the selected tab.
	 *
	 * @param colors an array of colors for each tab to use.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		tabStrip.setSelectedIndicatorColors(colors);
	}

	public void setViewPager(ViewPager viewPager) {
		// Old tabs are removed first so a repeated call does not append duplicate tabs.
		tabStrip.removeAllViews();

		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
			populateTabs();
		}
	}
}
