package org.jivesoftware.smack.packet;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

/*
 * Stand-in for the message stanza of the modified Smack the app was built with. It takes the place
 * of smack-core 4.0.7's Message (it is compiled ahead of the jar; stock Smack's Packet is its
 * parent) and holds what two sets of callers use and no more: Smack's own classes (the parser
 * PacketParserUtils, Chat, ChatManager, MultiUserChat, the message filters and the extensions)
 * and the app (its system notices, receipts, server time, pictures, voice clips and the text
 * elements am, notice, revoke, input, st, mt, pay). The app's data travel as child elements in
 * the namespace NAMESPACE, in the form stubs/README.md gives, which the stand-in server shares.
 */
public class Message extends Packet {

    /** Namespace of the app's child elements. */
    public static final String NAMESPACE = "urn:welbelor:message";

    /** The kinds of message in XMPP; a missing or unknown type attribute reads as normal. */
    public enum Type {
        normal, chat, groupchat, headline, error;

        public static Type fromString(String name) {
            for (Type type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return normal;
        }
    }

    /** A text of the message in one language: the subject or the body. */
    public static class Text {
        final String language;
        final String text;

        Text(String language, String text) {
            this.language = language;
            this.text = text;
        }
    }

    public static class Subject extends Text {
        Subject(String language, String text) {
            super(language, text);
        }
    }

    public static class Body extends Text {
        Body(String language, String text) {
            super(language, text);
        }
    }

    private Type type = Type.normal;
    private String thread;
    private String language;
    private final Map<String, Text> subjects = new LinkedHashMap<String, Text>();
    private final Map<String, Text> bodies = new LinkedHashMap<String, Text>();

    public Message() {
    }

    public Message(String to) {
        setTo(to);
    }

    public Message(String to, Type type) {
        setTo(to);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** The language a text given without one is in: the message's own, else Smack's default. */
    private String languageOf(String given) {
        if (given != null) {
            return given;
        }
        return language != null ? language : getDefaultLanguage();
    }

    private static String textIn(Map<String, Text> texts, String language) {
        Text text = texts.get(language);
        return text == null ? null : text.text;
    }

    public String getBody() {
        return getBody(null);
    }

    public String getBody(String language) {
        return textIn(bodies, languageOf(language));
    }

    public void setBody(String body) {
        if (body == null) {
            bodies.remove(languageOf(null));
        } else {
            addBody(null, body);
        }
    }

    public Body addBody(String language, String body) {
        Body added = new Body(languageOf(language), body);
        bodies.put(added.language, added);
        return added;
    }

    public String getSubject() {
        return getSubject(null);
    }

    public String getSubject(String language) {
        return textIn(subjects, languageOf(language));
    }

    public void setSubject(String subject) {
        if (subject == null) {
            subjects.remove(languageOf(null));
        } else {
            addSubject(null, subject);
        }
    }

    public Subject addSubject(String language, String subject) {
        Subject added = new Subject(languageOf(language), subject);
        subjects.put(added.language, added);
        return added;
    }

    /** Writes each text as an element, marked with its language where that is not the message's. */
    private void writeTexts(XmlStringBuilder xml, String element, Map<String, Text> texts) {
        for (Text text : texts.values()) {
            xml.halfOpenElement(element);
            if (!text.language.equals(languageOf(null))) {
                xml.xmllangAttribute(text.language);
            }
            xml.rightAngelBracket().escape(text.text).closeElement(element);
        }
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("message").xmlnsAttribute(getXmlns()).xmllangAttribute(language);
        addCommonAttributes(xml);
        if (type != null && type != Type.normal) {
            xml.attribute("type", type);
        }
        xml.rightAngelBracket();
        writeTexts(xml, "subject", subjects);
        writeTexts(xml, "body", bodies);
        xml.optElement("thread", thread);
        if (getError() != null) {
            xml.append(getError().toXML());
        }
        xml.append(getExtensionsXML());
        return xml.closeElement("message");
    }

    /*
     * The app's elements. Each is one child element of the stanza, with attributes and text; the
     * reader below is registered for every name, so Smack's parser hands them in as extensions.
     */

    /** One of the app's child elements: its name, its attributes and its text (null if none). */
    public static class Element implements PacketExtension {
        private final String name;
        private final Map<String, String> attributes = new LinkedHashMap<String, String>();
        private final String text;

        Element(String name, String text) {
            this.name = name;
            this.text = text;
        }

        Element with(String attribute, String value) {
            if (value != null) {
                attributes.put(attribute, value);
            }
            return this;
        }

        String attribute(String attribute) {
            return attributes.get(attribute);
        }

        String text() {
            return text;
        }

        public String getElementName() {
            return name;
        }

        public String getNamespace() {
            return NAMESPACE;
        }

        public XmlStringBuilder toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            for (Map.Entry<String, String> a : attributes.entrySet()) {
                xml.attribute(a.getKey(), a.getValue());
            }
            if (text == null) {
                return xml.closeEmptyElement();
            }
            return xml.rightAngelBracket().escape(text).closeElement(this);
        }
    }

    /** A system notice: its kind (the type attribute) and its value (the text). */
    public static class WelbelorSystem extends Element {
        WelbelorSystem(String type, String value) {
            super("systems", value);
            with("type", type);
        }

