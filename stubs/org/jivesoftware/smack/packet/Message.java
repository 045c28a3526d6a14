/*
 * Stand-in for the app's modified Smack: org.jivesoftware.smack.packet.Message. This is Smack
 * 4.0.7's own Message (smack-core 4.0.7 sources, Apache License 2.0, licence kept below), compiled
 * ahead of the smack-core jar, plus the members the app calls that stock Smack lacks: the system
 * notice, receipt, server time, picture, voice clip and the text elements am, notice, revoke,
 * input, st, mt and pay, written and read as child elements of the stanza (stubs/README.md).
 */
/**
 *
 * Copyright 2003-2007 Jive Software.
 *
 * Licensed under the Apache License, Version 2.0 (the "License");
 * you may not use this file except in compliance with the License.
 * You may obtain a copy of the License at
 *
 *     http://www.apache.org/licenses/LICENSE-2.0
 *
 * Unless required by applicable law or agreed to in writing, software
 * distributed under the License is distributed on an "AS IS" BASIS,
 * WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.
 * See the License for the specific language governing permissions and
 * limitations under the License.
 */

package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

import java.util.*;

/**
 * Represents XMPP message packets. A message can be one of several types:
 *
 * <ul>
 *      <li>Message.Type.NORMAL -- (Default) a normal text message used in email like interface.
 *      <li>Message.Type.CHAT -- a typically short text message used in line-by-line chat interfaces.
 *      <li>Message.Type.GROUP_CHAT -- a chat message sent to a groupchat server for group chats.
 *      <li>Message.Type.HEADLINE -- a text message to be displayed in scrolling marquee displays.
 *      <li>Message.Type.ERROR -- indicates a messaging error.
 * </ul>
 *
 * For each message type, different message fields are typically used as follows:
 * <p>
 * <table border="1">
 * <tr><td>&nbsp;</td><td colspan="5"><b>Message type</b></td></tr>
 * <tr><td><i>Field</i></td><td><b>Normal</b></td><td><b>Chat</b></td><td><b>Group Chat</b></td><td><b>Headline</b></td><td><b>XMPPError</b></td></tr>
 * <tr><td><i>subject</i></td> <td>SHOULD</td><td>SHOULD NOT</td><td>SHOULD NOT</td><td>SHOULD NOT</td><td>SHOULD NOT</td></tr>
 * <tr><td><i>thread</i></td>  <td>OPTIONAL</td><td>SHOULD</td><td>OPTIONAL</td><td>OPTIONAL</td><td>SHOULD NOT</td></tr>
 * <tr><td><i>body</i></td>    <td>SHOULD</td><td>SHOULD</td><td>SHOULD</td><td>SHOULD</td><td>SHOULD NOT</td></tr>
 * <tr><td><i>error</i></td>   <td>MUST NOT</td><td>MUST NOT</td><td>MUST NOT</td><td>MUST NOT</td><td>MUST</td></tr>
 * </table>
 *
 * @author Matt Tucker
 */
public class Message extends Packet {

    private Type type = Type.normal;
    private String thread = null;
    private String language;

    private final Set<Subject> subjects = new HashSet<Subject>();
    private final Set<Body> bodies = new HashSet<Body>();

    /**
     * Creates a new, "normal" message.
     */
    public Message() {
    }

    /**
     * Creates a new "normal" message to the specified recipient.
     *
     * @param to the recipient of the message.
     */
    public Message(String to) {
        setTo(to);
    }

    /**
     * Creates a new message of the specified type to a recipient.
     *
     * @param to the user to send the message to.
     * @param type the message type.
     */
    public Message(String to, Type type) {
        setTo(to);
        
        if (type != null) {
            this.type = type;
        }
    }

    /**
     * Returns the type of the message. If no type has been set this method will return {@link
     * org.jivesoftware.smack.packet.Message.Type#normal}.
     *
     * @return the type of the message.
     */
    public Type getType() {
        return type;
    }

    /**
     * Sets the type of the message.
     *
     * @param type the type of the message.
     * @throws IllegalArgumentException if null is passed in as the type
     */
    public void setType(Type type) {
        if (type == null) {
            throw new IllegalArgumentException("Type cannot be null.");
        }
        this.type = type;
    }

