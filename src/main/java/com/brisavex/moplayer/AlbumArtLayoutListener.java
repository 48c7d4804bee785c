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
    
        
  
	    // The listener removes itself on the first layout so the image is loaded only once. Below
	    // API 16 only the deprecated removal call exists.
	    if (Build.VERSION.SDK_INT < 16)
	    {
	    	fragment.albumArt.getViewTreeObserver().removeGlobalOnLayoutListener(AlbumArtLayoutListener.this);
	    	
	    }
	    else
	    {
	    	fragment.albumArt.getViewTreeObserver().removeOnGlobalLayoutListener(AlbumArtLayoutListener.this);
	    }
	    
	    // The measured size is cached on the class for every later page.
	    SongPageFragment.viewWidth = fragment.albumArt.getWidth();
	    SongPageFragment.viewHeight = fragment.albumArt.getHeight();
	    
	    com.a.a.ah.a(fragment.getActivity())
	    .a(new File(fragment.song.albumArt))
	    .a(R.drawable.album_art_blank)
	    .a(fragment.albumArt.getWidth(), fragment.albumArt.getHeight())
	    .b()
	    .a(fragment.albumArt);
        
 
    
  }
}
