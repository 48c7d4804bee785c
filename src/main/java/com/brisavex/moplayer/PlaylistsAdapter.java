/*
 * Binds each PlaylistItem to a grid cell built from the album cell layout, showing its name, song
 * count and star icon in the owner fragment's typeface, and opens the playlist on tap.
 */
package com.brisavex.moplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class PlaylistsAdapter extends BaseAdapter {
	final PlaylistsFragment owner;
	ArrayList playlists;

	public PlaylistsAdapter(PlaylistsFragment playlistsFragment,
			ArrayList<PlaylistItem> playlists) {
		owner = playlistsFragment;
		this.playlists = playlists;

	}

	@Override
	public int getCount() {
		return playlists.size();
	}

	/**
	 * Returns no item; the click listener reads owner.playlists directly by position.
	 */
	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View theView = view;
		// A recycled cell is reused as it is, and only a missing one is inflated.
		if (theView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) owner.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			theView = layoutInflater.inflate(R.layout.album_view_cell, null);
		}

		TextView txtTitle = (TextView) theView.findViewById(R.id.tv_album);
		txtTitle.setText(((PlaylistItem) playlists.get(i)).name);
		txtTitle.setTypeface(owner.typeface);

		TextView txtSongCount = (TextView) theView
				.findViewById(R.id.tv_no_songs);
		txtSongCount.setText(((PlaylistItem) playlists.get(i)).songCountText);
		txtSongCount.setTypeface(owner.typeface);

		ImageView ivAlbum = (ImageView) theView.findViewById(R.id.iv_album_art);
		ivAlbum.setImageResource(((PlaylistItem) playlists.get(i)).iconRes);

		// A new listener is set on every bind, so a recycled cell opens the playlist now at its
		// position rather than the one it showed before.
		theView.setOnClickListener(new PlaylistClickListener(
				this, i));

		return theView;
	}
}
