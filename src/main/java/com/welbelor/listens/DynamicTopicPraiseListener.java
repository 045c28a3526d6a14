/*
 * Handles pushed XMPP system messages of type eduPraise by parsing their JSON value into a
 * DynamicWarn with warn type 2 and saving it through DBServiceDynamic. Each saved notice also
 * replaces a static one-second Timer, cancelling any earlier one.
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
 * 描述:话题被赞提示
 */
public class DynamicTopicPraiseListener {

	/**
	 * The casts happen before xmppMsgAction's try block, so a packet that is not a Message throws
	 * to the caller instead of being logged.
	 */
	public static PacktListeners dynPraiseListener = new PacktListeners() {
		@Override
		public void processPacket(Packet packet, String charta) {
			xmppMsgAction((Message) packet, (XmppMessageModel) packet
					.getPushObj());
		}
	};

	static Timer mTimer;
	
	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("eduPraise".equals(type)) {
					String value = Syschat.getValue();
					// optString yields an empty string and optInt yields 0 for a missing key, so
					// absent fields never throw; only an unparsable value does.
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
					warn.setCreateDate(createDate);
					warn.setCreator(creator);
					warn.setAudioUrl(audioUrl);
					warn.setTopicContent(topicContext);
					warn.setTopicImage(Images);
					// A missing or zero topicType or scope leaves that field unset rather than
					// storing "0".
					if (topicType > 0) {
						warn.setTopicType(topicType + "");
					}
					warn.setWarnType(2);
					warn.setCreatorName(name);
					warn.setCreatorAvatar(createAvatar);
					warn.setIsViewed("0");
					if (scope > 0) {
						warn.setScope(scope + "");
					}
					warn.setReplyContent(replycontext);
					warn.setTopicID(topicID);
					DBServiceDynamic.saveTopicNotice(XmppManager.getmContext(), warn);

					// Only one timer is kept: the previous one is cancelled and dropped before a
					// new one is created, and cancel errors are ignored.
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
