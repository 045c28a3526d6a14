/*
 * Handles system messages of type "snsTopicPraise". The static listener casts the packet, stamps a
 * model with the message time and hands both to xmppMsgAction. That method parses the JSON value
 * and stores a praise notice unless the praiser is the current user. It then stores the praise
 * record keyed to the local topic row, calls HttpCommonManager.detalAction for the topic and sends
 * two broadcasts from a new thread. An exception at any step is printed and drops the rest of that
 * message.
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

/**
 * topic点赞
 *
 */
public class SystemSnsTopicPraiseListener {

	/**
	 * The cast assumes every packet routed here is a Message; if one is not, the
	 * ClassCastException is caught and printed below.
	 */
	public static PacketListener snsTopicPraiseListener = new PacketListener() {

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
				if ("snsTopicPraise".equals(type)) {
					String value = Syschat.getValue();

					JSONObject jsObject = new JSONObject(value);

					// optInt gives 0 for a missing or non-numeric key, and the > 0 checks below
					// treat that 0 as absent.
					int praiseID = jsObject.optInt("praiseID");
					int topicID = jsObject.optInt("topicID");
					int topicType = jsObject.optInt("topicType");
					String classID = jsObject.optString("snsID");

					String username = jsObject.optString("username");
					String name = jsObject.optString("name").toString();
					String createDate = jsObject.optString("createDate");

					String createAvatar = jsObject.optString("avatar");

					TopicNotice notice = new TopicNotice();
					// If snsID is absent, optString yields an empty string and Integer.valueOf
					// throws NumberFormatException, so nothing below is stored or broadcast for
					// that message.
					notice.setCalssID(Integer.valueOf(classID));
					notice.setTopicType(topicType);
					notice.setInfoCreateDate(createDate);
					// For example, a payload with no topicID gives 0, so setTopicID is skipped and
					// the notice keeps the value it was constructed with.
					if (topicID > 0) {
						notice.setTopicID(topicID);
					}
					if (praiseID > 0) {
						notice.setInfoID(praiseID);
					}
					notice.setInfoCreaterID(username);
					notice.setIsViewed(0);
					// 2: 点赞通知
					notice.setInfoType(2);
					notice.setName(name);
					notice.setAvatar(createAvatar);

					// A praise by the current user creates no notice, but the praise record below
					// is still saved and broadcast.
					if (!TextUtils.isEmpty(username)
							&& !username.equals(WelbelorUtils
									.getUid(XmppManager.getmContext()))) {
						DBServiceTopic.saveTopicNotice(
								XmppManager.getmContext(), notice);
					}

					// The server topicID is looked up to get the local row ID, so the stored
					// praise carries both keys.
					int localTopicID = DBServiceTopic.findLocalTopicID(
							XmppManager.getmContext(), topicID);

					TopicPraise topicPraise = new TopicPraise();
					topicPraise.setTopicID(topicID);
					topicPraise.setPraiseID(praiseID);
					topicPraise.setUsername(username);
					topicPraise.setName(name);
					topicPraise.setLocalTopicID(localTopicID);
					topicPraise.setCreateDate(createDate);

					DBServiceTopic.savePraise(XmppManager.getmContext(),
							topicPraise);

					// A second praise object is built for the broadcast; unlike the stored one, it
					// has no local topic ID or create date.
					final TopicPraise praise = new TopicPraise();
					praise.setTopicID(topicID);
					praise.setName(name);
					praise.setPraiseID(praiseID);
					praise.setUsername(username);

					// This call has its own catch, so a failure here still lets the broadcasts go
					// out.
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

								// The sleep runs on the new thread, not on the packet-handling
								// thread, so the broadcasts leave about 1200 ms after the database
								// writes without holding up packet delivery.
								Thread.sleep(1200);
								Intent i = new Intent();
								i.putExtra("praise", praise);
								i.setAction(IConfig.BROADCAST_ZAN);
								XmppManager.getmContext().sendBroadcast(i);

								// A second broadcast with no extras follows the praise broadcast.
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
