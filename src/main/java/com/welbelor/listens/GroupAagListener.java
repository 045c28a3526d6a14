/*
 * Turns group system notices of type groupDisabled or groupGag into group chat entries the user
 * can see. The listener casts each packet to Message, wraps it in an XmppMessageModel, stamps its
 * time and passes both to xmppMsgAction. xmppMsgAction fills in the sender id, room, packet ID,
 * layout -2 and a fixed notice text, then hands the pair to ChatManager.msgChat as a groupChat
 * message. Any exception is printed and that packet goes no further.
 */
package com.welbelor.listens;

import android.content.Context;

import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.chat.IdWorker;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class GroupAagListener {
	public static PacketListener chatGroupAgaListener = new PacketListener() {
		@Override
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
		}
	};

	/**
	 * xmpp消息处理
	 */
	private static void xmppMsgAction(Message message,XmppMessageModel xmppMsgModel) {
		try {
			// Packets without a system element, or with any other system type, pass through this
			// method with no effect.
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				// 系统消息类型
				String type = Syschat.getType();
				if ("groupDisabled".equals(type) || "groupGag".equals(type)) {
					// A value that is not numeric throws here, and the outer catch drops the
					// notice.
					int value = Integer.valueOf(Syschat.getValue());
					Context context = XmppManager.getmContext();
					// Keeps only the digits that follow the last non-digit, so "room@conf/1024"
					// gives "1024"; if no non-digit is followed by digits, the address stays
					// unchanged.
					String uid = message.getFrom().replaceAll(
							".*[^\\d](?=(\\d+))", "");
					String messageid = message.getPacketID();
					// If the packet has no ID, a generated ID is written back onto the packet, so
					// the model and the message carry the same ID into ChatManager.
					if (null != messageid) {
						xmppMsgModel.setmPid(messageid);
					} else {
						IdWorker worker = new IdWorker(2L);
						xmppMsgModel.setmPid(worker.nextId() + "");
						message.setPacketID(xmppMsgModel.getmPid());
					}
					String msgTime = MsgTimeUtils.getMsgTime(message);
	                xmppMsgModel.setCreateDate(msgTime);
					xmppMsgModel.setmFrom(uid);
					// The room is the local part before "@", so "room@conf/1024" gives "room".
					xmppMsgModel.setmTo(message.getFrom().split("@")[0]);
					xmppMsgModel
							.setMessageLayout(-2);
					String content  = "";
					// Only value 1 produces text, chosen by type; any other value leaves the body
					// empty.
					if (value == 1) {
						if("groupGag".equals(type)){
							content= "你已被群主禁言";
						}else{
							content= "此群已经禁止发言";
						}
					}
					xmppMsgModel.setmBody(content);
					// The body is set on the message as well as on the model, so both objects
					// passed to msgChat hold the same notice text.
					message.setBody(content);
					xmppMsgModel.setChatType("groupChat");
					ChatManager.msgChat(context, message,
							xmppMsgModel,"groupChat");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
