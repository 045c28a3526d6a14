/*
 * Static helpers that read and write a local SQLite store, reached through getInstance from the
 * base service, for user profiles, phone contacts, family links, QR answer cards, notices and a
 * cross-table home search. Each method opens its own cursor or statement and closes the cursor in
 * a finally block or before reusing it. Failures are caught and printed, so callers get a fallback
 * value (null, "", 0, false or an empty list) instead of an exception. insertUserInfo is the only
 * write grouped in a transaction, and it also pushes the saved profile into WelbelorCache so
 * in-memory lookups match the table.
 */
package com.welbelor.db.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.activity.search.SearchObjectCommon;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.friends.InviteContactFriend;
import com.welbelor.model.info.GroupChatList;
import com.welbelor.model.info.MyFamily;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.model.snsclass.ClassStudent;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Use to operate User db
 */
public class DBServiceUser extends BaseDBService {

	
	/**
	 * Process-wide value held only in this static field and never stored in the database, so it
	 * starts at 0 again on each process start.
	 */
	private static int shareType = 0;
	
	
	/**
	 * 分享类型 (默认：0)
	 */
	public static int getShareType() {
		return shareType;
	}


	/**
	 * 设置分享类型
	 */
	public static void setShareType(int shareType) {
		DBServiceUser.shareType = shareType;
	}
	
    
    /**
	 * 首页搜索
	 */
	public static List<DialogMessage> getSearchWelbelor(Context context, String fliter) {
		// Results are appended section by section in a fixed order: friends, groups, one-to-one
		// message hits, group message hits, public accounts.
		List<DialogMessage> dmSearchList = new ArrayList<DialogMessage>();
		
		// One cursor is shared by all five queries; each section closes the previous cursor before
		// running its own query, and a final close covers the last one.
		Cursor c = null;
		SQLiteDatabase db = DBServiceUser.getInstance(context);
		
		// fliter must be non-null: this call sits outside every try block, so a null argument
		// throws to the caller before any counter is reset. Because the key is wrapped in % below,
		// any % or _ the user types also acts as a LIKE wildcard.
		String key = fliter.toUpperCase(Locale.getDefault());
		// 作为参数绑定的模糊匹配
		String likeKey = "%" + key + "%";
		
		//初始化信息
		SearchObjectCommon.contact = 0;
		// The counters live in SearchObjectCommon's static fields and are zeroed first, so a
		// section that finds nothing or throws reports 0 instead of the previous search's count.
		SearchObjectCommon.singleChatNum = 0;
		SearchObjectCommon.groupChatNum = 0;
		SearchObjectCommon.publicListNum = 0;
		SearchObjectCommon.groupListNum = 0;
		
		// Each section has its own try block, so a failing query only drops that section's rows
		// and counter while the other sections still run.
		try {
			List<DialogMessage> dmList = new ArrayList<DialogMessage>();
			// Only profiles that also appear in XS_FriendList are returned; the nick column is
			// placed in the remark field.
			String sql = "select b.uid,b.name,b.avatar,b.nick from XS_UserProfile b inner join XS_FriendList a on b.uid = a.uid where (b.name like ? or b.nick like ? or b.uid like ?)";
			c = db.rawQuery(sql, new String[] { likeKey, likeKey, likeKey });
			while (c.moveToNext()) {
				DialogMessage dm = new DialogMessage();
				dm.setUid(c.getString(0));
				dm.setUsername(c.getString(1));
				dm.setAvatar(c.getString(2));
				dm.setRemark(c.getString(3));
				dm.setSubtype("singleChat");
				dmList.add(dm);
			}
			
			if (!dmList.isEmpty()) {
				// The counter equals the number of rows this section added. Example: three
				// matching friends set contact to 3 and append three entries.
				SearchObjectCommon.contact = dmList.size();
				dmSearchList.addAll(dmList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		try {
			List<DialogMessage> groupList = new ArrayList<DialogMessage>();
			// Rows are grouped by groupid so a group matched through several members still yields
			// one entry. Only ids starting with "g" are kept.
			String sql = "select a.groupid  from XS_Group_Info a inner join XS_UserProfile b on c.xuexinid=b.uid left JOIN XS_Group_UserList c on a.groupid = c.groupid where a.groupid like 'g%' and (a.groupid like ? or a.groupName like ? or b.nick like ? or b.uid like ? or b.name like ?)  group by a.groupid ";
			if (c != null) {
				c.close();
			}
			c = db.rawQuery(sql, new String[] { likeKey, likeKey, likeKey, likeKey, likeKey });
			while (c.moveToNext()) {
				DialogMessage dm = new DialogMessage();
				dm.setUid(c.getString(0));
				dm.setSubtype("groupChat");
				// The display name and member list come from WelbelorCache, not from the query. On
				// a cache miss the entry keeps only its uid and subtype.
				GroupChatList gList = WelbelorCache.getGroupListCache(context, dm.getUid());
				if (gList != null) {
					dm.setUsername(gList.getGroupName());
					dm.setCmList(gList.getCmList());
				}
				groupList.add(dm);
			}
			
			if (!groupList.isEmpty()) {
				SearchObjectCommon.groupListNum = groupList.size();
				dmSearchList.addAll(groupList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		try {
			List<DialogMessage> contacts = new ArrayList<DialogMessage>();
			// One entry per matching message row, so a contact with several matching messages
			// appears several times. The text, time and profile fields come from the joined row.
			String sql = "select b.uid,a.content,a.createDate,b.name,b.avatar,b.nick  from XS_MsgHistory a inner join XS_UserProfile b on a.chatID = b.uid  where UPPER(a.content) like ?";
			if (c != null) {
				c.close();
			}
			c = db.rawQuery(sql, new String[] { likeKey });
			while (c.moveToNext()) {
				DialogMessage contact = new DialogMessage();
				
				contact.setUid(c.getString(0));
				contact.setText(c.getString(1));
				contact.setTime(c.getString(2));
				contact.setUsername(c.getString(3));
				contact.setAvatar(c.getString(4));
				contact.setRemark(c.getString(5));
				contact.setSubtype("singleChat");
				contacts.add(contact);
			}
			
			if (!contacts.isEmpty()) {
				SearchObjectCommon.singleChatNum = contacts.size();
				dmSearchList.addAll(contacts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			

		try {
			// Grouping by chatID leaves one row per group, so a group with many matching messages
			// produces a single hit. Which message's content, msgID and createDate come back for
			// that group is up to SQLite.
			String sql = "select b.groupid,a.content,a.msgID,a.createDate from XS_MsgHistory a inner join XS_Group_Info b on a.chatID = b.groupid  where a.chatID like 'g%' and UPPER(a.content) like ? group by a.chatID";
			if (c != null) {
				c.close();
			}
			c = db.rawQuery(sql, new String[] { likeKey });
			
			List<DialogMessage> list = new ArrayList<DialogMessage>();
			
			while (c.moveToNext()) {
				DialogMessage dm = new DialogMessage();
				dm.setUid(c.getString(0));
				dm.setText(c.getString(1));
				dm.setMsgid(c.getString(2));
				dm.setTime(c.getString(3));
				
				// Group messages are also named from WelbelorCache, matching the group section
				// above.
				GroupChatList gList = WelbelorCache.getGroupListCache(context, dm.getUid());
				if (gList != null) {
					dm.setUsername(gList.getGroupName());
					dm.setCmList(gList.getCmList());
				}
				
				dm.setSubtype("groupChat");
				list.add(dm);
				
			}
			
			if (!list.isEmpty()) {
				SearchObjectCommon.groupChatNum = list.size();
				dmSearchList.addAll(list);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		
		try {
			List<DialogMessage> contacts = new ArrayList<DialogMessage>();
			// Public accounts match on name, id or introduction and are tagged "headline" so
			// callers can tell them apart from chats.
			String sql = "select accountid,accountName,accountAvatar from XS_PubAccountList where (accountName like ? or accountid like ? or introduction like ?) ";
			if (c != null) {
				c.close();
			}
			c = db.rawQuery(sql, new String[] { likeKey, likeKey, likeKey });
			while (c.moveToNext()) {
				DialogMessage dm = new DialogMessage();
				dm.setUid(c.getString(0));
				dm.setUsername(c.getString(1));
				dm.setAvatar(c.getString(2));
				dm.setSubtype("headline");
				contacts.add(dm);
			}
			
			if (!contacts.isEmpty()) {
				SearchObjectCommon.publicListNum = contacts.size();
				dmSearchList.addAll(contacts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		// Closes whichever cursor the last section that reached its query left open.
		if (c != null) {
			c.close();
		}
		
		return dmSearchList;
	}
	
    /**
     * Returns the gender column as a string. It returns null both when no profile row exists and
     * when the query fails.
     */
    public static String getGenderUid(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select gender from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			String name = null;
			if (c.moveToFirst()) {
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
    
    
    /**
     * getNameByUid, getUsernameByUid and findNameByUid run the same query and return the same
     * result: the name column, or null.
     */
    public static String getNameByUid(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select name from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			String name = null;
			if (c.moveToFirst()) {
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
    
    
    /**
     * Same single-column lookup pattern, reading the avatar column.
     */
    public static String getAvatarByUid(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select avatar from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			String name = null;
			if (c.moveToFirst()) {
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
    
    /**
     * Starts from "" so a missing row and a failed query both return an empty string, never null.
     */
    public static String getQR(Context context, String answerID)  {
		Cursor c = null;
		String qrinfo = "";
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select QRCord  from XS_AnswerCard_QR   where   answerID=?";
			c = db.rawQuery(sql, new String[] { answerID });
			if (c.moveToFirst()) {
				qrinfo = c.getString(0);
			}
			return qrinfo;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return qrinfo;
	}
    
    /**
     * The qr argument is written to QRCord and qrinfo to answerID, so getQR(context, qrinfo) later
     * reads back qr. This is a plain insert, so every call adds a row.
     */
    public static void QR(Context context, String qr, String qrinfo)  {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "insert into  XS_AnswerCard_QR (QRCord, answerID) values(?,?)";
			// The cursor declared above is never assigned, so the finally block has nothing to
			// close here.
			db.execSQL(sql, new Object[] { qr,qrinfo});
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
    
    /**
     * Removes every row in XS_AnswerCard_QR, not just one answer's.
     */
    public static void DeleteQR(Context context)  {
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "DELETE from  XS_AnswerCard_QR";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
    
    public static String getUsernameByUid(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select name from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			String name = null;
			if (c.moveToFirst()) {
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
    
    /**
     * 获取备注名uid
     */
    public static String getNickByUid(Context mContext, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(mContext);
			String sql = "select nick from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			String name = null;
			if (c.moveToFirst()) {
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




	/**
	 * insertUserInfo and updateFriendsInfo call this to choose between update and insert. True
	 * only when at least one row has this uid.
	 */
	public static boolean hasUserProfileByUid(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select uid from XS_UserProfile where uid = ?";
			// When db is null no cursor is created. The moveToFirst call below then throws, and
			// the catch path returns false.
			if (null != db) {
				c = db.rawQuery(sql, new String[] { uid });
			}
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
	 * 更新用户信息
	 */
	public synchronized static void insertUserInfo(Context context, UserInfo userinfo) {
		SQLiteDatabase db = null;

		try {
			db = DBServiceUser.getInstance(context);
			db.beginTransaction();
			// userinfo must be non-null; it is dereferenced here, inside the try, so a null
			// argument ends up printed and rolled back.
			boolean hasUserinfo = DBServiceUser.hasUserProfileByUid(context, userinfo.getUid());
			if (hasUserinfo) {
				String nick = userinfo.getNick();
				
				ContentValues cv = new ContentValues();
				// In the update branch, name, namepp and avatar are always written, even when
				// null. Nick and nickpp are written only when StringUtils.isNotNull accepts nick,
				// so an empty remark does not wipe an existing one.
				cv.put("name", userinfo.getName());
				cv.put("namepp", userinfo.getNamepp());
				cv.put("avatar", userinfo.getAvatar());
				if (StringUtils.isNotNull(nick)) {
					cv.put("nick", nick);
					cv.put("nickpp", userinfo.getNickpp());
				}
				// The optional columns from gender through cardID are copied only when non-null,
				// so a partial UserInfo leaves the stored values in place.
				if (userinfo.getGender() != null){
					cv.put("gender", userinfo.getGender());
				}
				if (userinfo.getSignature() != null) {
					cv.put("signature", userinfo.getSignature());
				}
				if (userinfo.getMobile() != null) {
					cv.put("mobile", userinfo.getMobile());
				}
				if (userinfo.getCountry() != null) {
					cv.put("country", userinfo.getCountry());
				}
				if (userinfo.getProvince() != null) {
					cv.put("province", userinfo.getProvince());
				}
				if (userinfo.getCity() != null) {
					cv.put("city", userinfo.getCity());
				}
				if (userinfo.getDistrict() != null) {
					cv.put("district", userinfo.getDistrict());
				}
				if (userinfo.getModificationDate() != null) {
					cv.put("modificationDate", userinfo.getModificationDate());
				}
				if (userinfo.getBirthday() != null) {
					cv.put("birthday", userinfo.getBirthday());
				}
				if (userinfo.getSno() != null) {  //学号
					cv.put("sno", userinfo.getSno());
				}
				if (userinfo.getCardID() != null) {
					cv.put("cardID", userinfo.getCardID());
				}
				// role through tabs are put unconditionally, so nulls in these getters overwrite
				// the stored values.
				cv.put("role", userinfo.getRole());
				cv.put("phase", userinfo.getPhase());
				cv.put("subject", userinfo.getSubject());
				cv.put("title", userinfo.getTitle());
				cv.put("workUnit", userinfo.getWorkUnit());
				cv.put("effectValue", userinfo.getEffectValue());
				cv.put("tabs", userinfo.getTabs());
				
				String whereClause = "uid = ?";
				String[] whereArgs = { userinfo.getUid() };
				db.update("XS_UserProfile", cv, whereClause, whereArgs);
			} else {
				// A new row gets all 24 columns in the listed order; the argument array below must
				// keep the same order as the column list.
				String sql = "insert into XS_UserProfile (uid, name, namepp, avatar, gender, signature, " +
						"nick, nickpp, mobile, country, province,city, district, modificationDate, " +
						"birthday, sno,cardID,role,phase,subject,title,workUnit,effectValue,tabs) values " +
						"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?)";
				db.execSQL(sql, new Object[] { 
						userinfo.getUid(), 
						userinfo.getName(), 
						userinfo.getNamepp(),
						userinfo.getAvatar(), 
						userinfo.getGender(), 
						userinfo.getSignature(), 
						userinfo.getNick(), 
						userinfo.getNickpp(), 
						userinfo.getMobile(), 
						userinfo.getCountry(), 
						userinfo.getProvince(), 
						userinfo.getCity(), 
						userinfo.getDistrict(), 
						userinfo.getModificationDate(), 
						userinfo.getBirthday(), 
						userinfo.getSno(), 
						userinfo.getCardID(),
						userinfo.getRole(),
						userinfo.getPhase(),
						userinfo.getSubject(),
						userinfo.getTitle(),
						userinfo.getWorkUnit(),
						userinfo.getEffectValue(),
						userinfo.getTabs()
						});
			}
			if (userinfo != null) {
				// The cache is refreshed before setTransactionSuccessful, so an exception here
				// still rolls back the row written above.
				WelbelorCache.updataUserMap(context, userinfo);
			}
			
			
			// Without this call, endTransaction in the finally block rolls back the update or
			// insert.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				try {
					// endTransaction has its own try so a failure while ending the transaction is
					// printed and not thrown from the finally block.
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 好友信息表-->更新头像 SignName...
	 */
	public static void updateFriendsInfo(Context context, String uid, String keyName, String value) {
		
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);

			// The existence check uses XmppManager.getmContext() rather than the context
			// parameter; nothing is written when no profile row exists.
			boolean hasUserinfo = DBServiceUser.hasUserProfileByUid(XmppManager.getmContext(), uid);
			if (hasUserinfo) {
				if (!TextUtils.isEmpty(keyName)) {
					// keyName picks the column. Example: ("u1","city","X") sets city to X for uid
					// u1. A name change also rewrites namepp with PinYin.getFullSpell(value). A
					// keyName matching no branch changes nothing.
					if (keyName.equals("name")) {
						String sql = "update XS_UserProfile set name=?, namepp=?  where uid = ?";
						db.execSQL(sql, new Object[] {value, PinYin.getFullSpell(value), uid});
					}else if (keyName.equals("avatar")) {
						String sql = "update XS_UserProfile set avatar=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					}else if (keyName.equals("signature")) {
						String sql = "update XS_UserProfile set signature=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					}else if (keyName.equals("mobile")) {
						String sql = "update XS_UserProfile set mobile=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					}else if (keyName.equals("country")) {
						String sql = "update XS_UserProfile set country=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					}else if (keyName.equals("province")) {
						String sql = "update XS_UserProfile set province=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					}else if (keyName.equals("city")) {
						String sql = "update XS_UserProfile set city=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					}else if (keyName.equals("district")) {
						String sql = "update XS_UserProfile set district=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					} else if (keyName.equals("workUnit")) {
						String sql = "update XS_UserProfile set workUnit=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					} else if (keyName.equals("title")) {
						String sql = "update XS_UserProfile set title=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					} else if (keyName.equals("subject")) {
						String sql = "update XS_UserProfile set subject=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					} else if (keyName.equals("effectValue")) {
						String sql = "update XS_UserProfile set effectValue=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					} else if (keyName.equals("title")) {
						String sql = "update XS_UserProfile set title=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					} else if (keyName.equals("workUnit")) {
						String sql = "update XS_UserProfile set workUnit=? where uid = ?";
						db.execSQL(sql, new Object[] {value, uid});
					} 
					
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 插入http
	 * @param context
	 * @param name 名称
	 * @param version 版本号
	 */
	public static void insertIntoHTTP(Context context,String name,int version) {
		
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "insert into XS_HTTP_Version (name, version) values (?, ?)";
			db.execSQL(sql, new Object[] { name, version });
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 删除版本号
	 * @param name
	 */
	public static void deleteRosterVersion(Context context,String name) {
		// Deletes every XS_HTTP_Version row whose name matches.
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "delete from XS_HTTP_Version where name=? ";
			db.execSQL(sql, new Object[] {name });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除Family 中的studentID
	 * @param studentID
	 */
	public static void deleteMyFamily(Context context,String studentID) {
		// Removes every family link whose studentID matches, whatever its parentID.
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "delete from XS_Family_Relation where studentID=?";
			db.execSQL(sql, new Object[] {studentID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询 Family 所有的studentID
	 */
	public static List<MyFamily> findAllFamilyID(Context context) throws Exception {
		// Each row is mapped by the MyFamily cursor constructor. On failure the method returns
		// null, not an empty list, even though it declares throws Exception.
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select * from XS_Family_Relation";
			if (db != null) {
				// With a null db the cursor stays null, so the loop throws and the catch returns
				// null.
				c = db.rawQuery(sql, null);
			}
			List<MyFamily> list = new ArrayList<MyFamily>();
			while (c.moveToNext()) {
				MyFamily z = new MyFamily(c);
				list.add(z);
			}
			return list;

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
	 * 根据uid查询用户信息
	 */
	public static UserInfo getUserProfileByUid(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select * from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			UserInfo info = null;
			if (c.moveToFirst()) {
				// The whole row goes to the UserInfo cursor constructor. It returns null when the
				// uid has no row and also when the query fails.
				info = new UserInfo(c);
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
	 * 查询用户基本信息，例如：name nick avatar
	 */
	public static UserInfo getBaseUserinfo(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select name,nick,avatar from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			// Unlike getUserProfileByUid, a missing row still returns a blank UserInfo with no uid
			// set, so callers must check fields rather than null. Null is returned only when the
			// query fails.
			UserInfo info = new UserInfo();
			if (c.moveToFirst()) {
				info.setUid(uid);
				// Columns are looked up by name, so the select list can be reordered without
				// changing these reads.
				info.setName(c.getString(c.getColumnIndex("name")));
				info.setNick(c.getString(c.getColumnIndex("nick")));
				info.setAvatar(c.getString(c.getColumnIndex("avatar")));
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
	 * 查询最后更新时间modificationDate
	 */
	public static String getModificationDateByUid(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select modificationDate from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			String name = null;
			if (c.moveToFirst()) {
				// The modificationDate value is stored and returned as text exactly as saved.
				name = c.getString(c.getColumnIndex("modificationDate"));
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

	/**
	 * 根据uid查询手机号
	 */
	public static String getMobileByUid(Context context, String uid) {
		Cursor c = null;
		String mobile = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select mobile from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			// The loop keeps overwriting mobile, so if several rows match, the last row read wins.
			// No row gives null.
			while (c.moveToNext()) {
               mobile = c.getString(c.getColumnIndex("mobile"));
			}
			return mobile;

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
	 * 查询电话是否存在
	 */
	public static boolean hasMobileContact(Context context, String mobile) {
		// True only when at least one Contact_Mate row has exactly this mobile string; a query
		// failure gives false.
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "SELECT mobile from Contact_Mate where mobile = ?";
			c = db.rawQuery(sql, new String[] { mobile });
			
			if (c.moveToFirst()) {
				return true;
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
	 * Returns "" when no contact has this mobile and null when the query fails. If several rows
	 * match, the last one's name is kept.
	 */
	public static String  getNameByMobile(Context context, String mobile) {
		Cursor c = null;
		String name = "";
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select name from Contact_Mate where mobile = ?";
			c = db.rawQuery(sql, new String[] { mobile });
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
	

	/**
	 * 根据uid更新 remarkName
	 */
	public static void updateRemarkUserProfile(Context context, String nick, String nickpp, String uid) {
		
		// Overwrites both remark fields together, even when nick or nickpp is null. An unknown uid
		// updates zero rows.
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "update XS_UserProfile set nick = ?, nickpp = ? where uid = ?";
			db.execSQL(sql, new Object[] { nick, nickpp, uid });
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Left join: each family link is returned even without a matching profile, in which case the
	 * student name is null. On failure the list built so far is returned.
	 */
	public static List<ClassStudent> getRelative(Context context) {
				Cursor c = null;
				List<ClassStudent> familylist = new ArrayList<ClassStudent>();
				try {
					SQLiteDatabase db = DBServiceUser.getInstance(context);
				String sql = "select a.studentID,a.parentID,a.relation,a.stuClassIDs," +
							"b.name from XS_Family_Relation a " +
							"left join XS_UserProfile b " +
							" on a.studentID=b.uid ";
					c = db.rawQuery(sql, null);
					while (c.moveToNext()) {
						ClassStudent z = new ClassStudent();
						z.setStudentID(c.getString(0));
						z.setParentID(c.getString(1));
						z.setRelation(c.getString(2));
						z.setStuClassIDs(c.getString(3));
						z.setStudentName(c.getString(4));

						
						familylist.add(z);
					}
					
					return familylist;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
		return familylist;
		
	}
	
	/**
	 * 查找UID中的NAME
	 */
	public static String findNameByUid(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select name from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			String name = null;
			if (c.moveToFirst()) {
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
	
	/**
	 * 查询 name nick  avatar
	 */
	public synchronized static Map<String, UserInfo> getUserMap(Context context) {
		// Builds a uid-to-profile map holding only uid, name, nick and avatar. The class lock is
		// the same one insertUserInfo holds, so the two never run at the same time.
		Cursor c = null;
		Map<String, UserInfo> userMap = new HashMap<String, UserInfo>();
		
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select uid,name,nick,avatar from XS_UserProfile";
			c = db.rawQuery(sql, null);
		
			while (c.moveToNext()) {
				UserInfo info = new UserInfo();
				info.setUid(c.getString(c.getColumnIndex("uid")));
				info.setName(c.getString(c.getColumnIndex("name")));
				info.setNick(c.getString(c.getColumnIndex("nick")));
				info.setAvatar(c.getString(c.getColumnIndex("avatar")));
				
				// A row with a duplicate uid replaces the earlier map entry. If the query fails
				// partway, the entries read so far are returned.
				userMap.put(info.getUid(), info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return userMap;
	}
	

	/**
	 * 查询联系人
	 */
	public static List<InviteContactFriend> findContact_Mate(Context context) throws Exception {
		Cursor c = null;
		List<InviteContactFriend> contactlist = new ArrayList<InviteContactFriend>();
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			
			String sql = "select * from Contact_Mate";
			c = db.rawQuery(sql, null);

			// Contacts whose uid equals the logged-in uid from WelbelorUtils are skipped. Contacts
			// with a null or empty uid, likely phone-only entries, are always kept.
			while (c.moveToNext()) {
				InviteContactFriend cb = new InviteContactFriend(c);
				if (cb.uid != null && !TextUtils.isEmpty(cb.uid)) {
					if (!cb.uid.equals(WelbelorUtils.getUid(context))) {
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
		return contactlist;
	}
	
	/**
	 * 联系人搜索
	 */
	public static List<InviteContactFriend> getSearchContactMatch(Context context, String fliter) {
		Cursor c = null;
		List<InviteContactFriend> contacts = new ArrayList<InviteContactFriend>();
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			// Same key building as the home search: the filter is uppercased with the default
			// locale and wrapped in %. Name is compared through UPPER while mobile is matched
			// directly. A null fliter is caught here and yields an empty list.
			String key = fliter.toUpperCase(Locale.getDefault());
			String likeKey = "%" + key + "%";
			String sql = "select mobile,name,status from Contact_Mate where (UPPER(name) like ? or mobile like ?) ";
			c = db.rawQuery(sql, new String[] { likeKey, likeKey });
			while (c.moveToNext()) {
				InviteContactFriend contact = new InviteContactFriend();
				contact.setMobile(c.getString(0));
				contact.setName(c.getString(1));
				// The status column is read as an int into the invite status.
				contact.setInviteStatus(c.getInt(2));
				contacts.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return contacts;
	}

	public static String findUidByMobile(Context context, String mobile) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			// Returns the uid of the first profile with exactly this mobile, or null when none
			// exists or the query fails.
			String sql = "select uid from XS_UserProfile where mobile = ?";
			c = db.rawQuery(sql, new String[] { mobile });
			String name = null;
			if (c.moveToFirst()) {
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
	
	
	/**
	 * 更新用户所在tabs
	 */
	public static void updateUserTabs(Context context, String uid,String tabs) {
		
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "update XS_UserProfile set tabs=? where uid = ?";
			// Overwrites tabs for the uid; an unknown uid updates zero rows.
			db.execSQL(sql, new Object[] { tabs, uid });;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Returns "" on a missing row or failure. A stored NULL can still come back as null from
	 * getString.
	 */
	public static String seleteTabs(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select tabs from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			String tabs = "";
			if (c.moveToFirst()) {
				tabs = c.getString(0);
			}
			return tabs;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return "";
	}

	
	public static Integer seleteEffic(Context context, String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			String sql = "select effectValue from XS_UserProfile where uid = ?";
			c = db.rawQuery(sql, new String[] { uid });
			int efficent = 0;
			// getInt reads a NULL effectValue as 0, so a missing row, a NULL value and a failure
			// all give 0.
			if (c.moveToFirst()) {
				efficent = c.getInt(0);
			}
			return efficent;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}
	
	public static void updataMyInfo(Context context, String province, String city, int role, String info, String uid) {

		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			// role chooses which column info goes to: 1 writes it into phase, 2 into subject.
			// Example: (p, c, 2, "math", u) sets subject to "math". Any other role writes nothing,
			// including province and city.
			if (role == 1) {
				String sql = "update XS_UserProfile set province=?, city=? ,role=?,phase=? where uid = ?";
				db.execSQL(sql, new Object[] { province,
						city, role, info, uid });
			} else if (role == 2) {
				String sql = "update XS_UserProfile set province=?, city=? ,role=?,subject=? where uid = ?";
				db.execSQL(sql, new Object[] { province,
						city, role, info, uid });
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Unread notices of one app (XS_Notification rows of that type): its red dot. */
	public static int selseInfoNotice(Context context, String type) {
		Cursor c = null;
		try {
			SQLiteDatabase db = DBServiceUser.getInstance(context);
			c = db.rawQuery("select count(*) from XS_Notification where type = ?", new String[] { type });
			if (c.moveToFirst()) {
				// count(*) always returns one row, so the value comes from here; 0 is returned
				// only when the query fails.
				return c.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}
}
