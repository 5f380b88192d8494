package com.selnovio.SellerAssistant.fragment;

import com.app.base.LazyFragment;
import com.selnovio.SellerAssistant.R;

/**
 * 线上店的「订单」tab：承载 {@link OrderFragment}（类型 3：待支付 / 待审方 / 待发货 / 待收货）。
 */
public class OnLineFragment extends LazyFragment {

    static final int ORDER_TYPE_ON_LINE = 3;

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_on_line;
    }

    @Override
    protected void initUI() {
        if (getChildFragmentManager().findFragmentById(R.id.lay_on_line_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.lay_on_line_container, OrderFragment.getInstance(ORDER_TYPE_ON_LINE))
                    .commitAllowingStateLoss();
        }
    }
}
