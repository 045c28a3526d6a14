/*
 * Handles the system message announcing that the user joined a community. processPacket stamps an
 * XmppMessageModel with the server time, and xmppMsgAction acts only on the type "joinSns". That
 * path files the message as a single chat from the sender and saves the community relation and its
 * "s"-prefixed group entry. It then broadcasts, reloads community data on a background thread and
 * sets the MainActivity new-message flag.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.activity.main.MainActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.manager.http.HttpSnsManager;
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

public class SystemJoinSnsListener {

	
	public static PacketListener joinSnsListener = new PacketListener() {
		public void processPacket(Packet packet) {

			try {
				Message message = (Message) packet;

				XmppMessageModel xmppModel = new XmppMessageModel(message);

				// 设置时间(服务器返回时间)
				String msgTime = MsgTimeUtils.getMsgTime(message);
				xmppModel.setCreateDate(msgTime);

				// 写消息
				xmppMsgAction(message, xmppModel);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};


	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {

		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			// 是系统消息
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("joinSns".equals(type)) {
					String value = Syschat.getValue();

					xmppModel.setmPid(message.getPacketID());
					// Takes the sender id before "@" and uses it for both ends of the single chat,
					// so the conversation is keyed by the sender.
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
					int role = jsObject.optInt("role");
					String snsID = jsObject.optString("snsID");
					// optString gives "" for a missing "snsID", so the relation and group are
					// saved only when StringUtils.isNotNull accepts the id. For example, snsID "7"
					// with role 2 saves that relation and the group "s7"; a missing role is saved
					// as 0.
					if (StringUtils.isNotNull(snsID)) {
						DBServiceSns
								.saveSNSGroupRelation(
										XmppManager.getmContext(),
										snsID, role);

						String groupID = "s" + snsID;
						DBServiceGroup.saveXS_Group_List(
								XmppManager.getmContext(), groupID, 1);
					}

					Intent i = new Intent();
					// Reuses the class-join broadcast action, so receivers registered for
					// IConfig.BROADCAST_JOINCLASS also react to community joins.
					i.setAction(IConfig.BROADCAST_JOINCLASS);

					XmppManager.getmContext().sendBroadcast(i);
					
					// HttpSnsManager.initSns runs off the listener thread, and its exceptions are
					// printed inside that thread.
					new Thread(new Runnable() {
						public void run() {
							try {
								HttpSnsManager.initSns(XmppManager.getmContext(), WelbelorApplication.welbelorQueue);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();

					// 消息提示
					MainActivity.isNewMsg = true;
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	
	
}

}
