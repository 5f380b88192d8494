/*
 * Chat screen body that wires a pull-to-refresh message list, the ChatMenuLayout input bar and an
 * ExpressionLayout emoji panel together. Tapping an icon in the panel appends it to the menu's
 * text field, and the panel's close button or toggleExpressionLayout shows or hides the panel.
 * Incoming ChatMsg objects are turned into the adapter's ChatMessage type by a JSON round trip
 * before they are set or inserted. Scroll state changes stop voice playback while the list moves
 * and report the top or bottom end to an optional listener; the touch handler that hides keyboard
 * and panel is only installed once the host calls initEvent.
 */
package com.selnovio.business.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.refresh.RefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnovio.business.R;
import com.selnovio.business.chat.adapter.ChatMsgAdapter;
import com.selnovio.business.chat.bean.ChatMessage;
import com.netease.library.utils.JsonUtil;
import com.galrator.library.model.chat.ChatMsg;

import java.util.List;

public class ChatMsgLayout extends LinearLayout {

    public View mRootView;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager mLayoutManager;
    public ChatMsgAdapter mAdapter;
    public ChatMenuLayout menuLayout;
    public ExpressionLayout expressionLayout;

    public View emptyView;
    public ImageView ivNoData;
    public TextView tvNoData;
    public TextView tvReload;

    /**
     * The latest RecyclerView scroll state (idle, dragging or settling), written by the scroll
     * listener below so that callers can check whether the list is at rest.
     */
    public int mScrollState;

    /**
     * Optional receiver for refresh requests. While it is null, both pulling and the reload text
     * do nothing useful.
     */
    private OnPullListener mOnPullListener;
    private ScrollEndpointListener mScrollEndpointListener;

    public ChatMsgLayout(Context context) {
        super(context);
        initView(context);
    }

    public ChatMsgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public ChatMsgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        // Inflated into this layout, so mRootView is this layout and the lookups below find the
        // children of layout_chat_msg.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_chat_msg, this);

        menuLayout = mRootView.findViewById(R.id.menu_layout);
        expressionLayout = mRootView.findViewById(R.id.lay_expression);
        // Links the emoji panel to the input field of the menu bar; the panel itself knows nothing
        // about the menu.
        expressionLayout.setCallBack(new ExpressionLayout.CallBack() {
            @Override
            public void onClickIcon(String icon) {
                EditText editText = menuLayout.edtMessage;
                if (editText == null)
                    return;

                // An empty field simply takes the icon, and otherwise the icon is appended at the
                // end regardless of where the cursor is; for example "hi" plus an icon becomes
                // "hi" followed by that icon.
                if (TextUtils.isEmpty(editText.getText()))
                    editText.setText(icon);
                else
                    editText.setText(editText.getText().toString() + icon);
                // Moves the cursor to the end because setText places it at the start; without
                // this, further typing would go in front of the inserted icon.
                editText.setSelection(editText.getText().toString().length());
            }

            @Override
            public void onClickClose() {
                toggleExpressionLayout();
            }
        });

