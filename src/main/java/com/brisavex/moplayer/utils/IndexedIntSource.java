package com.brisavex.moplayer.utils;

/**
 * Gives the tab strip its colours for each tab position.
 */
public interface IndexedIntSource {
	// colour of the indicator under the selected tab
	int getPrimary(int position);

	// colour of the divider after the tab
	int getSecondary(int position);
}