    /**
     * Returns the default subject of the message, or null if the subject has not been set.
     * The subject is a short description of message contents.
     * <p>
     * The default subject of a message is the subject that corresponds to the message's language.
     * (see {@link #getLanguage()}) or if no language is set to the applications default
     * language (see {@link Packet#getDefaultLanguage()}).
     *
     * @return the subject of the message.
     */
    public String getSubject() {
        return getSubject(null);
    }
    
    /**
     * Returns the subject corresponding to the language. If the language is null, the method result
     * will be the same as {@link #getSubject()}. Null will be returned if the language does not have
     * a corresponding subject.
     *
     * @param language the language of the subject to return.
     * @return the subject related to the passed in language.
     */
    public String getSubject(String language) {
        Subject subject = getMessageSubject(language);
        return subject == null ? null : subject.subject;
    }
    
    private Subject getMessageSubject(String language) {
        language = determineLanguage(language);
        for (Subject subject : subjects) {
            if (language.equals(subject.language)) {
                return subject;
            }
        }
        return null;
    }

    /**
     * Returns a set of all subjects in this Message, including the default message subject accessible
     * from {@link #getSubject()}.
     *
     * @return a collection of all subjects in this message.
     */
    public Collection<Subject> getSubjects() {
        return Collections.unmodifiableCollection(subjects);
    }

    /**
     * Sets the subject of the message. The subject is a short description of
     * message contents.
     *
     * @param subject the subject of the message.
     */
    public void setSubject(String subject) {
        if (subject == null) {
            removeSubject(""); // use empty string because #removeSubject(null) is ambiguous 
            return;
        }
        addSubject(null, subject);
    }

    /**
     * Adds a subject with a corresponding language.
     *
     * @param language the language of the subject being added.
     * @param subject the subject being added to the message.
     * @return the new {@link org.jivesoftware.smack.packet.Message.Subject}
     * @throws NullPointerException if the subject is null, a null pointer exception is thrown
     */
    public Subject addSubject(String language, String subject) {
        language = determineLanguage(language);
        Subject messageSubject = new Subject(language, subject);
        subjects.add(messageSubject);
        return messageSubject;
    }

    /**
     * Removes the subject with the given language from the message.
     *
     * @param language the language of the subject which is to be removed
     * @return true if a subject was removed and false if it was not.
     */
    public boolean removeSubject(String language) {
        language = determineLanguage(language);
        for (Subject subject : subjects) {
            if (language.equals(subject.language)) {
                return subjects.remove(subject);
            }
        }
        return false;
    }

    /**
     * Removes the subject from the message and returns true if the subject was removed.
     *
     * @param subject the subject being removed from the message.
     * @return true if the subject was successfully removed and false if it was not.
     */
    public boolean removeSubject(Subject subject) {
        return subjects.remove(subject);
    }

    /**
     * Returns all the languages being used for the subjects, not including the default subject.
     *
     * @return the languages being used for the subjects.
     */
    public Collection<String> getSubjectLanguages() {
        Subject defaultSubject = getMessageSubject(null);
        List<String> languages = new ArrayList<String>();
        for (Subject subject : subjects) {
            if (!subject.equals(defaultSubject)) {
                languages.add(subject.language);
            }
        }
        return Collections.unmodifiableCollection(languages);
    }

    /**
     * Returns the default body of the message, or null if the body has not been set. The body
     * is the main message contents.
     * <p>
     * The default body of a message is the body that corresponds to the message's language.
     * (see {@link #getLanguage()}) or if no language is set to the applications default
     * language (see {@link Packet#getDefaultLanguage()}).
     *
     * @return the body of the message.
     */
    public String getBody() {
        return getBody(null);
    }

    /**
     * Returns the body corresponding to the language. If the language is null, the method result
     * will be the same as {@link #getBody()}. Null will be returned if the language does not have
     * a corresponding body.
     *
     * @param language the language of the body to return.
     * @return the body related to the passed in language.
     * @since 3.0.2
     */
    public String getBody(String language) {
        Body body = getMessageBody(language);
        return body == null ? null : body.message;
    }
    
    private Body getMessageBody(String language) {
        language = determineLanguage(language);
        for (Body body : bodies) {
            if (language.equals(body.language)) {
                return body;
            }
        }
        return null;
    }

    /**
     * Returns a set of all bodies in this Message, including the default message body accessible
     * from {@link #getBody()}.
     *
     * @return a collection of all bodies in this Message.
     * @since 3.0.2
     */
    public Collection<Body> getBodies() {
        return Collections.unmodifiableCollection(bodies);
    }

