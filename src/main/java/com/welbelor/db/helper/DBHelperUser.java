/*
 * Builds a single helper for welbelor.db at schema version 25 on DBHelperXSQLite, handing the
 * superclass only the context. getInstance creates it on the first call and returns that same
 * object afterwards. Three nested Runnable classes share one shape: each stores, in a final field,
 * the DBHelperUser given to its constructor.
 */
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
     * Only a null field triggers construction, so the uid of the first call decides and a uid
     * passed later has no effect.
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

    /**
     * The final field fixes which helper this task refers to at construction time.
     */
    static class FirstHelperRunnable implements Runnable {
        private final DBHelperUser userHelper;


        FirstHelperRunnable(DBHelperUser userHelper) {
            this.userHelper = userHelper;
        }

        @Override
        public void run() {
        }
    }

    static class SecondHelperRunnable implements Runnable {
        private final DBHelperUser userHelper;


        SecondHelperRunnable(DBHelperUser userHelper) {
            this.userHelper = userHelper;
        }

        @Override
        public void run() {
        }
    }

    static class ThirdHelperRunnable implements Runnable {
        private final DBHelperUser userHelper;


        ThirdHelperRunnable(DBHelperUser userHelper) {
            this.userHelper = userHelper;
        }

        @Override
        public void run() {
        }
    }
}