        refreshLayout = mRootView.findViewById(R.id.refresh_layout);
        recyclerView = mRootView.findViewById(R.id.rcv);
        // 定义默认空布局
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_no_data, null);
        // The empty view is inflated with no parent and hidden here before the adapter is given
        // it, so it does not flash before any data has loaded.
        setEmptyViewAvailable(false);

        ivNoData = emptyView.findViewById(R.id.iv_no_data);
        tvNoData = emptyView.findViewById(R.id.tv_no_data);
        tvReload = emptyView.findViewById(R.id.tv_reload);
        tvReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload only starts a refresh when a pull listener exists, because the refresh is
                // handed on to that listener.
                if (mOnPullListener == null)
                    return;
                refreshLayout.startRefresh();
            }
        });

        refreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (mOnPullListener == null)
                    return;

                // Hands over the RefreshLayout itself; loading messages and ending the refresh are
                // left to the listener, since nothing here stops the refresh.
                mOnPullListener.refreshComplete(refreshlayout);
            }
        });

        mAdapter = new ChatMsgAdapter(context);
        mAdapter.setEmptyView(emptyView);
        // Load-more is turned off, so further messages come only through pull-to-refresh.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                ChatMsg msg = (ChatMsg) adapter.getData().get(position);
                showPopWindow(msg);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Stored before any branch, so mScrollState is current even when no endpoint
                // listener is set.
                mScrollState = newState;
                // At rest, canScrollVertically(1) being false means the list is at the bottom and
                // (-1) means it is at the top. Content shorter than the list fires both callbacks
                // at once.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {

                    if (mScrollEndpointListener != null) {
                        //如果不能再向底部滑动，提示到底部了
                        if (!recyclerView.canScrollVertically(1))
                            mScrollEndpointListener.ToTheBottom();
                        //如果不能再向顶部滑动，提示到顶部了
                        if (!recyclerView.canScrollVertically(-1))
                            mScrollEndpointListener.ToTheTop();
                    }

                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    //手指拖动
                    mAdapter.stopPlay();
                } else if (RecyclerView.SCROLL_STATE_SETTLING == newState) {
                    // Dragging and settling both stop voice playback, so a message keeps playing
                    // only while the list is still.
                    mAdapter.stopPlay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //OVER_SCROLL_NEVER : 不管是什么状态都不显示
        //OVER_SCROLL_ALWAYS : 不管是什么状态都显示
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    public ChatMenuLayout getChatMenuLayout() {
        return menuLayout;
    }

    public ChatMsgAdapter getChatMsgAdapter() {
        return mAdapter;
    }

    public void setOnPullListener(OnPullListener onPullListener) {
        this.mOnPullListener = onPullListener;
    }

    /**
     * The soft keyboard is hidden before the panel is shown so that the two do not appear
     * together. The cast requires this view's context to be an Activity.
     */
    public void toggleExpressionLayout() {
        if (expressionLayout.getVisibility() == GONE) {
            KeyBoardUtil.hideSoftInput((Activity) getContext());
            expressionLayout.setVisibility(VISIBLE);
        } else {
            expressionLayout.setVisibility(GONE);
        }
    }

    /**
     * Only changes visibility when it differs from the wanted state; note that INVISIBLE is left
     * untouched by both branches.
     */
    public void setEmptyViewAvailable(boolean visible) {
        if (visible) {
            if (emptyView.getVisibility() == GONE)
                emptyView.setVisibility(VISIBLE);
        } else {
            if (emptyView.getVisibility() == VISIBLE)
                emptyView.setVisibility(GONE);
        }
    }

    public void setOnScrollEndpointListener(ScrollEndpointListener scrollEndpointListener) {
        this.mScrollEndpointListener = scrollEndpointListener;
    }

    public interface ScrollEndpointListener {
        void ToTheTop();

        void ToTheBottom();
    }

    /**
     * Counts as at the bottom when the visible extent plus the scroll offset reaches the total
     * range; for example, extent 800 plus offset 1200 against a range of 2000 gives true. Returns
     * false before the view exists.
     */
    public boolean isSlideToBottom() {
        if (recyclerView == null)
            return false;
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }


    @SuppressWarnings({"WeakerAccess", "ConstantConditions"})
    public void slideToBottom() {
        // Stops on empty data, since size() - 1 would otherwise be -1.
        if (StringUtil.isEmpty(mAdapter.getData()))
            return;

        moveToPosition(mAdapter.getData().size() - 1);
    }

    /**
     * Three cases: a target at or above the first visible item, or below the last, is brought into
     * view with scrollToPosition; a visible target is scrolled by its child's top offset so that
     * it lines up with the top. For example, with first = 10, last = 15 and n = 12, the child at
     * index 2 is used.
     */
    public void moveToPosition(int n) {
        // Stops any fling first so that the visible positions read next match what is actually on
        // screen.
        recyclerView.stopScroll();
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
        }
    }

    /**
     * Animated form of moveToPosition with the same three cases. It returns on an empty adapter,
     * where the visible positions would be -1.
     */
    public void smoothMoveToPosition(int n) {
        if (recyclerView.getAdapter().getItemCount() <= 0)
            return;

        recyclerView.stopScroll();
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(n);
        }
    }

    /**
     * 滚动到底部
     */
    public void smoothMoveToBottom() {
        // Jumps to the last adapter item with scrollToPosition, without animation.
        if (recyclerView.getAdapter().getItemCount() > 0) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }

        // The emoji panel is hidden whether or not there was anything to scroll to.
        expressionLayout.setVisibility(GONE);
    }

    /**
     * 刷新信息
     */
    public void refreshData(List<ChatMsg> list) {
        // A null or empty list returns before touching the adapter, so the messages already shown
        // stay on screen rather than being cleared.
        if (list == null)
            return;

        if (list.size() <= 0)
            return;

        // 通过 JSON 把 ChatMsg 转成 ChatMessage
        String toJsonStr = JsonUtil.toJson(list);
        // Serialising the ChatMsg list and parsing it as ChatMessage copies each field with a
        // matching JSON name into the adapter's item type.
        List<ChatMessage> result = JsonUtil.toList(toJsonStr, ChatMessage.class);
        // setNewData replaces the whole adapter list rather than appending to it.
        mAdapter.setNewData(result);
    }

    public void addData(int pos, ChatMsg msg) {

        if (msg == null)
            return;

        String toJsonStr = JsonUtil.toJson(msg);
        ChatMessage chatMessage = JsonUtil.fromJson(toJsonStr, ChatMessage.class);
        // The same JSON round trip is used for a single message, which is then inserted at pos.
        mAdapter.addData(pos, chatMessage);
    }

    public void addData(int pos, List<ChatMsg> msgList) {

        if (msgList == null)
            return;

        if (msgList.size() <= 0)
            return;

        String toJsonStr = JsonUtil.toJson(msgList);
        List<ChatMessage> chatMsgLayouts = JsonUtil.toList(toJsonStr, ChatMessage.class);
        // The converted list goes in as one block starting at pos, keeping its order.
        mAdapter.addData(pos, chatMsgLayouts);
    }

    /**
     * Must be called by the host; until then, touching the list neither hides the keyboard nor
     * closes the emoji panel.
     */
    public void initEvent() {
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {   //按下事件
                    // 隐藏键盘
                    KeyBoardUtil.hideSoftInput((Activity) v.getContext());
                    // 隐藏表情栏
                    expressionLayout.setVisibility(GONE);
                }
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
                // and item clicks still work.
                return false;
            }
        });
    }

    /**
     * Meant for the host's pause handling. It hides the keyboard and, if a voice message is
     * playing, stops both the sound and its animation.
     */
    public void onPause(Activity activity) {
        // 隐藏键盘
        KeyBoardUtil.hideSoftInput(activity);
        // 停止播放语音
        if (mAdapter.mVoiceManage.isPlaying()) {
            mAdapter.mVoiceManage.stopPlay();
            mAdapter.mVoiceAnimation.stop();
            // Resets the animation to its first frame so that the voice icon does not stay frozen
            // mid-animation.
            mAdapter.mVoiceAnimation.selectDrawable(0);
        }
    }

    public void showPopWindow(ChatMsg msg) {
    }

    public interface OnPullListener {
        void refreshComplete(RefreshLayout refreshlayout);
    }
}
