package com.welbelor.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.ContactBean;
import com.welbelor.model.info.GroupChatList;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.utils.common.PinYin;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Process-wide static caches for users, groups, conversation rows and sorted contacts. Most
 * getters refill themselves from the database when their cache is empty.
 */
public class WelbelorCache {

	/**
	 * This is a TreeMap, so a null uid passed to insertUser or updataUserMap throws instead of
	 * being stored.
	 */
	public static Map<String, UserInfo> userMap = new TreeMap<String, UserInfo>();
	public static volatile Map<String, GroupChatList> mGroupList = new HashMap<String, GroupChatList>();
	private static Map<String, DialogMessage> mlistMessage = new HashMap<String, DialogMessage>();
	private static List<ContactBean> mContactList = new ArrayList<ContactBean>();
	List<DialogMessage> getCGXbox_Info;

	/**
	 * 得到消息总未读数
	 */
	public static int getUnReadNum(Context context) {
		int unRead = 0;
		if (mlistMessage != null && !mlistMessage.isEmpty()) {
			try {
				// The loop reads a copy of the values rather than the live map.
				List<DialogMessage> mapValuesList = new ArrayList<DialogMessage>(
						mlistMessage.values());
				for (int i = 0; i < mapValuesList.size(); i++) {
					DialogMessage dm = mapValuesList.get(i);
					// Group chats count only when getGroupNotice() is nonzero, class topics never
					// count, and every other subtype counts. Example: single 3, group 5 with
					// notice 0, classes 2 gives 3.
					if (dm != null && dm.getMsgNum() > 0) {
						if ("groupChat".equals(dm
								.getSubtype())) {
							if (dm.getGroupNotice() != 0) {
								unRead += dm.getMsgNum();
							
							}
						} else if ("classes".equals(dm
								.getSubtype())) {

						} else {
							unRead += dm.getMsgNum();
						}
					}

				}
				return unRead;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return unRead;

	}

	public static void cleanCache() {
		if (userMap != null) {
			userMap.clear();
		}
		if (mGroupList != null) {
			mGroupList.clear();
		}
		if (mlistMessage != null) {
			mlistMessage.clear();
		}
		if (mContactList != null) {
			mContactList.clear();
		}

	}

	public static void clearMessageCache() {
		if (mlistMessage != null) {
			mlistMessage.clear();
		}
	}

	public static UserInfo getCacheUserInfo(Context context, String uid,
			int type) {
		UserInfo userInfo = userMap.get(uid);
		if (userInfo == null) {
			// Type 1 loads the full profile and any other type the base info. A database hit is
			// not stored in userMap.
			if (type == 1) {
				userInfo = DBServiceUser.getUserProfileByUid(context, uid);
			} else {
				userInfo = DBServiceUser.getBaseUserinfo(context, uid);
			}

		}
		return userInfo;
	}

	public static GroupChatList getGroupListCache(Context context, String uid) {

		GroupChatList gList = mGroupList.get(uid);
		// A cached group with a null or empty member list is treated as missing and reloaded.
		if (gList == null || gList.getCmList() == null
				|| gList.getCmList().isEmpty()) {
			gList = DBServiceGroup.selectGroupItem(context, uid);
		}
		return gList;
	}

	public static void insertUser(String uid, UserInfo userInfo) {

		userMap.put(uid, userInfo);
	}

	private static Map<String, DialogMessage> getLocalMessage(Context context,
			Map<String, DialogMessage> msgMap) {

		// Each entry is replaced by its freshly read row, stored under that row's uid. When the
		// lookup returns null, the old entry stays.
		Iterator<String> it = msgMap.keySet().iterator();
		while (it.hasNext()) {
			DialogMessage msg = msgMap.get(it.next());
			String uid = msg.getUid();

			if ("singleChat".equals(msg.getSubtype())) {
				msg = DBServiceChat.findChatDialogMessage(context, uid);
				
				// When a draft exists, the draft row replaces the message row, but a positive
				// unread count carries over along with its time. Example: 4 unread at the message
				// time keeps 4 and that time. With 0 unread, the draft's own values stay.
				if (DBServiceChat.isXS_Draft(context, uid)){//是否存在草稿箱
					if (msg != null) {
						int num = msg.getMsgNum();
						String time = msg.getTime();
						msg = DBServiceChat.getChatCGXBox(context, uid);
						if(num>0){
							msg.setMsgNum(num);
							msg.setTime(time);
						}
					} else {
						msg = DBServiceChat.getChatCGXBox(context, uid);
					}}
					
				

			} else if ("groupChat".equals(msg.getSubtype())) {
				
				msg = DBServiceChat.findGroupChatByUid(context, uid);
				// Group drafts apply only when the group row is missing or has an empty notice.
				if ((msg == null || TextUtils
						.isEmpty(msg.getNotice()))) {
					if (DBServiceChat.isXS_Draft(context, uid)) {
						if (msg != null) {
							int num = msg.getMsgNum();
							String time = msg.getTime();
							msg = DBServiceChat.getGroupCGXBox(context, uid);
							if(num>0){
								msg.setMsgNum(num);
								msg.setTime(time);
							}
						} else {

							msg = DBServiceChat.getGroupCGXBox(context, uid);
						}

					}
				}
			} else if ("headline".equals(msg.getSubtype())) {
			
				
				msg = DBServiceChat.findPubMsgByUid(context, uid);
				// This if has no braces, so the whole if/else below is its body.
				if (DBServiceChat.isXS_Draft(context, uid))
					if (msg != null) {
						int num = msg.getMsgNum();
						String time = msg.getTime();
						msg = DBServiceChat.getPublicCGXBox(context, uid);
						if(num>0){
							msg.setMsgNum(num);
							msg.setTime(time);
						}
					} else {

						msg = DBServiceChat.getPublicCGXBox(context, uid);
					}
			} else if ("classes".equals(msg.getSubtype())) {

					// A class uid with an SNS group relation reads SNS topics, and any other reads
					// class topics.
					if (DBServiceSns.hasSNSGroupRelation(context,
							msg.getUid()) ) {
						msg = DBServiceChat
								.findSnsTopicDialogMessage(context,
										msg.getUid());
					} else {
						msg = DBServiceChat
								.findClassTopicDialogMessage(context,
										msg.getUid());
					}
			}
			if (msg != null) {
				msgMap.put(msg.getUid(), msg);
			}
		}

		return msgMap;
	}

	/**
	 * Refreshes one conversation by the same rules as getLocalMessage and stores the result in the
	 * message cache.
	 */
	public static void getOneMessage(Context context, String uid,
			String subType) {

		DialogMessage dm = null;
		if ("singleChat".equals(subType)) {
			dm = DBServiceChat.findChatDialogMessage(context, uid);
			if (DBServiceChat.isXS_Draft(context, uid)) {
				if (dm != null) {
					int num = dm.getMsgNum();
					String time = dm.getTime();
					dm = DBServiceChat.getChatCGXBox(context, uid);
					if(num>0){
						dm.setMsgNum(num);
						dm.setTime(time);
					}
				} else {
					dm = DBServiceChat.getChatCGXBox(context, uid);
				}

			}
		} else if ("groupChat".equals(subType)) {
			dm = DBServiceChat.findGroupChatByUid(context, uid);
			if ((dm == null || TextUtils.isEmpty(dm.getNotice()))) {
				if (DBServiceChat.isXS_Draft(context, uid)) {
					if (dm != null) {
						int num = dm.getMsgNum();
						String time = dm.getTime();
						dm = DBServiceChat.getGroupCGXBox(context, uid);
						if(num>0){
							dm.setMsgNum(num);
							dm.setTime(time);
						}
					} else {

						dm = DBServiceChat.getGroupCGXBox(context, uid);
					}

				}

			}

		} else if ("headline".equals(subType)) {
	
				dm = DBServiceChat.findPubMsgByUid(context, uid);
				if (DBServiceChat.isXS_Draft(context, uid)) {
					if (dm != null) {
						int num = dm.getMsgNum();
						String time = dm.getTime();
						dm = DBServiceChat.getPublicCGXBox(context, uid);
						if(num>0){
							dm.setMsgNum(num);
							dm.setTime(time);
						}
					} else {

						dm = DBServiceChat.getPublicCGXBox(context, uid);
					}
				
			}
		} else if ("classes".equals(subType)) {
				if (DBServiceSns.hasSNSGroupRelation(context, uid)  ) {
					dm = DBServiceChat.findSnsTopicDialogMessage(context, uid);
				} else {

					dm = DBServiceChat.findClassTopicDialogMessage(
							context, uid);
				}
		}
		
			if (dm != null) {
				// getMsgList may first load the whole cache if it is empty. A null result leaves
				// any existing entry in place.
				getMsgList().put(uid, dm);
			}
	}

	public static void initMsgData(Context context) {
		try {
			Map<String, DialogMessage> listMessage = new HashMap<String, DialogMessage>();
			// Reads through XmppManager's context, while the argument is used only for the per-row
			// refresh.
			listMessage.putAll(DBServiceChat.getDialogMessage(XmppManager
					.getmContext()));
			// An empty database result leaves the previous cache as it is rather than clearing it.
			if (!listMessage.isEmpty()) {
				listMessage.putAll(getLocalMessage(context, listMessage));
				mlistMessage.clear();
				mlistMessage.putAll(listMessage);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Map<String, DialogMessage> getMsgList() {
		// True when map contains no key-value mappings.
		if (mlistMessage.isEmpty()) {
			initMsgData(XmppManager.getmContext());
		}
		return mlistMessage;
	}

	// 缓存群聊
	public static Map<String, GroupChatList> getGroupMapList(Context context) {
		if (mGroupList == null || mGroupList.isEmpty()) {
			// This replaces the map reference with the one returned, rather than filling the
			// existing map.
			mGroupList = DBServiceGroup.selectGroupList(context);
		}
		return mGroupList;
	}

	public static void initContactData(Context context) {
		List<ContactBean> contactList = DBServiceFriends
				.findTable_XS_FriendList(context);
		sortContact(contactList);
	}

	public static List<ContactBean> getContactList() {
		if (mContactList.isEmpty()) {
			initContactData(XmppManager.getmContext());
		}
		return mContactList;
	}

	private static void sortContact(List<ContactBean> contactList) {
		try {
			// A null or empty list returns without touching mContactList, so the previous contacts
			// remain.
			if (contactList == null || contactList.isEmpty()) {
				return;
			}

			String[] sortArray = new String[contactList.size()];
			Map<String, ContactBean> dataMap = new HashMap<String, ContactBean>();
			for (int i = 0; i < contactList.size(); i++) {
				ContactBean cb = new ContactBean();
				cb = contactList.get(i);
				String nick = cb.getRemark();
				String xuexinid = cb.getJID();
				String username = cb.getName();
				String sortkey;
				if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(username)) {
					sortkey = "#";
					cb.setSortKey(sortkey);
				} else if (!TextUtils.isEmpty(nick)) {
					sortkey = PinYin.getFirstSpell(nick).toUpperCase();
					if (!TextUtils.isEmpty(sortkey)) {
						sortkey = PinYin.zhuanhuan(sortkey);
					} else {
						sortkey = "#";
					}
					cb.setSortKey(sortkey);
				} else {

					sortkey = PinYin.getFirstSpell(username).toUpperCase();
					if (!TextUtils.isEmpty(sortkey)) {
						sortkey = PinYin.zhuanhuan(sortkey);
					} else {
						sortkey = "#";
					}
					cb.setSortKey(sortkey);
				}
				// The key is sort letter, name and JID joined by "_". Two contacts with identical
				// keys collapse into one dataMap entry.
				sortArray[i] = sortkey + "_" + username + "_" + xuexinid;
				dataMap.put(sortArray[i], cb);

			}

			// Sorts by the Chinese-locale collator, with the sort letter leading each key.
			Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
			Arrays.sort(sortArray, cmp);

			List<ContactBean> temp = new ArrayList<ContactBean>();
			for (String str : sortArray) {
				temp.add(dataMap.get(str));
			}

			// 无首字母的联系人放到列表末尾，其余去重
			Map<String, ContactBean> list_ = new HashMap<String, ContactBean>();
			List<ContactBean> listTemp = new ArrayList<ContactBean>();
			Iterator<ContactBean> ite = temp.iterator();
			while (ite.hasNext()) {
				ContactBean cb = ite.next();
				// Contacts keyed "#" are pulled out and stored by JID, so a repeated JID keeps
				// only the last one. They are appended after the sorted contacts in HashMap order.
				if ("#".equals(cb.getSortKey())) {
					list_.put(cb.getJID(), cb);
					ite.remove();
				} else {
					// Duplicates are judged by ContactBean.equals, and the first occurrence in
					// sorted order is kept.
					if (listTemp.contains(cb)) {
						ite.remove();
					} else {
						listTemp.add(cb);
					}

				}
			}

			mContactList.clear();
			mContactList.addAll(listTemp);
			if (!list_.isEmpty()) {
				mContactList.addAll(list_.values());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void updataUserMap(Context context, UserInfo info) {
		try {
			userMap.put(info.getUid(), info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateGroupList(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on its own thread, so the new map is filled first and then published
				// by replacing the reference; readers keep seeing the previous map until then.
				mGroupList = DBServiceGroup.selectGroupList(context);

			}
		}).start();
	}

	public static void clearCacheByOne(String uid) {
		if (mlistMessage != null) {
			mlistMessage.remove(uid);
		}

	}

}
