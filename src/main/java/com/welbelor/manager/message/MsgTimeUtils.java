/*
 * Turns a message's time extension into an epoch-millisecond string. The text is parsed as
 * "yyyy-MM-dd'T'HH:mm:ss" in UTC. When the extension is missing or cannot be parsed, the current
 * time is used instead.
 */
package com.welbelor.manager.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jivesoftware.smack.packet.Message;

public class MsgTimeUtils {
    public static String getMsgTime(Message message) {
        String s = "";
        Message.MsgTime msgTime = message.getMessageTime();
        if (msgTime != null) {
            SimpleDateFormat sd = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss");
            // Fixing the zone to UTC makes the result independent of the device's zone setting.
            sd.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;
            try {
                // Parsing starts at the beginning of the text, and any trailing text after the
                // seconds does not cause a failure.
                date = sd.parse(msgTime.getMsgtime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                s = String.valueOf(date.getTime());
                if (s.startsWith("00"))
                    s = s.substring(2);
            } else
                s = String.valueOf(System.currentTimeMillis());
        } else
            s = String.valueOf(System.currentTimeMillis());

        return s;
    }
}
