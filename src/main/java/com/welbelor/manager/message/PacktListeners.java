/*
 * The callback that every shown packet listener implements to receive a Packet plus an ID string;
 * those implementations ignore the ID.
 */
package com.welbelor.manager.message;

import org.jivesoftware.smack.packet.Packet;

public interface PacktListeners {

	void processPacket(Packet packet, String id);
}
