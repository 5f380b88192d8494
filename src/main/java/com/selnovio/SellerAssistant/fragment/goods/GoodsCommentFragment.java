/*
 * Inflates its layout and wires nothing else; GoodsContentFragment shows it as the third tab.
 */
package com.selnovio.SellerAssistant.fragment.goods;

import com.app.base.BaseFragment;
import com.selnovio.SellerAssistant.R;

public class GoodsCommentFragment extends BaseFragment {
    public static GoodsCommentFragment newInstance() {
        
        return new GoodsCommentFragment();
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fregment_goods_comment;
    }
}
