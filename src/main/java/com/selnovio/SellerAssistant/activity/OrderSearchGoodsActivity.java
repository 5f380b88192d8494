/*
 * Shows a three-tab order search screen. Each tab holds an OrderSearchGoodsFragment built with its
 * own index 0, 1 or 2, with titles in the same order, and the screen opens on the tab given by
 * SEARCH_TYPE.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.library.adapter.viewpager.ViewPagerAdapter;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.fragment.OrderSearchGoodsFragment;

import java.util.LinkedList;
import java.util.List;

public class OrderSearchGoodsActivity extends BaseActivity {

    public static final String SEARCH_TYPE = "SEARCH_TYPE";
    /**
     * 0 until beforeInitUI overwrites it, which runs before initUI reads it.
     */
    private int searchType = 0;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    //fragment适配器
    private ViewPagerAdapter mPagerAdapter;


    /**
     * The type passed here is the tab index to open, so valid values are 0 to 2.
     */
    public static void openActivity(Context context, int type) {
        Intent intent = new Intent(context, OrderSearchGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(SEARCH_TYPE, type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        super.beforeInitUI(savedInstanceState);
        // A missing key gives 1, the second tab.
        searchType = savedInstanceState.getInt(SEARCH_TYPE, 1);
    }

    @Override
    protected void initUI() {
        setTitle("订单搜索");
        mTabLayout = findView(R.id.mTabLayout);
        mViewPager = findView(R.id.mViewPager);
        //fragment切换
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), createFragmentList());
        mPagerAdapter.setTitleData(createTitleList());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        // searchType is used directly as the pager position.
        mViewPager.setCurrentItem(searchType);
    }

    /**
     * Titles must stay in the same order as the fragments in createFragmentList, because tabs pair
     * them by position.
     */
    private List<String> createTitleList() {
        List<String> list = new LinkedList<>();
        list.add("商城订单");
        list.add("售货机订单");
        list.add("代收订单");
        return list;
    }


    private List<Fragment> createFragmentList() {
        List<Fragment> list = new LinkedList<>();
        // Each fragment receives its own tab index as its search type.
        list.add(OrderSearchGoodsFragment.newInstance(0));
        list.add(OrderSearchGoodsFragment.newInstance(1));
        list.add(OrderSearchGoodsFragment.newInstance(2));
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_search_goods;
    }
}
