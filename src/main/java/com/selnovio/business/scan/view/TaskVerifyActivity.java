/*
 * Task version of the verify-code screen for one plan, identified by type and id: a
 * pull-to-refresh fetches the task code, and a scanned QR value is sent for verification. A
 * successful verify does not close the screen. The screen closes when SysNotifyManager reports a
 * task end whose PlanId matches; it then posts a push or clear event on EventBus and returns the
 * plan id to the caller. onRefresh and onScanListener share the parameter and view model that
 * initData builds.
 */
package com.selnovio.business.scan.view;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.library.utils.NetworkUtil;
import com.selnovio.business.R;
import com.selnovio.business.common.http.bean.HttpResult;
import com.selnovio.business.notity.SysNotifyManager;
import com.selnovio.business.notity.callBack.TaskCallBack;
import com.selnovio.business.notity.entity.TaskEnd;
import com.selnovio.business.notity.event.task.ClearTaskEvent;
import com.selnovio.business.notity.event.task.PushTaskEvent;
import com.selnovio.business.scan.enums.TaskTypeEnum;
import com.selnovio.business.scan.model.VerifyCodeViewModel;
import com.selnovio.business.scan.model.entity.CodeEntity;
import com.selnovio.business.scan.model.parameter.TaskCodeParameter;
import com.galrator.library.model.login.LoginManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

public class TaskVerifyActivity extends VerifyCodeActivity {

    public static final String KEY_PLAN_TYPE = "key_plan_type";
    public static final String KEY_PLAN_ID = "key_plan_id";
    public static final int KEY_REQUEST_CODE = 1001;

    /**
     * Launches for a result; the returned intent carries KEY_PLAN_ID once the matching task ends.
     */
    public static void open(Activity activity, int planType, String planId, int requestCode) {
        Intent intent = new Intent(activity, TaskVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PLAN_TYPE, planType);
        bundle.putString(KEY_PLAN_ID, planId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void beforeInitUI(Bundle bundle) {
        // Missing extras give plan type 0 and a null plan id.
        mPlanType = bundle.getInt(KEY_PLAN_TYPE);
        mPlanId = bundle.getString(KEY_PLAN_ID);
    }

    protected TaskCodeParameter mParameter;
    protected VerifyCodeViewModel mViewModel;
    public String mPlanId;
    public int mPlanType;

    @Override
    protected void initData() {
        super.initData();
        setTitle("验证码");

        // The task-end callback is registered before the parameter and view model exist, because
        // it reads only mPlanId and mPlanType, which are set in beforeInitUI.
        observeReceiveMessage();

        String memberId = LoginManager.getInstance().getMemberId(mActivity);
        // The plan type and id are copied into the parameter here, so later changes to the fields
        // do not reach the requests.
        mParameter = new TaskCodeParameter(mActivity, memberId, mPlanType, mPlanId);

        mViewModel = ViewModelProviders.of(this).get(VerifyCodeViewModel.class);
        // Same handling as the login screen: the refresh is always finished, and the code is shown
        // only on success.
        mViewModel.responseCode().observe(this, new Observer<CodeEntity>() {
            @Override
            public void onChanged(CodeEntity entity) {
                if (entity == null) {
                    return;
                }

                switch (entity.httpStatus) {
                    case ON_START:
                        break;
                    case ON_FINISH:
                        if (entity.isSuccess) {
                            mRefreshLayout.finishRefresh(true);
                            mGroupCode.setVisibility(View.VISIBLE);
                            mTvVerifyCode.setText(entity.code);
                        } else {
                            mRefreshLayout.finishRefresh(false);
                            mActivity.showMessage(entity.errMsg);
                        }
                        break;
                }
            }
        });

        // A loading dialog opens on start only when the device is connected, and it is closed on
        // every finish whether or not it was opened; failures then open the result page without
        // the continue button.
        mViewModel.responseVerify().observe(this, new Observer<HttpResult>() {
            @Override
            public void onChanged(HttpResult result) {
                if (result == null) {
                    return;
                }

                switch (result.httpStatus) {
                    case ON_START:
                        if (NetworkUtil.isConnected(mActivity)) {
                            mActivity.showLoadingDialog("请稍后...");
                        }
                        break;
                    case ON_FINISH: {
                        mActivity.closeLoadingDialog();
                        if (!result.isSuccess) {
                            ScanResultActivity.openActivity(mActivity, "扫描失败",
                                    R.mipmap.comm_scan_result_warn, "错误提示", result.errMsg, false);
                        }
                    }

                    break;
                }
            }
        });
    }

    @Override
    protected boolean validation(String message) {
        // Any non-empty scanned text is accepted, and the verify request decides whether it is
        // correct.
        return !TextUtils.isEmpty(message);
    }

    @Override
    public void onScanListener(String code) {
        // The scanned code is stored on the shared parameter just before the request, so each
        // verify sends the latest scan.
        mParameter.code = code;
        mViewModel.requestTaskVerify(mParameter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mViewModel.requestTaskCode(mParameter);
    }

    private void observeReceiveMessage() {
        SysNotifyManager.getInstance(mActivity.getApplication()).observeTaskCallBack(new TaskCallBack() {
            @Override
            public void callBack(TaskEnd taskEnd) {

                // The event posting and the finish are moved onto the UI thread with
                // runOnUiThread, because they act on the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Notifications for other plans are ignored; for example, with mPlanId
                        // "A", a TaskEnd whose PlanId is "B" does nothing.
                        if (mPlanId.equals(taskEnd.PlanId)) {

                            // A plan type that matches neither PUSH nor CLEAN posts no event, but
                            // the screen still finishes with the plan id.
                            if (mPlanType == TaskTypeEnum.PUSH.getCode()) {
                                EventBus.getDefault().post(new PushTaskEvent(mPlanId));
                            } else if (mPlanType == TaskTypeEnum.CLEAN.getCode()) {
                                EventBus.getDefault().post(new ClearTaskEvent(mPlanId));
                            }

                            Intent intent = new Intent();
                            intent.putExtra(KEY_PLAN_ID, taskEnd.PlanId);
                            mActivity.finishResult(intent);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onClick(int id, View view) {
        if (id == R.id.lay_scan) {
            // The scanner prompt is chosen by plan type; for any other type the scan button opens
            // nothing.
            if (mPlanType == TaskTypeEnum.PUSH.getCode()) {
                goToQrCodeScanActivity();
            } else if (mPlanType == TaskTypeEnum.CLEAN.getCode()) {
                goToClearQrCodeScanActivity();
            }
        }
    }
}
