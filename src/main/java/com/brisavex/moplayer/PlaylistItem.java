/*
 * Holds one rating playlist's tile data: name, icon, count label and the SongInfo entries read for
 * it.
 */
package com.brisavex.moplayer;

import java.util.ArrayList;

class PlaylistItem
{
	final PlaylistsFragment owner;
  String name;
  int iconRes;
  String songCountText;
  ArrayList songs;

  PlaylistItem(PlaylistsFragment playlistfrag)
  {
	  owner = playlistfrag;
    songs = new ArrayList();
  }
}
