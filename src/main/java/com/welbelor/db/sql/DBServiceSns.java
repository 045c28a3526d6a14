/*
 * Static helpers keep topic-group data in the local SQLite database returned by getInstance.
 * XS_SNS_List holds one role per snsID, and XS_SNS_Info holds each group's details; XS_Recommend,
 * XS_Classes_Relation and XS_Group_List get smaller helpers. Server JSON arrays come in through
 * saveSNSGroupRelationArray and saveMyTopicGroupArray. The second builds a Classes per element and
 * passes it to saveMyTopicGroup, which updates or inserts depending on hasTopicGroupBysnsID. Every
 * method catches its own exceptions, so readers fall back to sentinels: -1 for roles and versions,
 * null for strings and objects, 0 for member count, and an empty list.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.model.snsclass.Classes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and hold no state of their own; the only thing they share is the database
 * handle from the inherited getInstance.
 */
public class DBServiceSns extends BaseDBService{

	/**
	 * Clears every row of XS_SNS_List, so every stored role is dropped, while the XS_SNS_Info
	 * detail rows stay.
	 */
	public static void deleteSNSGroupRelation(Context context){

		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from XS_SNS_List";
			db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Gives the same result as getSNSGroupRoles, reading the column by name instead of by index:
	 * the stored role, or -1 when no row exists or the query fails.
	 */
	public static int findTopicGroupRole(Context context , String snsID) {
		Cursor cursor = null;
		int role = -1 ;
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "select role from XS_SNS_List where snsID = ?";
			cursor = db.rawQuery(sql, new String[] {snsID});
			// If several rows share the snsID, only the first row returned is read.
			if(cursor.moveToFirst()){
				role = cursor.getInt(cursor.getColumnIndex("role"));
			}
			return  role ;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached only after an exception, since the try block returns before this; the finally
		// block has already closed the cursor.
		return -1 ;
	}
	

	/**
	 * 保存话题组关系到数据库
	 * @param context
	 * @param snsID
	 * @param role
	 */
	public static void saveSNSGroupRelation(Context context,String snsID,int role){

		// Upserts one role row: the existence check and the write run in one transaction, and
		// endTransaction in the finally block commits only if setTransactionSuccessful was
		// reached; otherwise it rolls back.
		SQLiteDatabase db =  null;
		try{
			db =  getInstance(context);
			db.beginTransaction();
			if(hasSNSGroupRelation(context, snsID)){
				db.execSQL("update XS_SNS_List set role=? where snsID=?",new Object[]{role, snsID});
			}else{
				String insertRelatiionSql="insert into  XS_SNS_List (snsID, role) values (?, ?)";
				db.execSQL(insertRelatiionSql,new Object[]{snsID, role});
			}

			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// db stays null only when getInstance itself threw, and then no transaction was begun.
			if(db!=null){
				db.endTransaction();
			}
		}
	}



	/**
	 * Only updates; if XS_Classes_Relation has no row for classID, nothing is written and no error
	 * is raised.
	 */
	public static void UpdateClassesRole(Context ctx,String classID,String role){
		try{
			SQLiteDatabase db=getInstance(ctx);
			String set_sql="update XS_Classes_Relation set role=?  where classID=?";
			db.execSQL(set_sql,new Object[]{role,classID});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Column 0 is version, the only selected column; -1 comes back when XS_SNS_Info has no row for
	 * snsID or the query fails.
	 */
	public static int getGroupVersion(Context ctx,String snsID){
		Cursor cur = null;
		int version = -1;
		try{
			SQLiteDatabase db=getInstance(ctx);
			String sql="SELECT version from XS_SNS_Info where snsID=?";
			cur	 = db.rawQuery(sql, new String[] { snsID });
			if (cur.moveToFirst()) {
				version = cur.getInt(0);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cur!=null) {
				cur.close();
			}
		}
		return version;
	}


	/**
	 * Inserts one relation row per JSON element, with no existence check, so rows already stored
	 * for the same snsID are not replaced. Being synchronized on the class, it never runs at the
	 * same time as saveMyTopicGroupArray.
	 */
	public static synchronized void saveSNSGroupRelationArray(Context ctx,JSONArray zipResultArray){
		SQLiteDatabase db=null;
		try {
			db=getInstance(ctx);
			if(db==null){
				return;
			}else{
				// One transaction covers the whole array, so a failure on any element, such as an
				// element that is not a JSONObject, rolls back every insert from this call.
				db.beginTransaction();
				String relationSql="insert into XS_SNS_List (snsID, role) values (?, ?)";
				for (int i = 0; i < zipResultArray.length(); i++) {//循环服务器返回的信息，来保存话题组关系
					JSONObject result= (JSONObject) zipResultArray.get(i);
					// optString gives an empty string for a missing key, so a missing snsID or
					// role is stored as an empty string rather than skipped.
					String snsID = result.optString("snsID");
					String role = result.optString("role");
					db.execSQL(relationSql,new Object[]{snsID, role});
				}
				 db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db!=null) {
				// endTransaction sits in its own try so that a failure while ending the
				// transaction is printed instead of thrown out of the finally block.
				try {
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Each element is saved through saveMyTopicGroup in its own transaction, so elements saved
	 * before a failure stay committed.
	 */
	public static synchronized void saveMyTopicGroupArray(Context context, JSONArray zipResultArray) {
		try {
			for (int i = 0; i < zipResultArray.length(); i++) {
				JSONObject result = (JSONObject) zipResultArray.get(i);
				// optInt gives 0 for a missing key, so an element without snsID is saved under
				// snsID 0 with groupID "s0".
				int snsID = result.optInt("snsID");
				String unitID = result.optString("unitID").toString();
				String unitName = result.optString("unitName").toString();
				String owner = result.optString("owner").toString();
				String className = result.optString("snsName").toString();
				int type = result.optInt("type");
				int subject = result.optInt("subject");
				String avatar =  result.optString("avatar").toString();
				String introduction = result.optString("introduction").toString();
				String ownerAvatar =  result.optString("ownerAvatar").toString();
				String ownerID =  result.optString("ownerID").toString();
				String memberCount =  result.optString("memberCount").toString();
				String maxUsers =  result.optString("maxUsers").toString();
				String modifyDate =  result.optString("modifyDate").toString();
				String createDate =  result.optString("createDate").toString();

				// The boolean flag is stored as 1 for true and 0 for false or missing.
				int identification = 0 ;
				if(result.optBoolean("identification")){
					identification = 1;
				}

				int version = result.optInt("version");
				// The mapping is inverted: recommend true is stored as 0, while false or a missing
				// key is stored as 2.
				int recommend= 2;
				if(result.optBoolean("recommend")){
					recommend = 0;
				}

				Classes myclass = new Classes();
				myclass.setClassID(snsID);
				myclass.setClassName(className);
				myclass.setAvatar(avatar);
				myclass.setType(type);
				myclass.setIntroduction(introduction);
				myclass.setCreateDate(createDate);
				myclass.setModifyDate(modifyDate);
				myclass.setSubject(subject);
				// The group ID is the snsID with an "s" prefix, e.g. 42 gives "s42";
				// getSNSGroupRolesByUID strips that first character again with substr.
				myclass.setGroupID("s"+String.valueOf(snsID));
				myclass.setOwnerID(ownerID);
				myclass.setOwner(owner);
				myclass.setOwnerAvatar(ownerAvatar);
				myclass.setUnitID(unitID);
				myclass.setUnitName(unitName);
				myclass.setVersion(version);
				myclass.setIdentification(identification);
				myclass.setRecommend(recommend);

				// Both strings must be numeric when present. optString returns "" for a missing
				// key, which is skipped. A parse failure jumps to the outer catch, which ends the
				// loop. The current element and all later ones are then left unsaved.
				if(!TextUtils.isEmpty(maxUsers)){
					myclass.setMaxUsers(Integer.valueOf(maxUsers));
				}
				if(!TextUtils.isEmpty(memberCount)){
					myclass.setMemberCount(Integer.valueOf(memberCount));
				}

				saveMyTopicGroup(context, myclass);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Upserts one XS_SNS_Info row keyed on the object's classID, with the existence check and the
	 * write inside one transaction.
	 */
	public static void saveMyTopicGroup(Context context, Classes myclass){

		SQLiteDatabase db = null;
		try{
			db = getInstance(context);
			db.beginTransaction();
			String saveSql ="";
			if(hasTopicGroupBysnsID(context, String.valueOf(myclass.getClassID()))){
				// The update and the insert list the same 19 columns in the same order, with snsID
				// last, so one binding array serves both. Any column change must be made in both
				// statements and in the array below.
				saveSql ="update XS_SNS_Info set snsName=?,type=?,avatar=?,subject=?,introduction=?,createDate=?," +
						"groupID=?,ownerID=?, owner=?, ownerAvatar=?, unitID=?, unitName=?,version=?,modifyDate=?," +
						"memberCount=?,maxUsers=?,identification=?,recommend=? where snsID=?";
			}else{
				saveSql ="INSERT INTO XS_SNS_Info (snsName, type, avatar, subject, introduction, createDate, " +
						"groupID, ownerID, owner, ownerAvatar, unitID, unitName, version, modifyDate, memberCount," +
						"maxUsers, identification, recommend, snsID )  " +
						"VALUES " +
						"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}


			// Values bind by position, so this order must match the column order of whichever
			// statement was chosen above.
			db.execSQL(saveSql,
					new Object[]{
					myclass.getClassName() ,
					myclass.getType(),
					myclass.getAvatar(),
					myclass.getSubject(),
					myclass.getIntroduction(),
					myclass.getCreateDate(),
					myclass.getGroupID(),
					myclass.getOwnerID(),
					myclass.getOwner(),
					myclass.getOwnerAvatar(),
					myclass.getUnitID(),
					myclass.getUnitName(),
					myclass.getVersion(),
					myclass.getModifyDate(),
					myclass.getMemberCount(),
					myclass.getMaxUsers(),
					myclass.getIdentification(),
					myclass.getRecommend(),
					myclass.getClassID()});
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (db!=null) {
				try {
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only tests that a row exists; "select 1" reads no columns, and any exception makes the
	 * result false.
	 */
	public static boolean hasTopicGroupBysnsID(Context context,String snsID){
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select 1 from XS_SNS_Info where snsID=?";
			cursor = db.rawQuery(sql, new String [ ] {snsID});
			if (cursor.moveToFirst()){
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * The loop keeps the value from the last row, unlike getTopicGroupName, which reads the first;
	 * null when there is no row.
	 */
	public static String findTopicGroupNameByGid(Context context,String gid){
		Cursor cursor = null;
		String snsName = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select snsName from XS_SNS_Info where snsID =? ";
			cursor = db.rawQuery(sql, new String [] {gid});
			while (cursor.moveToNext()) {
				String str = cursor.getString(cursor.getColumnIndex("snsName"));
				snsName = str ;
			}
			return snsName;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Exceptions are swallowed without printing, so a failed query reads as "no relation". In
	 * saveSNSGroupRelation that leads to an insert instead of an update.
	 */
	public static boolean hasSNSGroupRelation(Context ctx,String snsID){
		Cursor cursor=null;
		try {
			SQLiteDatabase db = getInstance(ctx);
			String sql = "select 1 from XS_SNS_List where snsID=?";
			cursor = db.rawQuery(sql, new String [ ] {snsID});
			if (cursor.moveToFirst()){
				return true;
			}
		} catch (Exception e) {
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Looks in XS_Group_List by its groupid column, not in the XS_SNS tables; false when there is
	 * no row or the query fails.
	 */
	public  static boolean hasXS_Group_List(final Context context,final String groupID){
		boolean result = false ;
		Cursor cursor = null;
		try{
			SQLiteDatabase db = getInstance(context);
			String create_sql="select 1 from XS_Group_List where groupid =?";
			cursor = db.rawQuery(create_sql, new String[]{groupID});
			if(cursor.moveToNext()){
				result = true ;
			}

		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return result;

	}

	/**
	 * Returns null when no row matches. The returned object holds only the fields read below;
	 * snsID, groupID, version and the dates are not read back.
	 */
	public static Classes find_XS_Topic_Group(final Context context,final String snsID){
		Cursor cursor = null;
		Classes myclass = null;
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "select* from XS_SNS_Info where snsID = ?";
			cursor = db.rawQuery(sql, new String [ ] {snsID});
			if (cursor.moveToFirst()) {
				myclass = new Classes();
				myclass.setClassName(cursor.getString(cursor.getColumnIndex("snsName")));
				myclass.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				myclass.setType(cursor.getInt(cursor.getColumnIndex("type")));
				myclass.setSubject(cursor.getInt(cursor.getColumnIndex("subject")));
				myclass.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				myclass.setUnitName(cursor.getString(cursor.getColumnIndex("unitName")));
				myclass.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
				myclass.setUnitID(cursor.getString(cursor.getColumnIndex("unitID")));
				myclass.setMaxUsers(cursor.getInt(cursor.getColumnIndex("maxUsers")));
				myclass.setMemberCount(cursor.getInt(cursor.getColumnIndex("memberCount")));
				myclass.setOwnerID(cursor.getString(cursor.getColumnIndex("ownerID")));
				myclass.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
				myclass.setOwnerAvatar(cursor.getString(cursor.getColumnIndex("ownerAvatar")));
				myclass.setRecommend(cursor.getInt(cursor.getColumnIndex("recommend")));
				myclass.setIdentification(cursor.getInt(cursor.getColumnIndex("identification")));
			}
			return myclass;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}	
		}
		return null;
	}



	/**
	 * Reads role by column index 0, the only selected column; -1 when there is no relation row.
	 */
	public static int getSNSGroupRoles(Context ctx,String snsID){
		Cursor cursor =null;
		int role=-1;
		try{
			SQLiteDatabase db = getInstance(ctx);
			String sql = "SELECT role from XS_SNS_List where snsID=? ";
			cursor = db.rawQuery(sql, new String[]{snsID});
			if (cursor.moveToFirst()) {
				role = cursor.getInt(0);
			} 
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}	
		}
		return role;
	}

	/**
	 * Joins user rows to relation rows by taking length characters of groupid starting at the
	 * second one, e.g. "s42" with length 2 gives "42". length is written into the SQL text, while
	 * snsID and xuexinid are bound.
	 */
	public static int getSNSGroupRolesByUID(Context ctx, String snsID, String xuexinid, int length){
		Cursor cursor =null;
		int role=-1;
		try{
			SQLiteDatabase db = getInstance(ctx);
			// All conditions sit in WHERE, so a user row with no matching relation row is filtered
			// out, and the method returns -1.
			String sql = "select b.role  from xs_group_userlist a left join XS_SNS_List b where substr(a.groupid,2,"
					+length + ")=b.snsID and b.snsID=? and a.xuexinid=?" ;
			cursor = db.rawQuery(sql, new String[]{snsID,xuexinid});
			if (cursor.moveToFirst()) {
				role = cursor.getInt(0);
			} 
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}	
		}
		return role;
	}
	
	/**
	 * Appends a row on every call; repeated content with the same type is not merged.
	 */
	public static void saveDiscoverHistory(Context context,int number, String content,int type){
		try{
			SQLiteDatabase db = getInstance(context);
			String insertDiscover="insert into  XS_Recommend (number, content,type) values (?, ?, ?)";
			db.execSQL(insertDiscover,new Object[]{number, content,type});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every XS_Recommend row of the given type, e.g. before saveDiscoverHistory writes a
	 * fresh set.
	 */
	public static void deleteDiscoverHistory(Context context,int type){
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from XS_Recommend where type=?";
			db.execSQL(sql,new Object[]{type});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Lists only groups whose relation row has role above 1 and that also have an XS_SNS_Info row,
	 * through the inner join. group by collapses duplicate relation rows to one entry per snsID.
	 */
	public static List<Classes> getJoinedTopicGroup(Context context){
		Cursor cursor = null ;
		List<Classes> resList = new ArrayList<Classes>();
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select b.snsID,b.snsName,b.createDate,b.avatar,b.subject,b.groupID,b.owner,b.introduction,"
					+"b.maxUsers,b.memberCount,a.role,b.identification "
					+ " from XS_SNS_List a inner join XS_SNS_Info b on a.snsID = b.snsID where a.role>1 group by a.snsID";
			cursor = db.rawQuery(sql,new String []{});
			while (cursor.moveToNext()) {
				Classes classes = new Classes();
				// Indexes 0 to 11 follow the select list order; the name goes into setSnsName, not
				// setClassName as elsewhere.
				classes.setClassID(cursor.getInt(0));
				classes.setSnsName(cursor.getString(1));
				classes.setCreateDate(cursor.getString(2));
				classes.setAvatar(cursor.getString(3));
				classes.setSubject(cursor.getInt(4));
				classes.setGroupID(cursor.getString(5));
				classes.setOwner(cursor.getString(6));
				classes.setIntroduction(cursor.getString(7));
				classes.setMaxUsers(cursor.getInt(8));
				classes.setMemberCount(cursor.getInt(9));
				classes.setRole(cursor.getInt(10));
				classes.setIdentification(cursor.getInt(11));
				resList.add(classes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return resList;
	}


	/**
	 * Returns the stored avatar string, or null when there is no row or the query fails.
	 */
	public static String getTopicGroupAvatar(Context context,String snsID){
		Cursor cursor = null;
		String avatar = null;
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT avatar from XS_SNS_Info where snsID=?";
			cursor = db.rawQuery(sql, new String []{snsID});
			if (cursor.moveToFirst()) {
				avatar = cursor.getString(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}	
		}
		return avatar;
	}

	/**
	 * Returns 0 both for a missing row and for a stored zero; updateXS_SNS_InfoDetail builds its
	 * increments on this value.
	 */
	public static int findXS_SNS_InfoMemberCount(final Context context, final String snsID) {
		Cursor cursor = null;
		int memberCount = 0 ;
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "select memberCount from XS_SNS_Info where snsID = ?";
			cursor = db.rawQuery(sql, new String [ ] {snsID});
			if (cursor.moveToFirst()) {
				memberCount = cursor.getInt(cursor.getColumnIndex("memberCount"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}	
		}
		return memberCount;
	}

	/**
	 * Deletes only the detail row; the role row in XS_SNS_List is removed separately by
	 * deleteSNSRelativeBysnsID.
	 */
	public static void delete_XS_SNS_Info(Context context ,String snsID ){
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from XS_SNS_Info where snsID=?";
			db.execSQL(sql,new Object[]{snsID});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The groupID argument is matched against the snsID column of XS_SNS_List.
	 */
	public static void deleteSNSRelativeBysnsID(Context context ,String groupID ){

		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from XS_SNS_List where snsID=?";
			db.execSQL(sql,new Object[]{groupID});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Updates one XS_SNS_Info column chosen by keyName, but only when XS_SNS_List has a relation
	 * row for snsID. A detail row without a relation row is never changed here, and an empty
	 * keyName or value matches no branch.
	 */
	public  static void updateXS_SNS_InfoDetail(Context context,String snsID,String keyName,String value){

		try{
			SQLiteDatabase db = getInstance(context);
			boolean hasUserinfo = hasSNSGroupRelation(context, snsID);
			if(hasUserinfo){
				// Both "className" here and "snsName" below write the snsName column.
				if(!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value) && keyName.equals("className") ){
					String sql = "update XS_SNS_Info set snsName=? where snsID = ?";
					db.execSQL(sql,new Object[]{value,snsID});

				}else if(!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value) && keyName.equals("snsName")){
					String sql = "update XS_SNS_Info set snsName=? where snsID = ?";
					db.execSQL(sql,new Object[]{value,snsID});

				}else if(!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value) && keyName.equals("avatar")){
					String sql = "update XS_SNS_Info set avatar=? where snsID = ?";
					db.execSQL(sql,new Object[]{value,snsID});

				}else if(!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value) && keyName.equals("artwork")){
					String sql = "update XS_SNS_Info set artwork=? where snsID = ?";
					db.execSQL(sql,new Object[]{value,snsID});

				}else if(!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value) && keyName.equals("introduction")){
					String sql = "update XS_SNS_Info set introduction=? where snsID = ?";
					db.execSQL(sql,new Object[]{value,snsID});

				}else if(!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value) && keyName.equals("teacher")){//this for the owner update
					String sql = "update XS_SNS_Info set owner=? where snsID = ?";
					db.execSQL(sql,new Object[]{value,snsID});
				}else if(!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value) && keyName.equals("subject")){
					// A non-numeric value makes Integer.valueOf throw; the outer catch then prints
					// it and nothing is updated.
					String sql = "update XS_SNS_Info set subject=? where snsID = ?";
					db.execSQL(sql,new Object[]{Integer.valueOf(value),snsID});
				}else if(!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value) && value.equals("1") && keyName.equals("memberCount")){
					String sql = "update XS_SNS_Info set memberCount=? where snsID = ?";
					db.execSQL(sql,new Object[]{findXS_SNS_InfoMemberCount(context, snsID)+1,snsID});
				}else if(!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value) && value.equals("-1") && keyName.equals("memberCount")){
					String sql = "update XS_SNS_Info set memberCount=? where snsID = ?";
					db.execSQL(sql,new Object[]{findXS_SNS_InfoMemberCount(context, snsID)-1,snsID});
				}else if(!TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(value) && keyName.equals("recommend")){
					String sql = "update XS_SNS_Info set recommend=? where snsID = ?";
					db.execSQL(sql,new Object[]{Integer.valueOf(value), snsID});
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reads the first matching row's snsName, using the classID argument as the snsID; null when
	 * there is no row.
	 */
	public static String getTopicGroupName(Context ctx,String classID){

		Cursor cursor=null;
		String snsName=null;
		try {
			SQLiteDatabase db=getInstance(ctx);
			String sql="SELECT snsName from XS_SNS_Info where snsID=?";
			cursor	 = db.rawQuery(sql, new String[] { classID });
			if (cursor.moveToFirst()) {
				snsName=cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return snsName;
	}


}
