/*
 * Static helpers that keep the chat app's local SQLite store: message history (XS_MsgHistory), one
 * recent-conversation row per chat (XS_RecentlyContacts), drafts (XS_Draft) and notification
 * counters (XS_Notification). Most methods get the shared handle from getInstance, run one or a
 * few parameterized statements, and map cursor columns by position onto XmppMessageModel or
 * DialogMessage. Most of them catch exceptions and print them, so callers get null, false, an
 * empty string or nothing at all instead of an error. insertChatMsg stores a message, and
 * insertRecentMsg or updateDialogueMessage then fold it into its chat's conversation row.
 * getDialogMessage merges those rows with drafts, and sendChatOffline resends stored rows whose
 * sendStatus is 1 through ChatManager.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.commonConfig.IConfig;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.GroupChatList;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own: every method is static and takes a Context only to reach the database
 * handle returned by the inherited getInstance.
 */
public class DBServiceChat extends BaseDBService {

    /**
     * Writes one history row. The 15 placeholders match the column list in order, so a new column
     * needs a placeholder and an array element at the same position. The type argument is stored
     * in chatType, which the read queries filter on. This method does no duplicate check of its
     * own; hasMessagemsgID is the separate lookup for that.
     */
    public static void insertChatMsg(Context mContext, XmppMessageModel msg,String type) {
        SQLiteDatabase db = getInstance(mContext);
        try {
            String sql = "insert into XS_MsgHistory "
                    + "(msgID, fromUID, chatID, msgType, content, src, localPath, "
                    + "createDate, sendStatus, width, height, playTime, played,chatType,notice)" + "values "
                    + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";
            // A message with no creation date gets the current epoch milliseconds as text, written
            // into msg itself so the caller's object and the row agree. The list queries sort on
            // this column.
            if(!StringUtils.isNotNull(msg.getCreateDate())){
                msg.setCreateDate(String.valueOf(System.currentTimeMillis()));
            }
            Object[] objs = new Object[] { msg.getmPid(), msg.getmFrom(), msg.getmTo(), msg.getMessageLayout(),
                    msg.getmBody(), msg.getmServerFileUrl(), msg.getLocalPath(), msg.getCreateDate(),
                    msg.getSendStatus(), msg.getWidth(), msg.getHeight(), msg.getAudioLength(), msg.getPlayed(),type,msg.getNotice() };
            db.execSQL(sql, objs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one history row matches both the sender and the message id. A
     * query error also ends in false, so a failure looks the same as "not present".
     */
    public static boolean hasMessagemsgID(Context mContext, String msgID, String fromUID) {
        Cursor mCursor = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "SELECT msgID from XS_MsgHistory where fromUID=? and msgID=?";
            mCursor = db.rawQuery(sql, new String[] { fromUID, msgID });
            if (mCursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return false;
    }

    /**
     * Loads the whole history of one chat, newest first, with sender name, nick and avatar from
     * XS_UserProfile. The inner join drops messages whose sender has no profile row, msgType -1
     * rows are left out, and GROUP BY msgID keeps one row per id. There is no LIMIT, so every
     * matching message is read into memory. The fromUID argument is not part of the query.
     */
    public static List<XmppMessageModel> selectPageListByTime(
            Context mContext, String fromUID, String chatID,String chatType) {
        List<XmppMessageModel> messageList;
        Cursor mCursor = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "select distinct a.msgID,a.fromUID,a.chatID,a.msgType,a.content,a.src,a.localPath, "
                    + " a.createDate,a.sendStatus,a.width,a.height,a.playTime,a.played,a.percent,b.name,b.nick,b.avatar from XS_MsgHistory a inner join XS_UserProfile b where a.fromUID=b.uid AND a.chatType = ? AND a.chatID = ? and a.msgType <> -1 group by a.msgID order by a.createDate desc ";
            // The bind order follows the placeholders: chatType first, then chatID.
            mCursor = db.rawQuery(sql, new String[] { String.valueOf(chatType), chatID });
            messageList = new ArrayList<XmppMessageModel>();
            while (mCursor.moveToNext()) {
                XmppMessageModel msg = new XmppMessageModel();
                // Columns are read by position, so these indices must follow the order of the
                // SELECT list exactly; reordering the query without updating them shifts every
                // field.
                msg.setmPid(mCursor.getString(0));
                msg.setmFrom(mCursor.getString(1));
                msg.setmTo(mCursor.getString(2));
                msg.setMessageLayout(mCursor.getInt(3));
                msg.setmBody(mCursor.getString(4));
                msg.setmServerFileUrl(mCursor.getString(5));
                msg.setLocalPath(mCursor.getString(6));
                msg.setCreateDate(mCursor.getString(7));
                msg.setSendStatus(mCursor.getInt(8));
                msg.setWidth(mCursor.getInt(9));
                msg.setHeight(mCursor.getInt(10));
                msg.setAudioLength(mCursor.getString(11));
                msg.setPlayed(mCursor.getInt(12));
                msg.setPercent(mCursor.getString(13));
                msg.setUserName(mCursor.getString(14));
                msg.setUserNick(mCursor.getString(15));
                msg.setFaceUrl(mCursor.getString(16));
                messageList.add(msg);
            }
            // An empty result gives an empty list, not null.
            return messageList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        // Reached only after an exception, so callers must handle null as well as an empty list.
        return null;
    }

    /**
     * Returns one page of a chat, newest first, with a query chosen by chatType: 'headline' joins
     * XS_PubAccountList for the account name and avatar, and every other type joins
     * XS_UserProfile. currentPage is bound straight into the LIMIT offset, so it counts rows, not
     * pages: currentPage 20 with pageSize 20 returns rows 21 to 40, and currentPage 1 would skip
     * the newest message.
     */
    public static List<XmppMessageModel> selectPageListByUid(Context mContext, String fromUID,
                                                             String chatID, int currentPage,
                                                             int pageSize,String chatType, String mAvatar) {
        Cursor mCursor = null;
        // The list exists before the query, so no matching rows give an empty list and only an
        // exception gives null.
        List<XmppMessageModel> messageList = new ArrayList<XmppMessageModel>();
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql;
            if("headline".equals(chatType)){
                sql= "select distinct a.msgID,a.fromUID,a.chatID,a.msgType,a.content,a.src,a.localPath,a.createDate,"
                        + "a.sendStatus,a.width,a.height,a.playTime,a.played,a.percent,b.accountName,b.accountAvatar  from XS_MsgHistory a "
                        + "inner join XS_PubAccountList b on a.chatID=b.accountid  where a.chatType = ? and a.chatID = ? order by a.createDate desc limit ?, ?";
                // Both limit values are bound as strings because rawQuery takes only String
                // arguments.
                mCursor = db.rawQuery(sql, new String[] { chatType, chatID, String.valueOf(currentPage), String.valueOf(pageSize) });
                while (mCursor.moveToNext()) {
                    XmppMessageModel msg = new XmppMessageModel();
                    msg.setmPid(mCursor.getString(0));
                    msg.setmFrom(mCursor.getString(1));
                    msg.setmTo(mCursor.getString(2));
                    msg.setMessageLayout(mCursor.getInt(3));
                    msg.setmBody(mCursor.getString(4));
                    msg.setmServerFileUrl(mCursor.getString(5));
                    msg.setLocalPath(mCursor.getString(6));
                    msg.setCreateDate(mCursor.getString(7));
                    msg.setSendStatus(mCursor.getInt(8));
                    msg.setWidth(mCursor.getInt(9));
                    msg.setHeight(mCursor.getInt(10));
                    msg.setAudioLength(mCursor.getString(11));
                    msg.setPlayed(mCursor.getInt(12));
                    msg.setPercent(mCursor.getString(13));
                    msg.setUserName(mCursor.getString(14));
                    // The chatType argument is copied onto every model because the SELECT list
                    // does not include that column.
                    msg.setChatType(chatType);
                    // The caller's own messages use the avatar passed in as mAvatar instead of the
                    // account avatar in column 15. fromUID must not be null here; otherwise the
                    // equals call throws and the method returns null.
                    if(fromUID.equals(msg.getmFrom())){
                        msg.setFaceUrl(mAvatar);
                    }else {
                        msg.setFaceUrl(mCursor.getString(15));
                    }

                    messageList.add(msg);
                }
            }else {
                // This query also reads a.notice as column 17. Unlike selectPageListByTime, it has
                // no msgType -1 filter and no GROUP BY, so rows that share a msgID can each
                // appear.
                sql = "select distinct a.msgID,a.fromUID,a.chatID,a.msgType,a.content,a.src,a.localPath, "
                        + " a.createDate,a.sendStatus,a.width,a.height,a.playTime,a.played,a.percent,b.name,b.nick, b.avatar,a.notice from XS_MsgHistory a inner join XS_UserProfile b where a.fromUID=b.uid AND a.chatType = ? AND a.chatID = ? order by a.createDate desc limit ?, ?";
                mCursor = db.rawQuery(sql, new String[] { chatType, chatID,
                        String.valueOf(currentPage), String.valueOf(pageSize) });
                while (mCursor.moveToNext()) {
                    XmppMessageModel msg = new XmppMessageModel();
                    msg.setmPid(mCursor.getString(0));
                    msg.setmFrom(mCursor.getString(1));
                    msg.setmTo(mCursor.getString(2));
                    msg.setMessageLayout(mCursor.getInt(3));
                    msg.setmBody(mCursor.getString(4));
                    msg.setmServerFileUrl(mCursor.getString(5));
                    msg.setLocalPath(mCursor.getString(6));
                    msg.setCreateDate(mCursor.getString(7));
                    msg.setSendStatus(mCursor.getInt(8));
                    msg.setWidth(mCursor.getInt(9));
                    msg.setHeight(mCursor.getInt(10));
                    msg.setAudioLength(mCursor.getString(11));
                    msg.setPlayed(mCursor.getInt(12));
                    msg.setPercent(mCursor.getString(13));
                    msg.setUserName(mCursor.getString(14));
                    msg.setUserNick(mCursor.getString(15));
                    msg.setChatType(chatType);
                    // A notice is copied only when StringUtils.isNotNull accepts it; otherwise the
                    // model keeps its own default.
                    if(StringUtils.isNotNull(mCursor.getString(17))){
                        msg.setNotice(mCursor.getString(17));
                    }
                    // Chat ids starting with 'c' or 'g' get the sender's per-group nickname from
                    // DBServiceGroup, which costs one extra lookup per message. Other ids skip it.
                    if (chatID != null && (chatID.startsWith("c") || chatID.startsWith("g"))) {
                        msg.setGroupNick(DBServiceGroup.getGroupNickByUid(mContext, msg.getmFrom(), chatID));
                    }
                    msg.setFaceUrl(mCursor.getString(16));
                    messageList.add(msg);
                }
            }
            return messageList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return null;
    }

    /**
     * Sets the send status and overwrites createDate on every row with this msgID, so a status
     * change also moves the message within createDate-ordered lists. A missing createTime becomes
     * the current time in milliseconds. It runs the same statement as updateSendStatus.
     */
    public static void updateMsgSendStatus(Context mContext, String messageID,
                                           String createTime, Integer status) {
        try {
            if(!StringUtils.isNotNull(createTime)){
                createTime = String.valueOf(System.currentTimeMillis());
            }
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "update XS_MsgHistory set sendStatus = ?, createDate = ? where msgID = ?";
            db.execSQL(delsql, new Object[] { status, createTime, messageID });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved draft text for infoID. No draft and a failed query both give an empty
     * string, so callers cannot tell these cases apart.
     */
    public static String getIntoXS_Draft(Context mContext, String id) {
        SQLiteDatabase db = getInstance(mContext);
        Cursor mCursor = null;
        String ret = "";
        try {
            String sql = "select content from XS_Draft where infoID = ? ";
            mCursor = db.rawQuery(sql ,new String[]{ id});
            if (mCursor.moveToFirst()) {
                ret = mCursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        } finally {
            if(mCursor  != null){
                mCursor.close();
            }
        }
        return ret;
    }

    /**
     * Looks up the sender of a message. If several rows share the msgID, only the first one
     * returned is used; no row gives an empty string.
     */
    public static String selectFromUidByMsgId(Context mContext, String msgid) {
        SQLiteDatabase db = getInstance(mContext);
        Cursor mCursor = null;
        String ret = "";
        try {
            String sql = "select fromUID from  XS_MsgHistory where msgID = ? ";
            mCursor = db.rawQuery(sql ,new String[]{ msgid });
            if (mCursor.moveToFirst()) {
                ret = mCursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        } finally {
            if(mCursor  != null){
                mCursor.close();
            }
        }
        return ret;
    }

    /**
     * Searches one chat for a substring, ignoring case, newest first. The uid argument is matched
     * against chatID. The term is upper-cased with the default locale and the column with SQLite's
     * UPPER, then wrapped in % on both sides: "hi" becomes "%HI%". A % or _ typed by the user is
     * not escaped, so it acts as a LIKE wildcard.
     */
    public static List<DialogMessage> getSearchChatHistory(Context context, String searchName, String uid) {
        SQLiteDatabase db = getInstance(context);
        Cursor cursor = null;
        List<DialogMessage> chatHistoryRecords = null;
        try {
            // This runs inside the try, so a null searchName throws here and the method returns
            // null.
            searchName = searchName.toUpperCase(Locale.getDefault());
            String sql = "select b.uid,a.content,a.createDate,a.msgID,b.name,b.avatar,b.namepp,b.nick,b.nickpp,a.sendStatus "
                    + " from XS_MsgHistory a "
                    + "inner join XS_UserProfile b on a.fromUID = b.uid  where UPPER(a.content) like ? and a.chatID = ? order by a.createDate desc";
            // The search string is bound as a parameter rather than concatenated into the SQL, so
            // quotes in it cannot change the statement.
            cursor = db.rawQuery(sql, new String[]{"%" + searchName + "%", uid});
            chatHistoryRecords = new ArrayList<DialogMessage>();
            while (cursor.moveToNext()) {
                DialogMessage dm = new DialogMessage();
                dm.setUid(cursor.getString(0));
                dm.setText(cursor.getString(1));
                dm.setTime(cursor.getString(2));
                dm.setMsgid(cursor.getString(3));

                // Indices 4 to 8 pair name, avatar, namepp, nick and nickpp with the username,
                // avatar, nicknamepp, remark and remarkpp setters, so the SELECT order and these
                // calls must change together.
                dm.setUsername(cursor.getString(4));
                dm.setAvatar(cursor.getString(5));
                dm.setNicknamepp(cursor.getString(6));

                dm.setRemark(cursor.getString(7));
                dm.setRemarkpp(cursor.getString(8));
                dm.setSendStatus(cursor.getInt(9));

                chatHistoryRecords.add(dm);
            }
            return chatHistoryRecords;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * True only when XS_Group_List has a row for groupid whose groupNotice is 0. A missing group
     * and a query error both give false.
     */
    public static boolean groupIsGroupNotice(Context mContext, String groupid) {
        Cursor mCursor = null;

        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "SELECT groupid from XS_Group_List where groupNotice = 0 and groupid = ? ";
            mCursor = db.rawQuery(sql, new String[] { groupid });
            if (mCursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return false;
    }

    /**
     * Walks every matching row and keeps the last groupName, so with duplicate groupid rows the
     * last one returned wins. No row leaves result null, which is also what an error returns.
     */
    public static String findGroupNameByGid(Context mContext, String groupid) {
        String result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "select groupName from XS_Group_Info where groupid =? ";
            cursor = db.rawQuery(sql, new String[] { groupid });
            while (cursor.moveToNext()) {
                // The column is found by name here, so this lookup does not depend on the SELECT
                // order.
                String groupName = cursor.getString(cursor
                        .getColumnIndex("groupName"));
                result = groupName;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Sets the unread counter of the chat's conversation row to 0. If no row exists nothing
     * changes. deleteDialogMessageMsgNum runs the same statement.
     */
    public static void updateDialogMessageMsgNum(Context mContext, String uid) {
        String sql = "update XS_RecentlyContacts set noRead = 0 where uid = ?";
        try {
            SQLiteDatabase db = getInstance(mContext);
            db.execSQL(sql, new Object[] { uid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the draft for infoID by deleting any existing row before inserting, so repeated
     * saves leave one row instead of stacking copies. The two statements are not wrapped in a
     * transaction, so if the insert throws the old draft is already gone.
     */
    public static void insertIntoXS_Draft(Context mContext,String type,
                                          String infoID, String content,String createDate) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "delete from XS_Draft where infoID = ? ";
            db.execSQL(delsql, new Object[] { infoID });
            String sql = "insert into XS_Draft "
                    + "(type, infoID,content,createDate ) values " + "(?, ?, ? , ? )";
            Object[] objs = new Object[] { type ,infoID,content ,createDate};
            db.execSQL(sql, objs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the draft stored under uid; history and conversation rows are left as they are.
     */
    public static void clearDBData(Context mContext, String uid) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "delete  from XS_Draft where infoID = ? ";
            db.execSQL(delsql, new Object[] { uid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every history row whose msgID is in Pids, using one placeholder per id. Null or
     * empty input returns true without touching the database. False means the statement threw.
     */
    public static boolean delMsgItemsByPid(Context mContext, String[] Pids) {
        try {
            if(Pids == null || Pids.length < 1){
                return true;
            }

            SQLiteDatabase db = getInstance(mContext);
            String delsql = "delete from XS_MsgHistory where msgID in ( ? ";

            // The loop starts at 1 because the first placeholder is already in the string: three
            // ids give "in ( ? ,? ,? )", which matches the three values passed to execSQL.
            for( int i=1; i<Pids.length; i++){
                delsql += ",? ";
            }
            delsql += ")";
            db.execSQL(delsql, Pids);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same statement and same defaulting of a missing createTime as updateMsgSendStatus;
     * sendChatOffline calls this one to mark rejected resends.
     */
    public static void updateSendStatus(Context mContext, String messageID,
                                        String createTime, Integer status) {
        try {
            if(!StringUtils.isNotNull(createTime)){
                createTime = String.valueOf(System.currentTimeMillis());
            }
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "update XS_MsgHistory set sendStatus = ?, createDate = ? where msgID = ?";
            db.execSQL(delsql, new Object[] { status, createTime, messageID });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a file's server URL in src. sendChatOffline resends image and audio rows only when
     * this column is non-empty.
     */
    public static void updateChatPicSrc(Context mContext, String messageID, String src) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "update XS_MsgHistory set src = ? where msgID = ?";
            db.execSQL(delsql, new Object[] { src, messageID });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores upload progress as text in percent. The list queries read it back through setPercent.
     */
    public static void updatePostPercent(Context mContext, String mPid, String percent) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "update XS_MsgHistory set percent = ? where msgID = ?";
            db.execSQL(delsql, new Object[] { percent, mPid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the unread count to 0 and leaves the conversation row in place; it runs the same
     * statement as updateDialogMessageMsgNum.
     */
    public static void deleteDialogMessageMsgNum(Context mContext, String uid) {
        String sql = "update XS_RecentlyContacts set noRead = 0 where uid = ?";
        try {
            SQLiteDatabase db = getInstance(mContext);
            db.execSQL(sql, new Object[] { uid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the chat's conversation row, then reloads the in-memory message data through
     * WelbelorCache.initMsgData. The reload runs even if the delete threw, and it uses
     * XmppManager's context rather than mContext. updateDialogueMessage relies on this delete
     * before it inserts a fresh row.
     */
    public static void deleteDialogMessage(Context mContext, String uid) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "delete from XS_RecentlyContacts where uid = ?";
            db.execSQL(delsql, new Object[] { uid });
        } catch (Exception e) {
            e.printStackTrace();
        }
        WelbelorCache.initMsgData(XmppManager.getmContext());
    }

    /**
     * Same as deleteDialogMessage but matches the row by its last msgID instead of by uid, and it
     * also reloads the cache afterwards.
     */
    public static void deleteDialogMessageByMsgId(Context mContext, String msgid) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "delete from XS_RecentlyContacts where msgID = ?";
            db.execSQL(delsql, new Object[] { msgid });
        } catch (Exception e) {
            e.printStackTrace();
        }
        WelbelorCache.initMsgData(XmppManager.getmContext());
    }

    /**
     * Inserts a conversation row without checking for an existing one. insertRecentMsg looks the
     * row up first and updateDialogueMessage deletes it first, so that each uid keeps a single
     * row.
     */
    public static void saveDialogMessage(Context mContext, DialogMessage dm) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String savesql = "insert into XS_RecentlyContacts (uid, noRead,content,type,lastTime, msgID,noticeMe) values (?, ?, ?, ?, ?, ?, ?)";
            db.execSQL(savesql, new Object[] { dm.getUid(), dm.getMsgNum(), dm.getText(), dm.getSubtype(),
                    dm.getTime(), dm.getMsgid(),dm.getNotice() });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否存在最近对话列表
     *
     * @param mContext
     * @param msgID
     * @return
     */
    public static boolean isRecentlyContacts(Context mContext, String msgID) {
        // True when some conversation row holds msgID as its last message; errors also read as
        // false.
        Cursor mCursor = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "SELECT msgID from XS_RecentlyContacts where msgID = ?";
            mCursor = db.rawQuery(sql, new String[] { msgID });
            if (mCursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return false;
    }

    /**
     * Sets the played flag of one message. findChatDialogMessage and findGroupChatByUid read it
     * back through their join on msgID.
     */
    public static void updateGroupPlayedStatus(Context mContext, String pId, Integer played) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "update XS_MsgHistory set played = ? where msgID = ?";
            db.execSQL(delsql, new Object[] { played, pId });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a single message row and leaves the conversation row alone, which may still point at
     * the deleted msgID.
     */
    public static void deleteOneMessageByMsgID(Context mContext, String msgid) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "delete from XS_MsgHistory where msgID = ?";
            db.execSQL(delsql, new Object[] { msgid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on chatID, so this clears the whole history of one chat. deleteChatHistoryByUid runs
     * the same statement.
     */
    public static void deleteMessageByUid(Context mContext, String uid) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "delete from XS_MsgHistory where chatID = ?";
            db.execSQL(delsql, new Object[] { uid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the history table for all chats; conversation rows and drafts are kept.
     */
    public static void deleteMessageHistory(Context mContext) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "delete from XS_MsgHistory";
            db.execSQL(delsql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Empties the conversation list for all chats, with no cache reload, unlike
     * deleteDialogMessage.
     */
    public static void deleteAllDialogMessage(Context mContext) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "delete from XS_RecentlyContacts";
            db.execSQL(delsql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every draft.
     */
    public static void clearXS_DraftData(Context mContext) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String delsql = "delete from XS_Draft";
            db.execSQL(delsql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the conversation entry for one uid. Unread count, last text and time come from
     * XS_RecentlyContacts; send status, played flag and type of the last message come from
     * XS_MsgHistory through a LEFT JOIN on msgID, so the row is still found after that message is
     * deleted. The display name, avatar and remark come from the user cache, not from this query.
     */
    public static DialogMessage findChatDialogMessage(Context context,
                                                      String uid) {
        SQLiteDatabase db = getInstance(context);
        Cursor mCursor = null;
        DialogMessage dm = null;
        try {
            String sql = "select distinct a.uid,a.noRead,a.msgID,a.type, a.content,a.lastTime,c.sendStatus,c.played," +
                    "c.msgType,a.noticeMe  from XS_RecentlyContacts a left JOIN XS_MsgHistory c on a.msgID = c.msgID where a.uid=?";
            mCursor = db.rawQuery(sql, new String[] { uid });
            if (mCursor.moveToFirst()) {
                dm = new DialogMessage();
                dm.setUid(mCursor.getString(0));
                dm.setMsgNum(mCursor.getInt(1));
                dm.setMsgid(mCursor.getString(2));
                dm.setSubtype(mCursor.getString(3));
                dm.setText(mCursor.getString(4));
                dm.setTime(mCursor.getString(5));
                dm.setSendStatus(mCursor.getInt(6));
                dm.setPlayed(mCursor.getInt(7));
                dm.setMsgType(mCursor.getInt(8));
                dm.setNotice(mCursor.getString(9));

                // If the cache returns null, the next line throws and the empty catch hides it.
                // The method then returns the partly filled dm without names, not null.
                UserInfo user = WelbelorCache.getCacheUserInfo(context, uid, 0);
                dm.setUsername(user.getName());
                dm.setAvatar(user.getAvatar());
                dm.setRemark(user.getNick());
            }
            return dm;
        } catch (Exception e) {

        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return dm;
    }

    /**
     * Updates the row for dm's uid. noticeMe is written only when dm carries a non-empty notice,
     * so an empty notice leaves the stored one in place; clearTableNotices is the call that clears
     * it.
     */
    public static void updateDialogMessage(Context context, DialogMessage dm) {
        try {
            SQLiteDatabase db = getInstance(context);
            if(TextUtils.isEmpty(dm.getNotice())){
                String sql = "update XS_RecentlyContacts set noRead = ?,content=?,type=?,lastTime = ?,msgID = ?  where uid = ?";
                db.execSQL(sql, new Object[] { dm.getMsgNum(), dm.getText(),
                        dm.getSubtype(), dm.getTime(), dm.getMsgid(), dm.getUid() });
            }else {
                String sql = "update XS_RecentlyContacts set noRead = ?,content=?,type=?,lastTime = ?,msgID = ?,noticeMe = ? where uid = ?";
                db.execSQL(sql, new Object[] { dm.getMsgNum(), dm.getText(),
                        dm.getSubtype(), dm.getTime(), dm.getMsgid(), dm.getNotice(), dm.getUid() });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a DialogMessage holding only the unread count, or null when the chat has no row.
     * insertRecentMsg uses the null to choose between inserting and updating. A query error also
     * returns null.
     */
    public static DialogMessage findDialogMessagesByUid(Context context, String uid) {
        Cursor mCursor = null;
        DialogMessage dm = null;
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "select noRead from XS_RecentlyContacts where uid = ?";
            mCursor = db.rawQuery(sql, new String[]{uid});
            if (mCursor.moveToFirst()) {
                dm = new DialogMessage();
                // Sets the public msgNum field directly instead of calling setMsgNum.
                dm.msgNum = mCursor.getInt(mCursor.getColumnIndex("noRead"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return dm;
    }

    /**
     * Reads count, uid and type by column name from a select *, so column order does not matter.
     * Returns null when no row exists.
     */
    public static DialogMessage findNotificationMessagesByUid(Context context, String uid) {
        Cursor mCursor = null;
        DialogMessage dm = null;
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "select * from XS_Notification where uid = ?";
            mCursor = db.rawQuery(sql, new String[]{uid});
            if (mCursor.moveToFirst()) {
                dm = new DialogMessage();
                dm.setMsgNum(mCursor.getInt(mCursor.getColumnIndex("noRead")));
                dm.setUid(mCursor.getString(mCursor.getColumnIndex("uid")));
                dm.setSubtype(mCursor.getString(mCursor.getColumnIndex("type")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return dm;
    }

    /**
     * Skips a DialogMessage with an empty uid. There is no existence check, so a second call for
     * the same uid adds another row; existing rows are changed through updateNotificationMessage.
     */
    public static void saveNotificationMessage(Context mContext, DialogMessage dm) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            if (!TextUtils.isEmpty(dm.getUid())) {
                String savesql = "insert into XS_Notification (uid, noRead, type) values (?, ?, ?)";
                db.execSQL(savesql, new Object[]{dm.getUid(), dm.getMsgNum(), dm.getSubtype()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteNotificationMessage(Context mContext) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "delete from XS_Notification";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True as soon as the table has any row. On a fresh cursor, moveToNext moves to the first row,
     * the same as moveToFirst.
     */
    public static boolean hasXS_Notification(Context mContext) {
        Cursor mCursor = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "select 1 from XS_Notification";
            mCursor = db.rawQuery(sql, null);
            if (mCursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return false;
    }

    /**
     * Returns every notification except those of type 'classes', which selectNotificationTopic
     * returns on their own. A row with a NULL type is excluded too, because NULL != 'classes' is
     * not true in SQL.
     */
    public static List<DialogMessage> selectNotificationMessage(Context mContext) {
        Cursor mCursor = null;
        List<DialogMessage> list = new ArrayList<DialogMessage>();
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "select noRead,uid,type from XS_Notification where type !='classes'";
            mCursor = db.rawQuery(sql, null);
            while (mCursor.moveToNext()) {
                DialogMessage dm = new DialogMessage();
                dm.setMsgNum(mCursor.getInt(0));
                dm.setUid(mCursor.getString(1));
                dm.setSubtype(mCursor.getString(2));
                list.add(dm);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return null;
    }

    /**
     * Counterpart of selectNotificationMessage that holds only 'classes' rows. It declares throws
     * Exception but catches everything itself and returns null on failure.
     */
    public static List<DialogMessage> selectNotificationTopic(Context mContext) throws Exception {
        Cursor mCursor = null;
        List<DialogMessage> typeList = new ArrayList<DialogMessage>();
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "select noRead,uid,type from XS_Notification where type=? ";
            mCursor = db.rawQuery(sql, new String[]{"classes"});
            while (mCursor.moveToNext()) {
                DialogMessage dm = new DialogMessage();
                dm.setMsgNum(mCursor.getInt(0));
                dm.setUid(mCursor.getString(1));
                dm.setSubtype(mCursor.getString(2));

                typeList.add(dm);
            }
            return typeList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return null;
    }

    /**
     * Overwrites count and type for the uid. If the uid has no row nothing changes, and this
     * method does not insert one.
     */
    public static void updateNotificationMessage(Context mContext, DialogMessage dm1) {
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "update XS_Notification set noRead = ?, type = ? where uid = ?";
            db.execSQL(sql, new Object[]{dm1.getMsgNum(), dm1.getSubtype(), dm1.getUid()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据uid删除聊天数据
     *
     * @param uid
     */
    public static void deleteChatHistoryByUid(Context context, String uid) {
        // Same statement as deleteMessageByUid: removes every history row whose chatID equals uid.
        try {
            SQLiteDatabase db = getInstance(context);
            String delsql = "delete from XS_MsgHistory where chatID = ?";
            db.execSQL(delsql, new Object[]{uid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Folds one message into its chat's conversation row, keyed by getmTo. It builds a preview
     * text, then either inserts a new row with unread count 1 or updates the existing row and adds
     * 1. Layout -2 never raises the count: a new row starts at 0 and an existing count stays as it
     * is. The headline and layout 7 branches rewrite the model's body, so the caller's message
     * object changes too.
     */
    public static void insertRecentMsg(Context mContext, XmppMessageModel xmppMsgModel, String chatType) {
        DialogMessage dialogMessage = findDialogMessagesByUid(mContext, xmppMsgModel.getmTo());
        JSONObject obj = new JSONObject();
        String name = "";
        String body;
        // In a group chat the preview starts with the first non-empty name plus a full-width
        // colon. For ids starting with 'g' the order is user nick, group nick, user name; for
        // other group ids the group nick comes first. If all three are empty, no prefix is added.
        if ("groupChat".equals(chatType)) {
            if (xmppMsgModel.getmTo().startsWith("g")) {
                if (StringUtils.isNotNull(xmppMsgModel.getUserNick())) {
                    name = xmppMsgModel.getUserNick() + "：";
                } else if (StringUtils.isNotNull(xmppMsgModel.getGroupNick())) {
                    name = xmppMsgModel.getGroupNick() + "：";
                } else if (StringUtils.isNotNull(xmppMsgModel.getUserName())) {
                    name = xmppMsgModel.getUserName() + "：";
                }
            } else {
                if (StringUtils.isNotNull(xmppMsgModel.getGroupNick())) {
                    name = xmppMsgModel.getGroupNick() + "：";
                } else if (StringUtils.isNotNull(xmppMsgModel.getUserNick())) {
                    name = xmppMsgModel.getUserNick() + "：";
                } else if (StringUtils.isNotNull(xmppMsgModel.getUserName())) {
                    name = xmppMsgModel.getUserName() + "：";
                }
            }
        } else if ("headline".equals(chatType)) {
            // Unless input is 'singleChat' or 'y', the body is parsed first as a JSON object and
            // replaced by its 't' field, then as a JSON array whose first element's 't' replaces
            // it. A failed parse leaves the body unchanged. For example, {"t":"Hi"} becomes "Hi"
            // and [{"t":"News"}] becomes "News", while {"x":1} becomes an empty string because
            // optString returns "" for a missing key.
            if(!"singleChat".equals(xmppMsgModel.getInput()) && !"y".equals(xmppMsgModel.getInput())){
                try {
                    JSONObject jsonObjectIF14 = new JSONObject(xmppMsgModel.getmBody());
                    String t = jsonObjectIF14.optString("t");
                    xmppMsgModel.setmBody(t);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray jsonArrayTZ = new JSONArray(xmppMsgModel.getmBody());
                    if (jsonArrayTZ != null && !jsonArrayTZ.isNull(0)) {
                        JSONObject object1 = (JSONObject) jsonArrayTZ.get(0);
                        String title = object1.optString("t");
                        xmppMsgModel.setmBody(title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The default preview is prefix plus body, and the switch replaces it for some layouts.
        // Layouts 4 and 2 show only a bracketed label after the prefix. Layout 7 shows a label
        // followed by the JSON 'des' field, keeping the sender prefix only in group chats. Layout
        // 9 shows the sender's user name with a fixed phrase. Other layouts keep the default.
        body = name + xmppMsgModel.getmBody();
        switch (xmppMsgModel.getMessageLayout()) {
            case 4:
                body = name + "[语音]";
                break;
            case 2:
                body = name + "[图片]";
                break;
            case 7:
                try {
                    // If the body is not JSON, the parse fails and the original body is used after
                    // the label. A JSON body without 'des' gives an empty string.
                    JSONObject obj2 = new JSONObject(xmppMsgModel.getmBody());
                    String des = obj2.optString("des");
                    xmppMsgModel.setmBody(des);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("groupChat".equals(chatType)){
                    body = name + "[链接]" + xmppMsgModel.getmBody();
                }else {
                    body = "[链接]" + xmppMsgModel.getmBody();
                }
                break;
            case 9:
                body = xmppMsgModel.getUserName() + "有一笔新的消费";
                break;
        }

        // No row yet: a JSON object carries the fields into DialogMessage's constructor and the
        // result is inserted. The notice key is added only when the message has a non-empty
        // notice.
        if (dialogMessage == null) {
            try {
                obj.put("uid", xmppMsgModel.getmTo());
                if(xmppMsgModel.getMessageLayout() == -2){
                    obj.put("noRead", 0);
                }else {
                    obj.put("noRead", 1);
                }
                obj.put("type", chatType);
                obj.put("content", body);
                obj.put("lastTime", xmppMsgModel.getCreateDate());
                obj.put("msgID", xmppMsgModel.getmPid());
                if (!TextUtils.isEmpty(xmppMsgModel.getNotice())) {
                    obj.put("notice", xmppMsgModel.getNotice());
                }
                DialogMessage dialogMessage1 = new DialogMessage(obj);
                saveDialogMessage(mContext, dialogMessage1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Existing row: the time, type, preview text and last msgID are overwritten. The
            // unread count is taken from the lookup and increased by 1 unless the layout is -2.
            dialogMessage.setUid(xmppMsgModel.getmTo());
            dialogMessage.setTime(xmppMsgModel.getCreateDate());
            dialogMessage.setSubtype(chatType);
            dialogMessage.setText(body);
            if(xmppMsgModel.getMessageLayout() == -2){
                dialogMessage.setMsgNum(dialogMessage.msgNum);
            }else {
                dialogMessage.setMsgNum(dialogMessage.msgNum + 1);
            }
            dialogMessage.setMsgid(xmppMsgModel.getmPid());
            // On update, a notice is kept only when it contains the current user's uid from
            // WelbelorUtils.getUid. The looked-up entry carries no notice of its own, so otherwise
            // updateDialogMessage leaves the stored noticeMe untouched. A new row stores any
            // non-empty notice.
            if(!TextUtils.isEmpty(xmppMsgModel.getNotice())){
                if(xmppMsgModel.getNotice().contains(WelbelorUtils.getUid(mContext))){
                    dialogMessage.setNotice(xmppMsgModel.getNotice());
                }
            }
            updateDialogMessage(mContext, dialogMessage);
        }
    }


    /**
     * Only delegates to WelbelorCache.getOneMessage with the conversation id and type; no table is
     * read here.
     */
    public static void updateSortCache(Context mContext,String uid, String type) {
        WelbelorCache.getOneMessage(mContext,uid,type);
    }

    /**
     * 根据uid从最近对话列表数据表中查找指定的记录
     *
     * @param context
     * @param uid
     * @return
     */
    public static DialogMessage findGroupChatByUid(Context context, String uid) {
        // Same join as findChatDialogMessage, but here column 7 is msgType and column 8 is played,
        // so the getter order differs between the two. Group name, notice flag, exit flag and
        // member list come from the group cache when it has an entry. Any error is printed and
        // whatever dm holds so far is returned.
        Cursor mCursor = null;
        DialogMessage dm = null;
        SQLiteDatabase db = getInstance(context);
        try {
            String sql = "select distinct a.uid,a.noRead,a.msgID,a.type, a.content,"
                    + "a.lastTime,c.sendStatus,c.msgType,c.played,a.noticeMe from XS_RecentlyContacts a left JOIN XS_MsgHistory c on a.msgID = c.msgID where a.uid=?";
            mCursor = db.rawQuery(sql, new String[] { uid });

            if (mCursor.moveToFirst()) {
                dm = new DialogMessage();
                dm.setUid(mCursor.getString(0));
                dm.setMsgNum(mCursor.getInt(1));
                dm.setMsgid(mCursor.getString(2));
                dm.setSubtype(mCursor.getString(3));
                dm.setText(mCursor.getString(4));
                dm.setTime(mCursor.getString(5));
                dm.setSendStatus(mCursor.getInt(6));
                dm.setMsgType(mCursor.getInt(7));
                dm.setPlayed(mCursor.getInt(8));
                dm.setNotice(mCursor.getString(9));

                GroupChatList gList = WelbelorCache.getGroupListCache(context,uid);
                if(gList != null){
                    dm.setUsername(gList.getGroupName());
                    dm.setGroupNotice(gList.getGroupNotice());
                    dm.setHasXS_Group_Exit(gList.isExit());
                }

                // Ids not starting with 'g' are marked with setFSGroup(true) and resolved from
                // other tables. An 's' prefix drops one character and asks DBServiceSns for the
                // avatar and, if the cache gave no name, the topic name with a fixed suffix. Any
                // other id drops two characters and uses DBServiceClass.
                if(!dm.getUid().startsWith("g")){
                    dm.setFSGroup(true);
                    if(dm.getUid().startsWith("s")){
                        String uidStr = dm.getUid().substring(1);
                        dm.setAvatarGroup(DBServiceSns.getTopicGroupAvatar(context, uidStr));
                        if(TextUtils.isEmpty(dm.getUsername())){
                            dm.setUsername(DBServiceSns.getTopicGroupName(context, uidStr) + "会议室");
                        }
                    }else {
                        String uidStr = dm.getUid().substring(2);
                        Classes classes = null;
                        if(TextUtils.isEmpty(dm.getUsername())){
                            classes = DBServiceClass.find_XS_Classes(context, uidStr);
                            if (classes != null) {
                                // The class name is the phase label, then grade, '级', class number
                                // and '班', plus a suffix chosen by a 'cp' or 'cs' prefix. For
                                // example, uid "cp123" with grade 3 and class 2 looks up class
                                // "123" and gives the phase label + "3级2班家长会".
                                String tempFullName = WelbelorUtils.getPhase(classes.getPhase()) + classes.getGrade() + "级" +classes.getClassNum()+ "班";
                                if(dm.getUid() != null && dm.getUid().startsWith("cp")){
                                    tempFullName += "家长会";
                                }else if(dm.getUid() != null && dm.getUid().startsWith("cs")){
                                    tempFullName += "学生会";
                                }
                                dm.setUsername(tempFullName);
                            }
                        }
                        // The class avatar is fetched even when the group cache already supplied a
                        // name.
                        dm.setAvatarGroup(DBServiceClass.getClassAvatar(context,uidStr));
                    }
                }else {
                    // Only 'g' ids take the member list, and only when the group cache has an
                    // entry.
                    if(gList != null){
                        dm.setCmList(gList.getCmList());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return dm;
    }


    /**
     * Lists every conversation of type 'classes' that has rows in both XS_Classes_Relation and
     * XS_Classes; the inner joins drop conversations without class data. Each name is the phase
     * label + grade + '级' + class number + '班', so grade 2, class 5 gives the label + "2级5班".
     * sendStatus is forced to 0.
     */
    public static List<DialogMessage> findTopicDialogMessageList(Context mContext) {
        Cursor mCursor = null;
        List<DialogMessage> dialogMessages = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            String classes = "classes";
            String sql = "select distinct a.uid,a.noRead,a.msgID,a.type,"
                    + "a.content,a.lastTime,b.avatar,b.phase,b.grade,b.classNum,b.className,c.hasNotice from XS_RecentlyContacts a "
                    + "inner join XS_Classes_Relation d on a.uid=d.classID inner join XS_Classes b on d.classID=b.classID "
                    + "left join (select distinct classID as hasNotice from COF_WARN) c on a.uid = c.hasNotice where a.type=?";
            mCursor = db.rawQuery(sql, new String[] { classes });
            dialogMessages = new ArrayList<DialogMessage>();
            while (mCursor.moveToNext()) {
                DialogMessage dm = new DialogMessage();
                dm.setUid(mCursor.getString(0));
                dm.setMsgNum(mCursor.getInt(1));
                dm.setMsgid(mCursor.getString(2));
                dm.setSubtype(mCursor.getString(3));
                dm.setText(mCursor.getString(4));
                dm.setTime(mCursor.getString(5));
                dm.setAvatar(mCursor.getString(6));
                int phase = mCursor.getInt(7);
                String tempPhase = WelbelorUtils.getPhase(phase);
                int grade = mCursor.getInt(8);
                int classNum = mCursor.getInt(9);
                String classFullName = tempPhase + grade + "级" + classNum + "班";
                dm.setUsername(classFullName);
                dm.setSendStatus(0);

                dialogMessages.add(dm);
            }
            return dialogMessages;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return null;
    }

    /**
     * 根据uid查找最近话题
     *
     * @param context
     * @param uid
     * @return
     */
    public static DialogMessage findClassTopicDialogMessage(Context context,
                                                            String uid) {
        // Single-uid version of findTopicDialogMessageList with a LEFT JOIN, so a conversation
        // with no XS_Classes row is still returned and its missing phase, grade and class number
        // go through the same name format.
        Cursor mCursor = null;
        DialogMessage dm = null;
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "select a.uid,a.noRead,a.msgID,a.type,a.content,a.lastTime,b.avatar,b.phase,b.grade,b.classNum "
                    + "from XS_RecentlyContacts a  left join XS_Classes b on a.uid=b.classID where a.uid=?";
            mCursor = db.rawQuery(sql, new String[] { uid });
            if (mCursor.moveToFirst()) {
                dm = new DialogMessage();
                dm.setUid(mCursor.getString(0));
                dm.setMsgNum(mCursor.getInt(1));
                dm.setMsgid(mCursor.getString(2));
                dm.setSubtype(mCursor.getString(3));
                dm.setText(mCursor.getString(4));
                dm.setTime(mCursor.getString(5));
                dm.setAvatar(mCursor.getString(6));
                int phase = mCursor.getInt(7);
                String tempPhase = WelbelorUtils.getPhase(phase);
                int grade = mCursor.getInt(8);
                int classNum = mCursor.getInt(9);
                String classFullName = tempPhase + grade + "级" + classNum
                        + "班";
                dm.setUsername(classFullName);
                dm.setSendStatus(0);
            }
            return dm;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return null;
    }

    /**
     * 根据uid查找最近话题
     *
     * @param context
     * @param uid
     * @return
     */
    public static DialogMessage findSnsTopicDialogMessage(Context context,
                                                          String uid) {
        // Takes name and avatar from XS_SNS_Info through a LEFT JOIN on snsID, so missing topic
        // info leaves those fields empty instead of dropping the row. sendStatus is forced to 0.
        Cursor mCursor = null;
        DialogMessage dm = null;
        try {
            SQLiteDatabase db = getInstance(context);
            String sql = "select a.uid,a.noRead,a.msgID,a.type,a.content,a.lastTime,b.avatar,b.snsName "
                    + "from XS_RecentlyContacts a left join XS_SNS_Info b on a.uid=b.snsID where a.uid=?";
            mCursor = db.rawQuery(sql, new String[] { uid });
            if (mCursor.moveToFirst()) {
                dm = new DialogMessage();
                dm.setUid(mCursor.getString(0));
                dm.setMsgNum(mCursor.getInt(1));
                dm.setMsgid(mCursor.getString(2));
                dm.setSubtype(mCursor.getString(3));
                dm.setText(mCursor.getString(4));
                dm.setTime(mCursor.getString(5));
                dm.setAvatar(mCursor.getString(6));
                dm.setUsername(mCursor.getString(7));
                dm.setSendStatus(0);
            }
            return dm;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return null;
    }

    /**
     * 根据uid从最近对话列表数据表中查找指定的记录
     *
     * @param context
     * @param uid
     * @return
     */
    public static DialogMessage findPubMsgByUid(Context context, String uid) {
        // The inner join with XS_PubAccountList means a conversation whose account is not listed
        // returns null. msgID comes from the joined message (c.msgID), not from the conversation
        // row, so it is empty when that message no longer exists in history.
        SQLiteDatabase db = getInstance(context);
        Cursor mCursor = null;
        DialogMessage dm = null;
        try {
            String sql = "select distinct a.uid,a.noRead,c.msgID,a.type,b.accountName,b.accountAvatar, "
                    + "a.content,a.lastTime,c.sendStatus,c.msgType,c.played  from XS_RecentlyContacts a "
                    + "inner join XS_PubAccountList b on a.uid=b.accountid left JOIN XS_MsgHistory c on a.msgID = c.msgID where a.uid=?";
            mCursor = db.rawQuery(sql, new String[] { uid });

            if (mCursor.moveToFirst()) {
                dm = new DialogMessage();
                dm.setUid(mCursor.getString(0));
                dm.setMsgNum(mCursor.getInt(1));
                dm.setMsgid(mCursor.getString(2));
                dm.setSubtype(mCursor.getString(3));
                dm.setUsername(mCursor.getString(4));
                dm.setAvatar(mCursor.getString(5));
                dm.setText(mCursor.getString(6));
                dm.setTime(mCursor.getString(7));
                dm.setSendStatus(mCursor.getInt(8));
                dm.setMsgType(mCursor.getInt(9));
                dm.setPlayed(mCursor.getInt(10));
            }
            return dm;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return dm;
    }

    /**
     * True when a draft exists for infoID. Errors also read as false, and here without printing a
     * stack trace.
     */
    public static boolean isXS_Draft(Context mContext, String infoID) {
        Cursor mCursor = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "SELECT 1 from XS_Draft where infoID = ?";
            mCursor = db.rawQuery(sql, new String[] { infoID });
            if (mCursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return false;
    }

    /**
     * Builds a single-chat conversation entry from a draft, with name and avatar from the sender's
     * profile. The implicit join means a draft for a uid with no XS_UserProfile row is not found.
     * The three draft builders all set sendStatus to 10.
     */
    public static DialogMessage getChatCGXBox(Context mContext, String uid) {
        Cursor mCursor = null;
        DialogMessage dm = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "select a.infoID,a.content,a.createDate,b.name,b.avatar from XS_Draft a,"
                    + "XS_UserProfile b where a.infoID=b.uid and a.infoID=? ";
            mCursor = db.rawQuery(sql, new String[] { uid });
            if (mCursor.moveToFirst()) {
                dm = new DialogMessage();
                dm.setUid(mCursor.getString(0));
                dm.setText(mCursor.getString(1));
                dm.setTime(mCursor.getString(2));
                dm.setSubtype("singleChat");
                dm.setSendStatus(10);
                dm.setUsername(mCursor.getString(3));
                dm.setAvatar(mCursor.getString(4));
            }
            return dm;
        } catch (Exception e) {

        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return dm;
    }

    /**
     * 获取最近对话列表
     */
    public static Map<String, DialogMessage> getDialogMessage(Context context) {
        // Builds the conversation map keyed by uid from XS_RecentlyContacts, then overlays drafts.
        // A draft whose type is neither '4' nor '5' replaces the entry for the same uid, so that
        // chat shows the draft text and time and loses its unread count and notice. Both reads run
        // between beginTransaction and endTransaction on the same handle.
        Cursor mCursor = null;
        SQLiteDatabase db = getInstance(context);
        Map<String, DialogMessage> messages = new HashMap<String, DialogMessage>();
        try {
            DialogMessage dm;
            db.beginTransaction();
            String sql = "select msgID,noRead,uid,type,lastTime,content,noticeMe from XS_RecentlyContacts";
            mCursor = db.rawQuery(sql, null);
            while (mCursor.moveToNext()) {
                dm = new DialogMessage();
                dm.setMsgid(mCursor.getString(0));
                dm.setMsgNum(mCursor.getInt(1));
                dm.setUid(mCursor.getString(2));
                dm.setSubtype(mCursor.getString(3));
                dm.setTime(mCursor.getString(4));
                dm.setText(mCursor.getString(5));
                dm.setNotice(mCursor.getString(6));

                // put replaces on equal keys, so if a uid has several conversation rows only the
                // last one read is kept.
                messages.put(dm.getUid(), dm);
            }
            // The first cursor is closed here because mCursor is reused; the finally block closes
            // only the last cursor assigned.
            mCursor.close();

            String sqlXS_Draft = "select type,infoID,content,createDate from XS_Draft";
            mCursor = db.rawQuery(sqlXS_Draft, null);
            while (mCursor.moveToNext()) {
                dm = new DialogMessage();
                final String subtype = mCursor.getString(0);
                dm.setSubtype(subtype);
                dm.setUid(mCursor.getString(1));
                dm.setText(mCursor.getString(2));
                dm.setTime(mCursor.getString(3));

                // For example, a draft of type '4' for uid u leaves u's entry as read from
                // XS_RecentlyContacts, while a draft of type 'singleChat' for u replaces it.
                if(!(("4".equals(subtype)) || ("5".equals(subtype)))){
                    messages.put(dm.getUid(), dm);
                }
            }
            db.setTransactionSuccessful();
            return messages;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            if(mCursor != null){
                mCursor.close();
            }
        }
        return messages;
    }

    /**
     * Builds a group-chat entry from a draft. The row is found only when XS_Group_Info has the
     * group id, and the name taken from that table is then overwritten from the group cache.
     */
    public static DialogMessage getGroupCGXBox(Context mContext, String uid) {
        Cursor mCursor = null;
        DialogMessage dm = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "select a.infoID,a.content,a.createDate,b.groupName from XS_Draft a,"
                    + "XS_Group_Info b where a.infoID=b.groupid and a.infoID=? ";

            mCursor = db.rawQuery(sql, new String[] {uid });
            if (mCursor.moveToFirst()) {
                dm = new DialogMessage();
                dm.setUid(mCursor.getString(0));
                dm.setText(mCursor.getString(1));
                dm.setTime(mCursor.getString(2));
                dm.setUsername(mCursor.getString(3));
                dm.setSubtype("groupChat");
                dm.setSendStatus(10);

                // This call is not null-checked, unlike in findGroupChatByUid. A missing cache
                // entry throws here, the empty catch hides it, and the partly filled dm is
                // returned.
                GroupChatList gList = WelbelorCache.getGroupListCache(mContext,uid);
                dm.setUsername(gList.getGroupName());
                dm.setGroupNotice(gList.getGroupNotice());
                dm.setHasXS_Group_Exit(gList.isExit());
                // Resolves the avatar and member list by id prefix as in findGroupChatByUid, but
                // without building any display name.
                if(!dm.getUid().startsWith("g")){
                    dm.setFSGroup(true);
                    if(dm.getUid().startsWith("s")){
                        String uidStr = dm.getUid().substring(1);
                        dm.setAvatarGroup(DBServiceSns.getTopicGroupAvatar(mContext, uidStr));
                    }else {
                        String uidStr = dm.getUid().substring(2);
                        dm.setAvatarGroup(DBServiceClass.getClassAvatar(mContext, uidStr));
                    }
                }else {
                    dm.setCmList(gList.getCmList());
                }
            }
            return dm;
        } catch (Exception e) {

        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return dm;
    }

    /**
     * Builds a public-account entry from a draft, with name and avatar from XS_PubAccountList. The
     * method returns null when the draft or the account row is missing, and also after any error.
     */
    public static DialogMessage getPublicCGXBox(Context mContext, String uid) {
        Cursor mCursor = null;
        DialogMessage dm = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "select a.infoID,a.content,a.createDate,b.accountName,b.accountAvatar from XS_Draft a,"
                    + "XS_PubAccountList b where a.infoID=b.accountid and a.infoID=? ";
            mCursor = db.rawQuery(sql, new String[] { uid });
            if (mCursor.moveToFirst()) {
                dm = new DialogMessage();
                dm.setUid(mCursor.getString(0));
                dm.setText(mCursor.getString(1));
                dm.setTime(mCursor.getString(2));
                dm.setSubtype("headline");
                dm.setSendStatus(10);
                dm.setUsername(mCursor.getString(3));
                dm.setAvatar(mCursor.getString(4));
            }
            return dm;
        } catch (Exception e) {

        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
        return dm;
    }

    /**
     * 重新发送所有离线时未发出的消息
     *
     */
    public static void sendChatOffline(Context mContext) {
        // Resends stored messages whose sendStatus is 1, oldest first, rebuilding each model by
        // column name. A single chat whose target DBServiceFriends.hasContact rejects, or a group
        // chat for which DBServiceGroup.isExit returns true, is set to status 2 with a fresh
        // createDate instead of being sent. It then triggers an IConfig.SEND_MSG_STATUS_ERROR
        // broadcast carrying messageid, fromUid (the chat id) and the old createDate.
        Cursor mCursor = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            // createDate is text, so the sort compares strings. Millisecond timestamps of the same
            // length sort the same way as the numbers would.
            String sql = "select * from XS_MsgHistory where sendStatus = 1 order by createDate ";
            mCursor = db.rawQuery(sql, null);
            while (mCursor.moveToNext()) {
                XmppMessageModel msg = new XmppMessageModel();
                msg.setmPid(mCursor.getString(mCursor.getColumnIndex("msgID")));
                msg.setmFrom(mCursor.getString(mCursor.getColumnIndex("fromUID")));
                msg.setmTo(mCursor.getString(mCursor.getColumnIndex("chatID")));
                msg.setMessageLayout(mCursor.getInt(mCursor.getColumnIndex("msgType")));
                msg.setmBody(mCursor.getString(mCursor.getColumnIndex("content")));
                msg.setmServerFileUrl(mCursor.getString(mCursor.getColumnIndex("src")));
                msg.setLocalPath(mCursor.getString(mCursor.getColumnIndex("localPath")));
                msg.setCreateDate(mCursor.getString(mCursor.getColumnIndex("createDate")));
                msg.setSendStatus(mCursor.getInt(mCursor.getColumnIndex("sendStatus")));
                msg.setWidth(mCursor.getInt(mCursor.getColumnIndex("width")));
                msg.setHeight(mCursor.getInt(mCursor.getColumnIndex("height")));
                msg.setAudioLength(mCursor.getString(mCursor.getColumnIndex("playTime")));
                msg.setPlayed(mCursor.getInt(mCursor.getColumnIndex("played")));
                msg.setPercent(mCursor.getString(mCursor.getColumnIndex("percent")));
                msg.setChatType(mCursor.getString(mCursor.getColumnIndex("chatType")));
                // The model's message type is derived from the stored chatType through
                // ChatManager.getType before any send call.
                msg.setMsgType(ChatManager.getType(msg.getChatType()));
                // The notice is restored only for group chats, and only when the column is
                // non-empty.
                if ("groupChat".equals(msg.getChatType())){
                    String notice = mCursor.getString(mCursor.getColumnIndex("notice"));
                    if(!TextUtils.isEmpty(notice)){
                        msg.setNotice(notice);
                    }
                }

                if("singleChat".equals(msg.getChatType())){
                    boolean isFriend = DBServiceFriends.hasContact(mContext, msg.getmTo());
                    if(!isFriend){
                        updateSendStatus(mContext,msg.getmPid(),String.valueOf(System.currentTimeMillis()),2);
                        Intent intent = new Intent();
                        intent.putExtra("messageid",msg.getmPid());
                        intent.putExtra("fromUid",msg.getmTo());
                        intent.putExtra("createDate",msg.getCreateDate());
                        intent.setAction(IConfig.SEND_MSG_STATUS_ERROR);
                        mContext.sendBroadcast(intent);
                        // continue skips the send for this row. The status has already been
                        // changed to 2, so the next call will not pick it up again.
                        continue;
                    }
                }else if("groupChat".equals(msg.getChatType())){
                    boolean isExisGroup = DBServiceGroup.isExit(mContext, msg.getmTo());
                    if(isExisGroup){
                        updateSendStatus(mContext,msg.getmPid(),String.valueOf(System.currentTimeMillis()),2);
                        Intent intent = new Intent();
                        intent.putExtra("messageid",msg.getmPid());
                        intent.putExtra("fromUid",msg.getmTo());
                        intent.putExtra("createDate",msg.getCreateDate());
                        intent.setAction(IConfig.SEND_MSG_STATUS_ERROR);
                        mContext.sendBroadcast(intent);
                        continue;
                    }
                }

                // The send path depends on content. Any non-empty body goes as text, with flag 1
                // for layout 8 and 0 otherwise. Only with an empty body do layouts 3 and 5 go out
                // as image or audio, and they also need a server URL in src. This method leaves
                // rows that match none of these unchanged.
                if(StringUtils.isNotNull(msg.getmBody())){
                    if(msg.getMessageLayout() == 8) {
                        ChatManager.sendTextMessage(msg, 1);
                    }else {
                        ChatManager.sendTextMessage(msg, 0);
                    }
                }else if(msg.getMessageLayout() == 3
                        && StringUtils.isNotNull(msg.getmServerFileUrl())){
                    ChatManager.sendImageMessage(msg);
                }else if(msg.getMessageLayout() == 5
                        && StringUtils.isNotNull(msg.getmServerFileUrl())){
                    ChatManager.sendAudioMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(mCursor != null){
                mCursor.close();
            }
        }
    }

    /**
     * Rebuilds the chat's conversation row for the given message. It deletes the row (which also
     * reloads the message cache), inserts a fresh row with unread 0 and the current time,
     * refreshes that entry through WelbelorCache.getOneMessage, and then sends an
     * IConfig.XMPP_BROCAST_KEY broadcast. Because the row is deleted and inserted again, its old
     * unread count and any notice not carried by this message are dropped.
     */
    public static void updateDialogueMessage(Context mContext, XmppMessageModel xmppModel) {
        String msgid = xmppModel.getmPid();
        deleteDialogMessage(mContext, xmppModel.getmTo());
        String bodyContext = "";
        // The group prefix uses an ASCII colon and, unlike insertRecentMsg, falls back to the
        // sender uid when no name is found. None of this is inside a try, so the cache must return
        // a user or the method throws.
        if("groupChat".equals(xmppModel.getChatType())){
            UserInfo user = WelbelorCache.getCacheUserInfo(mContext,xmppModel.getmFrom(),0);
            String groupNick = DBServiceGroup.getGroupNickByUid(mContext, xmppModel.getmFrom(),xmppModel.getmTo());
            if (xmppModel.getmTo().startsWith("g")) {
                if(StringUtils.isNotNull(user.getNick())){
                    bodyContext = user.getNick() + ":";
                }else if(StringUtils.isNotNull(groupNick)){
                    bodyContext = groupNick + ":";
                }else if(StringUtils.isNotNull(user.getName())){
                    bodyContext = user.getName() + ":";
                }else {
                    bodyContext = xmppModel.getmFrom() + ":";
                }
            }else{
                if(StringUtils.isNotNull(groupNick)){
                    bodyContext = groupNick + ":";
                }else if(StringUtils.isNotNull(user.getNick())){
                    bodyContext = user.getNick() + ":";
                }else if(StringUtils.isNotNull(user.getName())){
                    bodyContext = user.getName() + ":";
                }else {
                    bodyContext = xmppModel.getmFrom() + ":";
                }
            }
        }

        String body = bodyContext + xmppModel.getmBody();
        // Only layouts 3 and 5 get bracketed labels here; every other layout keeps prefix plus
        // body.
        switch(xmppModel.getMessageLayout()){
            case 3: body = bodyContext + "[图片]";break;
            case 5: body = bodyContext + "[语音]"; break;
        }

        // A JSONException from put is only printed, and DialogMessage is then built from whichever
        // keys were set.
        JSONObject values = new JSONObject();
        try {
            values.put("uid", xmppModel.getmTo());
            values.put("noRead", 0);
            values.put("type", xmppModel.getChatType());
            values.put("content", body);
            values.put("lastTime", String.valueOf(System.currentTimeMillis()));
            values.put("msgID", msgid);
            if(!TextUtils.isEmpty(xmppModel.getNotice())){
                values.put("notice",xmppModel.getNotice());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DialogMessage dm = new DialogMessage(values);
        saveDialogMessage(mContext, dm);
        WelbelorCache.getOneMessage(mContext, xmppModel.getmTo(), xmppModel.getChatType());

        Intent intent = new Intent();
        intent.setAction(IConfig.XMPP_BROCAST_KEY);
        mContext.sendBroadcast(intent);
    }

    /**
     * Adds up noRead over every row with this uid, so duplicate rows for one uid are summed:
     * counts 3 and 2 give 5. SUM over no rows still returns one row holding NULL, so moveToFirst
     * succeeds and the value comes from getInt on that NULL.
     */
    public static int getNoReadMessageMsgNum(Context mContext, String uid) {
        Cursor mCursor = null;
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "select sum(noRead) from XS_RecentlyContacts  where uid = ?";
            mCursor = db.rawQuery(sql, new String[] { uid });
            if (mCursor.moveToFirst()) {
                return mCursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(mCursor != null){
                mCursor.close();
            }
        }
        return 0;
    }

    /**
     * 清空摸个人@信息
     * @param context
     * @param groupID
     */
    public static void clearTableNotices(Context context,String groupID){
        // Sets noticeMe to an empty string for the chat's row. This is the only method here that
        // clears it, because updateDialogMessage skips noticeMe when dm's notice is empty.
        try {
            SQLiteDatabase db = getInstance(context);
            String delsql = "update XS_RecentlyContacts set noticeMe = ?  where uid = ?";
            db.execSQL(delsql, new Object[] { "",groupID });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据msgID获取消息内容
     *
     * @param mContext
     * @param msgID
     * @return
     */
    public static String hasMessageText(Context mContext, String msgID) {
        // Returns the stored content of the first message with this msgID. No row and a query
        // error both give an empty string.
        Cursor mCursor = null;
        String content = "";
        try {
            SQLiteDatabase db = getInstance(mContext);
            String sql = "SELECT content from XS_MsgHistory where msgID=?";
            mCursor = db.rawQuery(sql, new String[] { msgID });
            if (mCursor.moveToFirst()) {
                return mCursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return content;
    }
}
