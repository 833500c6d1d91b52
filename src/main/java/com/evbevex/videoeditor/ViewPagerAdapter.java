/*
 * Supplies the pager's fragments by tab position: 0 gives the video gallery, 1 the video list, 2
 * the audio list, and any other index the image list. Titles and the page count come from the
 * constructor. The one-argument constructor leaves both unset, so that pager has zero pages.
 */
package com.evbevex.videoeditor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[];
	Context mContext;
	int NumbOfTabs;
	ImageLoader imgLoader;
	DisplayMetrics dm;

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[],
			int mNumbOfTabs) {
		super(fm);

		this.Titles = mTitles;

		this.NumbOfTabs = mNumbOfTabs;

	}

	public ViewPagerAdapter(DisplayMetrics dm, FragmentManager fm,
			CharSequence mTitles[], int mNumbOfTabs, Context context,
			ImageLoader imgloader) {
		super(fm);
		this.dm = dm;
		this.Titles = mTitles;

		this.NumbOfTabs = mNumbOfTabs;

		this.mContext = context;
		this.imgLoader = imgloader;
	}

	@Override
	public Fragment getItem(int position) {

		// Each call builds a new fragment. Indexes of 3 and above all fall through to
		// ImageFragment.
		if (position == 0)
			return new MyVideoGalleryFragment(mContext);
		else if (position == 1)
			return new VideoFragment(dm, mContext, imgLoader);
		else if (position == 2)
			return new AudioFragment(mContext);
		else
			return new ImageFragment(dm, mContext, imgLoader);
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// Titles must hold at least NumbOfTabs entries, or this throws for the last pages.
		return Titles[position];
	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
