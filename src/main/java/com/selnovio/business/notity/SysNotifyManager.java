/*
 * Routes each incoming system notification, by its type code, to a handler that saves or deletes
 * it, posts it on the event bus and raises a status-bar notification. parseSysMsg is the entry
 * point. Text messages are saved to the notify table. Task messages go to SharedPreferences under
 * a per-member key, and end-task messages also reach the registered TaskCallBack. Sales records go
 * to their own table. Order status changes are saved as text before a notification with an
 * order-specific Intent is sent. One lazily created instance holds the DAOs, the preference store
 * and the application Context.
 */
package com.selnovio.business.notity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.library.utils.SPUtil;
import com.selnovio.business.common.order.enums.OrderTypeEnum;
import com.selnovio.business.notity.callBack.TaskCallBack;
import com.selnovio.business.notity.entity.Task;
import com.selnovio.business.notity.entity.TaskEnd;
import com.selnovio.business.notity.entity.TaskText;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.selnovio.business.scan.enums.TaskTypeEnum;
import com.netease.library.enums.SysMsgType;
import com.netease.library.notify.NotifyEmitter;
import com.netease.library.utils.JsonUtil;
import com.galrator.library.DBManager;
import com.galrator.library.model.login.LoginManager;
import com.galrator.library.model.notify.SysNotify;
import com.galrator.library.model.notify.SysNotifyDao;
import com.galrator.library.model.sales.SalesRecord;
import com.galrator.library.model.sales.SalesRecordDao;

/***
 * ================================================================
 * Description:通知管理对象
 * ================================================================
 */
public class SysNotifyManager {

    private static final String SP_NAME = "SysNotifyManager";

    private static final String KEY_SYS_TASK = "sysTask";

