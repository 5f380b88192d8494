/*
 * Base for chat screens that adds three helpers to the toolbar base: a two-second guard against
 * repeated actions, one loading dialog tracked by a flag, and a 30-second countdown that toasts
 * network warnings while a request runs. onDestroy hides the keyboard and closes both the dialog
 * and the countdown, so a subclass that overrides it must call super. showRequestMessage stops any
 * earlier countdown before starting a new one, and closeRequestMessage is its matching stop.
 */
package com.selnovio.business.chat.view;

import com.app.library.utils.CountTimeUtils;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.NetworkUtil;
import com.app.library.utils.StringUtil;
import com.app.library.utils.ToastUtil;
import com.app.library.widget.dialog.MProgressDialog;

public class BaseChatMsgActivity extends BaseToolBar {

    /**
     * Static, so one two-second window is shared by every instance of this activity and its
     * subclasses.
     */
    private static long mLastTime;
    CountTimeUtils mCountTimeUtils;

    private MProgressDialog progressDialog;
    private boolean isDialogLoading;//状态是否为加载中

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyBoardUtil.hideSoftInput(this);
        closeLoadingDialog();
        closeRequestMessage();
    }

    /**
     * 判断是否快速操作，true为快速操作
     */
    protected static boolean isContinuous() {
        long nowTime = System.currentTimeMillis();
        long testTime = nowTime - mLastTime;
        // A call within 2000 ms returns true without updating mLastTime, so the window counts from
        // the last accepted action, not from the latest tap. A difference of zero or less counts
        // as not continuous.
        if (0 < testTime && testTime < 2000) {
            return true;
        }
        mLastTime = nowTime;
        return false;
    }

    public void showMessage(Object message) {
        ToastUtil.init(true);
        ToastUtil.showShortToastSafe(this, message.toString());
    }

    /**
     * open loading dialog
     */
    public void showLoadingDialog(String waitMessage) {
        // Only one dialog exists at a time; a second call while it is open is ignored, even when
        // it passes a different message.
        if (isDialogLoading) {//dialog已加载
            return;
        }

        //加锁
        synchronized (this) {
            //double check
            if (isDialogLoading) {
                return;
            }
            progressDialog = new MProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(true);
            if (StringUtil.isEmpty(waitMessage)) {
                progressDialog.showNoText();
            } else {
                progressDialog.show(waitMessage);
            }
            isDialogLoading = true;
        }
    }

    /**
     * close loading dialog
     */
    public void closeLoadingDialog() {
        if (progressDialog == null) {
            return;
        }
        // Dismiss runs only while the flag is set, so repeated calls, including the one from
        // onDestroy, do nothing.
        if (isDialogLoading) {
            progressDialog.dismiss();
            isDialogLoading = false;
        }
    }

    /**
     * 请求30S定时
     */
    public void showRequestMessage() {
        closeRequestMessage();
        mCountTimeUtils = new CountTimeUtils(30);
        mCountTimeUtils.start(new CountTimeUtils.CallBack() {
            @Override
            public void onProgress(long time) {
                // Only ticks that are multiples of 3 and below 20 are checked. When connected,
                // only 15 and 3 show a toast. When disconnected, every such tick (18, 15, 12 and
                // so on) shows the unavailable message.
                if (time % 3 == 0 && time < 20) {
                    if (NetworkUtil.isConnected(BaseChatMsgActivity.this)) {
                        if (time == 15) {
                            showMessage("信号过弱或断网，请检查您的网络设置");
                        } else if (time == 3) {
                            showMessage("当前网络不可用，请检查您的信号或网络设置");
                        }
                    } else {
                        showMessage("当前网络不可用，请检查您的信号或网络设置");
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 关闭30秒定时的Toast提示
     */
    public void closeRequestMessage() {
        if (mCountTimeUtils != null) {
            mCountTimeUtils.stop();
            // Setting this to null makes a later close do nothing and lets showRequestMessage
            // start a new countdown.
            mCountTimeUtils = null;
        }
    }

}
