/*
 * Serves fragments from a copy of the given list as ViewPager pages, and the title at the same
 * index as each page's title.
 */
package com.selnovio.SellerAssistant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 页面适配器：页面与标题按下标一一对应，标题给 TabLayout.setupWithViewPager 用。
 */
public class CommonTitleFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public CommonTitleFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        // Fragments are copied but titles are kept by reference, so later edits to the caller's
        // title list show up in getPageTitle.
        mFragments = new ArrayList<>(fragments);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments alone. If there are fewer titles, the later tabs
        // get no title.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title leaves the tab blank rather than failing.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
