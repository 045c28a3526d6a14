/*
 * Handles "groupRemMember" system messages whose value is plain JSON with member, operator and
 * opName. It picks a display name for the removed member, adjusts data specific to the group id's
 * prefix, deletes the membership row and builds either a "left" or a "you were removed" notice,
 * broadcast as XMPP_MSG_CHAT. When the current user is the one removed, the notice goes through
 * msgInsertNotice and a timer sends group-change and stop-group broadcasts one second later.
 * Otherwise the notice is inserted as an ordinary chat message.
 */
package com.welbelor.listens;

import android.content.Intent;
import android.text.TextUtils;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

/** 群员被移除监听 */
public class SystemGroupRemMemberListener {
	/**
	 * Pending delayed-broadcast timer; a new removal of the current user cancels the previous one.
	 */
	static Timer mTimer;

	/** 群员被移除系统消息监听器 */
	public static PacketListener groupRemMemberListener = new PacketListener() {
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
	
	//信息处理
	private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
		
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("groupRemMember".equals(type)) {
					String value = Syschat.getValue();
					// Unlike the group-creation payload this value is not compressed; a parse
					// failure is caught below and the message dropped.
					JSONObject jsObject = new JSONObject(value);
					String member = jsObject.optString("member");
					String operator = jsObject.optString("operator");
					String memberName;
					// The default name is the cached nick, else the cached name.
					UserInfo userInfo = WelbelorCache.getCacheUserInfo(
							XmppManager.getmContext(), member, 0);
					if (StringUtils.isNotNull(userInfo.getNick())) {
						memberName = userInfo.getNick();
					} else {
						memberName = userInfo.getName();
					}
					String mGroupID = message.getFrom().split("@")[0];
					
					// Ids prefixed "cp" or "cs" use the member's in-group nick instead, falling
					// back to the uid when it is empty or the literal "null".
					if(mGroupID != null &&  ((mGroupID.subSequence(0, 2).toString()).equals("cp") || (mGroupID.subSequence(0, 2).toString()).equals("cs"))){
						memberName = DBServiceGroup.getGroupNickByUid(XmppManager.getmContext(), member, mGroupID);
						if(TextUtils.isEmpty(memberName) || (memberName != null && memberName.equals("null"))){
							memberName = member;
						}
					}else if (mGroupID != null && (mGroupID.subSequence(0, 1).toString()).equals("s")) {
						String snsID = mGroupID.substring(1,
								mGroupID.length());
						DBServiceSns
								.updateXS_SNS_InfoDetail(XmppManager.getmContext(), snsID, "memberCount", "-1");
					}
					
					
					// Final fallback to the uid, whatever the group prefix.
					if(TextUtils.isEmpty(memberName) || (memberName != null && memberName.equals("null"))){
						memberName = member;
					}
					String bodyContext;
					// An operator equal to the member means the member left on their own.
					if (member != null && operator != null && operator.equals(member)) {
						bodyContext = memberName+"已退出讨论组";
						DBServiceGroup.deleteGroupMemberByUid(
								XmppManager.getmContext(), member, mGroupID);
					} else {
						// The current user was removed by someone else, so both the group list row
						// and the membership row are deleted and the text names the operator via
						// opName.
						if (member != null && member.equals(WelbelorUtils
								.getUid(XmppManager.getmContext()))) {
							String opName = jsObject.optString("opName");
							bodyContext = "你被"+opName+"移出讨论组";
							DBServiceGroup.deleteXS_Group_List(
									XmppManager.getmContext(), mGroupID);
							DBServiceGroup.deleteGroupMemberByUid(
									XmppManager.getmContext(), member, mGroupID);
							if (false == DBServiceChat
									.hasMessagemsgID(
											XmppManager.getmContext(),
											xmppModel.getmPid(),
											xmppModel.getmFrom())) {
							DBServiceChat
										.insertChatMsg(
												XmppManager.getmContext(),
												xmppModel,
												xmppModel.getChatType());
							}
						} else {
							// Another member removed by someone else gets the same "left" text as
							// leaving voluntarily.
							bodyContext = memberName+"已退出讨论组";
							DBServiceGroup.deleteGroupMemberByUid(
									XmppManager.getmContext(), member, mGroupID);
						}
					}
					// The cache is refreshed after the deletions above so lists drop the member.
					WelbelorCache.updateGroupList(XmppManager.getmContext());
					
					xmppModel.setmPid(message.getPacketID());
					xmppModel.createTextModelForGroupNotice(mGroupID, bodyContext, WelbelorUtils.getUid(XmppManager.getmContext()));
				xmppModel.setChatType("groupChat");
					// Broadcast once the notice text and group chat type are set.
					Intent chat = new Intent(IConfig.XMPP_MSG_CHAT);
					chat.putExtra("HereXmppModel", xmppModel);
					XmppManager.getmContext().sendBroadcast(chat);
				// The removed current user gets a layout -2 notice and delayed broadcasts; any
				// other removal is stored as a normal group chat message.
				if(member != null && member.equals(WelbelorUtils.getUid(XmppManager.getmContext()))){
					
					xmppModel.setMessageLayout(-2);
						
					ChatManager.msgInsertNotice(XmppManager.getmContext(),xmppModel,xmppModel.getChatType());
					
					// Cancelling the previous timer keeps only one delayed broadcast pending.
					if(mTimer != null){
						try{mTimer.cancel();}catch(Exception e){}
						mTimer = null;
					}
					
					final Timer timer = new Timer();
					mTimer = timer;
					// After 1000 ms the task cancels its own timer, clears the shared reference
					// only if it still holds this timer, then sends BROADCAST_GROUP_CHANGE
					// followed by BROADCAST_STOP_GROUP.
					timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							try{timer.cancel();}catch(Exception e){}
							if (mTimer == timer) {
								mTimer = null;
							}
							Intent intent = new Intent();
							intent.setAction(IConfig.BROADCAST_GROUP_CHANGE);
							XmppManager.getmContext().sendBroadcast(intent);
							Intent ii = new Intent();
							ii.setAction(IConfig.BROADCAST_STOP_GROUP);
							XmppManager.getmContext().sendBroadcast(ii);
							
						}
					}, 1000);
					
				}else{
					DBServiceChat.insertChatMsg(XmppManager.getmContext(), xmppModel, xmppModel.getChatType());
				}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	
		
	}

}
