/*
 * Handles XMPP chat traffic both ways. On receipt, msgChat fills an XmppMessageModel according to
 * what the packet carries, and msgInsertNotice stores and broadcasts it. Notice then schedules a
 * notification through a one-second timer held in the shared static mTimer. Each new message
 * cancels the previous pending timer, so a burst of messages produces only one notification, for
 * the last one. The send methods build Smack packets whose recipient address is the model's target
 * plus CommonData suffixes chosen by message type. insertLocalInfo writes group hint rows locally
 * without sending anything.
 */
package com.welbelor.manager.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.expression.EmojiFilter;
import com.welbelor.utils.file.DownLoader;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.packet.Message;

public class ChatManager {
	/**
	 * The one pending notification timer. It is swapped under the ChatManager.class lock by Notice
	 * and cleared by its own task when it fires.
	 */
	static Timer mTimer;

	/**
	 * method name : msgChat
	 * <p>
	 * to deal with all kind of single chat or group chat messages
	 *
	 * @param context
	 * @param message
	 * @param xmppMsgModel
	 * @param type         类型
	 */
	public static void msgChat(final Context context, Message message, final XmppMessageModel xmppMsgModel, final String type) {
		// Branches are checked in priority order: text body, then image, then audio, then the am
		// field. A message carrying none of them is dropped without storage or notification.
		if (StringUtils.isNotNull(message.getBody())) {
			xmppMsgModel.setmBody(message.getBody());

			//撤销、群禁用和群禁言消息使用 -2 布局
			if ("revoke".equals(message.getSystems().getType()) || "groupDisabled".equals(message.getSystems().getType()) || "groupGag".equals(message.getSystems().getType())) {
				xmppMsgModel.setMessageLayout(-2);
			} else {
				xmppMsgModel.setMessageLayout(0);
			}

			// notice 不为空则保存
			if (!TextUtils.isEmpty(message.getNotice())) {
				xmppMsgModel.setNotice(message.getNotice());
			}

			// insert message into sqlite db
			msgInsertNotice(context, xmppMsgModel, type);
		} else if (message.getMessageImage() != null) {
			Message.Image mImage = message.getMessageImage();

			String mSrc = mImage.getSrc();
			String mWidth = String.valueOf(mImage.getWidth());
			String mHeight = String.valueOf(mImage.getHight());

			xmppMsgModel.setmServerFileUrl(mSrc);
			xmppMsgModel.setWidth(Integer.valueOf(mWidth));
			xmppMsgModel.setHeight(Integer.valueOf(mHeight));
			xmppMsgModel.setMessageLayout(2);
			msgInsertNotice(context, xmppMsgModel, type);

		} else if (message.getMessageAudio() != null) {
			Message.Audio audio = message.getMessageAudio();

			String mAudioSrc = audio.getSrc();
			String mAudioLen = audio.getPlaytime();

			xmppMsgModel.setmServerFileUrl(mAudioSrc);
			// The audio starts as unplayed. The DownLoader is started before msgInsertNotice runs,
			// so the file fetch begins even when the message later turns out to be a duplicate.
			xmppMsgModel.setPlayed(0);
			xmppMsgModel.setMessageLayout(4);
			xmppMsgModel.setAudioLength(mAudioLen);

			new DownLoader(mAudioSrc, context).start();
			msgInsertNotice(context, xmppMsgModel, type);
		} else if (StringUtils.isNotNull(message.getAm())) {
			xmppMsgModel.setmBody(message.getAm());
			xmppMsgModel.setMessageLayout(7);
			msgInsertNotice(context, xmppMsgModel, type);
		}
	}

	// 本地插入消息
	public static void msgInsertNotice(Context context, XmppMessageModel xmppMsgModel, String type) {
		// The duplicate check uses packet id plus sender. A repeat stores nothing, broadcasts
		// nothing and does not notify. The chat row is written before the broadcast, and the
		// recent-message list and notification come after it.
		if (!DBServiceChat.hasMessagemsgID(context, xmppMsgModel.getmPid(), xmppMsgModel.getmFrom())) {
			DBServiceChat.insertChatMsg(context, xmppMsgModel, xmppMsgModel.getChatType());
			Intent intent = new Intent(IConfig.XMPP_MSG_CHAT);
			intent.putExtra("HereXmppModel", xmppMsgModel);
			context.sendBroadcast(intent);
			DBServiceChat.insertRecentMsg(context, xmppMsgModel, type);
			Notice(context, xmppMsgModel, type);
		}
	}

