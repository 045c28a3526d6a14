package org.jivesoftware.smack.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** The app's Message extensions go out as XML (stubs/README.md) and come back through Smack's parser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageExtensionsXmlTest {

    @Test
    public void everyExtensionSurvivesToXmlAndParse() throws Exception {
        Message sent = new Message("1002@welbelor", Message.Type.groupchat);
        sent.setBody("a < b & c");
        sent.setAm("{\"title\":\"t\",\"url\":\"http://x/?a=1&b=2\"}");
        sent.setNotice("1001,1003");
        sent.setRevoke("81234");
        sent.setImage("200", "150", "http://x/a.jpg", "");
        sent.setAudio("http://x/b.spx", "7");
        sent.setReceived("777", "2024-05-01T08:30:00");
        // What only the server writes.
        sent.addExtension(new Message.WelbelorSystem("groupChangeName", "新名字"));
        sent.addExtension(new Message.MsgTime("2024-05-01T08:30:01.000Z"));
        sent.addExtension(new Message.TextElement(Message.TextElement.INPUT, "y"));
        sent.addExtension(new Message.TextElement(Message.TextElement.ST, "{\"t\":\"one\"}"));
        sent.addExtension(new Message.TextElement(Message.TextElement.MT, "[{\"t\":\"two\"}]"));
        sent.addExtension(new Message.TextElement(Message.TextElement.PAY, "{\"name\":\"n\"}"));

        Message got = parse(sent.toXML().toString());

        assertEquals("a < b & c", got.getBody());
        assertEquals("{\"title\":\"t\",\"url\":\"http://x/?a=1&b=2\"}", got.getAm());
        assertEquals("1001,1003", got.getNotice());
        Message.TextElement revoke = got.getExtension(Message.TextElement.REVOKE, Message.NAMESPACE);
        assertEquals("81234", revoke.getText());
        assertEquals(200, got.getMessageImage().getWidth());
        assertEquals(150, got.getMessageImage().getHight());
        assertEquals("http://x/a.jpg", got.getMessageImage().getSrc());
        assertEquals("http://x/b.spx", got.getMessageAudio().getSrc());
        assertEquals("7", got.getMessageAudio().getPlaytime());
        assertTrue(got.isMsgReceive());
        assertEquals("777", got.getMsgReceived().getID());
        assertEquals("2024-05-01T08:30:00", got.getMsgReceived().getMsgtime());
        assertEquals("groupChangeName", got.getSystems().getType());
        assertEquals("新名字", got.getSystems().getValue());
        assertEquals("2024-05-01T08:30:01.000Z", got.getMessageTime().getMsgtime());
        assertEquals("y", got.getInput());
        assertEquals("{\"t\":\"one\"}", got.getSt());
        assertEquals("[{\"t\":\"two\"}]", got.getMt());
        assertEquals("{\"name\":\"n\"}", got.getPay());

        // A plain message has none of them, yet still an (empty) system notice.
        Message plain = parse("<message type='chat' from='1@welbelor/r' id='9'><body>hi</body></message>");
        assertNotNull(plain.getSystems());
        assertNull(plain.getSystems().getType());
        assertNull(plain.getMsgReceived());
        assertNull(plain.getMessageTime());
        assertNull(plain.getMessageImage());
    }

    private static Message parse(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        parser.next();
        return (Message) PacketParserUtils.parseMessage(parser);
    }
}
