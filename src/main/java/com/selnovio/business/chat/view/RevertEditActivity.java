/*
 * Lists the saved quick-reply texts from the local database and lets the user delete them one at a
 * time. Each delete removes the row by id, reloads the whole list from the database and marks the
 * screen as changed. When the screen pauses after a change, it emits a notification so other chat
 * screens can reload their quick replies. The activity registers itself with ActUtil on create and
 * unregisters on destroy.
 */
package com.selnovio.business.chat.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.library.utils.ActUtil;
import com.app.library.widget.statusbar.ImmersionBar;
import com.app.library.widget.titlebar.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.business.R;
import com.selnovio.business.chat.notify.ChatNotifyEmitter;
import com.galrator.library.DBManager;
import com.galrator.library.model.revert.Revert;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 快捷回复设置页
 */
public class RevertEditActivity extends AppCompatActivity {

    RevertEditAdapter mAdapter;
    RecyclerView mRecyclerView;
    View emptyView;
    ImageView ivNoData;
    TextView tvNoData;
    /**
     * Latest rows read by refreshData; it is replaced by an empty list when the query finds
     * nothing.
     */
    List<Revert> mRevertList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActUtil.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revert_edit);
        initImmersionBar();
        initViews();
        refreshData();
    }

    ImmersionBar mImmersionBar;
    /**
     * Gives the status bar the chat title colour with dark icons and fits the content below it.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.chat_title_bg);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    TitleBar mTitleBar;

    /**
     * Set by any deletion and never cleared, so every pause after the first deletion sends the
     * refresh notification again.
     */
    boolean isChange;
    private void initViews(){
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setCenterTitleColor(getResources().getColor(R.color.chat_title_text));
        mTitleBar.setCenterTitle("设置快捷回复");
        initToolBar(mTitleBar, true, null);

        mRecyclerView = findViewById(R.id.rcv);

        //空数据布局
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_chat_msg_no_data, null);
        ivNoData = emptyView.findViewById(R.id.iv_no_data);
        tvNoData = emptyView.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无快捷回复内容");

        mAdapter = new RevertEditAdapter();
        mAdapter.setEmptyView(emptyView);
        // There is no further page to load, so any load-more request is closed straight away.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mAdapter.loadMoreComplete();
            }
        }, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        refreshData();
    }

    /**
     * Uses the TitleBar as the action bar, hides the default title text and, when back is true,
     * makes the navigation icon behave like the back key.
     */
    public void initToolBar(Toolbar toolBar, boolean back, final String title) {
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle(title);
        if (back) {
            toolBar.setNavigationIcon(R.drawable.vector_action_back);
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Reloads every quick reply from the database, ordered by the id column, and replaces the
     * adapter data. loadMoreEnd(true) marks the list as complete and hides the end-of-list footer.
     */
    private void refreshData(){
        mRevertList = DBManager.getRevertDao().queryByColumnsMap(null, "id", false);
        if (mRevertList == null || mRevertList.size() == 0){
            mRevertList = new ArrayList<>();
        }
        mAdapter.replaceData(mRevertList);
        mAdapter.loadMoreComplete();
        mAdapter.loadMoreEnd(true);
    }

    /**
     * Deletes first and then reloads, so the list shows what is actually left in the table.
     */
    private void deleteData(int id){
        DBManager.getRevertDao().deleteById(id);
        refreshData();
        isChange = true;
    }

    /**
     * Tells other screens to reload quick replies only when something was deleted here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isChange) {
            ChatNotifyEmitter.refreshRevertList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActUtil.getInstance().removeActivity(this);
    }

    /**
     * Binds each quick reply's text and gives its delete icon a click handler that removes that
     * reply by its id.
     */
    private class RevertEditAdapter extends BaseQuickAdapter<Revert,  BaseViewHolder> {

        public RevertEditAdapter() {
            super(R.layout.item_revert_edit);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Revert item) {
            helper.setText(R.id.iv_content, item.content);

            ImageView ivDelete = helper.getView(R.id.iv_delete);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteData(item.id);
                }
            });
        }
    }
}
