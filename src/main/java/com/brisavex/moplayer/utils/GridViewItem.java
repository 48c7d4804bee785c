/*
 * Image view used as a grid cell that is always measured as a square sized by its width.
 */
package com.brisavex.moplayer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// Helping class for getting square view in grid view
public class GridViewItem extends ImageView {
	
	public GridViewItem(Context context) {
		super(context);
	}
	
	public GridViewItem(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	public GridViewItem(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Passing the width spec as the height spec makes the height follow the width, so a
		// 120px-wide column gives a 120px-tall cell.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
