/*
 * Builds a tabbed ViewPager adapter from fragment and title pairs. Holder gathers pages and titles
 * in two parallel lists, and set() passes both to the private constructor. The constructor gives
 * the pages to the base adapter and the titles to setTitleData, so the title at index i labels the
 * page at index i.
 */
package com.app.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.app.library.adapter.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的 Fragment 页面适配器，用 {@link Holder} 按顺序添加页面：
 * <pre>
 * viewPager.setAdapter(new ContentFragmentAdapter.Holder(fm)
 *         .add(fragment1, "标题1")
 *         .add(fragment2, "标题2")
 *         .set());
 * tabLayout.setupWithViewPager(viewPager);
 * </pre>
 * 页面与标题的保存、getPageTitle 由 {@link ViewPagerAdapter} 完成。
 */
public class ContentFragmentAdapter extends ViewPagerAdapter {

    private ContentFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        setTitleData(titles);
    }

    /**
     * 收集页面和标题，{@link #set()} 生成适配器。
     */
    public static class Holder {

        private final FragmentManager mFragmentManager;
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mTitles = new ArrayList<>();

        public Holder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        /**
         * 添加一页，title 是它在 TabLayout 上显示的标题。
         */
        public Holder add(Fragment fragment, String title) {
            // Both lists grow together, so a page and its title always share an index.
            mFragments.add(fragment);
            mTitles.add(title);
            return this;
        }

        public ContentFragmentAdapter set() {
            return new ContentFragmentAdapter(mFragmentManager, mFragments, mTitles);
        }
    }
}
