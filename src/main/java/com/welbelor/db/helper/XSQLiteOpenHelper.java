package com.welbelor.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * A SQLiteOpenHelper whose file lives in the directory its caller names (created when missing)
 * instead of the app's databases folder. A directory under "/data/data/<package>" is taken
 * inside the app's data directory (Context.getApplicationInfo().dataDir), which on a device is
 * that same directory.
 */
public abstract class XSQLiteOpenHelper extends SQLiteOpenHelper {

	public XSQLiteOpenHelper(Context context, String dirPath, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, databaseFile(context, dirPath, name), factory, version);
	}

	private static String databaseFile(Context context, String dirPath, String name) {
		String appData = "/data/data/" + context.getPackageName();
		String dataDir = context.getApplicationInfo().dataDir;
		if (dataDir != null && (dirPath.equals(appData) || dirPath.startsWith(appData + "/"))) {
			dirPath = dataDir + dirPath.substring(appData.length());
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name).getAbsolutePath();
	}
}
