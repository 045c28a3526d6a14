/*
 * Packet filter that accepts a packet only when it is a Smack Message and rejects every other
 * packet type.
 */
package com.welbelor.listens;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class MsgFilterListener {
    public static PacketFilter msgPacketFilter = new PacketFilter() {
        @Override
        public boolean accept(Packet packet) {
            return (packet instanceof Message);
        }
    };
}
