/*
 * Shows the instruction sheet in an initially empty RecyclerView with thin divider lines. The host
 * must be GoodsInfoActivity.
 */
package com.selnovio.SellerAssistant.fragment.goods;

import android.support.v7.widget.RecyclerView;

import com.app.base.BaseFragment;
import com.app.base.R;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.selnovio.SellerAssistant.activity.GoodsInfoActivity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * 商品说明书
 */
public class GoodsPropertyFragment extends BaseFragment {
    private RecyclerView mRecycler;
    private FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    public static GoodsPropertyFragment newInstance() {

        return new GoodsPropertyFragment();
    }

    @Override
    protected void initUI() {
        // R here is com.app.base.R, so the recycler id comes from the base library, while the
        // dimension, colour and layout are fully qualified to the app's R.
        mRecycler = mRootLayout.findViewById(R.id.recycler);
        mAdapter = new FlexibleAdapter<>(null, null, false);

        RvHelper.setLinearLayoutManagerBottomLine(mRecycler, mAdapter, com.selnovio.SellerAssistant.R.dimen.y1, getResources().getColor(com.selnovio.SellerAssistant.R.color.color_D3D7DC_line));
        AdapterUtils.setDefault(mAdapter);

        // Requires the host activity to be GoodsInfoActivity; any other host throws
        // ClassCastException here.
        GoodsInfoActivity activity = (GoodsInfoActivity) mActivity;
    }
    @Override
    protected void initData() {
        super.initData();

    }
    @Override
    protected int setLayoutViewId() {
        return com.selnovio.SellerAssistant.R.layout.fregment_goods_property;
    }




}
