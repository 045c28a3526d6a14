/*
 * Sends a delivery receipt back for each incoming message that is neither a receipt itself nor an
 * error. The receipt is a normal-type Message holding the original packet ID and message time. It
 * is addressed to the model's mFrom, marked as from its mTo, and sent over XmppManager's
 * connection.
 */
package com.welbelor.listens;

import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SendReceivedPacketListener {
    public static PacketListener sendReceivedPacketListener = new PacketListener() {
        public void processPacket(Packet packet) {
            try {
                boolean isRecv;
                Message message = (Message) packet;
                isRecv = message.isMsgReceive();

                // Incoming receipts are skipped, so a receipt never triggers another receipt.
                if (!isRecv) {
                    XmppMessageModel xmppModel = new XmppMessageModel(message);
                    if (!xmppModel.isError()) {
                        Message.MsgTime msgTime = message.getMessageTime();
                        sendReceivedPacket(xmppModel, message.getPacketID(), msgTime.getMsgtime());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Returns true whether or not a packet went out. With no connection nothing is sent, and a
     * dropped connection is only printed.
     */
    private static boolean sendReceivedPacket(XmppMessageModel xmppModel, String packid, String msgtime) {


        Message messages = new Message(xmppModel.getmFrom(), Message.Type.normal);
        messages.setFrom(xmppModel.getmTo());
        messages.setReceived(packid, msgtime);
        try {

            if (XmppManager.getXmppConnection() != null) {
                XmppManager.getXmppConnection().sendPacket(messages);
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        return true;

    }


}
