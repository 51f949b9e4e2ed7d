/*
 * Sets the width of the disc_icon child so that it keeps the aspect ratio of the default icon
 * dimensions at this layout's measured height, then measures again.
 */
package com.evmevia.losttemple.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evmevia.losttemple.R;

public class DiscoverTurtleContent extends LinearLayout {

	public DiscoverTurtleContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int defImageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.discover_turtle_icon_width);
		int defImageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.discover_turtle_icon_height);
		// Example: defaults 100 by 50 and a measured height of 80 give a width of 160.
		int newImageWidth = (int) (getMeasuredHeight() * (float)defImageWidth / defImageHeight);
		
		findViewById(R.id.disc_icon).getLayoutParams().width = newImageWidth;
		// Measures again so that the new width takes effect in this pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
