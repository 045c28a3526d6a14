/*
 * Handles the "groupChangeNick" system message, whose value is JSON with "xuexinid" and "nick".
 * The member's nick is updated in the group table at once. After a one-second timer held in the
 * static mTimer, the group list is reloaded. If the group's dialog preview was last sent by that
 * member, its text is rebuilt with the new name and the home list is notified.
 * BROADCAST_GROUP_CHANGE is then sent.
 */
package com.welbelor.listens;

import android.content.Intent;
import android.text.TextUtils;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

/**
 * 
 * 系统消息之 修改群昵称
 *   
 * 类名称：SystemGroupChangeNickListener
 */
public class SystemGroupChangeNickListener {

    /**
     * Pending timer; each message cancels the previous one, so a burst of nick changes reloads and
     * broadcasts once.
     */
    static Timer mTimer;
	/**
	 * 修改群昵称
	 */
	public static PacketListener groupChangeNickListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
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
     * 处理系统消息回调
     * @param message
     * @param xmppModel
     */
    private static void xmppMsgAction(Message message,XmppMessageModel xmppModel) {
        try {
        	Message.WelbelorSystem Syschat = message.getSystems();
        	if(Syschat == null) return;
    		String type = Syschat.getType();
        	if(!"groupChangeNick".equals(type)) return;
        	//群昵称
        	String value = Syschat.getValue();
        	// A value that is not a JSON object throws here; the catch below prints it and no
        	// update is made.
        	JSONObject jo = new JSONObject(value);
        	// The sender id before "@" is the group id.
        	String targetUid = message.getFrom().split("@")[0];
        	String xuexinid = jo.optString("xuexinid");
        	String nick = jo.optString("nick");
        	//数据库改变状态
        	if(value != null) {
        		DBServiceGroup.UpdateMemberNick(XmppManager.getmContext(), nick, xuexinid, targetUid);
        	}
			if(mTimer != null ) {
				try {
					mTimer.cancel();
				} catch (Exception e) {
				}
				mTimer = null;
			}
        	final Timer timer = new Timer();
        	mTimer = timer;
    		timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						timer.cancel();
					} catch (Exception e) {
					}
				    // Clears the shared field only if no newer timer has replaced this one.
				    if (mTimer == timer) {
				    	mTimer = null;
				    }
				    WelbelorCache.updateGroupList(XmppManager.getmContext());
					// Looks up the group's dialog row to find whose message is its current
					// preview.
					DialogMessage dm = DBServiceChat.findGroupChatByUid(XmppManager.getmContext(), targetUid);
					if(dm != null){
	   					String msgid = dm.getMsgid();
	   					String fromUid = DBServiceChat.selectFromUidByMsgId(XmppManager.getmContext(), msgid);
	   					// The preview text is rewritten only when its last message came from the
	   					// member whose nick changed.
	   					if(xuexinid != null && xuexinid.equals(fromUid)) {
	   						String text = DBServiceChat.hasMessageText(XmppManager.getmContext(), msgid);
	   						String remark = DBServiceUser.getNickByUid(XmppManager.getmContext(), xuexinid);
	   						// A stored user nick takes precedence over the new group nick: remark
	   						// "Tom" and text "hi" give "Tom：hi"; with no remark it is nick + "：" +
	   						// text.
	   						if(!TextUtils.isEmpty(remark)){
	   							dm.setText(remark+"："+text);
	   						}else{
	   							dm.setText(nick+"："+text);
	   						}
	   						//更新会话的text
	   						DBServiceChat.updateDialogMessage(XmppManager.getmContext(), dm);
	   						// Reloads this dialog into the cache before the home-list broadcast.
	   						WelbelorCache.getOneMessage(XmppManager.getmContext(), targetUid, "groupChat");
		   					//更新首页界面
		   					Intent i = new Intent();
		   					i.setAction(IConfig.XMPP_BROCAST_KEY);
		   					XmppManager.getmContext().sendBroadcast(i);
	   					}
	   				}
					Intent intent = new Intent();
        			intent.setAction(IConfig.BROADCAST_GROUP_CHANGE);
        			XmppManager.getmContext().sendBroadcast(intent);
				}
    		}, 1000);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
