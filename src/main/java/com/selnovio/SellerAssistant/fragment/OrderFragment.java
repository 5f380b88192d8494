/*
 * Builds the order tab pager for one orderType and shows or hides a network banner. orderType
 * comes from savedInstanceState in beforeInitUI, and initData fills fragmentList and titleList
 * from it. Type 2 gives one untitled OrderCollectionListFragment page with the tab bar hidden, and
 * type 3 gives four titled OrderListWxFragment pages. The banner is set in initData from the
 * current connection state, and the connected and disconnected events toggle it after that.
 */
package com.selnovio.SellerAssistant.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.base.BaseFragment;
import com.app.library.adapter.viewpager.ViewPagerAdapter;
import com.app.library.eventbus.EventBusContent;
import com.app.library.utils.NetworkUtil;
import com.app.library.widget.webview.NetworkSettingLayout;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.fragment.wx.OrderListWxFragment;
import com.selnovio.business.notity.event.EventBusConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单管理
 */
public class OrderFragment extends BaseFragment {

    /**
     * Key written into the arguments by getInstance and read from the saved state in beforeInitUI.
     */
    static final String ARGUMENTS_ORDER_TYPE = "arguments_order_type";
    NetworkSettingLayout networkSettingLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    List<String> titleList;
    List<Fragment> fragmentList;
    ViewPagerAdapter viewPagerAdapter;

    /**
     * Chooses the pages in initData; only 2 and 3 fill the lists there.
     */
    int orderType = 0;

    public static OrderFragment getInstance(int orderType) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENTS_ORDER_TYPE, orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // Only saved state is read here; on a first creation orderType keeps its field value.
        if (savedInstanceState != null) {
            orderType = savedInstanceState.getInt(ARGUMENTS_ORDER_TYPE);
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void onEventComing(EventBusContent event) {
        int i = event.getEventCode();
        // INTERNET_CONNECTED hides the network banner and INTERNET_DISCONNECTED shows it.
        if (i == EventBusConst.INTERNET_CONNECTED) {
            if (networkSettingLayout.getVisibility() == View.VISIBLE) {
                networkSettingLayout.setVisibility(View.GONE);
            }
        } else if (i == EventBusConst.INTERNET_DISCONNECTED) {
            if (networkSettingLayout.getVisibility() == View.GONE) {
                networkSettingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initUI() {
        networkSettingLayout = findView(R.id.networkSettingLayout);
        tabLayout = findView(R.id.tabLayout);
        viewPager = findView(R.id.viewPager);

    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initData() {

        // Type 2 leaves titleList empty, which hides the tab bar further down.
        if (orderType == 2) {
            titleList = new ArrayList<>();
            fragmentList = new ArrayList<>();
            fragmentList.add(new OrderCollectionListFragment());

        } else if (orderType == 3) {
            titleList = Arrays.asList("待支付", "待审方", "待发货", "待收货");
            fragmentList = new ArrayList<>();
            // The number passed to each page follows the title order, and each trailing comment is
            // that page's title.
            fragmentList.add(OrderListWxFragment.Companion.getInstance(1));//待支付
            fragmentList.add(OrderListWxFragment.Companion.getInstance(8));//待审方
            fragmentList.add(OrderListWxFragment.Companion.getInstance(2));//待发货
            fragmentList.add(OrderListWxFragment.Companion.getInstance(3));//待收货
        }
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        // Titles are set on the adapter before setupWithViewPager, so the tabs it creates get
        // these titles.
        viewPagerAdapter.setTitleData(titleList);

        viewPager.setAdapter(viewPagerAdapter);

        if (titleList.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            // The limit equals the page count, so all pages stay alive once they have been
            // created.
            viewPager.setOffscreenPageLimit(titleList.size());
            tabLayout.setupWithViewPager(viewPager);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        if (orderType == 3) {
            // Opens on the first tab without a scroll animation.
            viewPager.setCurrentItem(0, false);
        }

        // The events only report connection changes, so the starting state is checked here once.
        if (!NetworkUtil.isConnected(mActivity)) {
            networkSettingLayout.setVisibility(View.VISIBLE);
        }
    }
}
