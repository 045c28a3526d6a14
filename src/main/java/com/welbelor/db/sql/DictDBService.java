/*
 * Reads a dictionary database that is opened once through DictDBHelper and cached in a static
 * field. Every query method fetches it through getInstance. readConnConfig copies one
 * XS_ConnConfig row into the static server settings of CommonData. The region methods read
 * CN_Country and CN_District, where level 1, 2 and 3 rows are reached by country code or parent
 * code. close releases the helper and clears the cached database so that the next getInstance
 * reopens it.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.db.helper.DictDBHelper;
import com.welbelor.model.info.CountryCitySelect;

import java.util.ArrayList;

public class DictDBService {

	/**
	 * One connection shared by all methods here. Some query methods also reassign it with the same
	 * value that getInstance returns.
	 */
	private static SQLiteDatabase db = null;

	private static DictDBHelper helper;

	public static int shareType = 0;

	/**
	 * Lazily opens the database on first use and reuses it until close() sets it back to null.
	 * openDatabase has to run before getDatabase hands back the connection. The method is
	 * synchronized, so concurrent first calls open it only once.
	 */
	public static synchronized SQLiteDatabase getInstance(Context context) {
		if (db == null) {
			helper = DictDBHelper.getInstance(context);
			helper.openDatabase();
			db = helper.getDatabase();
		}
		return db;
	}
	/**
	 * 获取连接信息
	 * @param context
	 * @param ID
	 * @return 读到配置时返回 true
	 */
	public static synchronized boolean readConnConfig(Context context, int ID) {
		boolean result = false;
		SQLiteDatabase db = getInstance(context);
		Cursor cursor = null;
		try {
			String sql = "select * from XS_ConnConfig where ID = ?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(ID) });
			// When several rows share the ID, each one overwrites the CommonData fields, so the
			// last row wins. result becomes true as soon as at least one row is read.
			while (cursor.moveToNext()) {
				CommonData.XMPP_SERVER = cursor.getString(cursor.getColumnIndex("hostName"));
				CommonData.XMPP_PORT = cursor.getInt(cursor.getColumnIndex("port"));
				CommonData.httpUrl = cursor.getString(cursor.getColumnIndex("http"));
				CommonData.filemore = cursor.getString(cursor.getColumnIndex("oss"));
				CommonData.hostImage = cursor.getString(cursor.getColumnIndex("hostImage"));
				// Built by plain concatenation with no separator added. For example, an http value
				// of "host/" gives "host/bizserver/", so the stored http value must already end
				// with a slash.
				CommonData.bizServerUrl = CommonData.httpUrl + "bizserver/";
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return result;

	}

	/**
	 * Returns every country with its numeric code as ID. Any exception is swallowed, which leaves
	 * an empty or partly filled list.
	 */
	public static ArrayList<CountryCitySelect> getCountry(Context context) {
		db = getInstance(context);
		ArrayList<CountryCitySelect> countryList = new ArrayList<CountryCitySelect>();
		Cursor c = null;
		try {
			String sql = "select * from CN_Country";
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				CountryCitySelect country = new CountryCitySelect();
				country.Name = c.getString(c.getColumnIndex("name"));
				country.ID = c.getInt(c.getColumnIndex("code"));
				countryList.add(country);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return countryList;
	}

	/**
	 * Top-level districts (level 1) of one country, matched on countryCode. Returns an empty list
	 * on no match or error.
	 */
	public static ArrayList<CountryCitySelect> getProvinces(Context context, String countryID) {
		db = getInstance(context);
		ArrayList<CountryCitySelect> countryList = new ArrayList<CountryCitySelect>();
		Cursor c = null;
		try {
			String sql = "select name, code from CN_District where level = 1 and countryCode = ?";
			c = db.rawQuery(sql, new String[] { countryID });
			while (c.moveToNext()) {
				CountryCitySelect country = new CountryCitySelect();
				country.Name = c.getString(c.getColumnIndex("name"));
				country.ID = c.getInt(c.getColumnIndex("code"));
				countryList.add(country);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return countryList;
	}

	/**
	 * Level 3 districts whose parentCode is the given code. Rows with an empty name, or named
	 * exactly "市辖区", are skipped.
	 */
	public static ArrayList<CountryCitySelect> getArea(Context context, String cityID) {
		ArrayList<CountryCitySelect> countryList = new ArrayList<CountryCitySelect>();
		db = getInstance(context);
		Cursor c = null;
		try {
			String sql = "select name, code from CN_District where level = 3 and parentCode = ?";
			c = db.rawQuery(sql, new String[] { cityID });
			while (c.moveToNext()) {
				CountryCitySelect country = new CountryCitySelect();
				country.Name = c.getString(c.getColumnIndex("name"));
				country.ID = c.getInt(c.getColumnIndex("code"));
				if (!TextUtils.isEmpty(country.Name) && !country.Name.equals("市辖区"))
					countryList.add(country);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return countryList;

	}

	/**
	 * Level 2 districts that are children of the given code; despite the parameter name, that code
	 * is used as the parent code.
	 */
	public static ArrayList<CountryCitySelect> getCitys(Context context, String cityID) {
		db = getInstance(context);
		ArrayList<CountryCitySelect> countryList = new ArrayList<CountryCitySelect>();
		Cursor c = null;
		try {
			String sql = "select name, code from CN_District where level = 2 and parentCode = ?";
			c = db.rawQuery(sql, new String[] { cityID });

			while (c.moveToNext()) {

				CountryCitySelect country = new CountryCitySelect();
				country.Name = c.getString(c.getColumnIndex("name"));
				country.ID = c.getInt(c.getColumnIndex("code"));
				countryList.add(country);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return countryList;

	}

	/**
	 * Looks up one country name by code. It returns null when nothing matches or on error, and the
	 * last matching row's name when there are duplicates.
	 */
	public static String getCountry(Context context, String ccode) {
		SQLiteDatabase db = getInstance(context);
		Cursor cursor = null;
		String country = null;
		try {
			String sql = "select * from CN_Country where code = ?";
			cursor = db.rawQuery(sql, new String[] { ccode });
			while (cursor.moveToNext()) {

				country = cursor.getString(cursor.getColumnIndex("name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return country;
	}

	/**
	 * Matches on code across every level of CN_District, so any district code works here. getCity
	 * and getDistrict run the same query.
	 */
	public static String getProvince(Context context, String pcodeprovince) {
		SQLiteDatabase db = getInstance(context);
		Cursor cursor = null;
		String province = null;
		try {
			String sql = "select * from CN_District where code = ?";
			cursor = db.rawQuery(sql, new String[] { pcodeprovince });
			while (cursor.moveToNext()) {
				province = cursor.getString(cursor.getColumnIndex("name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return province;
	}

	public static String getCity(Context context, String pcodeCity) {
		SQLiteDatabase db = getInstance(context);
		Cursor cursor = null;
		String city = null;
		try {
			String sql = "select * from CN_District where code = ?";
			cursor = db.rawQuery(sql, new String[] { pcodeCity });
			while (cursor.moveToNext()) {
				city = cursor.getString(cursor.getColumnIndex("name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return city;
	}

	public static String getDistrict(Context context, String pcodeDistrict) {
		SQLiteDatabase db = getInstance(context);
		Cursor cursor = null;
		String district = null;
		try {
			String sql = "select * from CN_District where code=?";
			cursor = db.rawQuery(sql, new String[] { pcodeDistrict });
			while (cursor.moveToNext()) {
				district = cursor.getString(cursor.getColumnIndex("name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return district;
	}

	/**
	 * Returns true only when a district with this code exists and its name is not "市辖区". It
	 * returns false when there is no such row or when an error occurs.
	 */
	public static boolean hasNoCity(Context context, String city) {
		SQLiteDatabase db = getInstance(context);
		Cursor cursor = null;
		try {
			String sql = "select code from CN_District where name != '市辖区' and code = ?";
			cursor = db.rawQuery(sql, new String[] { city });
			if (cursor.moveToFirst()) {
				cursor.close();
				return true;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Closes the helper before the connection and resets db to null, so that later calls reopen
	 * through getInstance.
	 */
	public static void close() {
		if (helper != null) {
			helper.closeDatabase();
		}
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
