/*
 * Keeps one lazily built helper for system.db at schema version 5, constructed on DBHelperXSQLite
 * with just the context. Its DATAPATH, an app data directory derived from CommonData.versionName,
 * is shared with DBHelperDict, which places its dictionary file beneath it.
 */
package com.welbelor.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welbelor.commonConfig.CommonData;

public class DBHelperSystem extends DBHelperXSQLite {
    private static DBHelperSystem dbOpenHelper;
    private static final String NAME = "system.db";
    private static final int VERSION = 5;
    /**
     * Computed once when the class initialises, so a later change to CommonData.versionName does
     * not move it.
     */
    public static final String DATAPATH = ("/data/data/com." + CommonData.versionName);

    public static synchronized DBHelperSystem getInstance(Context context) {
        if (dbOpenHelper == null) {
            dbOpenHelper = new DBHelperSystem(context);
        }
        return dbOpenHelper;
    }

    public DBHelperSystem(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void closeHelper() {
    }

    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        return false;
    }

    private String getdesStr(String phone) {
        return null;
    }

    private String getdesandMD5(String phone) {
        return null;
    }
}
