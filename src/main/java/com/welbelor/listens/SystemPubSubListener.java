/*
 * Stores a public account pushed by the server as a "PubSub" system message. The listener stamps a
 * model with the server time, and xmppMsgAction parses the JSON value into a PublicNumberInfo and
 * inserts it through DBServicePublicNumber. Messages of other types, or without a system part, are
 * ignored.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServicePublicNumber;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.pubnum.PublicNumberInfo;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

/**
 * 公众号
 */
public class SystemPubSubListener {

	public static PacketListener pubSubListener = new PacketListener() {
		public void processPacket(Packet packet) {
			try {
				Message message = (Message) packet;
				XmppMessageModel xmppModel = new XmppMessageModel(message);

				// 设置时间(服务器返回时间)
				String msgTime = MsgTimeUtils.getMsgTime(message);
				xmppModel.setCreateDate(msgTime);
				xmppMsgAction(message, xmppModel);

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	};

	private static void xmppMsgAction(Message message,
			XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			// 是系统消息
			if (Syschat != null) {
				String type = Syschat.getType();
				if (("PubSub").equals(type)) {
					String value = Syschat.getValue();

					JSONObject jsObject = new JSONObject(value);

					PublicNumberInfo publicnminfo = new PublicNumberInfo();

					// The JSON keys map to differently named fields: "idenInfo" to authenticate,
					// "managerID" to admin, "teamID" to group, "publicID" to id, and "idenFlag" to
					// isauth.
					publicnminfo.setAuthenticate(jsObject.optString("idenInfo"));
					publicnminfo.setIntroduction(jsObject
							.optString("description"));
					publicnminfo.setAccountAdmin(jsObject
							.optString("managerID"));
					publicnminfo.setAccountAvatar(jsObject.optString("avatar"));
					publicnminfo.setAccountGroup(jsObject.optString("teamID"));
					publicnminfo.setAccountid(jsObject.optString("publicID"));
					publicnminfo.setAccountName(jsObject
							.optString("publicName"));
					// Integer.valueOf on optString throws NumberFormatException when "msgSetting"
					// or "idenFlag" is missing (optString gives "") or is not an integer, so
					// nothing is inserted. A value of "1" gives 1.
					publicnminfo.setAccountReceive(Integer.valueOf(jsObject
							.optString("msgSetting")));
					publicnminfo.setAccountType(jsObject.optString("type"));
					publicnminfo.setIsauth(Integer.valueOf(jsObject
							.optString("idenFlag")));
					publicnminfo.setMenu(jsObject.optString("menu"));

					DBServicePublicNumber.insertPublicNumber(
							XmppManager.getmContext(), publicnminfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
