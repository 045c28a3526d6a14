/*
 * Forwards each incoming Message, with XmppManager's current model, to
 * SystemChildQuitClassListener for the childQuitClass event; packets of any other type are dropped
 * without effect.
 */
package com.welbelor.listens;

import com.welbelor.manager.message.PacktListeners;
import com.welbelor.manager.xmpp.XmppManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class ChildQuitClassPacketListener implements PacktListeners {
	@Override
	public void processPacket(Packet packet, String to) {
	if (packet instanceof Message) {

			SystemChildQuitClassListener.handleMessage(
					(Message) packet, XmppManager.getcurrentModel());
			return;

        }
	}
}
