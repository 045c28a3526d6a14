/*
 * Holds the summary of one message session. Peer uid, last time, unread count, type and last
 * message id come either from the current row of a database cursor or from a JSON object with the
 * same keys, which also supplies "content" and "notice". Every other field, such as display names,
 * avatars, the group member list and the group flags, is filled only through setters after
 * construction. Nothing is shared between instances, and no call order is needed beyond building
 * the object before reading it.
 */
package com.welbelor.model.message;

import android.database.Cursor;

import com.welbelor.model.group.GroupMember;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogMessage {
    private String uid;
    private String subtype;
    private String remark;

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    /**
     * msgNum is public as well as exposed by its accessors, and both filling constructors load it
     * from the "noRead" column or key.
     */
    public int msgNum;
    private String time;
    private String text;
    private String avatar;
    private String sign;
    private String username;
    private String nicknamepp;
    private String remarkpp;

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    private int sendStatus;

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    /**
     * played starts at -2 and neither constructor touches it, so -2 stays until setPlayed is
     * called.
     */
    private int played = -2;

    private String msgid;
    private int identification;
    /**
     * cmList has package access and stays null until setCmList is called.
     */
    List<GroupMember> cmList;
    private String avatarGroup;
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
    /**
     * This getter has package access while its setter is public, so code outside
     * com.welbelor.model.message can write chatType but not read it.
     */
    String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    private String chatType;

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    public List<GroupMember> getCmList() {
        return cmList;
    }

    public void setCmList(List<GroupMember> cmList) {
        this.cmList = cmList;
    }


    public boolean isHasXS_Group_Exit() {
        return hasXS_Group_Exit;
    }

    public void setHasXS_Group_Exit(boolean hasXS_Group_Exit) {
        this.hasXS_Group_Exit = hasXS_Group_Exit;
    }

    private boolean hasXS_Group_Exit;

    public String getAvatarGroup() {
        return avatarGroup;
    }

    public void setAvatarGroup(String avatarGroup) {
        this.avatarGroup = avatarGroup;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    private int msgType;

    public DialogMessage() {

    }

    /**
     * Reads whichever row the cursor currently points at, so the caller must move it onto a valid
     * row first. Each column is looked up by name, and text, notice and the display fields stay
     * null.
     */
    public DialogMessage(Cursor cursorSession) {
        this.uid = cursorSession.getString(cursorSession.getColumnIndex("uid"));
        this.time = cursorSession.getString(cursorSession.getColumnIndex("lastTime"));
        this.msgNum = cursorSession.getInt(cursorSession.getColumnIndex("noRead"));
        this.subtype = cursorSession.getString(cursorSession.getColumnIndex("type"));
        this.msgid = cursorSession.getString(cursorSession.getColumnIndex("msgID"));

    }
    /**
     * A missing key yields "" for strings or 0 for noRead, so with every key absent uid is "" and
     * msgNum is 0. A key of the wrong kind, such as "noRead":"abc", makes getInt throw, which
     * leaves uid set while subtype, time, msgid, text and notice stay null.
     */
    public DialogMessage(JSONObject json) {
        try {
            this.uid = json.has("uid") ? json.getString("uid") : "";
            this.msgNum = json.has("noRead") ? json.getInt("noRead") : 0;
            this.subtype = json.has("type") ? json.getString("type") : "";
            this.time = json.has("lastTime") ? json.getString("lastTime") : "";
            this.msgid = json.has("msgID") ? json.getString("msgID") : "";
            this.text = json.has("content") ? json.getString("content") : "";
            this.notice = json.has("notice") ? json.getString("notice") : "";
        } catch (JSONException e) {
            // The failure is only printed, so the caller still receives the partly filled object
            // and cannot tell it apart from a complete one.
            e.printStackTrace();
        }

    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkpp() {
        return remarkpp;
    }

    public void setRemarkpp(String remarkpp) {
        this.remarkpp = remarkpp;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNicknamepp() {
        return nicknamepp;
    }

    public void setNicknamepp(String nicknamepp) {
        this.nicknamepp = nicknamepp;
    }

    public boolean isFSGroup() {
        return isFSGroup;
    }

    public void setFSGroup(boolean FSGroup) {
        isFSGroup = FSGroup;
    }

    private boolean isFSGroup;

    public int getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(int groupNotice) {
        this.groupNotice = groupNotice;
    }

    private int groupNotice;
}
