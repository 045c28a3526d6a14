/*
 * Listens for system messages and, when one has type clearAnswer, deletes the locally stored QR
 * data through DBServiceUser.DeleteQR. Messages without a system element, or with any other type,
 * cause no change, and exceptions are printed.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class ScanClearDbListener {
	
	public static PacketListener ScanclearListener = new PacketListener() {
		public void processPacket(Packet packet) {

			try {
				Message message = (Message) packet;
				XmppMessageModel xmppModel = new XmppMessageModel(message);
				 //获取消息时间
		        String msgTime = MsgTimeUtils.getMsgTime(message);
                xmppModel.setCreateDate(msgTime);
				xmppMsgAction(message, xmppModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
    /**
	 * xmpp消息处理
	 */
	private static void xmppMsgAction(Message message,XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				
				// 系统消息类型
				String type = Syschat.getType();
				// The match is exact and case-sensitive; only the literal clearAnswer triggers the
				// delete.
				if ("clearAnswer".equals(type)) {
	                System.out.println("data-清空二维码");
	                DBServiceUser.DeleteQR(XmppManager.getmContext());
	               
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
