/*
 * Home-screen panel of online entries. Eight tappable sections share one click handler that
 * dispatches by view id to the matching OnItemClickListener method. Two getters return the unread
 * badges for system and chat messages so the caller can set their counts. A listener must be set
 * before the first tap, because onClick does not check it for null.
 */
package com.selnovio.SellerAssistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovio.SellerAssistant.R;

public class OnLineLayout extends LinearLayout implements View.OnClickListener {

    View mView;
    OnItemClickListener mOnItemClickListener;

    public OnLineLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public OnLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public OnLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mView = LayoutInflater.from(context).inflate(R.layout.item_home_online, this);

        // Every section registers this panel as its listener. Adding a section therefore needs a
        // registration here, a case in onClick and a method in the interface.
        mView.findViewById(R.id.lay_shop_promotion)
                .setOnClickListener(OnLineLayout.this);
        mView.findViewById(R.id.lay_machine)
                .setOnClickListener(OnLineLayout.this);
        mView.findViewById(R.id.lay_agent_setting)
                .setOnClickListener(OnLineLayout.this);
        mView.findViewById(R.id.lay_promotion_info)
                .setOnClickListener(OnLineLayout.this);
        mView.findViewById(R.id.lay_system_msg)
                .setOnClickListener(OnLineLayout.this);
        mView.findViewById(R.id.lay_business_statistics)
                .setOnClickListener(OnLineLayout.this);
        mView.findViewById(R.id.lay_kpi)
                .setOnClickListener(OnLineLayout.this);
        mView.findViewById(R.id.lay_chat_msg)
                .setOnClickListener(OnLineLayout.this);
    }

    @Override
    public void onClick(View v) {
        // Unmatched ids fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.lay_shop_promotion://门店推广
                mOnItemClickListener.onClickShopPromotion();
                break;
            case R.id.lay_machine://机器设置
                mOnItemClickListener.onClickMachine();
                break;
            case R.id.lay_agent_setting://经纪人设置
                mOnItemClickListener.onClickAgentSetting();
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
            case R.id.lay_kpi://以往业绩
                mOnItemClickListener.onClickKpi();
                break;
            case R.id.lay_chat_msg://聊天
                mOnItemClickListener.onClickChatMsg();
                break;
        }
    }

    /**
     * Fetched afresh from the inflated layout on each call; returns null if the layout has no such
     * id.
     */
    public TextView getTvNoReadSysMsgNum() {
        return mView.findViewById(R.id.tv_no_read_sys_msg_num);
    }

    /**
     * Badge for unread chat messages, looked up the same way on every call.
     */
    public TextView getTvNoReadChatMsgNum() {
        return mView.findViewById(R.id.tv_no_chat_msg_num);
    }

    /**
     * Stores the single listener that onClick calls, replacing any earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Implementers must provide all eight callbacks, one per section.
     */
    public interface OnItemClickListener {
        void onClickShopPromotion();
        void onClickMachine();
        void onClickAgentSetting();
        void onClickPromotionInfo();
        void onClickSystemMsg();
        void onClickBusinessStatistics();
        void onClickKpi();
        void onClickChatMsg();
    }
}
