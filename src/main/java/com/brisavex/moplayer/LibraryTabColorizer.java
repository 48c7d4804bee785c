package com.brisavex.moplayer;

import com.brisavex.moplayer.utils.IndexedIntSource;

class LibraryTabColorizer implements IndexedIntSource
{
  final LibraryFragment owner;

  LibraryTabColorizer(LibraryFragment libraryfragment)
  {
    owner = libraryfragment;
  }

  @Override
  public int getPrimary(int i)
  {
	  return owner.getResources().getColor(R.color.orange);
  }

  @Override
  public int getSecondary(int i)
  {
	  return owner.getResources().getColor(R.color.orange);
  }
}
