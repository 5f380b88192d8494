/*
 * Shows two OrderBoxFragment pages in a tabbed ViewPager, one created with order status 2 and one
 * with status 3. Each tab title is paired with its page by list position.
 */
package com.selnovio.SellerAssistant.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.base.BaseFragment;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.CommonTitleFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderChildFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    public static OrderChildFragment newInstance() {
        return new OrderChildFragment();
    }

    @Override
    protected void initUI() {
        mTabLayout = mRootLayout.findViewById(R.id.tabLayout);
        mViewPager = mRootLayout.findViewById(R.id.viewPager);

        List<String> titles = new ArrayList<>();
        // Titles and fragments are matched by index, so both lists must keep the same length and
        // order.
        titles.add("待取货");
        titles.add("已取货");

        List<Fragment> list = new ArrayList<>();
        list.add(OrderBoxFragment.newInstance(2));
        list.add(OrderBoxFragment.newInstance(3));

        CommonTitleFragmentAdapter adapter = new CommonTitleFragmentAdapter(getChildFragmentManager(), list, titles);
        // A limit of 3 is more than the two pages, so swiping between tabs never destroys either
        // page or its loaded list.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_order_child;
    }
}
