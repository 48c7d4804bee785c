/*
 * Tapping an artist cell opens a PlaylistFragment for that artist in content_frame1, tagged
 * "selected_playlist", replacing whatever was shown there.
 */
package com.brisavex.moplayer;

import android.os.Bundle;
import android.view.View;

class ArtistClickListener implements View.OnClickListener {

	final ArtistsAdapter adapter;
	private final int position;

	ArtistClickListener(ArtistsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		PlaylistFragment fragment = new PlaylistFragment();
		Bundle bundle = new Bundle();
		// The artist id goes in as a string, so the playlist side must read "artist_id" with
		// getString.
		bundle.putString("artist_id", ((Artist) adapter.artists.get(position)).id + "");
		bundle.putString("from" , "artist");
		fragment.setArguments(bundle);
		adapter.fragment.getActivity().getSupportFragmentManager()
				.beginTransaction().replace(R.id.content_frame1, fragment, "selected_playlist").commit();
	}
}
