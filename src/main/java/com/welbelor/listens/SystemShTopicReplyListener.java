/*
 * Handles the "shTopicReply" system message for a reply on a class topic. xmppMsgAction parses the
 * JSON value and saves a TopicNotice unless the reply is the current user's. It calls
 * HttpCommonManager.searchUserInfo in the background when the replier has no stored profile, saves
 * a TopicReply carrying the local topic id, and calls HttpCommonManager.detalAction. A new thread
 * then waits 1200 ms and broadcasts the reply followed by a general topic-news intent. Any
 * exception is printed and ends that message's handling.
 */
package com.welbelor.listens;

import android.content.Intent;
import android.text.TextUtils;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpCommonManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.snsclass.TopicNotice;
import com.welbelor.model.snsclass.TopicReply;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

/**
 * 话题回复的系统消息监听
 */
public class SystemShTopicReplyListener {

	public static PacketListener shTopicReplyListener = new PacketListener() {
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

	private static void xmppMsgAction(Message message,
			XmppMessageModel xmppModel) {
		try {
		Message.WelbelorSystem syschat = message.getSystems();
		// 是系统消息
		if (syschat != null) {
			String type = syschat.getType();
			if (("shTopicReply").equals(type)) {
				String value = syschat.getValue();

				JSONObject jsObject = new JSONObject(value);
				int replyID = jsObject.optInt("replyID");
				int topicID = jsObject.optInt("topicID");
				int topicType = jsObject.optInt("topicType");
				// The reply's own kind comes from "type", which is separate from the topic's
				// "topicType"; both default to 0 when absent.
				int types = jsObject.optInt("type");
				String replierID = jsObject.optString("replierID").toString();
				String replierName = jsObject.optString("replierName").toString();
				String targetID = jsObject.optString("targetID");
				String targetName = jsObject.optString("targetName").toString();
				String content = jsObject.optString("content");
				String classID = jsObject.optString("classID");
				String createDate = jsObject.optString("createDate");
				// The notice shows "name" and "avatar", while the stored reply uses "replierName",
				// so the two come from separate keys.
				String createName = jsObject.optString("name");
				String createAvatar = jsObject.optString("avatar");

				TopicNotice notice = new TopicNotice();
				// Integer.valueOf throws NumberFormatException when classID is empty or
				// non-numeric, which skips every later step.
				notice.setCalssID(Integer.valueOf(classID));
				notice.setTopicType(Integer.valueOf(topicType));
				notice.setInfoCreateDate(createDate);
				notice.setTopicID(Integer.valueOf(topicID));
				notice.setInfoID(Integer.valueOf(replyID));
				notice.setInfoCreaterID(replierID);
				notice.setIsViewed(0);
				// Info type 1 marks a reply, with the reply id as the info id; topics use 0 and
				// praises use 2.
				notice.setInfoType(1);
				notice.setAvatar(createAvatar);
				notice.setName(createName);
				if (!TextUtils
						.isEmpty(replierID)
						&& !replierID
								.equals(WelbelorUtils
										.getUid(XmppManager
												.getmContext()))) {
					DBServiceTopic.saveTopicNotice(XmppManager
							.getmContext(), notice);
				}

				final String createID = replierID;

				// Only a replier with no stored profile triggers searchUserInfo, which runs on its
				// own thread, so the reply is saved without waiting for it.
				boolean isUser = DBServiceUser.hasUserProfileByUid(XmppManager.getmContext(), createID);

				if (!isUser) {

					new Thread(new Runnable() {
						public void run() {
							HttpCommonManager.searchUserInfo(XmppManager.getmContext(),createID, 0 );
						}
					}).start();

				}
				int localTopicID = DBServiceTopic.findLocalTopicID(
						XmppManager.getmContext(), topicID);

				final TopicReply reply = new TopicReply();
				reply.setReplyID(replyID);
				reply.setReplierID(replierID);
				reply.setReplierName(replierName);
				reply.setTopicID(topicID);
				reply.setTargetID(targetID);
				reply.setTargetName(targetName);
				reply.setType(types);
				reply.setContent(content);
				reply.setLocalTopicID(localTopicID);
				reply.setCreateDate(createDate);

				// The same reply object is saved here and later put in the broadcast, with
				// localTopicID and createDate already set.
				DBServiceTopic.saveReply(XmppManager.getmContext(),
						reply);
				
				
				try {
					HttpCommonManager.detalAction(false, String.valueOf(topicID),
							classID, String.valueOf(topicType));
				} catch (Exception e) {

					e.printStackTrace();
				}
				
				new Thread(new Runnable() {
					public void run() {

						try {
							// The sleep delays both broadcasts by 1200 ms off the listener thread.
							// The first broadcast carries the reply; the second has no extras.
							Thread.sleep(1200);
							
							Intent i = new Intent();
							i.putExtra("reply", reply);
							i.setAction(IConfig.BROADCAST_SHTOPICREPLY);
							XmppManager.getmContext().sendBroadcast(i);
							
							Intent broadcast = new Intent();
							broadcast.setAction(IConfig.BROADCAST_SHTOPIC_NEWS);
							XmppManager.getmContext().sendBroadcast(broadcast);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
