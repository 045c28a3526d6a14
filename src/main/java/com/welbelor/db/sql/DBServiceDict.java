/*
 * Answers lookups against the dict database through static methods that share one cached
 * SQLiteDatabase. getInstance opens it through DBHelperDict the first time, and after close clears
 * the cache the next query opens it again. Queries cover connection settings copied into
 * CommonData globals, the country and district tiers in CN_Country and CN_District linked by
 * countryCode and parentCode, and subjects by phase in XS_Subject. Each query catches any
 * Exception, prints it, closes its cursor in finally and falls back to an empty list, null, false,
 * -2 or an empty string.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.db.helper.DBHelperDict;
import com.welbelor.model.info.CountryCitySelect;

import java.util.ArrayList;
import java.util.List;

public class DBServiceDict {
    private static DBHelperDict helper;
    /**
     * Null until getInstance succeeds and again after close.
     */
    private static SQLiteDatabase db;
    public static int shareType;

    /**
     * Synchronized so concurrent first callers open the database once; if getDatabase yields null,
     * db stays null and the next call tries again.
     */
    public static synchronized SQLiteDatabase getInstance(Context context) {
        if (db == null) {
            helper = DBHelperDict.getInstance(context);
            helper.openDatabase();
            db = helper.getDatabase();
        }
        return db;
    }

    /**
     * Copies every row matching ID into CommonData, so with several rows the last one's settings
     * win; returns true once any row was read. It shares the class lock with getInstance.
     */
    public static synchronized boolean readConnConfig(Context context, int ID) {
        SQLiteDatabase db = getInstance(context);
        boolean flag = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from XS_ConnConfig where ID = ?", new String[]{String.valueOf(ID)});
            while (cursor.moveToNext()) {
                CommonData.XMPP_SERVER = cursor.getString(cursor.getColumnIndex("hostName"));
                CommonData.XMPP_PORT = cursor.getInt(cursor.getColumnIndex("port"));
                CommonData.httpUrl = cursor.getString(cursor.getColumnIndex("http"));
                CommonData.fileOss = cursor.getString(cursor.getColumnIndex("oss"));
                CommonData.hostImage = cursor.getString(cursor.getColumnIndex("hostImage"));
                // Must follow the httpUrl assignment it is derived from: an http value of X/ gives
                // X/bizserver/, and a null http becomes the text nullbizserver/.
                CommonData.bizServerUrl = String.valueOf(CommonData.httpUrl) + "bizserver/";
                flag = true;
            }
        } catch (Exception e) {
            // If the failure comes after a row was copied, true is still returned and CommonData
            // may hold fields from the row that failed.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * Every CN_Country row as a name plus a code read with getInt; an empty list when the table is
     * empty or the query fails.
     */
    public static ArrayList<CountryCitySelect> getCountry(Context context) {
        ArrayList<CountryCitySelect> countryList = new ArrayList<CountryCitySelect>();
        SQLiteDatabase db = getInstance(context);
        Cursor c = null;
        try {
            c = db.rawQuery("select * from CN_Country", null);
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

    public static ArrayList<CountryCitySelect> getProvinces(Context context, String countryID) {
        ArrayList<CountryCitySelect> countryList = new ArrayList<CountryCitySelect>();
        SQLiteDatabase db = getInstance(context);
        Cursor c = null;
        try {
            // Level 1 rows attach to a country through countryCode, whereas levels 2 and 3 hang
            // off their parent's code.
            c = db.rawQuery("select name, code from CN_District where level = 1 and countryCode = ?", new String[]{countryID});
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
     * Returns the level 3 rows whose parentCode equals cityID, the same parent link getCitys uses
     * one level up.
     */
    public static ArrayList<CountryCitySelect> getArea(Context context, String cityID) {
        ArrayList<CountryCitySelect> countryList = new ArrayList<CountryCitySelect>();
        SQLiteDatabase db = getInstance(context);
        Cursor c = null;
        try {
            c = db.rawQuery("select name, code from CN_District where level = 3 and parentCode = ?", new String[]{cityID});
            while (c.moveToNext()) {
                CountryCitySelect country = new CountryCitySelect();
                country.Name = c.getString(c.getColumnIndex("name"));
                country.ID = c.getInt(c.getColumnIndex("code"));
                // Rows with a null or empty name, or named exactly 市辖区, are dropped; getCitys
                // applies no such filter.
                if (!TextUtils.isEmpty(country.Name) && !country.Name.equals("市辖区")) {
                    countryList.add(country);
                }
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
     * Level 2 rows under the parent code cityID, kept whatever their name.
     */
    public static ArrayList<CountryCitySelect> getCitys(Context context, String cityID) {
        ArrayList<CountryCitySelect> countryList = new ArrayList<CountryCitySelect>();
        SQLiteDatabase db = getInstance(context);
        Cursor c = null;
        try {
            c = db.rawQuery("select name, code from CN_District where level = 2 and parentCode = ?", new String[]{cityID});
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
     * Overload keyed by a single code; the loop keeps the last matching name, so null means no
     * match or a failed query.
     */
    public static String getCountry(Context context, String ccode) {
        SQLiteDatabase db = getInstance(context);
        String country = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from CN_Country where code = ?", new String[]{ccode});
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
     * Matches code with no level condition, so a code from any tier returns its name; getCity and
     * getDistrict run the same lookup.
     */
    public static String getProvince(Context context, String pcodeprovince) {
        SQLiteDatabase db = getInstance(context);
        String province = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from CN_District where code = ?", new String[]{pcodeprovince});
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
        String city = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from CN_District where code = ?", new String[]{pcodeCity});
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

    /**
     * Returns null when no row has this code, as do getProvince and getCity.
     */
    public static String getDistrict(Context context, String pcodeDistrict) {
        SQLiteDatabase db = getInstance(context);
        String district = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from CN_District where code=?", new String[]{pcodeDistrict});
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
     * Goes by the query, not the name: true when a row with this code has a name other than 市辖区. A
     * row with a NULL name also yields false, since the comparison is not true for NULL.
     */
    public static boolean hasNoCity(Context context, String city) {
        SQLiteDatabase db = getInstance(context);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select code from CN_District where name != '市辖区' and code = ?", new String[]{city});
            if (cursor.moveToFirst()) {
                // Returning inside try still runs finally, so the cursor is closed on this path
                // too.
                return true;
            }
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
     * Names in the order the query returns them; index 0 is subjectName, the only selected column.
     */
    public static List<String> getSubjectByPhase(Context context, String phase) {
        SQLiteDatabase db = getInstance(context);
        Cursor cursor = null;
        List<String> resList = new ArrayList<String>();
        try {
            cursor = db.rawQuery("select subjectName from XS_Subject where phaseID=?", new String[]{phase});
            while (cursor.moveToNext()) {
                resList.add(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resList;
    }

    public static int getSubjectIDByPhaseID(Context context, String phase, String subjectName) {
        SQLiteDatabase db = getInstance(context);
        Cursor cursor = null;
        // -2 marks no match or a failed query; if several rows match, the last subjectID read is
        // kept.
        int subjectID = -2;
        try {
            cursor = db.rawQuery("select subjectID from XS_Subject where phaseID=? and subjectName=?", new String[]{phase, subjectName});
            while (cursor.moveToNext()) {
                subjectID = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subjectID;
    }

    public static String getSubjectBySubjectID(Context context, String subjectID) {
        SQLiteDatabase db = getInstance(context);
        // Starts empty, so a miss returns an empty string rather than null.
        String subjectName = "";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select subjectName from XS_Subject where subjectID=?", new String[]{subjectID});
            while (cursor.moveToNext()) {
                subjectName = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subjectName;
    }

    /**
     * Closes through the helper, then closes the cached db; helper stays the DBHelperDict
     * singleton, which the next getInstance opens again.
     */
    public static void close() {
        if (helper != null) {
            helper.closeDatabase();
        }
        if (db != null) {
            db.close();
            // Clearing the field is what makes getInstance open a new connection later.
            db = null;
        }
    }
}
