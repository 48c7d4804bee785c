package com.brisavex.moplayer.utils;

/**
 * Gives the tab strip its colours for each tab position.
 */
public interface TabColorizer {
	// colour of the indicator under the selected tab
	int getIndicatorColor(int position);

	// colour of the divider after the tab
	int getDividerColor(int position);
}
