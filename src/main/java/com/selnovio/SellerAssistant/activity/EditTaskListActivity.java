/*
 * Runs one unfinished task's lane list from loading to execution. Subclasses supply the request,
 * rows, save body, QR code dialog and done page through abstract hooks. open passes the task id
 * and the list-row fields as extras; beforeInitUI reads the id, and initUI builds the adapter,
 * retry row and swipe refresh. initData starts the first getTaskInfo, whose LoadCallback empties
 * the list before the subclass fills it. Both run buttons go through checkExcuted, then
 * saveCounts, then runTask, while the edit button calls saveCounts with run mode 0, which saves
 * without running.
 */
package com.selnovio.SellerAssistant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.BaseActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.RetryItem;
import com.selnovio.SellerAssistant.widget.MultiSwipeRefreshLayout;
import com.selnovio.business.scan.enums.TaskTypeEnum;
import com.selnovio.business.scan.view.TaskVerifyActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 执行上货 / 执行清理的共同流程：一个未完成任务的货道清单。可修改每个货道的数量，
 * 然后用二维码（售货机扫手机）或扫码 / 数字验证码（手机扫售货机）执行任务。
 * 子类给出各自的请求、行、二维码对话框和提示文字。
 */
public abstract class EditTaskListActivity<A extends FlexibleAdapter> extends BaseActivity {
    /**
     * Extra keys shared by open and the subclasses' beforeInitUI; open always puts all six.
     */
    protected static final String EXTRAS_TASK_ID = "extras_task_id";
    protected static final String EXTRAS_TASK_PUBLISHTIME = "extras_task_publishtime";
    protected static final String EXTRAS_TASK_HOSNAME = "extras_task_hosname";
    protected static final String EXTRAS_TASK_MACINEADDRESS = "extras_task_macineaddress";
    protected static final String EXTRAS_TASK_GOODSTYPECOUNT = "extras_task_goodstypecount";
    protected static final String EXTRAS_TASK_MACINESERIALNUMBER = "extras_task_macineserialnumber";

    /**
     * Run modes for saveCounts and runTask. The 0 passed by the edit button matches neither, so
     * nothing runs after that save.
     */
    private static final int RUN_BY_QR_CODE = 1;
    private static final int RUN_BY_SCAN = 2;

    /**
     * Per-subclass settings fixed by the constructor. mIsExecutedUrl is a prefix that checkExcuted
     * completes by appending mTaskId.
     */
    private final String mTitle;
    private final TaskTypeEnum mTaskType;
    private final String mNotLoadedMessage;
    private final String mExecutedMessage;
    private final String mIsExecutedUrl;
    private final String mSaveUrl;

    private MultiSwipeRefreshLayout mSwipe;
    private AppCompatTextView mTvEdit;
    /**
     * Created in initUI by createAdapter, so every hook that touches it depends on initUI having
     * run.
     */
    protected A mAdapter;
    /**
     * One instance is reused for every failed load; a click on it removes it and reloads.
     */
    protected RetryItem mRetryItem;

    protected String mTaskId;
    /** Set by the subclass once the task's rows have loaded, so that it can be run. */
    protected boolean mLoaded;

    protected EditTaskListActivity(String title, TaskTypeEnum taskType, String notLoadedMessage,
                                   String executedMessage, String isExecutedUrl, String saveUrl) {
        mTitle = title;
        mTaskType = taskType;
        mNotLoadedMessage = notLoadedMessage;
        mExecutedMessage = executedMessage;
        mIsExecutedUrl = isExecutedUrl;
        mSaveUrl = saveUrl;
    }

