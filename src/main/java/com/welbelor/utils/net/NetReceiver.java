package com.welbelor.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbelor.commonConfig.IConfig;

/**
 * 网络变化监听: on a connectivity change it sends IConfig.NET_STATUS, on which the message tab
 * shows or hides its "no connection" bar.
 */
public class NetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			context.sendBroadcast(new Intent(IConfig.NET_STATUS));
		}
	}
}
