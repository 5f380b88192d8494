/*
 * Shows a QR code for the plan id passed to newInstance and closes itself once that plan's task is
 * reported finished. onActivityCreated reads the id and starts the QR request. Success hands the
 * result to GlideUtilPlus, while a failure or empty body shows a retry button. A notification
 * observer and IsExcutedCleanGoodsPlan both switch the view to the finished state and post a
 * ClearTaskEvent. Any WHAT_CLEANUPGOODSQRCODER message posted to mHandler ends in dismiss().
 * onPause opens the detail screen when the finished state is showing, and onDestroyView cancels
 * tagged requests and pending messages.
 */
package com.selnovio.SellerAssistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.glide.GlideUtilPlus;
import com.app.library.utils.ToastUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.activity.ClearTaskDetailActivity;
import com.selnovio.business.notity.SysNotifyManager;
import com.selnovio.business.notity.event.task.ClearTaskEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import org.greenrobot.eventbus.EventBus;

public class ClearTaskQrCodeDialog extends DialogFragment implements Handler.Callback {

    /**
     * Bundle key written by newInstance and read back in onActivityCreated.
     */
    private static final String ARGUMENTS_PLANID = "arguments_planid";

    /**
     * The only message code used with mHandler. handleMessage dismisses the dialog whenever one is
     * delivered.
     */
    private static final int WHAT_CLEANUPGOODSQRCODER = 100;

    private View root_view;
    private AppCompatImageView mIvQrCode;
    private LinearLayout mLlTaskFinish;
    private Handler mHandler;
    private String mPlanId;
    private String mMacineId;
    private ProgressBar mProgressBar;
    private AppCompatButton mBtnRetry;

    /**
     * The plan id goes into the arguments bundle rather than a field, so it is still available
     * when the framework recreates the fragment.
     */
    public static ClearTaskQrCodeDialog newInstance(String planId) {
        ClearTaskQrCodeDialog fragment = new ClearTaskQrCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_PLANID, planId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.dialog_clear_task_qrcode, container, false);
        mIvQrCode = root_view.findViewById(R.id.iv_qr_code);
        mLlTaskFinish = root_view.findViewById(R.id.ll_task_finish);
        mProgressBar = root_view.findViewById(R.id.progress_bar);
        mBtnRetry = root_view.findViewById(R.id.btn_retry);
        // Tapping anywhere on the root pops the host activity's back stack.
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the button for the progress bar and re-requests with the plan id
                // stored in onActivityCreated.
                mBtnRetry.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                getQRcode(mPlanId);
            }
        });
        // mHandler is bound to the looper of the thread running onCreateView and routes its
        // messages to handleMessage.
        mHandler = new Handler(this);
        // The observer is registered before mPlanId is assigned in onActivityCreated. Its callback
        // reads mPlanId only at the moment a task-end arrives.
        observeReceiveMessage();
        return root_view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the fragment to have been built through newInstance, since getArguments() is
        // read without a null check.
        mPlanId = getArguments().getString(ARGUMENTS_PLANID);
        getQRcode(mPlanId);
    }

    public void getQRcode(String planId) {
        String str = "http://api.seller-service.example/api/services/app/qRCoderSpreadService/GetExecuteCleanUpGoodsQRCoder?executeId=";
        str = str + planId;
        // Tagging with this lets onDestroyView cancel the request through OkGo's cancelTag.
        PostRequest<LzyResponse<String>> postRequest = OkGo.<LzyResponse<String>>post(str)
                .tag(this);
        postRequest.execute(new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);
            }


            @Override
            public void onSuccess(Response<LzyResponse<String>> response) {
                // A response with no body is handled like a failure: the retry button comes back
                // and the spinner goes away.
                if (response.body() == null) {
                    mBtnRetry.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }
                mBtnRetry.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                GlideUtilPlus.display(mIvQrCode, response.body().result);
            }

            @Override
            public void onCacheSuccess(Response<LzyResponse<String>> response) {
                super.onCacheSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                // The exception message is shown as a long toast through the application context,
                // and retry is offered again.
                String msg = response.getException().getMessage();
                ToastUtil.showLongToastSafe(ClearTaskQrCodeDialog.this.getContext().getApplicationContext(), msg);
                mBtnRetry.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Asks whether the clean plan has been executed. If true, the finished state replaces the QR
     * code. If false or on error, a WHAT_CLEANUPGOODSQRCODER message is scheduled for 3000 ms
     * later, and handleMessage turns that into dismiss().
     */
    public void IsExcutedCleanGoodsPlan() {
        PostRequest<LzyResponse<Boolean>> postRequest = OkGo.<LzyResponse<Boolean>>post("http://api.seller-service.example/api/services/app/goodsPlan/IsExcutedCleanGoodsPlan?CleanPlanId=" + mPlanId)
                .tag(this);
        postRequest.execute(new JsonCallback<LzyResponse<Boolean>>() {
            @Override
            public void onStart(Request<LzyResponse<Boolean>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<LzyResponse<Boolean>> response) {
                if (response.body() == null) return;
                if (response.body().result) {
                    // Drops any pending message before switching to the finished state.
                    mHandler.removeMessages(WHAT_CLEANUPGOODSQRCODER);
                    mIvQrCode.setVisibility(View.GONE);
                    mLlTaskFinish.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new ClearTaskEvent(mPlanId));
                } else {
                    // The hasMessages check keeps at most one delayed message queued, so repeated
                    // false answers do not stack up dismiss calls.
                    if (!mHandler.hasMessages(WHAT_CLEANUPGOODSQRCODER)) {
                        mHandler.sendEmptyMessageDelayed(WHAT_CLEANUPGOODSQRCODER, 3000);
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<Boolean>> response) {
                super.onError(response);
                if (!mHandler.hasMessages(WHAT_CLEANUPGOODSQRCODER)) {
                    mHandler.sendEmptyMessageDelayed(WHAT_CLEANUPGOODSQRCODER, 3000);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while the finished layout is visible opens ClearTaskDetailActivity
        // for this plan and finishes the host activity.
        if (mLlTaskFinish.getVisibility() == View.VISIBLE) {
            ClearTaskDetailActivity.open(getActivity(), mPlanId);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling tagged requests and removing the pending message stops callbacks and
        // handleMessage from acting after the view is gone.
        OkGo.getInstance().cancelTag(this);
        mHandler.removeMessages(WHAT_CLEANUPGOODSQRCODER);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, and super.onCreateDialog
        // returns the dialog before the fragment's view is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message dismisses the dialog, whatever its what code. Returning false lets the
        // plain Handler's own handleMessage run, which does nothing here.
        dismiss();
        return false;
    }

    private void observeReceiveMessage() {
        // View changes are posted to the main looper so they run on the UI thread whichever thread
        // delivers the task callback.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        Context ctx = getActivity();
        SysNotifyManager.getInstance(ctx)
                .observeTaskCallBack(taskEnd -> {
                    // Task ended for this plan: show the finished state, then close shortly after
                    if (mPlanId.equals(taskEnd.PlanId)) {
                        uiHandler.post(() -> {
                            mIvQrCode.setVisibility(View.GONE);
                            mLlTaskFinish.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new ClearTaskEvent(mPlanId));
                            // The 1500 ms delay keeps the finished state on screen briefly before
                            // handleMessage dismisses the dialog.
                            mHandler.sendEmptyMessageDelayed(WHAT_CLEANUPGOODSQRCODER, 1500);
                        });
                    }
                });
    }

}
