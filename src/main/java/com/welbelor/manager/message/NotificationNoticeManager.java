/*
 * Turns an incoming chat message into user feedback. doMessageNotice first plays the sound or
 * vibration via doNotice. If the app's package is the top task, it then only broadcasts a refresh;
 * otherwise it builds a short notice text from the message layout and conversation type and passes
 * it to doNotification on a new thread. doNotification counts the message in a per-conversation
 * unread row, reads back all unread messages and topics to pick the summary text and the screen to
 * open, and posts the result under one fixed notification id. Static fields cache the activity
 * manager, preferences, vibrator and the last resolved display name across calls.
 */
package com.welbelor.manager.message;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.text.TextUtils;

import com.welbelor.R;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.dynamic.TopicListActivity;
import com.welbelor.activity.main.MainActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServicePublicNumber;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.common.MusicUtils;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.List;

/** 消息处理通知 **/
public class NotificationNoticeManager {

	/**
	 * Fetched from the passed context on first use and reused by every later call.
	 */
	private static ActivityManager mActivityManager;

	/**
	 * Overwritten by every doMessageNotice call, so it is copied into a final local as soon as it
	 * is resolved and the background thread keeps the name for its own message.
	 */
	static String mUserName;

	/** 判断软件是否运行 **/
	public static boolean isOnForeground(Context context) {
		// Compares the app's package with the package of the first running task; when no task
		// comes back, getTopActivity returns null and this is false.
		return context.getPackageName().equals(getTopActivity(context));
	}

	/** 获取当前activity **/
	static String getTopActivity(Context context) {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		// Asks for at most two tasks but reads only the first, the most recent one.
		List<RunningTaskInfo> taskInfos = mActivityManager.getRunningTasks(2);
		String packageName = null;
		if (null != taskInfos && !taskInfos.isEmpty()) {
			RunningTaskInfo runningTaskInfo = taskInfos.get(0);
			ComponentName topActivity = runningTaskInfo.topActivity;
			packageName = topActivity.getPackageName();
		}

		// Null when the task list is null or empty.
		return packageName;
	}

