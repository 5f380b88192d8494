/*
 * Sets up the online store's order screen. The first time the view is built, it fills the
 * ViewPager with three child pages and their tab titles, then binds the TabLayout to the pager so
 * that tabs and swipes stay in step.
 */
package com.selnovio.SellerAssistant.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.base.LazyFragment;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.CommonTitleFragmentAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 线上店的「订单」tab：商城订单（{@link OrderFragment} 类型 3）、售卖机订单（{@link OrderChildFragment}）
 * 和代收订单（{@link OrderFragment} 类型 2）。
 */
public class OnLineFragment extends LazyFragment {

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_on_line;
    }

    @Override
    protected void initUI() {
        ViewPager viewPager = findView(R.id.viewPager);
        // An adapter that is already set means the pages exist, so returning here keeps a second
        // set of child fragments from being created.
        if (viewPager.getAdapter() != null) {
            return;
        }
        TabLayout tabLayout = findView(R.id.tabLayout);
        List<String> titles = Arrays.asList("商城", "售卖机", "代收类");
        // Pages pair with titles by index, so both lists must keep the same length and order.
        List<Fragment> pages = Arrays.asList(OrderFragment.getInstance(3), OrderChildFragment.newInstance(),
                OrderFragment.getInstance(2));
        // The limit equals the page count (3), so every page stays alive while switching tabs.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new CommonTitleFragmentAdapter(getChildFragmentManager(), pages, titles));
        tabLayout.setupWithViewPager(viewPager);
    }
}
