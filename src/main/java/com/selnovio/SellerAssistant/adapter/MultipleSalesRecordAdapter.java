/*
 * Renders a flattened sales record list as typed rows: a trading-time title, a personnel header,
 * goods rows and a footer description. Layouts are registered per type code in the constructor,
 * and convert reads only the item field that matches the row's code.
 */
package com.selnovio.SellerAssistant.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.MultipleSalesRecordItem;

import java.util.List;

public class MultipleSalesRecordAdapter extends BaseMultiItemQuickAdapter<MultipleSalesRecordItem, BaseViewHolder> {

    private Context mContext;

    public MultipleSalesRecordAdapter(Context context, List<MultipleSalesRecordItem> data) {
        super(data);
        mContext = context;
        // Only the type 1 title layout is specific to records. Types 2 to 4 reuse the same layouts
        // as the sales order list.
        addItemType(1, R.layout.item_sales_record_title_view);
        addItemType(2, R.layout.item_sales_record_header_view);
        addItemType(3, R.layout.item_sales_record_center_view);
        addItemType(4, R.layout.item_sales_record_fooder_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleSalesRecordItem item) {
        // The switch codes must match the ones registered in the constructor. A row with any other
        // code is left as inflated.
        switch (helper.getItemViewType()) {
            case 1: {
                helper.setText(R.id.tv_time, item.mTradingTime.time);
                // BaseViewHolder.setGone(id, true) makes the view VISIBLE. When isShow is false,
                // tv_point is hidden.
                if(item.mTradingTime.isShow) {
                    helper.setGone(R.id.tv_point, true);
                } else {
                    helper.setGone(R.id.tv_point, false);
                }
            }
            break;
            case 2: {
                helper.setText(R.id.tv_salesman, item.mPersonnelInfo.salesman);
                helper.setText(R.id.tv_consultant, item.mPersonnelInfo.consultant);
                helper.setText(R.id.tv_address, item.mPersonnelInfo.address);
            }
            break;
            case 3: {
                // The goods row fills the name, price, quantity and spec as text, then loads a
                // small photo.
                helper.setText(com.app.base.R.id.tv_name, item.mGoodsInfo.name);
                helper.setText(R.id.tv_price, item.mGoodsInfo.price);
                helper.setText(R.id.tv_quantity, item.mGoodsInfo.quantity);
                helper.setText(R.id.tv_spec, item.mGoodsInfo.spec);
                // The image request uses the context captured at construction.
                GlideUtil.getInstance().getImageDisplayer().displaySmallPhoto(mContext, (ImageView) helper.getView(R.id.iv_url), item.mGoodsInfo.url);
            }
            break;
            case 4: {
                helper.setText(R.id.tv_describe, item.mOrderInfoDescribe.describe);
            }
            break;
        }
    }
}
