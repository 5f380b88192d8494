/*
 * Lists proxy orders with BaseQuickAdapter. For each order, convert fills the order number, a
 * "salesman | doctor | hospital" line, a status label, and the total goods count and price. It
 * then builds a nested vertical RecyclerView whose OrderCollectionListItemAdapter shows that
 * order's goods. A tap on any goods row opens the detail screen for the whole order.
 */
package com.selnovio.SellerAssistant.adapter.item.agent;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.OrderCollectionDetailActivity;
import com.selnovio.SellerAssistant.model.agent.OrderGetAgentSalemanProxyOrderListResponseBean;

import java.util.ArrayList;
import java.util.List;

public class OrderCollectionListAdapter extends BaseQuickAdapter<OrderGetAgentSalemanProxyOrderListResponseBean.RowsBean, BaseViewHolder> {

    public OrderCollectionListAdapter(List<OrderGetAgentSalemanProxyOrderListResponseBean.RowsBean> data) {
        // Every order row inflates the same layout; the given list is the base adapter's initial
        // data.
        super(R.layout.item_order_collection_goods, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGetAgentSalemanProxyOrderListResponseBean.RowsBean item) {
        //订单号
        helper.setText(R.id.tv_order_id, item.getOrderNo());

        // name
        String salesmanName = StringUtil.isEmpty(item.getSalemanName()) ? "--" : item.getSalemanName();
        // Each missing part becomes "--" so the three separators stay in place; for example, a
        // missing doctor name gives "A | -- | H".
        String doctorName = StringUtil.isEmpty(item.getDoctorName()) ? "--" : item.getDoctorName();
        String hosName = StringUtil.isEmpty(item.getHosName()) ? "--" : item.getHosName();
        helper.setText(com.app.base.R.id.tv_name, salesmanName + " | " + doctorName + " | " + hosName);
        //状态
        switch (item.getOrderStatus()) {
            case 1:
                helper.setText(R.id.tv_status, "待支付");
                helper.setVisible(R.id.tv_status, true);
                break;
            case 2:
                helper.setText(R.id.tv_status, "已发货");
                helper.setVisible(R.id.tv_status, true);
                break;
            case 3:
                helper.setText(R.id.tv_status, "已签收");
                helper.setVisible(R.id.tv_status, true);
                break;
            case 4:
                helper.setText(R.id.tv_status, "已完成");
                helper.setVisible(R.id.tv_status, true);
                break;
            case 5:
                helper.setText(R.id.tv_status, "已取消");
                helper.setVisible(R.id.tv_status, true);
                break;
            case 6:
                helper.setText(R.id.tv_status, "支付超时");
                helper.setVisible(R.id.tv_status, true);
                break;
            default:
                helper.setVisible(R.id.tv_status, false);
                break;
        }

        //商品列表
        List<OrderGetAgentSalemanProxyOrderListResponseBean.RowsBean.ItemBean> mGoodsList = new ArrayList<>();
        // Copies the goods into a fresh list for the nested adapter and sums their quantities; for
        // example, goods with quantities 2 and 3 give a count of 5.
        int goodsCount = 0;//商品数量
        // When the goods list is empty, the loop is skipped and the count stays 0.
        if (!StringUtil.isEmpty(item.getItem())) {
            for (OrderGetAgentSalemanProxyOrderListResponseBean.RowsBean.ItemBean itemBean : item.getItem()) {
                mGoodsList.add(itemBean);
                goodsCount = goodsCount + itemBean.getGoodsNumber();
            }
        }

        //商品列表
        helper.setText(R.id.tv_count, goodsCount + "")
                .setText(R.id.tv_total_price, item.getPriceStr());
        RecyclerView rcv = helper.getView(com.app.base.R.id.rcv);
        // A new layout manager and a new adapter are attached on every bind. They replace those of
        // whatever order this recycled row showed before.
        rcv.setLayoutManager(new LinearLayoutManager(mContext));
        OrderCollectionListItemAdapter orderSearchListAdapter = new OrderCollectionListItemAdapter(mGoodsList);
        rcv.setAdapter(orderSearchListAdapter);
        // The listener captures this row's item, so a tap on any goods line resolves to the order
        // bound here, not to the tapped goods position.
        orderSearchListAdapter.setOnItemClickListener((adapter, view, position) ->
                OrderCollectionDetailActivity.open(mContext, item.getOrderId()));
    }
}
