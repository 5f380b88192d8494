/*
 * Shows a QR code for a plan and machine pair and waits until the server reports that the push
 * task is done. onActivityCreated reads both ids from the arguments and fetches the code image. A
 * failed fetch shows a retry button, which runs the same fetch again. Completion comes from the
 * SysNotifyManager observer, or from IsExcutedGoodsPlan when it is called. Either path swaps the
 * QR image for the finish layout, posts PushTaskEvent and schedules a message on mHandler;
 * handleMessage dismisses the dialog when it arrives. Once the finish layout is visible, pausing
 * opens the completion activity and finishes the host.
 */
package com.selnovio.SellerAssistant.dialog;

import android.app.Dialog;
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
import com.selnovio.SellerAssistant.activity.PushTaskDetailCompleteActivity;
import com.selnovio.business.notity.SysNotifyManager;
import com.selnovio.business.notity.event.task.PushTaskEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import org.greenrobot.eventbus.EventBus;

public class PushTaskQrCodeDialog extends DialogFragment implements Handler.Callback {
    private static final String ARGUMENTS_MACINEID = "arguments_macineid";
    private static final String ARGUMENTS_PLANID = "arguments_planid";
    /**
     * The only message code this class queues on mHandler. handleMessage dismisses on any message,
     * so removing messages of this code cancels a pending close.
     */
    private static final int WHAT_EXCUTEDGOODSPLAN = 100;
    private AppCompatButton mBtnRetry;
    private Handler mHandler;
    private AppCompatImageView mIvQrCode;
    private LinearLayout mLlTaskFinish;
    private String mMacineId;
    private String mPlanId;
    private ProgressBar mProgressBar;
    private View root_view;