        public String getType() {
            return attribute("type");
        }

        public String getValue() {
            return text();
        }
    }

    /** A receipt: the id of the message received and the time the server stamped on it. */
    public static class Received extends Element {
        Received(String id, String msgtime) {
            super("received", null);
            with("id", id).with("msgtime", msgtime);
        }

        public String getID() {
            return attribute("id");
        }

        public String getMsgtime() {
            return attribute("msgtime");
        }
    }

    /** The time the server stamped on the message (UTC, yyyy-MM-dd'T'HH:mm:ss). */
    public static class MsgTime extends Element {
        MsgTime(String msgtime) {
            super("msgtime", msgtime);
        }

        public String getMsgtime() {
            return text();
        }
    }

    /** A picture: its address and its size in pixels (a size that is no number throws). */
    public static class Image extends Element {
        Image(String src, String width, String height, String original) {
            super("image", null);
            with("src", src).with("width", width).with("height", height);
            if (original != null && original.length() > 0) {
                with("original", original);
            }
        }

        public String getSrc() {
            return attribute("src");
        }

        public int getWidth() {
            return Integer.parseInt(attribute("width"));
        }

        public int getHight() {
            return Integer.parseInt(attribute("height"));
        }
    }

    /** A voice clip: its address and its length in whole seconds. */
    public static class Audio extends Element {
        Audio(String src, String playtime) {
            super("audio", null);
            with("src", src).with("playtime", playtime);
        }

        public String getSrc() {
            return attribute("src");
        }

        public String getPlaytime() {
            return attribute("playtime");
        }
    }

    /** Builds the app's element of the given name from what the parser read. */
    private static Element read(String name, Map<String, String> attributes, String text) {
        if (name.equals("systems")) {
            return new WelbelorSystem(attributes.get("type"), text);
        } else if (name.equals("received")) {
            return new Received(attributes.get("id"), attributes.get("msgtime"));
        } else if (name.equals("msgtime")) {
            return new MsgTime(text);
        } else if (name.equals("image")) {
            return new Image(attributes.get("src"), attributes.get("width"), attributes.get("height"),
                    attributes.get("original"));
        } else if (name.equals("audio")) {
            return new Audio(attributes.get("src"), attributes.get("playtime"));
        }
        return new Element(name, text);
    }

    static {
        PacketExtensionProvider reader = new PacketExtensionProvider() {
            public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
                String name = parser.getName();
                Map<String, String> attributes = new LinkedHashMap<String, String>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                StringBuilder text = new StringBuilder();
                int depth = parser.getDepth();
                for (int event = parser.next(); event != XmlPullParser.END_TAG || parser.getDepth() > depth;
                        event = parser.next()) {
                    if (event == XmlPullParser.TEXT) {
                        text.append(parser.getText());
                    }
                }
                return read(name, attributes, text.toString());
            }
        };
        for (String name : new String[] { "systems", "received", "msgtime", "image", "audio", "am", "notice",
                "revoke", "input", "st", "mt", "pay" }) {
            ProviderManager.addExtensionProvider(name, NAMESPACE, reader);
        }
    }

    private Element element(String name) {
        return getExtension(name, NAMESPACE);
    }

    /** Puts the element in place of the one of its name, if any. */
    private void put(Element element) {
        PacketExtension old = getExtension(element.getElementName(), NAMESPACE);
        if (old != null) {
            removeExtension(old);
        }
        addExtension(element);
    }

    private String textOf(String name) {
        Element element = element(name);
        return element == null ? null : element.text();
    }

    private void putText(String name, String text) {
        if (text != null) {
            put(new Element(name, text));
        } else if (element(name) != null) {
            removeExtension(element(name));
        }
    }

    /** The system notice; without one, an empty notice whose type and value are null. */
    public WelbelorSystem getSystems() {
        Element systems = element("systems");
        return systems != null ? (WelbelorSystem) systems : new WelbelorSystem(null, null);
    }

    public Received getMsgReceived() {
        return (Received) element("received");
    }

    public boolean isMsgReceive() {
        return element("received") != null;
    }

    /** Makes this message the receipt of message id, which the server stamped with msgtime. */
    public void setReceived(String id, String msgtime) {
        put(new Received(id, msgtime));
    }

    public MsgTime getMessageTime() {
        return (MsgTime) element("msgtime");
    }

    public Image getMessageImage() {
        return (Image) element("image");
    }

    public void setImage(String width, String height, String src, String original) {
        put(new Image(src, width, height, original));
    }

    public Audio getMessageAudio() {
        return (Audio) element("audio");
    }

    public void setAudio(String src, String playtime) {
        put(new Audio(src, playtime));
    }

    public String getAm() {
        return textOf("am");
    }

    public void setAm(String am) {
        putText("am", am);
    }

    public String getNotice() {
        return textOf("notice");
    }

    public void setNotice(String notice) {
        putText("notice", notice);
    }

    /** Makes this message take back the message msgId. */
    public void setRevoke(String msgId) {
        putText("revoke", msgId);
    }

    public String getInput() {
        return textOf("input");
    }

    public String getSt() {
        return textOf("st");
    }

    public String getMt() {
        return textOf("mt");
    }

    public String getPay() {
        return textOf("pay");
    }
}
