package com.welbelor.commonConfig.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 电话状态监听: notes an incoming or outgoing call in the log. ChatActivity creates one and
 * unregisters it when it leaves; the chat's own CallComeReceiver ends a recording on a call.
 */
public class PhoneStateBroadCastReceiver extends BroadcastReceiver {

	private static final String TAG = "PhoneState";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			Log.i(TAG, "outgoing call");
		} else {
			Log.i(TAG, "call state " + intent.getStringExtra(TelephonyManager.EXTRA_STATE));
		}
	}
}
