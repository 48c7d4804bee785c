/*
 * Supplies one SongPageFragment per song id in the player's queue; FragmentStatePagerAdapter drops
 * off-screen pages and keeps only their saved state.
 */
package com.brisavex.moplayer;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

class PlayerPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
{
  final MusicPlayerFragment  owner;
  ArrayList songIds;
  
  public PlayerPagerAdapter(MusicPlayerFragment musicplayerfragment, android.support.v4.app.FragmentManager fragmentmanager, ArrayList arraylist)
  {
    super(fragmentmanager);
    owner = musicplayerfragment;
    songIds = arraylist;
  }

  @Override
  public Fragment getItem(int i)
  {
    // The position is passed one-based for the page counter, so index 0 shows as 1.
    return SongPageFragment.newInstance((Long)songIds.get(i), i+1);
  }

  @Override
  public int getCount()
  {
    return songIds.size();
  }
}
