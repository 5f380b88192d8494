/*
 * Lists a product's specification parameters, one row per name/value Property, with alternating
 * row backgrounds, or shows an empty-state view when there are none. The GoodsInfoProperty travels
 * as a Parcelable in the fragment arguments. getInstance puts it there and beforeInitUI reads it
 * back. initUI then finds the views, and initData chooses between the list and the empty view.
 */
package com.selnovio.business.goods.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.base.BaseFragment;
import com.app.library.adapter.listview.BaseAdapterHelper;
import com.app.library.adapter.listview.QuickAdapter;
import com.app.library.utils.StringUtil;
import com.selnovio.business.R;
import com.selnovio.business.goods.bean.GoodsInfoProperty;

/***
 * ==================================================================
 * Description: 详情--->规格参数
 * <p>
 * ==================================================================
 */
public class InfoInstructionFragment extends BaseFragment {

    public static final String CONTENT = "content";

    View emptyView;
    ImageView ivNoData;
    TextView tvNoData;
    ListView lv;
    QuickAdapter mAdapter;

    GoodsInfoProperty mGoodsInfoProperty;

    public static InfoInstructionFragment getInstance(GoodsInfoProperty mGoodsInfoProperty) {
        InfoInstructionFragment fragment = new InfoInstructionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CONTENT, mGoodsInfoProperty);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        super.beforeInitUI(bundle);
        mGoodsInfoProperty = (GoodsInfoProperty) bundle.getParcelable(CONTENT);
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_info_instruction_fragment;
    }

    @Override
    protected void initUI() {
        emptyView = findView(R.id.comm_no_data);
        ivNoData = emptyView.findViewById(R.id.iv_no_data);
        tvNoData = emptyView.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无规格参数");


        lv = findView(R.id.lv);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initData() {
        super.initData();
        // The holder is tested before its list, so mGoodsInfoProperty.list is read only after the
        // first StringUtil.isEmpty check has returned false.
        if (StringUtil.isEmpty(mGoodsInfoProperty) || StringUtil.isEmpty(mGoodsInfoProperty.list)) {
            emptyView.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            // The adapter is given the parceled list itself, so the rows follow its order.
            lv.setAdapter(mAdapter = new QuickAdapter<GoodsInfoProperty.Property>(getActivity(), R.layout.item_info_instruction, mGoodsInfoProperty.list) {
                @Override
                protected void convert(BaseAdapterHelper helper, GoodsInfoProperty.Property property) {
                    // The row colour follows the adapter position. Even positions (0, 2, 4) are
                    // white and odd positions (1, 3) use the parsed #F2F7FF colour. For example,
                    // the third property sits at position 2 and is white.
                    if (helper.getPosition() % 2 == 0) {
                        helper.setBackgroundColor(R.id.lay_info_instruction, Color.WHITE);
                    } else {
                        helper.setBackgroundColor(R.id.lay_info_instruction, Color.parseColor("#F2F7FF"));
                    }
                    // Each row shows the property's name as its title and its value as its
                    // description.
                    helper.setText(R.id.tv_title, property.name);
                    helper.setText(R.id.tv_describe, property.value);
                }
            });
            emptyView.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }
    }

}
