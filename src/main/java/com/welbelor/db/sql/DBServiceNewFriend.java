/*
 * Stores pending friend entries in the XS_NewFriends table, keyed by uid, with type, isViewed and
 * status held as strings. insert_XS_NewFriends upserts a row by first asking hasFriends whether
 * the uid exists. findNewFriendList reads the rows back newest first and adds name and avatar from
 * the user cache. isViewed drives an unread count: getNewfriendsNum counts rows whose isViewed is
 * the string '0', and updateNewFriendList rewrites that flag on every row at once. Each method
 * takes the database from getInstance and catches its own exceptions, so callers get defaults such
 * as null, false or 0 instead of errors.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbelor.model.info.NewFriendList;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.cache.WelbelorCache;

import java.util.ArrayList;
import java.util.List;

public class DBServiceNewFriend extends BaseDBService {

    /**
     * There is no where clause, so every row gets the same isViewed value. Passing "1", for
     * example, makes getNewfriendsNum return 0 afterwards. Errors are printed and otherwise
     * ignored.
     */
    public static void updateNewFriendList(Context mcontext,
                                           String isViewed
    ) {
        try {
            SQLiteDatabase db = DBServiceNewFriend.getInstance(mcontext);
            String sql = "update XS_NewFriends set isViewed=?";
            db.execSQL(sql,
                    new Object[] { isViewed
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * Returns an empty list when the table has no rows and null when the query or the cache lookup
     * throws, so callers must handle both cases. Columns are read by position and must match the
     * select order: uid, type, isViewed, status.
     */
    public static List<NewFriendList> findNewFriendList(Context context) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServiceNewFriend.getInstance(context);
            String sql = "select uid, type, isViewed, status from XS_NewFriends order by ID desc ";
            c = db.rawQuery(sql, null);

            List<NewFriendList> list = new ArrayList<NewFriendList>();
            while (c.moveToNext()) {
                NewFriendList newfriends = new NewFriendList();
                newfriends.setJID(c.getString(0));
                newfriends.setType(c.getString(1));
                newfriends.setIsViewed(c.getString(2));
                newfriends.setStatus(c.getString(3));
                UserInfo userInfo = new UserInfo();
                // Name and avatar come from WelbelorCache, not from this table. Level 0 is passed
                // unchanged.
                userInfo = WelbelorCache.getCacheUserInfo(context, newfriends.getJID(), 0);
                newfriends.setName(userInfo.getName());
                newfriends.setAvatar(userInfo.getAvatar());
                list.add(newfriends);
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return null;
    }

    /**
     * Changes type only for the row with this uid. An unknown uid updates nothing and raises no
     * error.
     */
    public static void updateNewFriendListType(Context mcontext, String type,
                                               String uid) {
        try {
            SQLiteDatabase db = DBServiceNewFriend.getInstance(mcontext);
            String sql = "update XS_NewFriends set type=? where uid = ?";
            db.execSQL(sql, new Object[] { type, uid });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * True when the table holds at least one row, whatever its isViewed value. Any error also
     * yields false.
     */
    public static boolean hasNewFriends(Context mContext) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServiceNewFriend.getInstance(mContext);
            String sql = "SELECT 1 from XS_NewFriends";
            c = db.rawQuery(sql, new String[] {});
            if (c.moveToFirst()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * True when a row with this uid exists. A failed query also gives false, which
     * insert_XS_NewFriends treats the same as an absent uid.
     */
    public static boolean hasFriends(Context mContext, String uid) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServiceNewFriend.getInstance(mContext);
            String sql = "SELECT 1 from XS_NewFriends where uid = ? ";
            c = db.rawQuery(sql, new String[] { uid });
            if (c.moveToFirst()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Upsert keyed by uid. When hasFriends finds the uid, the other three columns are overwritten;
     * otherwise a new row is inserted. Because hasFriends answers false on error, a failed lookup
     * leads to the insert branch. Exceptions in this method are swallowed without being logged.
     */
    public static void insert_XS_NewFriends(Context context,
                                            NewFriendList newFriend) {
        try {
            SQLiteDatabase db = DBServiceNewFriend.getInstance(context);
            boolean isNewFriend = false;
            isNewFriend = hasFriends(context, newFriend.getJID());
            if (isNewFriend) {
                String sql = "update XS_NewFriends set type = ?, isViewed = ?, status = ? "
                        + "where uid = ?";

                db.execSQL(sql,
                        new Object[] { newFriend.getType(),
                                newFriend.getIsViewed(), newFriend.getStatus(),
                                newFriend.getJID() });
            } else {
                String sql = "insert into XS_NewFriends (uid, type, isViewed, status) values(?, ?, ?, ?)";
                db.execSQL(
                        sql,
                        new Object[] { newFriend.getJID(), newFriend.getType(),
                                newFriend.getIsViewed(), newFriend.getStatus() });
            }

        } catch (Exception e) {

        }
    }

    /**
     * isViewed is stored as text, so only rows holding exactly '0' are counted. The count stays 0
     * when the table is empty or the query fails.
     */
    public static int getNewfriendsNum(Context context) {
        int newfrends_num = 0;
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServiceNewFriend.getInstance(context);
            String sql = "select count(1) from XS_NewFriends where isViewed in ('0')";
            c = db.rawQuery(sql, null);

            if (c.moveToFirst()) {
                newfrends_num = c.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return newfrends_num;
    }

}
