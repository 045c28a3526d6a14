/*
 * Handles "groupCreated" system messages for creating and joining groups. A packet from the team
 * account that has a body is routed as a single chat through ChatManager.msgChat. Otherwise value
 * is decompressed with ZipUtils into JSON holding the group id, name, operator and members. Each
 * member is stored as a group member, other members also as user info, and non-owner others are
 * joined into a name list. The group is then inserted, an invitation notice is built and
 * broadcast, and a background thread reloads the cached group list, stores the notice and
 * broadcasts a group change.
 */
package com.welbelor.listens;

import android.content.Intent;
import android.text.TextUtils;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.group.GroupMember;
import com.welbelor.model.info.GroupChatList;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.ZipUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONObject;

/**创建群和加入群监听   */
public class SystemGroupCreatedListener {

	/** 创建群和加入群系统消息监听器 */
	public static PacketListener groupCreateListener = new PacketListener() {
		
		// Exceptions are printed and the packet dropped, so the listener keeps running.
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
				if(Syschat!=null){
					String type = Syschat.getType();
					if("groupCreated".equals(type)){
						String value = Syschat.getValue();	
						
						String mFromUid = message.getFrom().split("@")[0];
						// 团队账号推送的带正文消息按单聊处理
						if (StringUtils.isNotNull(message.getBody()) && CommonData.welbelorTeamID.equals(mFromUid)) {
							xmppModel.setmFrom(mFromUid);
							xmppModel.setmTo(mFromUid); 
							UserInfo user = WelbelorCache.getCacheUserInfo(
									XmppManager.getmContext(), mFromUid, 0);
							xmppModel.setUserName(user.getName());
							xmppModel.setFaceUrl(user.getAvatar());
							xmppModel.setChatType("singleChat");
							ChatManager.msgChat(XmppManager.getmContext(), message,
									xmppModel, "singleChat");

						}else{
						String myXuexinid = WelbelorUtils.getUid(XmppManager.getmContext());						
							// The payload is compressed JSON; a decompression or parse failure is
							// caught at the bottom and the message is dropped.
							JSONObject jsObject = new JSONObject(ZipUtils.uncompress(value));
							String groupID = jsObject.optString("groupid");
							String groupName = jsObject.optString("groupName");
							String opName = jsObject.optString("opName");
							String operator = jsObject.optString("operator");
							
							// getJSONArray throws when "members" is absent, aborting the whole
							// message, whereas the optString fields above default to "".
							JSONArray numberArray = jsObject.getJSONArray("members");
							int numberCount = numberArray.length(); 
							
							String members = "";
							if(numberCount > 0){
								for(int i=0;i<numberCount;i++){
									JSONObject member = (JSONObject)numberArray.get(i);
									String xuexinid = member.optString("xuexinid");
									String name = member.optString("name");
									String nick = member.optString("nick");
									String avatar = member.optString("avatar");
									String owner = member.optString("owner");
									// A missing owner flag counts as "0", a plain member.
									if(TextUtils.isEmpty(owner))owner = "0";
									GroupMember gm = new GroupMember();
									gm.setNick(nick);
									gm.setXuexinid(xuexinid);
									gm.setGroupID(groupID);
									gm.setOwner(owner);
									DBServiceGroup.insertGroupMember(XmppManager.getmContext(), gm);	
									
									//不是自己时更新对方信息
									if(!myXuexinid.equals(xuexinid)){
										UserInfo userinfo = new UserInfo();
										userinfo.setUid(xuexinid);
										userinfo.setName(name);
										userinfo.setNamepp(PinYin.getFullSpell(name));
										userinfo.setAvatar(avatar);
										DBServiceUser.insertUserInfo(XmppManager.getmContext(), userinfo);
										
										// Members whose owner flag is "1" are left out of the
										// list.
										if(!"1".equals(owner)){			
											// Names are joined with "、", each using nick, else
											// name, else id; e.g. nick "Li" then name-only "Wang"
											// gives "Li、Wang".
											if(members.length() == 0){
												if(StringUtils.isNotNull(nick)){
													members = nick;
												}else if(StringUtils.isNotNull(name)){
													members = name;
												}else{
													members = xuexinid;
												}
												
											}else{
												if(StringUtils.isNotNull(nick)){
													members += "、"+nick;
												}else if(StringUtils.isNotNull(name)){
													members += "、"+name;
												}else{
													members += "、"+xuexinid;
												}
												
											}
										}
									}
								}
							}				
							
							// A locally stored nick for the operator overrides opName from the
							// payload.
							String nickName = DBServiceUser.getNickByUid(XmppManager.getmContext(), operator);
							if(StringUtils.isNotNull(nickName)){
								opName = nickName;
							}
							if(groupID != null){
								//插入新的群信息
								GroupChatList gcList = new GroupChatList();
								gcList.setGroupID(groupID);
								if(StringUtils.isNotNull(groupName)){
									gcList.setGroupName(groupName);
								}
								// Every group inserted here gets a fixed max of 200 users.
								gcList.setMaxUsers(200);
								DBServiceGroup.insertGroupList(XmppManager.getmContext(),gcList);
								DBServiceGroup.saveXS_Group_List(XmppManager.getmContext(), groupID, 1);
							}
							
							String noticeStr;					
							
							// Ids starting with "g" choose between two texts by isChat(); all
							// other ids use the "参与人还有" form.
							if(groupID != null && groupID.startsWith("g")){
								// When the current user is the operator it returns with no notice,
								// though the member and group rows above are already written.
								if(WelbelorUtils.getUid(XmppManager.getmContext()).equals(operator))return;								
								if(TextUtils.isEmpty(members)){
									noticeStr = opName+"邀请你加入了讨论组";
								}else{
									if(xmppModel.isChat()){
										noticeStr = opName+"邀请你和"+members+"加入了讨论组";
									}else{
										noticeStr = opName+"邀请你加入了讨论组，"+"讨论组参与人还有"+members;
									}
									
								}
							}else{
								if(operator != null && operator.equals(WelbelorUtils.getUid(XmppManager.getmContext())))
									return;
								if(TextUtils.isEmpty(members)){
									noticeStr = opName+"邀请你加入了讨论组";
								}else{
									noticeStr = opName+"邀请你加入了讨论组，"+"讨论组参与人还有"+members;
								}
							}
							
							xmppModel.setmPid(message.getPacketID());
							// The notice is keyed on the group id and addressed to the current
							// user.
							xmppModel.createTextModelForGroupNotice(groupID,noticeStr,WelbelorUtils.getUid(XmppManager.getmContext()));
							xmppModel.setChatType("groupChat");
							
							// The broadcast goes out before the background thread stores the
							// notice, so receivers may see the model before msgInsertNotice runs.
							Intent intent = new Intent(IConfig.XMPP_MSG_CHAT);
							intent.putExtra("HereXmppModel", xmppModel);
							XmppManager.getmContext().sendBroadcast(intent);
							
							// The group-list reload, notice insert and change broadcast run off
							// the packet thread, and their exceptions are only printed.
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									try {
										WelbelorCache.mGroupList = DBServiceGroup.selectGroupList(XmppManager.getmContext());
										ChatManager.msgInsertNotice(XmppManager.getmContext(),xmppModel,"groupChat");	
										
										Intent intent = new Intent();
										intent.setAction(IConfig.BROADCAST_GROUP_CHANGE);
										XmppManager.getmContext().sendBroadcast(intent);					
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
						
					}
					
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		
			
		}
	
}
