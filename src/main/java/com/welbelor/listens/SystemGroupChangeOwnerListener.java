/*
 * Turns "groupChangeOwner" system messages into a local ownership change and a chat notice. The
 * listener wraps each packet in a model stamped with the message time and hands it to
 * xmppMsgAction. Depending on whether the current user received ownership, made the transfer or
 * only watched it, that method builds the notice text from a group nick, user nick or username,
 * then moves the admin mark in the group tables. The notice is stored through
 * ChatManager.msgInsertNotice for the new owner, or else inserted once and broadcast. A shared
 * static timer, guarded by the class lock, delays a second group-list refresh and group-change
 * broadcast to one second after the latest message.
 */
package com.welbelor.listens;

import android.content.Intent;
import android.text.TextUtils;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/** 转让群主监听 */
public class SystemGroupChangeOwnerListener {
	/**
	 * Pending delayed-refresh timer; it is read and replaced only under the class lock, so each
	 * new message supersedes the previous pending refresh.
	 */
	static Timer mTimer;

	/** 转让群主系统消息监听器 */
	public static PacketListener groupChangeOwnerListener = new PacketListener() {
		
		
		// Any exception, including a failed cast when the packet is not a Message, is printed and
		// dropped, so one bad packet does not stop later ones.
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
			// Packets with no system part, or with any type other than "groupChangeOwner", cause
			// no database write or broadcast.
			if(Syschat!=null){
				String type = Syschat.getType();
				if("groupChangeOwner".equals(type)){
					String value = Syschat.getValue();	
					String bodyContext = "";
					// The bare sender id before "@" is the group id, e.g. "c123@host" gives
					// "c123"; it is the gid for every lookup and update below.
					String fromUid = message.getFrom().split("@")[0];
					if(!TextUtils.isEmpty(fromUid)){
						// The stored admin is read before any update, so it still names the owner
						// being replaced.
						String xuexinid = DBServiceGroup.findGroupAdminUid(XmppManager.getmContext(), fromUid);
						String nickName = DBServiceGroup.getGroupNickByUid(XmppManager.getmContext(), xuexinid, fromUid);
						
						// value carries the new owner's uid; if it matches the current uid,
						// ownership was handed to this user.
						if(value != null && value.equals(WelbelorUtils.getUid(XmppManager.getmContext()))){
							//转让给我	
							String nick = DBServiceUser.getNickByUid(XmppManager.getmContext(), xuexinid);
							
							// Name fallback order is group nick, then user nick, then username of
							// the previous owner.
							if(StringUtils.isNotNull(nickName)){
								
								// In groups whose id starts with "c", only the first role word
								// found in the chain 爸爸, 妈妈, 家长 is replaced by 老师, e.g. "张妈妈"
								// becomes "张老师".
								if(fromUid != null && fromUid.startsWith("c")){
									
									if(nickName.contains("爸爸")){
										
										nickName = nickName.replace("爸爸", "老师");
										
									}else if(nickName.contains("妈妈")){
										
										nickName = nickName.replace("妈妈", "老师");
										
									}else if(nickName.contains("家长")){
										
										nickName = nickName.replace("家长", "老师");
										
									}
									
								}
								
								bodyContext = nickName +"将群主转移给了你";
								
							}else if(StringUtils.isNotNull(nick)) {
								bodyContext = nick +"将群主转移给了你";
							}else {
								
								String name = DBServiceUser.getUsernameByUid(XmppManager.getmContext(), xuexinid);
								
								bodyContext = name+"将群主转移给了你";
							}
							//更改群管理员(原)
							DBServiceGroup.updateAdminByGid(XmppManager.getmContext(), xuexinid, fromUid);
							//更改群管理员(新)
							DBServiceGroup.updateNewAdminByGid(XmppManager.getmContext(), value, fromUid);
							
						}else{
							// In this branch the names are looked up for the new owner (value),
							// not the previous one.
							String nick = DBServiceUser.getNickByUid(XmppManager.getmContext(), value);
							String nickName_ = DBServiceGroup.getGroupNickByUid(XmppManager.getmContext(), value, fromUid);
							//转让给别人
							if(xuexinid != null && xuexinid.equals(WelbelorUtils.getUid(XmppManager.getmContext()))){
								
								if(!TextUtils.isEmpty(nickName_)){
									if(fromUid != null && fromUid.startsWith("c")){
										
										if(nickName_.contains("爸爸")){
											nickName_ = nickName_.replace("爸爸", "老师");
										}else if(nickName_.contains("妈妈")){
											
											nickName_ = nickName_.replace("妈妈", "老师");
											
										}else if(nickName_.contains("家长")){
											
											nickName_ = nickName_.replace("家长", "老师");
											
										}
										
									}
									
									bodyContext = "你将群主转移给了"+nickName_;
									
								}else{
									
									// Without a group nick the user nick is used directly, with no
									// username fallback here.
									bodyContext = "你将群主转移给了"+nick;
								}
								
								
								
							}else{
								// Bystander case: same fallback order as above, applied to the new
								// owner.
								if(StringUtils.isNotNull(nickName_)){
									
									if(fromUid != null && fromUid.startsWith("c")){
										
										if(nickName_.contains("爸爸")){
											nickName_ = nickName_.replace("爸爸", "老师");
										}else if(nickName_.contains("妈妈")){
											
											nickName_ = nickName_.replace("妈妈", "老师");
											
										}else if(nickName_.contains("家长")){
											
											nickName_ = nickName_.replace("家长", "老师");
											
										}
										
									}
									
									bodyContext = nickName_+"被转为群主";
									
								}else if(StringUtils.isNotNull(nick)) {
									bodyContext = nick +"被转为群主";
								}else {
									String name = DBServiceUser.getUsernameByUid(XmppManager.getmContext(), value);
									
									bodyContext = name+"被转为群主";
								}
							}
							// Re-read after the text is built; no admin update has run yet in this
							// branch, so it returns the same owner as the earlier lookup.
							String xuexinid_ = DBServiceGroup.findGroupAdminUid(XmppManager.getmContext(), fromUid);
							//更改群管理员(原)
							DBServiceGroup.updateAdminByGid(XmppManager.getmContext(), xuexinid_, fromUid);
							//更改群管理员(新)
							DBServiceGroup.updateNewAdminByGid(XmppManager.getmContext(), value, fromUid);
							
						}
					}
					//更改群列表
					WelbelorCache.updateGroupList(XmppManager.getmContext());
					
					xmppModel.setmPid(message.getPacketID());
					// The notice is keyed on the group id and carries the new owner's uid.
					xmppModel.createTextModelForGroupNotice(fromUid, bodyContext, value);
					xmppModel.setChatType("groupChat");
					
					// The new owner gets a layout -2 notice through msgInsertNotice; every other
					// member gets a deduplicated insert plus an XMPP_MSG_CHAT broadcast.
					if(WelbelorUtils.getUid(XmppManager.getmContext()).equals(value)){
						
						xmppModel.setMessageLayout(-2);
						
						ChatManager.msgInsertNotice(XmppManager.getmContext(), xmppModel, xmppModel.getChatType());
						
					}else{
						
						// A packet already stored under the same id and sender skips both the
						// insert and the broadcast, so redelivery does not duplicate it.
						if(false == DBServiceChat.hasMessagemsgID(XmppManager.getmContext(),xmppModel.getmPid(),xmppModel.getmFrom())){
							
							DBServiceChat.insertChatMsg(XmppManager.getmContext(),xmppModel,xmppModel.getChatType());
							
							Intent msg = new Intent(IConfig.XMPP_MSG_CHAT);
							msg.putExtra("HereXmppModel", xmppModel);
							XmppManager.getmContext().sendBroadcast(msg);
						}
						
					}
					
					// The timer is created outside the lock, while the cancel-and-replace runs
					// inside it, so two messages arriving together leave exactly one pending task.
					final Timer timer = new Timer();
					synchronized (SystemGroupChangeOwnerListener.class) {
					if(mTimer != null){
						try{mTimer.cancel();}catch(Exception e){}
						mTimer = null;
					}
					
					mTimer = timer;
					// With a 1000 ms delay, three transfers within one second give one refresh,
					// one second after the last.
					mTimer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							// The task cancels its own timer so the timer thread ends, and clears
							// the shared reference if it still points to that timer.
							try{timer.cancel();}catch(Exception e){}
							synchronized (SystemGroupChangeOwnerListener.class) {
								if(mTimer == timer){
									mTimer = null;
								}
							}
							
							// The group list is refreshed again after the delay, then
							// BROADCAST_GROUP_CHANGE tells receivers to reload.
							WelbelorCache.updateGroupList(XmppManager.getmContext());
							
							Intent intent = new Intent();
							intent.setAction(IConfig.BROADCAST_GROUP_CHANGE);
							XmppManager.getmContext().sendBroadcast(intent);								
							
						}
					}, 1000);
					}
				}
				
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	
		
	}
	
}
