/*
 * Builds the messages tab once in initUI, choosing the online or offline layout from the logged-in
 * shop's property, and wires each layout's entries to the pages they open. The badge text views
 * are taken from whichever layout was built. refreshBadges fills them from local data on resume
 * and whenever one of five event codes arrives. Views that the chosen layout lacks stay null, and
 * both the refresh and the hide methods check for that. With no login, the offline layout is used.
 */
package com.selnovio.SellerAssistant.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.base.LazyFragment;
import com.app.library.eventbus.EventBusContent;
import com.galrator.library.DBManager;
import com.galrator.library.model.login.Login;
import com.galrator.library.model.login.LoginManager;
import com.galrator.library.model.sales.SalesRecordDao;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.BusinessStatisticsActivity;
import com.selnovio.SellerAssistant.activity.MachineListActivity;
import com.selnovio.SellerAssistant.activity.QrCodeActivity;
import com.selnovio.SellerAssistant.activity.SalesRecordActivity;
import com.selnovio.SellerAssistant.activity.SysMsgActivity;
import com.selnovio.SellerAssistant.activity.agent.AgentListActivity;
import com.selnovio.SellerAssistant.activity.kpi.home.PerformanceHomeActivity;
import com.selnovio.SellerAssistant.enums.ShopPropEnum;
import com.selnovio.SellerAssistant.widget.OffLineLayout;
import com.selnovio.SellerAssistant.widget.OnLineLayout;
import com.selnovio.business.chat.notify.ChatEvent;
import com.selnovio.business.chat.view.ChatNotifyActivity;
import com.selnovio.business.notity.SysNotifyManager;
import com.selnovio.business.notity.event.EventBusConst;
import com.selnovio.business.notity.event.EventBusEmitter;

/**
 * 首页「消息」tab：线上店显示 {@link OnLineLayout}，线下店显示 {@link OffLineLayout}，
 * 入口上的角标是未读系统消息数、未读聊天会话数（线上店）和销售记录数（线下店）。
 */
public class HomeFragment extends LazyFragment {

    /**
     * Only one of the two layouts is ever created; the other stays null.
     */
    OnLineLayout mOnLineLayout;
    OffLineLayout mOffLineLayout;
    TextView mTvSysMsgNum;
    /**
     * Set only when the offline layout is built.
     */
    TextView mTvSalesRecordNum;
    /**
     * Set only when the online layout is built.
     */
    TextView mTvChatMsgNum;

    @Override
    protected int setLayoutViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isBindEventBus() {
        // Turns on event bus delivery, which onEventComing relies on to refresh the badges.
        return true;
    }

