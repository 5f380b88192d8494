/*
 * Lists the stored system notifications and keeps the list current. initData fetches the
 * notification DAO and fills the list from it, and pull-to-refresh and "mark all read" both reload
 * it the same way. Tapping an item marks it read, saves it, and may open an order detail page. A
 * left swipe deletes the item from the DAO. New notifications arriving as events are inserted at
 * the top, and leaving the screen emits an empty notification event.
 */
package com.selnovio.SellerAssistant.activity;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.BaseActivity;
import com.app.library.eventbus.EventBusContent;
import com.app.library.utils.StringUtil;
import com.app.library.widget.refresh.RefreshLayout;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.SysMsgAdapter;
import com.selnovio.business.notity.SysNotifyManager;
import com.selnovio.business.notity.event.EventBusConst;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.galrator.library.model.notify.SysNotify;
import com.galrator.library.model.notify.SysNotifyDao;

import java.util.LinkedList;
import java.util.List;

public class SysMsgActivity extends BaseActivity {

    RefreshLayout refreshLayout;

    RecyclerView recyclerView;

    ImageView ivNoData;

    TextView tvNoData;

    SysMsgAdapter mAdapter;

    LinearLayoutManager mLayoutManager;

    /**
     * Inflated in initUI and handed to the adapter, which shows it whenever the list has no items.
     */
    View emptyView;

    /**
     * Assigned in initData. The click, swipe and "mark all read" handlers read it when they fire.
     */
    SysNotifyDao mSysNotifyDao;


    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comm_refresh_layout;
    }


    @Override
    protected void initUI() {
        //右上按钮
        TextView tvAll = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.title_right_view, null);
        mTitleBar.addRightView(tvAll);
        tvAll.setText("全部已读");
        // Marks every stored message read in the DAO, then reloads the whole list so the read
        // state shows.
        tvAll.setOnClickListener(v -> {
            mSysNotifyDao.setReadStatus();
            loadHistoryMsg();
        });

        //刷新
        refreshLayout = findView(R.id.refresh_layout);
        // The refresh indicator is ended before the reload, and the reload runs synchronously on
        // this thread.
        refreshLayout.setRefreshListener(refresh -> {
            refresh.refreshComplete(true);
            loadHistoryMsg();
        });

        // 消息列表
        recyclerView = findView(com.app.base.R.id.rcv);
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.comm_no_data, null);
        ivNoData = emptyView.findViewById(R.id.iv_no_data);
        tvNoData = emptyView.findViewById(R.id.tv_no_data);
        mAdapter = new SysMsgAdapter(new LinkedList<>());
        mAdapter.setEmptyView(emptyView);
        mAdapter.openLoadAnimation();
        // 缩放进入动画
        mAdapter.openLoadAnimation(2);
        mAdapter.setOnLoadMoreListener(() -> {
            //加载更多
        }, recyclerView);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        // Restricts swiping to the START direction only, which is the left edge in left-to-right
        // layouts.
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        mAdapter.enableSwipeItem();
        mAdapter.setOnItemSwipeListener(onItemSwipeListener);
        mAdapter.setOnItemDragListener(onItemDragListener);
        // 打开订单详情
        mAdapter.setOnItemClickListener((baseQuickAdapter, v, i) -> {
            SysNotify notify = (SysNotify) baseQuickAdapter.getData().get(i);
            notify.read = true;
            mAdapter.notifyDataSetChanged();
            mSysNotifyDao.saveOrUpdate(notify);

            if (!TextUtils.isEmpty(notify.other)) {
                OffLineOrderDetailsActivity.openActivity(mActivity, notify.other, false);
            }
        });
        //列表布局
        mLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initData() {
        setTitle("系统消息");
        mSysNotifyDao = SysNotifyManager.getInstance(mActivity).getSysNotifyDao();
        loadHistoryMsg();
    }


    //首次打开列表 或者 列表下拉刷新 ,加载历史消息
    private void loadHistoryMsg() {

        showLoadingDialog("请稍后...");

        List<SysNotify> textList = mSysNotifyDao.getAllMsg();
        if (!StringUtil.isEmpty(textList)) {
            mAdapter.replaceData(textList);
            mAdapter.loadMoreComplete();
            mAdapter.loadMoreEnd(true);
        }

        closeLoadingDialog();

    }

    //有新的消息
    private void loadNewMsg(SysNotify notify) {
        mAdapter.addData(0, notify);
        mAdapter.loadMoreComplete();
        mAdapter.loadMoreEnd(true);
        boolean slidingEd = recyclerView.canScrollVertically(1);
        if (!recyclerView.canScrollVertically(-1)) {
            slideToTop();
        }
    }

    /**
     * 滑动到列表顶部
     */
    public void slideToTop() {
        if (StringUtil.isEmpty(mAdapter.getData())) {
            return;
        }
        smoothMoveToPosition(0);
    }

    /**
     * 滑动到列表底部
     */
    public void slideToBottom() {
        if (StringUtil.isEmpty(mAdapter.getData())) {
            return;
        }
        smoothMoveToPosition(mAdapter.getData().size() - 1);
    }

    /**
     * 跳转到position指定位置
     */
    public void moveToPosition(int position) {
        // 先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        recyclerView.stopScroll();
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (position <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * 指定位置滚动
     */
    public void smoothMoveToPosition(int position) {
        // 先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        recyclerView.stopScroll();
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (position <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * 拖动监听
     */
    OnItemDragListener onItemDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {

        }
    };

    /**
     * 滑动删除监听
     */
    private OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
        @Override
        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            SysNotify notify = (SysNotify) mAdapter.getData().get(i);
            mSysNotifyDao.delete(notify);
        }

        @Override
        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float v, float v1, boolean b) {
        }
    };

    //监听新消息
    @Override
    protected void onEventComing(EventBusContent event) {
        int eventCode = event.getEventCode();
        // SEND_SYS_NOTIFY_TEXT carries a new SysNotify; a null one or one with empty content is
        // ignored.
        if (eventCode == EventBusConst.SEND_SYS_NOTIFY_TEXT) {
            SysNotify notify = (SysNotify) event.getData();
            if (notify == null || TextUtils.isEmpty(notify.content)) {
                return;
            }
            loadNewMsg(notify);
        }
    }

    @Override
    protected void onDestroy() {
        // The emitted SysNotify has no content, so this activity's own handler would ignore it.
        EventBusEmitter.sendSysNotifyAboutText(new SysNotify());
        super.onDestroy();
    }
}
