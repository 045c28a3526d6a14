/*
 * Handles a system message of type "snsJoinApply" whose value is a class id. xmppMsgAction saves
 * an unread topic notice of type 9 for that class. It then records the message as the class's
 * recent entry and raises a notification. After that it refreshes the sort cache, sets the static
 * flag SchoolMainActivity.isInitData and sends three broadcasts. All steps use XmppManager's
 * context, and any exception is printed and ends handling.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.activity.campus.SchoolMainActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.message.NotificationNoticeManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.snsclass.TopicNotice;
import com.welbelor.utils.chat.IdWorker;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SystemSnsJoinApplyListener {
	//小版聊入群申请
	public static PacketListener snsJoinApplyListener = new PacketListener() {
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

	/**
	 * The message time is stamped onto the model twice: once by the listener and once again below.
	 */
	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("snsJoinApply".equals(type)) {
					String classID = Syschat.getValue();
					String topicType = "9";// 类型 9:申请入班 3：学校双择通知 4：升级通知 6：发布通知
					// 保存申请通知信息
					TopicNotice notice = new TopicNotice();
					// If the class id is not numeric, Integer.valueOf throws before anything is
					// saved, and the catch below drops the message.
					notice.setCalssID(Integer.valueOf(classID));
					notice.setTopicType(Integer.valueOf(topicType));// 类型 9:申请入班
					notice.setIsViewed(0);// 未读
					// infoType 4 is the comment's "评论" (comment) value, stored here for a join
					// request.
					notice.setInfoType(4);// 3:点赞 4:评论 5:转发
					DBServiceTopic.saveTopicNotice(XmppManager.getmContext(), notice);
					
					String packID = message.getPacketID();
					// A packet without an id gets one from IdWorker(2).nextId(), so the stored
					// recent message still has a pid.
					if (packID != null) {
						xmppModel.setmPid(packID);
					} else {
						IdWorker worker = new IdWorker(2);
						xmppModel.setmPid(String.valueOf(worker.nextId()));
					}

					String msgTime = MsgTimeUtils.getMsgTime(message); // 获取xmpp时间
					xmppModel.setCreateDate(msgTime);
					// From and to are both the class id, so the recent entry is filed under the
					// class rather than under the sender.
					xmppModel.setmFrom(classID);
					xmppModel.setmTo(classID);
					xmppModel.setmBody(message.getBody());
					xmppModel.setChatType("classes");
					xmppModel.setTopicType(topicType);
					DBServiceChat.insertRecentMsg(XmppManager.getmContext(), xmppModel, "classes");// 插入消息
					NotificationNoticeManager.doNotice(XmppManager.getmContext(), classID, "classes");// 通知
					// The sort cache is keyed by getmTo(), which is the class id set above.
					DBServiceChat.updateSortCache(XmppManager.getmContext(), xmppModel.getmTo(), "classes");// 缓存
					
					// 开始发广播
					Intent i = new Intent();
					// The first broadcast carries no extras. The second announces the join
					// request, and the third asks the class-life list to reload.
					i.setAction(IConfig.XMPP_BROCAST_KEY);
					XmppManager.getmContext().sendBroadcast(i);// 发送广播
					
					Intent apply = new Intent();
					apply.setAction(IConfig.BROADCAST_JOINCLASS);
					XmppManager.getmContext().sendBroadcast(apply);// 更新班级通知

					//刷新管理圈里的“班级生活”
					SchoolMainActivity.isInitData = true;
					Intent broadcast = new Intent();
					broadcast.setAction(IConfig.BROADCAST_SHTOPIC_NEWS);//广播通知班级生活刷新数据
					XmppManager.getmContext().sendBroadcast(broadcast);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
