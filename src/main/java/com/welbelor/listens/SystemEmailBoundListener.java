/*
 * Handles the "emailBound" system message. The listener stamps an XmppMessageModel with the
 * message time. xmppMsgAction files it as a single chat from the sender and stores the address
 * from the system value in the "member" shared preferences. It then broadcasts the address with
 * the BROADCAST_EMAILBANG action. The preferences editor is cached in static fields shared by
 * every call.
 */
package com.welbelor.listens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welbelor.commonConfig.IConfig;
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
 * 系统消息之 绑定邮箱
 *   
 * 类名称：SystemEmailBoundListener
 */
public class SystemEmailBoundListener {
	/**
	 * Created on the first emailBound message and reused afterwards; both fields stay null until
	 * then.
	 */
	static SharedPreferences.Editor mEditor;
	static SharedPreferences spWelbelor;
	
	/**
	 * 绑定邮箱
	 */
	public static PacketListener emailPacketListener = new PacketListener() {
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
        	// A missing system element or any other system type is ignored.
        	if(Syschat != null) {
                String type = Syschat.getType();
                if("emailBound".equals(type)) {
                	//绑定系统邮箱
                	//保存邮箱
                	String value = Syschat.getValue();
                	xmppModel.setmPid(message.getPacketID());//消息id
                	String mFromUid = message.getFrom().split("@")[0];
         	        // If no user is returned, getName below throws and the outer catch ends
         	        // handling before the preferences write and the broadcast.
         	        UserInfo user= WelbelorCache.getCacheUserInfo(XmppManager.getmContext(),mFromUid,0);
         	       
         	        xmppModel.setmBody(message.getBody()); //内容
                	xmppModel.setmFrom(mFromUid);
                	xmppModel.setmTo(mFromUid);
                	xmppModel.setUserName(user.getName());
         	        xmppModel.setFaceUrl(user.getAvatar());
                	xmppModel.setChatType("singleChat");
                	ChatManager.msgChat(XmppManager.getmContext(), message, xmppModel, xmppModel.getChatType());
                    // The preference writes have their own try block, so a failure here still lets
                    // the broadcast below go out.
                    try {
                    	if(mEditor == null) {
                    		spWelbelor = XmppManager.getmContext().getSharedPreferences("member", Context.MODE_PRIVATE);
                        	mEditor = spWelbelor.edit();
       					}
                    	if(mEditor != null) {
                    		// Each put is committed on its own with commit(), which writes
                    		// synchronously before the next line runs.
                    		mEditor.putString("bindingEmail", "1").commit();
                        	mEditor.putString("email", value).commit();
                            mEditor.putString("bindingEmail", "1").commit();
                    	}
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    //需要调用发送广播方法给其他界面
   					Intent intent = new Intent();
   					intent.putExtra("emailurl", value);
					intent.setAction(IConfig.BROADCAST_EMAILBANG);
					XmppManager.getmContext().sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