	// 通知
	public static void Notice(final Context context, final XmppMessageModel xmppMsgModel, final String type) {
		// The sort cache is updated at once; only the notification is delayed. Example: messages
		// at 0, 300 and 600 ms cancel the first two timers, so one notification fires at about
		// 1600 ms with the third model.
		DBServiceChat.updateSortCache(context, xmppMsgModel.getmTo(), type);
		final Timer timer = new Timer();
		synchronized (ChatManager.class) {
		// A cancelled timer's task never runs, so that earlier message is never notified.
		// Exceptions from cancel are ignored.
		if (null != mTimer) {
			try {
				mTimer.cancel();
			} catch (Exception e) {

			}
			mTimer = null;
		}
		mTimer = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// The timer cancels itself once it fires and clears the shared field only while
					// it is still the current timer.
					timer.cancel();
				} catch (Exception e) {

				}
				synchronized (ChatManager.class) {
					if (mTimer == timer) {
						mTimer = null;
					}
				}

				// 通知
				NotificationNoticeManager.doMessageNotice(context, xmppMsgModel, type);
			}
		}, 1000);
		}
	}

	/**
	 * method name : sendTextMessage
	 * <p>
	 * to deal with all kind of single time message
	 *
	 * @param xmppModel
	 * @param type
	 */
	public static void sendTextMessage(XmppMessageModel xmppModel, int type) {
		// Only chat, headline and groupchat types assign a packet. A chat target gets COM
		// appended. A headline target gets COM plus PUB but is sent with chat type. A groupchat
		// target gets GCOM.
		Message messages = null;
		if (org.jivesoftware.smack.packet.Message.Type.chat == xmppModel
				.getMsgType()) {
			messages = new Message(xmppModel.getmTo()
					+ CommonData.COM, xmppModel.getMsgType());

			//消息撤销
			if (!TextUtils.isEmpty(xmppModel.getRevoke())) {
				messages.setRevoke(xmppModel.getRevoke());
			}
		} else if (org.jivesoftware.smack.packet.Message.Type.headline == xmppModel
				.getMsgType()) {
			messages = new Message(xmppModel.getmTo()
					+ CommonData.COM + CommonData.PUB,
					org.jivesoftware.smack.packet.Message.Type.chat);
		} else if (org.jivesoftware.smack.packet.Message.Type.groupchat == xmppModel
				.getMsgType()) {
			messages = new Message(xmppModel.getmTo()
					+ CommonData.GCOM, xmppModel.getMsgType());

			// For groups, a notice takes precedence, and the revoke is attached only when there is
			// no notice.
			if (!TextUtils.isEmpty(xmppModel.getNotice())) {
				messages.setNotice(xmppModel.getNotice());
			} else if (!TextUtils.isEmpty(xmppModel.getRevoke())) {
				messages.setRevoke(xmppModel.getRevoke());
			}
		}

		// With type 1 the text goes into the am field instead of the body, which is the field
		// msgChat reads for layout 7 on receipt.
		if (type == 1)
			messages.setAm(xmppModel.getmBody());
		else
			messages.setBody(xmppModel.getmBody());

		// The model's mPid becomes the packet id, so the stored model and the sent packet share
		// one identifier.
		messages.setPacketID(xmppModel.getmPid());

		try {
			// Without a connection nothing is sent and nothing is reported. Send errors are only
			// printed.
			if (XmppManager.getXmppConnection() != null)
				XmppManager.getXmppConnection().sendPacket(messages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * method name : sendImageMessage description : to deal with all kind of
	 * image message
	 *
	 * @param xmppModel
	 */
	public static void sendImageMessage(XmppMessageModel xmppModel) {
		Message messages = null;
		// Nothing is sent until the server file URL is set. Unlike sendTextMessage, every type
		// other than chat and headline is addressed as a group.
		if (StringUtils.isNotNull(xmppModel.getmServerFileUrl())) {
			if (org.jivesoftware.smack.packet.Message.Type.chat == xmppModel
					.getMsgType()) {
				messages = new Message(xmppModel.getmTo()
						+ CommonData.COM, xmppModel.getMsgType());
			} else if (org.jivesoftware.smack.packet.Message.Type.headline == xmppModel
					.getMsgType()) {
				messages = new Message(xmppModel.getmTo()
						+ CommonData.COM + CommonData.PUB,
						org.jivesoftware.smack.packet.Message.Type.chat);
			} else {
				messages = new Message(xmppModel.getmTo()
						+ CommonData.GCOM, xmppModel.getMsgType());
			}

			try {
				messages.setPacketID(xmppModel.getmPid());
				// Width and height travel as decimal strings, for example 640 becomes "640". The
				// last argument is passed empty.
				messages.setImage(String.valueOf(xmppModel.getWidth()),
						String.valueOf(xmppModel.getHeight()),
						xmppModel.getmServerFileUrl(), "");
				if (XmppManager.getXmppConnection() != null)
					XmppManager.getXmppConnection().sendPacket(messages);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * method name : sendAudioMessage description : to deal with all kind of
	 * audio message
	 *
	 *
	 * @param xmppModel
	 */
	public static void sendAudioMessage(XmppMessageModel xmppModel) {
		Message messages = null;
		// Addressing matches sendImageMessage. The packet carries the server URL and the stored
		// audio length.
		if (StringUtils.isNotNull(xmppModel.getmServerFileUrl())) {
			if (org.jivesoftware.smack.packet.Message.Type.chat == xmppModel
					.getMsgType()) {
				messages = new Message(xmppModel.getmTo()
						+ CommonData.COM, xmppModel.getMsgType());
			} else if (org.jivesoftware.smack.packet.Message.Type.headline == xmppModel
					.getMsgType()) {
				messages = new Message(xmppModel.getmTo()
						+ CommonData.COM + CommonData.PUB,
						org.jivesoftware.smack.packet.Message.Type.chat);
			} else {
				messages = new Message(xmppModel.getmTo()
						+ CommonData.GCOM, xmppModel.getMsgType());
			}

			try {
				messages.setPacketID(xmppModel.getmPid());
				messages.setAudio(xmppModel.getmServerFileUrl(),
						xmppModel.getAudioLength());
				if (XmppManager.getXmppConnection() != null)
					XmppManager.getXmppConnection().sendPacket(messages);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * get message type by chat type
	 *
	 * @param mChatType
	 * @return
	 */
	public static org.jivesoftware.smack.packet.Message.Type getType(String mChatType) {
		// The mapping is "singleChat" to chat and "headline" to headline. Any other value,
		// including null and "groupChat", maps to groupchat.
		org.jivesoftware.smack.packet.Message.Type mType;

		if ("singleChat".equals(mChatType)) {
			mType = org.jivesoftware.smack.packet.Message.Type.chat;
		} else if ("headline".equals(mChatType)) {
			mType = org.jivesoftware.smack.packet.Message.Type.headline;
		} else {
			mType = org.jivesoftware.smack.packet.Message.Type.groupchat;
		}

		return mType;
	}

	/**
	 * 本地插入群聊提示信息
	 *
	 * @param context
	 * @param mChatID
	 * @param text
	 */
	public static void insertLocalInfo(final Context context, final String mChatID, String text) {
		// Builds a group hint from the local user, with emoji filtered out, send status 0 and
		// layout -2. Unlike msgInsertNotice, it does no duplicate check and no notification.
		final XmppMessageModel xmppModel = new XmppMessageModel();
		xmppModel.createTextModel(EmojiFilter.filterEmoji(text, context),
				WelbelorUtils.getUid(context), mChatID, getType("groupChat"), 0);
		xmppModel.setSendStatus(0);
		xmppModel.setMessageLayout(-2);

		// The current epoch milliseconds are used only when createTextModel left the date empty.
		if (TextUtils.isEmpty(xmppModel.getCreateDate()))
			xmppModel.setCreateDate(String.valueOf(System.currentTimeMillis()));

		xmppModel.setChatType("groupChat");

		DBServiceChat.insertChatMsg(context, xmppModel, "groupChat");

		// The dialogue update runs on its own thread, so the broadcast below can go out before
		// that update finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DBServiceChat.updateDialogueMessage(context, xmppModel);
			}
		}).start();

		Intent intent = new Intent(IConfig.XMPP_MSG_CHAT);
		intent.putExtra("HereXmppModel", xmppModel);
		// The broadcast uses XmppManager's context, not the context passed in.
		XmppManager.getmContext().sendBroadcast(intent);
	}
}
