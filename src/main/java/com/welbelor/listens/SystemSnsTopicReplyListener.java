/*
 * Handles system messages of type "snsTopicReply". The static listener casts the packet, stamps a
 * model with the message time and passes both to xmppMsgAction. That method parses the JSON value
 * and stores a reply notice unless the replier is the current user. If no profile for the replier
 * is stored, it starts a background fetch. It then saves the reply keyed to the local topic row,
 * calls HttpCommonManager.detalAction and sends two broadcasts from a second thread. An exception
 * at any step is printed and drops the rest of that message.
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
 * topic回复
 * 
 */
public class SystemSnsTopicReplyListener {

	/**
	 * The cast assumes every packet routed here is a Message; if one is not, the
	 * ClassCastException is caught and printed below.
	 */
	public static PacketListener snsTopicReplyListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
				Message message = (Message) packet;

				XmppMessageModel xmppModel = new XmppMessageModel(message);

				String msgTime = MsgTimeUtils.getMsgTime(message);
				xmppModel.setCreateDate(msgTime);

				xmppMsgAction(message, xmppModel);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 接收到消息实体
	 * 
	 * @param message
	 *            消息实体
	 */
	private static void xmppMsgAction(final Message message,
			final XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				// A missing system element or any other type leaves this method with no effect.
				if ("snsTopicReply".equals(type)) {
					String value = Syschat.getValue();

					JSONObject jsObject = new JSONObject(value);

					// A missing numeric key reads as 0 through optInt. Unlike in the praise
					// handler, the notice below gets these values with no > 0 check.
					int replyID = jsObject.optInt("replyID");
					int topicID = jsObject.optInt("topicID");
					int topicType = jsObject.optInt("topicType");
					// This is the reply's own "type" field from the JSON payload, separate from
					// the system type matched above.
					int types = jsObject.optInt("type");
					String replierID = jsObject.optString("replierID");
					String replierName = jsObject.optString("replierName")
							.toString();
					String targetID = jsObject.optString("targetID");
					String targetName = jsObject.optString("targetName")
							.toString();
					String content = jsObject.optString("content");
					String classID = jsObject.optString("snsID");
					String createDate = jsObject.optString("createDate");

					String createName = jsObject.optString("name");
					String createAvatar = jsObject.optString("avatar");

					TopicNotice notice = new TopicNotice();
					// If snsID is absent, optString yields an empty string and Integer.valueOf
					// throws NumberFormatException, so the message is dropped before anything is
					// stored.
					notice.setCalssID(Integer.valueOf(classID));
					notice.setTopicType(topicType);
					notice.setInfoCreateDate(createDate);
					notice.setTopicID(topicID);
					notice.setInfoID(replyID);
					notice.setInfoCreaterID(replierID);
					notice.setIsViewed(0);
					// 1: 回复通知
					notice.setInfoType(1);
					notice.setName(createName);
					notice.setAvatar(createAvatar);

					// A reply by the current user creates no notice, but the reply record below is
					// still saved and broadcast.
					if (!TextUtils.isEmpty(replierID)
							&& !replierID.equals(WelbelorUtils
									.getUid(XmppManager.getmContext()))) {
						DBServiceTopic.saveTopicNotice(
								XmppManager.getmContext(), notice);
					}

					// An anonymous class can capture only a final local, so the replier ID is
					// copied into one.
					final String greateID = replierID;

					boolean isUser = DBServiceUser.hasUserProfileByUid(
							XmppManager.getmContext(), greateID);

					// The profile fetch runs on its own thread, with 0 as its last argument, and
					// the reply is saved without waiting for it.
					if (!isUser) {
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {

								HttpCommonManager.searchUserInfo(
										XmppManager.getmContext(), greateID, 0);
							}
						});
						thread.start();
					}

					// The server topicID is mapped to the local row ID, so the saved reply carries
					// both keys.
					int localTopicID = DBServiceTopic.findLocalTopicID(
							XmppManager.getmContext(), topicID);

					// The reply is final because the broadcast thread below captures this same
					// object as the Intent extra.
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

					DBServiceTopic.saveReply(XmppManager.getmContext(), reply);

					// This call has its own catch, so a failure here still lets the broadcasts
					// run.
					try {
						HttpCommonManager.detalAction(true,
								String.valueOf(topicID), classID,
								String.valueOf(topicType));
					} catch (Exception e) {
						e.printStackTrace();
					}
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {

								// The sleep runs on the new thread, so the broadcasts leave about
								// 1200 ms after the save without blocking packet handling.
								Thread.sleep(1200);
								Intent i = new Intent();
								i.putExtra("reply", reply);
								i.setAction(IConfig.BROADCAST_SHTOPICREPLY);
								XmppManager.getmContext().sendBroadcast(i);

								// A second broadcast with no extras follows the reply broadcast.
								Intent broadcast = new Intent();
								broadcast
										.setAction(IConfig.BROADCAST_SHTOPIC_NEWS);
								XmppManager.getmContext()
										.sendBroadcast(broadcast);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					thread.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