    @Override
    protected void initUI() {
        findView(R.id.iv_home_menu).setOnClickListener(v -> EventBusEmitter.showDrawerView());
        FrameLayout container = findView(R.id.lay_home_container);
        Login login = LoginManager.getInstance().getLoginInfo();
        // A null login, or any shop property that does not map to ON_LINE, falls through to the
        // offline layout.
        boolean isOnLine = login != null
                && ShopPropEnum.ON_LINE == ShopPropEnum.getStatusEnum(login.shopProp);
        if (isOnLine) {
            mOnLineLayout = new OnLineLayout(mActivity);
            mOnLineLayout.setOnItemClickListener(new OnLineLayout.OnItemClickListener() {
                @Override
                public void onClickShopPromotion() {
                    startActivity(new Intent(mActivity, QrCodeActivity.class));
                }

                @Override
                public void onClickMachine() {
                    MachineListActivity.open(mActivity);
                }

                @Override
                public void onClickAgentSetting() {
                    AgentListActivity.open(mActivity);
                }

                @Override
                public void onClickPromotionInfo() {
                    // 推广信息：代码里没有它打开的页面和地址，点击不跳转。
                }

                @Override
                public void onClickSystemMsg() {
                    startActivity(new Intent(mActivity, SysMsgActivity.class));
                }

                @Override
                public void onClickBusinessStatistics() {
                    startActivity(new Intent(mActivity, BusinessStatisticsActivity.class));
                }

                @Override
                public void onClickKpi() {
                    PerformanceHomeActivity.Companion.open(mActivity);
                }

                @Override
                public void onClickChatMsg() {
                    ChatNotifyActivity.openActivity(mActivity, LoginManager.getInstance().getMemberId(mActivity));
                }
            });
            container.addView(mOnLineLayout);
            // The badge views are taken from the layout just added; refreshBadges writes to these
            // references.
            mTvSysMsgNum = mOnLineLayout.getTvNoReadSysMsgNum();
            mTvChatMsgNum = mOnLineLayout.getTvNoReadChatMsgNum();
        } else {
            mOffLineLayout = new OffLineLayout(mActivity);
            mOffLineLayout.setOnItemClickListener(new OffLineLayout.OnItemClickListener() {
                @Override
                public void onClickShopPromotion() {
                    startActivity(new Intent(mActivity, QrCodeActivity.class));
                }

                @Override
                public void onClickSalesRecord() {
                    startActivity(new Intent(mActivity, SalesRecordActivity.class));
                }

                @Override
                public void onClickPromotionInfo() {
                    // 推广信息：同上，点击不跳转。
                }

                @Override
                public void onClickSystemMsg() {
                    startActivity(new Intent(mActivity, SysMsgActivity.class));
                }

                @Override
                public void onClickBusinessStatistics() {
                    startActivity(new Intent(mActivity, BusinessStatisticsActivity.class));
                }
            });
            container.addView(mOffLineLayout);
            mTvSysMsgNum = mOffLineLayout.getTvNoReadSysMsgNum();
            mTvSalesRecordNum = mOffLineLayout.getTvNoReadSalesRecordNum();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are reread on every resume, so changes made on other pages show when the user
        // comes back.
        refreshBadges();
    }

    @Override
    protected void onEventComing(EventBusContent event) {
        int code = event.getEventCode();
        // Only the system notice, the sales record and the three chat events refresh the badges;
        // other codes are ignored.
        if (code == EventBusConst.SEND_SYS_NOTIFY_TEXT || code == EventBusConst.SEND_SALE_RECORD_COUNT
                || code == ChatEvent.RECEIVE_NEW_MSG || code == ChatEvent.RECEIVE_NEW_MSG_READ
                || code == ChatEvent.REFRESH_NO_READ_MSG_NUM) {
            refreshBadges();
        }
    }

    /** 从本地库重新读取未读系统消息数、未读聊天会话数和新销售记录（订单）数。 */
    void refreshBadges() {
        // Returns early before initUI has run or once the fragment has no activity; the system
        // badge exists in both layouts, so a null one means the views are not built yet.
        if (mActivity == null || mTvSysMsgNum == null) {
            return;
        }
        SysNotifyManager manager = SysNotifyManager.getInstance(mActivity);
        setBadge(mTvSysMsgNum, manager.getSysNotifyDao().getMsgNum(false));
        if (mTvChatMsgNum != null) {
            setBadge(mTvChatMsgNum, DBManager.getChatNotifyDao().getMsgNum(false));
        }
        if (mTvSalesRecordNum != null) {
            // The sales badge shows how many order ids the sales record store holds, not a count
            // of messages.
            setBadge(mTvSalesRecordNum, SalesRecordDao.getInstance(mActivity).getOrderIds().size());
        }
    }

    private void setBadge(TextView badge, int count) {
        // A count of zero or less hides the badge.
        if (count > 0) {
            // Counts above 99 are capped in the text, so 150 shows as 99+ while 42 shows as 42.
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /** 侧边栏的售后待办已处理完时，MainActivity 隐藏系统消息红点。 */
    public void hideIvRedNewsMsg() {
        // Only hides the view; the next refreshBadges shows it again if the count is still above
        // zero.
        if (mTvSysMsgNum != null) {
            mTvSysMsgNum.setVisibility(View.GONE);
        }
    }
}
