/*
 * Opens the tapped playlist by building a PlaylistFragment with the playlist name and its source
 * as arguments and placing it in content_frame1.
 */
package com.brisavex.moplayer;

import android.os.Bundle;
import android.view.View;

class PlaylistClickListener implements android.view.View.OnClickListener
{
	 final PlaylistsAdapter owner;
	 private final int position;
  
	 PlaylistClickListener(PlaylistsAdapter playlistsadapter, int i)
	 {
	    owner = playlistsadapter;
	    position = i;
	 }

	  @Override
	  public void onClick(View view)
	  {
		PlaylistFragment playlist = new PlaylistFragment();
		Bundle playlistBundle = new Bundle();
		playlistBundle.putString("name",((PlaylistItem) owner.playlists.get(position)).name);
		playlistBundle.putString("from","playlists");
		playlist.setArguments(playlistBundle);
		// The selected_playlist tag is what MainActivity.onBackPressed looks up to close this
		// view.
		owner.owner.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame1,playlist,"selected_playlist").commit();
	  }
}
