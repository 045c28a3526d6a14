/*
 * Handles work that builds up while offline: uploading stored chats, topics, praises and replies,
 * and asking the XMPP server for offline messages. sendOfflineMessageRequest collects request
 * sources in a shared list. Once enough have arrived (five on the login path, three otherwise), it
 * starts the offline-message fetch on a new thread and clears the list. If isMsgRes is set, it
 * also rebuilds the chat list cache and broadcasts a refresh. The upload methods read pending rows
 * from the database and pass each one to TopicManager.
 */
package com.welbelor.manager.message;

import android.content.Context;
import android.content.Intent;

import com.welbelor.activity.main.FragmentForMessage;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceTopicPraise;
import com.welbelor.db.sql.DBServiceTopicReply;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.snsclass.Topic;
import com.welbelor.model.snsclass.TopicPraise;
import com.welbelor.model.snsclass.TopicReply;
import com.welbelor.utils.cache.WelbelorCache;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.offline.packet.OfflineMessageRequest;

/** 离线管理（离线消息，主题，主题回复等等） **/
public class OfflineManager {
	// 是否收到离线消息
	public static boolean isMsgRes = false;
	/**
	 * A list, so a repeated type counts again toward the thresholds.
	 */
	private static List<Integer> set = new ArrayList<Integer>();

	/** 处理离线消息 **/
	public static void OfflineMessageRequest() {

		try {
			OfflineMessageRequest request = new OfflineMessageRequest();
			// Fetch mode asks the server to send every stored offline message.
			request.setFetch(true);
			IQ response = null;
			if (request != null && XmppManager.getXmppConnection() != null) {
				// Create a packet filter to listen for a reply.
				PacketFilter responseFilter = new PacketIDFilter(
						request.getPacketID());
				// The collector is created before sending, so the reply, matched by packet id, is
				// already being listened for.
				PacketCollector collector = XmppManager.getXmppConnection()
						.createPacketCollector(responseFilter);
				try {
					XmppManager.getXmppConnection().sendPacket(request);
					// Blocks for up to Smack's default reply timeout; null means no reply arrived.
					response = (IQ) collector.nextResult(SmackConfiguration
							.getDefaultPacketReplyTimeout());
				} finally {
					// Cancelled in finally so the collector is unregistered even when sending
					// throws.
					collector.cancel();
				}

				if (response == null) {
					// The thrown exception is caught below and only printed, so callers never see
					// the failure.
					throw new Exception("No response from server.");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 离线消息
	public static void sendOfflineMessage(Context context) {
		// 处理离线消息
		DBServiceChat.sendChatOffline(context);

	}

	// 离线主题
	public static void sendOfflineTopic(Context context) {
		try {
			List<Topic> topicIDlistList = DBServiceTopic
					.findOfflineTopic(context);
			if (topicIDlistList != null && !topicIDlistList.isEmpty()) {
				TopicManager tm = new TopicManager(context);
				for (int i = 0; i < topicIDlistList.size(); i++) {
					// Each stored topic is uploaded in turn, with false and -1 passed to
					// TopicManager.
					tm.upLoadTopic(topicIDlistList.get(i), false, -1);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/** 处理离线点赞和主题回复 **/
	public static void sendOfflineReplyPraise(Context context) {

		/** 点赞离线 **/
		try {
			List<TopicPraise> resList = DBServiceTopicPraise
					.getTopicOfflinePraise(context);
			if (resList != null && !resList.isEmpty()) {
				for (int i = 0; i < resList.size(); i++) {
					int topicID = resList.get(i).getTopicID();
					// A new TopicManager is made for each praise row, built on XmppManager's
					// context rather than the argument.
					TopicManager tm = new TopicManager(
							XmppManager.getmContext());
					// Rows without a positive topic id are skipped.
					if (topicID > 0) {
						tm.upLoadPaise(DBServiceTopic.getTopicOne(
								XmppManager.getmContext(),
								String.valueOf(topicID)), resList.get(i)
								.getName(), false, -1);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		/** 主题回复离线 **/
		try {
			List<TopicReply> replyFailList = DBServiceTopicReply
					.getTopicOfflineReply(context);
			if (replyFailList != null && !replyFailList.isEmpty()) {
				TopicManager tm = new TopicManager(XmppManager.getmContext());
				for (int i = 0; i < replyFailList.size(); i++) {
					int topicID = replyFailList.get(i).getTopicID();
					if (topicID > 0) {
						tm.upLoadReply(DBServiceTopic.getTopicOne(
								XmppManager.getmContext(),
								String.valueOf(topicID)),
								replyFailList.get(i), false, -1);

					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/****************** 离线数据请求 ********************/

	/** 记录离线数据请求的来源，数量足够时请求离线消息 **/
	public static void sendOfflineMessageRequest(int type) {
		// Both thresholds count every entry added since the last clear, duplicates included.
		set.add(type);
		System.out.print("data-type" + type);
		// 登录
		if (XmppManager.doLogin && set.size() >= 5 && XmppManager.mIsComeLogin) {

			// Both login flags are cleared, so the five-entry path runs only once until they are
			// set again.
			XmppManager.doLogin = false;
			XmppManager.mIsComeLogin = false;
			System.out.print("data-请求离线5");
			OfflineManager.OfflineMessageRequests();// 离线
			OfflineManager.clearOffineRequestSet();
			// 加载所有的聊天信息
			initMsg();

		} else if (!XmppManager.mIsComeLogin && set.size() >= 3) {
			// 设置里重新登录
			System.out.print("data-请求离线3");
			// Reached when the login flag is not set, after three entries.
			OfflineManager.OfflineMessageRequests();// 离线
			OfflineManager.clearOffineRequestSet();
			// 加载所有的聊天信息
			initMsg();
		}
	}

	private static void initMsg() {
		// Reloads only if isMsgRes was set, and resets it first so one batch of offline messages
		// triggers one reload.
		if (isMsgRes) {
			isMsgRes = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// FragmentForMessage.isMsgRes is false while the cache rebuilds and becomes
					// true just before the refresh broadcast.
					FragmentForMessage.isMsgRes = false;
					// 初始化聊天列表
					WelbelorCache.initMsgData(XmppManager.getmContext());
					FragmentForMessage.isMsgRes = true;
					Intent i = new Intent();
					i.setAction(IConfig.XMPP_BROCAST_KEY);
					XmppManager.getmContext().sendBroadcast(i);
				}
			}).start();
		}
	}

	private static void OfflineMessageRequests() {
		// Runs the blocking fetch off the caller's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				OfflineManager.OfflineMessageRequest();
			}
		}).start();
	}

	/**
	 * Public, so other code can also reset the count.
	 */
	public static void clearOffineRequestSet() {
		if (set != null) {
			set.clear();
		}
	}
	/****************** 离线数据请求 ********************/

}
