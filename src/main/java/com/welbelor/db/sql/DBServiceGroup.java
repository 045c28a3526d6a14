/*
 * Reads and writes the local SQLite records of chat groups through static helpers that all obtain
 * the database from getInstance. Three group tables carry the data. XS_Group_List holds the groups
 * the user belongs to and their groupNotice value. XS_Group_Info holds each group's name,
 * maxUsers, version and disabled flag. XS_Group_UserList holds members with owner, admin and nick
 * columns. Server data enters through saveGroupListArray and saveGroupArray, which fan out to the
 * upsert helpers insertGroupList and insertGroupMember, and the select methods join the tables
 * back into GroupChatList and GroupMember objects, deriving a display name from members when a
 * group has none. Almost every method catches and prints its own exceptions, so callers get a
 * default such as false, null, -1 or nothing instead of an error.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.group.GroupMember;
import com.welbelor.model.info.GroupChatList;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.snsclass.ClassesMemberTeacherList;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields of its own, so the only thing that keeps the three group tables consistent is
 * callers invoking the matching delete and update helpers together.
 */
public class DBServiceGroup extends BaseDBService {

	/**
	 * 删除全部群关系
	 */
	public static void deleteGroupRelation(Context ctx) {
		// Empties the membership list for every group but leaves the XS_Group_Info and
		// XS_Group_UserList rows in place. Afterwards selectGroupList returns an empty map through
		// its inner join, and isExit reports every group as exited, while names and members stay
		// readable.
		try {
			SQLiteDatabase db = getInstance(ctx);
			db.execSQL("delete from XS_Group_List");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes only the group's membership row. Its info and members stay, hasXS_Group_List then
	 * returns false for the id, and isExit reads that as the user having left.
	 */
	public static void deleteXS_Group_List(Context ctx,String groupid) {
		try {
			SQLiteDatabase db = getInstance(ctx);
			db.execSQL("delete from XS_Group_List where groupid=?", new Object[] { groupid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存群关系
	 */
	public static void saveXS_Group_List(Context ctx, String groupID, int groupNotice) {
		// Upsert of the notice setting keyed on groupid, with the existence check and the write
		// grouped in one transaction. The write is committed only when setTransactionSuccessful is
		// reached, so an exception rolls it back.
		SQLiteDatabase db = null;
		try {
			db = getInstance(ctx);
			db.beginTransaction();
			// An existing row only has groupNotice replaced. A new row is inserted with both
			// columns.
			if (hasXS_Group_List(ctx, groupID)) {
				String insertRelatiionSql = "update XS_Group_List set groupNotice = ? where groupid = ?";
				db.execSQL(insertRelatiionSql,
						new Object[] { groupNotice, groupID });
			} else {
				String insertRelatiionSql = "insert into  XS_Group_List (groupid,groupNotice) values (?,?)";
				db.execSQL(insertRelatiionSql,
						new Object[] { groupID, groupNotice });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 判断群是否存在关系列表中
	 */
	public static boolean hasXS_Group_List(Context ctx, String groupID) {
		// Checks the membership table XS_Group_List, whereas hasXS_GroupList, despite the similar
		// name, checks XS_Group_Info. On a fresh cursor moveToNext lands on the first row, so any
		// match returns true, and the finally block still closes the cursor on that early return.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select 1 from XS_Group_List where groupid =?";
			c = db.rawQuery(sql, new String[] { groupID });
			if (c.moveToNext()) {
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
	 * 获取群信息的版本号
	 */
	public static int getGroupInfoVersion(Context ctx, String groupid) {
		Cursor c = null;
		// Yields -1 when the group has no XS_Group_Info row or the query fails. Otherwise it
		// returns the first row's version.
		int version = -1;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "SELECT version from XS_Group_Info where groupid=?";
			c = db.rawQuery(sql, new String[] { groupid });
			if (c.moveToFirst()) {
				version = c.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return version;
	}

	/**
	 * 保存群关系列表
	 */
	public static synchronized void saveGroupListArray(Context ctx, JSONArray zipResultArray) {
		// Bulk-inserts membership rows with neither the existence check that saveXS_Group_List
		// makes nor a transaction, so each execSQL commits on its own. It is static synchronized
		// like saveGroupArray, so the two bulk saves share the class lock and never overlap, while
		// the other methods here take no lock.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String insertRelatiionSql = "insert into  XS_Group_List (groupid,groupNotice) values (?,?)";
			for (int i = 0; i < zipResultArray.length(); i++) {
				// If an element is not a JSONObject the cast throws and the catch ends the loop.
				// Rows inserted for earlier elements stay stored.
				JSONObject resultObj = (JSONObject) zipResultArray.get(i);
				String groupid = resultObj.optString("groupid");
				// optInt turns a missing groupNotice into 0, which groupIsGroupNotice then reports
				// as true for that group.
				int groupNotice = resultObj.optInt("groupNotice");
				db.execSQL(insertRelatiionSql, new Object[] { groupid, groupNotice });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存群信息及群成员
	 */
	public static synchronized void saveGroupArray(Context ctx, JSONArray zipResultArray) {
		// For each element the group info is upserted first, then its member list is replaced,
		// then any missing user profiles are created. An exception at any point ends the loop, and
		// the groups already processed stay saved.
		try {
			// A null context is replaced by the one XmppManager holds, so this can run from code
			// that has no Context at hand.
			if (ctx == null) {
				ctx = XmppManager.getmContext();
			}
			for (int i = 0; i < zipResultArray.length(); i++) {
				JSONObject resultObj = (JSONObject) zipResultArray.get(i);
				String groupid = resultObj.optString("groupid");
				String groupName = resultObj.optString("groupName");
				if (groupid != null) {
					GroupChatList gcList = new GroupChatList();
					gcList.setGroupID(groupid);
					gcList.setGroupName(groupName);
					// A missing maxUsers is skipped. A non-numeric one makes Integer.valueOf throw. The outer
					// catch then ends the whole call, so later groups in the array are not saved.
					String maxUsers = resultObj.optString("maxUsers");
					if (!TextUtils.isEmpty(maxUsers)) {
						gcList.setMaxUsers(Integer.valueOf(maxUsers));
					}
					// A missing version becomes 0 through optInt and a missing disabled becomes an
					// empty string through optString. insertGroupList writes both over any stored
					// values.
					int version_ = resultObj.optInt("version");
					String disabled=resultObj.optString("disabled");
					gcList.setVersion(version_);
					gcList.setDisabled(disabled);
					// insertGroupList opens its own transaction per group, so each group's info is
					// committed independently of its members.
					insertGroupList(ctx, gcList);
				}

				// A missing or empty members array leaves the stored member list
				// untouched.
				JSONArray studentsArray = resultObj.optJSONArray("members");
				if (studentsArray != null && studentsArray.length() > 0) {
					// The group's existing members are deleted before the new ones are inserted,
					// so members absent from the array are dropped. No transaction spans the
					// delete and the inserts, so a failure partway leaves only the members
					// inserted before it.
					deleteGroupMember(ctx, groupid);
					for (int j = 0; j < studentsArray.length(); j++) {
						JSONObject memberItem = (JSONObject) studentsArray.get(j);
						String xuexinid = memberItem.optString("xuexinid");
						String name = memberItem.optString("name");
						String avatar = memberItem.optString("avatar");
						String nick = memberItem.optString("nick");
						GroupMember gm = new GroupMember();
						if (StringUtils.isNotNull(nick)) {
							gm.setNick(nick);
						}
						String owner = memberItem.optString("owner");
						// A missing or empty owner is stored as "0". findAdminByOwner,
						// findGroupAdminUid and hasAdminInGroup match only '1', so they do not
						// treat such a member as owner.
						if (TextUtils.isEmpty(owner)) {
							owner = "0";
						}
						if (owner != null) {
							gm.setOwner(owner);
						}

						// admin is passed on as received. On an existing row, insertGroupMember
						// leaves the stored admin column unchanged when this value is empty or the
						// text "null".
						String admin = memberItem.optString("admin");
						gm.setAdmin(admin);
						gm.setXuexinid(xuexinid);
						gm.setGroupID(groupid);

						insertGroupMember(ctx, gm);

						// A profile row is created only when none exists, so a later sync never
						// overwrites a stored name or avatar. The row matters because
						// selectGroupMember and getSearchGroupNumber inner-join XS_UserProfile and
						// would otherwise omit this member. nickpp gets the full pinyin spelling
						// of the name, which getSearchGroupNumber matches against.
						boolean hasUserinfo = DBServiceUser.hasUserProfileByUid(ctx, xuexinid);
						if (!hasUserinfo) {
							UserInfo userinfo = new UserInfo();
							userinfo.setUid(xuexinid);
							userinfo.setName(name);
							userinfo.setNickpp(PinYin.getFullSpell(name));
							userinfo.setAvatar(avatar);
							DBServiceUser.insertUserInfo(ctx, userinfo);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * insert groupInfo
	 */
	public static void insertGroupList(Context ctx, GroupChatList gcList) {
		// Upsert into XS_Group_Info keyed on groupid, inside one transaction. The update path
		// rewrites name, maxUsers, version and disabled but leaves groupType as stored. The insert
		// path writes an empty groupType.
		SQLiteDatabase db = null;
		try {
			db = getInstance(ctx);
			db.beginTransaction();

			boolean isHave = hasXS_GroupList(ctx, gcList.getGroupID());
			if (isHave) {
				String sql = "update XS_Group_Info set groupName = ?,maxUsers = ?, version = ? ,disabled =? where groupid = ?";
				db.execSQL(sql, new Object[] { gcList.getGroupName(), gcList.getMaxUsers(), gcList.getVersion(),gcList.getDisabled(), gcList.getGroupID() });
			} else {
				String sql = "insert into  XS_Group_Info (groupid, groupName, maxUsers, version, groupType,disabled) values(?,?,?,?,?,?)";
				db.execSQL(sql, new Object[] { gcList.getGroupID(), gcList.getGroupName(), gcList.getMaxUsers(), gcList.getVersion(), "" ,gcList.getDisabled()});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The null check covers the case where getInstance threw before any transaction was
			// begun.
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	/**
	 * 判断群信息是否存在
	 */
	public static boolean hasXS_GroupList(Context ctx, String groupID) {
		// Tests XS_Group_Info only. It can disagree with hasXS_Group_List after deleteGroupByGid
		// or deleteXS_Group_List.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select groupid from XS_Group_Info where groupid =?";
			c = db.rawQuery(sql, new String[] { groupID });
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
	 * 删除群成员
	 */
	public static void deleteGroupMember(Context ctx, String groupId) {
		// Removes every member row of the group. deleteGroupMemberByGid runs the same statement.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "delete  from XS_Group_UserList where groupid = ?";
			db.execSQL(sql, new Object[] { groupId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入群成员信息
	 */
	public static void insertGroupMember(Context ctx, GroupMember gm) {
		// Upsert keyed on the pair of xuexinid and groupid, inside one transaction. When the row
		// exists, owner and nick are always overwritten. New rows are inserted with admin exactly
		// as given, including an empty value.
		SQLiteDatabase db = null;
		try {
			db = getInstance(ctx);
			db.beginTransaction();
			boolean isMumber = hasGroupMember(ctx, gm.getXuexinid(), gm.getGroupID());
			if (isMumber) {
				// admin is overwritten only when it holds something other than empty or the text
				// "null". For example, a sync entry with admin "" keeps an admin '1' stored
				// earlier by updateNewAdminStatusByGid.
				if (TextUtils.isEmpty(gm.getAdmin()) || gm.getAdmin().equals("null")) {
					String sql = "update XS_Group_UserList set owner = ?, nick = ? where xuexinid = ? and groupid = ?";
					db.execSQL(sql, new Object[] { gm.getOwner(), gm.getNick(), gm.getXuexinid(), gm.getGroupID() });
				} else {
					String sql = "update XS_Group_UserList set admin = ?, owner = ?, nick = ? where xuexinid = ? and groupid = ?";
					db.execSQL(sql,
							new Object[] { gm.getAdmin(), gm.getOwner(), gm.getNick(), gm.getXuexinid(), gm.getGroupID() });
				}
			} else {
				String sql = "insert into  XS_Group_UserList (groupid, owner, admin, nick, xuexinid) values(?,?,?,?,?)";
				db.execSQL(sql, new Object[] { gm.getGroupID(), gm.getOwner(), gm.getAdmin(), gm.getNick(), gm.getXuexinid() });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 查看群用户是否被收录
	 */
	public static boolean hasGroupMember(Context ctx, String xuexinid_, String GroupID_) {
		// Any row for the pair counts, and duplicate rows are not told apart.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "SELECT * from XS_Group_UserList where xuexinid=? and groupid=?";
			c = db.rawQuery(sql, new String[] { xuexinid_, GroupID_ });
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
	 * 获取群名片
	 */
	public static String getGroupNickByUid(Context ctx, String xuexinid, String groupID) {
		// Returns the group-card nick of the last matching row. It returns null when the member is
		// unknown or the query fails.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select nick from XS_Group_UserList where xuexinid = ? and groupid =? ";
			c = db.rawQuery(sql, new String[] { xuexinid, groupID });
			String nick = null;
			while (c.moveToNext()) {
				nick = c.getString(c.getColumnIndex("nick"));
			}
			return nick;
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
	 * 判断是否是消息免打扰
	 */
	public static boolean groupIsGroupNotice(Context ctx, String groupid) {
		// True only when the group has a membership row whose groupNotice is 0. A group with no
		// row, or with any other value, gives false.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "SELECT groupid from XS_Group_List where groupNotice = 0 and groupid = ? ";
			c = db.rawQuery(sql, new String[] { groupid });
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
	 * 获取群名称
	 */
	public static String getGroupNameByGid(Context ctx, String groupid) {
		// Reads the stored name only, with no fallback to member names. It returns null when there
		// is no row, and if several rows match, the last one wins.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select groupName from XS_Group_Info where groupid = ?";
			c = db.rawQuery(sql, new String[] { groupid });
			String groupName = null;
			while (c.moveToNext()) {
				groupName = c.getString(c.getColumnIndex("groupName"));
			}
			return groupName;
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
	 * 获取群信息
	 */
	public static Map<String, GroupChatList> selectGroupList(Context ctx) {
		// Builds the map of groups the user belongs to, keyed by groupid. Only groups with both an
		// XS_Group_Info and an XS_Group_List row are returned. Unlike most methods here,
		// getInstance runs outside the try, so a failure to open the database reaches the caller.
		Cursor c = null;
		SQLiteDatabase db = getInstance(ctx);
		Map<String, GroupChatList> glist = new HashMap<String, GroupChatList>();
		try {
			// The group query and the per-group member queries run inside one transaction. It is
			// ended in finally whether or not it succeeded, and only then is the cursor closed.
			db.beginTransaction();
			// group by keeps one row per groupid. The descending ID order is lost once rows go
			// into the HashMap.
			String sql = "select a.groupid,a.maxUsers,a.groupName, b.groupNotice,a.disabled from XS_Group_Info a inner join XS_Group_List b on a.groupid=b.groupid group by a.groupid order by a.ID desc";
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				GroupChatList item = new GroupChatList();
				item.setGroupID(c.getString(0));
				item.setMaxUsers(c.getInt(1));
				item.setGroupName(c.getString(2));
				item.setGroupNotice(c.getInt(3));
				item.setDisabled(c.getString(4));
				// selectGroupMember runs once per group. If it fails it returns null, and for a
				// group needing a derived name the size checks below then throw, ending the loop
				// with the groups gathered so far.
				item.setCmList(selectGroupMember(ctx, item.getGroupID()));
				// Every group here is marked as not exited, since the inner join already required
				// a membership row.
				item.setExit(false);
				
				// A name is derived only when the stored name is empty and the id starts with "g".
				// Other groups keep their stored name.
				if (!StringUtils.isNotNull(item.getGroupName())) {
					if (item.getGroupID() != null && item.getGroupID().startsWith("g")) {
						List<GroupMember> cmList = item.getCmList();
						String userName = null;
						// Each of the first four members is labelled by its remark, which is the
						// profile nick, else by its getUsename value, else by its xuexinid, and
						// the labels are joined with "、". For example, a member with remark "Li"
						// followed by one with only the name "Wang" gives "Li、Wang". Members past
						// the fourth are ignored, and an empty member list leaves the name null.
						if (cmList.size() == 1) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();
							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}
						} else if (cmList.size() == 2) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();
							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}
							
							String groupNick_two = cmList.get(1).getUsename();
							String remarks_two = cmList.get(1).getRemark();
							String username_two = cmList.get(1).getUsename();
							
							if (StringUtils.isNotNull(remarks_two)) {
								userName = userName + "、" + remarks_two;
							} else if (StringUtils.isNotNull(groupNick_two)) {
								userName = userName + "、" + groupNick_two;
							} else if (StringUtils.isNotNull(username_two)) {
								userName = userName + "、" + username_two;
							} else {
								userName = userName + "、" + cmList.get(1).getXuexinid();
							}
							
						} else if (cmList.size() == 3) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();
							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}

							String groupNickTwo = cmList.get(1).getUsename();
							String remarksTwo = cmList.get(1).getRemark();
							String username_two = cmList.get(1).getUsename();
							if (StringUtils.isNotNull(remarksTwo)) {
								userName = userName + "、" + remarksTwo;
							} else if (StringUtils.isNotNull(groupNickTwo)) {
								userName = userName + "、" + groupNickTwo;
							} else if (StringUtils.isNotNull(username_two)) {
								userName = userName + "、" + username_two;
							} else {
								userName = userName + "、" + cmList.get(1).getXuexinid();
							}

							String groupNickThree = cmList.get(2).getUsename();
							String remarksThree = cmList.get(2).getRemark();
							String usernameThree = cmList.get(2).getUsename();
							if (StringUtils.isNotNull(remarksThree)) {
								userName = userName + "、" + remarksThree;
							} else if (StringUtils.isNotNull(groupNickThree)) {
								userName = userName + "、" + groupNickThree;
							} else if (StringUtils.isNotNull(usernameThree)) {
								userName = userName + "、" + usernameThree;
							} else {
								userName = userName + "、" + cmList.get(2).getXuexinid();
							}
						} else if (cmList.size() >= 4) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();

							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}

							String groupNickTwo = cmList.get(1).getUsename();
							String remarksTwo = cmList.get(1).getRemark();
							String usernameTwo = cmList.get(1).getUsename();

							if (StringUtils.isNotNull(remarksTwo)) {
								userName = userName + "、" + remarksTwo;
							} else if (StringUtils.isNotNull(groupNickTwo)) {
								userName = userName + "、" + groupNickTwo;
							} else if (StringUtils.isNotNull(usernameTwo)) {
								userName = userName + "、" + usernameTwo;
							} else {
								userName = userName + "、" + cmList.get(1).getXuexinid();
							}

							String groupNickThree = cmList.get(2).getUsename();
							String remarksThree = cmList.get(2).getRemark();
							String usernameThree = cmList.get(2).getUsename();

							if (StringUtils.isNotNull(remarksThree)) {
								userName = userName + "、" + remarksThree;
							} else if (StringUtils.isNotNull(groupNickThree)) {
								userName = userName + "、" + groupNickThree;
							} else if (StringUtils.isNotNull(usernameThree)) {
								userName = userName + "、" + usernameThree;
							} else {
								userName = userName + "、" + cmList.get(2).getXuexinid();
							}

							String groupNickFour = cmList.get(3).getUsename();
							String remarksFour = cmList.get(3).getRemark();
							String usernameFour = cmList.get(3).getUsename();

							if (StringUtils.isNotNull(remarksFour)) {
								userName = userName + "、" + remarksFour;
							} else if (StringUtils.isNotNull(groupNickFour)) {
								userName = userName + "、" + groupNickFour;
							} else if (StringUtils.isNotNull(usernameFour)) {
								userName = userName + "、" + usernameFour;
							} else {
								userName = userName + "、" + cmList.get(3).getXuexinid();
							}
						}
						item.setGroupName(userName);
					}
				}

				// put would replace an equal key, but the group by leaves one row per groupid, so
				// no entry is overwritten.
				glist.put(item.getGroupID(), item);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return glist;
	}

	/**
	 * 获取群信息
	 */
	public static GroupChatList selectGroupItem(Context ctx, String groupID) {
		// Single-group form of selectGroupList, run without a transaction. It returns null when
		// the group lacks either an info row or a membership row. Otherwise it fills the same
		// fields and derives the same name for an unnamed "g" group.
		Cursor c = null;
		GroupChatList item = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select a.groupid,a.maxUsers,a.groupName, b.groupNotice,a.disabled from XS_Group_Info a inner join XS_Group_List b on a.groupid=b.groupid where a.groupid=? ";
			c = db.rawQuery(sql, new String[] { groupID });
			if (c.moveToFirst()) {
				item = new GroupChatList();
				item.setGroupID(c.getString(0));
				item.setMaxUsers(c.getInt(1));
				item.setGroupName(c.getString(2));
				item.setGroupNotice(c.getInt(3));
				item.setDisabled(c.getString(4));
				item.setCmList(selectGroupMember(ctx, item.getGroupID()));
				item.setExit(false);

				// Same derivation as in selectGroupList: up to four members, each labelled by
				// remark, then getUsename, then xuexinid.
				if (!StringUtils.isNotNull(item.getGroupName())) {
					if (item.getGroupID() != null && item.getGroupID().startsWith("g")) {
						List<GroupMember> cmList = item.getCmList();
						String userName = null;
						if (cmList.size() == 1) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();
							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}
						} else if (cmList.size() == 2) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();
							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}

							String groupNick_two = cmList.get(1).getUsename();
							String remarks_two = cmList.get(1).getRemark();
							String username_two = cmList.get(1).getUsename();

							if (StringUtils.isNotNull(remarks_two)) {
								userName = userName + "、" + remarks_two;
							} else if (StringUtils.isNotNull(groupNick_two)) {
								userName = userName + "、" + groupNick_two;
							} else if (StringUtils.isNotNull(username_two)) {
								userName = userName + "、" + username_two;
							} else {
								userName = userName + "、" + cmList.get(1).getXuexinid();
							}

						} else if (cmList.size() == 3) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();
							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}

							String groupNickTwo = cmList.get(1).getUsename();
							String remarksTwo = cmList.get(1).getRemark();
							String username_two = cmList.get(1).getUsename();
							if (StringUtils.isNotNull(remarksTwo)) {
								userName = userName + "、" + remarksTwo;
							} else if (StringUtils.isNotNull(groupNickTwo)) {
								userName = userName + "、" + groupNickTwo;
							} else if (StringUtils.isNotNull(username_two)) {
								userName = userName + "、" + username_two;
							} else {
								userName = userName + "、" + cmList.get(1).getXuexinid();
							}

							String groupNickThree = cmList.get(2).getUsename();
							String remarksThree = cmList.get(2).getRemark();
							String usernameThree = cmList.get(2).getUsename();
							if (StringUtils.isNotNull(remarksThree)) {
								userName = userName + "、" + remarksThree;
							} else if (StringUtils.isNotNull(groupNickThree)) {
								userName = userName + "、" + groupNickThree;
							} else if (StringUtils.isNotNull(usernameThree)) {
								userName = userName + "、" + usernameThree;
							} else {
								userName = userName + "、" + cmList.get(2).getXuexinid();
							}
						} else if (cmList.size() >= 4) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();

							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}

							String groupNickTwo = cmList.get(1).getUsename();
							String remarksTwo = cmList.get(1).getRemark();
							String usernameTwo = cmList.get(1).getUsename();

							if (StringUtils.isNotNull(remarksTwo)) {
								userName = userName + "、" + remarksTwo;
							} else if (StringUtils.isNotNull(groupNickTwo)) {
								userName = userName + "、" + groupNickTwo;
							} else if (StringUtils.isNotNull(usernameTwo)) {
								userName = userName + "、" + usernameTwo;
							} else {
								userName = userName + "、" + cmList.get(1).getXuexinid();
							}

							String groupNickThree = cmList.get(2).getUsename();
							String remarksThree = cmList.get(2).getRemark();
							String usernameThree = cmList.get(2).getUsename();

							if (StringUtils.isNotNull(remarksThree)) {
								userName = userName + "、" + remarksThree;
							} else if (StringUtils.isNotNull(groupNickThree)) {
								userName = userName + "、" + groupNickThree;
							} else if (StringUtils.isNotNull(usernameThree)) {
								userName = userName + "、" + usernameThree;
							} else {
								userName = userName + "、" + cmList.get(2).getXuexinid();
							}

							String groupNickFour = cmList.get(3).getUsename();
							String remarksFour = cmList.get(3).getRemark();
							String usernameFour = cmList.get(3).getUsename();

							if (StringUtils.isNotNull(remarksFour)) {
								userName = userName + "、" + remarksFour;
							} else if (StringUtils.isNotNull(groupNickFour)) {
								userName = userName + "、" + groupNickFour;
							} else if (StringUtils.isNotNull(usernameFour)) {
								userName = userName + "、" + usernameFour;
							} else {
								userName = userName + "、" + cmList.get(3).getXuexinid();
							}
						}
						item.setGroupName(userName);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return item;
	}

	/**
	 * 获取群信息搜索列表
	 */
	public static List<GroupChatList> getSearchGroupList(Context ctx, String fliter) {
		// Searches groups whose id starts with 'g' by matching the filter as a substring of the
		// group id, the group name, or a member's uid, name or profile nick. A null filter throws
		// inside the try, so the method returns null, as it does on any query failure.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			// The filter is upper-cased in the default locale. SQLite LIKE ignores case only for
			// ASCII letters, so other letters must match case exactly.
			String key = fliter.toUpperCase(Locale.getDefault());
			String like = "%" + key + "%";
			String sql = "select a.groupid,a.groupName,b.name,b.nick,b.avatar,c.xuexinid,c.groupid from XS_Group_Info a"
					+ " inner join XS_UserProfile b on c.xuexinid=b.uid left JOIN XS_Group_UserList c on a.groupid = c.groupid where a.groupid like 'g%' and (a.groupid like ? "
					+ "or a.groupName like ? " + "or b.nick like ? "
					+ "or b.uid like ? " + "or c.xuexinid like ? " + "or b.name like ?)"
					+ "  group by a.groupid";

			// The same pattern is bound to all six placeholders. For the filter "ab" it is "%AB%".
			c = db.rawQuery(sql, new String[] { like, like, like, like, like, like });
			List<GroupChatList> gList = new ArrayList<GroupChatList>();
			while (c.moveToNext()) {
				GroupChatList contact = new GroupChatList();
				contact.setGroupID(c.getString(c.getColumnIndex("groupid")));
				// Only groups still in the membership list get a name and a member list. Other
				// matches are still added to the result with just their id set.
				if (hasXS_Group_List(ctx, contact.getGroupID())) {
					contact.setGroupName(c.getString(c.getColumnIndex("groupName")));
					contact.setCmList(selectGroupMember(ctx, contact.getGroupID()));
					// The SQL already limits ids to 'g%', so no prefix check is repeated before
					// the same four-member name derivation.
					if (!StringUtils.isNotNull(contact.getGroupName())) {
						List<GroupMember> cmList = contact.getCmList();
						String userName = null;
						if (cmList.size() == 1) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();
							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}
						} else if (cmList.size() == 2) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();
							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}

							String groupNick_two = cmList.get(1).getUsename();
							String remarks_two = cmList.get(1).getRemark();
							String username_two = cmList.get(1).getUsename();

							if (StringUtils.isNotNull(remarks_two)) {
								userName = userName + "、" + remarks_two;
							} else if (StringUtils.isNotNull(groupNick_two)) {
								userName = userName + "、" + groupNick_two;
							} else if (StringUtils.isNotNull(username_two)) {
								userName = userName + "、" + username_two;
							} else {
								userName = userName + "、" + cmList.get(1).getXuexinid();
							}

						} else if (cmList.size() == 3) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();
							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}

							String groupNickTwo = cmList.get(1).getUsename();
							String remarksTwo = cmList.get(1).getRemark();
							String username_two = cmList.get(1).getUsename();
							if (StringUtils.isNotNull(remarksTwo)) {
								userName = userName + "、" + remarksTwo;
							} else if (StringUtils.isNotNull(groupNickTwo)) {
								userName = userName + "、" + groupNickTwo;
							} else if (StringUtils.isNotNull(username_two)) {
								userName = userName + "、" + username_two;
							} else {
								userName = userName + "、" + cmList.get(1).getXuexinid();
							}

							String groupNickThree = cmList.get(2).getUsename();
							String remarksThree = cmList.get(2).getRemark();
							String usernameThree = cmList.get(2).getUsename();
							if (StringUtils.isNotNull(remarksThree)) {
								userName = userName + "、" + remarksThree;
							} else if (StringUtils.isNotNull(groupNickThree)) {
								userName = userName + "、" + groupNickThree;
							} else if (StringUtils.isNotNull(usernameThree)) {
								userName = userName + "、" + usernameThree;
							} else {
								userName = userName + "、" + cmList.get(2).getXuexinid();
							}
						} else if (cmList.size() >= 4) {
							String groupNick = cmList.get(0).getUsename();
							String remarks = cmList.get(0).getRemark();
							String username = cmList.get(0).getUsename();

							if (StringUtils.isNotNull(remarks)) {
								userName = remarks;
							} else if (StringUtils.isNotNull(groupNick)) {
								userName = groupNick;
							} else if (StringUtils.isNotNull(username)) {
								userName = username;
							} else {
								userName = cmList.get(0).getXuexinid();
							}

							String groupNickTwo = cmList.get(1).getUsename();
							String remarksTwo = cmList.get(1).getRemark();
							String usernameTwo = cmList.get(1).getUsename();

							if (StringUtils.isNotNull(remarksTwo)) {
								userName = userName + "、" + remarksTwo;
							} else if (StringUtils.isNotNull(groupNickTwo)) {
								userName = userName + "、" + groupNickTwo;
							} else if (StringUtils.isNotNull(usernameTwo)) {
								userName = userName + "、" + usernameTwo;
							} else {
								userName = userName + "、" + cmList.get(1).getXuexinid();
							}

							String groupNickThree = cmList.get(2).getUsename();
							String remarksThree = cmList.get(2).getRemark();
							String usernameThree = cmList.get(2).getUsename();

							if (StringUtils.isNotNull(remarksThree)) {
								userName = userName + "、" + remarksThree;
							} else if (StringUtils.isNotNull(groupNickThree)) {
								userName = userName + "、" + groupNickThree;
							} else if (StringUtils.isNotNull(usernameThree)) {
								userName = userName + "、" + usernameThree;
							} else {
								userName = userName + "、" + cmList.get(2).getXuexinid();
							}

							String groupNickFour = cmList.get(3).getUsename();
							String remarksFour = cmList.get(3).getRemark();
							String usernameFour = cmList.get(3).getUsename();

							if (StringUtils.isNotNull(remarksFour)) {
								userName = userName + "、" + remarksFour;
							} else if (StringUtils.isNotNull(groupNickFour)) {
								userName = userName + "、" + groupNickFour;
							} else if (StringUtils.isNotNull(usernameFour)) {
								userName = userName + "、" + usernameFour;
							} else {
								userName = userName + "、" + cmList.get(3).getXuexinid();
							}
						}
						contact.setGroupName(userName);
					}
				}

				gList.add(contact);
			}
			return gList;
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
	 * 获取群内好友列表
	 */
	public static List<GroupMember> selectGroupMember(Context ctx, String groupID) {
		// Lists a group's members with owner '1' rows first, then by insertion ID. The inner join
		// with XS_UserProfile drops members that have no profile row. The profile name becomes
		// usename and the profile nick becomes remark, while nick is the group-card nick from
		// XS_Group_UserList. It returns an empty list for an unknown group and null on failure.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select a.xuexinid,a.nick,a.owner,b.name,b.nick,b.avatar"
					+ " from XS_Group_UserList a inner join XS_UserProfile b on a.xuexinid=b.uid "
					+ " where a.groupid = ? group by a.xuexinid order by a.owner DESC,a.ID";

			c = db.rawQuery(sql, new String[] { groupID });
			List<GroupMember> list = new ArrayList<GroupMember>();
			while (c.moveToNext()) {
				GroupMember info = new GroupMember();
				info.setXuexinid(c.getString(0));
				info.setNick(c.getString(1));
				info.setOwner(c.getString(2));
				info.setUsename(c.getString(3));
				info.setRemark(c.getString(4));
				info.setAvatar(c.getString(5));

				list.add(info);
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
	 * Same ordering as selectGroupMember, but reads only XS_Group_UserList, so the list is built
	 * from member rows alone. It returns null on failure.
	 */
	public static List<GroupMember> selectGroupMemberbyGroupID(Context ctx, String groupID) {
		Cursor c = null;
		List<GroupMember> gm = new ArrayList<GroupMember>();
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select xuexinid,nick,owner from XS_Group_UserList " + " where groupid = ? group by xuexinid order by owner DESC,ID";
			c = db.rawQuery(sql, new String[] { groupID });
			while (c.moveToNext()) {
				GroupMember info = new GroupMember();
				info.setXuexinid(c.getString(0));
				info.setNick(c.getString(1));
				info.setOwner(c.getString(2));
				// Name, remark and avatar come from WelbelorCache rather than a join, so members
				// without a profile row are still listed.
				UserInfo userInfo = WelbelorCache.getCacheUserInfo(ctx, info.getXuexinid(), 0);
				info.setUsename(userInfo.getName());
				info.setRemark(userInfo.getNick());
				info.setAvatar(userInfo.getAvatar());
				gm.add(info);
			}
			return gm;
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
	 * Like selectGroupMemberbyGroupID, but skips the row whose xuexinid equals the current user's
	 * uid from WelbelorUtils.
	 */
	public static List<GroupMember> selectGroupMemberbyGroupNotIncludeMe(Context ctx, String groupID) {
		Cursor c = null;
		List<GroupMember> gm = new ArrayList<GroupMember>();
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select xuexinid,nick,owner from XS_Group_UserList " + " where groupid = ?  group by xuexinid order by owner DESC,ID";
			c = db.rawQuery(sql, new String[] { groupID });
			String uid = WelbelorUtils.getUid(ctx);
			while (c.moveToNext()) {
				GroupMember info = new GroupMember();
				// A GroupMember is created for every row, but the one for the current user is left
				// empty and not added.
				if (!c.getString(0).equals(uid)) {
					info.setXuexinid(c.getString(0));
					info.setNick(c.getString(1));
					info.setOwner(c.getString(2));
					UserInfo userInfo = WelbelorCache.getCacheUserInfo(ctx, info.getXuexinid(), 0);
					info.setUsename(userInfo.getName());
					info.setRemark(userInfo.getNick());
					info.setAvatar(userInfo.getAvatar());
					gm.add(info);
				}

			}
			return gm;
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
	 * 获取群是否接收消息
	 */
	public static int getGroupNotice(Context ctx, String groupID) {
		Cursor c = null;
		// Returns -1 when there is no membership row or the query fails, so a missing group can be
		// told apart from a stored 0.
		int groupNotice = -1;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select groupNotice from XS_Group_List where groupid =? group by groupid";
			c = db.rawQuery(sql, new String[] { groupID });
			if (c.moveToNext()) {
				groupNotice = c.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return groupNotice;
	}

	/**
	 * 根据群ID获取群名字
	 */
	public static String findGroupNameByGid(Context ctx, String gid) {
		// Runs the same query as getGroupNameByGid. It returns the last matching row's groupName,
		// or null.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select groupName from XS_Group_Info where groupid =?";
			c = db.rawQuery(sql, new String[] { gid });
			String groupName = null;
			while (c.moveToNext()) {
				groupName = c.getString(c.getColumnIndex("groupName"));

			}
			return groupName;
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
	 * 更新消息免打扰
	 */
	public static void UpdateGroupNotice(Context ctx, String groupID, int groupNotice) {
		// Changes an existing membership row only. For a group with no row nothing is written,
		// whereas saveXS_Group_List would insert one.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "update XS_Group_List set groupNotice=? where groupid=?";
			db.execSQL(sql, new Object[] { groupNotice, groupID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据gid 获取群信息
	 */
	public static GroupChatList findGroupCardByGID(Context ctx, String groupid) {
		// Passes the cursor over the whole XS_Group_Info row to GroupChatList's cursor
		// constructor. It returns null when the group has no info row, and unlike selectGroupItem
		// it needs no membership row.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select * from XS_Group_Info where groupid=? ";
			c = db.rawQuery(sql, new String[] { groupid });
			GroupChatList list = null;
			if (c.moveToFirst()) {
				list = new GroupChatList(c);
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
	 * 查询群主
	 */
	public static GroupMember findAdminByOwner(Context ctx, String GroupID) {
		// Builds a GroupMember from the first member row with owner '1' through GroupMember's
		// cursor constructor. It returns null when the group has no such row.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select * from XS_Group_UserList where owner = '1' and groupid =?";
			c = db.rawQuery(sql, new String[] { GroupID });
			GroupMember member = null;
			if (c.moveToNext()) {
				member = new GroupMember(c);
			}
			return member;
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
	 * Returns only the owner's xuexinid. Grouping by groupid collapses several owner rows into
	 * one.
	 */
	public static String findGroupAdminUid(Context ctx, String groupID) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select xuexinid from XS_Group_UserList where owner = '1' and groupid =? group by groupid";
			c = db.rawQuery(sql, new String[] { groupID });
			String admin = null;
			if (c.moveToFirst()) {
				admin = c.getString(0);
			}
			return admin;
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
	 * 搜索群成员
	 */
	public static List<GroupMember> getSearchGroupNumber(Context ctx, String fliter, String groupID) {
		// Finds one group's members whose profile name, profile nick, pinyin columns namepp or
		// nickpp, or group-card nick contains the filter. The filter is upper-cased before
		// matching. Because of the inner join, members without a profile row are never found.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String key = fliter.toUpperCase(Locale.getDefault());
			String like = "%" + key + "%";
			String sql = "select a.xuexinid,a.nick,a.owner,b.name,b.nick,b.avatar"
					+ " from XS_Group_UserList a inner join XS_UserProfile b on a.xuexinid=b.uid "
					+ " where (b.namepp like ? or a.nick like ? or b.nick like ? or b.nickpp like ? or b.name like ?) and a.groupid=?";

			// String.valueOf turns a null groupID into the text "null", so the query runs and
			// matches no group rather than failing.
			c = db.rawQuery(sql, new String[] { like, like, like, like, like, String.valueOf(groupID) });
			List<GroupMember> list = new ArrayList<GroupMember>();
			while (c.moveToNext()) {
				GroupMember info = new GroupMember();
				info.setXuexinid(c.getString(0));
				info.setNick(c.getString(1));
				info.setOwner(c.getString(2));
				info.setUsename(c.getString(3));
				info.setRemark(c.getString(4));
				info.setAvatar(c.getString(5));

				list.add(info);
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
	 * 取消群主身份
	 */
	public static void updateAdminByGid(Context ctx, String xuexinid, String groupID) {
		// Clears the owner flag by writing '0'; the admin column is not touched. Together with
		// updateNewAdminByGid it moves ownership, but the two statements commit separately, so
		// between the calls the group can have no owner or two.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "update XS_Group_UserList set owner = '0' where xuexinid=? and groupid=? ";
			db.execSQL(sql, new Object[] { xuexinid, groupID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新新的群主
	 */
	public static void updateNewAdminByGid(Context ctx, String xuexinid, String groupID) {
		// Sets owner '1' for the member. Any previous owner keeps its flag until updateAdminByGid
		// clears it, and while both are set findGroupAdminUid returns one of them.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "update XS_Group_UserList set owner = '1' where xuexinid = ? and groupid=? ";
			db.execSQL(sql, new Object[] { xuexinid, groupID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除群成员
	 */
	public static void deleteGroupMemberByUid(Context ctx, String uid, String groupID) {
		// Removes one member. A later saveGroupArray whose array lists that member adds the row
		// back.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String delsql = "delete from XS_Group_UserList where xuexinid = ? and groupid =? ";
			db.execSQL(delsql, new Object[] { uid, groupID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除群信息
	 */
	public static void deleteGroupByGid(Context ctx, String groupID) {
		// Deletes only the XS_Group_Info row. The membership and member rows stay, so
		// selectGroupList and selectGroupItem stop returning the group through their inner join,
		// while isExit, which reads XS_Group_List, can still report it as joined.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String delsql = "delete from XS_Group_Info where groupid = ?";
			db.execSQL(delsql, new Object[] { groupID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除群内所有成员
	 */
	public static void deleteGroupMemberByGid(Context ctx, String groupID) {
		// Same statement as deleteGroupMember.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String delsql = "delete from XS_Group_UserList where groupid = ?";
			db.execSQL(delsql, new Object[] { groupID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新群名称
	 */
	public static void UpdateGroupName(Context ctx, String groupID, String groupName) {
		// Updates an existing info row only. Nothing is inserted for an unknown group, and the
		// next saveGroupArray for the group overwrites the name.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "update XS_Group_Info set groupName=? where groupid=?";
			db.execSQL(sql, new Object[] { groupName, groupID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新群名片
	 */
	public static void UpdateMemberNick(Context ctx, String nick, String uid, String groupID) {
		// Changes the group-card nick that getGroupNickByUid reads. It is separate from the
		// profile nick that the select methods use as remark.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "update XS_Group_UserList set nick=? where xuexinid = ? and groupid=?";
			db.execSQL(sql, new Object[] { nick, uid, groupID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断某个群是否退出
	 */
	public static boolean isExit(Context ctx, String groupID) {
		// True when the group has no XS_Group_List row, or when its id maps to an SNS or class
		// relation that is missing. The test uses contains rather than a prefix, and "s" is tested
		// before "cp". For "s42" it asks hasSNSGroupRelation("42"), for "cp7"
		// hasClassRelation("7"), and an id such as "g123" matches neither and gives false once the
		// list row exists. A null id also gives false.
		if (groupID != null) {
			if (!hasXS_Group_List(ctx, groupID)) {
				return true;
			}
			boolean hasRel = false;
			if (groupID.contains("s")) {
				// substring(1) drops the first character whatever it is, so the relation key is
				// the rest of the id.
				hasRel = DBServiceSns.hasSNSGroupRelation(ctx, groupID.substring(1, groupID.length()));
				if (!hasRel) {
					return true;
				}
			} else if (groupID.contains("cp")) {
				// substring(2) drops the first two characters, so for "cp7" the key is "7".
				hasRel = DBServiceClass.hasClassRelation(ctx, groupID.substring(2, groupID.length()));
				if (!hasRel) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 修改圈子的角色
	 */
	public static void UpdateSNSGroupRole(Context ctx, int snsId, int groupRole) {
		// Writes the role column of XS_SNS_List, a table outside the three group tables, keyed by
		// the numeric snsID.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "update XS_SNS_List set role=? where snsID=?";
			db.execSQL(sql, new Object[] { groupRole, snsId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新新管理员身份
	 */
	public static void updateNewAdminStatusByGid(Context ctx, String xuexinid, String groupID) {
		// Sets admin '1'. insertGroupMember keeps this value through later syncs whose admin is
		// empty or "null".
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "update XS_Group_UserList set admin = '1' where xuexinid = ? and groupid=? ";
			db.execSQL(sql, new Object[] { xuexinid, groupID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps each member row to ClassesMemberTeacherList, with the group-card nick stored as name
	 * and no profile lookup, so members without a profile are included. Unlike the other readers,
	 * it rethrows on failure.
	 */
	public static List<ClassesMemberTeacherList> selectGroupNumberList(Context ctx, String groupID) throws Exception {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "SELECT groupid,owner,nick,xuexinid,admin from XS_Group_UserList where groupid=?  group by xuexinid";
			c = db.rawQuery(sql, new String[] { groupID });
			List<ClassesMemberTeacherList> numberlist = new ArrayList<ClassesMemberTeacherList>();
			while (c.moveToNext()) {
				ClassesMemberTeacherList numberItem = new ClassesMemberTeacherList();
				numberItem.setGroupID(c.getString(0));
				numberItem.setOwner(c.getString(1));
				numberItem.setName(c.getString(2));
				numberItem.setXuexinid(c.getString(3));
				numberItem.setAdmin(c.getString(4));
				numberlist.add(numberItem);
			}
			return numberlist;
		} catch (Exception e) {
			e.printStackTrace();
			// The original exception is only printed. The caller receives a new Exception with no
			// message or cause, thrown after the finally block has closed the cursor.
			throw new Exception();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * 撤销管理员
	 */
	public static void updateAdminStatusByGid(Context ctx, String xuexinid, String groupID) {
		// Writes admin '0' for the member. Any failure is swallowed without being printed.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "update XS_Group_UserList set admin = '0' where xuexinid=? and groupid=? ";
			db.execSQL(sql, new Object[] { xuexinid, groupID });
		} catch (Exception e) {
		}
	}

	/**
	 * 判断用户是否是该群的群主
	 */
	public static boolean hasAdminInGroup(Context ctx, String xuexinid, String groupID) {
		// Tests the owner column, not admin, even though it reads the same table as hasAdmin.
		// Errors give false without being printed.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select 1 from XS_Group_UserList where owner = '1' and xuexinid =? and groupid =? ";
			c = db.rawQuery(sql, new String[] { xuexinid, groupID });
			if (c.moveToFirst()) {
				return true;
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return false;
	}

	/**
	 * 判断群成员是否是管理员
	 */
	public static boolean hasAdmin(Context ctx, String xuexinid, String groupID) {
		// Tests the admin column, which updateNewAdminStatusByGid or a sync sets. An owner whose
		// admin column is not '1' gives false here.
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select 1 from XS_Group_UserList where admin = '1' and xuexinid =? and groupid =? ";
			c = db.rawQuery(sql, new String[] { xuexinid, groupID });
			if (c.moveToFirst()) {
				return true;
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return false;
	}
	
	
	/**
	 * 获取群的 disabled 状态
	 */
	public static String getAga(Context ctx, String groupid) {
		// The initial empty string is returned when no info row exists or the query fails. A
		// stored NULL comes back as null.
		Cursor c = null;
		String disable = "";
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "SELECT disabled from XS_Group_Info where groupid=?";
			c = db.rawQuery(sql, new String[] { groupid });
			if (c.moveToFirst()) {
				disable = c.getString(c.getColumnIndex("disabled"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return disable;
	}
	
	/**
	 * 更新群的 disabled 状态
	 */
	public static void UpdateGroupAgaStatue(Context ctx, String groupID, String isAga) {
		// Updates disabled for an existing info row only. The next saveGroupArray for the group
		// overwrites it with the value from the server.
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "update XS_Group_Info set disabled=? where groupid=?";
			db.execSQL(sql, new Object[] { isAga, groupID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
