/*
 * Turns each order row from a goods search into a card with an order number, a people line, a
 * nested goods list, a status label, freight, net total and a summed quantity. The value of
 * getOrderFrom picks everything type-specific. For 4, the row uses either the grouped section
 * adapter or the flat content adapter, with status text from the WX enum. For 1 and 2, the row
 * uses the flat adapter, with status from the collection or machine enum. Taps on the header,
 * footer or nested rows open a detail screen, also chosen by getOrderFrom.
 */
package com.selnovio.SellerAssistant.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.app.library.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.OrderCollectionDetailActivity;
import com.selnovio.SellerAssistant.activity.OrderDetailWxActivity;
import com.selnovio.SellerAssistant.activity.OrderMacDetailActivity;
import com.selnovio.SellerAssistant.enums.OrderMainStatusCollectionEnum;
import com.selnovio.SellerAssistant.enums.OrderMainStatusMachineEnum;
import com.selnovio.SellerAssistant.enums.OrderMainStatusWxEnum;
import com.selnovio.SellerAssistant.model.OrderSearchGoodsListResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品 列表
 */
public class OrderSearchGoodsResultAdapter extends BaseQuickAdapter<OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean, BaseViewHolder> {
    /**
     * Replaced on every convert call, so these two fields only ever point at the nested adapter of
     * the row bound most recently, not of any particular row.
     */
    private OrderSearchGoodsResultContentAdapter contentAdapter;
    private OrderSearchGoodsResultWxAdapter wxAdapter;