    /**
     * The field is volatile so that the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile SysNotifyManager mInstance;
    private SPUtil mSPUtil;
    private SysNotifyDao mSysNotifyDao;//通知
    private SalesRecordDao mSalesRecordDao;//销售记录
    private TaskCallBack mTaskCallBack;//任务通知

    private Context mContext;

    /**
     * Task keys read the member id on each save or query, so they follow whichever account is
     * currently logged in.
     */
    private SysNotifyManager(Context cxt) {
        // Only the application Context is kept, so the singleton holds no reference to the
        // component that first created it.
        mContext = cxt.getApplicationContext();
        mSPUtil = new SPUtil(cxt, SP_NAME);
        mSysNotifyDao = DBManager.getSysNotifyDao();
        mSalesRecordDao = DBManager.getSalesRecordDao();
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each building one. A Context passed on any later call is
     * ignored.
     */
    public static SysNotifyManager getInstance(Context cxt) {
        if (null == mInstance) {
            synchronized (SysNotifyManager.class) {
                if (null == mInstance) {
                    mInstance = new SysNotifyManager(cxt);
                }
            }
        }
        return mInstance;
    }

    /**
     * Only one callback is held, so a later call replaces the earlier one, and passing null stops
     * end-task callbacks.
     */
    public void observeTaskCallBack(TaskCallBack mTaskCallBack) {
        this.mTaskCallBack = mTaskCallBack;
    }

    /**
     * 通知是文字信息
     *
     * @param sysNotify 通知消息
     */
    private void sendAboutTextNotify(SysNotify sysNotify) {
        try {
            // The raw content is JSON and is replaced by its inner content field before saving. If
            // parsing, saving or emitting fails, the catch posts the notify as it then stands,
            // without saving it and without raising a status-bar entry.
            TaskText taskText = JsonUtil.fromJson(sysNotify.content, TaskText.class);
            sysNotify.content = taskText.content;
            //保存到数据库
            mSysNotifyDao.saveOrUpdate(sysNotify);
            //发送到首页
            EventBusEmitter.sendSysNotifyAboutText(sysNotify.clone());
            //发送到通知栏
            Intent mIntent = new Intent();
            // The Intent is set only after the clone has been posted to the home screen. It makes
            // the status-bar entry open the main-screen action.
            mIntent.setAction(ACTION_MAIN);
            sysNotify.intent = mIntent;
            NotifyEmitter.getInstance().sendSysNotifyMsg(sysNotify);
        } catch (Exception e) {
            //解析失败时原样发送
            EventBusEmitter.sendSysNotifyAboutText(sysNotify);
        }
    }

    /**
     * 任务-->开始
     */
    private void sendTaskNotify(SysNotify sysNotify) {
        // Task notices are not kept in the notify table: the row with this id is removed, and the
        // task JSON is stored in preferences under the current member's key. Only after that is
        // the content swapped for fixed status-bar text.
        mSysNotifyDao.deleteById(sysNotify.id);
        //保存任务
        saveTask(sysNotify.content);
        EventBusEmitter.sendSysNotifyAboutTask(JsonUtil.fromJson(sysNotify.content, Task.class));

        Intent mIntent = new Intent();
        mIntent.setAction(ACTION_MAIN);
        sysNotify.intent = mIntent;
        sysNotify.content = "收到一条任务提醒消息";
        NotifyEmitter.getInstance().sendSysNotifyMsg(sysNotify);
    }

    /**
     * 任务-->结束
     */
    private void sendEndTaskNotify(SysNotify sysNotify) {

        // End-task notices are also removed from the notify table. The parsed TaskEnd goes both to
        // the event bus and to any registered TaskCallBack before the content is overwritten.
        mSysNotifyDao.deleteById(sysNotify.id);

        //发送任务通知
        TaskEnd taskEnd = JsonUtil.fromJson(sysNotify.content, TaskEnd.class);
        EventBusEmitter.sendSysNotifyAboutTaskEnd(taskEnd);
        //发送任务回调通知
        sendTaskCallBack(taskEnd);

        Intent mIntent = new Intent();
        mIntent.setAction(ACTION_MAIN);
        sysNotify.intent = mIntent;
        sysNotify.content = "收到一条任务结束消息";
        NotifyEmitter.getInstance().sendSysNotifyMsg(sysNotify);

    }

    /**
     * 销售记录
     */
    private void sendSalesRecordNotify(SysNotify sysNotify) {
        // The sales record parsed from the content is saved to its own table, and the notify row
        // with this id is removed.
        mSysNotifyDao.deleteById(sysNotify.id);
        //保存销售记录
        SalesRecord mSalesRecord = JsonUtil.fromJson(sysNotify.content, SalesRecord.class);
        mSalesRecordDao.save(mSalesRecord);
        //发送通知通知首页
        EventBusEmitter.sendSysNotifyAboutSaleRecordCount(sysNotify.clone());
        //通知
        Intent mIntent = new Intent();
        mIntent.setAction(ACTION_MAIN);
        sysNotify.intent = mIntent;
        sysNotify.content = "销售记录有新消息";
        NotifyEmitter.getInstance().sendSysNotifyMsg(sysNotify);
    }

    /**
     * 订单状态发送变化
     * <p>
     * 取消,完成付款,已经修改过订单
     */
    private void sendOrderStatusNotify(SysNotify sysNotify) {
        // Parsing happens first, so malformed content fails here before anything is saved, and
        // parseSysMsg's catch then sends it down the text path.
        SalesRecord mSalesRecord = JsonUtil.fromJson(sysNotify.content, SalesRecord.class);
        //先以文字消息保存,保存后恢复原类型
        int type = sysNotify.type;
        //已付款或已修改时记录订单号
        sysNotify.other = (SysMsgType.ORDER_ALREADY_PAY.code == sysNotify.type ||
                SysMsgType.ORDER_ALREADY_MODIFY.code == sysNotify.type) ?
                mSalesRecord.orderId : null;
        // The row is saved as a TEXT notify holding the record's content. Its original type is
        // then put back so the branches below still see pay, modify or cancel; a cancel notice,
        // for example, is stored with other set to null.
        sysNotify.type = SysMsgType.TEXT.code;
        sysNotify.content = mSalesRecord.content;
        //保存更新
        mSysNotifyDao.saveOrUpdate(sysNotify);
        sysNotify.type = type;

        //发送通知消息
        EventBusEmitter.sendSysNotifyAboutText(sysNotify.clone());

        // A pay notice opens new-order details with the order id. A modify notice opens
        // modified-order details only for COURIER or PHARMACY orders, and otherwise the main
        // screen with a message naming the order type. Any other type reaching here opens the main
        // screen; coming from parseSysMsg, that can only be cancel.
        if (SysMsgType.ORDER_ALREADY_PAY.code == sysNotify.type) {
            Intent mIntent = new Intent();
            mIntent.setAction(ACTION_ORDER_DETAILS_NEW_ORDER);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_ORDER_ID, mSalesRecord.orderId);
            mIntent.putExtras(bundle);
            sysNotify.intent = mIntent;
            sysNotify.content = "有1张已付款的订单，请及时查看并准备好商品";
        } else if (SysMsgType.ORDER_ALREADY_MODIFY.code == sysNotify.type) {
            if (OrderTypeEnum.COURIER == OrderTypeEnum.getStatusEnum(mSalesRecord.orderType)) {
                Intent mIntent = new Intent();
                mIntent.setAction(ACTION_ORDER_DETAILS_MODIFY_ORDER);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_ORDER_ID, mSalesRecord.orderId);
                mIntent.putExtras(bundle);
                sysNotify.intent = mIntent;
                sysNotify.content = "有1张订单已被修改，请注意";
            } else if (OrderTypeEnum.PHARMACY == OrderTypeEnum.getStatusEnum(mSalesRecord.orderType)) {
                Intent mIntent = new Intent();
                mIntent.setAction(ACTION_ORDER_DETAILS_MODIFY_ORDER);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_ORDER_ID, mSalesRecord.orderId);
                mIntent.putExtras(bundle);
                sysNotify.intent = mIntent;
                sysNotify.content = "有1张订单已被修改，请注意";
            } else {
                Intent mIntent = new Intent();
                mIntent.setAction(ACTION_MAIN);
                sysNotify.intent = mIntent;
                sysNotify.content = "收到一条" + OrderTypeEnum.getStr(mSalesRecord.orderType) + "消息";
            }
        } else {
            Intent mIntent = new Intent();
            mIntent.setAction(ACTION_MAIN);
            sysNotify.intent = mIntent;
            sysNotify.content = "有1张订单已被取消，请注意";
        }
        NotifyEmitter.getInstance().sendSysNotifyMsg(sysNotify);
    }


    private void sendTaskCallBack(TaskEnd taskEnd) {
        if (null != mTaskCallBack) {
            mTaskCallBack.callBack(taskEnd);
        }
    }


    private void saveTask(String taskVal) {
        mSPUtil.putString(taskKey(), taskVal);
    }


    public String queryTask() {
        return mSPUtil.getString(taskKey());
    }

    private String taskKey() {
        // The key is the fixed prefix followed by the member id, so a member id of 42 gives
        // sysTask42.
        return KEY_SYS_TASK + LoginManager.getInstance().getMemberId(mContext);
    }

    /**
     * Zeroes one counter of the stored task and writes the task back only when that counter was
     * above zero. An empty stored value, or a counter already at zero, leaves storage untouched.
     * For example, PUSH with GoodsPlanCount 3 stores the task with GoodsPlanCount 0 and the other
     * counts unchanged.
     */
    public void cleanTaskWithType(TaskTypeEnum taskTypeEnum) {
        String taskVal = queryTask();
        if (!TextUtils.isEmpty(taskVal)) {
            Task mTask = JsonUtil.fromJson(taskVal, Task.class);
            if (taskTypeEnum == TaskTypeEnum.PUSH && mTask.GoodsPlanCount > 0) {
                mTask.GoodsPlanCount = 0;
                saveTask(JsonUtil.toJson(mTask));
            } else if (taskTypeEnum == TaskTypeEnum.CLEAN && mTask.CleanGoodsCount > 0) {
                mTask.CleanGoodsCount = 0;
                saveTask(JsonUtil.toJson(mTask));
            } else if (taskTypeEnum == TaskTypeEnum.MANAGER && mTask.ReturnCount > 0) {
                mTask.ReturnCount = 0;
                saveTask(JsonUtil.toJson(mTask));
            }
        }
    }

    public void cleanTask() {
        // An empty string is stored rather than the key being removed; the TextUtils.isEmpty check
        // in cleanTaskWithType treats that as no task.
        saveTask("");
    }


    private static final String ACTION_MAIN = "com.app.intent.action.main";//跳转到主页面
    private static final String ACTION_ORDER_DETAILS_NEW_ORDER = "com.app.intent.action.notify.new.order"; // 新订单提醒（已付款的单）
    private static final String ACTION_ORDER_DETAILS_MODIFY_ORDER = "com.app.intent.action.notify.sys.msg"; // 订单被修改提醒

    private static final String KEY_ORDER_ID = "orderId";

    /**
     * 解析系统消息
     *
     * @return 返回对象管理器
     */
    public SysNotifyManager parseSysMsg(SysNotify sysNotify) {
        // Any exception from a handler is caught and the notify is sent again through the text
        // path. A type matching no branch is ignored. The singleton is returned so that calls can
        // be chained.
        try {
            //如果是普通的通知信息
            if (sysNotify.type == SysMsgType.TEXT.code) {
                sendAboutTextNotify(sysNotify);
                //如果是任务推送
            } else if (sysNotify.type == SysMsgType.TASK.code) {
                sendTaskNotify(sysNotify);
                //如果是任务完成
            } else if (sysNotify.type == SysMsgType.END_TASK_GOODS.code ||
                    sysNotify.type == SysMsgType.END_TASK_CLEAN.code) {
                sendEndTaskNotify(sysNotify);
                //如果是销售记录发生变化
            } else if (sysNotify.type == SysMsgType.SALES_RECORD.code) {
                sendSalesRecordNotify(sysNotify);
                //如果是单类状态发生变化
            } else if (sysNotify.type == SysMsgType.ORDER_ALREADY_CANCEL.code ||
                    sysNotify.type == SysMsgType.ORDER_ALREADY_PAY.code ||
                    sysNotify.type == SysMsgType.ORDER_ALREADY_MODIFY.code) {
                sendOrderStatusNotify(sysNotify);
            }
        } catch (Exception e) {
            //处理失败时按文字消息处理
            sendAboutTextNotify(sysNotify);
        }
        return mInstance;
    }

    public SysNotifyDao getSysNotifyDao() {
        return mSysNotifyDao;
    }

    public SalesRecordDao getSalesRecordDao() {
        return mSalesRecordDao;
    }
}