    /**
     * Sets the body of the message. The body is the main message contents.
     *
     * @param body the body of the message.
     */
    public void setBody(String body) {
        if (body == null) {
            removeBody(""); // use empty string because #removeBody(null) is ambiguous
            return;
        }
        addBody(null, body);
    }

    /**
     * Adds a body with a corresponding language.
     *
     * @param language the language of the body being added.
     * @param body the body being added to the message.
     * @return the new {@link org.jivesoftware.smack.packet.Message.Body}
     * @throws NullPointerException if the body is null, a null pointer exception is thrown
     * @since 3.0.2
     */
    public Body addBody(String language, String body) {
        language = determineLanguage(language);
        Body messageBody = new Body(language, body);
        bodies.add(messageBody);
        return messageBody;
    }

    /**
     * Removes the body with the given language from the message.
     *
     * @param language the language of the body which is to be removed
     * @return true if a body was removed and false if it was not.
     */
    public boolean removeBody(String language) {
        language = determineLanguage(language);
        for (Body body : bodies) {
            if (language.equals(body.language)) {
                return bodies.remove(body);
            }
        }
        return false;
    }

    /**
     * Removes the body from the message and returns true if the body was removed.
     *
     * @param body the body being removed from the message.
     * @return true if the body was successfully removed and false if it was not.
     * @since 3.0.2
     */
    public boolean removeBody(Body body) {
        return bodies.remove(body);
    }

    /**
     * Returns all the languages being used for the bodies, not including the default body.
     *
     * @return the languages being used for the bodies.
     * @since 3.0.2
     */
    public Collection<String> getBodyLanguages() {
        Body defaultBody = getMessageBody(null);
        List<String> languages = new ArrayList<String>();
        for (Body body : bodies) {
            if (!body.equals(defaultBody)) {
                languages.add(body.language);
            }
        }
        return Collections.unmodifiableCollection(languages);
    }

    /**
     * Returns the thread id of the message, which is a unique identifier for a sequence
     * of "chat" messages. If no thread id is set, <tt>null</tt> will be returned.
     *
     * @return the thread id of the message, or <tt>null</tt> if it doesn't exist.
     */
    public String getThread() {
        return thread;
    }

    /**
     * Sets the thread id of the message, which is a unique identifier for a sequence
     * of "chat" messages.
     *
     * @param thread the thread id of the message.
     */
    public void setThread(String thread) {
        this.thread = thread;
    }

    /**
     * Returns the xml:lang of this Message.
     *
     * @return the xml:lang of this Message.
     * @since 3.0.2
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the xml:lang of this Message.
     *
     * @param language the xml:lang of this Message.
     * @since 3.0.2
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    private String determineLanguage(String language) {
        
        // empty string is passed by #setSubject() and #setBody() and is the same as null
        language = "".equals(language) ? null : language;

        // if given language is null check if message language is set
        if (language == null && this.language != null) {
            return this.language;
        }
        else if (language == null) {
            return getDefaultLanguage();
        }
        else {
            return language;
        }
        
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder buf = new XmlStringBuilder();
        buf.halfOpenElement("message");
        buf.xmlnsAttribute(getXmlns());
        buf.xmllangAttribute(getLanguage());
        addCommonAttributes(buf);
        if (type != Type.normal) {
            buf.attribute("type", type);
        }
        buf.rightAngelBracket();

        // Add the subject in the default language
        Subject defaultSubject = getMessageSubject(null);
        if (defaultSubject != null) {
            buf.element("subject", defaultSubject.subject);
        }
        // Add the subject in other languages
        for (Subject subject : getSubjects()) {
            // Skip the default language
            if(subject.equals(defaultSubject))
                continue;
            buf.halfOpenElement("subject").xmllangAttribute(subject.language).rightAngelBracket();
            buf.escape(subject.subject);
            buf.closeElement("subject");
        }
        // Add the body in the default language
        Body defaultBody = getMessageBody(null);
        if (defaultBody != null) {
            buf.element("body", defaultBody.message);
        }
        // Add the bodies in other languages
        for (Body body : getBodies()) {
            // Skip the default language
            if(body.equals(defaultBody))
                continue;
            buf.halfOpenElement("body").xmllangAttribute(body.getLanguage()).rightAngelBracket();
            buf.escape(body.getMessage());
            buf.closeElement("body");
        }
        buf.optElement("thread", thread);
        // Append the error subpacket if the message type is an error.
        if (type == Type.error) {
            XMPPError error = getError();
            if (error != null) {
                buf.append(error.toXML());
            }
        }
        // Add packet extensions, if any are defined.
        buf.append(getExtensionsXML());
        buf.closeElement("message");
        return buf;
    }


    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        if(!super.equals(message)) { return false; }
        if (bodies.size() != message.bodies.size() || !bodies.containsAll(message.bodies)) {
            return false;
        }
        if (language != null ? !language.equals(message.language) : message.language != null) {
            return false;
        }
        if (subjects.size() != message.subjects.size() || !subjects.containsAll(message.subjects)) {
            return false;
        }
        if (thread != null ? !thread.equals(message.thread) : message.thread != null) {
            return false;
        }
        return type == message.type;

    }

    public int hashCode() {
        int result;
        result = (type != null ? type.hashCode() : 0);
        result = 31 * result + subjects.hashCode();
        result = 31 * result + (thread != null ? thread.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + bodies.hashCode();
        return result;
    }

    /*
     * The app's own members. Their data travel as child elements of the stanza in the namespace
     * NAMESPACE (the form is written down in stubs/README.md); each is kept as a packet extension
     * of this message, and the providers registered below read them back from a stanza.
     */