    /**
     * Both ids go into the fragment arguments rather than fields, so onActivityCreated can read
     * them back even after the system recreates the fragment.
     */
    public static PushTaskQrCodeDialog newInstance(String planId,String machineId) {
        PushTaskQrCodeDialog fragment = new PushTaskQrCodeDialog();
        Bundle args = new Bundle();
        args.putString(ARGUMENTS_PLANID,planId);
        args.putString(ARGUMENTS_MACINEID,machineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.dialog_push_task_qrcode, container, false);
        mIvQrCode = root_view.findViewById(R.id.iv_qr_code);
        mLlTaskFinish = root_view.findViewById(R.id.ll_task_finish);
        mProgressBar = root_view.findViewById(com.selnovio.business.R.id.progress_bar);
        mBtnRetry = root_view.findViewById(R.id.btn_retry);
        // Any tap on the dialog body pops the host activity's back stack. The view's context is
        // not the activity, so the host activity is taken from the fragment.
        root_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // The retry button hides itself and shows the spinner before refetching. The getQRcode
        // callbacks then either hide both or show retry again.
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mBtnRetry.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                getQRcode(mPlanId, mMacineId);
            }
        });
        // Built here, before any request or notification can use it, and bound to the looper of
        // the thread running onCreateView.
        mHandler = new Handler(this);
        // The observer callback compares against mPlanId, which onActivityCreated sets after this
        // registration.
        observeReceiveMessage();
        return root_view;
    }

    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // The ids are read here, after onCreateView has bound all views, so the first fetch's
        // callbacks always find their views.
        mPlanId = getArguments().getString(ARGUMENTS_PLANID);
        mMacineId = getArguments().getString(ARGUMENTS_MACINEID);

        getQRcode(mPlanId,mMacineId);
    }

    public void getQRcode(String planId,String machineId) {
        // Both ids are appended as plain query parameters. The server's string result is then used
        // as the image source.
        String url = "http://api.sample-service.example/api/services/app/qRCoderSpreadService/GetStockUpPlanQRcoder?machineId="+machineId + "&planId="+planId;

        // Tagging the request with the fragment lets onDestroyView cancel it through cancelTag.
        OkGo.<LzyResponse<String>>post(url).tag(this).execute(new JsonCallback<LzyResponse<String>>() {
            public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                super.onStart(request);
            }

            public void onSuccess(Response<LzyResponse<String>> response) {
                // A null body counts as failure: the spinner is hidden and retry is shown.
                // Otherwise both are hidden and the result string is handed to GlideUtilPlus for
                // the QR view.
                if(response.body() == null){
                    mBtnRetry.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }else{
                    mBtnRetry.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    GlideUtilPlus.display(mIvQrCode,response.body().result);
                }
            }

            public void onCacheSuccess(Response<LzyResponse<String>> response) {
                super.onCacheSuccess(response);
            }

            public void onError(Response<LzyResponse<String>> response) {
                super.onError(response);
                // Toasts the exception message with the application context, then shows the same
                // retry state as for a null body.
                String msg = response.getException().getMessage();
                ToastUtil.showLongToastSafe(getContext().getApplicationContext(), msg);
                mBtnRetry.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }

            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * A true result cancels any queued close, shows the finish layout and posts PushTaskEvent. A
     * false result or an error queues the close message 3000 ms later unless one is already
     * waiting, so repeated calls never stack messages. A null body changes nothing.
     */
    public void IsExcutedGoodsPlan() {
        String url = "http://api.sample-service.example/api/services/app/goodsPlan/IsExcutedGoodsPlan?PlanId="+mPlanId;

        OkGo.<LzyResponse<Boolean>>post(url).tag(this).execute(new JsonCallback<LzyResponse<Boolean>>() {
            public void onStart(Request<LzyResponse<Boolean>, ? extends Request> request) {
                super.onStart(request);
            }

            public void onSuccess(Response<LzyResponse<Boolean>> response) {
                if(response.body() != null){
                    if(response.body().result){
                        //推货已完成
                        mHandler.removeMessages(WHAT_EXCUTEDGOODSPLAN);
                        mIvQrCode.setVisibility(View.GONE);
                        mLlTaskFinish.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new PushTaskEvent(mPlanId));
                    }else{
                        if(!mHandler.hasMessages(WHAT_EXCUTEDGOODSPLAN)) {
                            mHandler.sendEmptyMessageDelayed(WHAT_EXCUTEDGOODSPLAN, 3000);
                        }
                    }
                }
            }

            public void onError(Response<LzyResponse<Boolean>> response) {
                super.onError(response);

                if(!mHandler.hasMessages(WHAT_EXCUTEDGOODSPLAN)) {
                    mHandler.sendEmptyMessageDelayed(WHAT_EXCUTEDGOODSPLAN, 3000);
                }
            }

            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * The finish layout's visibility is the only record that the task finished.
     */
    public void onPause() {
        super.onPause();
        //如果消息任务完成了，跳转到推货已完成界面
        if(mLlTaskFinish.getVisibility() == View.VISIBLE){

            PushTaskDetailCompleteActivity.open(getActivity(),mPlanId);
            getActivity().finish();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Drops the tagged requests and the queued close together with the views they would touch.
        OkGo.getInstance().cancelTag(this);
        mHandler.removeMessages(WHAT_EXCUTEDGOODSPLAN);
    }

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title bar. It is requested here because a window feature has to be
        // set before the dialog's content is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Every message closes the dialog. Returning false lets Handler fall through to its own
     * handleMessage, which does nothing by default.
     */
    public boolean handleMessage(Message msg) {
        dismiss();
        return false;
    }

    /**
     * Only events whose PlanId equals mPlanId react. Matching events are reposted to a main-looper
     * handler so the view changes run on the UI thread. Unlike the poll path, this queues the
     * close after 1500 ms without checking for one already waiting.
     */
    private void observeReceiveMessage() {
        Handler handler = new Handler(Looper.getMainLooper());
        SysNotifyManager.getInstance(getActivity())
                .observeTaskCallBack(entity -> {
                    if(mPlanId.equals(entity.PlanId)) {
                        handler.post(() -> {
                            mIvQrCode.setVisibility(View.GONE);
                            mLlTaskFinish.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new PushTaskEvent(mPlanId));
                            mHandler.sendEmptyMessageDelayed(WHAT_EXCUTEDGOODSPLAN, 1500);
                        });
                    }
                });
    }
}
