/*
 * Queues system notifications onto one background thread and shows them there. A lazily created
 * singleton owns a started HandlerThread. sendSysNotifyMsg wraps a notice in a NotifyMsg using the
 * icon that init stored, then posts it. handleMessage then builds a NotifyManager on that thread.
 * init should run first, because the icon is read at send time and the application at handling
 * time.
 */
package com.netease.library.notify;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galrator.library.model.notify.SysNotify;

public class NotifyEmitter implements Handler.Callback {

    private Application mApplication;
    private int mSmallIcon;
    private volatile Handler mHandler;

    private NotifyEmitter(){

        HandlerThread handlerThread = new HandlerThread(NotifyEmitter.class.getSimpleName());
        handlerThread.start();

        mHandler = new Handler(handlerThread.getLooper(), this);
    }

    private static class Holder {
        /**
         * The holder defers construction, and with it the thread start, until the first
         * getInstance call.
         */
        private static final NotifyEmitter INSTANCE = new NotifyEmitter();
    }

    public static NotifyEmitter getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Objects of any other kind are dropped, yet the message still counts as handled.
        if (msg.obj instanceof NotifyMsg) {
            NotifyMsg m = (NotifyMsg) msg.obj;
            NotifyManager manager = new NotifyManager(mApplication,m.getNotifyId(),m.getSmallIcon(),m.getTitle(),m.getContent());
            // A notice that has an intent is shown through it; one without an intent uses the
            // plain path.
            if(m.getIntent()!=null){
                manager.notify(m.getIntent());
            }else {
                manager.notifyed();
            }
        }
        return true;
    }


    private void sendMsg(Object data) {
        Message msg = Message.obtain();
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    public void init(Application _application, int _smallIcon) {
        mApplication = _application;
        mSmallIcon = _smallIcon;
    }

    public synchronized void sendSysNotifyMsg(SysNotify _notify) {
        // Notices with isShowNotify false are ignored and never reach the thread.
        if(_notify.isShowNotify){
            sendMsg(new NotifyMsg(_notify.id, mSmallIcon, _notify.title, _notify.content, _notify.intent));
        }
    }
}
