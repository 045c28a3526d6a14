/*
 * Receives a packet, then on a new thread casts it to a Message, parses its body into an
 * XmppMessageModel and hands both to SystemSnsDelIdentListener, so the caller's thread never waits
 * on the parsing or database work.
 */
package com.welbelor.listens;

import com.welbelor.manager.message.PacktListeners;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class SnsDelIdentPacketListener implements PacktListeners {

	@Override
	public void processPacket(final Packet packet, String id) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The cast assumes every packet routed here is a Message; any other type would
				// throw on this worker thread, not in the caller.
				Message mes = (Message) packet;
				XmppMessageModel xmppModel = XmppMessageModel.getXmppModelFromStr(mes.getBody());
				SystemSnsDelIdentListener.xmppMsgAction(mes, xmppModel);
			}
		}).start();
	}
}
