/*
 * Lists saved quick replies from the local database in a dialog built around this view and lets
 * the user pick one, add one or open an editing screen. showDialog stores the selection listener,
 * loads the rows, builds the MaterialDialog and shows it; tapping a row hands it to the listener
 * and closes. The add button hides this dialog, opens a RevertAddDialog and shows this one again
 * on either result, first saving confirmed text and reloading. The list also reloads when a
 * REFRESH_REVERT_LIST event arrives on the event bus, which this view joins at construction and
 * leaves in closeDialog.
 */
package com.selnovio.business.chat.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.app.library.eventbus.EventBusContent;
import com.app.library.eventbus.EventBusHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.business.R;
import com.selnovio.business.chat.notify.ChatEvent;
import com.selnovio.business.chat.view.RevertEditActivity;
import com.galrator.library.DBManager;
import com.galrator.library.model.revert.Revert;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RevertDialog extends LinearLayout {

    View mRootView;
    LayoutInflater mLayoutInflater;
    MaterialDialog mDialog;
    Context mContext;
    RecyclerView mRecyclerView;
    RevertDialogAdapter mAdapter;

    ImageView ivSetting;
    TextView tvCancel;
    TextView tvIncrease;

    View emptyView;
    ImageView ivNoData;
    TextView tvNoData;

    SelectListener mSelectListener;

    /**
     * Rows last read from the database; an empty result becomes a new empty list, so the adapter
     * always gets a non-null list.
     */
    List<Revert> mRevertList;

    public RevertDialog(Context context) {
        super(context);
        initView(context);
    }

    public RevertDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RevertDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Registering at construction lets REFRESH_REVERT_LIST reach onEvent from the start;
        // closeDialog undoes it.
        EventBusHelper.register(this);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mRootView = mLayoutInflater.inflate(R.layout.layout_revert_dialog, this);

        ivSetting = mRootView.findViewById(R.id.iv_setting);
        tvCancel = mRootView.findViewById(R.id.tv_cancel);
        tvIncrease = mRootView.findViewById(R.id.tv_increase);
        mRecyclerView = mRootView.findViewById(R.id.rcv);

        // Inflated without a parent because the adapter owns the empty view and shows it when the
        // list has no rows.
        emptyView = mLayoutInflater.inflate(R.layout.layout_chat_msg_no_data, null);
        ivNoData = emptyView.findViewById(R.id.iv_no_data);
        tvNoData = emptyView.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无快捷回复内容");

        mAdapter = new RevertDialogAdapter();
        mAdapter.setEmptyView(emptyView);
        // All rows are loaded at once, so any load-more request is simply marked complete.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mAdapter.loadMoreComplete();
            }
        }, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener the click is ignored and the dialog stays open.
                if (mSelectListener == null) {
                    return;
                }
                Revert revert = (Revert) adapter.getItem(position);
                mSelectListener.onSelectClick(revert);
                closeDialog();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);

        ivSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is not reloaded here; it reloads when REFRESH_REVERT_LIST reaches
                // onEvent.
                mContext.startActivity(new Intent(mContext, RevertEditActivity.class));
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        tvIncrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps mDialog and its view intact so show can bring them back after the add
                // form closes; mDialog must already exist, which showDialog ensures.
                mDialog.hide();
                new RevertAddDialog(mContext).showDialog(new RevertAddDialog.InputListener() {
                    @Override
                    public void onCancelClick() {
                        mDialog.show();
                    }

                    @Override
                    public void onSureClick(String text) {
                        // This dialog is shown again first, then the new text is saved and the
                        // list reloads.
                        mDialog.show();
                        addData(text);
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread so the adapter can be updated directly; event codes other than
     * REFRESH_REVERT_LIST are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusContent content) {
        if (content == null) {
            return;
        }
        switch (content.getEventCode()) {
            case ChatEvent.REFRESH_REVERT_LIST:
                refreshData();
                break;
        }
    }

    /**
     * The list is loaded before the dialog is built, so the rows are in place when it first
     * appears.
     */
    public void showDialog(SelectListener listener) {
        mSelectListener = listener;
        refreshData();
        initDialog();
        mDialog.show();
    }

    private void refreshData() {
        // Reads every stored reply with no filter, ordered by the id column.
        mRevertList = DBManager.getRevertDao().queryByColumnsMap(null, "id", false);
        if (mRevertList == null || mRevertList.size() == 0) {
            mRevertList = new ArrayList<Revert>();
        }
        mAdapter.replaceData(mRevertList);
        mAdapter.loadMoreComplete();
        // Passing true hides the load-more footer, so no end-of-list marker appears below the
        // rows.
        mAdapter.loadMoreEnd(true);
    }

    private void addData(String text) {
        // Only content and time are filled before saving; the stored row then comes back through
        // refreshData along with all the others.
        Revert revert = new Revert();
        revert.content = text;
        revert.time = System.currentTimeMillis();
        DBManager.getRevertDao().saveOrUpdate(revert);
        refreshData();
    }

    private void initDialog() {
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(this, false)
                .contentColorRes(com.app.library.R.color.color_text_light)
                .backgroundColorRes(android.R.color.white)
                .theme(Theme.LIGHT)
                .build();
        // Cancelling, for example with the back key, runs closeDialog, so the event bus is
        // unregistered on that path as well.
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
            }
        });
    }

    private void closeDialog() {
        // Dismisses only when shown, but unregisters on every call, so after the first close this
        // view no longer receives refresh events.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        EventBusHelper.unregister(this);
    }


    public class RevertDialogAdapter extends BaseQuickAdapter<Revert, BaseViewHolder> {
        public RevertDialogAdapter() {
            super(R.layout.item_revert_dialog);
        }

        @Override
        protected void convert(BaseViewHolder helper, Revert item) {
            // Binds each row's content text to the view with id iv_content.
            helper.setText(R.id.iv_content, item.content);
        }
    }

    public interface SelectListener {
        /**
         * Receives the tapped row; the dialog closes right after this call.
         */
        void onSelectClick(Revert revert);
    }
}
