/*
 * Stores the value of a "changeSl" system message under the key "sl" in the private "member"
 * SharedPreferences. The packet listener builds a time-stamped model and passes it to
 * xmppMsgAction, which checks the type and writes the value. The preferences object and its editor
 * are cached in static fields on first use and reused for later messages.
 */
package com.welbelor.listens;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.message.XmppMessageModel;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SystemChangeSLListener {


    public static PacketListener changeSlListener = new PacketListener() {
        public void processPacket(Packet packet) {

            try {
                Message message = (Message) packet;
                XmppMessageModel xmppModel = new XmppMessageModel(message);
                String msgTime = MsgTimeUtils.getMsgTime(message);
                xmppModel.setCreateDate(msgTime);
                xmppMsgAction(message, xmppModel);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Filled lazily from XmppManager's context the first time a changeSl message arrives, then
     * kept for all later calls.
     */
    static SharedPreferences spWelbelor;
    static SharedPreferences.Editor mEditor;

    private static void xmppMsgAction(
            Message message, XmppMessageModel xmppModel) {
        try {
            Message.WelbelorSystem Syschat = message.getSystems();
            if (Syschat != null) {
                String type = Syschat.getType();
                if ("changeSl".equals(type)) {

                    String value = Syschat.getValue();
                    try {
                        // Only the editor is tested, so if the first setup throws, both fields
                        // stay null and the next message tries again.
                        if (mEditor == null) {
                            spWelbelor = XmppManager.getmContext().getSharedPreferences("member", Context.MODE_PRIVATE);
                            mEditor = spWelbelor.edit();
                        }
                        if (mEditor != null) {
                            // commit writes synchronously on the listener thread and its boolean
                            // result is ignored; Android's editor treats a null value as removing
                            // the key.
                            mEditor.putString("sl", value).commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
