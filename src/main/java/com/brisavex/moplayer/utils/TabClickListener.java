package com.brisavex.moplayer.utils;

import android.view.View;

// A tap on a tab shows that tab's page
class TabClickListener implements View.OnClickListener {

	final SlidingTabLayout layout;

	TabClickListener(SlidingTabLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Tab views are the strip's children in page order, so a child's index is its page.
		for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
			if (v == layout.tabStrip.getChildAt(i)) {
				layout.viewPager.setCurrentItem(i);
				return;
			}
		}
	}

}