    public OrderSearchGoodsResultAdapter(List<OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean> data) {
        super(R.layout.item_order_search_goods_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean item) {
        helper.setText(R.id.tv_order_id, item.getOrderNo());
        // Each name falls back to "--" when empty; the recommender and its hospital fall back
        // first to the consult values, which may themselves be "--". Example: salesman "A", empty
        // recommender, consult "B", both hospitals empty gives "A | B | --".
        String salesName = StringUtil.isEmpty(item.getSalesManName()) ? "--" : item.getSalesManName();
        String consultName = StringUtil.isEmpty(item.getConsultName()) ? "--" : item.getConsultName();
        String recommName_ = StringUtil.isEmpty(item.getRecommName()) ? consultName : item.getRecommName();
        String consultSalesName = StringUtil.isEmpty(item.getConsultHospitalName()) ? "--" : item.getConsultHospitalName();
        String recommHospitalName_ = StringUtil.isEmpty(item.getRecommHospitalName()) ? consultSalesName : item.getRecommHospitalName();
        helper.setText(R.id.tv_name, salesName + " | " + recommName_ + " | " + recommHospitalName_);

        /*
         * 按 BaseSectionQuickAdapter 所需格式整理明细数据
         * */
        item.setOrderDetailsBeanList();
        item.setWxSectionModelList();

        LinearLayout clHeader = helper.getView(R.id.v_order_search_goods_header);
        LinearLayout clFooter = helper.getView(R.id.v_order_search_goods_footer);

        // The orderId of every order item, in order and with duplicates kept because it is a list;
        // the WX detail screen receives it on every route that opens it.
        ArrayList<String> hashSet = new ArrayList<>();
        if (!StringUtil.isEmpty(item.getOrderItems())) {
            for (OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean orderItem : item.getOrderItems()) {
                hashSet.add(orderItem.getOrderId());
            }
        }

        RecyclerView rcv = helper.getView(R.id.rcv);
        // getOrderFrom 4 takes the branch below; any other value goes to the else branch, where
        // only 1 and 2 get a status and a click route.
        if (item.getOrderFrom() == 4) {
            /*
             * 微信订单
             * */
            if (StringUtil.isEmpty(item.getOrderDetailsBeanList())) {
                helper.setVisible(R.id.tv_status, false);

                /*
                 * 拆单后加载详情数据，利用 BaseSectionQuickAdapter 按包分组显示
                 * */
                wxAdapter = new OrderSearchGoodsResultWxAdapter(R.layout.item_order_search_goods_content, R.layout.item_order_search_goods_wx_header,
                        item.getWxSectionModelList());
                rcv.setLayoutManager(new LinearLayoutManager(mContext));
                rcv.setAdapter(wxAdapter);
                // Only entries with a non-null t react; their getSecIndex is passed on so the
                // detail screen opens at that entry's group.
                wxAdapter.setOnItemClickListener((adapter, view, position) -> {
                    OrderSearchGoodsListResponseBean.OrderSearchGoodsResultWxSectionModel entity =
                            (OrderSearchGoodsListResponseBean.OrderSearchGoodsResultWxSectionModel) adapter.getItem(position);
                    if (entity.t != null) {
                        OrderDetailWxActivity.Companion.open(mContext, item.getOrderNo(), entity.t.getSecIndex(), hashSet);
                    }
                });
            } else {
                // The status comes from the first order item only, so getOrderItems must be
                // non-empty here; an empty enum description hides the label instead of showing a
                // blank one.
                if (!StringUtil.isEmpty(item.getOrderDetailsBeanList())) {
                    //获取订单中 子订单的 子订单状态
                    int sourceOrderStatus = item.getOrderItems().get(0).getSourceOrderStatus();
                    //根据子订单状态，显示当前子订单所处的状态
                    String description = OrderMainStatusWxEnum.getDescription(sourceOrderStatus);
                    if (StringUtil.isEmpty(description)) {
                        helper.setVisible(R.id.tv_status, false);
                    } else {
                        helper.setVisible(R.id.tv_status, true);
                        helper.setText(R.id.tv_status, description);
                    }
                }
                contentAdapter = new OrderSearchGoodsResultContentAdapter(item.getOrderDetailsBeanList());
                rcv.setLayoutManager(new LinearLayoutManager(mContext));
                rcv.setAdapter(contentAdapter);

                // Every tap in the flat list opens the WX detail at index 0, whatever position was
                // tapped.
                contentAdapter.setOnItemClickListener((adapter, view, position) -> {
                    OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean orderDetail =
                            (OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean) adapter.getItem(position);
                    OrderDetailWxActivity.Companion.open(mContext, item.getOrderNo(), 0, hashSet);
                });
            }
        } else {
            // Hidden first because view holders are recycled: without this, a row of another type,
            // or one with no details, would keep the label of the row previously bound to the
            // view.
            helper.setVisible(R.id.tv_status, false);
            if (item.getOrderFrom() == 1) {
                if (!StringUtil.isEmpty(item.getOrderDetailsBeanList())) {
                    //获取订单中 子订单的 子订单状态
                    int sourceOrderStatus = item.getOrderItems().get(0).getSourceOrderStatus();
                    //根据子订单状态，显示当前子订单所处的状态
                    String description = OrderMainStatusCollectionEnum.getDescription(sourceOrderStatus);
                    if (StringUtil.isEmpty(description)) {
                        helper.setVisible(R.id.tv_status, false);
                    } else {
                        helper.setVisible(R.id.tv_status, true);
                        helper.setText(R.id.tv_status, description);
                    }
                }
            } else if (item.getOrderFrom() == 2) {
                if (!StringUtil.isEmpty(item.getOrderDetailsBeanList())) {
                    //获取订单中 子订单的 子订单状态
                    int sourceOrderStatus = item.getOrderItems().get(0).getSourceOrderStatus();
                    //根据子订单状态，显示当前子订单所处的状态
                    String description = OrderMainStatusMachineEnum.getDescription(sourceOrderStatus);
                    if (StringUtil.isEmpty(description)) {
                        helper.setVisible(R.id.tv_status, false);
                    } else {
                        helper.setVisible(R.id.tv_status, true);
                        helper.setText(R.id.tv_status, description);
                    }
                }
            }
            contentAdapter = new OrderSearchGoodsResultContentAdapter(item.getOrderDetailsBeanList());
            rcv.setLayoutManager(new LinearLayoutManager(mContext));
            rcv.setAdapter(contentAdapter);

            contentAdapter.setOnItemClickListener((adapter, view, position) -> {
                OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean orderDetail =
                        (OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean) adapter.getItem(position);
                // Routing uses the order's getOrderId, not the tapped detail, so every row of one
                // card opens the same screen; types other than 1 and 2 do nothing.
                if (item.getOrderFrom() == 1) {
                    OrderCollectionDetailActivity.open(mContext, item.getOrderId());
                } else if (item.getOrderFrom() == 2) {
                    OrderMacDetailActivity.open(mContext, item.getOrderId());
                }
            });
        }

        helper.setText(R.id.tv_freight, item.getFreightStr());
        helper.setText(R.id.tv_total_price, item.getTotalNetAmountStr());

        // Sums getNumber over the details of all order items, skipping empty lists, and ignores
        // refunds. Example: one item with details 2 and 3, another with 1, shows 6.
        int totalCount = 0;
        if (!StringUtil.isEmpty(item.getOrderItems())) {
            for (OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean orderItem : item.getOrderItems()) {
                if (!StringUtil.isEmpty(orderItem.getOrderDetails())) {
                    for (OrderSearchGoodsListResponseBean.OrderSearchGoodsRowBean.OrderSearchGoodsOrderItemsBean.OrderSearchGoodsOrderDetailsBean orderDetail : orderItem.getOrderDetails()) {
                        totalCount += orderDetail.getNumber();
                    }
                }
            }
        }
        helper.setText(R.id.tv_count, totalCount + "");

        // Header and footer share the same routing: 1 and 2 open by orderId, 4 opens the WX detail
        // by orderNo at index 0 with the id list, and any other value ignores the tap.
        clHeader.setOnClickListener(v -> {
            if (item.getOrderFrom() == 1) {
                OrderCollectionDetailActivity.open(mContext, item.getOrderId());
            } else if (item.getOrderFrom() == 2) {
                OrderMacDetailActivity.open(mContext, item.getOrderId());
            } else if (item.getOrderFrom() == 4) {
                OrderDetailWxActivity.Companion.open(mContext, item.getOrderNo(), 0, hashSet);
            }
        });

        clFooter.setOnClickListener(v -> {
            if (item.getOrderFrom() == 1) {
                OrderCollectionDetailActivity.open(mContext, item.getOrderId());
            } else if (item.getOrderFrom() == 2) {
                OrderMacDetailActivity.open(mContext, item.getOrderId());
            } else if (item.getOrderFrom() == 4) {
                OrderDetailWxActivity.Companion.open(mContext, item.getOrderNo(), 0, hashSet);
            }
        });
    }
}
