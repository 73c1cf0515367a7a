package com.torvidor.laikanxing.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.torvidor.laikanxing.R;

/**
 * Keeps the banner dots in step with the pager's current page.
 */
public class FragmentLive$MyOnPageChangeListener implements OnPageChangeListener {

	final FragmentLive fragment;

	public FragmentLive$MyOnPageChangeListener(FragmentLive fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (fragment.imageViewArray != null && fragment.mImageUrl != null) {
			for (int i = 0; i < fragment.imageViewArray.length; i++) {
				// The page position is wrapped by the banner count. For example, with 3 banners,
				// position 4 highlights dot 1.
				fragment.imageViewArray[position%fragment.mImageUrl.size()].setBackgroundResource(R.drawable.dot_highlighted);
				// Every other dot is reset to normal.
				if (position%fragment.mImageUrl.size() != i && fragment.imageViewArray[i]!=null) {
					fragment.imageViewArray[i]
							.setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}

	}

}
