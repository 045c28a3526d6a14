/*
 * Caches public accounts in the XS_PubAccountList table, one row per accountid. Each row holds a
 * receive setting, name, group, type, avatar, admin, auth flag, modified date, authenticate text,
 * introduction and menu. Rows arrive either in bulk from a JSON array, written in one transaction
 * by insertPublicNumberArray, or one at a time through insertPublicNumber, which updates when
 * hasExist_pnList_ finds the id and inserts otherwise. The find methods read single columns by
 * accountid and fall back to null, -1 or "" when no row matches or a query fails;
 * selectPublicNumber instead rethrows.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.model.pubnum.PublicNumberInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBServicePublicNumber extends BaseDBService {
    /**
     * Deletes every row of the table. insertPublicNumberArray appends without checking accountid,
     * so the same id can appear twice unless the table is cleared before a bulk load.
     */
    public static void deletePublicNum(Context context) {
        try {
            SQLiteDatabase db = DBServicePublicNumber.getInstance(context);
            String sql = "delete from XS_PubAccountList";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so two bulk loads cannot interleave through this method. All rows
     * go in one transaction. If any element lacks idenFlag or msgSetting, getBoolean throws,
     * setTransactionSuccessful is skipped, and endTransaction rolls back every row inserted so
     * far. The optString fields fall back to "" when a key is absent.
     */
    public synchronized static void insertPublicNumberArray(Context context,
                                                            JSONArray zipResultArray) {
        SQLiteDatabase db = null;
        try {
            db = DBServicePublicNumber.getInstance(context);

            if (db == null) {
                return;
            }
            db.beginTransaction();
            String sql = "insert into XS_PubAccountList (accountid, accountReceive, accountName, accountGroup,accountType,accountAvatar,accountAdmin,isAuth,modifiedDate,authenticate,introduction,menu) values(?,?,?,?,?,?,?,?,?,?,?,?)";

            for (int i = 0; i < zipResultArray.length(); i++) {
                // The cast throws ClassCastException if an element is not a JSONObject, and that
                // also rolls the whole batch back.
                JSONObject resultObj = (JSONObject) zipResultArray.get(i);
                PublicNumberInfo publicnminfo = new PublicNumberInfo();
                publicnminfo.setAccountAdmin(resultObj.optString("managerID"));
                publicnminfo.setAccountAvatar(resultObj.optString("avatar"));
                publicnminfo.setAccountGroup(resultObj.optString("teamID"));
                publicnminfo.setAccountid(resultObj.optString("publicID"));
                publicnminfo.setAccountName(resultObj.optString("publicName"));
                publicnminfo.setAccountType(resultObj.optString("type"));
                // JSON booleans become 1 or 0 for the integer isAuth and accountReceive columns.
                // For example, msgSetting true stores accountReceive 1, which findPublicNotice
                // later returns.
                publicnminfo.setIsauth(resultObj.getBoolean("idenFlag") ? 1 : 0);
                publicnminfo.setAccountReceive(resultObj.getBoolean("msgSetting") ? 1
                        : 0);
                publicnminfo.setMenu(resultObj.optString("menu"));

                // modifiedDate, authenticate and introduction are not set from the JSON, so they
                // carry whatever a fresh PublicNumberInfo holds. updatePublicNumber_data can fill
                // them in later.
                db.execSQL(
                        sql,
                        new Object[] { publicnminfo.getAccountid(),
                                publicnminfo.getAccountReceive(),
                                publicnminfo.getAccountName(),
                                publicnminfo.getAccountGroup(),
                                publicnminfo.getAccountType(),
                                publicnminfo.getAccountAvatar(),
                                publicnminfo.getAccountAdmin(),
                                publicnminfo.getIsauth(),
                                publicnminfo.getModifiedDate(),
                                publicnminfo.getAuthenticate(),
                                publicnminfo.getIntroduction(),

                                publicnminfo.getMenu() });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction has its own try, so a failure there is only printed. The null check
            // covers getInstance failing or returning null before any transaction began.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the avatar of the first matching row. It returns null when the id is unknown, the
     * column is null or the query fails.
     */
    public static String findPublicNmberAvar(Context context, String pnid) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServicePublicNumber.getInstance(context);
            String sql = "select accountAvatar from XS_PubAccountList where accountid = ?";
            c = db.rawQuery(sql, new String[] { pnid });

            String avatar = null;
            if (c.moveToFirst()) {
                avatar = c.getString(c.getColumnIndex("accountAvatar"));
            }

            return avatar;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return null;
    }

    /**
     * Removes the row for this id. An id with no row is a no-op.
     */
    public static void hasExist_pnList_Delete(Context context, String publicID) {
        try {
            SQLiteDatabase db = DBServicePublicNumber.getInstance(context);
            String sql = "delete from XS_PubAccountList where accountid =?";
            db.execSQL(sql, new Object[] { publicID });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns every row ordered by ID. Unlike the other readers, it does not swallow errors: any
     * failure is printed and a new Exception is thrown to the caller.
     */
    public static List<PublicNumberInfo> selectPublicNumber(Context context)
            throws Exception {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServicePublicNumber.getInstance(context);
            String sql = "select * from XS_PubAccountList order by ID ASC";
            c = db.rawQuery(sql, null);
            ArrayList<PublicNumberInfo> Publicnmlist = new ArrayList<PublicNumberInfo>();
            while (c.moveToNext()) {
                PublicNumberInfo publicnmList = new PublicNumberInfo();
                publicnmList.setAccountid(c.getString(c
                        .getColumnIndex("accountid")));
                publicnmList
                        .setAccountReceive(c.getInt(c
                                .getColumnIndex("accountReceive")));
                publicnmList.setAccountName(c.getString(c
                        .getColumnIndex("accountName")));
                publicnmList.setAccountGroup(c.getString(c
                        .getColumnIndex("accountGroup")));
                publicnmList.setAccountType(c.getString(c
                        .getColumnIndex("accountType")));
                publicnmList.setAccountAvatar(c.getString(c
                        .getColumnIndex("accountAvatar")));
                publicnmList.setAccountAdmin(c.getString(c
                        .getColumnIndex("accountAdmin")));
                publicnmList.setIntroduction(c.getString(c
                        .getColumnIndex("introduction")));
                publicnmList.setAuthenticate(c.getString(c
                        .getColumnIndex("authenticate")));

                // isAuth is read as text and parsed. A stored 1 becomes 1, while a null value
                // makes Integer.valueOf throw and fails the whole call.
                publicnmList.setIsauth(Integer.valueOf(c.getString(c
                        .getColumnIndex("isAuth"))));
                publicnmList.setModifiedDate(c.getString(c
                        .getColumnIndex("modifiedDate")));
                Publicnmlist.add(publicnmList);

            }

            return Publicnmlist;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Selects whole rows only to test presence. The result is true when at least one row has this
     * id, and false when none does or the query fails.
     */
    public static boolean hasExist_pnList_(Context context, String publicID) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServicePublicNumber.getInstance(context);
            String sql = "select * from XS_PubAccountList where accountid =?";
            c = db.rawQuery(sql, new String[] { publicID });

            if (c.moveToFirst()) {
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }

    /**
     * -1 means there is no row for this id or the query failed. This lets callers tell an unknown
     * account from stored values such as 0 or 1.
     */
    public static int findPublicNotice(Context context, String accountid) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServicePublicNumber.getInstance(context);
            String sql = "SELECT accountReceive from XS_PubAccountList where accountid = ?";
            c = db.rawQuery(sql, new String[] { accountid });

            int pubNotice = -1;
            if (c.moveToFirst()) {
                pubNotice = c.getInt(c.getColumnIndex("accountReceive"));
            }

            return pubNotice;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return -1;
    }

    /**
     * Changes only accountReceive. An unknown id updates nothing.
     */
    public static void UpdatePublicNotice(Context context, String accountid,
                                          int notice) {

        try {
            SQLiteDatabase db = DBServicePublicNumber.getInstance(context);
            String sql = "update XS_PubAccountList set accountReceive=? where accountid=?";
            db.execSQL(sql, new Object[] { notice, accountid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored modifiedDate text for the id. It returns null when no row matches or the
     * query fails.
     */
    public static String findPN_updataIime(Context context, String accountid) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServicePublicNumber.getInstance(context);
            String sql = "select modifiedDate from XS_PubAccountList where accountid = ?";
            c = db.rawQuery(sql, new String[] { accountid });

            String pubNotice = null;
            if (c.moveToFirst()) {
                pubNotice = c.getString(c.getColumnIndex("modifiedDate"));
            }

            if (c != null) {
                c.close();
            }

            return pubNotice;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return null;
    }

    /**
     * The cursor is positioned on the first matching row before it is handed over, so the
     * PublicNumberInfo cursor constructor does the column mapping. The result is null when no row
     * matches.
     */
    public static PublicNumberInfo findXS_PubAccountListByUid(Context context,
                                                              String accountid) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServicePublicNumber.getInstance(context);
            String sql = "select * from XS_PubAccountList where accountid = ?";
            c = db.rawQuery(sql, new String[] { accountid });

            PublicNumberInfo info = null;
            if (c.moveToFirst()) {
                info = new PublicNumberInfo(c);
            }

            return info;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return null;
    }

    /**
     * Defaults to an empty string, not null, for an unknown id or a failed query. A row whose
     * accountName is null still returns null.
     */
    public static String findPublicAccountName(Context context, String accountid) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DBServicePublicNumber.getInstance(context);
            String sql = "SELECT accountName from XS_PubAccountList where accountid = ?";
            c = db.rawQuery(sql, new String[] { accountid });

            String accountName = "";
            if (c.moveToFirst()) {
                accountName = c.getString(c.getColumnIndex("accountName"));
            }

            return accountName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return "";
    }

    /**
     * Updates the detail fields of one account. A menu that is empty or the literal text "null"
     * leaves the stored menu untouched; any other value replaces it.
     */
    public static void updatePublicNumber_data(Context context,
                                               String authenticate, String introduction, String time,
                                               String menu, String pnid) {
        try {
            SQLiteDatabase db = DBServicePublicNumber.getInstance(context);
            if (TextUtils.isEmpty(menu) || menu.equals("null")) {
                String sql = "update XS_PubAccountList set authenticate=?,introduction=?,modifiedDate=? where accountid = ?";
                db.execSQL(sql, new Object[] { authenticate, introduction, time,
                        pnid });
            } else {
                String sql = "update XS_PubAccountList set   authenticate=?,introduction=?,modifiedDate=?, menu=? where accountid = ?";
                db.execSQL(sql, new Object[] { authenticate, introduction, time,
                        menu, pnid });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * Upserts one account by accountid inside a transaction, with the existence check running
     * first. The inner catch prints any error from either SQL branch without calling
     * setTransactionSuccessful, so endTransaction in the outer finally rolls the write back. The
     * outer catch covers failures in getInstance or beginTransaction.
     */
    public static void insertPublicNumber(Context context, PublicNumberInfo pnList) {
        SQLiteDatabase db = null;
        try {
            db = DBServicePublicNumber.getInstance(context);
            db.beginTransaction();
            boolean exist = hasExist_pnList_(context, pnList.getAccountid());
            try {
                if (exist) {
                    String sql = "update XS_PubAccountList set  accountReceive = ?, accountName = ?, accountGroup =?, accountType =? , accountAvatar =?, accountAdmin =?,isAuth =?,modifiedDate=?,authenticate=?,introduction=? ,menu=? where accountid = ?";
                    db.execSQL(sql,
                            new Object[] { pnList.getAccountReceive(),
                                    pnList.getAccountName(),
                                    pnList.getAccountGroup(),
                                    pnList.getAccountType(),
                                    pnList.getAccountAvatar(),
                                    pnList.getAccountAdmin(),
                                    pnList.getIsauth(),
                                    pnList.getModifiedDate(),
                                    pnList.getAuthenticate(),
                                    pnList.getIntroduction(),
                                    pnList.getMenu(), pnList.getAccountid() });

                } else {
                    String sql = "insert into  XS_PubAccountList (accountid, accountReceive, accountName, accountGroup,accountType,accountAvatar,accountAdmin,isAuth,modifiedDate,authenticate,introduction,menu) values(?,?,?,?,?,?,?,?,?,?,?,?)";
                    db.execSQL(
                            sql,
                            new Object[] { pnList.getAccountid(),
                                    pnList.getAccountReceive(),
                                    pnList.getAccountName(), pnList.getAccountGroup(),
                                    pnList.getAccountType(), pnList.getAccountAvatar(),
                                    pnList.getAccountAdmin(),
                                    pnList.getIsauth(), pnList.getModifiedDate(),
                                    pnList.getAuthenticate(),
                                    pnList.getIntroduction(), pnList.getMenu() });
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

    }

}
