/*
 * Reads and writes the Contact_Mate table of phone contacts through the SQLiteDatabase returned by
 * getInstance. It offers an upsert keyed on mobile, a full read, lookups by mobile, a substring
 * search, status and mobile updates, and a full clear. insertInviteContactFriend calls
 * hasMobileContact first to choose between UPDATE and INSERT. Every method catches and prints
 * exceptions instead of throwing, and each cursor is closed in a finally block.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.model.friends.InviteContactFriend;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类功能说明:手机联系人数据库操作类
 *
 */
public class DBServiceContactMate extends BaseDBService {

    /**
     * 插入手机中的联系人
     * @param context 上下文
     * @param hc 联系人对象
     */
    public static void insertInviteContactFriend(Context context, InviteContactFriend hc) {
        try {
            SQLiteDatabase dbw = getInstance(context);
            // The existence check and the write are separate statements. A row with the same
            // mobile gets its uid, status and name overwritten; otherwise a new row is added.
            boolean isC = DBServiceContactMate.hasMobileContact(context, hc.mobile);
            if (isC) {
                String sql = "update Contact_Mate set uid = ?, status = ?, name = ? where mobile = ?";
                dbw.execSQL(sql, new Object[]{hc.uid, hc.inviteStatus, hc.name, hc.mobile});
            } else {
                String sql = "insert into  Contact_Mate (uid, mobile, name, status) values(?,?,?,?)";
                // Parameters follow this column list (uid, mobile, name, status), which is a
                // different order from the update above.
                dbw.execSQL(sql, new Object[]{hc.uid, hc.mobile, hc.name, hc.inviteStatus});
            }
        } catch (Exception e) {
            // A failed lookup makes hasMobileContact return false, so this path then tries an
            // insert; any error here is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 查找手机中的联系人
     * @param context 上下文
     */
    public static List<InviteContactFriend> findContact_Mate(Context context) {

        Cursor c = null;
        List<InviteContactFriend> contactlist = new ArrayList<InviteContactFriend>();
        try {
            SQLiteDatabase dbw = getInstance(context);
            String sql = "select * from Contact_Mate";
            c = dbw.rawQuery(sql, null);
            InviteContactFriend cb = null;
            while (c.moveToNext()) {
                cb = new InviteContactFriend(c);
                // Rows with a null or empty uid are always kept. Rows whose uid equals the current
                // user's uid from WelbelorUtils.getUid are dropped.
                if (cb.uid != null && !TextUtils.isEmpty(cb.uid)) {
                    if (!cb.uid.equals(WelbelorUtils.getUid(context))) {//去掉自己
                        contactlist.add(cb);
                    }
                } else {
                    contactlist.add(cb);
                }
            }
            return contactlist;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Reached only after an exception, and returns the rows read before the failure rather
        // than null.
        return contactlist;
    }

    /**
     * 更新手机联系人的绑定状态：要手机号码已经与服务器中用户的手机号绑定了
     * @param context 上下文
     * @param mobile 手机
     */
    public static void updateStatusContact_Mate(Context context,String mobile) {
        try {
            SQLiteDatabase dbw = getInstance(context);
            String sql = "update Contact_Mate set status = ? where mobile = ?";
            // This overload always writes -1 as the status; the overload below writes a status
            // chosen by the caller.
            dbw.execSQL(sql, new Object[]{-1, mobile});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新手机联系人的绑定状态
     * @param context 上下文
     * @param this_Status 绑定的状态
     * @param thisMobile 手机
     */
    public static void updateStatusContact_Mate(Context context,int this_Status,String thisMobile) {
        try {
            SQLiteDatabase dbw = getInstance(context);
            String sql = "update Contact_Mate set status = ? where mobile = ?";
            dbw.execSQL(sql, new Object[]{this_Status,thisMobile});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从手机联系人表中查找联系人
     *
     * @param context 上下文
     * @param mobile 手机号码
     * @return 手机联系人对象
     */
    public static InviteContactFriend findUserContact_Mate(Context context, String mobile) {
        Cursor c = null;
        try {
            SQLiteDatabase dbw = getInstance(context);
            String sql = "select * from Contact_Mate where mobile = ?";
            c = dbw.rawQuery(sql, new String[]{mobile});
            InviteContactFriend contact = null;
            // Only the first matching row is used. The result is null both when nothing matches
            // and when the query fails.
            if (c.moveToFirst()) {
                contact = new InviteContactFriend(c);
            }
            return contact;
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
     * 更新手机联系人表中对应的用户手机号码
     * @param context
     * @param mobile
     * @param uid
     */
    public static void updateMobileContactMate(Context context, String mobile, String uid) {
        try {
            SQLiteDatabase dbw = getInstance(context);
            // Keyed on uid rather than mobile, so every row with this uid takes the new mobile
            // value.
            String sql = "update Contact_Mate set mobile = ? where uid = ?";
            dbw.execSQL(sql, new Object[]{mobile, uid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除联系人
     *
     * @param context
     */
    public static void deleteContact_Mate(Context context) {

        try {
            SQLiteDatabase dbw = getInstance(context);
            String delsql = "delete from Contact_Mate";
            // There is no where clause, so every contact row is removed.
            dbw.execSQL(delsql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 在本地数据库寻找数据
     *
     * @param context
     * @param jid
     * @return 查询是否存在此数据
     */
    public static boolean hasMobileContact(Context context, String jid) {
        Cursor c = null;
        try {
            SQLiteDatabase dbw = getInstance(context);
            String sql = "SELECT mobile from Contact_Mate where mobile = ?";
            c = dbw.rawQuery(sql, new String[]{jid});
            // Any matching row gives true. An exception also ends in false, so a failed query
            // reads the same as an absent contact.
            if (c.moveToFirst()) {
                return true;
            } else {
                return false;
            }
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
     * 通过通讯录查找好友
     *
     * @param context
     * @param fliter
     */
    public static List<InviteContactFriend> getSearchContactMatch(Context context,
                                                                  String fliter) {
        Cursor c = null;
        try {
            SQLiteDatabase dbw = getInstance(context);
            // Only name is wrapped in UPPER, so the name match ignores case while mobile is
            // compared as stored. For example, filter "ab" becomes "%AB%", which matches the name
            // "Abby". A null filter throws here and the method returns null.
            fliter = fliter.toUpperCase(Locale.getDefault());
            String sql = "select mobile,name,status from Contact_Mate "
                    + "where (UPPER(name) like ? or mobile like ?) ";
            // The filter is not escaped, so any % or _ it contains acts as a LIKE wildcard.
            String pattern = "%" + fliter + "%";
            c = dbw.rawQuery(sql, new String[]{pattern, pattern});
            InviteContactFriend contact = null;
            List<InviteContactFriend> list = new ArrayList<InviteContactFriend>();
            while (c.moveToNext()) {
                // Only mobile, name and status are filled; uid stays unset because the query does
                // not select it.
                contact = new InviteContactFriend();
                contact.setMobile(c.getString(0));
                contact.setName(c.getString(1));
                contact.setInviteStatus(c.getInt(2));
                list.add(contact);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Callers get null rather than an empty list on failure.
        return null;
    }


	public static String findNameByMobile(Context context, String mobile){
		Cursor c = null;
		try {
			SQLiteDatabase dbw = getInstance(context);
			String sql = "select name from Contact_Mate where mobile = ?";
			c = dbw.rawQuery(sql, new String[]{mobile});
			String name = "";
			// When several rows share the mobile, the last row's name is returned. No match gives
			// an empty string, and a failure gives null.
			while (c.moveToNext()) {
				name = c.getString(0);
			}
			return name;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
	
	public static String findUidByMobile(Context context, String mobile){
		Cursor c = null;
		try {
			SQLiteDatabase dbw = getInstance(context);
			String sql = "select uid from Contact_Mate where mobile=? ";
            c = dbw.rawQuery(sql, new String[]{mobile});
            String uid = "";
            // Returns an empty string when no row matches and null on failure, so callers must
            // handle both.
            if (c.moveToFirst()) {
            	uid = c.getString(c.getColumnIndex("uid"));
            }
            return uid;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

}