    protected static void open(Context context, Class<? extends EditTaskListActivity> activity, String id,
                               String publishTime, String hosName, String macineAddress, int goodsTypeCount,
                               String macineSerialNumber) {
        Intent intent = new Intent(context, activity);
        Bundle extras = new Bundle();
        extras.putString(EXTRAS_TASK_ID, id);
        extras.putString(EXTRAS_TASK_PUBLISHTIME, publishTime);
        extras.putString(EXTRAS_TASK_HOSNAME, hosName);
        extras.putString(EXTRAS_TASK_MACINEADDRESS, macineAddress);
        // goodsTypeCount is the only int extra, and subclasses read it back with getInt.
        extras.putInt(EXTRAS_TASK_GOODSTYPECOUNT, goodsTypeCount);
        extras.putString(EXTRAS_TASK_MACINESERIALNUMBER, macineSerialNumber);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    protected abstract A createAdapter();

    /** Loads the task into the list; the reply goes to a {@link LoadCallback}. */
    protected abstract void getTaskInfo();

    /** Whether a failed load adds the retry row: here, when the list is empty. */
    protected boolean needsRetry() {
        // Default for subclasses that don't override it: the retry row is added only when the list
        // holds no items.
        return mAdapter.getCurrentItems().isEmpty();
    }

    protected abstract boolean isEdit();

    protected abstract void setEdit(boolean edit);

    /** The adapter's set of edited rows. */
    protected abstract Set<?> getEditedBeans();

    /** The save request's body; null, after a message, when it can't be built. */
    protected abstract String getSaveJson();

    protected abstract void showQrCodeDialog();

    protected abstract Object getDoneEvent();

    /** Opens the executed task's page. */
    protected abstract void openDone();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_task_list;
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        // Only the id is read here; subclasses read the other extras after calling this.
        mTaskId = bundle.getString(EXTRAS_TASK_ID);
    }

    @Override
    protected void initUI() {
        setTitle(mTitle);
        mSwipe = findView(R.id.swipe);
        RecyclerView recycler = findView(R.id.recycler);
        mSwipe.setSwipeableChildren(R.id.recycler);
        RvHelper.setColorSchemeResources(mSwipe);
        mAdapter = createAdapter();
        AdapterUtils.setDefault(mAdapter);
        RvHelper.setLinearLayoutManager(recycler, mAdapter);

        mRetryItem = new RetryItem();
        // The retry row is removed by its current position before reloading, and the spinner is
        // shown as a pull would show it.
        mRetryItem.setOnClickListener(v -> {
            mSwipe.setRefreshing(true);
            mAdapter.removeItem(mAdapter.getGlobalPositionOf(mRetryItem));
            getTaskInfo();
        });
        // A pull reloads the same way; it is disabled while editing.
        mSwipe.setOnRefreshListener(this::getTaskInfo);

        mTvEdit = findView(R.id.tv_task_edit);
        addClick(R.id.tv_task_edit);
        addClick(R.id.tv_task_qr_code);
        addClick(R.id.tv_task_scan);
    }

    @Override
    protected void initData() {
        super.initData();
        // setRefreshing(true) only shows the spinner without calling the refresh listener, so the
        // first load is started directly.
        mSwipe.setRefreshing(true);
        getTaskInfo();
    }

    @Override
    protected void onClick(int id, View view) {
        // The edit button toggles. Outside edit mode it enters edit mode; inside it saves, and
        // edit mode closes only when nothing was edited or the save succeeds.
        if (id == R.id.tv_task_edit) {
            if (isEdit()) {
                // 保存修改
                saveCounts(0);
            } else {
                setEdit(true);
                mTvEdit.setText("保存修改");
                mAdapter.notifyDataSetChanged();
                // Refreshing would reload the counts under the user's hands.
                mSwipe.setEnabled(false);
            }
        } else if (id == R.id.tv_task_qr_code) {
            // Both run buttons first ask the server whether the task already ran.
            checkExcuted(RUN_BY_QR_CODE);
        } else if (id == R.id.tv_task_scan) {
            checkExcuted(RUN_BY_SCAN);
        }
    }

    /**
     * Reply to the load request: the list is emptied, then onLoaded puts the header and rows back.
     * T is the reply's whole type, e.g. LzyResponse&lt;Foo&gt;, so that JsonCallback can read it.
     */
    protected abstract class LoadCallback<T> extends JsonCallback<T> {
        /**
         * Called with the reply body after the rows, headers and edited set are emptied, so it
         * must add the header and rows itself.
         */
        protected abstract void onLoaded(T body);

