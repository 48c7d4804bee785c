/*
 * Handles the album button in the long-press dialog. It closes the dialog and replaces
 * content_frame1 with a PlaylistFragment whose arguments carry the song's album id and a "from"
 * value of "album".
 */
package com.brisavex.moplayer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.brisavex.moplayer.utils.SongInfo;

class OpenAlbumClickListener implements View.OnClickListener {
	
	final SongLongClickListener listener;
	private final Dialog dialog;
	private final int position;
	
	OpenAlbumClickListener(SongLongClickListener listener, Dialog dialog, int position) {
		this.listener = listener;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		PlaylistFragment fragment = new PlaylistFragment();
		Bundle bundle = new Bundle();
		// The long-press listener is attached only to songs with a non-null albumId, so this
		// concatenation does not produce the text "null".
		bundle.putString("album_id", "" + ((SongInfo) listener.adapter.songs.get(position)).albumId);
		bundle.putString("from", "album");
		fragment.setArguments(bundle);
		android.support.v4.app.FragmentTransaction transaction = listener.adapter.fragment.getActivity().getSupportFragmentManager().beginTransaction();      
		transaction.replace(R.id.content_frame1, fragment, "selected_playlist");
		transaction.commit();
	}
}
