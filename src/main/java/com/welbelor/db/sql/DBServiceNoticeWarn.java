/*
 * Stores and reads class warning rows in COF_WARN through the database getInstance returns.
 * saveClassSnsWarn inserts one row built from a DynamicWarn, getWarnList gathers classes with
 * unviewed warnings of a topic type, and hasMgrNotice tells whether a class has any warning of a
 * topic type. Saving prints exceptions, getWarnList prints and returns null, and hasMgrNotice
 * returns false.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseBooleanArray;

import com.welbelor.model.dynamic.DynamicWarn;

public class DBServiceNoticeWarn extends BaseDBService {
    public static void saveClassSnsWarn(Context context, DynamicWarn notice) {
        try {
            SQLiteDatabase db = getInstance(context);
            // Eleven placeholders match the eleven values in column order; warnType fills infoType
            // and the topic content fills content.
            db.execSQL("insert into COF_WARN(classID, topicType, topicID, infoType, infoID, infoCreaterID, infoCreateDate, isViewed,infoCreaterName,infoCreaterAvatar,content) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[]{Integer.valueOf(notice.getClassID()), notice.getTopicType(), notice.getTopicID(), Integer.valueOf(notice.getWarnType()), Integer.valueOf(notice.getInfoID()), notice.getCreator(), notice.getCreateDate(), notice.getIsViewed(), notice.getCreatorName(), notice.getCreatorAvatar(), notice.getTopicContent()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used as a set of class IDs: each distinct classID maps to true, and the array is empty when
     * none qualify.
     */
    public static SparseBooleanArray getWarnList(Context context, String type) {
        try {
            SQLiteDatabase db = getInstance(context);
            SparseBooleanArray array = new SparseBooleanArray();
            Cursor c = db.rawQuery("select distinct classID from COF_WARN where isViewed = 0 and topicType=?", new String[]{type});
            try {
                while (c.moveToNext()) {
                    array.put(c.getInt(0), true);
                }
            } finally {
                // The inner finally closes the cursor even when reading throws, before the outer
                // catch turns that into null.
                c.close();
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean hasMgrNotice(Context context, String classID, String topicType) {
        Cursor c = null;
        boolean b = false;
        try {
            SQLiteDatabase db = getInstance(context);
            c = db.rawQuery("select 1 from COF_WARN where classID=? and topicType=?", new String[]{classID, topicType});
            if (c.moveToNext()) {
                b = true;
            }
            if (c != null) {
                c.close();
            }
            return b;
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            return false;
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
    }
}
