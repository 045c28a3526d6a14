/*
 * Handles a system message of type "snsRemoveMember" whose value is an sns id. xmppMsgAction
 * deletes the local relatives, dialog messages and class notices for that id. It then clears the
 * new-admin status for group "s" plus the id and updates memberCount with "-1". Finally it turns
 * the message into a single chat from the sender and broadcasts a class change. Exceptions are
 * printed and swallowed.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SystemSnsRemoveMemberListener {
	//小版聊被踢出班级
	public static PacketListener snsRemoveMemberListener = new PacketListener() {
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
				if ("snsRemoveMember".equals(type)) {
					String snsID = Syschat.getValue();
					// The local deletions and the count update run first. If a later step fails,
					// they stay applied, but the chat message and broadcast are skipped.
					DBServiceSns.deleteSNSRelativeBysnsID(XmppManager.getmContext(),snsID);
					DBServiceChat.deleteDialogMessage(XmppManager.getmContext(), snsID);
					DBServiceClass.delClassNotice(XmppManager.getmContext(),snsID);
					DBServiceGroup.updateNewAdminStatusByGid(XmppManager.getmContext(), WelbelorUtils.getUid(XmppManager.getmContext()), "s"+snsID);//去掉提示
					DBServiceSns.updateXS_SNS_InfoDetail(XmppManager.getmContext(),snsID,"memberCount","-1");
					// 以发送者身份生成一条单聊消息
					String mFromUid = message.getFrom().split("@")[0];
					xmppModel.setmFrom(mFromUid);
					xmppModel.setmTo(mFromUid);
					// If the cache returns null, the exception is caught below, and neither the
					// chat message nor the broadcast follows.
					UserInfo user = WelbelorCache.getCacheUserInfo(XmppManager.getmContext(), mFromUid, 0);
					xmppModel.setUserName(user.getName());
					xmppModel.setFaceUrl(user.getAvatar());
					xmppModel.setChatType("singleChat");
					ChatManager.msgChat(XmppManager.getmContext(), message, xmppModel,
							"singleChat");
					// 发送广播
					Intent i = new Intent();
					i.setAction(IConfig.BROADCAST_CLASS_CHANGE);
					XmppManager.getmContext().sendBroadcast(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
