/*
 * Opens an options dialog for the long-pressed song, showing its title, an album button and a
 * remove button whose label names the list type. Both buttons get listeners built from this
 * object, the dialog and the position, and those listeners dismiss the dialog themselves.
 */
package com.brisavex.moplayer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brisavex.moplayer.utils.SongInfo;

class SongLongClickListener implements View.OnLongClickListener {
	
	final RecentSongAdapter adapter;
	private final int position;
	
	SongLongClickListener(RecentSongAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		final Dialog dialog = new Dialog(adapter.fragment.getActivity());
		// A transparent window, so only the custom layout is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.option);
		TextView songTitle = (TextView) dialog.findViewById(R.id.tv_name);
		songTitle.setText(((SongInfo)adapter.songs.get(position)).title);
		Button openAlbum = (Button) dialog.findViewById(R.id.bt_album);
		openAlbum.setOnClickListener(new OpenAlbumClickListener(this, dialog, position));
		Button removeItem = (Button) dialog.findViewById(R.id.bt_delete);
		if(adapter.listType == 0) {  //recently played list
			removeItem.setText("Remove from \"Recently Played\"");
		}
		else if(adapter.listType == 1) {  //most played list
			removeItem.setText("Remove from \"Most Played\"");
		}
		else if(adapter.listType == 2) {  //top rated list
			removeItem.setText("Remove from \"Top Rated\"");
		}
		else if(adapter.listType == 3) {  //recently added list
			removeItem.setText("Remove from \"Recently Added\"");
		}
		removeItem.setOnClickListener(new RemoveSongClickListener(this, position, dialog));
		dialog.show();
		// Returning true consumes the long press, so the cell's SongClickListener does not also
		// start playback.
		return true;
	}
}
