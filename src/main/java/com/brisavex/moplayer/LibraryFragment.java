/*
 * Hosts the library screen: a four-tab pager of genres, artists, albums and songs under a sliding
 * tab strip, opened on the albums tab and reported to analytics as a screen view. Its pages come
 * from LibraryPagerAdapter and live in the activity's FragmentManager, which is why onDestroyView
 * clears them by tag.
 */
package com.brisavex.moplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavex.moplayer.utils.SlidingTabLayout;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class LibraryFragment extends Fragment {

	ViewPager pager;
	SlidingTabLayout tabs;
	/**
	 * The pager's page count and titles come from this array, so its order must match the cases in
	 * LibraryPagerAdapter.getItem.
	 */
	String[] tabTitles = { "Genres", "Artists", "Albums", "Songs" };
	ActionBar actionBar;
	
	public void setLibraryTitle()
	{
		actionBar.setTitle("My Library");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_library, container, false);
		
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
		analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		Tracker tracker = analytics.newTracker("UA-00000000-0");
		tracker.setScreenName("My Library");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		

		pager = (ViewPager) v.findViewById(R.id.pager);
		pager.setAdapter(new LibraryPagerAdapter(this, getFragmentManager()));

		tabs = (SlidingTabLayout) v.findViewById(R.id.sliding_tabs);
		tabs.setViewPager(pager);

		// Index 2 selects the Albums tab.
		pager.setCurrentItem(2);

		tabs.setCustomTabColorizer(new LibraryTabColorizer(this));
		
		actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
		
		actionBar.setTitle("My Music Library");
		
		return v;
	}

	// The pages live in the activity's FragmentManager: they leave it when this screen is removed,
	// as child fragments would, so that the next opening attaches them to its new pager.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// When the view goes away but the fragment itself is not being removed, the pages stay in
		// place.
		if (!isRemoving()) {
			return;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < tabTitles.length; i++) {
			// The tag matches the one FragmentPagerAdapter gives its pages: android:switcher:, the
			// pager's id, then the page index 0 to 3.
			Fragment page = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (page != null) {
				transaction.remove(page);
			}
		}
		transaction.commit();
	}
}
