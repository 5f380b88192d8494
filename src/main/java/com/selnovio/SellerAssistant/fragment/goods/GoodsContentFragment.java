/*
 * Hosts three child fragments in a ViewPager tied to a TabLayout: instructions, graphic detail and
 * reviews, in that order. Using the child fragment manager nests those pages inside this fragment.
 */
package com.selnovio.SellerAssistant.fragment.goods;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.app.base.BaseFragment;
import com.app.base.adapter.ContentFragmentAdapter;
import com.selnovio.SellerAssistant.R;

/**
 * 产品内容信息
 * */
public class GoodsContentFragment extends BaseFragment {

    public static GoodsContentFragment newInstance() {

        return new GoodsContentFragment() ;
    }

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected void initUI() {

        mTabLayout = mRootLayout.findViewById(R.id.tabLayout);
        mViewPager = mRootLayout.findViewById(R.id.viewPager);
        // Tab order follows the add calls, and each second argument becomes that tab's title.
        mViewPager.setAdapter(new ContentFragmentAdapter.Holder(getChildFragmentManager())
                .add(new GoodsPropertyFragment(), "说明书")
                .add(new GoodsWebFragment(), "图文详情")
                .add(new GoodsCommentFragment(), "商品评价")
                .set());
        // Called after setAdapter so the TabLayout builds its tabs from the adapter's pages and
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);

    }
    @Override
    protected int setLayoutViewId() {
        return R.layout.fregment_goods_content;
    }
}
