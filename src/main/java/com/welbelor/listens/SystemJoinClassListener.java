/*
 * Handles the server's system message that announces joining a class. The static listener wraps
 * each incoming XMPP Message in an XmppMessageModel stamped with the server time, and
 * xmppMsgAction acts only when the system part's type is "joinClass". On that path it files the
 * message as a single chat from the sender and saves the class relation and its group entry from
 * the JSON value. It then refreshes user info on a background thread, sets the MainActivity
 * new-message flag and broadcasts IConfig.BROADCAST_JOINCLASS. Exceptions are printed and
 * swallowed, so a bad packet only stops its own handling.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.activity.main.MainActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.manager.http.HttpUserInfoManager;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.StringUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

/**
 * 加入班级的系统消息监听
 */
public class SystemJoinClassListener {

	public static PacketListener joinClassListener = new PacketListener() {
		public void processPacket(Packet packet) {
			try {
				// The cast assumes the listener is registered only for Message packets; any other
				// packet throws ClassCastException, which the catch below prints.
				Message message = (Message) packet;
				XmppMessageModel xmppModel = new XmppMessageModel(message);

				// 设置时间(服务器返回时间)
				String msgTime = MsgTimeUtils.getMsgTime(message);
				xmppModel.setCreateDate(msgTime);
				// 写消息
				xmppMsgAction(message, xmppModel);

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	};

	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {

		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			// 是系统消息
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("joinClass".equals(type)) {
					String value = Syschat.getValue();
					xmppModel.setmPid(message.getPacketID());
					// The sender id is the part of the from address before "@", e.g.
					// "1001@host/res" gives "1001"; it is used as both from and to, so the chat is
					// filed under the sender.
					String mFromUid = message.getFrom().split("@")[0];
					xmppModel.setmFrom(mFromUid);
					xmppModel.setmTo(mFromUid);
					
					UserInfo user = WelbelorCache.getCacheUserInfo(XmppManager.getmContext(), mFromUid, 0);
					
					xmppModel.setUserName(user.getName());
					xmppModel.setFaceUrl(user.getAvatar());
					xmppModel.setChatType("singleChat");

					ChatManager.msgChat(XmppManager.getmContext(), message,
							xmppModel, "singleChat");

					JSONObject jsObject = new JSONObject(value);
					// optInt yields 0 when "role" is absent or not numeric, which takes the else
					// branch below.
					int role = jsObject.optInt("role");
					String classID = jsObject.optString("classID");
					if (StringUtils.isNotNull(classID)) {
						DBServiceClass.saveClassRelation(
								XmppManager.getmContext(), classID,
								role, false, false);
						// Role 1 stores the group id "cs" plus the class id, and any other role
						// stores "cp" plus it; e.g. classID "42" gives "cs42" for role 1 and
						// "cp42" otherwise.
						if (role == 1) {
							String groupID = "cs"
									+ classID;
							DBServiceGroup.saveXS_Group_List(
									XmppManager.getmContext(), groupID, 1);
						} else {
							String groupID = "cp"
									+ classID;
							DBServiceGroup.saveXS_Group_List(
									XmppManager.getmContext(), groupID, 1);
						}
					}

					new Thread(new Runnable() {
						public void run() {
							try {
								HttpUserInfoManager.initUserInfo(
										XmppManager.getmContext(),
										WelbelorApplication.welbelorQueue);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					// 消息提示
					MainActivity.isNewMsg = true;

					Intent i = new Intent();
					i.setAction(IConfig.BROADCAST_JOINCLASS);

					XmppManager.getmContext().sendBroadcast(i);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
