/*
 * Handles "eduCircleTopic" system notices: it parses the JSON value and stores an unviewed EduWarn
 * row of warn type 0. It then sends TOPIC_NOTREADINFO at once, one broadcast per notice and with
 * no debounce, unlike the like and reply listeners. Last, it fills the message model with the
 * topic's fields. A value that is not valid JSON throws, is printed, and nothing is stored or
 * broadcast.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.db.sql.DBServiceEdu;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.edu.EduWarn;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

/**
 * 教育圈未读消息的监听器
 * 
 * 
 */
public class EduTopicReceive {

	public static PacketListener eduTopicListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
				// A packet that is not a Message throws ClassCastException here, which the catch
				// below prints.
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
	 * 提示收到消息
	 * 
	 * @Title: xmppMsgAction
	 * @param message
	 * @param xmppModel
	 *            void
	 */
	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem syschat = message.getSystems();
			if (syschat != null) {
				String type = syschat.getType();
				if ("eduCircleTopic".equals(type)) {
					String value = syschat.getValue();
					// optString and optInt give "" and 0 for absent keys, so only an unparsable
					// value stops the handling.
					JSONObject jsObject = new JSONObject(value);
					String Images = jsObject.optString("images");
					String topicID = jsObject.optString("topicID");
					int topicType = jsObject.optInt("topicType");
					String name = jsObject.optString("creatorName").toString();
					String createDate = jsObject.optString("createDate");
					String createAvatar = jsObject.optString("creatorAvatar");
					String topicContext = jsObject.optString("topicContent");
					String creator = jsObject.optString("creator");
					String replycontext = jsObject.optString("replyContent");
					EduWarn eduwarn = new EduWarn();
					eduwarn.setCreateDate(createDate);
					eduwarn.setTopicID(topicID);
					eduwarn.setCreator(creator);
					eduwarn.setTopicContent(topicContext);
					eduwarn.setTopicImage(Images);
					eduwarn.setTopicType(topicType);
					// Warn type 0 marks a new topic; likes use 2 and replies use 1.
					eduwarn.setWarnType(0);
					eduwarn.setCreatorName(name);
					eduwarn.setCreatorAvatar(createAvatar);
					eduwarn.setIsViewed(0);
					eduwarn.setReplyContent(replycontext);
					DBServiceEdu.saveEduTopicNotice(XmppManager.getmContext(), eduwarn);
					/** 未读通知启动广播发出通知 **/
					Intent intent = new Intent(BroadcastConfig.TOPIC_NOTREADINFO);
					// The broadcast follows the database save, so the row is stored before
					// receivers are told.
					XmppManager.getmContext().sendBroadcast(intent);
					/** 填充会话消息模型 **/
					xmppModel.setmPid(topicID);
					String msgTime = MsgTimeUtils.getMsgTime(message);
					xmppModel.setCreateDate(msgTime);
					xmppModel.setmFrom(creator);
					xmppModel.setmTo(creator);
					xmppModel.setmBody(topicContext);
					xmppModel.setChatType("edu");
					// topicType is kept as a string on the model; 0 if the JSON had none.
					xmppModel.setTopicType(String.valueOf(topicType));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
