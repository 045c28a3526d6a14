package com.welbelor.activity.login.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.utils.common.WelbelorUtils;

/**
 * 短信验证码接收: on an incoming SMS from the app's SMS numbers (CommonData.smsIDNew and
 * smsIDOld) it takes the 4-digit code, or else the 6-digit one, out of the text and hands it to
 * the listener. Other broadcasts and other senders are ignored.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	private MessageListener mMessageListener;

	public SMSBroadcastReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!SMS_RECEIVED_ACTION.equals(intent.getAction()) || mMessageListener == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		Object[] pdus = (Object[]) bundle.get("pdus");
		if (pdus == null) {
			return;
		}
		String format = bundle.getString("format");
		String sender = null;
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, format);
			if (sms == null) {
				continue;
			}
			sender = sms.getOriginatingAddress();
			body.append(sms.getMessageBody());
		}
		if (sender == null
				|| !(sender.endsWith(CommonData.smsIDNew) || sender.endsWith(CommonData.smsIDOld))) {
			return;
		}
		String code = WelbelorUtils.patternCode4(body.toString());
		if (TextUtils.isEmpty(code)) {
			code = WelbelorUtils.patternCode6(body.toString());
		}
		if (!TextUtils.isEmpty(code)) {
			mMessageListener.onReceived(code);
		}
	}

	public interface MessageListener {
		void onReceived(String message);
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}
}
