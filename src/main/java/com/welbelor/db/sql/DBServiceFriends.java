/*
 * Keeps the friend list in XS_FriendList (uid and subscription), joins it with XS_UserProfile for
 * display fields, and also stores version numbers in XS_HTTP_Version and family links in
 * XS_Family_Relation. insertArrayContacts is the sync path. It snapshots the stored friends
 * through Map_XS_FriendList and upserts each server item, with isContact deciding between update
 * and insert. It hands profile fields to DBServiceUser.insertUserInfo, then deletes friends the
 * server no longer lists. getGroupChat_XS_FriendList rethrows failures, while the other methods
 * catch and print them. The two synchronized static insert methods share the class lock, so they
 * never run at the same time.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.model.group.GroupChatContactBean;
import com.welbelor.model.info.ContactBean;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类功能说明:数据库操作类
 *
 */
public class DBServiceFriends extends BaseDBService {

	/**
	 * 判断JID是否存在数据表中
	 *
	 * @param context
	 * @param jid
	 */
	public static boolean isContact(Context context, String jid) {
		Cursor c = null;
		try {
			SQLiteDatabase dbw = getInstance(context);
			String sql = "SELECT uid from XS_FriendList where uid = ?";
			c = dbw.rawQuery(sql, new String[]{jid});
			// Any subscription value counts here; hasContact below accepts only "both".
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
	 * 判断JID是否存在数据表中
	 *
	 * @param context
	 * @param jid
	 */
	public static boolean hasContact(Context context, String jid) {
		Cursor c = null;
		try {
			SQLiteDatabase dbw = getInstance(context);
			String sql = "SELECT uid from XS_FriendList where uid = ? and subscription=? ";
			c = dbw.rawQuery(sql, new String[]{jid, "both"});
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
	 * 查找得到所有的联系人
	 *
	 * @param context
	 * @param fliter
	 */
	public static List<UserInfo> getSearchContactList(Context context, String fliter) {
		Cursor c = null;
		try {
			SQLiteDatabase dbw = getInstance(context);
			// The columns are not wrapped in UPPER, so whether a match happens depends on the
			// stored case. SQLite's default LIKE ignores case only for ASCII letters.
			fliter = fliter.toUpperCase(Locale.getDefault());
			// The .replace call applies only to the third string literal, turning its nickpp into
			// nick. The query therefore tests name, namepp, nick, nickpp and uid, which matches
			// the five pattern arguments.
			String sql = "select b.uid,b.name,b.avatar,b.nick from XS_UserProfile b "
					+ "inner join XS_FriendList a on b.uid = a.uid "
					+ "where (b.name like ?"
					+ " or b.namepp like ? "
					+ "or b.nickpp like ? " .replace("nickpp", "nick")
					+ "or b.nickpp like ? "
					+ "or b.uid like ?)";
			String pattern = "%" + fliter + "%";
			c = dbw.rawQuery(sql, new String[]{pattern, pattern, pattern, pattern, pattern});
			UserInfo contact = null;
			List<UserInfo> contacts = new ArrayList<UserInfo>();
			while (c.moveToNext()) {
				contact = new UserInfo();
				contact.setUid(c.getString(0));
				contact.setName(c.getString(1));
				contact.setAvatar(c.getString(2));
				contact.setNick(c.getString(3));
				contacts.add(contact);
			}
			return contacts;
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


	/**
	 * 查找得到所有的联系人（获取群聊时的联系人列表）
	 *
	 * @param context
	 */
	public static List<GroupChatContactBean> getGroupChat_XS_FriendList(Context context) throws Exception {
		Cursor c = null;
		try {
			SQLiteDatabase dbw = getInstance(context);
			String sql = "select a.uid,a.subscription,b.name,b.avatar,b.nick,b.nickpp,b.signature,b.namepp from XS_FriendList a " +
					"inner join XS_UserProfile b on a.uid=b.uid  where b.uid !=? and b.uid !=100000" ;
			c = dbw.rawQuery(sql, new String[]{WelbelorUtils.getUid(context)});
			GroupChatContactBean cb = null;
			List<GroupChatContactBean> contactlist = new ArrayList<GroupChatContactBean>();
			while (c.moveToNext()) {
				cb = new GroupChatContactBean();
				cb.setJID(c.getString(0));
				cb.setSubscription(c.getString(1));
				cb.setName(c.getString(2));
				cb.setAvatar_url(c.getString(3));
				// The nick column goes to remark and nickpp goes to remarkpp, while namepp goes to
				// nicknamepp.
				cb.setRemark(c.getString(4));
				cb.setRemarkpp(c.getString(5));
				cb.setSign(c.getString(6));
				cb.setNicknamepp(c.getString(7));
				contactlist.add(cb);
			}
			return contactlist;
		} catch (Exception e) {
			e.printStackTrace();	
			// Callers receive a new Exception that does not carry the original one; the original
			// is only printed. The finally block still closes the cursor.
			throw new Exception();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}


	/**
	 * 查找得到好友列表
	 *
	 * @param context
	 */
	public static List<ContactBean> findTable_XS_FriendList(Context context) {
		List<ContactBean> contactlist = new ArrayList<ContactBean>();
		SQLiteDatabase dbw = getInstance(context);
		Cursor c = null;
		ContactBean cb = null;
		try {
			// setTransactionSuccessful is reached only after every row has been read.
			// endTransaction runs in finally before the cursor is closed.
			dbw.beginTransaction();
			String sql = "select distinct a.uid,a.subscription,b.name,b.avatar,b.nick,b.signature from XS_FriendList a " +
					"inner join XS_UserProfile b on a.uid=b.uid  where a.subscription in ('to','both') and b.uid !=?";
			c = dbw.rawQuery(sql, new String[]{WelbelorUtils.getUid(context)});
			while (c.moveToNext()) {
				cb = new ContactBean();
				cb.setJID(c.getString(0));
				cb.setSubscription(c.getString(1));
				cb.setName(c.getString(2));
				cb.setAvatar_url(c.getString(3));
				cb.setRemark(c.getString(4));
				cb.setSign(c.getString(5));
				contactlist.add(cb);
			}
			dbw.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbw != null) {
				dbw.endTransaction();
			}
			if (c != null) {
				c.close();
			}
		}
		// On failure, the contacts read before the exception are returned.
		return contactlist;
	}



	/**
	 * 通过uid获取subscription
	 *
	 * @param context
	 * @param uid
	 */
	public static String findSubscriptionByUid(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase dbw = getInstance(context);
			String sql = "select subscription from XS_FriendList where uid = ?";
			c = dbw.rawQuery(sql, new String[]{uid});
			String subscription = null;
			// The result is null both when the uid is absent and when the query fails.
			if (c.moveToFirst()) {
				subscription = c.getString(0);
			}
			return subscription;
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
	 * 读取接口数据的版本号
	 *
	 * @param context
	 * @param name
	 */
	public static int getIntoHTTP(Context context, String name) {
		// Stays 0 when the name has no row or the query fails, so 0 also means that no version is
		// stored.
		int verson = 0;
		
		SQLiteDatabase dbw = getInstance(context);
		Cursor c = null;
		try {
			String sql = "select version from XS_HTTP_Version where name = ?";
			c = dbw.rawQuery(sql, new String[]{name});
			verson = 0;
			if (c.moveToFirst()) {
				verson = c.getInt(0);
			}
			return verson;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return verson;
	}

	/**
	 * 删除所有联系人
	 *
	 * @param context
	 */
	public static void deleteAllContact(Context context) {
		try {
			SQLiteDatabase dbw = getInstance(context);
			String sql = "delete from XS_FriendList";
			// Only XS_FriendList is cleared; this statement leaves XS_UserProfile rows in place.
			dbw.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查找所有的联系人
	 *
	 * @param context
	 */
	public static Map<String, ContactBean> Map_XS_FriendList(Context context) {
		Cursor c = null;
		ContactBean cb = null;
		Map<String, ContactBean> friendList = new HashMap<String, ContactBean>();
		SQLiteDatabase dbw = getInstance(context);
		try {
			dbw.beginTransaction();
			String sql = "select uid,subscription from XS_FriendList";
			c = dbw.rawQuery(sql, null);
			while (c.moveToNext()) {
				cb = new ContactBean();
				cb.setJID(c.getString(0));
				cb.setSubscription(c.getString(1));
				// Keyed by uid, so a uid stored twice keeps only its last row.
				friendList.put(cb.getJID(), cb);
			}
			dbw.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbw != null) {
				dbw.endTransaction();
			}
			if (c != null) {
				c.close();
			}
		}
		// Returns an empty map on failure. insertArrayContacts then has nothing left over and
		// deletes no friends.
		return friendList;
	}

	/**
	 * 插入多个联系人
	 *
	 * @param context
	 * @param jsarr
	 */
    public synchronized static void insertArrayContacts(Context context, JSONArray jsarr) {
        try {
            // An empty server array skips everything, including the deletion pass, so an empty
            // response never clears the friend list.
            if (jsarr.length() > 0) {
                Map<String, ContactBean> friendList = new HashMap<String, ContactBean>();
                // This is a copy of the stored friends. Each uid the server returns is removed
                // from it, so whatever remains after the loop is no longer listed by the server.
                friendList.putAll(DBServiceFriends.Map_XS_FriendList(context));
                SQLiteDatabase dbw = DBServiceFriends.getInstance(context);
                JSONObject item = null;
                String jid = null;
                String subscription = null;
                String name = "";
                String remark = "";
                String avatar_url = "";
                String sign = "";
                String mobile = "";
                String modificationDate = "";
                boolean isC = false;
                for (int i = 0; i < jsarr.length(); i++) {
                    item = jsarr.optJSONObject(i);
                    // The server field xuexinid supplies the uid used as the table key.
                    jid = item.optString("xuexinid");
                    if (!friendList.isEmpty()) {
                        friendList.remove(jid);
                    }
                    subscription = item.optString("subscription");
                    name = "";
                    remark = "";
                    avatar_url = "";
                    sign = "";
                    mobile = "";
                    modificationDate = "";
                    // optString gives the text "null" for a JSON null value, so each check like
                    // this stores an empty string instead of that text.
                    if (item.optString("name") != null
                            && !item.optString("name").equals("null")) {
                        name = item.optString("name");
                    }

                    if (item.optString("nick") != null
                            && !item.optString("nick").equals("null")) {
                        remark = item.optString("nick");
                    }

                    if (item.optString("avatar") != null
                            && !item.optString("avatar").equals("null")) {
                        avatar_url = item.optString("avatar");
                    }
                    if (item.optString("signature") != null
                            && !item.optString("signature").equals("null")) {
                        sign = item.optString("signature");
                    }
                    if (item.optString("mobile") != null
                            && !item.optString("mobile").equals("null")) {
                        mobile = item.optString("mobile");
                    }
                    if (item.optString("modificationDate") != null
                            && !item.optString("modificationDate").equals("null")) {
                        modificationDate = item.optString("modificationDate");
                    }

                    // One isContact query runs per item. The upsert keeps subscription current
                    // whether or not the uid already existed.
                    isC = DBServiceFriends.isContact(context, jid);
                    if (isC) {
                        String sql = "update XS_FriendList set subscription = ? where uid = ?";
                        dbw.execSQL(sql, new Object[]{subscription, jid});
                    } else {
                        String sql = "insert into  XS_FriendList (uid, subscription) values(?,?)";
                        dbw.execSQL(sql, new Object[]{jid, subscription});
                    }
                    UserInfo userinfo = new UserInfo();
                    userinfo.setUid(jid);
                    userinfo.setName(name);
                    // The name and nick are also stored as full pinyin spellings;
                    // getSearchContactList matches against these namepp and nickpp columns.
                    userinfo.setNamepp(PinYin.getFullSpell(name));
                    userinfo.setAvatar(avatar_url);
                    userinfo.setSignature(sign);
                    userinfo.setNick(remark);
                    userinfo.setNickpp(PinYin.getFullSpell(remark));
                    userinfo.setMobile(mobile);
                    userinfo.setModificationDate(modificationDate);
                    userinfo.setEffectValue(item.optInt("effectValue"));

                    // These fields skip the "null" filtering applied above and are stored as
                    // optString returns them.
                    userinfo.setTabs(item.optString("tabs"));
                    userinfo.setWorkUnit(item.optString("workUnit"));
                    userinfo.setTitle(item.optString("title"));
                    DBServiceUser.insertUserInfo(context, userinfo);
                }
                // The leftovers are deleted only after all upserts, with one delete statement per
                // uid.
                if (!friendList.isEmpty()) {
                    Iterator<String> it = friendList.keySet().iterator();
                    while (it.hasNext()) {
                        ContactBean cb = friendList.get(it.next());
                        // Every leftover uid is deleted except the one equal to
                        // CommonData.welbelorTeamID, which remains.
                        if (cb != null && !CommonData.welbelorTeamID.equals(cb.getJID())) {
                            deleteOneContacts(context, cb.getJID());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // No transaction wraps the loop. An exception keeps the rows already written and skips
            // the deletion pass.
            e.printStackTrace();
        }
    }

	/**
	 * 删除我家长的绑定学生
	 *
	 * @param context
	 */
	public static void cleanMyFamily(Context context) {
		try {
			SQLiteDatabase dbw = getInstance(context);
			String deleteSql = "delete from XS_Family_Relation";
			// insertFamilyArray only appends rows, so calling this first is what replaces the
			// stored set rather than adding to it.
			dbw.execSQL(deleteSql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 插入我家长的绑定学生， 可能有多个，类型为JSONArray等待着被写进数据库
	 *
	 * @param context
	 * @param obj_FamilyArray
	 */
	public synchronized static void insertFamilyArray(Context context, JSONArray obj_FamilyArray) {
		SQLiteDatabase dbw = null;
		try {
			dbw = getInstance(context);
			// All inserts share one transaction. If any element fails, for example when the
			// JSONObject cast fails, setTransactionSuccessful is skipped and endTransaction
			// discards every row from this call.
			dbw.beginTransaction();
			String sql = "insert into XS_Family_Relation (studentID, parentID, relation, stuClassIDs, createDate,cardID,rechange) values (?, ?, ?, ?, ?,?,?)";
			for(int i = 0; i<obj_FamilyArray.length(); i++){
				JSONObject item = (JSONObject) obj_FamilyArray.get(i);
				// classesID is stored as stuClassIDs and defaults to "[]" when the key is absent.
				// rechange is always written as an empty string.
				dbw.execSQL(sql, new Object[]{item.optString("studentID"), item.optString("parentID"),
						item.optString("relation"), item.has("classesID") ? item.optString("classesID") : "[]",
								item.optString("createDate"),item.optString("cardID"),""});
			}
			dbw.setTransactionSuccessful();
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbw != null) {
				try {
					// This is wrapped in its own try so that an error while ending the transaction
					// is printed rather than thrown.
					dbw.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return;
	}


	/**
	 * 插入一个联系人
	 *
	 * @param context
	 * @param hc
	 */
	public static void insertOneContacts(Context context, ContactBean hc) {
		SQLiteDatabase dbw = null;
		try {
			dbw = getInstance(context);
			dbw.beginTransaction();
			// Uses the same exists-then-update-or-insert pattern as insertArrayContacts, inside a
			// transaction so the write commits only if no exception occurs.
			boolean isC = DBServiceFriends.isContact(context, hc.getJID());
			if (isC) {
				String sql = "update XS_FriendList set subscription = ? where uid = ?";
				dbw.execSQL(sql, new Object[]{hc.getSubscription(), hc.getJID()});
			} else {
				String sql = "insert into  XS_FriendList (uid, subscription) values(?,?)";
				dbw.execSQL(sql, new Object[]{hc.getJID(), hc.getSubscription()});
			}
			dbw.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbw != null) {
				dbw.endTransaction();
			}
		}
	}

	/**
	 * 删除一个联系人
	 *
	 * @param context
	 */
	public static void deleteOneContacts(Context context, String name) {
		try {
			SQLiteDatabase dbw = getInstance(context);
			String sql = "delete from XS_FriendList where uid = ?";
			// The name argument is compared with the uid column.
			dbw.execSQL(sql, new Object[]{name});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
