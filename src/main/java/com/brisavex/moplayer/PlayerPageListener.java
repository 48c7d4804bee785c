/*
 * Keeps playback in step with the full player's swipeable pager. When a page for a different song
 * is selected, it sets the action bar title to the album, saves the new queue position to
 * preferences and, if the playback service is bound, starts that track.
 */
package com.brisavex.moplayer;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import com.brisavex.moplayer.utils.MusicUtils;
import com.brisavex.moplayer.utils.SongInfo;

class PlayerPageListener implements ViewPager.OnPageChangeListener
{
  final MusicPlayerFragment player;

  PlayerPageListener(MusicPlayerFragment musicplayerfragment)
  {
	    player = musicplayerfragment;
  }

  @Override
  public void onPageSelected(int i)
  {
	// Selecting the page of the song that is already current changes nothing.
	if(player.songId!=(Long)player.playlist.get(i))
	{
		   SongInfo song = MusicUtils.getSongById((Long)player.playlist.get(i), player.getActivity());
		   player.songId = (Long)player.playlist.get(i);
		   player.actionBar.setTitle(song.album);
		   
		    SharedPreferences.Editor editor = player.prefs.edit();
		    editor.putInt("current_song_pos", i);
		    editor.putLong("current_song_id", (Long)player.playlist.get(i));
		    // The seek offset is reset so the new track is saved as starting from its beginning;
		    // commit writes before the service is told to play.
		    editor.putLong("current_song_seeked", 0);
		    editor.commit();
		    
		    if(player.isServiceBound)
		    {
		    	// instruct service to play the selected track
		    	player.playbackService.startPlayback();
		    	// load rating for the selected track
		    	player.loadRating();
		    	// restart progress updates
		    	player.handler.post(player.progressUpdater);
		    }
	}
  }

  @Override
  public void onPageScrolled(int i, float f, int j)
  {
  }

  
  @Override
  public void onPageScrollStateChanged(int i)
  {
  }
}
