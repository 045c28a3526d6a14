/*
 * Reads and writes two tables: the archives flag of XS_Classes_Relation for each classID, and
 * string key/value settings in XS_SET. setSettingValueBykey upserts by asking hasValueInKey
 * whether the key exists before choosing update or insert. findSettingValueBykey reads the value
 * back and returns null for an absent key or a failed query.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBServiceSet extends BaseDBService {
    /**
     * A nonzero archives value gives true and 0 gives false. An absent classID row or a failed
     * query also gives false, so a caller cannot tell these cases apart from a stored 0.
     */
    public static boolean getAttendance(Context context, int classID) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServiceSet.getInstance(context);
            String sql = "SELECT archives from XS_Classes_Relation where classID="
                    + classID;
            c = db.rawQuery(sql, null);

            boolean attendance = false;
            if (c.moveToFirst()) {
                if (c.getInt(c.getColumnIndex("archives")) == 0) {
                    attendance = false;
                } else {
                    attendance = true;
                }
            }

            return attendance;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }

    public static String findSettingValueBykey(Context context, String key) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServiceSet.getInstance(context);
            String sql = "select value from XS_SET where key = ?";
            c = db.rawQuery(sql, new String[] { key });

            String result = null;
            if (c.moveToFirst()) {
                result = c.getString(0);
            }

            return result;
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
     * Takes value before key, the reverse of the column order in the insert. Setting key "k" to
     * "1" twice inserts once and then updates, so one row per key remains.
     */
    public static void setSettingValueBykey(Context context, String value,
                                            String key) {
        try {
            SQLiteDatabase db = DBServiceSet.getInstance(context);
            boolean isContact = hasValueInKey(context, key);
            if (isContact) {
                String sql = "update XS_SET set value = ? where key = ?";
                db.execSQL(sql, new Object[] { value, key });
            } else {
                String sql = "insert into  XS_SET (key, value) values(?,?)";
                db.execSQL(sql, new Object[] { key, value });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * The parameter is matched against the key column. The result is true only when such a key row
     * exists, and false otherwise or on error.
     */
    public static boolean hasValueInKey(Context context, String value) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServiceSet.getInstance(context);
            String sql = "SELECT key from XS_SET where key = ?";
            c = db.rawQuery(sql, new String[] { value });

            if (c.moveToFirst()) {
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }
}
