/*
 * Forwards each incoming Message, with XmppManager's current model, to SystemCreateClassListener
 * for the createClass event; packets of any other type are ignored.
 */
package com.welbelor.listens;

import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class CreateClassPacketListener implements PacktListeners {
	@Override
	public void processPacket(Packet packet, String to) {
	if (packet instanceof Message) {

			SystemCreateClassListener.handleMessage((Message) packet,
					XmppManager.getcurrentModel());
			return;

        }
	}
}
