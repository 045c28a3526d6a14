package com.welbelor.listens;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class PresencePackFilterListener {
	/**
	 * Only subscription requests pass (Presence of type subscribe), the packets that
	 * SubscriptionPackListener turns into new-friend rows.
	 */
	public static PacketFilter mPresencefilter = new PacketFilter() {
		@Override
		public boolean accept(Packet packet) {
			return (packet instanceof Presence)
					&& ((Presence) packet).getType() == Presence.Type.subscribe;
		}
	};
}