        @Override
        public void onSuccess(Response<T> response) {
            mAdapter.clear();
            // The header is put back by onLoaded, once, whatever clear() kept.
            mAdapter.removeAllScrollableHeaders();
            // The edits belong to rows that were just removed, so the edited set is emptied with
            // them and unsaved counts are lost on a reload.
            getEditedBeans().clear();
            onLoaded(response.body());
        }

        @Override
        public void onError(Response<T> response) {
            super.onError(response);
            mActivity.showMessage(response.getException().getMessage());
            // needsRetry decides whether mRetryItem is added; rows already shown stay on failure.
            if (needsRetry()) {
                mAdapter.addItem(mRetryItem);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after success and failure alike, so a spinner started by initData, a pull or
            // the retry row always stops.
            mSwipe.setRefreshing(false);
        }
    }

    /**
     * 保存修改过的数量，然后按 runMode 执行；runMode 为 0 时只保存。
     */
    private void saveCounts(final int runMode) {
        // With nothing edited, no request is made: edit mode closes and the run goes ahead at
        // once. For example, the QR button with no changed counts opens the dialog right after the
        // executed check.
        if (getEditedBeans().isEmpty()) {
            closeEdit();
            runTask(runMode);
            return;
        }
        String body = getSaveJson();
        // A null body means the subclass has already shown a message; edit mode stays open.
        if (body == null) {
            return;
        }
        showLoadingDialog("请稍后...");
        OkGo.<LzyResponse<Object>>post(mSaveUrl)
                .tag(mClassName)
                .upJson(body)
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The edited set is cleared and edit mode closed only after the server
                        // accepts the save. On failure both stay, so the user can press again.
                        getEditedBeans().clear();
                        closeEdit();
                        mActivity.showMessage("修改成功");
                        runTask(runMode);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Does nothing outside edit mode; saveCounts calls it on both paths that go on to runTask.
     */
    private void closeEdit() {
        if (isEdit()) {
            setEdit(false);
            mTvEdit.setText("修改数量");
            mAdapter.notifyDataSetChanged();
            mSwipe.setEnabled(true);
        }
    }

    /**
     * 执行前先问任务是否已执行：已执行则转到完成页。
     */
    private void checkExcuted(final int runMode) {
        // mLoaded is set only by a subclass's onLoaded, so until a load succeeds both run buttons
        // stop at this message.
        if (!mLoaded) {
            mActivity.showMessage(mNotLoadedMessage);
            return;
        }
        OkGo.<LzyResponse<Boolean>>post(mIsExecutedUrl + mTaskId)
                .tag(mClassName)
                .execute(new JsonCallback<LzyResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Boolean>> response) {
                        // Only an explicit true counts as executed; false or a null result goes on
                        // to save and run.
                        if (Boolean.TRUE.equals(response.body().result)) {
                            mActivity.showMessage(mExecutedMessage);
                            // The event from getDoneEvent is posted on the default EventBus before
                            // the done page opens and this screen finishes.
                            EventBus.getDefault().post(getDoneEvent());
                            openDone();
                            finish();
                        } else {
                            // Unsaved edits go to the server first, so the machine runs the new counts.
                            saveCounts(runMode);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Boolean>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }
                });
    }

    private void runTask(int runMode) {
        if (runMode == RUN_BY_QR_CODE) {
            showQrCodeDialog();
        } else if (runMode == RUN_BY_SCAN) {
            // Started for a result under TaskVerifyActivity.KEY_REQUEST_CODE, which
            // onActivityResult checks; the task type code tells that screen what kind of task it
            // verifies.
            TaskVerifyActivity.open(mActivity, mTaskType.getCode(), mTaskId, TaskVerifyActivity.KEY_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TaskVerifyActivity returns OK once the machine reports the task done (it posted the event).
        if (requestCode == TaskVerifyActivity.KEY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Any other request code or result code leaves the list open.
            openDone();
            finish();
        }
    }
}
