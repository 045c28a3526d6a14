/*
 * When a system message of type "bindCard" arrives, starts a background thread that calls
 * HttpUserInfoManager.initUserInfo with the XMPP context and the application's static
 * welbelorQueue. The listener turns the packet into a Message and a time-stamped XmppMessageModel
 * before dispatching, but the model is not read afterwards. Exceptions on the listener thread and
 * on the worker thread are each caught and printed, so a failed refresh leaves only a log entry.
 */
package com.welbelor.listens;

import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.manager.http.HttpUserInfoManager;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SystemBindCardListener {


    public static PacketListener bindCardListener = new PacketListener() {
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


    /**
     * Other types, and messages lacking a system element, fall through without any work.
     */
    private static void xmppMsgAction(
            Message message, XmppMessageModel xmppModel) {
        try {
            Message.WelbelorSystem Syschat = message.getSystems();
            if (Syschat != null) {
                String type = Syschat.getType();
                if ("bindCard".equals(type)) {

                    // A new thread is started per message, so two quick bindCard messages run two
                    // initUserInfo calls at the same time.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                HttpUserInfoManager.initUserInfo(XmppManager.getmContext(), WelbelorApplication.welbelorQueue);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
