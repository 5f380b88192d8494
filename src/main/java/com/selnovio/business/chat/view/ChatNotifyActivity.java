/*
 * Shows the chat notifications stored in the local database for one user id as a list with an
 * empty-state placeholder, and lets the user open or delete a conversation. initUI builds the
 * title bar, the list and the adapter callbacks. initData, onRestart and the matching EventBus
 * events all call refreshData, which re-queries the database and replaces the adapter contents.
 * Deleting an item changes only the database and calls the read-notify emitter; the visible list
 * changes on the next refreshData. The header row and the title menu both open the customer list
 * for the same user id.
 */
package com.selnovio.business.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.library.eventbus.EventBusContent;
import com.app.library.eventbus.EventBusHelper;
import com.app.library.widget.statusbar.ImmersionBar;
import com.app.library.widget.titlebar.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.business.R;
import com.selnovio.business.chat.adapter.ChatNotifyAdapter;
import com.selnovio.business.chat.notify.ChatEvent;
import com.selnovio.business.chat.notify.ChatNotifyEmitter;
import com.selnovio.business.common.activity.TimeActivity;
import com.galrator.library.DBManager;
import com.galrator.library.model.notify.ChatNotify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息通知
 *
 */
public class ChatNotifyActivity extends TimeActivity implements View.OnClickListener {
    /**
     * Bundle key that openActivity writes into the intent extras and beforeInitUI reads from the
     * saved state.
     */
    static final String FROM_USER_ID="FROM_USER_ID";
    LinearLayout layHeader;
    RecyclerView recyclerView;
    ChatNotifyAdapter mAdapter;
    List<ChatNotify> mChatNotifyList;
    //标题栏
    TitleBar mTitleBar;
    ImmersionBar mImmersionBar;

    View emptyView;
    RelativeLayout emptyViewContainer;
    TextView tvNoData;
    ImageView ivNoData;
    /**
     * User id whose notifications are listed; refreshData uses it as the toId filter, and it is
     * passed on to the customer list screen.
     */
    String mFromUserId;

    public static void openActivity(Context context, String fromId) {
        Intent intent = new Intent(context, ChatNotifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(FROM_USER_ID, fromId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void beforeInitUI(Bundle savedInstanceState) {
        // Registration is what lets onNotifyEventReceived be called for posted events.
        EventBusHelper.register(this);
        // The id is read only from saved state; on a launch without saved state it stays null, and
        // refreshData then filters on a null toId.
        if (savedInstanceState != null) {
            mFromUserId = savedInstanceState.getString(FROM_USER_ID, "");
        }else{
            mFromUserId=null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_notify;
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.chat_title_bg);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    private void initTitle() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setCenterTitle("互动");
        mTitleBar.setCenterTitleColor(getResources().getColor(R.color.chat_title_text));

        // The menu is inflated without a parent, and the click handler goes on its inner
        // title_item_view rather than on the TextView itself.
        TextView titleMenu = (TextView) LayoutInflater.from(this).inflate(R.layout.chat_title_menu, null);
        View titleItemView = titleMenu.findViewById(R.id.title_item_view);
        titleItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCustomerActivity.openActivity(ChatNotifyActivity.this, mFromUserId);
            }
        });
        mTitleBar.addRightView(titleMenu);
        initToolBar(mTitleBar, true, null);
    }

    @Override
    protected void initUI() {
        initImmersionBar();
        initTitle();
        layHeader = findViewById(R.id.lay_header);
        recyclerView = findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Inflated without a parent because the adapter attaches it as its empty view; it appears
        // whenever the list is empty, including after refreshData replaces a null query result.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_chat_msg_empty_data, null);
        emptyViewContainer = emptyView.findViewById(R.id.comm_no_data);
        emptyViewContainer.setBackgroundColor(Color.WHITE);
        ivNoData = emptyView.findViewById(R.id.iv_no_data);
        ivNoData.setImageResource(R.drawable.chat_empty_data);
        tvNoData = emptyView.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无聊天记录");
        mChatNotifyList = new ArrayList<>();
        mAdapter = new ChatNotifyAdapter(mChatNotifyList);
        mAdapter.setEmptyView(emptyView);//没有默认添加空部局
        // The load-more listener does nothing, and refreshData turns load-more off after every
        // load, so the whole list comes from a single query.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, recyclerView);

        mAdapter.setCallBack(new ChatNotifyAdapter.CallBack() {



            // Steps run in this order: the notification row is removed, then every chat message
            // with the same sessionId, then that session's unread count is zeroed, and finally the
            // emitter is notified. The adapter is not changed here.
            @Override
            public void onDelClick(ChatNotify chatNotify, int position) {
                //删除消息通知
                DBManager.getChatNotifyDao().delete(chatNotify);
                //删除聊天记录
                String[] columnNameArray = new String[]{"sessionId"};
                Object[] columnValueArray = new Object[]{chatNotify.sessionId};
                DBManager.getChatMsgDao().deleteByColumn(columnNameArray, columnValueArray);
                //设置已读
                DBManager.getChatNotifyDao().setNoReadNumToZero(chatNotify.sessionId);
                //刷新消息中部列表
                ChatNotifyEmitter.receiveNewMsgReadNotify();

            }

            @Override
            public void onItemClick(ChatNotify chatNotify, int position) {
                // Opens the conversation with the notification's sender id and nickname.
                ChatMsgActivity.openActivity(mActivity,chatNotify.fromId,chatNotify.nickName);

            }
        });
        recyclerView.setAdapter(mAdapter);

        layHeader.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        refreshData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return from another screen, such as a chat opened from this list, so changes
        // made there show up.
        refreshData();
    }


    /**
     * This runs on the main thread because refreshData touches the adapter. Only SEND_NEW_MSG,
     * RECEIVE_NEW_MSG and RECEIVE_NEW_MSG_READ cause a reload; all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEventReceived(EventBusContent event) {
        int eventCode = event.getEventCode();
        //刷新适配器
        if (eventCode == ChatEvent.RECEIVE_NEW_MSG ||
                eventCode == ChatEvent.RECEIVE_NEW_MSG_READ ||
                eventCode == ChatEvent.SEND_NEW_MSG) {
            refreshData();
        }
    }


    /**
     * Queries notifications whose toId equals mFromUserId, ordered on the id column with false
     * passed as the DAO's ordering flag; a null result becomes an empty list so the empty view
     * shows. replaceData swaps the adapter contents, then loading is marked complete and load-more
     * is disabled.
     */
    private void refreshData() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("toId", mFromUserId);
        mChatNotifyList = DBManager.getChatNotifyDao().queryByColumnsMap(paramMap, "id", false);
        if (mChatNotifyList == null) {
            mChatNotifyList = new ArrayList<>();
        }
        mAdapter.replaceData(mChatNotifyList);
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(false);
    }


    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.lay_header) {
            MyCustomerActivity.openActivity(this, mFromUserId);
        }
    }

}
