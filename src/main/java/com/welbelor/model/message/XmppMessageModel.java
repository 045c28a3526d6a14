/*
 * Carries one chat message for the Smack XMPP client. The Message constructor copies type, sender,
 * recipient and input from a received packet. createTextModel, createVoiceModel and createPicModel
 * fill an outgoing model with mType, mFrom and mTo, a createDate of the current milliseconds, an
 * mPid from an IdWorker built with worker id 2, a messageLayout code and sendStatus 1.
 * createTextModelForGroupNotice follows the same steps but keeps any createDate or mPid already
 * present. The type predicates read mType, whereas getMessageType reads mServerFileUrl and the int
 * msgType, so those two must be set before it is called.
 */
package com.welbelor.model.message;

import android.text.TextUtils;

import com.welbelor.utils.chat.IdWorker;

import java.io.Serializable;

import org.jivesoftware.smack.packet.Message;

public class XmppMessageModel implements  Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0 and changes only through setmAudioPlayingStatus; nothing here reads it besides
     * the getter.
     */
    private int mAudioPlayingStatus = 0;

    private final int MESSAGE_TYPE_text = 0;
    private final int MESSAGE_TYPE_AUDIO = 1;
    private final int MESSAGE_TYPE_PIC = 2;
    private boolean isCandel = false;

    int show_time_flag = 0;  // 是否显示时间标签

    private String topicType;
    private String mPid;
    private String mBody;
    private String name;
    private String input;
    private String percent;
    private String localPath;
    private String faceUrl;
    private String createDate;
    private String notice;
    private String revoke;
    private String mAudioLength;
    private String mServerFileUrl; //文件在服务器上url
    private String groupNick;
    private String accountAvatar;
    private String userName;
    private String userNick;
    private String chatType;
    private int played;
    private int width; //图片的宽度
    private int height;//图片的高度
    private int sendStatus;

    private int messageLayout;

    /**
     * msgType is a separate int from mType: it is written only by setMsgType(int) and read only by
     * getMessageType, where the value 2 (MESSAGE_TYPE_PIC) marks a picture.
     */
    int msgType;

    private String mFrom;
    private String mTo;
    /**
     * mType stays null until a constructor or create method sets it, and while it is null every
     * type predicate below returns false.
     */
    private Message.Type mType;

    public String getmServerFileUrl() {
        return mServerFileUrl;
    }

    public void setmServerFileUrl(String mServerFileUrl) {
        this.mServerFileUrl = mServerFileUrl;
    }

    public int getmAudioPlayingStatus() {
        return mAudioPlayingStatus;
    }

    public void setmAudioPlayingStatus(int mAudioPlayingStatus) {
        this.mAudioPlayingStatus = mAudioPlayingStatus;
    }

    public boolean isCandel() {
        return isCandel;
    }

    public void setCandel(boolean candel) {
        isCandel = candel;
    }

    public XmppMessageModel() {

    }

    /**
     * Java overload resolution picks this version for an int argument, and it writes msgType. The
     * Message.Type overload writes mType instead, so the two setters change different fields.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Copies only type, sender, recipient and input from the packet, so body, pid and createDate
     * stay null. A null message makes the first getter throw; the exception is caught and printed,
     * and every field is left unset.
     */
    public XmppMessageModel(Message message) {
        try {
            mType = message.getType();
            mFrom = message.getFrom();
            mTo = message.getTo();
            input = message.getInput();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getmTo() {
        return mTo;
    }

    public void setmTo(String mTo) {
        this.mTo = mTo;
    }

    public String getmFrom() {
        return mFrom;
    }

    public void setmFrom(String mFrom) {
        this.mFrom = mFrom;
    }

    public String getAccountAvatar() {
        return accountAvatar;
    }

    public void setAccountAvatar(String accountAvatar) {
        this.accountAvatar = accountAvatar;
    }

    public String getGroupNick() {
        return groupNick;
    }

    public void setGroupNick(String groupNick) {
        this.groupNick = groupNick;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getPlayed() {
        return played;
    }

    public String getmPid() {
        return mPid;
    }

    public void setmPid(String mPid) {
        this.mPid = mPid;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMessageLayout() {
        return messageLayout;
    }

    public void setMessageLayout(int messageLayout) {
        this.messageLayout = messageLayout;
    }

    public boolean isChat() {
        return this.mType == Message.Type.chat;
    }

    public boolean isHeadLine() {
        return this.mType == Message.Type.headline;
    }

    public boolean isNormal() {
        return this.mType == Message.Type.normal;
    }

    public boolean isError() {
        return this.mType == Message.Type.error;
    }

    /**
     * Builds an outgoing text message: the body is content, and sendStatus becomes 1, the value
     * marked as sending.
     */
    public void createTextModel(String content, String fromUid, String toUid, Message.Type type, int layoutFlag) {
        try {
            IdWorker idWorker = new IdWorker((long) 2); //工作id =2
            this.mType = type;
            this.mFrom = fromUid;
            this.mTo = toUid;
            createDate = String.valueOf(System.currentTimeMillis());
            // A positive id from the worker selects the id branch. Otherwise mPid falls back to
            // the current milliseconds, so it is not left null here unless an exception is caught.
            if (idWorker.nextId() > 0) {
                mPid = String.valueOf(idWorker.nextId());
            } else {
                mPid = String.valueOf(System.currentTimeMillis());
            }
            this.mBody = content;
            // layoutFlag 1 gives messageLayout 8, and any other value, for example 0, gives 1.
            if (layoutFlag == 1) {
                this.messageLayout = 8;
            } else {
                this.messageLayout = 1;
            }
            sendStatus = 1; //发送中
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isGroupChat() {
        return this.mType == Message.Type.groupchat;
    }

    /**
     * Builds an outgoing voice message: the recording path goes into localPath, played is set to 1
     * and messageLayout to 5, while mBody and mAudioLength are left for the caller.
     */
    public void createVoiceModel(String fullPath, String fromUid, String toUid, Message.Type type) {
        try {
            IdWorker idWorker = new IdWorker((long) 2); //工作id =2
            this.mType = type;
            this.mFrom = fromUid;
            this.mTo = toUid;
            createDate = String.valueOf(System.currentTimeMillis());
            if (idWorker.nextId() > 0) {
                mPid = String.valueOf(idWorker.nextId());
            } else {
                mPid = String.valueOf(System.currentTimeMillis());
            }

            this.localPath = fullPath;
            this.played = 1;
            this.messageLayout = 5;
            sendStatus = 1; //发送中
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Builds an outgoing picture message with messageLayout 3, storing width and height exactly as
     * passed. Neither msgType nor mServerFileUrl is set, so getMessageType returns 0 until a
     * server URL is supplied, and 1 after that unless msgType is also set to 2.
     */
    public void createPicModel(String imagePath, String fromUid, String toUid, int mWidth, int mHeight, Message.Type type) {
        try {
            IdWorker idWorker = new IdWorker((long) 2); //工作id =2
            this.mType = type;
            this.mFrom = fromUid;
            this.mTo = toUid;
            createDate = String.valueOf(System.currentTimeMillis());
            if (idWorker.nextId() > 0) {
                mPid = String.valueOf(idWorker.nextId());
            } else {
                mPid = String.valueOf(System.currentTimeMillis());
            }

            this.localPath = imagePath;
            this.messageLayout = 3;
            sendStatus = 1; //发送中
            this.width = mWidth;
            this.height = mHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name this returns mType, the Smack message type, not the int msgType used by
     * getMessageType.
     */
    public Message.Type getMsgType() {
        return mType;
    }

    public void setMsgType(Message.Type mType) {
        this.mType = mType;
    }

    public String getmBody() {
        return mBody;
    }

    public void setmBody(String mBody) {
        this.mBody = mBody;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    /**
     * A non-empty mServerFileUrl gives 2 when msgType is MESSAGE_TYPE_PIC and 1 otherwise, while
     * null or "" gives 0. messageLayout does not affect the result.
     */
    public int getMessageType() {
        if (!TextUtils.isEmpty(mServerFileUrl) && msgType != MESSAGE_TYPE_PIC) {
            return 1; //语音类型
        }

        if (!TextUtils.isEmpty(mServerFileUrl)) {
            return 2; //图片类型
        }

        return 0;
    }

    public String getAudioLength() {
        // Only null is replaced by "0"; an empty string is returned unchanged.
        if (mAudioLength == null) {
            return "0";
        }
        return mAudioLength;
    }

    public void setAudioLength(String mAudioLength) {
        this.mAudioLength = mAudioLength;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * Builds a group-chat notice: mType is forced to groupchat, messageLayout becomes -2, and
     * sendStatus is left as it was. An existing createDate or mPid is kept, so calling it on a
     * model that already has them changes only type, addresses, body and layout.
     */
    public void createTextModelForGroupNotice(String mTo, String content, String fromUid) {
        this.mType = Message.Type.groupchat;
        this.mFrom = fromUid;
        this.mTo = mTo;
        if(createDate==null){
            createDate = String.valueOf(System.currentTimeMillis());
        }
        // Unlike the other builders there is no millisecond fallback: if the worker id is not
        // positive, mPid remains null.
        if (mPid == null) {
            IdWorker idWorker = new IdWorker((long) 2); //工作id =2
            if (idWorker.nextId() > 0) {
                mPid = String.valueOf(idWorker.nextId());
            }
        }
        this.mBody = content;
        this.messageLayout = -2;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getNotice() {
        return notice;
    }

    public String getRevoke() {
        return revoke;
    }

    public void setRevoke(String revoke) {
        this.revoke = revoke;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
