/*
 * Keeps a local SQLite cache of circle topics together with their replies, shares, likes, image
 * rows and warning messages, and maps cursor rows to and from the model objects. Reads build an
 * EduTopicList from EduCircle_Topics and then run three further queries to attach its reply, share
 * and like lists. Writes are single SQL statements, except saveDduList, which runs a whole page of
 * topics and their child rows inside one transaction. A row's uploaded column is 0 while a local
 * change still has to be sent to the server. Several methods reach the database through the
 * inherited static db field, so they depend on an earlier call that assigned it.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.model.edu.EduLikeList;
import com.welbelor.model.edu.EduReplyList;
import com.welbelor.model.edu.EduShareList;
import com.welbelor.model.edu.EduTopicList;
import com.welbelor.model.edu.EduWarn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 学信圈所有操作的数据库的类
 */
public class DBServiceEdu extends BaseDBService {



	
	/**
	 * 判断某条动态是否有点赞没上传的
	 * @param context
	 * @param topicid
	 * @return
	 */
	public static  boolean selectNoSuccessLike(Context context, String topicid){
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			// A single pending like row is enough: the first moveToNext decides the result. Any
			// exception, like a failed query, ends in false, the same answer as having no pending
			// likes.
			String sqlnosuccess="select * from EduCircle_Like where topicID=? and uploaded=0";
	          cursor=	db.rawQuery(sqlnosuccess, new String[]{topicid});
				if(cursor.moveToNext()){
					return true;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return false;
		
	}
	/**
	 * 获取所有学信圈的动态的列表
	 * 
	 * @param limit
	 *            数据的长度
	 * @param direction 0:读取最新的数据  其他:读取lastDate之前的数据
	 * @param lastDate 最后一条数据的时间
	 * @return HashMap, "key"为动态id的列表, "value"为LinkedHashMap<String, EduTopicList>
	 */
	
	public static HashMap<String,Object> getTopicList(Context context, Integer limit,
			 Integer direction  ,String lastDate) {
		Cursor cursor = null;
		 HashMap<String,Object> result=new HashMap<String,Object>();
		ArrayList<String> topickey=new ArrayList<String>();
		LinkedHashMap<String, EduTopicList> topicArr = new LinkedHashMap<String, EduTopicList>();
		try {
			SQLiteDatabase db = getInstance(context);
		// When direction is 0, both lastDate branches run the same query, so lastDate is ignored.
		// The first limit rows, newest first, are returned.
		if(direction.intValue()==0){
			if(TextUtils.isEmpty(lastDate)){
				String sql = "SELECT * FROM EduCircle_Topics    order by createDate desc limit ?,?";
				cursor = db.rawQuery(sql, new String[] {"0",limit.toString()});
			}else{
				String sql = "SELECT * FROM EduCircle_Topics     order by createDate desc limit ?,?";
				cursor = db.rawQuery(sql, new String[] {"0",limit.toString()});	
		 }
		}else{
			// Paging backwards keeps only rows strictly older than lastDate. For example, with
			// lastDate 1000 and limit 20, it returns up to 20 topics whose createDate is below
			// 1000, newest first.
			String sql = "SELECT * FROM EduCircle_Topics WHERE  createDate < ? order by createDate desc limit ?,?";
			cursor = db.rawQuery(sql, new String[] {lastDate,"0",limit.toString()});	
		}
			
			// Cursor order (createDate descending) is kept because topicArr is a LinkedHashMap and
			// topickey is appended in the same order. Callers can walk the key list and look each
			// topic up in the map.
			while (cursor.moveToNext()) {
				EduTopicList edutopic = new EduTopicList();
				String topicid = cursor.getString(cursor.getColumnIndex("topicID"));
				edutopic.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				edutopic.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				edutopic.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				edutopic.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
				edutopic.setTopicType(cursor.getString(cursor.getColumnIndex("topicType")));
				edutopic.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
				edutopic.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
				edutopic.setTopicURL(cursor.getString(cursor.getColumnIndex("topicURL")));
				edutopic.setAllowReply(cursor.getInt(cursor.getColumnIndex("allowReply")));
				edutopic.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
				edutopic.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				edutopic.setUnfold(cursor.getInt(cursor.getColumnIndex("unfold")));
				edutopic.setIsLike(cursor.getInt(cursor.getColumnIndex("isLike")));
				edutopic.setIsShare(cursor.getInt(cursor.getColumnIndex("isShare")));
				edutopic.setEffectValue(cursor.getInt(cursor.getColumnIndex("effectValue")));
				edutopic.setCity(cursor.getString(cursor.getColumnIndex("city")));
				edutopic.setProvice(cursor.getString(cursor.getColumnIndex("province")));
				edutopic.setEduimgs(cursor.getString(cursor.getColumnIndex("images")));
				edutopic.setCountLike(cursor.getInt(cursor.getColumnIndex("countLike")));
				edutopic.setCountReply(cursor.getInt(cursor.getColumnIndex("countReply")));
				edutopic.setCountShare(cursor.getInt(cursor.getColumnIndex("countShare")));
				// Each topic row costs three more queries, one each for replies, shares and likes.
				// A page of 20 topics therefore runs 61 queries.
				edutopic.setEduRep(getEduReply(context, edutopic.getTopicID()));
				edutopic.setEduShare(getEduShare(context, edutopic.getTopicID()));
				edutopic.setEduLike(getEduLike(context, edutopic.getTopicID()));
				// A topicID seen twice would overwrite its map entry but still be added twice to
				// the key list.
				topicArr.put(topicid, edutopic);
				topickey.add(cursor.getString(cursor.getColumnIndex("topicID")));
			}
			// The two entries are only put after the loop completes. If the query or the mapping
			// throws, the returned map is empty and has neither "key" nor "value", so callers have
			// to handle missing entries.
			result.put("key", topickey);
			result.put("value", topicArr);
			
		} catch (Exception e) {
			// A null limit or direction throws NullPointerException inside the try and ends up
			// here, like any SQL error.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			
		}
		return result;
	}

	/**
	 * 根据id获取某条学信动态
	 * 
	 * @param context
	 * @param topicID
	 * @return 没有找到时返回null
	 */
	public static EduTopicList getTopicByID(Context context, String topicID) {
		Cursor cursor = null;
		EduTopicList edutopic = null;
		try {
			SQLiteDatabase db = getInstance(context);
			// Reads only the first matching row. The result stays null both when no row matches
			// and when an exception is thrown, so callers cannot tell the two cases apart.
			String sql = "SELECT * FROM EduCircle_Topics WHERE  topicID=?";
			cursor = db.rawQuery(sql, new String[] {topicID});
			if (cursor.moveToNext()) {
				edutopic = new EduTopicList();
				edutopic.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				edutopic.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				edutopic.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				edutopic.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
				edutopic.setTopicType(cursor.getString(cursor.getColumnIndex("topicType")));
				edutopic.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
				edutopic.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
				edutopic.setTopicURL(cursor.getString(cursor.getColumnIndex("topicURL")));
				edutopic.setAllowReply(cursor.getInt(cursor.getColumnIndex("allowReply")));
				edutopic.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
				edutopic.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				edutopic.setUnfold(cursor.getInt(cursor.getColumnIndex("unfold")));
				edutopic.setIsLike(cursor.getInt(cursor.getColumnIndex("isLike")));
				edutopic.setIsShare(cursor.getInt(cursor.getColumnIndex("isShare")));
				edutopic.setEffectValue(cursor.getInt(cursor.getColumnIndex("effectValue")));
				edutopic.setCity(cursor.getString(cursor.getColumnIndex("city")));
				edutopic.setProvice(cursor.getString(cursor.getColumnIndex("province")));
				edutopic.setEduimgs(cursor.getString(cursor.getColumnIndex("images")));
				edutopic.setCountLike(cursor.getInt(cursor.getColumnIndex("countLike")));
				edutopic.setCountReply(cursor.getInt(cursor.getColumnIndex("countReply")));
				edutopic.setCountShare(cursor.getInt(cursor.getColumnIndex("countShare")));
				edutopic.setEduRep(getEduReply(context, edutopic.getTopicID()));
				edutopic.setEduShare(getEduShare(context, edutopic.getTopicID()));
				edutopic.setEduLike(getEduLike(context, edutopic.getTopicID()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return edutopic;
	}

	/**
	 * 获取某条学信动态的分享数
	 * 
	 * @param context
	 * @param topicid
	 * @return
	 */
	public static int getShareConut(Context context, String topicid) {
		int shareCount = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			// Reads the cached countShare column, not a count of EduCircle_Share rows. A missing
			// topic or an error gives 0.
			String sql = "SELECT countShare FROM EduCircle_Topics WHERE  topicID=?";
			cursor = db.rawQuery(sql, new String[] {topicid});
			if (cursor.moveToNext()) {
				shareCount = cursor.getInt(cursor.getColumnIndex("countShare"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return shareCount;
	}

	/**
	 * 获取某条学信说说对应的所有评论的list
	 * 
	 * @param context
	 * @param topicID
	 * @return ArrayList<EduReplyList>
	 */
	private static ArrayList<EduReplyList> getEduReply(Context context,
			String topicID) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			ArrayList<EduReplyList> EduReplyList = new ArrayList<EduReplyList>();
			// Replies come back oldest first. The list is empty when there are none and null only
			// when an exception is thrown.
			String sql = "select * from EduCircle_Reply where topicID=? order by createDate ";
			// String.valueOf on a null topicID binds the text "null", not a SQL NULL.
			cursor = db.rawQuery(sql, new String[] {String.valueOf(topicID)});
			while (cursor.moveToNext()) {
				EduReplyList reply = new EduReplyList();
				reply.setReplyID(cursor.getString(cursor.getColumnIndex("replyID")));
				reply.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				reply.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
				reply.setReplyPID(cursor.getString(cursor.getColumnIndex("replyPID")));
				reply.setReplyContent(cursor.getString(cursor.getColumnIndex("replyContent")));
				reply.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				reply.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				reply.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				reply.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				reply.setpEduReply(cursor.getString(cursor.getColumnIndex("pEduReply")));
				EduReplyList.add(reply);
			}
			return EduReplyList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// This is reached only through the catch block, because the try returns the list. A null
		// therefore marks a failed read.
		return null;

	}
	
	/**
	 * 用新的replyID替换临时的replyID并更新上传状态
	 * @param context
	 * @param repID
	 */
	public static void updateRep(Context context, String repID,boolean upload,String replyID) {
		try {
			SQLiteDatabase db = getInstance(context);
			// The first argument becomes the new replyID and the last selects the row by its
			// current ID. Boolean upload is bound as 1 for true and 0 for false, which fits the
			// uploaded=0 pending convention.
			String sql = "update EduCircle_Reply set replyID=? , uploaded=? where replyID=?";
			db.execSQL(sql,new Object[] {repID,upload,replyID});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 获取某条学信说说对应的所有分享的list
	 * 
	 * @param context
	 * @param localTopicID
	 * @return ArrayList<EduShareList>
	 */
	private static ArrayList<EduShareList> getEduShare(Context context,
			String localTopicID) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			ArrayList<EduShareList> EduReplyList = new ArrayList<EduShareList>();
			// The bound value is localTopicID, but it is compared with the topicID column. Shares
			// come back oldest first, and null means an exception.
			String sql = "select * from EduCircle_Share where topicID=?   order by createDate";
			cursor = db.rawQuery(sql,
					new String[] {String.valueOf(localTopicID)});
			while (cursor.moveToNext()) {
				EduShareList edushare = new EduShareList();
				edushare.setShareID(cursor.getString(cursor.getColumnIndex("shareID")));
				edushare.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				edushare.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				edushare.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
				edushare.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				edushare.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				edushare.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				edushare.setSharePlatform(cursor.getString(cursor.getColumnIndex("sharePlatform")));
				EduReplyList.add(edushare);
			}
			return EduReplyList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return null;

	}

	/***
	 * 获取某条学信说说对应的所有赞的list
	 * 
	 * @param context
	 * @param localTopicID
	 * @return
	 */
	private static ArrayList<EduLikeList> getEduLike(Context context, String localTopicID) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			ArrayList<EduLikeList> EduReplyList = new ArrayList<EduLikeList>();
			// Like rows for the topic, oldest first. The same null-on-exception rule as the reply
			// and share readers applies.
			String sql = "select * from EduCircle_Like where topicID=? order by createDate";
			cursor = db.rawQuery(sql,
					new String[] {String.valueOf(localTopicID)});
			while (cursor.moveToNext()) {
				EduLikeList edulike = new EduLikeList();
			
				edulike.setLikeID(cursor.getString(cursor.getColumnIndex("likeID")));
				edulike.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				edulike.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
				edulike.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				edulike.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				edulike.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				edulike.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				
				EduReplyList.add(edulike);
			}
			return EduReplyList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return null;

	}

	/**
	 * 储存某条学信说说动态 单个储存
	 * 
	 * @param context
	 * @param eduTopic
	 */
	public static void savaSigleEdu(Context context, EduTopicList eduTopic) {

		// Assigns the inherited static db field, which later callers such as isRepExit and
		// updataImgSigle read without refreshing it.
		db = getInstance(context);
		try {
			String sql = "insert into EduCircle_Topics(topicID ,creator ,creatorName ,creatorAvatar,topicType ,topicTitle, topicContent ,topicURL ,images ,countLike ,countShare ,countReply ,allowReply ,createDate ,uploaded ,unfold ,isLike ,isShare,effectValue ,city,  province "
					+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			db.execSQL(sql, new Object[] { eduTopic.getTopicID(),  eduTopic.getCreator(),
					eduTopic.getCreatorName(), eduTopic.getCreatorAvatar(),
					eduTopic.getTopicType(), eduTopic.getTopicTitle(), eduTopic.getTopicContent(),
					eduTopic.getTopicURL(), eduTopic.getEduimgs(), eduTopic.getCountLike(),
					eduTopic.getCountShare(), eduTopic.getCountReply(),
					eduTopic.getAllowReply(), eduTopic.getCreateDate(),
					eduTopic.getUploaded(), eduTopic.getUnfold(), 
					eduTopic.getIsLike(), eduTopic.getIsShare(),
					eduTopic.getEffectValue(),eduTopic.getCity(),
					eduTopic.getProvice()});

			// Image rows are rebuilt after the topic insert. If the insert throws, the catch skips
			// this call and no image rows are written.
			saveTopicImgList(context,eduTopic);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 保存图片列表
	 * @param context
	 * @param topic
	 */
	public static void saveTopicImgList(Context context,EduTopicList topic) {
        SQLiteDatabase db = getInstance(context);
        try {
			// Existing image rows for the topic are removed first, so calling this twice does not
			// duplicate thumbnails.
			deleteEdu_Image(context, topic.getTopicID());
			if(topic.getEduimgs()!=null){
				// The images column holds comma-separated entries. For example, "a.jpg,b.jpg"
				// splits into two entries and gives two rows with the same topicID.
				String[] strimg=topic.getEduimgs().split(",");
				// Only the first entry's length is checked. An images value of "" splits into one
				// empty entry of length 0, so no rows are written. Later entries are inserted
				// whatever their length.
				if(strimg[0].length()>2){
					for (int i = 0; i < strimg.length; i++) {
						String sqlS = "insert into EduCircle_Image(topicID,thumbnail) values(?,? )";
						db.execSQL(sqlS, new Object[] { topic.getTopicID(),strimg[i]});
					}
				}
			
			}
			} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 储存图片的url路径
	 * @param context
	 * @param imgurl
	 * @param topicid
	 */
	public static void savaImgSigle(Context context,String imgurl,String topicid){
		SQLiteDatabase db = getInstance(context);
		try {
			// Replaces every image row for the topic with this one URL, so afterwards the topic
			// has exactly one image row.
			deleteEdu_Image(context, topicid);
			String sqlS = "insert into EduCircle_Image(topicID,thumbnail) values(?,? )";
			db.execSQL(sqlS, new Object[] { topicid,imgurl});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 *上传完图片后更新图片路径
	 * @param context
	 * @param httpurl
	 */
	public static void updataImgSigle(Context context,String httpurl,String topicid){
		try {
			// Runs through the inherited db field instead of getInstance, so an earlier call must
			// already have set that field.
			deleteEdu_Image(context, topicid);
			String sql = "update EduCircle_Image set thumbnail=?  where topicID=?";
			db.execSQL(sql,new Object[] { httpurl,topicid});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void deleteEdu_Image(Context context, String topicID) {
		try {
			SQLiteDatabase db = getInstance(context);
			// Any exception is swallowed without logging, so a failed delete is silent, and
			// callers go on to insert.
			String sql = "delete from EduCircle_Image where topicID=?";
			db.execSQL(sql, new Object[] { topicID });
		} catch (Exception e) {
		}
	}
	

	/**
	 * 储存学信圈动态的list 批量储存
	 * 
	 * @param context
	 * @param eduList
	 * @param keylist
	 * @param direction
	 */
	public static void saveDduList(Context context, LinkedHashMap<String, EduTopicList> eduList,
			ArrayList<String> keylist, int direction) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Everything from here to setTransactionSuccessful is one transaction. The nested save
			// helpers run while it is open and obtain their database through getInstance.
			db = helper.getReadableDatabase();
			db.beginTransaction();
			String delSql = "";
			String firstData = "";
			String lastData = "";
			String insertTopicSql = "insert into EduCircle_Topics(topicID ,creator ,creatorName ,creatorAvatar,topicType ,topicTitle, topicContent ,topicURL ,images ,countLike ,countShare ,countReply ,allowReply ,createDate ,uploaded ,unfold ,isLike ,isShare,effectValue ,city,  province "
					+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// With an empty map the method returns here, but the finally block still ends the
			// transaction begun above. A null map skips all writes and also ends the transaction
			// without marking it successful.
			if (eduList != null) {
				if (eduList.size() <= 0) {
					return;
				}
			
			// lastData comes from the first key and firstData from the last. For a page whose
			// first topic has createDate 500 and last topic 300, lastData is "500" and firstData
			// is "300".
			Long time = eduList.get(keylist.get(0)).getCreateDate();
			if (time != null) {
				lastData = String.valueOf(time);
			}
			// Indexes keylist by eduList.size()-1, so keylist must have at least as many entries
			// as the map. Every key must also be present in the map, or getCreateDate throws
			// NullPointerException and the catch leaves the transaction unmarked.
			Long ftime=eduList.get(keylist.get(eduList.size()-1)).getCreateDate();
			if (ftime != null) {
				firstData = String.valueOf(ftime);
			}
			
			// A refresh from the top clears every row with uploaded=1 in the topic, image, reply
			// and like tables. Rows with uploaded=0, meaning local changes not yet sent, survive
			// and are not overwritten.
			if (direction == 0) {
				 delSql = "delete from EduCircle_Topics where     uploaded=1 ";
				db.execSQL(delSql);
				delSql = "delete from EduCircle_Image where  uploaded=1";
				db.execSQL(delSql);
				delSql = "delete from EduCircle_Reply where    uploaded=1 ";
				db.execSQL(delSql);
				delSql = "delete from EduCircle_Like where     uploaded=1 ";
				db.execSQL(delSql);
				db.execSQL(delSql);
			} else {
				// When paging, only uploaded topics inside the page's date span are removed. With
				// the example above, uploaded topics dated 300 through 500 inclusive are removed
				// before the page is inserted again.
				delSql = "delete from EduCircle_Topics where  createDate<=? and createDate>=? and uploaded=1 ";
				db.execSQL(delSql, new Object[]{lastData,firstData});
			}
			
			
				// Inserts follow keylist order. Each topic's image, reply, share and like rows are
				// written right after the topic itself.
				for (String key : keylist) {
					
					EduTopicList eduTopic = eduList.get(key);
					db.execSQL(insertTopicSql, new Object[] { eduTopic.getTopicID(),  eduTopic.getCreator(),
							eduTopic.getCreatorName(), eduTopic.getCreatorAvatar(),
							eduTopic.getTopicType(), eduTopic.getTopicTitle(), eduTopic.getTopicContent(),
							eduTopic.getTopicURL(), eduTopic.getEduimgs(), eduTopic.getCountLike(),
							eduTopic.getCountShare(), eduTopic.getCountReply(),
							eduTopic.getAllowReply(), eduTopic.getCreateDate(),
							eduTopic.getUploaded(), eduTopic.getUnfold(), 
							eduTopic.getIsLike(), eduTopic.getIsShare(),
							eduTopic.getEffectValue(),eduTopic.getCity(),
							eduTopic.getProvice() });
					saveEduImgList(context, eduTopic);
					saveEduReplyList(context, eduTopic.getEduRep());
					savaEduShare(context, eduTopic);
					saveEduPraiseList(context, eduTopic.getEduLike());
				}
				// Marking success here is the only path to a commit. Any exception thrown inside
				// the loop skips this, and endTransaction rolls back the whole page.
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			// db is non-null whenever beginTransaction was reached. The early return and the
			// exception path both come through this finally block.
			if (db != null)
				db.endTransaction();
		}
	}

	private static void saveEduImgList(Context context, EduTopicList eduTopic) {
		db = getInstance(context);
		try {
			// The double negation makes this return when images is null or empty, so no image rows
			// are written in that case.
			if (!(!TextUtils.isEmpty(eduTopic.getEduimgs()))) {
				return;
			}
			String[] imgs = eduTopic.getEduimgs().split(",");
			for (int i = 0; i < imgs.length; i++) {
				// Each comma-separated entry becomes one row. It has empty strings for
				// localTopicID, width, height and localPath, and uploaded set to 1, so the next
				// top refresh in saveDduList removes it.
				String sql = "insert into EduCircle_Image(topicID,localTopicID,width,height,thumbnail,localPath,uploaded) "
						+ " values(?,?,?,?,?,?,?)";
				db.execSQL(sql,
						new Object[] { eduTopic.getTopicID(),"","","",
								imgs[i],"", 1 });

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveEduReplyList(Context context,
			ArrayList<EduReplyList> EduReplist) {
		db = getInstance(context);
		try {
			// A null list throws inside the try and is only logged. Replies already inserted
			// before a failure stay in the table.
			for (int i = 0; i < EduReplist.size(); i++) {
				EduReplyList edurp = EduReplist.get(i);
				// Replies with a null ID skip the duplicate check and are always inserted. Replies
				// with a known ID are skipped if that ID is already stored.
				if (edurp.getReplyID() != null) {
					if (isRepExit(context, edurp.getReplyID())) {
						continue;
					}
				}
				String sql = "insert into EduCircle_Reply(replyID,topicID ,localTopicID,creator,creatorName,replyPID,replyContent,uploaded,createDate,pEduReply)  values(?,?,?,?,?,?,?,?,?,?)";
				db.execSQL(sql,
						new Object[] { edurp.getReplyID(), edurp.getTopicID(),
								edurp.getLocalTopicID(),edurp.getCreator(),edurp.getCreatorName(),edurp.getReplyPID(),
								edurp.getReplyContent(),edurp.getUploaded(),
								edurp.getCreateDate(), edurp.getpEduReply() });
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void saveEduReplyItem(Context context,EduReplyList edurp, EduTopicList topic){
	db = getInstance(context);
	try {
		// Inserts only when no row with this replyID exists.
		if(!isRepExit(context, edurp.getReplyID())){
			String sql = "insert into EduCircle_Reply(replyID,topicID ,localTopicID,creator,creatorName,replyPID,replyContent,uploaded,createDate,pEduReply)  values(?,?,?,?,?,?,?,?,?,?)";
			db.execSQL(sql,
					new Object[] { edurp.getReplyID(), edurp.getTopicID(),
							edurp.getLocalTopicID(),edurp.getCreator(),edurp.getCreatorName(),edurp.getReplyPID(),
							edurp.getReplyContent(),edurp.getUploaded(),
							edurp.getCreateDate(), edurp.getpEduReply() });
		}
		// The topic's counters are written from the topic object even when the reply was a
		// duplicate and was not inserted.
		updataEduNum(context, topic);
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	}

	public static boolean isRepExit(Context context, String replyID) {
		Cursor cursor = null;
		try {
			
			// Uses the inherited db field without calling getInstance. The save methods above
			// assign that field just before calling this, but a direct call depends on some
			// earlier assignment.
			String sql = "select creator from EduCircle_Reply where replyID=?";
			cursor = db.rawQuery(sql, new String[] {replyID});
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return false;
	}

	public static void saveEduPraiseList(Context context,
			ArrayList<EduLikeList> arrlike) {
		db = getInstance(context);
		try {
			for (int i = 0; i < arrlike.size(); i++) {
				
				EduLikeList edulike = arrlike.get(i);
		
				// Matches on the topicID and creator pair, so each user keeps at most one like row
				// per topic through this path. An existing row only has its likeID and uploaded
				// flag replaced. creatorName and createDate keep their old values.
				if( isExist(context, edulike.getTopicID(),edulike.getCreator())){
					System.out.println("data-e:存在");
					//修改
					String sql = "update EduCircle_Like set likeID=?,uploaded=?  where topicID=? and creator=?";
					db.execSQL(sql,
							new Object[] { edulike.getLikeID(),edulike.getUploaded(), 
							edulike.getTopicID(), edulike.getCreator()});
					
				}else{
					System.out.println("data-e:存入");
					String sql = "insert into EduCircle_Like(likeID,topicID ,localTopicID,creator,creatorName,uploaded,createDate)  values(?,?,?,?,?,?,? )";
					db.execSQL(sql,
							new Object[] { edulike.getLikeID(),edulike.getTopicID(),
									edulike.getLocalTopicID(),edulike.getCreator(),
									edulike.getCreatorName(),edulike.getUploaded(),
									edulike.getCreateDate() });
				
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void savaEduShare(Context context, EduTopicList eduTopic) {
		db = getInstance(context);
		try {
			// A null share list throws here, and the exception is logged. An empty list writes
			// nothing and also leaves the old share rows for the topic in place.
			for (int i = 0; i < eduTopic.getEduShare().size(); i++) {
				EduShareList edushare = eduTopic.getEduShare().get(i);
				// Old shares are cleared only on the first pass, using the first share's topicID.
				// The whole list is then inserted again.
				if(i ==0){
					String sqldel = "delete from EduCircle_Share   where topicID=?";
					db.execSQL(sqldel, new Object[]{ edushare.getTopicID() });
				}
				
				// sharePlatform is not part of this insert, so shares saved here have no platform
				// value.
				String sql = "insert into EduCircle_Share(shareID,topicID ,localTopicID,creator,creatorName,uploaded,createDate)  values(?,?,?,?,?,?,? )";
				db.execSQL(
						sql,
						new Object[] { edushare.getShareID(),
								edushare.getTopicID(),edushare.getLocalTopicID(),
								edushare.getCreator(),edushare.getCreatorName(),
								edushare.getUploaded(), edushare.getCreateDate()});
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发表动态后修改动态的状态
	 * @param context
	 * @param topic
	 */
	public static void modifyEduTopicStatus(Context context,
			EduTopicList topic,String localimgurl) {
		try {
			SQLiteDatabase db = getInstance(context);
			// The last argument, localimgurl, is the key that selects the row by its current
			// topicID. That row then receives the topic's ID, createDate, uploaded flag and images
			// value.
			String sql = "update EduCircle_Topics set topicID=?,createDate=?,uploaded=? ,images=? where topicID=?";
			db.execSQL(
					sql,
					new Object[] { topic.getTopicID(),topic.getCreateDate(),topic.getUploaded(),
							topic.getEduimgs(),
							localimgurl });
			
			db.execSQL(
					sql,
					new Object[] { topic.getTopicID(),
							localimgurl});
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public static void delEduTopicByID(Context context, String topicID) {
		try {
			SQLiteDatabase db = getInstance(context);
			// 删除Topics
			String sql = "delete from EduCircle_Topics where topicID=? ";
			db.execSQL(sql, new Object[] { topicID });
			// 删除reply
			String sqlrep = "delete from EduCircle_Reply where topicID=? ";
			db.execSQL(sqlrep, new Object[] { topicID });
			// 删除share
			String sqlshare = "delete from EduCircle_Share where topicID=? ";
			db.execSQL(sqlshare, new Object[] { topicID });
			// 删除Zan
			String sqlZan = "delete from EduCircle_Like where topicID=? ";
			db.execSQL(sqlZan, new Object[] { topicID });
			db.execSQL(sql);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void delZan(Context context, String topicID, String uid,EduTopicList topic) {
		try {
			SQLiteDatabase db = getInstance(context);
			// The row is matched on topic.getTopicID(). The separate topicID argument plays no
			// part in the query.
			String sql = "delete from EduCircle_Like where  creator=? and topicID=? ";
			db.execSQL(sql, new Object[] { uid, topic.getTopicID()});
			// Counters are copied from the topic object, not recounted from the table. The caller
			// must adjust countLike and isLike on the topic before calling.
			updataEduNum(context, topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点赞
	 * @param context
	 * @param edulike
	 * @param topic
	 */
	public static void addZan(Context context, EduLikeList edulike,EduTopicList topic) {
		try {
			SQLiteDatabase db = getInstance(context);
			//首先删除已有的赞
			delZan(context, edulike.getTopicID(),edulike.getCreator(),topic);
			//再添加赞
			String sql = "insert into EduCircle_Like(likeID,topicID ,localTopicID,creator,creatorName,uploaded,createDate)  values(?,?,?,?,?,?,? )";
			// The delete just before this one leaves at most one like per creator on the topic.
			// delZan has already written the counters once, and they are written again after this
			// insert.
			db.execSQL(
					sql,
					new Object[] { edulike.getLikeID(),
							edulike.getTopicID(),edulike.getLocalTopicID(),
							edulike.getCreator(),edulike.getCreatorName(),
							edulike.getUploaded(), edulike.getCreateDate()});
			//更新赞的数量
			updataEduNum(context, topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addZanForChildren(Context context,
			EduLikeList edulike, EduTopicList topic) {
		try {
			SQLiteDatabase db = getInstance(context);
			//首先删除已有的赞
			String sqlone="delete from EduCircle_Like where  creator=? and topicID=? ";
			// Same delete-then-insert as addZan, but the topic's counters are not updated.
			db.execSQL(sqlone, new Object[] { edulike.getCreator(), topic.getTopicID()});
		
			//再添加赞
			String sql = "insert into EduCircle_Like(likeID,topicID ,localTopicID,creator,creatorName,uploaded,createDate)  values(?,?,?,?,?,?,? )";
			db.execSQL(
					sql,
					new Object[] { edulike.getLikeID(),
							edulike.getTopicID(),edulike.getLocalTopicID(),
							edulike.getCreator(),edulike.getCreatorName(),
							edulike.getUploaded(), edulike.getCreateDate()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addShare(Context context, EduShareList edushare,
			EduTopicList topic) {
		try {
			// Checks for an existing share by topic.getTopicID() and creator. A user who already
			// shared the topic gets no new row and no counter update.
			if(!isExistShare(context, topic.getTopicID(), edushare.getCreator())){
				SQLiteDatabase db = getInstance(context);
				String sql = "insert into EduCircle_Share(shareID,topicID ,localTopicID,creator,creatorName,uploaded,createDate,sharePlatform)  values(?,?,?,?,?,?,?,? )";
				db.execSQL(
						sql,
						new Object[] { edushare.getShareID(),
								edushare.getTopicID(),edushare.getLocalTopicID(),
								edushare.getCreator(),edushare.getCreatorName(),
								edushare.getUploaded(), edushare.getCreateDate(),edushare.getSharePlatform()});
				
				// The counters come from the topic object, so the caller must have raised
				// countShare before calling.
				updataEduNum(context, topic);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 分享
	 * @param context
	 * @param edushare
	 * @param topicid
	 * @param xuexinid
	 */
	public static void addShareOne(Context context, EduShareList edushare,String topicid,String xuexinid) {
		try {
			//如果不存在再添加
			if(!isExistShare(context, edushare.getTopicID(), edushare.getCreator())){
				SQLiteDatabase db = getInstance(context);
				String sql = "insert into EduCircle_Share(shareID,topicID ,localTopicID,creator,creatorName,uploaded,createDate,sharePlatform)  values(?,?,?,?,?,?,?,? )";
				db.execSQL(
						sql,
						new Object[] { edushare.getShareID(),edushare.getTopicID(),
								edushare.getLocalTopicID(),edushare.getCreator(),
								edushare.getCreatorName(),edushare.getUploaded(),
								edushare.getCreateDate(),edushare.getSharePlatform()});
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void updataEduNum(Context context, EduTopicList topic) {
		try {
			SQLiteDatabase db = getInstance(context);
			// Overwrites the five counter and flag columns with whatever the in-memory topic
			// holds. Concurrent changes to the same topic are replaced, not merged.
			String sql = "update EduCircle_Topics set countLike=?,countShare=?,countReply=? ,isLike=?,isShare=? where topicID=?";
			db.execSQL(
					sql,
					new Object[] { topic.getCountLike(),
							topic.getCountShare(), topic.getCountReply(),topic.getIsLike(),topic.getIsShare(),
							topic.getTopicID() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
/**
 * 更改赞是否上传成功的标志位
 * @param context
 * @param upload
 * @param likeid
 * @param tempLikeID
 */
public static void UPdataZan(Context context, boolean upload, String likeid,
		String tempLikeID) {
	try {
		SQLiteDatabase db = getInstance(context);
		// Swaps the temporary likeID for the server one and sets uploaded. true binds as 1, which
		// takes the row out of getOfflineEduLike's results.
		String sql = "update EduCircle_Like set likeID=?, uploaded=?  where likeID = ?";
		db.execSQL(sql, new Object[] { likeid,upload,tempLikeID ,});
	} catch (Exception e) {
		e.printStackTrace();
	}
}
public static void UPdataShare(Context context, boolean upload, String Shareid,
		String tempShareID) {
	try {
		SQLiteDatabase db = getInstance(context);
		// Works the same way as UPdataZan, but for shares. A tempShareID that matches no row
		// changes nothing and reports no error.
		String sql = "update EduCircle_Share set shareID=?, uploaded=?  where shareID = ?";
		db.execSQL(sql, new Object[] { Shareid,upload,tempShareID ,});
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	
}

public static boolean  isExist(Context context, String topicID,String uid) {
	Cursor cursor = null;
	try {
		SQLiteDatabase db = getInstance(context);
		 // SELECT 1 only checks whether a row exists. An error reports false, the same as not
		 // found.
		 String sql = "SELECT 1 from EduCircle_Like where topicID=? and creator=?";
		cursor = db.rawQuery(sql, new String[] {topicID,uid});
		if (cursor.moveToFirst()) {
			return true;
		}
		return false;
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null)
			cursor.close();
	}
	return false;
}

public static void deleteRep(Context context, String repID,EduTopicList edutopic) {
	try {
		SQLiteDatabase db = getInstance(context);
		// Deletes a reply by its ID and then writes the topic's counters from the object, so
		// countReply must already be lowered by the caller.
		String sql = "delete from EduCircle_Reply where replyID=?   ";
		db.execSQL(sql, new Object[] { repID});
		updataEduNum(context, edutopic);
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}
public static boolean  isExistShare(Context context, String topicID,String uid) {
	Cursor cursor = null;
	try {
		SQLiteDatabase db = getInstance(context);
		 // Existence check for a share by topic and creator. It returns false on error, so
		 // addShare and addShareOne then go ahead and insert.
		 String sql = "SELECT 1 from EduCircle_Share where topicID=? and creator=?";
		cursor = db.rawQuery(sql, new String[] {topicID,uid});
		if (cursor.moveToFirst()) {
			return true;
		}
		return false;
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null)
			cursor.close();
	}
	return false;
}

/**
 * 保存学信消息
 * @param context
 * @param notice
 */
public static void saveEduTopicNotice(Context context, EduWarn notice) {
	try {
		SQLiteDatabase db = getInstance(context);
		// Only warnType 2 is deduplicated, one row per topicID. Other types are inserted every
		// time, even when they repeat.
		if(notice.getWarnType()==2){
			//warnType为2的消息已存在时不再重复插入
			 String sql_exit="select * from EduCircle_Warn where topicID=? and warnType=2";
			 Cursor c=db.rawQuery(sql_exit, new String[]{notice.getTopicID()});
			try {
				if(c.moveToNext()){
					return;
				}
			} finally {
				// The cursor is closed even when the early return fires.
				c.close();
			}
		}
		String sql = "insert into EduCircle_Warn(topicID, topicType,  topicContent, topicImage, creator, creatorName, creatorAvatar,warnType,replyContent,createDate,isViewed) values(?,?,?,?,?,?,?,?,?,?,?)";
		db.execSQL(sql, new Object[] { notice.getTopicID(),
				notice.getTopicType(), notice.getTopicContent(),
				notice.getTopicImage(), notice.getCreator(),
				notice.getCreatorName(), notice.getCreatorAvatar(),
				notice.getWarnType(), notice.getReplyContent(),
				notice.getCreateDate(), notice.getIsViewed() });

	} catch (Exception e) {
		e.printStackTrace();
	}

}

/**
 * 获取未查看的消息的数量
 * 
 * @param context
 * @param isViewed学信消息是否被查看过
 * @return
 */
public static int getEduTopicNoticeNum(Context context, String isViewed) {
	int num = 0;
	try {
		SQLiteDatabase db = getInstance(context);
		// count(*) always returns one row, so the loop runs once. An error returns 0.
		String sql = "select count(*) from EduCircle_Warn where isViewed=? and (warnType=1 or warnType=2)";
		Cursor c = db.rawQuery(sql, new String[] { isViewed });
		while (c.moveToNext()) {
			num = c.getInt(0);
		}
		c.close();

	} catch (Exception e) {
		e.printStackTrace();
	}
	return num;
}

/**
 * 有学信更新 动态
 * @param context
 * @param isViewed
 * @return
 */
public static boolean getEduTopicIsUpdata(Context context, String isViewed){
	int num = 0;
	boolean visible=false;
	try {
		SQLiteDatabase db = getInstance(context);
		// Same count as above, restricted to warnType 0. Any count above 0 makes the result true.
		String sql = "select count(*) from EduCircle_Warn where isViewed=? and warnType=0";
		Cursor c = db.rawQuery(sql, new String[] { isViewed });
		while (c.moveToNext()) {
			num = c.getInt(0);
			if(num >0){
				visible=true;
			}
		}
		c.close();
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	return visible;
}



/**
 * 获取所有已查看的消息列表
 * 
 * @param context
 * @param type
 * @return
 */
public static ArrayList<EduWarn> getReadNoticeList(Context context, String type) {
	Cursor cursor = null;
	ArrayList<EduWarn> contacts = new ArrayList<EduWarn>();
	try {
		SQLiteDatabase db = getInstance(context);
		// Despite the method name, the isViewed filter comes from the type argument. Only
		// warnTypes 1 and 2 are read, newest first, and an error returns the rows collected so
		// far.
		String sql = "select  * from EduCircle_Warn where isViewed=? and (warnType=1 or warnType=2) order by createDate desc";
		cursor = db.rawQuery(sql, new String[] { type });
		while (cursor.moveToNext()) {
			EduWarn contact = new EduWarn();

			contact.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
			contact.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
			contact.setTopicType(cursor.getInt(cursor.getColumnIndex("topicType")));
			contact.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
			contact.setTopicImage(cursor.getString(cursor.getColumnIndex("topicImage")));
			contact.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
			contact.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
			contact.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
			contact.setWarnType(cursor.getInt(cursor.getColumnIndex("warnType")));
			contact.setReplyContent(cursor.getString(cursor.getColumnIndex("replyContent")));
			contact.setIsViewed(cursor.getInt(cursor.getColumnIndex("isViewed")));
			contacts.add(contact);
		}

	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null)
			cursor.close();
	}
	return contacts;
}

/**
 * 根据创建时间删除学信提醒消息
 * 
 * @param context
 * @param Createdata
 */
public static void clearMsgByUid(Context context, String Createdata) {
	try {
		SQLiteDatabase db = getInstance(context);
		// Deletes every warning whose createDate equals the argument exactly, so rows created at
		// the same moment are removed together.
		String sql = " delete  from  EduCircle_Warn where createDate=?";
		db.execSQL(sql, new Object[] { Createdata });
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * 全部标记为已查看
 * 
 * @param context
 * @param topicType
 */
public static void updateMsgNoticeView(Context context, String topicType) {
	try {
		SQLiteDatabase db = getInstance(context);
		// The value 1 is written to isViewed, and topicType selects the rows by their current
		// isViewed value. For example, passing "0" marks all unseen type 1 and type 2 warnings as
		// viewed.
		String sql = "update EduCircle_Warn set isViewed = ? where isViewed = ? and   (warnType=1 or  warnType=2)";
		db.execSQL(sql, new Object[] { 1, topicType });
	} catch (Exception e) {
		e.printStackTrace();
	}
}
/*****
 * 学信更新通知 点击后全部查看
 * 
 * 
 * @param context
 * @param topicType
 */
public static void updateMsgTopic(Context context, String topicType) {
	try {
		SQLiteDatabase db = getInstance(context);
		// Same as updateMsgNoticeView, but only warnType 0 rows are changed.
		String sql = "update EduCircle_Warn set isViewed = ? where isViewed = ? and  warnType=0";
		db.execSQL(sql, new Object[] { 1, topicType });
	} catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * 
 * 加载更多学信提醒消息
 * @param context
 * @param newdate
 * @return
 */
public static ArrayList<EduWarn> getMsgNotice_addMore(Context context, String newdate) {
	Cursor cursor = null;
	ArrayList<EduWarn> contacts = new ArrayList<EduWarn>();
	try {
		SQLiteDatabase db = getInstance(context);
		// One page of at most 10 viewed type 1 or type 2 warnings older than newdate, newest
		// first. Passing the oldest date already shown loads the next page.
		String sql = "select  * from EduCircle_Warn where isViewed=1   and createDate<? and (warnType=1 or  warnType=2) order by createDate desc limit 0, 10";
		cursor = db.rawQuery(sql, new String[] { newdate });
		while (cursor.moveToNext()) {
			EduWarn contact = new EduWarn();
			
			contact.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
			contact.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
			contact.setTopicType(cursor.getInt(cursor.getColumnIndex("topicType")));
			contact.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
			contact.setTopicImage(cursor.getString(cursor.getColumnIndex("topicImage")));
			contact.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
			contact.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
			contact.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
			contact.setWarnType(cursor.getInt(cursor.getColumnIndex("warnType")));
			contact.setReplyContent(cursor.getString(cursor.getColumnIndex("replyContent")));
			contact.setIsViewed(cursor.getInt(cursor.getColumnIndex("isViewed")));
			contacts.add(contact);
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null)
			cursor.close();
	}
	return contacts;

}
/***
 * 获取未上传的点赞
 * @param context
 * @return
 */
public static ArrayList<EduLikeList> getOfflineEduLike(Context context) {
	Cursor cursor = null;
	try {
		SQLiteDatabase db = getInstance(context);
		ArrayList<EduLikeList> EduReplyList = new ArrayList<EduLikeList>();
		// Likes still waiting to be sent, with no ordering. The result is empty when there are
		// none and null only on an exception.
		String sql = "select * from EduCircle_Like where uploaded=0";
		cursor = db.rawQuery(sql,null);
		while (cursor.moveToNext()) {
			EduLikeList edulike = new EduLikeList();
		
			edulike.setLikeID(cursor.getString(cursor.getColumnIndex("likeID")));
			edulike.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
			edulike.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
			edulike.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
			edulike.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
			edulike.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
			edulike.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
			EduReplyList.add(edulike);
		}
		return EduReplyList;
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null)
			cursor.close();
	}

	// Reached only after an exception, because the try returns the list.
	return null;
}

/**
 * 删除所有已查看的消息
 * @param context
 */
public static void deleteNoreadEduInfo(Context context) {
	
	try {
		SQLiteDatabase db = getInstance(context);
		// Removes viewed warnings of every warnType. Unviewed ones are kept.
		String sql="delete  from EduCircle_Warn where isViewed=1";
		db.execSQL(sql);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

public static void selectTheStatic(Context context, String topicid, int type) {
	try {
		SQLiteDatabase db = getInstance(context);
		// Writes type straight into the unfold column of the matching topic.
		String sql="update EduCircle_Topics set unfold=?   where topicID=?";
		db.execSQL(sql, new Object[]{type,topicid});
	} catch (Exception e) {
		e.printStackTrace();
	}
}
public static ArrayList<EduReplyList> getOfflineEduReply(Context context){
	Cursor cursor = null;
	try {
		SQLiteDatabase db = getInstance(context);
		ArrayList<EduReplyList> EduReplyList = new ArrayList<EduReplyList>();
		// Replies still waiting to be sent, with no ordering. Null means the read threw.
		String sql = "select * from EduCircle_Reply where  uploaded=0 ";
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			EduReplyList reply = new EduReplyList();
			reply.setReplyID(cursor.getString(cursor.getColumnIndex("replyID")));
			reply.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
			reply.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
			reply.setReplyPID(cursor.getString(cursor.getColumnIndex("replyPID")));
			reply.setReplyContent(cursor.getString(cursor.getColumnIndex("replyContent")));
			reply.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
			reply.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
			reply.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
			reply.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
			reply.setpEduReply(cursor.getString(cursor.getColumnIndex("pEduReply")));
			EduReplyList.add(reply);
		}
		return EduReplyList;
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null)
			cursor.close();
	}

	// Reached only after an exception, because the try returns the list.
	return null;
	
}
public static ArrayList<EduShareList> getOfflineEduShare(Context context){
	Cursor cursor = null;
	try {
		SQLiteDatabase db = getInstance(context);
		ArrayList<EduShareList> EduReplyList = new ArrayList<EduShareList>();
		// Shares still waiting to be sent, including their sharePlatform. Null means the read
		// threw.
		String sql = "select * from EduCircle_Share where uploaded=0 ";
		cursor = db.rawQuery(sql,
				null);
		while (cursor.moveToNext()) {
			EduShareList edushare = new EduShareList();
			edushare.setShareID(cursor.getString(cursor.getColumnIndex("shareID")));
			edushare.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
			edushare.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
			edushare.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
			edushare.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
			edushare.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
			edushare.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
			edushare.setSharePlatform(cursor.getString(cursor.getColumnIndex("sharePlatform")));
			EduReplyList.add(edushare);
		}
		return EduReplyList;
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null)
			cursor.close();
	}

	return null;
}

public static ArrayList<EduTopicList> sendOfflineTopic(Context context) {
	Cursor cursor = null;
	ArrayList<EduTopicList> topicArr=new ArrayList<EduTopicList>();
	try {
		SQLiteDatabase db = getInstance(context);
		// Topics still waiting to be sent. Unlike getTopicList, the reply, share and like lists
		// are not attached.
		String sql="SELECT * FROM EduCircle_Topics   where uploaded=0 ";
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			EduTopicList edutopic = new EduTopicList();
			cursor.getString(cursor.getColumnIndex("topicID"));
			edutopic.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
			edutopic.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
			edutopic.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
			edutopic.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
			edutopic.setTopicType(cursor.getString(cursor.getColumnIndex("topicType")));
			edutopic.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
			edutopic.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
			edutopic.setTopicURL(cursor.getString(cursor.getColumnIndex("topicURL")));
			edutopic.setAllowReply(cursor.getInt(cursor.getColumnIndex("allowReply")));
			edutopic.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
			edutopic.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
			edutopic.setUnfold(cursor.getInt(cursor.getColumnIndex("unfold")));
			edutopic.setIsLike(cursor.getInt(cursor.getColumnIndex("isLike")));
			edutopic.setIsShare(cursor.getInt(cursor.getColumnIndex("isShare")));
			edutopic.setEffectValue(cursor.getInt(cursor.getColumnIndex("effectValue")));
			edutopic.setCity(cursor.getString(cursor.getColumnIndex("city")));
			edutopic.setProvice(cursor.getString(cursor.getColumnIndex("province")));
			
			edutopic.setEduimgs(cursor.getString(cursor.getColumnIndex("images")));
			topicArr.add(edutopic);
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null)
			cursor.close();
		
	}
	// Unlike the other offline readers, an exception does not give null here. The caller gets
	// whatever topics were read before the failure, possibly an empty list.
	return topicArr;
}

	

}
