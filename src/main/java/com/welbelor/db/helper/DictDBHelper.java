/*
 * Supplies the shared SQLite dictionary database, which ships as the raw resource dict and is
 * copied once into the app's profile folder. Callers get the instance through getInstance, call
 * openDatabase, then read getDatabase. Before openDatabase runs, or after a failed copy or open,
 * getDatabase returns null.
 */
package com.welbelor.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.welbelor.R;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.utils.log.Trace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字典数据库
 *
 */
public class DictDBHelper {
	
	/**
	 * 单例
	 */
	private static DictDBHelper dbOpenHelper;

	private SQLiteDatabase database;
	private final Context context;
	private final int BUFFER_SIZE = 1024;

	/**  数据库全路径 **/
	public static final String DB_NAME = "dict.db3";
	public static final String PACKAGE_NAME = "com." + CommonData.versionName;
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" 
											+ PACKAGE_NAME + "/profile";
	private File file = null;

	public DictDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Builds one shared instance on first call and keeps the Context from that call for every
	 * later caller.
	 */
	public static synchronized DictDBHelper getInstance(Context context) {
		if (dbOpenHelper == null) {
			dbOpenHelper = new DictDBHelper(context);
		}
		return dbOpenHelper;
	}

	public void openDatabase(){
		// DB_PATH is under the app's data directory, which a host other than a device keeps elsewhere.
		this.database = this.openDatabase(context.getApplicationInfo().dataDir + "/profile/"
				+ DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}

	private SQLiteDatabase openDatabase(String dbfile) {
		try {
			// Creates the profile folder first, because neither FileOutputStream nor the SQLite
			// open will create missing parent folders.
			File floder = new File(dbfile).getParentFile();
			if(floder != null && !floder.exists()){
				floder.mkdirs();
			}
			file = new File(dbfile);
			// 首次使用时从资源中拷贝字典数据库
			if (!(file.exists())) {
				InputStream is = context.getResources().openRawResource(
						R.raw.dict);
				// The copy goes into a .tmp file and is renamed only once complete, so an
				// interrupted copy never leaves a partial dict.db3. The next call then finds no
				// file and copies again, overwriting any leftover .tmp.
				File tmpFile = new File(dbfile + ".tmp");
				FileOutputStream fos = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer))>0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
				// A failed rename goes through the IOException branch, so the method returns null.
				if (!tmpFile.renameTo(file)) {
					throw new IOException("rename failed");
				}
			}
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			return database;
		} catch (FileNotFoundException e) {
			Trace.e("cc", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Trace.e("cc", "IO exception");
			e.printStackTrace();
		} catch(Exception e){
			Trace.e("cc", "exception " + e.toString());
		}
		// Reached after any logged exception, and the public openDatabase then stores this null in
		// database.
		return null;
	}

	public void closeDatabase() {
		if (database != null)
			database.close();
	}

}
