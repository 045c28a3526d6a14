/*
 * Handles a system message of type "snsTopic" whose value is a JSON object describing a topic in a
 * class circle. xmppMsgAction builds a TopicNotice from its fields and stores it unless the
 * current user created the topic. It then calls HttpCommonManager.detalAction for the topic and
 * starts a thread that broadcasts after 1.2 seconds. Finally it records the message as the class's
 * recent entry and calls ChatManager.Notice. Unlike the sibling handlers, xmppMsgAction has no
 * outer try, so its exceptions reach the listener's catch.
 */
package com.welbelor.listens;

import android.content.Intent;
import android.text.TextUtils;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.manager.http.HttpCommonManager;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.snsclass.TopicNotice;
import com.welbelor.utils.chat.IdWorker;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemSnsTopicListener {
	// 小版聊群通知
	public static PacketListener snsTopicListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
				// A packet that is not a Message fails the cast and is dropped by the catch below.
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
		Message.WelbelorSystem Syschat = message.getSystems();
		if (Syschat != null) {
			String type = Syschat.getType();
			if ("snsTopic".equals(type)) {
				String value = Syschat.getValue();
				// v值{"snsID":"班级圈ID","type":"类型","topicID":"话题ID","createDate":"创建时间",
				// "createID":"用户ID","createName":"用户名","createAvatar":"头像"}

				JSONObject jsObject = null;
				try {
					jsObject = new JSONObject(value);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Each optString returns an empty string for a missing key instead of throwing.
				final String classID = jsObject.optString("snsID");
				String topicType = jsObject.optString("type");
				final String topicID = jsObject.optString("topicID");
				String createDate = jsObject.optString("createDate");
				final String createID = jsObject.optString("createID");
				String createName = jsObject.optString("createName");
				String createAvatar = jsObject.optString("createAvatar");

				TopicNotice notice = new TopicNotice();
				// The four Integer.valueOf calls need a numeric snsID, type and topicID. An empty
				// or non-numeric value throws and ends handling before anything is stored or
				// broadcast.
				notice.setCalssID(Integer.valueOf(classID));
				notice.setTopicType(Integer.valueOf(topicType));
				notice.setInfoCreateDate(createDate);
				notice.setTopicID(Integer.valueOf(topicID));
				// The topic id fills both topicID and infoID. infoType here is 0, whereas the
				// join-apply handler uses 4.
				notice.setInfoID(Integer.valueOf(topicID));
				notice.setInfoCreaterID(createID);
				notice.setIsViewed(0);
				notice.setInfoType(0);
				notice.setName(createName);
				notice.setAvatar(createAvatar);

				// The notice is saved only when createID is non-empty and differs from the current
				// user's uid, so a user's own topic produces no notice.
				if (!TextUtils.isEmpty(createID)
						&& !createID.equals(WelbelorUtils
								.getUid(XmppManager.getmContext()))) {
					// 保存通知信息（自己发布的不保存）
					DBServiceTopic.saveTopicNotice(XmppManager.getmContext(),
							notice);
				}

				try {
					// A failure here is caught locally, so the broadcasts, the recent-message
					// insert and the notice still run.
					HttpCommonManager.detalAction(true, String.valueOf(topicID),
							classID, String.valueOf(topicType));
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// The broadcasts run on their own thread after sleeping 1200 ms, so the wait does
				// not hold up this handler, which goes on to the insert and notice. classID and
				// topicID are final so the Runnable can capture them.
				new Thread(new Runnable() {
					@Override
					public void run() {

						// 开始发广播
						try {
							Thread.sleep(1200L);

							Intent i = new Intent();
							i.setAction(IConfig.BROADCAST_SHTOPIC);
							i.putExtra("classID", classID);
							i.putExtra("topicID", topicID);
							XmppManager.getmContext().sendBroadcast(i);// 发送广播
							
							Intent broadcast = new Intent();
							broadcast.setAction(IConfig.BROADCAST_SHTOPIC_NEWS);//广播通知班级生活刷新数据
							XmppManager.getmContext().sendBroadcast(broadcast);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

				String packID = message.getPacketID();
				// Packets without an id get one from IdWorker(2).nextId(), so the recent entry
				// always has a pid.
				if (packID != null) {
					xmppModel.setmPid(packID);
				} else {
					IdWorker worker = new IdWorker(2);
					xmppModel.setmPid(String.valueOf(worker.nextId()));
				}
				String msgTime = MsgTimeUtils.getMsgTime(message); // 获取xmpp时间
				xmppModel.setCreateDate(msgTime);
				// From and to are both the class id, so the entry is filed under the class rather
				// than under the topic's creator.
				xmppModel.setmFrom(classID);
				xmppModel.setmTo(classID);
				xmppModel.setmBody(message.getBody());
				xmppModel.setChatType("classes");
				xmppModel.setTopicType(topicType);
				DBServiceChat.insertRecentMsg(XmppManager.getmContext(),
						xmppModel, "classes");// 插入消息

				// ChatManager.Notice receives the completed model, including the pid, time, class
				// id, body and topic type set above.
				ChatManager.Notice(XmppManager.getmContext(), xmppModel,
						"classes");// 通知
			}
		}
	}
}
