package com.welbelor.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welbelor.activity.info.userInfo.UsersInfoActivity;

/**
 * 页面跳转.
 */
public class IntentUtils {

	/**
	 * 打开用户资料页 (UsersInfoActivity) for the account xuexinid; userName is shown until the
	 * profile loads, from names the screen it was opened from ("groupChat" or "").
	 */
	public static void startUserInfoAct(Context context, String xuexinid, String userName, String from) {
		Intent intent = new Intent(context, UsersInfoActivity.class);
		intent.putExtra("xuexinid", xuexinid);
		intent.putExtra("userName", userName);
		intent.putExtra("from", from);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
