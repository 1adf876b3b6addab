/*
 * Builds one page per ScrollImageEntity, an image loaded by URL through BitmapHelp with the title
 * along the bottom, and one dot per page in the given oval layout, then sets a PagerAdapter over
 * that fixed page list on the pager. A page change listener keeps the selected page's dot focused,
 * and a click on a page reports its index to the listener set here.
 */
package com.selbevo.hd.sport.ui.widget.scrollimage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbevo.hd.sport.R;
import com.selbevo.hd.sport.domain.ScrollImageEntity;
import com.selbevo.hd.sport.utils.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills an ImageScroll with a page per entity (its image and title) and marks the page shown with
 * a dot in the oval layout.
 */
public class ScrollImageController {
	private final Context context;
	/**
	 * Read when a page is clicked, so a listener set after initViewPagerImage still gets clicks.
	 */
	private OnScrollImageClickListener onScrollImageClickListener;

	public interface OnScrollImageClickListener {
		void scrollImageOnClick(int postion);
	}

	public ScrollImageController(Context context) {
		this.context = context;
	}

	public void setOnScrollImageClickListener(OnScrollImageClickListener listener) {
		this.onScrollImageClickListener = listener;
	}

	public void initViewPagerImage(List<ScrollImageEntity> entities, ImageScroll pager, final LinearLayout ovalLayout) {
		final List<View> pages = new ArrayList<View>();
		// Old dots go first, so building again for new entities keeps one dot per page.
		ovalLayout.removeAllViews();
		// An empty list gives an adapter with no pages and no dots.
		for (int i = 0; i < entities.size(); i++) {
			// Final copy of the index for the click listener; it equals the entity's position in
			// the list.
			final int position = i;
			FrameLayout page = new FrameLayout(context);
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapHelp.getBitmapUtils(context.getApplicationContext()).display(image, entities.get(i).getImageUrl());
			TextView title = new TextView(context);
			title.setText(entities.get(i).getTitle());
			page.addView(image);
			page.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onScrollImageClickListener != null) {
						onScrollImageClickListener.scrollImageOnClick(position);
					}
				}
			});
			pages.add(page);
			// Dots are added in page order, so dot i belongs to page i; markDot casts every child
			// to ImageView.
			ovalLayout.addView(new ImageView(context));
		}
		// The page change listener is set only after the adapter, so page 0's dot is marked here.
		markDot(ovalLayout, 0);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page view is built once and reused; destroyItem must remove it before the
				// pager adds it again.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// setOnPageChangeListener replaces any listener the pager had before.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(ovalLayout, position);
			}
		});
	}

	private static void markDot(LinearLayout ovalLayout, int position) {
		// Example: with four dots and position 2, dot 2 gets dot_focused and dots 0, 1 and 3 get
		// dot_normal.
		for (int i = 0; i < ovalLayout.getChildCount(); i++) {
			((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}
}
