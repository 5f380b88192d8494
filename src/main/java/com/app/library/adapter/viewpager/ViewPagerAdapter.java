/*
 * Fragment pager adapter over a caller-given fragment list, with optional tab titles matched to
 * pages by index.
 */
package com.app.library.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面为一组固定 Fragment 的 ViewPager 适配器；{@link #setTitleData(List)} 设置的标题
 * 按下标对应页面，供 TabLayout.setupWithViewPager 显示，没有标题的页面标题为 null。
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private List<String> mTitles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied, so edits to it by the caller change the
        // pages.
        mFragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    /**
     * 设置各页标题，null 视为没有标题。
     */
    public void setTitleData(List<String> titles) {
        mTitles = titles == null ? new ArrayList<String>() : titles;
        // Notifies observers so tabs bound to this pager can re-read the titles.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // No bounds check here: an index outside the fragment list throws from List.get.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than pages: with 3 fragments and 2 titles, page 2 gets null.
        return position >= 0 && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
