package com.brisavex.moplayer;

/**
 * Implemented by the activity that holds the drawer, so the drawer's menu can close it.
 */
public interface MenuItemPressedListener {
	/**
	 * Called by LeftPanelFragment once a menu choice has swapped the screen.
	 */
	void closeDrawer();
}
