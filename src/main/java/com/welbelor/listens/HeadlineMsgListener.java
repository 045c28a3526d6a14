/*
 * Processes headline messages from public accounts. When the packet's input is "y", its body is
 * first broadcast under IConfig.SENDHELP and then stored as a notice. Otherwise the packet's st,
 * mt and pay fields choose the layout. A single JSON object, a JSON array or a payment object each
 * go through ChatManager.msgInsertNotice, and a headline with none of them goes through
 * ChatManager.msgChat. Each branch sets the ID, the time, the sender and the account avatar looked
 * up by the sender's local part.
 */
package com.welbelor.listens;

import android.content.Context;
import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServicePublicNumber;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.chat.IdWorker;
import com.welbelor.utils.common.StringUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineMsgListener {

	public static PacketListener headlinePacketListener = new PacketListener() {

		@Override
		public void processPacket(Packet packet) {
			try {
				Message message = (Message) packet;
				XmppMessageModel xmppModel = new XmppMessageModel(message);
				xmppMsgAction(message, xmppModel);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * xmpp消息处理
	 */
	private static void xmppMsgAction(Message message, XmppMessageModel xmppMsgModel){
		if (xmppMsgModel.isHeadLine()) {
			// Input "y" selects the broadcast-plus-notice path; a null or any other input takes
			// the content-typed path below.
			if (message != null && message.getInput() != null
					&& message.getInput().equals("y")) {
					// The broadcast goes out before the model is filled, so receivers get the raw
					// body even if a later step throws.
					public_sendMsg(XmppManager.getmContext(), IConfig.SENDHELP,
							message.getBody());
					String msgTime = MsgTimeUtils.getMsgTime(message);
	                xmppMsgModel.setCreateDate(msgTime);
					String messageid = message.getPacketID();
					if (null != messageid) {
						xmppMsgModel.setmPid(messageid);
					} else {
						IdWorker worker = new IdWorker(2L);
						xmppMsgModel.setmPid(worker.nextId() + "");
						message.setPacketID(xmppMsgModel.getmPid());
					}
					// Sender and recipient both become the account's local part: "news@host"
					// yields "news" for each.
					String mFromUid = message.getFrom().split("@")[0];
					xmppMsgModel.setmFrom(mFromUid);
					xmppMsgModel.setmTo(mFromUid);
					String avarId = DBServicePublicNumber.findPublicNmberAvar(
							XmppManager.getmContext(),
							mFromUid);
					xmppMsgModel.setAccountAvatar(avarId);
					xmppMsgModel.setmBody(message.getBody());
					xmppMsgModel.setChatType("headline");
					ChatManager.msgInsertNotice(XmppManager.getmContext(),
							xmppMsgModel,  xmppMsgModel.getChatType());
			} else {
				String msgTime = MsgTimeUtils.getMsgTime(message);
                xmppMsgModel.setCreateDate(msgTime);
				String messageid = message.getPacketID();
				if (null != messageid) {
					xmppMsgModel.setmPid(messageid);
				} else {
					IdWorker worker = new IdWorker(2L);
					xmppMsgModel.setmPid(worker.nextId() + "");
					message.setPacketID(xmppMsgModel.getmPid());
				}
				String mFromUid = message.getFrom().split("@")[0];
				xmppMsgModel.setmFrom(mFromUid);
				xmppMsgModel.setmTo(mFromUid);
				String valuesigle = message.getSt();
				String valueMore = message.getMt();
				String payValues = message.getPay();
				String avarId = DBServicePublicNumber.findPublicNmberAvar(
						XmppManager.getmContext(),
						mFromUid);
				xmppMsgModel.setAccountAvatar(avarId);
				xmppMsgModel.setChatType("headline");
				// When both st and mt are present, mt is parsed second, so its array and layout -6
				// replace the object and layout 6. A parse failure keeps the earlier values: an
				// empty body and -1 if nothing parsed.
				if (StringUtils.isNotNull(valuesigle)
						|| StringUtils.isNotNull(valueMore)) {
					String bodyValue = "";
					int type = -1;
					if (StringUtils.isNotNull(valuesigle)) {

						try {
							// Parsing and re-serializing stores a compact JSON text, and malformed
							// input raises JSONException instead.
							JSONObject jsonTB = new JSONObject(valuesigle);
							bodyValue = jsonTB.toString();
							type = 6;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (StringUtils.isNotNull(valueMore)) {
						try {
							JSONArray jsonTB = new JSONArray(valueMore);
							bodyValue = jsonTB.toString();
							type = -6;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					xmppMsgModel.setmBody(bodyValue);
					xmppMsgModel.setMessageLayout(type);
					ChatManager.msgInsertNotice(XmppManager.getmContext(),
							xmppMsgModel,  xmppMsgModel.getChatType());
				} else {
					if (StringUtils.isNotNull(payValues)) {

						String bodyValue = "";
						JSONObject jsonTB;
						try {
							jsonTB = new JSONObject(payValues);
							bodyValue = jsonTB.toString();
							// The name field of the payment object becomes the user name;
							// optString gives an empty string when the field is absent.
							JSONObject jtvalue = new JSONObject(bodyValue);
							String bv;
							bv = jtvalue.optString("name");
							xmppMsgModel.setUserName(bv);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Layout 9 and the body are set even when parsing failed, and in that case
						// the body is empty.
						xmppMsgModel.setMessageLayout(9);
						xmppMsgModel.setmBody(bodyValue);

						ChatManager.msgInsertNotice(XmppManager.getmContext(),
								xmppMsgModel,  xmppMsgModel.getChatType());
					} else {
						// A headline with no st, mt or pay is marked with input singleChat and
						// handed to msgChat with chat type "headline".
						xmppMsgModel.setInput("singleChat");
						ChatManager.msgChat(XmppManager.getmContext(), message,
								xmppMsgModel, xmppMsgModel.getChatType());

					}
					
				}
			}
		}
	}

	/**
	 * 广播展示
	 * */
	private static void public_sendMsg(Context context, String action,
			String msg) {
		// The intent names only an action, so any receiver registered for that action gets the
		// text under the extra "text".
		Intent intent = new Intent(action);
		intent.putExtra("text", msg);
		context.sendBroadcast(intent);
	}
}
