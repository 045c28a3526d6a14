/*
 * Holds one process-wide writable user database, opened through UserDBHelper for the current uid
 * on first use. getInstance returns null while no uid is set. The same database is returned across
 * uid changes until close clears it.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welbelor.db.helper.UserDBHelper;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;

/*****
 * 数据库访问对象
 *
 *
 */
public class BaseDBService {
	public static SQLiteDatabase db;
	public static UserDBHelper helper;

	public static synchronized SQLiteDatabase getInstance(Context context) {
		if (db == null && StringUtils.isNotNull(WelbelorUtils.getUid(context))) {
			helper = UserDBHelper.getInstance(context,
					WelbelorUtils.getUid(context));
			db = helper.getWritableDatabase();

		}
		return db;
	}

	public static synchronized void close() {
		if (helper != null)
			helper.closeHelper();
		if (db != null) {
			db.close();
			db = null;
		}
	}

}
