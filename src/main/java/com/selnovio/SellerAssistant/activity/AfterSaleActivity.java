/*
 * Hosts the after-sale screen. It sets the title, pairs two tab titles with two fragments
 * (vending-machine orders and collection orders) through CommonTitleFragmentAdapter, and binds the
 * tabs to the pager.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.base.BaseActivity;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.CommonTitleFragmentAdapter;
import com.selnovio.SellerAssistant.fragment.after.AfterCollectionFragment;
import com.selnovio.SellerAssistant.fragment.after.AfterFragment;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    public static void open(Context context) {
        context.startActivity(new Intent(context, AfterSaleActivity.class));
    }

    @Override
    protected void initUI() {
        mTitleBar.setCenterTitle("售后管理");

        mTabLayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.viewpager);

        // Titles and fragments are matched by index, so both lists must keep the same order and
        // length.
        List<String> tags = new ArrayList<>();
        tags.add("售货机订单");
        tags.add("代收订单");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AfterFragment.newInstance());
        fragments.add(AfterCollectionFragment.newInstance());

        CommonTitleFragmentAdapter mAdapter = new CommonTitleFragmentAdapter(getSupportFragmentManager(), fragments, tags);

        // A limit of 3 is more than the two pages, so both fragments stay alive when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sale;
    }
}
