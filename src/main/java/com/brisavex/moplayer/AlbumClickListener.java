/*
 * Tapping an album cell opens a PlaylistFragment for that album in content_frame1, tagged
 * "selected_playlist", replacing whatever was shown there.
 */
package com.brisavex.moplayer;

import android.os.Bundle;
import android.view.View;

class AlbumClickListener implements View.OnClickListener {

	final AlbumsAdapter adapter;
	private final int position;

	AlbumClickListener(AlbumsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		PlaylistFragment fragment = new PlaylistFragment();
		Bundle bundle = new Bundle();
		// The id is stored as a string by concatenating it with "", so the receiver must read
		// "album_id" with getString. The genre listener stores its id as a long instead.
		bundle.putString("album_id", ((Album) adapter.albums.get(position)).id + "");
		bundle.putString("from", "album");
		fragment.setArguments(bundle);
		adapter.fragment.getActivity().getSupportFragmentManager()
				.beginTransaction().replace(R.id.content_frame1, fragment, "selected_playlist")
				.commit();
	}
}
