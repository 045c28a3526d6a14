/*
 * Handles the "groupAddMember" system message, whose value is compressed JSON with a "members"
 * array unpacked through ZipUtils. Each member is written to the local group-member and user
 * tables. Their display names are joined into one "joined" notice, which is stored as a group chat
 * message. A one-second timer held in the static mTimer then broadcasts BROADCAST_GROUP_CHANGE.
 * Each new message cancels any pending timer, so a burst of joins within a second yields one
 * broadcast.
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
import com.welbelor.model.group.GroupMember;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.ZipUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 系统消息之 群组添加一个成员
 *   
 * 类名称：SystemGroupAddMemberListener
 */
public class SystemGroupAddMemberListener {

	/**
	 * Holds the pending broadcast timer; it is replaced on each message and cleared by its task
	 * when it fires.
	 */
	static Timer mTimer ;
	/**
	 * 群组拉一个群员加入
	 */
	public static PacketListener groupAddMemberListener = new PacketListener() {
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
        	if(!"groupAddMember".equals(type)) return;
        	
        	// value 为压缩后的成员列表
        	String value = Syschat.getValue();
        	// The value must decompress to JSON with a "members" array; otherwise the exception is
        	// caught below and nothing is stored.
        	JSONObject jsObject = new JSONObject(ZipUtils.uncompress(value));
        	// For this message type the sender id before "@" is the group id.
        	String groupid = message.getFrom().split("@")[0];
        	JSONArray studentsArray = jsObject.getJSONArray("members");
 	        int numberCount = studentsArray.length();
        	// An empty members array returns here with no notice and no broadcast.
        	if(!(numberCount>0))return;
        	JSONObject jo = null;
        	String groupName = "";
        	for (int i = 0; i < numberCount; i++) {  
				jo = (JSONObject) studentsArray.get(i);
				// optString returns "" for a missing key, so a member lacking a nick or avatar
				// still gets its rows.
				String xuexinid = jo.optString("xuexinid");
				String name = jo.optString("name");
				//昵称
				String nick = jo.optString("nick");
				//头像
				String avatar = jo.optString("avatar");
				
				GroupMember gm = new GroupMember();
				gm.setNick(nick);
				gm.setXuexinid(xuexinid);
				gm.setGroupID(groupid);
	            String owner = jo.optString("owner");
	            // A missing or empty owner is stored as "0".
	            if (TextUtils.isEmpty(owner)) {
	               owner = "0";
	            }
	            gm.setOwner(owner);
			    //插入到数据库
				DBServiceGroup.insertGroupMember(XmppManager.getmContext(), gm);
				// The notice text prefers nick over name, joined with "、"; members {nick "A"} and
				// {nick "", name "B"} give "A、B".
				if(i == 0) {
					if(StringUtils.isNotNull(nick)) {
						groupName = nick;
					} else {
						groupName = name;
					}
				} else {
					if(StringUtils.isNotNull(nick)) {
						groupName += "、"+nick;
					} else {
						groupName += "、"+name;
					}
				}
				
				UserInfo userinfo = new UserInfo();
				userinfo.setUid(xuexinid);
				userinfo.setName(name);
				// The full pinyin spelling of the name is stored with it in namepp.
				userinfo.setNamepp(PinYin.getFullSpell(name));
				userinfo.setAvatar(avatar);
				
				DBServiceUser.insertUserInfo(XmppManager.getmContext(), userinfo);
        	}
        	// The cached group list is refreshed after all members have been inserted.
        	WelbelorCache.updateGroupList(XmppManager.getmContext());
        	xmppModel.setmPid(message.getPacketID());//消息id
        	xmppModel.createTextModelForGroupNotice(groupid,groupName + "加入了讨论组", WelbelorUtils.getUid(XmppManager.getmContext()));
        	xmppModel.setChatType("groupChat");
        	// The notice is inserted only if no stored message has this packet id and sender, so a
        	// redelivered packet does not add a second notice.
        	if(!DBServiceChat.hasMessagemsgID(XmppManager.getmContext(), xmppModel.getmPid(),xmppModel.getmFrom()))
    		{//写入数据
    			DBServiceChat.insertChatMsg(XmppManager.getmContext(),xmppModel, xmppModel.getChatType());
    		}
        	
        	// Cancels any pending broadcast, so only the last of several quick messages fires, one
        	// second after it arrives.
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
						// Cancelling its own Timer lets this run finish and then ends that timer's
						// thread.
						timer.cancel();
					} catch (Exception e) {
					}
					// Clears the shared field only if no newer timer has replaced this one
					// meanwhile.
					if (mTimer == timer) {
						mTimer = null;
					}
					//发送广播
					Intent intent = new Intent();
					intent.putExtra("groupAddMember", "groupAddMember");
					intent.setAction(IConfig.BROADCAST_GROUP_CHANGE);
					XmppManager.getmContext().sendBroadcast(intent);
				}
    		}, 1000);
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
