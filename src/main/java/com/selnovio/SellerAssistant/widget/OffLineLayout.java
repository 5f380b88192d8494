/*
 * Home-screen panel of offline entries. Five tappable sections each forward to a separate
 * OnItemClickListener method, chosen by view id in onClick. Two getters expose the unread-count
 * badges for sales records and system messages so the caller can update them.
 * setOnItemClickListener must be called before any section is tapped, since onClick calls the
 * listener without a null check.
 */
package com.selnovio.SellerAssistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovio.SellerAssistant.R;

public class OffLineLayout extends LinearLayout implements View.OnClickListener {

    Context mContext;
    View    mView;
    OnItemClickListener mOnItemClickListener;

    public OffLineLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public OffLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public OffLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.item_home_offline, this);

        // The panel itself is the click handler for every section, so all taps arrive at onClick.
        mView.findViewById(R.id.lay_shop_promotion)
                .setOnClickListener(OffLineLayout.this);
        mView.findViewById(R.id.lay_sales_record)
                .setOnClickListener(OffLineLayout.this);
        mView.findViewById(R.id.lay_promotion_info)
                .setOnClickListener(OffLineLayout.this);
        mView.findViewById(R.id.lay_system_msg)
                .setOnClickListener(OffLineLayout.this);
        mView.findViewById(R.id.lay_business_statistics)
                .setOnClickListener(OffLineLayout.this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored, and each listed id maps to exactly one listener call.
        switch (v.getId()){
            case R.id.lay_shop_promotion://门店推广
                mOnItemClickListener.onClickShopPromotion();
                break;
            case R.id.lay_sales_record://销售记录
                mOnItemClickListener.onClickSalesRecord();
                break;
            case R.id.lay_promotion_info://推广信息
                mOnItemClickListener.onClickPromotionInfo();
                break;
            case R.id.lay_system_msg://系统消息
                mOnItemClickListener.onClickSystemMsg();
                break;
            case R.id.lay_business_statistics://营业统计
                mOnItemClickListener.onClickBusinessStatistics();
                break;
        }
    }

    /**
     * Looks the badge up in the inflated layout on every call. findViewById returns null if the
     * layout lacks that id.
     */
    public TextView getTvNoReadSalesRecordNum() {
        return mView.findViewById(R.id.tv_no_read_sales_record_num);
    }

    public TextView getTvNoReadSysMsgNum() {
        return mView.findViewById(R.id.tv_no_read_sys_msg_num);
    }

    /**
     * Replaces any previous listener; a listener is required before the first tap.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClickShopPromotion();
        void onClickSalesRecord();
        void onClickPromotionInfo();
        void onClickSystemMsg();
        void onClickBusinessStatistics();
    }
}
