/*
 * Supplies the library pager's four pages, mapping each tab index to a new fragment and taking the
 * count and the titles from LibraryFragment.tabTitles.
 */
package com.brisavex.moplayer;

import android.support.v4.app.Fragment;

class LibraryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
  final LibraryFragment owner;

  public LibraryPagerAdapter(LibraryFragment libraryfragment, android.support.v4.app.FragmentManager fragmentmanager)
  {
    super(fragmentmanager);
    owner = libraryfragment;
  }

  @Override
  public Fragment getItem(int i)
  {
    Fragment fragment;
    // FragmentPagerAdapter asks for a page only when its manager holds none under that index's
    // tag, so these factories run again only after the page is removed.
    switch (i) {
    case 0:
        fragment = GenresFragment.newInstance();
    	break;
    case 1:
    	fragment = ArtistsFragment.newInstance();
    	break;
    case 2:
    	fragment = AlbumsFragment.newInstance();
    	break;
    case 3:
    	fragment = SongsFragment.newInstance();
    	break;
    
    default:
      fragment = null;
      break;
    }

    return fragment;
  }

  @Override
  public int getCount()
  {
    return owner.tabTitles.length;
  }

  @Override
  public CharSequence getPageTitle(int i)
  {
    return owner.tabTitles[i];
  }
}
