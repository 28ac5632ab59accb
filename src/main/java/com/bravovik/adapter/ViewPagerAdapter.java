/*
 * Supplies a pager with one page, FragmentTab1. getItem ignores the position, and the
 * FragmentPagerAdapter base calls it only when that fragment is not already held by the manager.
 */
package com.bravovik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravovik.fragment.FragmentTab1;

public class ViewPagerAdapter extends FragmentPagerAdapter {

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return new FragmentTab1();
	}

	@Override
	public int getCount() {
		return 1;
	}

}