	/** 消息推送通知 **/
	public static void doMessageNotice(final Context context,
			XmppMessageModel xmppMsgModel, String type) {
		// 刷新我的状态
		if (xmppMsgModel.getMessageLayout() == -2) {
			// 发送广播刷新
			sendNoticeRefush(context);

		} else {
			// This id later selects the unread row, the chat screen and the group kind by its
			// prefix.
			final String fromUid = xmppMsgModel.getmTo();// 消息发送人的uid

			mUserName = xmppMsgModel.getUserNick();
			// Name fallback order is user nick, then user name, then group nick; empty text and
			// the literal text "null" both count as missing.
			if (TextUtils.isEmpty(mUserName) || "null".equals(mUserName)) {
				mUserName = xmppMsgModel.getUserName();
			}
			if (TextUtils.isEmpty(mUserName) || "null".equals(mUserName)) {
				mUserName = xmppMsgModel.getGroupNick();
			}

			final String userName = mUserName;
			// Prefix for notice texts; for example, nick Tom gives "Tom:", and no name found gives
			// an empty prefix.
			final String fromName = (StringUtils.isNotNull(mUserName)) ? mUserName
					+ ":" : "";

			// Sound and vibration run before the foreground check, so they happen whether or not a
			// system notification follows.
			doNotice(context, fromUid, type);

			// In the foreground only a refresh broadcast is sent and no notification is built.
			if (isOnForeground(context)) {
				// 发送广播刷新
				sendNoticeRefush(context);

			} else {
				try {
					// Flags that tell the dialog list and the chat content to reload the next time
					// those screens use them.
					MainActivity.isNewMsg = true;// 更新对话列表的标志
					ChatActivity.isDeleteHistory = true;// 更新对话内容的标志
					// Order matters: doNotification reads index 0 as the conversation id and index
					// 2 as the topic type, while index 1 holds the prefixed name.
					final String[] chatParams = { fromUid, fromName,
							xmppMsgModel.getTopicType() };

					// 发送系统通知
					if (xmppMsgModel.getMessageLayout() == 7) {
						// 链接消息
						String notice = "";
						// Layout 7 is checked before any type, so it wins for every type; only
						// group chat gets the name prefix here.
						if ("groupChat".equals(type)) {
							notice = fromName + "[链接]" + xmppMsgModel.getmBody();
						} else {
							notice = "[链接]" + xmppMsgModel.getmBody();
						}

						final String notice_ = notice;

						// Each branch posts from a new thread; doNotification is synchronized, so
						// concurrent posts run one at a time.
						new Thread(new Runnable() {
							@Override
							public void run() {
								doNotification(context, notice_, type, chatParams,
										userName);
							}
						}).start();
					} else if ("singleChat".equals(type)) {
						/********************************** 单人聊天 ***********************************/
						final String notice = (StringUtils.isNotNull(xmppMsgModel
								.getmServerFileUrl()) && xmppMsgModel
								.getMessageLayout() == 2) ? "发来一条图片消息"
								: (StringUtils.isNotNull(xmppMsgModel
										.getmServerFileUrl()) && xmppMsgModel
										.getMessageLayout() == 4) ? "发来一条语音消息"
										: xmppMsgModel.getmBody();

						new Thread(new Runnable() {
							@Override
							public void run() {
								doNotification(context, fromName + notice, type,
										chatParams, userName);
							}
						}).start();
					} else if ("groupChat".equals(type)) {
						// 讨论组
						String notice = null;
						// The image text (layout 2) and voice text (layout 4) apply only when a
						// server file URL is present; otherwise the body text is used.
						if (StringUtils.isNotNull(xmppMsgModel.getmServerFileUrl())
								&& xmppMsgModel.getMessageLayout() == 2) {

							// Prefixes are tested in the order g, cp, cs, s; an id matching none
							// of them leaves notice null.
							if (fromUid != null && fromUid.startsWith("g")) {
								notice = "发来一张[讨论组]图片";
							} else if (fromUid != null
									&& fromUid.startsWith("cp")) {
								notice = "发来一张[家长会]图片";
							} else if (fromUid != null
									&& fromUid.startsWith("cs")) {
								notice = "发来一张[学生会]图片";
							} else if (fromUid != null && fromUid.startsWith("s")) {
								notice = "发来一段[会议室]图片";
							}

						} else if (StringUtils.isNotNull(xmppMsgModel
								.getmServerFileUrl())
								&& xmppMsgModel.getMessageLayout() == 4) {

							if (fromUid != null && fromUid.startsWith("g")) {
								notice = "发来一段[讨论组]语音";
							} else if (fromUid != null
									&& fromUid.startsWith("cp")) {
								notice = "发来一段[家长会]语音";
							} else if (fromUid != null
									&& fromUid.startsWith("cs")) {
								notice = "发来一段[学生会]语音";
							} else if (fromUid != null && fromUid.startsWith("s")) {
								notice = "发来一段[会议室]语音";
							}

						} else {
							notice = xmppMsgModel.getmBody();
						}

						final String notice_ = notice;
						new Thread(new Runnable() {
							@Override
							public void run() {
								doNotification(context, fromName + notice_, type,
										chatParams, userName);
							}
						}).start();
					} else if ("classes".equals(type)) {
						/********************************** 班级圈主题发送消息 ***********************************/
						final String notice = "新主题消息 " + xmppMsgModel.getmBody();

						new Thread(new Runnable() {
							@Override
							public void run() {
								// Topic notices carry no name prefix.
								doNotification(context, notice, type, chatParams,
										userName);
							}
						}).start();
					} else if ("headline".equals(type)) {
						// 公众号消息
						final String notice = (StringUtils
								.isNotNull(xmppMsgModel.getmServerFileUrl()) && xmppMsgModel
								.getMessageLayout() == 2) ? "发来一张公众号图片"
								: (StringUtils.isNotNull(xmppMsgModel
										.getmServerFileUrl()) && xmppMsgModel
										.getMessageLayout() == 4) ? "发来一段公众号语音"
										: "发来一条公众号消息";

						new Thread(new Runnable() {
							@Override
							public void run() {
								doNotification(context, fromName + notice, type,
										chatParams, userName);
							}
						}).start();
					}
				} catch (Exception e) {
					// An exception while building the notice is printed, and no notification is
					// posted.
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Preferences file opened once and then reused by doNotice.
	 */
	static SharedPreferences mSp;

	/**
	 * 新消息消息通知，声音，震动
	 * */
	static long mVibrateT = 0l;
	/**
	 * Fetched from the context on first use and then reused.
	 */
	static Vibrator mVibrator;

	/**
	 * Returns early for a group whose stored notice setting is not 1, or for a public account
	 * whose setting is 0; all other types go on to the per-user sound and vibration checks.
	 */
	public static void doNotice(Context context, String mFromUid, String type) {
		// 判断群组、公众号是否提醒
		if ("groupChat".equals(type)) {
			if (DBServiceGroup.getGroupNotice(context, mFromUid) != 1) {
				return;
			}
		} else if ("headline".equals(type)) {
			if (DBServicePublicNumber.findPublicNotice(context, mFromUid) == 0) {
				return;
			}
		}

		if (mSp == null) {
			mSp = context.getSharedPreferences("welbelor",
					Context.MODE_PRIVATE);
		}

		/*** 声音提示 ***/
		String noticeVoice = mSp.getString("noticevoice@"
				+ WelbelorUtils.getUid(context), "");
		// Settings are stored per user under the key name@uid, and sound plays only when the
		// stored value equals the key name itself.
		if (noticeVoice != null && "noticevoice".equals(noticeVoice)) {
			MusicUtils.getMusicUtils(context).PlaySound(2, 1, 1);
		}

		/*** 震动提示 ***/
		if (context != null) {
			if (mVibrator == null) {
				mVibrator = (Vibrator) context
						.getSystemService(Context.VIBRATOR_SERVICE);
			}
			String noticVibrator = mSp.getString("noticevibrator@"
					+ WelbelorUtils.getUid(context), "");
			if (noticVibrator != null
					&& "noticevibrator".equals(noticVibrator)) {
				// A zero wait and a zero-length pulse, then a 300 ms pulse; the repeat index -1
				// plays the pattern once.
				long[] pattern = { 0, 0, 0, 300 }; // 停止 开启 停止 开启(毫秒)
				mVibrator.vibrate(pattern, -1);
			}
		}
	}

	/*********************** 系统通知栏通知 **********************************/
	@SuppressWarnings("deprecation")
	private static synchronized void doNotification(Context context, String tickerText,
			String type, String[] chatParams, String name) {

		try {
			String noticeText = tickerText;
			Intent openIntent = null;

			// Falls back to the context held by XmppManager when the caller passes null.
			if (context == null) {
				context = XmppManager.getmContext();
			}
			// Keeps one unread row per conversation id: a new conversation starts at 1, an
			// existing one is incremented, and the subtype is overwritten with the latest type.
			DialogMessage dm = DBServiceChat.findNotificationMessagesByUid(
					context, chatParams[0]);
			if (dm == null) {
				DialogMessage dmNew = new DialogMessage();
				dmNew.setUid(chatParams[0]);
				dmNew.setMsgNum(1);
				dmNew.setSubtype(type);
				// 信息加入数据库
				DBServiceChat.saveNotificationMessage(context, dmNew);
			} else {
				dm.setUid(chatParams[0]);
				dm.msgNum += 1;
				dm.setSubtype(type);
				// 数据库更新数据
				DBServiceChat.updateNotificationMessage(context, dm);
			}

			// 查看数据库有未读信息
			List<DialogMessage> dmList = DBServiceChat
					.selectNotificationMessage(context);
			// 查看班级圈有未读主题
			List<DialogMessage> topicList = DBServiceChat
					.selectNotificationTopic(context);
			// 消息列表、班级圈跳转
			if (!dmList.isEmpty() && dmList.size() > 0 && !topicList.isEmpty()
					&& topicList.size() > 0) {
				// 多个联系人发来多条消息
				int num = dmList.size();
				// When both unread messages and topics exist, the count is rows plus topics; for
				// example, 2 chat rows and 1 topic give 3.
				num = num + topicList.size();
				noticeText = String.valueOf(num) + "个联系人发来多条消息";
				openIntent = new Intent(context, MainActivity.class);
			} else if (!dmList.isEmpty() && dmList.size() > 1) {
				// 多个联系人发来多条消息
				int msg_num = 0;
				// Sums the per-conversation counts; for example, rows holding 2 and 3 give 2
				// contacts and 5 messages.
				for (int i = 0; i < dmList.size(); i++) {
					msg_num += dmList.get(i).getMsgNum();
				}
				noticeText = String.valueOf(dmList.size()) + "个联系人发来"
						+ msg_num + "条消息";
				openIntent = new Intent(context, MainActivity.class);
			} else if (!topicList.isEmpty() && topicList.size() > 1) {
				// 多个联系人发来多条主题消息
				noticeText = String.valueOf(topicList.size()) + "个联系人发来主题消息";
				openIntent = new Intent(context, MainActivity.class);
			} else if ("classes".equals(type)) {// 班级圈跳转
				Classes classes = new Classes();
				// Looks the class up in the sns group table when a relation exists, otherwise in
				// the class table; if the lookup returns null, the intent stays null.
				if (DBServiceSns.hasSNSGroupRelation(context, chatParams[0])) {
					classes = DBServiceSns.find_XS_Topic_Group(context,
							chatParams[0]);
				} else {
					classes = DBServiceClass.find_XS_Classes(context,
							chatParams[0]);
				}
				if (classes != null) {
					String tempPhase = WelbelorUtils.getPhase(classes.getPhase());
					String tempFullName = tempPhase + classes.getGrade() + "级"
							+ classes.getClassNum() + "班";

					openIntent = new Intent(context, TopicListActivity.class);
					openIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					openIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// Integer.valueOf throws for a non-numeric id, which falls into the catch, so
					// no notification is posted.
					openIntent.putExtra("classID",
							Integer.valueOf(chatParams[0]));
					openIntent.putExtra("classFullName", tempFullName);
					openIntent.putExtra("role", classes.getRole());
					openIntent.putExtra("avatar", classes.getAvatar());
					openIntent.putExtra("jxtype", chatParams[2]);
					String nick = TopicManager.getNickInClass(context,
							classes.getRole(), Integer.valueOf(chatParams[0]));
					openIntent.putExtra("nick", nick);
				}
			} else {// 单人、群主题跳转
				openIntent = new Intent(context, ChatActivity.class);
				openIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				openIntent.putExtra("mChatID", chatParams[0]);
				// The name extra is added only for a null id or an id not starting with c, g or s.
				if (chatParams[0] == null
						|| !(chatParams[0].startsWith("c")
								|| chatParams[0].startsWith("g") || chatParams[0]
									.startsWith("s"))) {// 非班级圈
					openIntent.putExtra("name", name);
				}
				openIntent.putExtra("mChatType", type);
			}

			// The ticker always shows the single-message text, while the content text below may be
			// the summary.
			Notification notification = new Notification(R.drawable.ic_launcher,
					tickerText, System.currentTimeMillis());
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.icon = R.drawable.ic_launcher;
			notification.when = System.currentTimeMillis();
			notification.flags = Notification.FLAG_AUTO_CANCEL; // 设置了这个flag，点击之后，就会自动被取消
			// Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
			// extras with the latest intent's.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
					openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The title depends on CommonData.versionName: one fixed title for welbelor_hj and
			// another for every other value.
			if ((CommonData.versionName).equals("welbelor_hj")) {
				notification.setLatestEventInfo(context, "海教通", noticeText,
						contentIntent); // 设置标题
			} else {
				notification.setLatestEventInfo(context, "学信", noticeText,
						contentIntent); // 设置标题
			}
			// The fixed id 1 makes each post replace the previous notification.
			XmppManager.getmNotificationManager(context).notify(1,
					notification); // 传递Notification对象
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 发送刷新广播，并标记需要更新对话内容 **/
	private static void sendNoticeRefush(Context context) {
		Intent i = new Intent();
		i.setAction(IConfig.XMPP_BROCAST_KEY);
		context.sendBroadcast(i);
		// Sets the same chat-content reload flag that the background path sets.
		ChatActivity.isDeleteHistory = true;
	}
}
