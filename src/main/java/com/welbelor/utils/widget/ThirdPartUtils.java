package com.welbelor.utils.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 第三方应用
 */
public class ThirdPartUtils {

	/**
	 * 系统短信: opens the system's SMS composer addressed to the number(s) given, the text
	 * filled in; the user sends it there.
	 */
	public static void sendMsg_System(Activity activity, String phone, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
		intent.putExtra("sms_body", text);
		activity.startActivity(intent);
	}
}
