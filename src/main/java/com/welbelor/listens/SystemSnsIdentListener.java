/*
 * Handles a system message of type "snsIdent" whose value is a JSON object. After the listener
 * stamps the model with the message time, xmppMsgAction reads maxMembers and snsID from that
 * object. It passes them, together with 1 and true, to DBServiceClass.updataClassOrSnsAddV, with
 * XmppManager's context.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

public class SystemSnsIdentListener {
	//小版聊认证
	public static PacketListener snsIdentListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
				Message message = (Message) packet;
				XmppMessageModel xmppModel = new XmppMessageModel(message);
				String msgTime = MsgTimeUtils.getMsgTime(message); // 获取xmpp时间
				xmppModel.setCreateDate(msgTime);
				xmppMsgAction(message, xmppModel);// 开始处理消息
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("snsIdent".equals(type)) {
					String values = Syschat.getValue();
					// Malformed JSON throws here and is caught below, so no update is made.
					// Missing keys do not throw, because optInt and optString return defaults.
					JSONObject resultJson = new JSONObject(values);
					DBServiceClass.updataClassOrSnsAddV(XmppManager.getmContext(), resultJson.optInt("maxMembers"), resultJson.optString("snsID"), 1, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