    /** Namespace of the app's child elements. */
    public static final String NAMESPACE = "urn:welbelor:message";

    static {
        ProviderManager.addExtensionProvider(WelbelorSystem.ELEMENT, NAMESPACE, new PacketExtensionProvider() {
            public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
                String type = parser.getAttributeValue("", "type");
                return new WelbelorSystem(type, parser.nextText());
            }
        });
        ProviderManager.addExtensionProvider(Received.ELEMENT, NAMESPACE, new PacketExtensionProvider() {
            public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
                Received received = new Received(parser.getAttributeValue("", "id"),
                        parser.getAttributeValue("", "msgtime"));
                skipToEnd(parser);
                return received;
            }
        });
        ProviderManager.addExtensionProvider(MsgTime.ELEMENT, NAMESPACE, new PacketExtensionProvider() {
            public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
                return new MsgTime(parser.nextText());
            }
        });
        ProviderManager.addExtensionProvider(Image.ELEMENT, NAMESPACE, new PacketExtensionProvider() {
            public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
                Image image = new Image(parser.getAttributeValue("", "width"),
                        parser.getAttributeValue("", "height"), parser.getAttributeValue("", "src"),
                        parser.getAttributeValue("", "original"));
                skipToEnd(parser);
                return image;
            }
        });
        ProviderManager.addExtensionProvider(Audio.ELEMENT, NAMESPACE, new PacketExtensionProvider() {
            public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
                Audio audio = new Audio(parser.getAttributeValue("", "src"),
                        parser.getAttributeValue("", "playtime"));
                skipToEnd(parser);
                return audio;
            }
        });
        for (final String name : new String[] { TextElement.AM, TextElement.NOTICE, TextElement.REVOKE,
                TextElement.INPUT, TextElement.ST, TextElement.MT, TextElement.PAY }) {
            ProviderManager.addExtensionProvider(name, NAMESPACE, new PacketExtensionProvider() {
                public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
                    return new TextElement(name, parser.nextText());
                }
            });
        }
    }

    /** Moves the parser from an element's start tag to its own end tag. */
    private static void skipToEnd(XmlPullParser parser) throws Exception {
        int depth = parser.getDepth();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
        }
    }

    /** Puts the extension in place of one with the same element, or only removes that one if null is given. */
    private void putExtension(String element, PacketExtension extension) {
        PacketExtension old = getExtension(element, NAMESPACE);
        if (old != null) {
            removeExtension(old);
        }
        if (extension != null) {
            addExtension(extension);
        }
    }

    private String getText(String element) {
        TextElement text = getExtension(element, NAMESPACE);
        return text == null ? null : text.getText();
    }

    private void setText(String element, String text) {
        putExtension(element, text == null ? null : new TextElement(element, text));
    }

    /** The system notice the message carries; an empty one (type and value null) if it has none. */
    public WelbelorSystem getSystems() {
        WelbelorSystem systems = getExtension(WelbelorSystem.ELEMENT, NAMESPACE);
        return systems == null ? new WelbelorSystem(null, null) : systems;
    }

    /** The receipt this message carries, or null. */
    public Received getMsgReceived() {
        return getExtension(Received.ELEMENT, NAMESPACE);
    }

    /** Whether this message is a receipt. */
    public boolean isMsgReceive() {
        return getMsgReceived() != null;
    }

    /** Makes this message the receipt of message id, which the server stamped with msgtime. */
    public void setReceived(String id, String msgtime) {
        putExtension(Received.ELEMENT, new Received(id, msgtime));
    }

    /** The time the server stamped on the message, or null. */
    public MsgTime getMessageTime() {
        return getExtension(MsgTime.ELEMENT, NAMESPACE);
    }

    public String getInput() {
        return getText(TextElement.INPUT);
    }

    public String getSt() {
        return getText(TextElement.ST);
    }

    public String getMt() {
        return getText(TextElement.MT);
    }

    public String getPay() {
        return getText(TextElement.PAY);
    }

    public String getNotice() {
        return getText(TextElement.NOTICE);
    }

    public void setNotice(String notice) {
        setText(TextElement.NOTICE, notice);
    }

    public String getAm() {
        return getText(TextElement.AM);
    }

    public void setAm(String am) {
        setText(TextElement.AM, am);
    }

    /** Makes this message take back the message with id msgId. */
    public void setRevoke(String msgId) {
        setText(TextElement.REVOKE, msgId);
    }

    /** The picture the message carries, or null. */
    public Image getMessageImage() {
        return getExtension(Image.ELEMENT, NAMESPACE);
    }

    public void setImage(String width, String height, String src, String original) {
        putExtension(Image.ELEMENT, new Image(width, height, src, original));
    }

    /** The voice clip the message carries, or null. */
    public Audio getMessageAudio() {
        return getExtension(Audio.ELEMENT, NAMESPACE);
    }

    public void setAudio(String src, String playtime) {
        putExtension(Audio.ELEMENT, new Audio(src, playtime));
    }

    /** The system notice: its kind and its value. */
    public static class WelbelorSystem implements PacketExtension {
        public static final String ELEMENT = "systems";

        private final String type;
        private final String value;

        public WelbelorSystem(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getElementName() {
            return ELEMENT;
        }

        public String getNamespace() {
            return NAMESPACE;
        }

        public XmlStringBuilder toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            xml.optAttribute("type", type);
            xml.rightAngelBracket();
            xml.optAppend(StringUtils.escapeForXML(value));
            xml.closeElement(this);
            return xml;
        }
    }

    /** A receipt: the id of the message received and the time the server stamped on it. */
    public static class Received implements PacketExtension {
        public static final String ELEMENT = "received";

        private final String id;
        private final String msgtime;

        public Received(String id, String msgtime) {
            this.id = id;
            this.msgtime = msgtime;
        }

        public String getID() {
            return id;
        }

        public String getMsgtime() {
            return msgtime;
        }

        public String getElementName() {
            return ELEMENT;
        }

        public String getNamespace() {
            return NAMESPACE;
        }

        public XmlStringBuilder toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            xml.optAttribute("id", id);
            xml.optAttribute("msgtime", msgtime);
            xml.closeEmptyElement();
            return xml;
        }
    }

    /** The server's time of the message, UTC, yyyy-MM-dd'T'HH:mm:ss. */
    public static class MsgTime implements PacketExtension {
        public static final String ELEMENT = "msgtime";

        private final String msgtime;

        public MsgTime(String msgtime) {
            this.msgtime = msgtime;
        }

        public String getMsgtime() {
            return msgtime;
        }

        public String getElementName() {
            return ELEMENT;
        }

        public String getNamespace() {
            return NAMESPACE;
        }

        public XmlStringBuilder toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            xml.rightAngelBracket();
            xml.optAppend(StringUtils.escapeForXML(msgtime));
            xml.closeElement(this);
            return xml;
        }
    }

    /** A picture: its address and its size in pixels. */
    public static class Image implements PacketExtension {
        public static final String ELEMENT = "image";

        private final String width;
        private final String hight;
        private final String src;
        private final String original;

        public Image(String width, String hight, String src, String original) {
            this.width = width;
            this.hight = hight;
            this.src = src;
            this.original = original;
        }

        public String getSrc() {
            return src;
        }

        public int getWidth() {
            return Integer.parseInt(width);
        }

        public int getHight() {
            return Integer.parseInt(hight);
        }

        public String getElementName() {
            return ELEMENT;
        }

        public String getNamespace() {
            return NAMESPACE;
        }

        public XmlStringBuilder toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            xml.optAttribute("src", src);
            xml.optAttribute("width", width);
            xml.optAttribute("height", hight);
            if (original != null && original.length() > 0) {
                xml.attribute("original", original);
            }
            xml.closeEmptyElement();
            return xml;
        }
    }

    /** A voice clip: its address and its length in seconds. */
    public static class Audio implements PacketExtension {
        public static final String ELEMENT = "audio";

        private final String src;
        private final String playtime;

        public Audio(String src, String playtime) {
            this.src = src;
            this.playtime = playtime;
        }

        public String getSrc() {
            return src;
        }

        public String getPlaytime() {
            return playtime;
        }

        public String getElementName() {
            return ELEMENT;
        }

        public String getNamespace() {
            return NAMESPACE;
        }

        public XmlStringBuilder toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            xml.optAttribute("src", src);
            xml.optAttribute("playtime", playtime);
            xml.closeEmptyElement();
            return xml;
        }
    }

    /** One of the app's elements that hold only text: am, notice, revoke, input, st, mt, pay. */
    public static class TextElement implements PacketExtension {
        public static final String AM = "am";
        public static final String NOTICE = "notice";
        public static final String REVOKE = "revoke";
        public static final String INPUT = "input";
        public static final String ST = "st";
        public static final String MT = "mt";
        public static final String PAY = "pay";

        private final String element;
        private final String text;

        public TextElement(String element, String text) {
            this.element = element;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getElementName() {
            return element;
        }

        public String getNamespace() {
            return NAMESPACE;
        }

        public XmlStringBuilder toXML() {
            XmlStringBuilder xml = new XmlStringBuilder(this);
            xml.rightAngelBracket();
            xml.optAppend(StringUtils.escapeForXML(text));
            xml.closeElement(this);
            return xml;
        }
    }

    /**
     * Represents a message subject, its language and the content of the subject.
     */
    public static class Subject {

        private String subject;
        private String language;

        private Subject(String language, String subject) {
            if (language == null) {
                throw new NullPointerException("Language cannot be null.");
            }
            if (subject == null) {
                throw new NullPointerException("Subject cannot be null.");
            }
            this.language = language;
            this.subject = subject;
        }

        /**
         * Returns the language of this message subject.
         *
         * @return the language of this message subject.
         */
        public String getLanguage() {
            return language;
        }

        /**
         * Returns the subject content.
         *
         * @return the content of the subject.
         */
        public String getSubject() {
            return subject;
        }


        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + this.language.hashCode();
            result = prime * result + this.subject.hashCode();
            return result;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Subject other = (Subject) obj;
            // simplified comparison because language and subject are always set
            return this.language.equals(other.language) && this.subject.equals(other.subject);
        }
        
    }

    /**
     * Represents a message body, its language and the content of the message.
     */
    public static class Body {

        private String message;
        private String language;

        private Body(String language, String message) {
            if (language == null) {
                throw new NullPointerException("Language cannot be null.");
            }
            if (message == null) {
                throw new NullPointerException("Message cannot be null.");
            }
            this.language = language;
            this.message = message;
        }

        /**
         * Returns the language of this message body.
         *
         * @return the language of this message body.
         */
        public String getLanguage() {
            return language;
        }

        /**
         * Returns the message content.
         *
         * @return the content of the message.
         */
        public String getMessage() {
            return message;
        }

        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + this.language.hashCode();
            result = prime * result + this.message.hashCode();
            return result;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Body other = (Body) obj;
            // simplified comparison because language and message are always set
            return this.language.equals(other.language) && this.message.equals(other.message);
        }
        
    }

    /**
     * Represents the type of a message.
     */
    public enum Type {

        /**
         * (Default) a normal text message used in email like interface.
         */
        normal,

        /**
         * Typically short text message used in line-by-line chat interfaces.
         */
        chat,

        /**
         * Chat message sent to a groupchat server for group chats.
         */
        groupchat,

        /**
         * Text message to be displayed in scrolling marquee displays.
         */
        headline,

        /**
         * indicates a messaging error.
         */
        error;

        public static Type fromString(String name) {
            try {
                return Type.valueOf(name);
            }
            catch (Exception e) {
                return normal;
            }
        }

    }
}
