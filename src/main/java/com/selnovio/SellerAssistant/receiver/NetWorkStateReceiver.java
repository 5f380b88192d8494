/*
 * Turns connectivity-change broadcasts into internet status events on the app's event bus. Below
 * API 21 it asks ConnectivityManager for the Wi-Fi and mobile networks. From API 21 it reads the
 * NetworkInfo carried in the broadcast. In both paths the active-network check isConnected gates
 * the disconnect event, so a drop on one network while another is usable sends nothing.
 */
package com.selnovio.SellerAssistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.selnovio.business.notity.event.EventBusConst;
import com.selnovio.business.notity.event.EventBusEmitter;

public class NetWorkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action that reaches this receiver is ignored.
		if(!ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
			return;

		// Below API 21 the Wi-Fi and mobile networks are queried one by one. Any live connection
		// sends INTERNET_CONNECTED.
		if(Build.VERSION.SDK_INT < 21){
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mMobile = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean wifiConnected = mWifi != null && mWifi.isConnected();
			boolean mobileConnected = mMobile != null && mMobile.isConnected();

			if(wifiConnected && mobileConnected){
				EventBusEmitter.sendInternetStatus(EventBusConst.INTERNET_CONNECTED);
			} else if(wifiConnected && !mobileConnected){
				EventBusEmitter.sendInternetStatus(EventBusConst.INTERNET_CONNECTED);
			} else if(!wifiConnected && mobileConnected){
				//此时为手机网络连接
				EventBusEmitter.sendInternetStatus(EventBusConst.INTERNET_CONNECTED);
			} else {
				// INTERNET_DISCONNECTED is sent only after the active network check also fails.
				if(!isConnected(context)){
					EventBusEmitter.sendInternetStatus(EventBusConst.INTERNET_DISCONNECTED);
				}
			}
		} else {
			// A missing extra means no event is sent for this broadcast.
			NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if(info!=null){
				if(NetworkInfo.State.CONNECTED==info.getState()&&info.isAvailable()){
					// A connected network of any other type, for example Ethernet, sends no event.
					if(info.getType()==ConnectivityManager.TYPE_WIFI||info.getType()==ConnectivityManager.TYPE_MOBILE){
						EventBusEmitter.sendInternetStatus(EventBusConst.INTERNET_CONNECTED);
					}
				}else{
					//设备未联网
					if(!isConnected(context)){
						EventBusEmitter.sendInternetStatus(EventBusConst.INTERNET_DISCONNECTED);
					}
				}
			}
		}
	}

	/**
	 * 判断网络连接是否已开
	 */
	public boolean isConnected(Context mContext) {
		if (mContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// This uses isAvailable rather than isConnected, so an active network that is
				// available but not yet connected suppresses INTERNET_DISCONNECTED.
				return mNetworkInfo.isAvailable();
			}
		}
		// A null context counts as no network.
		return false;
	}

}
