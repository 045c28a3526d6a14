/*
 * Closes the shared XMPP connection whenever any broadcast this receiver is registered for
 * arrives, whatever the intent's action or extras.
 */
package com.welbelor.commonConfig.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbelor.manager.xmpp.XmppManager;

public class ShowdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        XmppManager.closeConnection();

    }

}
