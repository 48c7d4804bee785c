/*
 * Waits for the song page's album-art view to be laid out once, records its measured size in
 * SongPageFragment's static fields so later pages need not wait, then loads the song's art file
 * into the view at that size.
 */
package com.brisavex.moplayer;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import java.io.File;

class AlbumArtLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final SongPageFragment  fragment;
  AlbumArtLayoutListener(SongPageFragment songpagefragment)
  {

      fragment = songpagefragment;
      
    
    
  }

  @Override
  @SuppressLint("NewApi")
public void onGlobalLayout()
  {
    
        
  
	    // Unregistering first makes the load run once; removeOnGlobalLayoutListener exists only
	    // from API 16, so older devices use the deprecated name.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
	    {
	    	fragment.albumArt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	    	
	    }
	    else
	    {
	    	fragment.albumArt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	    }
	    
	    SongPageFragment.viewWidth = fragment.albumArt.getWidth();
	    SongPageFragment.viewHeight = fragment.albumArt.getHeight();
	    
	    com.squareup.picasso.Picasso.with(fragment.getActivity())
	    .load(new File(fragment.song.albumArt))
	    .placeholder(R.drawable.album_art_blank)
	    .resize(fragment.albumArt.getWidth(), fragment.albumArt.getHeight())
	    .centerCrop()
	    .into(fragment.albumArt);
        
 
    
  }
}
