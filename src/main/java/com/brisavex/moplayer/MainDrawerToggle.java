/*
 * Extends the support library's drawer toggle without overriding anything; all it adds is a
 * reference to the main activity.
 */
package com.brisavex.moplayer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

// The action bar's home button opening and closing MainActivity's drawer
class MainDrawerToggle extends ActionBarDrawerToggle {

	final MainActivity activity;

	/**
	 * The second activity goes to the superclass with the drawer; the first is only stored.
	 */
	MainDrawerToggle(MainActivity mainActivity, Activity activity,
			DrawerLayout drawerLayout, int openDrawerContentDescRes,
			int closeDrawerContentDescRes) {
		super(activity, drawerLayout, openDrawerContentDescRes,
				closeDrawerContentDescRes);
		this.activity = mainActivity;
	}
}
