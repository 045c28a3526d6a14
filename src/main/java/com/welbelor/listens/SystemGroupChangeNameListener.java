/*
 * Handles the "groupChangeName" system message. The new name in the system value is written to the
 * group table and, trimmed, to the SNS info row. A notice naming the group's admin is then stored
 * as a group chat message. Only when that notice is new does it update the dialog sort cache. In
 * that case it also arms a one-second timer, held in the static mTimer, that reloads the group
 * list and broadcasts BROADCAST_GROUP_CHANGE.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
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

/**
 * 
 * 系统消息之 群组改变群名字
 *   
 * 类名称：SystemGroupChangeNameListener
 */
public class SystemGroupChangeNameListener {
	/**
	 * Pending broadcast timer for this class only; the other listeners keep their own.
	 */
	static Timer mTimer ;
	/**
	 * 群组改变群名字
	 */
	public static PacketListener groupChangeNameListener = new PacketListener() {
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
        	if(!"groupChangeName".equals(type)) return;
        	
        	String value = Syschat.getValue();
        	//数据库改变状态
        	String targetUid = message.getFrom().split("@")[0];
        	DBServiceGroup.UpdateGroupName(XmppManager.getmContext(),targetUid, value);
        	if(targetUid != null && value != null) {
        		// The SNS key drops the group id's first character, and the name loses its last
        		// three characters when it has at least three: "ClassABC" becomes "Class", while
        		// "ab" stays "ab".
        		DBServiceSns.updateXS_SNS_InfoDetail(XmppManager.getmContext(), targetUid.substring(1), "snsName", value.length() >= 3 ? value.substring(0, value.length()-3) : value);
        	}
        	// The notice names the group admin found in the local table, not the packet sender.
        	String xuexinid = DBServiceGroup.findGroupAdminUid(XmppManager.getmContext(), targetUid);
			// If no user is returned, getNick below throws and the outer catch ends handling; the
			// name updates above are already written.
			UserInfo info = WelbelorCache.getCacheUserInfo(XmppManager.getmContext(), xuexinid,0);
			String nickName = DBServiceGroup.getGroupNickByUid(XmppManager.getmContext(),xuexinid,targetUid);
			String nameStr = "修改群名称为'";
			// A group id starting with "g" gets the discussion-group wording; any other id gets
			// the group wording.
			if(targetUid != null && targetUid.startsWith("g")){
				nameStr = "修改讨论组名称为'";
			}else{
				nameStr = "修改群名称为'";
			}
         	String bodyContext = "";
         	// Name precedence is cached nick, then group nick, then name, then raw id; an admin
         	// with no cached nick but group nick "Li" yields "Li" + wording + value + "'".
         	if(StringUtils.isNotNull(info.getNick())){
         		bodyContext = info.getNick() + nameStr+value+"'";
         	}else if(StringUtils.isNotNull(nickName)){
         		bodyContext = nickName + nameStr+value+"'";
         	}else if(StringUtils.isNotNull(info.getName())){
         		bodyContext = info.getName() + nameStr+value+"'";
         	}else{
         		bodyContext = xuexinid + nameStr+value+"'";
         	}
         	
         	WelbelorCache.updateGroupList(XmppManager.getmContext());//群信息
         	xmppModel.setmPid(message.getPacketID());//消息id
         	xmppModel.createTextModelForGroupNotice(targetUid, bodyContext, WelbelorUtils.getUid(XmppManager.getmContext()));
         	xmppModel.setChatType("groupChat");
         	// When a message with this packet id and sender is already stored, the insert, the
         	// sort update and the broadcast are all skipped.
         	if(!DBServiceChat.hasMessagemsgID(XmppManager.getmContext(), xmppModel.getmPid(),xmppModel.getmFrom())){
         		//更新数据库
         		DBServiceChat.insertChatMsg(XmppManager.getmContext(), xmppModel, xmppModel.getChatType());
            	DBServiceChat.updateSortCache(XmppManager.getmContext(), xmppModel.getmTo(),"groupChat");
            	// Cancels a pending broadcast, so renames arriving within a second broadcast once.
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
    					if (mTimer == timer) {
    						mTimer = null;
    					}
    					//发送广播
    					WelbelorCache.updateGroupList(XmppManager.getmContext());
    					Intent intent = new Intent();
	        			intent.setAction(IConfig.BROADCAST_GROUP_CHANGE);
	        			XmppManager.getmContext().sendBroadcast(intent);
    				}
        		}, 1000);
         	}
        	
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
