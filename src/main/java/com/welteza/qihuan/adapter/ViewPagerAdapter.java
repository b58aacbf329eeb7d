/*
 * Feeds a ViewPager from a list of fragments, one page per entry in list order.
 * FragmentPagerAdapter calls getItem only for a page it has no fragment for yet, and a null list
 * gives no pages.
 */
package com.welteza.qihuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in its order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mListFragment;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> listFragment) {
        super(fm);
        mListFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return mListFragment.get(position);
    }

    @Override
    public int getCount() {
        return mListFragment == null ? 0 : mListFragment.size();
    }
}
