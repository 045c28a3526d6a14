/*
 * Handles the "shTopic" system message that announces a new class topic. xmppMsgAction parses the
 * JSON value into a TopicNotice, which is saved only when another user created the topic. It then
 * calls HttpCommonManager.detalAction and schedules two broadcasts for 1200 ms later on a new
 * thread. Finally it fills the model as a "classes" chat keyed by the class id, writes it to the
 * recent-message table and raises a notice through ChatManager. Exceptions from xmppMsgAction
 * reach the catch in processPacket, which prints them and ends the handling.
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

public class SystemShTopicListener {
	
	public static PacketListener shTopicListener = new PacketListener() {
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
		Message.WelbelorSystem Syschat = message.getSystems();
		// 是系统消息
		if (Syschat != null) {
			String type = Syschat.getType();
			if (("shTopic").equals(type)) {
				String value = Syschat.getValue();

				JSONObject jsObject = null;
				try {
					jsObject = new JSONObject(value);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				
				final String classID = jsObject.optString("classID");
				String topicType = jsObject.optString("type");
				final String topicID = jsObject.optString("topicID");
				String createDate = jsObject.optString("createDate");
				final String createID = jsObject.optString("createID");
				String createName = jsObject.optString("createName");
				String createAvatar = jsObject.optString("createAvatar");

				TopicNotice notice = new TopicNotice();
				// optString returns "" for missing keys, so these Integer.valueOf calls throw
				// NumberFormatException when classID, type or topicID is empty or non-numeric, and
				// nothing after them runs.
				notice.setCalssID(Integer.valueOf(classID));
				notice.setTopicType(Integer.valueOf(topicType));
				notice.setInfoCreateDate(createDate);
				notice.setTopicID(Integer.valueOf(topicID));
				notice.setInfoID(Integer.valueOf(topicID));
				notice.setInfoCreaterID(createID);
				notice.setIsViewed(0);
				// Info type 0 marks a new topic, against 1 for replies and 2 for praises in the
				// sibling listeners; here the info id is the topic id itself.
				notice.setInfoType(0);
				notice.setAvatar(createAvatar);
				notice.setName(createName);
				// Topics created by the current user, or without a creator id, produce no stored
				// notice.
				if (!TextUtils
						.isEmpty(createID)
						&& !createID
								.equals(WelbelorUtils
										.getUid(XmppManager
												.getmContext()))) {
					DBServiceTopic.saveTopicNotice(XmppManager
							.getmContext(), notice);
				}

				// A failure in detalAction is printed and does not stop the broadcasts or the chat
				// record below.
				try {
					HttpCommonManager.detalAction(false, String.valueOf(topicID),
							classID, String.valueOf(topicType));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				new Thread(new Runnable() {
					public void run() {

						try {
							// The sleep runs on a separate thread, so it delays both broadcasts by
							// 1200 ms without blocking the packet listener. The first broadcast
							// carries classID and topicID; the second has no extras.
							Thread.sleep(1200);
							
							Intent i = new Intent();
							i.setAction(IConfig.BROADCAST_SHTOPIC);
							i.putExtra("classID", classID);
							i.putExtra("topicID", topicID);
							XmppManager.getmContext().sendBroadcast(i);
							
							Intent broadcast = new Intent();
							broadcast.setAction(IConfig.BROADCAST_SHTOPIC_NEWS);
							XmppManager.getmContext().sendBroadcast(broadcast);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

				String packID = message.getPacketID();
				if (null != packID) {
					xmppModel.setmPid(packID);
				}
				else {
					// When the packet has no id, a fresh one from IdWorker.nextId is used, so the
					// recent-message row still gets an id.
					IdWorker wo = new IdWorker(2L);
					xmppModel.setmPid(String.valueOf(wo.nextId()));
				}

				// 设置时间(服务器返回时间)
				String msgTime = MsgTimeUtils.getMsgTime(message);
				xmppModel.setCreateDate(msgTime);

				xmppModel.setmFrom(classID);
				xmppModel.setmTo(classID);
				
				xmppModel.setmBody(message.getBody());
				xmppModel.setChatType("classes");
				
				xmppModel.setUserName(createName);
				xmppModel.setTopicType(topicType);

				DBServiceChat.insertRecentMsg(XmppManager.getmContext(), xmppModel, "classes");
				ChatManager.Notice(XmppManager.getmContext(), xmppModel, "classes");
			}

		}
	}
	

}
