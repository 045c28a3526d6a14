/*
 * Keeps local app state in a writable database from SystemDBHelper, which is cached in a static
 * field and shared by every method. This state covers the stored login (XS_LoginList), the ad
 * image (XS_ADs), the launch images (XS_LaunchImage) and the per-type recommendation entries
 * (XS_Recommend). Writers mostly delete then insert, or update every row. Readers usually take
 * only the first cursor row. Nearly every method catches its exceptions and logs them, then
 * returns a default such as null, 0, -1 or an empty list.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbelor.db.helper.SystemDBHelper;
import com.welbelor.model.common.AdImage;
import com.welbelor.model.common.LaunchImg;
import com.welbelor.model.login.LoginModel;
import com.welbelor.model.snsclass.SnsDiscoverGroup;
import com.welbelor.utils.log.Trace;

import java.util.ArrayList;
import java.util.List;

public class SystemDBService{
	
	private static SQLiteDatabase db = null;
	private static SystemDBHelper helper;
	public static int shareType = 0;
	
	/**
	 * Creates the writable connection on first call and returns the cached one afterwards, until
	 * close() clears it.
	 */
	public static SQLiteDatabase getInstance(Context context) {
	    if(db == null) {
		helper = SystemDBHelper.getInstance(context);
		db = helper.getWritableDatabase();
	    }
	    return db;
	}
	
	/**
	 * Calls helper.closeHelper() without a null check, so getInstance must have run at least once
	 * before this.
	 */
	public static void close() {
		helper.closeHelper();
		if(db != null) {
			db.close();
			db = null;
		}
	}
	
	/**
	 * Adds a new row on each call instead of replacing the old one. lastDate is the current epoch
	 * time in milliseconds.
	 */
	public static void saveLoginInfo(Context context, String userName, String passWord, String mobile) {
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "insert into XS_LoginList (uid, password, lastDate,mobile) values (?, ?, ?, ?)";
			db.execSQL(sql, new Object[]{userName, passWord, System.currentTimeMillis(), mobile});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteLogin(Context context) {
		try {
			SQLiteDatabase db = getInstance(context);
			String delsql = "delete from XS_LoginList";
			db.execSQL(delsql);
		} catch (Exception e) {
			exceptionPrint(e);
		}
	}
	/**
	 * Blanks the password in every stored login row but keeps the rest of the row.
	 */
	public static void deletePassword(Context context) {
		try {
			SQLiteDatabase db = getInstance(context);
			String delsql = "update XS_LoginList set  password=''";
			db.execSQL(delsql);
		} catch (Exception e) {
			exceptionPrint(e);
		}
	}
	
	/**
	 * Sets the mobile number on every row of the table.
	 */
	public static void updateMobile(Context context,String mobile) {
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update XS_LoginList set mobile=?";
			db.execSQL(sql,new String[]{mobile});
		} catch (Exception e) {
			exceptionPrint(e);
		}
	}

	/**
	 * Builds the model from the first row the cursor returns. Returns null when the table is empty
	 * or the read fails.
	 */
	public static LoginModel getLoginInfo(Context context) {
		Cursor c = null;
		LoginModel model = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select * from XS_LoginList";
			c = db.rawQuery(sql, null);
			if (c.moveToNext()) {
				model = new LoginModel(c);
			}
		} catch (Exception e) {
			exceptionPrint(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return model;
	}
	
	/**
	 * Shared error handler: prints the stack trace and also logs the exception message through
	 * Trace.
	 */
	private static void exceptionPrint(Exception e) {
		e.printStackTrace();
		Trace.e("数据库错误异常" + e.getMessage());
	}
	
	
	/**
	 * Keeps a single ad by clearing the table before inserting. The two statements are not wrapped
	 * together, so if the insert fails the table is left empty.
	 */
	public static void insertIntoAdImg(Context context, AdImage adimg) {
	
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from XS_ADs";
			db.execSQL(sql);
			String sqls = "insert into XS_ADs(version, url,  title, pic,stime) values (?, ?, ?, ? ,? )";
			db.execSQL(sqls, new Object[]{adimg.getVersion(), adimg.getUrl(), adimg.getTitle(), adimg.getPic(),adimg.getStime()});
		
		} catch (Exception e) {
			exceptionPrint(e);
		}

	}
	
	public static void deleteXS_ADs(Context context){
		try {
			SQLiteDatabase db = getInstance(context);
			String delsql = "delete from XS_ADs";
			db.execSQL(delsql);
		} catch (Exception e) {
			exceptionPrint(e);
		}
	}
	
	/**
	 * Fields are read by position, so the order of the select list (url, stime, etime, title, pic)
	 * must match the setters below.
	 */
	public static List<AdImage> getLaunchImgUriList(Context context){
		
		List<AdImage> list = new ArrayList<AdImage>();
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select distinct url,stime,etime,title,pic from XS_ADs";
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				AdImage cb = new AdImage();
				cb.setUrl(c.getString(0));
				cb.setStime(c.getString(1));
				cb.setEtime(c.getString(2));
				cb.setTitle(c.getString(3));
				cb.setPic(c.getString(4));
				list.add(cb);
			}
			c.close();
		} catch (Exception e) {
			exceptionPrint(e);
		}finally {
		    if (c != null) {
			c.close();
		    }
		}
		return list;
	}
	
	/**
	 * Version from the first XS_ADs row, or 0 when there is no row or an error occurs.
	 */
	public static int findAdVersion(Context context) {
		Cursor c = null;
		int version = 0;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select version from XS_ADs";
			c = db.rawQuery(sql, null);
			if (c.moveToFirst()) {
				version = c.getInt(c.getColumnIndex("version"));
			}
		} catch (Exception e) {
			exceptionPrint(e);
		}finally {
		    if (c != null) {
			c.close();
		    }
		}
		return version;
	}
		
	
	public static void deleteBroadNum(Context context,int type) {
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update XS_Recommend set number=0 where type=?";
			db.execSQL(sql, new Object[]{type});
		} catch (Exception e) {
			exceptionPrint(e);
		}
		
	}
	/**
	 * Returns -1 when no row exists for the type or the query fails, which keeps that case apart
	 * from a stored count of 0. The cursor is still closed by finally.
	 */
	public static int findDiscoverNum(Context context,String type) {
		Cursor  c = null;
		int number = -1;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select number from XS_Recommend where type=?";
			c = db.rawQuery(sql, new String[]{type});
			if (c.moveToFirst()) {
				number = c.getInt(c.getColumnIndex("number"));
			}
		} catch (Exception e) {
			return number;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return number;
	}
	
	/**
	 * Binds the current time in milliseconds to both placeholders, so only rows whose stime to
	 * etime window contains now qualify. Among those, the row with the latest etime is chosen.
	 * Returns null when none is active or on error.
	 */
	public static String getLaunchImgUri(Context context) {
		SQLiteDatabase db = getInstance(context);
		Cursor c = null;
		try {
			String url = null;
			String sql = "select uri from XS_LaunchImage where stime<= ? and etime>=?  order by etime desc";
			c = db.rawQuery(sql, new String[] { String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()) });
			if (c.moveToFirst()) {
				url = c.getString(0 );
			}
			return url;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	
	
	public static void insertIntoLaunchImg(Context context,ArrayList<LaunchImg> arrList) {
		
		try {
			SQLiteDatabase db = getInstance(context);
			// The old images are removed only when the new list is non-empty. An empty list
			// therefore keeps the previous launch images.
			if(arrList.size()>0){
				String sql = "delete  from XS_LaunchImage where 1=1";
				db.execSQL(sql);
			}
			for (int i = 0; i < arrList.size(); i++) {
				LaunchImg launchimg = arrList.get(i);
				String sql = "insert into XS_LaunchImage (scale, uri, stime, etime, duration ) values (?, ?, ?, ?, ?)";
				db.execSQL(sql, new Object[]{launchimg.getScanle(), launchimg.getUri(), launchimg.getStime(), launchimg.getEtime(), launchimg.getDuration()});
			}
		} catch (Exception e) {
			exceptionPrint(e);
		}
	}
	public static void deleteDiscoverHistory(Context context, int type){
		SQLiteDatabase db = getInstance(context);
	
			try {
				String sql = "delete from XS_Recommend where type=?";
				db.execSQL(sql, new Object[] { type });
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Inserts without removing older rows of the same type. Because findDiscover and
	 * findDiscoverNum read only the first row per type, a fresh entry should be preceded by
	 * deleteDiscoverHistory.
	 */
	public static void saveDiscoverHistory(Context context, int number, String content, int type) {
		SQLiteDatabase db = getInstance(context);
	
			try {
				String insertDiscover = "insert into  XS_Recommend (number, content,type) values (?, ?, ?)";
				db.execSQL(insertDiscover, new Object[] { number, content, type });
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
	}

	/**
	 * Builds the group from the first XS_Recommend row of this type. Returns null when no row
	 * exists or the query fails.
	 */
	public static SnsDiscoverGroup findDiscover(Context context, String type) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select * from XS_Recommend where type=?";
			c = db.rawQuery(sql, new String[] { type });
			SnsDiscoverGroup group = null;
			if (c.moveToFirst()) {
				group = new SnsDiscoverGroup(c);
			}
			return group;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
	}


}
