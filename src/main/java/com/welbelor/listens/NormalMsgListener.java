/*
 * Handles normal-type messages that carry a delivery receipt for something this client sent. A
 * receipt whose ID matches the model held in ChatingAdapter.mTempXmppModel completes that pending
 * message. The entry named by ChatingAdapter.msgid is removed and announced, the pending model is
 * stored with status 0 and broadcast, and the shared slot is cleared. Any other receipt marks the
 * stored message with that ID as sent and broadcasts IConfig.SEND_MSG_STATUS_SUCCESS. Normal
 * messages without a receipt ID are ignored.
 */
package com.welbelor.listens;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welbelor.activity.adapter.ChatingAdapter;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Normal消息的监听（主要用于接收成功之后的回执）
 */
public class NormalMsgListener {
    public static PacketListener normalPacketListener = new PacketListener() {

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
    private static void xmppMsgAction(Message message, XmppMessageModel xmppMsgModel) {

        if (xmppMsgModel.isNormal()) {
            Message.Received receiver = message.getMsgReceived();
            if (receiver != null && !TextUtils.isEmpty(receiver.getID())) {//消息回执
                // The receipt sender's local part, passed along only in the success broadcast.
                String fromUid = message.getFrom().split("@")[0];
                //获取消息时间
                String msgTime = MsgTimeUtils.getMsgTime(message);
                xmppMsgModel.setCreateDate(msgTime);
                Context context = XmppManager.getmContext();

                String msgid = receiver.getID();

                // mTempXmppModel is static state shared with ChatingAdapter. Only one pending
                // message can be completed this way at a time, and only when its pid equals the
                // receipt ID.
                if (ChatingAdapter.mTempXmppModel != null && msgid.equals(ChatingAdapter.mTempXmppModel.getmPid())) {
                    //发送成功后删除
                    delAndNotice(context, ChatingAdapter.msgid);
                    //插入数据库，刷新消息提醒
                    ChatingAdapter.mTempXmppModel.setSendStatus(0);
                    // Maps the message type to a chat type: "chat" becomes "singleChat",
                    // "groupchat" becomes "groupChat", and any other type string is used as it
                    // stands.
                    String chattype;
                    if ("chat".equals(ChatingAdapter.mTempXmppModel.getMsgType().toString())) {
                        chattype = "singleChat";
                    } else {
                        chattype = ChatingAdapter.mTempXmppModel.getMsgType().toString();
                    }
                    if ("chat".equals(ChatingAdapter.mTempXmppModel.getMsgType().toString())) {
                        chattype = "singleChat";
                    } else if ("groupchat".equals(ChatingAdapter.mTempXmppModel.getMsgType().toString())) {
                        chattype = "groupChat";
                    }
                    ChatingAdapter.mTempXmppModel.setChatType(chattype);
                    ChatManager.msgInsertNotice(context, ChatingAdapter.mTempXmppModel, chattype);
                    Intent intent = new Intent(IConfig.XMPP_MSG_CHAT);
                    // The completed model travels in the extra "HereXmppModel" under
                    // IConfig.XMPP_MSG_CHAT.
                    intent.putExtra("HereXmppModel", ChatingAdapter.mTempXmppModel);
                    XmppManager.getmContext().sendBroadcast(intent);
                    // Clearing the slot sends any later receipt with the same ID to the else
                    // branch.
                    ChatingAdapter.mTempXmppModel = null;
                } else {
                    try {
                        // Stores the receipt's time as the create date together with status 0. A
                        // database failure is printed, but the broadcast below still goes out.
                        DBServiceChat.updateSendStatus(context, msgid,
                                xmppMsgModel.getCreateDate(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("messageid", msgid);
                    intent.putExtra("fromUid", fromUid);
                    intent.putExtra("createDate", xmppMsgModel.getCreateDate());
                    intent.setAction(IConfig.SEND_MSG_STATUS_SUCCESS);
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * 删除消息
     */
    private static void delAndNotice(Context mContext, String mMsgId) {

        // The removal broadcast is sent before the deletes, so listeners get the ID even if a
        // delete fails. Each delete has its own try, so a failure in the first does not stop the
        // second.
        Intent intent = new Intent(IConfig.recoveStr);
        intent.putExtra("messageid", mMsgId);
        mContext.sendBroadcast(intent);

        try {
            DBServiceChat.deleteOneMessageByMsgID(mContext, mMsgId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DBServiceChat.deleteDialogMessageByMsgId(XmppManager.getmContext(), mMsgId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
