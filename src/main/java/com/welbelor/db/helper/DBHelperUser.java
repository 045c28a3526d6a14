package com.welbelor.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welbelor.commonConfig.CommonData;

/**
 * Helper for welbelor.db; the static instance is public and shared.
 */
public class DBHelperUser extends DBHelperXSQLite {
    public static DBHelperUser dbOpenHelper;
    private static final String NAME = "welbelor.db";
    private static final int VERSION = 25;
    public static final String DATAPATH = ("/data/data/com." + CommonData.versionName);

    /**
     * Only the first call creates the helper; later calls return it unchanged, even when a
     * different uid is passed.
     */
    public static synchronized DBHelperUser getInstance(Context context, String uid) {
        if (dbOpenHelper == null) {
            dbOpenHelper = new DBHelperUser(context, uid);
        }
        return dbOpenHelper;
    }

    public DBHelperUser(Context context, String uid) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {}

    public void closeHelper() {
    }
}
