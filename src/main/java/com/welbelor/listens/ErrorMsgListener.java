/*
 * Handles messages the model flags as errors. It stamps a time, from the message or else the
 * current epoch milliseconds, and writes send status 2 for the id in the Received element. It then
 * broadcasts SEND_MSG_STATUS_ERROR with that id, the sender's local uid and the time.
 */
package com.welbelor.listens;

import android.content.Context;
import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 错误信息监听
 * 
 * 
 */
public class ErrorMsgListener {

	/**
	 * 发送失败消息监听
	 */
	public static PacketListener errorMsgListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
				Message message = (Message) packet;
				XmppMessageModel xmppMsgModel = new XmppMessageModel(message);
				xmppMsgAction(message, xmppMsgModel);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private static void xmppMsgAction(Message message, XmppMessageModel xmppMsgModel) {
		// Messages that are not errors are ignored.
		if (xmppMsgModel.isError()) {
			// 设置消息发送时间
			String msgTime = MsgTimeUtils.getMsgTime(message);
			if (msgTime != null) {
				xmppMsgModel.setCreateDate(msgTime);
			} else {
				xmppMsgModel.setCreateDate(String.valueOf(System.currentTimeMillis()));
			}
			// 设置消息接收者乐信号
			String uid = message.getFrom().split("@")[0];

			// 更新消息表中消息发送状态
			Context context = XmppManager.getmContext();
			// A missing Received element throws here; the listener's catch prints it, and no
			// update or broadcast happens.
			Message.Received received = message.getMsgReceived();
			// 消息Id
			String msgid = received.getID();
			try {
				// A failed update is printed, and the broadcast below is still sent.
				DBServiceChat.updateSendStatus(context, msgid, xmppMsgModel.getCreateDate(), 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 发广播告知会话列表，聊天界面，消息状态已更改
			Intent intent = new Intent();// 创建Intent
			intent.putExtra("messageid", msgid);
			intent.putExtra("fromUid", uid);
			intent.putExtra("createDate", xmppMsgModel.getCreateDate());
			intent.setAction(IConfig.SEND_MSG_STATUS_ERROR);
			context.sendBroadcast(intent);
		}
	}

}
