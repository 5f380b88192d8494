/*
 * Feeds a ViewPager with fragments from a list copied at construction, page i being the i-th
 * fragment. A null list gives zero pages.
 */
package com.selnovio.SellerAssistant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages of a ViewPager, in the order of the list given.
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The adapter's own copy: later changes to the caller's list do not change the pages or their
     * count.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    public CommonFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
