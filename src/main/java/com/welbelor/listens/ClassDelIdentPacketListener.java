/*
 * Forwards each incoming Message, with XmppManager's current model, to
 * SystemClassDelIdentListener, which handles both the classDelIdent and cancleClassIdent types;
 * other packet types are ignored.
 */
package com.welbelor.listens;

import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class ClassDelIdentPacketListener implements PacktListeners {
    @Override
    public void processPacket(Packet packet, String to) {
        if (packet instanceof Message) {

            SystemClassDelIdentListener.handleMessage((Message) packet,
                    XmppManager.getcurrentModel());
            return;

        }
    }
}
