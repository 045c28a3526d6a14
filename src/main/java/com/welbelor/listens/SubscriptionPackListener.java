/*
 * Handles an incoming packet on one shared static listener. When the roster's default subscription
 * mode is accept_all, it sends a subscribe presence back to the sender. Otherwise it records the
 * sender as an unviewed NewFriendList entry and looks up that user's info on a new thread. The
 * else branch casts the packet to Presence, so it expects presence packets.
 */
package com.welbelor.listens;

import com.welbelor.db.sql.DBServiceNewFriend;
import com.welbelor.manager.http.HttpCommonManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.NewFriendList;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class SubscriptionPackListener {


    public static PacketListener mSubscriptionPacketListener = new PacketListener() {

        @Override
        public void processPacket(Packet packet) {

            // The check reads the static default mode, so changing that default anywhere switches
            // which branch runs for every later packet.
            if (Roster.getDefaultSubscriptionMode().equals(Roster.SubscriptionMode.accept_all)) {
                Presence subscription = new Presence(Presence.Type.subscribe);
                subscription.setTo(packet.getFrom());
                try {
                    // A null connection only skips the send, and NotConnectedException is printed
                    // and dropped, so the subscribe is never retried.
                    if (XmppManager.getXmppConnection() != null) {
                        XmppManager.getXmppConnection().sendPacket(subscription);
                    }
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            } else {
                // Keeps the text before the first '@', e.g. "123@host/res" gives "123"; a sender
                // without '@' is kept whole. It is final so the runnable below can capture it.
                final String xuexinid = packet.getFrom().split("@")[0];
                Presence presence = (Presence) packet;
                NewFriendList newfriends = new NewFriendList();
                newfriends.setJID(xuexinid);
                newfriends.setType("0");
                // A null status becomes an empty string so the record never holds null; any other
                // status is trimmed.
                newfriends.setStatus(presence.getStatus() == null ? "" : presence.getStatus().trim());
                newfriends.setIsViewed("0");
                DBServiceNewFriend.insert_XS_NewFriends(XmppManager.getmContext(), newfriends);
                // The HTTP lookup runs on its own thread so the listener returns without waiting
                // for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpCommonManager.searchUserInfo(XmppManager.getmContext(), xuexinid, 1);
                    }
                }).start();
            }


        }
    };
}
