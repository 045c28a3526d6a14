/*
 * Receives packets for the add-child event and passes each Message, with XmppManager's current
 * model, to SystemAddChildListener; packets of any other type are ignored.
 */
package com.welbelor.listens;

import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class AddChildPacketListener implements PacktListeners {
    @Override
    public void processPacket(Packet packet, String to) {
        if (packet instanceof Message) {

            SystemAddChildListener.handleMessage((Message) packet,
                    XmppManager.getcurrentModel());
            return;

        }
    }
}
