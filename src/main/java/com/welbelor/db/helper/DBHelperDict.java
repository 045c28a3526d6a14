/*
 * Supplies one shared DBHelperDict, built on first request by getInstance, which DBServiceDict
 * opens and then asks for its SQLiteDatabase. The file it names is dict.db3 under
 * DBHelperSystem.DATAPATH plus /profile.
 */
package com.welbelor.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DBHelperDict {
    private static DBHelperDict dbOpenHelper;
    private Context context;
    private SQLiteDatabase database;
    private int BUFFER_SIZE;
    private File file;
    public static final String DB_NAME = "dict.db3";
    private static final String DB_PATH = DBHelperSystem.DATAPATH + "/profile";

    /**
     * Synchronized so racing first callers get one instance; the context passed on later calls is
     * ignored.
     */
    public static synchronized DBHelperDict getInstance(Context context) {
        if (dbOpenHelper == null) {
            dbOpenHelper = new DBHelperDict(context);
        }
        return dbOpenHelper;
    }

    public DBHelperDict(Context context) {
    }

    private SQLiteDatabase openDatabase(String dbfile) {
        return null;
    }

    public void openDatabase() {
    }

    public void closeDatabase() {
    }

    public SQLiteDatabase getDatabase() {
        return null;
    }
}
