/*
 * A ViewPager that has only the constructor used for XML inflation; ScrollImageController gives it
 * its pages and adapter.
 */
package com.selbevo.hd.sport.ui.widget.scrollimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the scroll images (scroll_image_activity); ScrollImageController fills it.
 */
public class ImageScroll extends ViewPager {

	public ImageScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
