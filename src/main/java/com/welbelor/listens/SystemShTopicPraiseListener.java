/*
 * Handles the "shTopicPraise" system message for a like on a class topic. xmppMsgAction parses the
 * JSON value and saves a TopicNotice when someone other than the current user gave the like. It
 * also saves a TopicPraise carrying the local topic id and calls HttpCommonManager.detalAction. A
 * new thread then waits 1200 ms and broadcasts the praise followed by a general topic-news intent.
 * Any exception is printed and ends that message's handling.
 */
package com.welbelor.listens;

import android.content.Intent;
import android.text.TextUtils;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.manager.http.HttpCommonManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.snsclass.TopicNotice;
import com.welbelor.model.snsclass.TopicPraise;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

public class SystemShTopicPraiseListener {
	
	public static PacketListener shTopicPraiseListener = new PacketListener() {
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

	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {

		try {
			Message.WelbelorSystem syschat = message.getSystems();
			// 是系统消息
			if (syschat != null) {
				String type = syschat.getType();
				if (("shTopicPraise").equals(type)) {
					String value = syschat.getValue();

					JSONObject jsObject = new JSONObject(value);
					int praiseID = jsObject.optInt("praiseID");
					int topicID = jsObject.optInt("topicID");
					int topicType = jsObject.optInt("topicType");
					String classID = jsObject.optString("classID");
					String username = jsObject.optString("username");
					String name = jsObject.optString("name").toString();
					String createDate = jsObject.optString("createDate");
					String createAvatar = jsObject.optString("avatar");

					TopicNotice notice = new TopicNotice();
					// classID arrives as a string, so Integer.valueOf throws NumberFormatException
					// if it is empty or non-numeric, skipping all later steps. The int fields read
					// with optInt default to 0 instead.
					notice.setCalssID(Integer.valueOf(classID));
					notice.setTopicType(Integer.valueOf(topicType));
					notice.setInfoCreateDate(createDate);
					notice.setTopicID(Integer.valueOf(topicID));
					// Info type 2 marks a praise, and the info id is the praise id, while the
					// topic id is kept in its own field.
					notice.setInfoID(Integer.valueOf(praiseID));
					notice.setInfoCreaterID(username);
					notice.setIsViewed(0);
					notice.setInfoType(2);
					notice.setName(name);
					notice.setAvatar(createAvatar);
					// A praise by the current user, or with no username, leaves no notice but is
					// still saved below.
					if (!TextUtils.isEmpty(username)&& !username
							.equals(WelbelorUtils.getUid(XmppManager
									.getmContext()))) {
						DBServiceTopic
								.saveTopicNotice(
										XmppManager.getmContext(),
										notice);
					}
					int localTopicID = DBServiceTopic.findLocalTopicID(
							XmppManager.getmContext(), topicID);

					TopicPraise topicPraise = new TopicPraise();
					topicPraise.setTopicID(topicID);
					topicPraise.setPraiseID(praiseID);
					topicPraise.setUsername(username);
					topicPraise.setName(name);

					topicPraise.setLocalTopicID(localTopicID);
					topicPraise.setCreateDate(createDate);

					DBServiceTopic.savePraise(
							XmppManager.getmContext(), topicPraise);

					// A second, smaller TopicPraise without the local topic id or the date is
					// built for the broadcast; it is final so the Runnable can capture it.
					final TopicPraise praise = new TopicPraise();
					praise.setTopicID(topicID);
					praise.setName(name);
					praise.setPraiseID(praiseID);
					praise.setUsername(username);

					try {
						HttpCommonManager.detalAction(false, String.valueOf(topicID),
								classID, String.valueOf(topicType));
					} catch (Exception e) {
						e.printStackTrace();
					}

					new Thread(new Runnable() {
						public void run() {

							try {
								
								// The sleep runs on its own thread, so the listener returns at
								// once and both broadcasts follow detalAction by 1200 ms.
								Thread.sleep(1200);
								
								Intent i = new Intent();
								i.putExtra("praise", praise);
								i.setAction(IConfig.BROADCAST_ZAN);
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
