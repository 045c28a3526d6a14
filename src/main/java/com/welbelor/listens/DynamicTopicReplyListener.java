/*
 * Saves pushed eduReply system messages as DynamicWarn notices of warn type 1, parsed from the
 * message's JSON value, then replaces a static one-second Timer. Other system types and messages
 * without a system part are ignored.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServiceDynamic;
import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.dynamic.DynamicWarn;
import com.welbelor.model.message.XmppMessageModel;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

/**
 * 描述:教育圈评论提示
 */
public class DynamicTopicReplyListener {
	/**
	 * Both casts run before the try in xmppMsgAction, so a packet of the wrong class throws to the
	 * caller instead of being logged.
	 */
	public static PacktListeners DynamicReplyListener = new PacktListeners() {
		@Override
		public void processPacket(Packet packet, String charta) {
			xmppMsgAction((Message) packet, (XmppMessageModel) packet
					.getPushObj());
		}
	};

	static Timer mTimer;

	/**
	 * 解析话题并保存到本地
	 * @param message
	 * @param xmppModel
	 */
	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("eduReply".equals(type)) {
					String value = Syschat.getValue();

					// optString and optInt return an empty string or 0 for absent keys; only a
					// value that fails to parse throws, and the catch below then drops the whole
					// message.
					JSONObject jsObject = new JSONObject(value);

					String Images = jsObject.optString("images");
					String topicID = jsObject.optString("topicID");
					int topicType = jsObject.optInt("topicType");
					String name = jsObject.optString("creatorName");
					String createDate = jsObject.optString("createDate");
					String createAvatar = jsObject.optString("creatorAvatar");
					String topicContext = jsObject.optString("topicContent");
					String creator = jsObject.optString("creator");
					String replycontext = jsObject.optString("replyContent");
					String audioUrl = jsObject.optString("audioUrl");
					int scope = jsObject.optInt("scope");
					DynamicWarn warn = new DynamicWarn();
					warn.setTopicID(topicID);
					warn.setCreateDate(createDate);
					warn.setCreator(creator);
					warn.setTopicContent(topicContext);
					warn.setTopicImage(Images);
					// Zero, whether sent or missing, leaves topicType and scope unset.
					if (topicType > 0) {
						warn.setTopicType(topicType + "");
					}
					warn.setWarnType(1);// 1为话题被评论
					warn.setCreatorName(name);
					warn.setCreatorAvatar(createAvatar);
					warn.setIsViewed("0");
					warn.setReplyContent(replycontext);
					warn.setAudioUrl(audioUrl);
					if (scope > 0) {
						warn.setScope(scope + "");
					}
					DBServiceDynamic.saveTopicNotice(XmppManager.getmContext(), warn);

					// Cancelling the previous timer first keeps at most one of this class's timers
					// alive.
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

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
}
