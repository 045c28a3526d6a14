/*
 * Counts offline-message requests and starts the HTTP fetch of offline messages once enough have
 * built up. Each call to sendOfflineMessageRequest appends its status to a list. When
 * XmppManager.doLogin and mIsComeLogin are both set and the list holds five entries, both flags
 * are cleared, messages are requested, the list is reset, MsgLoadTask starts if isMsgRes is set,
 * and dataLoad is broadcast. Without mIsComeLogin, three entries are enough and no broadcast is
 * sent.
 */
package com.welbelor.manager.message;

import android.content.Context;
import android.content.Intent;

import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.http.common.HttpGetServerInfo;
import com.welbelor.http.common.HttpResListenImp;
import com.welbelor.manager.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线消息请求控制
 */
public class OfflineMsgManager {

	public static boolean isMsgRes = false;

	/**
	 * Only the number of entries matters to the thresholds; duplicates count, so five calls with
	 * the same status reach five.
	 */
	private static List<Integer> set = new ArrayList<Integer>();

	/**
	 * 发送离线消息
	 * 
	 * @param context
	 */
	public static void sendOfflineMessage(Context context) {
		DBServiceChat.sendChatOffline(context);
	}

	/**
	 * 离线消息请求
	 */
	public static void sendOfflineMessageRequest(int status) {
		set.add(status);
		// For example, with doLogin and mIsComeLogin true the fifth call fires, and with
		// mIsComeLogin false the third does; with doLogin false but mIsComeLogin true neither
		// branch runs and the list keeps growing.
		if (XmppManager.doLogin
				&& set.size() >= 5
				&& XmppManager.mIsComeLogin) {
			XmppManager.doLogin = false;
			XmppManager.mIsComeLogin = false;
			System.out.println("data-s 请求离线5");
			HttpGetServerInfo.mOpen = true;
			HttpGetServerInfo.getInstance(XmppManager.getmContext(), new HttpResListenImp()).RecvMsgInfo();
			clearOffineRequestSet();
			initMsg();
			sendLoadOk();
		} else if (!XmppManager.mIsComeLogin) {
			System.out.println("data-s 请求离线3");
			System.out.println("data-s " + set.size() + set);
			if(XmppManager.mIsComeLogin){
				HttpGetServerInfo.mOpen = true;
				HttpGetServerInfo.getInstance(XmppManager.getmContext(), new HttpResListenImp()).RecvMsgInfo();
			}
			if(set.size() >= 3){
				HttpGetServerInfo.mOpen = true;
				HttpGetServerInfo.getInstance(XmppManager.getmContext(), new HttpResListenImp()).RecvMsgInfo();
				clearOffineRequestSet();
				initMsg();
			}
		}

	}

	/**
	 * 离线初始化IM类
	 */
	private static void initMsg() {
		// isMsgRes works as a one-shot gate: clearing it before starting the thread means
		// MsgLoadTask starts once each time the flag is set true.
		if (isMsgRes) {
			isMsgRes = false;
			new Thread(new MsgLoadTask()).start();
		}
	}

	/**
	 * 清空set
	 */
	public static void clearOffineRequestSet() {
		if (set != null) {
			set.clear();
		}
	}

	/**
	 * 登录 显示消息 加载完成
	 */
	private static void sendLoadOk() {
		Intent intent = new Intent(BroadcastConfig.dataLoad);
		XmppManager.getmContext().sendBroadcast(intent);
	}

}
