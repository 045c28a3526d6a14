package com.welbelor.utils.common;

import android.content.Context;
import android.content.Intent;

import com.welbelor.server.CoreService;

/**
 * 服务启动.
 */
public class CommonUtils {

	/** 开始服务: starts CoreService, which keeps the XMPP connection alive. */
	public static void startService(Context context) {
		context.startService(new Intent(context, CoreService.class));
	}
}
