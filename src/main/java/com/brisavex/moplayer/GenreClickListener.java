/*
 * Tapping a genre cell opens a PlaylistFragment for that genre in content_frame1, tagged
 * "selected_playlist".
 */
package com.brisavex.moplayer;

import android.os.Bundle;
import android.view.View;

class GenreClickListener implements View.OnClickListener {

	final GenresAdapter adapter;
	private final int position;

	GenreClickListener(GenresAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		PlaylistFragment fragment = new PlaylistFragment();
		Bundle bundle = new Bundle();
		// Unlike the album and artist listeners, this one stores the id as a long. It also passes
		// the genre name as "title".
		bundle.putLong("genre_id", ((Genre) adapter.genres.get(position)).id);
		bundle.putString("title", ((Genre) adapter.genres.get(position)).name);
		bundle.putString("from", "genre");
		fragment.setArguments(bundle);
		adapter.fragment.getActivity().getSupportFragmentManager()
				.beginTransaction().replace(R.id.content_frame1, fragment, "selected_playlist").commit();
	}
}
