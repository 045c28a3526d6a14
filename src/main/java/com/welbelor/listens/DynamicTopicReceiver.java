/*
 * Turns pushed topic system messages into stored DynamicWarn notices and, for some types, chat
 * notifications. eduCircleTopic, shTopic and snsTopic all save a warn of type 0 and reset a static
 * one-second Timer. Only shTopic and snsTopic go on to fill the XmppMessageModel with an id, the
 * class or group as sender and receiver, and a body, then pass it to ChatManager.Notice.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceDynamic;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.dynamic.DynamicWarn;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.chat.IdWorker;
import com.welbelor.utils.common.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

public class DynamicTopicReceiver {

	/**
	 * The casts run outside the try in xmppMsgAction, so a packet of another class throws to the
	 * caller.
	 */
	public static PacktListeners DynamicTopicListener = new PacktListeners() {
		@Override
		public void processPacket(Packet packet, String charta) {
			xmppMsgAction((Message) packet, (XmppMessageModel) packet
					.getPushObj());
		}
	};

	static Timer mTimer;
	
	/**
	 * 解析话题
	 * @param message
	 * @param xmppModel
	 */
	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem syschat = message.getSystems();
			if (syschat != null) {
				String type = syschat.getType();
				String name = "";
				if ("eduCircleTopic".equals(type) || "shTopic".equals(type) || "snsTopic".equals(type)) {
					String value = syschat.getValue();
					// Missing keys read as empty strings or 0, so only an unparsable value reaches
					// the catch below and stops processing.
					JSONObject jsObject = new JSONObject(value);
					String Images = jsObject.optString("images");
					String topicID = jsObject.optString("topicID");
					int topicType = jsObject.optInt("topicType");
					name = jsObject.optString("creatorName");
					String createDate = jsObject.optString("createDate");
					String createAvatar = jsObject.optString("creatorAvatar");
					String topicContext = jsObject.optString("topicContent");
					String creator = jsObject.optString("creator");
					String replycontext = jsObject.optString("replyContent");
					String audioUrl = jsObject.optString("audioUrl");
					String classID = jsObject.optString("classID");
					int scope = jsObject.optInt("scope");
					DynamicWarn warn = new DynamicWarn();
					warn.setCreateDate(createDate);
					warn.setTopicID(topicID);
					warn.setCreator(creator);
					warn.setAudioUrl(audioUrl);
					warn.setTopicContent(topicContext);
					warn.setTopicImage(Images);

					if (topicType > 0) {
						warn.setTopicType(topicType + "");
					}

					// Type 0 sets these apart from the reply (1) and praise (2) notices the other
					// listeners save.
					warn.setWarnType(0);
					warn.setCreatorName(name);
					if (scope > 0) {
						warn.setScope(scope + "");

					}
					warn.setCreatorAvatar(createAvatar);
					warn.setIsViewed("0");
					warn.setReplyContent(replycontext);

					DBServiceDynamic.saveTopicNotice(
							XmppManager.getmContext(), warn);

					/********** tip ***************/
					if (mTimer != null) {
						try {
							mTimer.cancel();
						} catch (Exception e) {
						}
						mTimer = null;
					}
					mTimer = new Timer();
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
						}
					}, 1000);
					/********** tip ***************/
					
					if (!"eduCircleTopic".equals(type)) {
						// The server packet id is reused when present; otherwise a new IdWorker
						// generates one.
						String packID = message.getPacketID();
						// 消息的唯一标识
						if (packID != null) {
							xmppModel.setmPid(packID);
						} else {
							IdWorker idWorker = new IdWorker(2);
							xmppModel.setmPid(String.valueOf(idWorker.nextId()));
						}
						String from = classID;
						String cname = "";
						// 发送UID//接收UID
						xmppModel.setmFrom(from);
						xmppModel.setmTo(from);
						// For a known class the title joins both names, so phase "Grade 1" and
						// class "Class 2" give "Grade 1(Class 2)", and with only one name present
						// that one is used. A classID without a class relation takes the group
						// name from DBServiceSns instead.
						if (DBServiceClass
								.hasClassRelation(XmppManager.getmContext(),
										classID)) {
							String phaseName = DBServiceClass.getPhaseClassName(
									XmppManager.getmContext(), classID);
							String className = DBServiceClass.getClassName(
									XmppManager.getmContext(), classID);
							cname = phaseName;
							if (StringUtils.isNotNull(phaseName)) {
								if (StringUtils.isNotNull(className)) {
									cname = phaseName + "(" + className + ")";
								}
							} else if (StringUtils.isNotNull(className)) {
								cname = className;
							}
						} else {
							cname = DBServiceSns.findTopicGroupNameByGid(
									XmppManager.getmContext(), classID);
						}
						// Body preference is text, then an audio marker, then an image marker;
						// with none of the three the model's body is left as it arrived.
						if (StringUtils.isNotNull(topicContext)) {
							xmppModel.setmBody(cname + "：" + name + "："
								+ topicContext);
						} else if(StringUtils.isNotNull(audioUrl)) {
							xmppModel.setmBody(cname + "：" + name + "："
									+ "[分享了录音]");
						} else if(StringUtils.isNotNull(Images)) {
							xmppModel.setmBody(cname + "：" + name + "："
									+ "[分享了图片]");
						}
						xmppModel.setChatType("classes");
						xmppModel.setUserName(name);
						// Unlike the warn, a missing topicType is stored here as "0".
						xmppModel.setTopicType(topicType + "");

						ChatManager.Notice(XmppManager.getmContext(), xmppModel,
								"classes");
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
