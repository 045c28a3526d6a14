/*
 * Handles the "closeSns" system message pushed over XMPP. The packet listener wraps the incoming
 * message in an XmppMessageModel stamped with its message time. xmppMsgAction then records it as a
 * single chat from the sender. When the system payload carries a value, it deletes the local
 * records keyed by that value and sends two broadcasts. Every exception is caught and printed, so
 * a bad packet never propagates out of processPacket.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 
 * 系统消息之 解散圈子
 *   
 * 类名称：SystemCloseSnsListener
 */
public class SystemCloseSnsListener {
	/**
	 * 解散圈子
	 */
	public static PacketListener closeSnsListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
				// A packet that is not a Message makes this cast throw ClassCastException, which
				// the catch below prints and swallows.
				Message message = (Message) packet;
				XmppMessageModel xmppModel = new XmppMessageModel(message);
				// The message time is set on the model before dispatch, so the model handed to
				// ChatManager already carries it.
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
        	// A message without a system element, or with any type other than "closeSns", falls
        	// through and is ignored.
        	if(Syschat != null){
                String type = Syschat.getType();
                if("closeSns".equals(type)){
                	xmppModel.setmPid(message.getPacketID());//消息id
                	// The sender id is the part of the From address before the first "@"; for
                	// "123@host/res" it is "123".
                	String mFromUid = message.getFrom().split("@")[0];
         	        // If no user is returned, getName below throws, the outer catch prints it, and
         	        // neither the chat record nor the deletions happen.
         	        UserInfo user= WelbelorCache.getCacheUserInfo(XmppManager.getmContext(),mFromUid,0);
         	       
         	        xmppModel.setmBody(message.getBody()); //内容
                	xmppModel.setUserName(user.getName());
         	        xmppModel.setFaceUrl(user.getAvatar());
         	        xmppModel.setmFrom(mFromUid);
                	// From and To are both the sender id, so the notice is filed as a single chat
                	// with the sender.
                	xmppModel.setmTo(mFromUid);
                	xmppModel.setChatType("singleChat");
                	ChatManager.msgChat(XmppManager.getmContext(), message, xmppModel, xmppModel.getChatType());
                	//获取id
                	String value = Syschat.getValue();
                	// With a null value the notice is still saved, but nothing is deleted and no
                	// broadcast is sent.
                	if(value != null){
                		DBServiceClass.delClassNotice(XmppManager.getmContext(), value);
                		DBServiceChat.deleteDialogMessage(XmppManager.getmContext(), value);
                		DBServiceSns.deleteSNSRelativeBysnsID(XmppManager.getmContext(), value);
                		// Group list rows are keyed by the value with an "s" prefix, so value "42"
                		// deletes group "s42".
                		DBServiceGroup.deleteXS_Group_List(XmppManager.getmContext(), "s"+value);
                		//清除class
        				Intent ii = new Intent();
        				ii.setAction(IConfig.BROADCAST_STOP_CLASSSNS);
        				XmppManager.getmContext().sendBroadcast(ii);
                		
                		// Both broadcasts are sent only after all four delete calls have returned.
                		Intent i = new Intent();
    					i.setAction(IConfig.XMPP_BROCAST_KEY);
    					XmppManager.getmContext().sendBroadcast(i);
                	}
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
