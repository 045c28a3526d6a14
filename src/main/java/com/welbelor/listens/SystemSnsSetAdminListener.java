/*
 * Handles a system message of type "snsSetAdmin". The listener builds an XmppMessageModel stamped
 * with the message time. xmppMsgAction then writes role 3 for the group id in the payload and
 * clears the current user's new-admin status for that group. It also saves the body as a
 * group-chat notice and broadcasts the change with role "3". All work uses XmppManager's context,
 * and exceptions are printed and swallowed.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SystemSnsSetAdminListener {
	//小版聊设置管理员
	public static PacketListener snsSetAdminListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
				// A packet that is not a Message fails the cast, is caught below and is dropped.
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
				if ("snsSetAdmin".equals(type)) {
					String value = Syschat.getValue();
					// A non-numeric value makes Integer.valueOf throw, so the notice and the
					// broadcast never happen.
					DBServiceGroup.UpdateSNSGroupRole(XmppManager.getmContext(), Integer.valueOf(value),3);
					// Group keys are the value with an "s" prefix, for example "15" becomes "s15".
					DBServiceGroup.updateNewAdminStatusByGid(XmppManager.getmContext(), WelbelorUtils.getUid(XmppManager.getmContext()), "s"+value);//去掉提示
					xmppModel.setmPid(message.getPacketID());
					xmppModel.createTextModelForGroupNotice("s"+value, message.getBody(), WelbelorUtils.getUid(XmppManager.getmContext()));
					xmppModel.setChatType("groupChat");
					DBServiceChat.insertChatMsg(XmppManager.getmContext(), xmppModel, xmppModel.getChatType());
					// 发送广播
					Intent intent = new Intent();
					intent.putExtra("role", "3");
					intent.setAction(IConfig.BROADCAST_CLASS_CHANGE_ADMIN);
					XmppManager.getmContext().sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
