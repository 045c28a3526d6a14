/*
 * Sends an IQ set to the "appletoken." subdomain of the XMPP domain, and only while a connection
 * exists and is authenticated. The IQ carries a submit data form with three fields: platform
 * (Android plus the OS release), device (the model) and appleToken. The anonymous IQ returns the
 * AppleToken's XML as its child element, and the same token is also added as an extension.
 */
package com.welbelor.manager.message;

import android.os.Build;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.manager.xmpp.AppleToken;
import com.welbelor.manager.xmpp.XmppManager;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;

// iq业务处理
public class IQManager {

    // 修改appletoken
    public static void sendModifyAppleToken() {
        if (XmppManager.getXmppConnection() != null
                && XmppManager.getXmppConnection().isAuthenticated()) {
            final AppleToken query = new AppleToken();

            DataForm df = new DataForm("submit");
            FormField platform = new FormField("platform");
            platform.addValue("Android " + Build.VERSION.RELEASE);
            df.addField(platform);
            FormField device = new FormField("device");
            device.addValue(Build.MODEL);
            df.addField(device);
            FormField appleToken = new FormField("appleToken");
            appleToken.addValue("");
            df.addField(appleToken);
            query.setDataForm(df);

            IQ iq = new IQ() {
                @Override
                public String getChildElementXML() {
                    return query.toXML();
                }
            };
            iq.addExtension(query);
            iq.setFrom(XmppManager.getXmppConnection().getUser());
            iq.setTo("appletoken." + CommonData.XMPP_DOMAIN);
            iq.setType(IQ.Type.SET);
            // Each call takes a fresh packet id. A NotConnectedException is only printed, and the
            // IQ is not retried.
            iq.setPacketID(Packet.nextID());
            try {
                XmppManager.getXmppConnection().sendPacket(iq);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

}
