/*
 * Turns group-chat revoke notices into in-chat notices: the listener wraps each Message in an
 * XmppMessageModel, stamps its time and hands both to xmppMsgAction. That method acts only on a
 * system element of type "revoke" in a group chat, and skips notices whose resource names the
 * current user. Otherwise it picks a display name for the revoker and for the author of the
 * revoked message, and writes a notice text into the body. It then deletes the revoked row, passes
 * the notice to ChatManager.msgChat as groupChat and broadcasts IConfig.recoveStr with the revoked
 * id. Every exception is caught and printed, so none leaves processPacket.
 */
package com.welbelor.listens;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.chat.IdWorker;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 撤回消息 群聊
 * 
 * @ClassName: ChatGroupRvokeListener
 * 
 */
public class ChatGroupRvokeListener {

	/**
	 * The listener keeps no fields of its own; each packet gets a fresh model, so one packet's
	 * handling shares nothing with another's here.
	 */
	public static PacketListener chatGroupRvokeListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
				// A packet that is not a Message throws ClassCastException here, which the catch
				// below prints.
				Message message = (Message) packet;
				XmppMessageModel xmppModel = new XmppMessageModel(message);
				String msgTime = MsgTimeUtils.getMsgTime(message);
				xmppModel.setCreateDate(msgTime);
				xmppMsgAction(message,xmppModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
	/**
	 * 消息处理
	 * @Title: xmppMsgAction 
	 * @param message
	 * @param xmppMsgModel void
	 */
	private static void xmppMsgAction(Message message,XmppMessageModel xmppMsgModel) {
		try {
			
			//得到系统消息
			Message.WelbelorSystem  Syschat=message.getSystems();
			// Messages without the custom system element are ignored.
			if(Syschat!=null){
				String type = Syschat.getType();
				/**
				 * revoke 消息如果为撤回消息
				 */
				if ("revoke".equals(type) && xmppMsgModel.isGroupChat()) {

					// A group from address has the form room@service/resource, so index 1 after
					// splitting on "/" is the resource. If it equals the current uid, the notice
					// came from this user's own revoke and nothing happens. An address without "/"
					// throws ArrayIndexOutOfBoundsException, which the outer catch prints.
					if(WelbelorUtils.getUid(XmppManager.getmContext()).equals(message.getFrom().split("/")[1])){
						//如果自己的群聊天的撤回消息所携带的发送者账号为自己。则抛弃此消息
					}else{
						//组消息处理模块
						//得到消息携带的消息id
						String msgID = Syschat.getValue();
						Context context =XmppManager.getmContext();
						//组消息发送者的完整地址
						String from=message.getFrom();						
						//消息的发送者
						String fromUid = from.replaceAll(".*[^\\d](?=(\\d+))","");
						
						//判断是否为自己发出的消息
						if (!WelbelorUtils.getUid(context).equals(fromUid)) {
							/** 获取mPID，如果为null，那么设置一个消息ID给进去，否则使用 */
							String packID = message.getPacketID();
							// The server packet id is kept as the notice id. When it is absent, an
							// IdWorker with worker id 2 makes one, and it is written back onto the
							// message so the message and the model reach ChatManager with the same
							// id.
							if (packID != null) {
								xmppMsgModel.setmPid(packID);
							} else {
								 /** 设置ID设置为全局唯一ID */
								IdWorker worker = new IdWorker(2L);
								xmppMsgModel.setmPid(String.valueOf(worker.nextId()));
								message.setPacketID(xmppMsgModel.getmPid());
							}

							/** 消息发送时间 */
							String msgTime = MsgTimeUtils.getMsgTime(message);
							xmppMsgModel.setCreateDate(msgTime);
							/** 群消息所发送者乐信号 */
							xmppMsgModel.setmFrom(fromUid);
							/** 群组号 */
							xmppMsgModel.setmTo(message.getFrom().split("@")[0]);
							
							/** 从缓存取消息发送者的信息 */
							UserInfo userInfo = WelbelorCache.getCacheUserInfo(context, xmppMsgModel.getmFrom(), 0);
							// Name precedence is cached nick (stored as userNick), then nick
							// within this group (groupNick), then cached name (userName), then the
							// raw uid (userName). A null userInfo throws here and ends the
							// handling in the outer catch.
							if (StringUtils.isNotNull(userInfo.getNick()))// 是否可以做昵称
							{
								userInfo.getNick();
								xmppMsgModel.setUserNick(userInfo.getNick());
							} else {
								/** 获取用户在组内的昵称 */
								String nick = DBServiceGroup.getGroupNickByUid(context, xmppMsgModel.getmFrom(),xmppMsgModel.getmTo());
								if (StringUtils.isNotNull(nick)) {
									xmppMsgModel.setGroupNick(nick);
								} else {
									if (StringUtils.isNotNull(userInfo.getName())) // 是否可以做名字
									{
										userInfo.getName();
										xmppMsgModel.setUserName(userInfo.getName());
									} else {
										
										xmppMsgModel.getmFrom();
										// Last resort: the bare sender uid is shown as the name.
										xmppMsgModel.setUserName(xmppMsgModel.getmFrom());
									}
								}
							}
							
							// Layout code -2 is the same value the single-chat revoke notice uses.
							xmppMsgModel.setMessageLayout(-2);
							// Finds the author of the revoked message in the local chat table. If
							// none is found, everything below is skipped: nothing is deleted,
							// stored or broadcast.
							String delUserID=DBServiceChat.selectFromUidByMsgId(XmppManager.getmContext(), msgID);
							if(StringUtils.isNotNull(delUserID)){
								//先从好友表中获取用户的备注名
								String deluserName= DBServiceUser.getNickByUid(XmppManager.getmContext(), delUserID);
								//如果备注名列表中没有找到 就从  群聊表中获取昵称
								if (TextUtils.isEmpty(deluserName)) {
									//获取昵称
									deluserName= DBServiceGroup.getGroupNickByUid(XmppManager.getmContext(),delUserID, message.getFrom().split("@")[0]);
								}
								//如果群聊表中没有找到 就从  用户表中获取用户的昵称
								if (TextUtils.isEmpty(deluserName)) {
									//获取昵称
									deluserName= DBServiceUser.getUsernameByUid(XmppManager.getmContext(),delUserID);
								}

								// By now deluserName has been taken from the friend nick, else the
								// group nick, else the username, in that order.
								String bodyConText=null;
							// The text is chosen by who is involved. If the revoked message was
							// the current user's, the text says the group owner revoked one of
							// your messages. If the revoker is also the author, it says "name"
							// revoked a message. Otherwise it says the owner revoked a message of
							// "name".
							if(!WelbelorUtils.getUid(XmppManager.getmContext()).equals(fromUid)){
								//撤回他人的消息
								if(WelbelorUtils.getUid(XmppManager.getmContext()).equals(delUserID)){
									bodyConText="你有一条消息被群主撤回";
								}else{
									if(fromUid.equals(delUserID)){
										bodyConText="\""+deluserName+"\""+"撤回了一条消息";
									}else{
										bodyConText="\""+deluserName+"\""+"的一条消息被群主撤回";
									}
									
								}
							}else{
								bodyConText="\""+deluserName+"\""+"撤回了一条消息";
							}							
							
							// The body is set on both the message and the model, so whatever
							// ChatManager reads from either carries the notice text.
							message.setBody(bodyConText);
							xmppMsgModel.setmBody(bodyConText);
							// The original revoked message is deleted before the notice is handed
							// on.
							DBServiceChat.deleteOneMessageByMsgID(XmppManager.getmContext(), msgID);
							
							//设置头像
							xmppMsgModel.setFaceUrl(userInfo.getAvatar());
							xmppMsgModel.setChatType("groupChat");
							ChatManager.msgChat(context, message, xmppMsgModel, "groupChat");
							// The broadcast carries the revoked id under "messageid" for receivers
							// of IConfig.recoveStr.
							Intent intent = new Intent(IConfig.recoveStr);// 创建Intent
							intent.putExtra("messageid",Syschat.getValue());
							XmppManager.getmContext().sendBroadcast(intent);
							}
						}
					}
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
