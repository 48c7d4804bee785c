package com.brisavex.moplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The drawer's menu: each entry puts its screen into the content frame and closes the drawer.
 */
public class LeftPanelFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// False because the fragment manager attaches the view itself.
		View v = inflater.inflate(R.layout.left_panel, container, false);
		v.findViewById(R.id.tv_home).setOnClickListener(this);
		v.findViewById(R.id.tv_my_library).setOnClickListener(this);
		v.findViewById(R.id.tv_my_playlists).setOnClickListener(this);
		v.findViewById(R.id.tv_settings).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		String tag;
		switch (v.getId()) {
		case R.id.tv_my_library:
			fragment = new LibraryFragment();
			// PlaylistFragment finds the library by this tag to restore its title
			tag = "my_library";
			break;
		case R.id.tv_my_playlists:
			fragment = new PlaylistsFragment();
			tag = "my_playlists";
			break;
		case R.id.tv_settings:
			fragment = new SettingsFragment();
			tag = "settings";
			break;
		// Home and any other view land here.
		default:
			fragment = new ActivitiesFragment();
			// MainActivity's back button looks for Home by this tag
			tag = "recent_list";
			break;
		}
		// replace removes the screen shown so far, so content_frame holds one screen at a time.
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment, tag).commit();
		((MenuItemPressedListener) getActivity()).closeDrawer();
	}
}
