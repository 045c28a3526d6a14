/*
 * Records chat message outcomes in the local database and announces them by broadcast. sendSuccess
 * updates a message's send status, then broadcasts its id and creation date. actionRevoke acts
 * only when msgid matches the pending model in the shared static ChatingAdapter.mTempXmppModel. In
 * that case it broadcasts the removal and deletes stored rows through delAndNotice, sets the
 * model's chat type, updates the dialog list, broadcasts the model for display and then clears
 * that field.
 */
package com.welbelor.activity.chat;

import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;
import com.welbelor.activity.adapter.ChatingAdapter;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.xmpp.XmppManager;

/**
 * 这里主要处理与消息有关的行为。
 */
public class ChatSendAction {

	static {
		fixHelper.fixfunc(new int[]{11124, 1});
	}

	/**
	 * 更新消息的发送状态，并广播发送成功
	 */
	public static void sendSuccess(Context context, String msgid, String createdate) {

		try {
			// A failure here is only printed, and the success broadcast below still goes out.
			DBServiceChat.updateSendStatus(context, msgid, createdate, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent();
		intent.putExtra("messageid", msgid);
		intent.putExtra("createDate", createdate);
		intent.setAction(BroadcastConfig.SEND_MSG_STATUS_SUCCESS);
		context.sendBroadcast(intent);
	}

	/**
	 * 如果撤回消息为临时变量(mTempXmppModel)时没有从数据库查出来，
	 * 直接手动更新界面
	 */
	public static void actionRevoke(String msgid) {
		Context mContext = XmppManager.getmContext();

		if (ChatingAdapter.mTempXmppModel != null) {

			// equals is called on msgid, so a null id throws here whenever a temp model is
			// present.
			if (msgid.equals(ChatingAdapter.mTempXmppModel.getmPid())) {

				// Deletes by the static ChatingAdapter.msgid, not by the msgid argument.
				delAndNotice(mContext, ChatingAdapter.msgid);
				ChatingAdapter.mTempXmppModel.setSendStatus(0);


				String mTempChatType = null;
				if ("chat".equals(ChatingAdapter.mTempXmppModel.getMsgType().toString())) {
					mTempChatType = "singleChat";
				} else {
					mTempChatType = ChatingAdapter.mTempXmppModel.getMsgType().toString();
				}

				// This chain overrides the one above: "groupchat" first becomes "groupchat", then
				// "groupChat", and any other type keeps its raw name.
				if ("chat".equals(ChatingAdapter.mTempXmppModel.getMsgType().toString())) {
					mTempChatType = "singleChat";
				} else if ("groupchat".equals(ChatingAdapter.mTempXmppModel.getMsgType().toString())) {
					mTempChatType = "groupChat";
				}

				ChatingAdapter.mTempXmppModel.setChatType(mTempChatType);

				// 更新到Dialog
				ChatManager.msgInsertNotice(mContext, ChatingAdapter.mTempXmppModel, mTempChatType);

				// 显示撤回
				Intent mIntent = new Intent(BroadcastConfig.XMPP_MSG_CHAT);
				mIntent.putExtra("HereXmppModel", ChatingAdapter.mTempXmppModel);
				XmppManager.getmContext().sendBroadcast(mIntent);

				// Clearing the shared field makes a repeated revoke with the same id do nothing.
				ChatingAdapter.mTempXmppModel = null;
			}
		}

	}

	/**
	 * 广播撤回通知，并从数据库中删除该消息
	 *
	 * @param mContext
	 * @param mMsgId
	 */
	private static void delAndNotice(final Context mContext, final String mMsgId) {

		Intent recoveStr = new Intent(BroadcastConfig.recoveStr);
		recoveStr.putExtra("messageid", mMsgId);
		mContext.sendBroadcast(recoveStr);

		// 从数据库中删除
		try {
			DBServiceChat.deleteOneMessageByMsgID(mContext, mMsgId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			DBServiceChat.deleteDialogMessageByMsgId(XmppManager.getmContext(),
					mMsgId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
