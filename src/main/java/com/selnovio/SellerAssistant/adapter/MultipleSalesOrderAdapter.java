/*
 * Renders a flattened sales order as typed rows: an order-number title, a personnel header, goods
 * rows and a footer description. The constructor maps type codes 1 to 4 to layouts, and convert
 * switches on the same codes to decide which field of the item to read.
 */
package com.selnovio.SellerAssistant.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.MultipleSalesOrderItem;

import java.util.List;

public class MultipleSalesOrderAdapter extends BaseMultiItemQuickAdapter<MultipleSalesOrderItem, BaseViewHolder> {

    private Context mContext;

    public MultipleSalesOrderAdapter(Context context, List<MultipleSalesOrderItem> data) {
        super(data);
        mContext = context;
        // These codes must match the item types present in the list, because convert uses the
        // identical numbers to select fields.
        addItemType(1, R.layout.item_sales_order_title_view);
        addItemType(2, R.layout.item_sales_record_header_view);
        addItemType(3, R.layout.item_sales_record_center_view);
        addItemType(4, R.layout.item_sales_record_fooder_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleSalesOrderItem item) {
        // Each case dereferences only the field that belongs to its row type. For example, a type
        // 3 row reads mGoodsInfo and nothing else.
        switch (helper.getItemViewType()) {
            case 1: {
                helper.setText(R.id.tv_order_no, item.mOrderNo.no);
            }
            break;
            case 2: {
                helper.setText(R.id.tv_salesman, item.mPersonnelInfo.salesman);
                helper.setText(R.id.tv_consultant, item.mPersonnelInfo.consultant);
                helper.setText(R.id.tv_address, item.mPersonnelInfo.address);
            }
            break;
            case 3: {
                helper.setText(com.app.base.R.id.tv_name, item.mGoodsInfo.name);
                helper.setText(R.id.tv_price, item.mGoodsInfo.price);
                helper.setText(R.id.tv_quantity, item.mGoodsInfo.quantity);
                helper.setText(R.id.tv_spec, item.mGoodsInfo.spec);
                // The photo is loaded through the context saved in the constructor, into the
                // iv_url view of the goods layout.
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
