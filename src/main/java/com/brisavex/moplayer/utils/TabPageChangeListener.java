/*
 * Moves the tab strip's indicator and scroll position to follow the pager, then forwards every
 * callback to the layout's own pageChangeListener when one is set. The scroll state kept from
 * onPageScrollStateChanged decides whether onPageSelected moves the strip itself.
 */
package com.brisavex.moplayer.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

// Keeps the tab strip and its scroll in step with the pager, and passes each call on
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final SlidingTabLayout layout;
	private int scrollState;

	TabPageChangeListener(SlidingTabLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int tabStripChildCount = layout.tabStrip.getChildCount();
		// Positions outside the strip's children leave the strip alone but are still forwarded.
		if (position >= 0 && position < tabStripChildCount) {
			layout.tabStrip.onViewPagerPageChanged(position, positionOffset);
			View selectedTitle = layout.tabStrip.getChildAt(position);
			// The offset is the part of the current tab's width already swiped: at 0.5 on a
			// 200-pixel tab, scrollToTab gets an extra offset of 100.
			int extraOffset = (int) (positionOffset * selectedTitle.getWidth());
			layout.scrollToTab(position, extraOffset);
		}
		if (layout.pageChangeListener != null) {
			layout.pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (layout.pageChangeListener != null) {
			layout.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While dragging or settling, onPageScrolled already moves the strip.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			layout.tabStrip.onViewPagerPageChanged(position, 0f);
			layout.scrollToTab(position, 0);
		}
		if (layout.pageChangeListener != null) {
			layout.pageChangeListener.onPageSelected(position);
		}
	}

}
