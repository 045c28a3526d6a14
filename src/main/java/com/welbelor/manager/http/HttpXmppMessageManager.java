package com.welbelor.manager.http;

import android.content.Context;

import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.manager.xmpp.XmppManager;

/**
 * Reloads what a system notice says has changed on the server, by handing on to the managers
 * that load it at login. Called on worker threads by the listens/*Runnable classes.
 */
public class HttpXmppMessageManager {

	/** 群组列表: reloads my group chats (muc/mygroup). */
	public static void getGroupListChatNumber() {
		HttpGroupManager.getMyGroupList(WelbelorApplication.welbelorQueue,
				XmppManager.getmContext());
	}

	/** 班级信息: a class was created; reloads my classes and circles (sns/mysns). */
	public static void getClassMessage(String classID, String time, Context context) {
		HttpSnsManager.getMySNSGroupList(WelbelorApplication.welbelorQueue, context);
	}

	/** 添加儿童: reloads my children's data. */
	public static void getAddChildMsg(String studentID) {
		try {
			HttpUserInfoManager.getChildInfo(WelbelorApplication.welbelorQueue,
					XmppManager.getmContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 公众号菜单: reloads my public accounts, whose rows carry their menus (gz/sublist). */
	public static void getPubAccountMenu(String value) {
		HttpPublicManager.getPublicNumberList(WelbelorApplication.welbelorQueue,
				XmppManager.getmContext());
	}

	/** 公众号信息: reloads my public accounts (gz/sublist). */
	public static void getPubAccountList(String value) {
		HttpPublicManager.getPublicNumberList(WelbelorApplication.welbelorQueue,
				XmppManager.getmContext());
	}
}
