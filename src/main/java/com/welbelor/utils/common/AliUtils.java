/*
 * Reports one custom analytics event through Alibaba's MAN service to its default tracker, with
 * the click id as the event name.
 */
package com.welbelor.utils.common;

import android.content.Context;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANService;

import java.util.Map;

public class AliUtils
{
	public AliUtils()
	{

	}
	
	//阿里数据统计
	public static void aliEvent(Context context,String clickId,String api,String type,String title)
	{
		MANService manService = AlibabaSDK.getService(MANService.class);
		MANHitBuilders.MANCustomHitBuilder customHitBuilder = new MANHitBuilders.MANCustomHitBuilder(clickId);
		// The api string becomes the event page, while type and title are attached as the
		// properties "type" and "title".
		customHitBuilder.setEventPage(api);
		customHitBuilder.setProperty("type", type);
		customHitBuilder.setProperty("title", title);
		Map<String, String> trackerMap = customHitBuilder.build();
		manService.getMANAnalytics().getDefaultTracker().send(trackerMap);
	}
	
}
