/*
 * Paints the library tab strip's indicator and dividers, returning the orange color resource for
 * every tab index.
 */
package com.brisavex.moplayer;

import com.brisavex.moplayer.utils.TabColorizer;

class LibraryTabColorizer implements TabColorizer
{
  final LibraryFragment owner;

  LibraryTabColorizer(LibraryFragment libraryfragment)
  {
    owner = libraryfragment;
  }

  @Override
  public int getIndicatorColor(int i)
  {
	  return owner.getResources().getColor(R.color.orange);
  }

  @Override
  public int getDividerColor(int i)
  {
	  return owner.getResources().getColor(R.color.orange);
  }
}
