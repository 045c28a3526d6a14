/*
 * Handles a "classJoinApply" system message whose value is a class ID. It saves a topic notice,
 * files the message as a recent "classes" conversation, raises a notification, updates the sort
 * cache, and sends three broadcasts. It also sets SchoolMainActivity.isInitData to true. The
 * listener builds a time-stamped model, and the handler overwrites its packet ID, date, sender,
 * recipient, body and types before any storage call.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.activity.campus.SchoolMainActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.message.NotificationNoticeManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.snsclass.TopicNotice;
import com.welbelor.utils.chat.IdWorker;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SystemClassJoinApplyListener {


    public static PacketListener classJoinApplyListener = new PacketListener() {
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


    private static void xmppMsgAction(
            Message message, XmppMessageModel xmppModel) {
        try {
            Message.WelbelorSystem Syschat = message.getSystems();
            if (Syschat != null) {
                String type = Syschat.getType();
                if ("classJoinApply".equals(type)) {
                    //收到加入教室申请

                    String value = Syschat.getValue();
                    // Topic type "9" goes into both the notice, as an int, and the chat model, as
                    // a string, so the two stay in step.
                    String topicType = "9";

                    TopicNotice mSysChatNotice = new TopicNotice();
                    // Integer.valueOf throws NumberFormatException for a null or non-numeric
                    // value, which ends the handler before anything is saved.
                    mSysChatNotice.setCalssID(Integer.valueOf(value));
                    mSysChatNotice.setTopicType(Integer.valueOf(topicType));
                    mSysChatNotice.setIsViewed(0);
                    mSysChatNotice.setInfoType(4);
                    DBServiceTopic.saveTopicNotice(XmppManager.getmContext(), mSysChatNotice);

                    // A missing packet ID is replaced by an IdWorker ID so the stored message
                    // still has one; a new worker with argument 2L is made on each such message.
                    String packID = message.getPacketID();
                    if (packID != null) {
                        xmppModel.setmPid(packID);
                    } else {
                        IdWorker worker = new IdWorker(2L);
                        xmppModel.setmPid(String.valueOf(worker.nextId()));
                    }
                    // This recomputes the same timestamp the listener already set on the model.
                    String msgTime = MsgTimeUtils.getMsgTime(message);
                    xmppModel.setCreateDate(msgTime);
                    // Sender and recipient are both the class ID, so the conversation is keyed by
                    // the class rather than by a user.
                    xmppModel.setmFrom(value);
                    xmppModel.setmTo(value);
                    xmppModel.setmBody(message.getBody());
                    xmppModel.setChatType("classes");
                    xmppModel.setTopicType(topicType);
                    // The recent message is written before the notification and sort-cache update
                    // that use the same class ID, and every broadcast is sent only after these
                    // writes.
                    DBServiceChat.insertRecentMsg(XmppManager.getmContext(), xmppModel, "classes");
                    NotificationNoticeManager.doNotice(XmppManager.getmContext(), value, "classes");
                    DBServiceChat.updateSortCache(XmppManager.getmContext(), xmppModel.getmTo(), "classes");
                    Intent i = new Intent();
                    i.setAction(IConfig.XMPP_BROCAST_KEY);
                    XmppManager.getmContext().sendBroadcast(i);

                    Intent broadCast = new Intent();
                    broadCast.setAction(IConfig.BROADCAST_JOINCLASS);
                    XmppManager.getmContext().sendBroadcast(broadCast);

                    //教室消息的响应由学校中数据做刷新

                    SchoolMainActivity.isInitData = true;

                    // This third broadcast follows the isInitData flag, so the flag is already set
                    // when the action is sent.
                    Intent intent = new Intent();
                    intent.setAction(IConfig.BROADCAST_SHTOPIC_NEWS);
                    XmppManager.getmContext().sendBroadcast(intent);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
