/*
 * Statistics screen with two tabs, by machine and by product, each backed by its own fragment in a
 * ViewPager. The TabLayout is linked to the pager so that tabs and pages switch together.
 */
package com.selnovio.SellerAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.app.base.BaseActivity;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.CommonTitleFragmentAdapter;
import com.selnovio.SellerAssistant.fragment.StatisticalListByMacFragment;
import com.selnovio.SellerAssistant.fragment.StatisticalListByProductFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述：统计列表数据
 */
public class StatisticalListActivity extends BaseActivity {

    private TabLayout mToolbarTab;
    private ViewPager mViewPager;

    /**
     * Static launcher that needs only a Context; no extras are passed.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, StatisticalListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statisticall_list;
    }

    @Override
    protected void initUI() {
        mToolbarTab = findViewById(R.id.toolbar_tab);
        mViewPager = findViewById(R.id.view_pager);

        // 标题
        List<String> title = new ArrayList<>();
        // Titles and fragments are paired by index through CommonTitleFragmentAdapter, so both
        // lists must keep the same order and length.
        title.add("按机器");
        title.add("按商品");

        // 子页面
        List<Fragment> list = new ArrayList<>();
        list.add(StatisticalListByMacFragment.newInstance());
        list.add(StatisticalListByProductFragment.newInstance());

        // 添加
        CommonTitleFragmentAdapter fragmentAdapter = new CommonTitleFragmentAdapter(getSupportFragmentManager(), list, title);
        mViewPager.setAdapter(fragmentAdapter);

        // 设置
        mToolbarTab.setupWithViewPager(mViewPager);
    }

    @Override
    public void initToolBar(Toolbar toolbar, boolean showBack, String title) {
        // Hides the toolbar handed in by the base class and sets up the layout's own R.id.toolbar
        // instead, with the same back-button flag and title.
        toolbar.setVisibility(View.GONE);
        super.initToolBar((Toolbar) findViewById(R.id.toolbar), showBack, title);
    }
}
