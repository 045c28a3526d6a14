/*
 * Broadcasts the IConfig.STOPUSE action when a system message of type "ban" arrives. The listener
 * casts the packet to Message, builds an XmppMessageModel stamped with the message time, and hands
 * both to xmppMsgAction. An exception in either step is printed and the packet is dropped.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SystemBanListener {


    public static PacketListener banListener = new PacketListener() {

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
     * Only the system element's type is read; the model passed in is not used, and messages with
     * no system element or another type do nothing.
     */
    private static void xmppMsgAction(Message message, XmppMessageModel xmppModel) {
        try {
            Message.WelbelorSystem Syschat = message.getSystems();
            if (Syschat != null) {
                String type = Syschat.getType();
                if ("ban".equals(type)) {
                    // The intent carries no extras, so receivers learn only that the action fired.
                    Intent broadCast = new Intent();
                    broadCast.setAction(IConfig.STOPUSE);
                    XmppManager.getmContext().sendBroadcast(broadCast);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
