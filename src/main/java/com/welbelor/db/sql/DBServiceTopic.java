/*
 * Static helpers over the SQLite database from getInstance in BaseDBService, for class topics in
 * COF_Topic and the rows tied to them in COF_Image, COF_Reply, COF_Praise and COF_WARN. Each topic
 * row has two keys: a local ID assigned by SQLite on insert, and a server topicID that counts as
 * set only when positive. Saving inserts the topic, reads last_insert_rowid() back into the Topic,
 * then writes images, replies and praises keyed by that ID. Loading rebuilds each Topic from its
 * row and attaches replies and praises by local ID, and images by topicID or by local ID. Most
 * methods catch every exception and return an empty list, false, null, zero or a partial result.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.welbelor.model.snsclass.Topic;
import com.welbelor.model.snsclass.TopicNotice;
import com.welbelor.model.snsclass.TopicPraise;
import com.welbelor.model.snsclass.TopicReply;
import com.welbelor.model.snsclass.TopicUnReadList;
import com.welbelor.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class declares no fields, so the only shared state is the
 * database; SQLite table names ignore case, so COF_WARN and COF_Warn name the same table.
 */
public class DBServiceTopic extends BaseDBService{

	/**
	 * 	返回所有离线的说说
	 * */
	public static List<Topic> findOfflineTopic(Context context){
		// getInstance is called outside the try, so a failure there reaches the caller, while
		// failures inside the loop stop it and return the topics read so far.
		SQLiteDatabase db = getInstance(context);
		Cursor c = null;
		List<Topic> topicList = new ArrayList<Topic>();
		try{
			// Only rows with uploaded = 0 are returned; modifyTopicStatus is what later sets
			// uploaded on a row, taking it out of this result.
			String sql = "select distinct * from COF_Topic where uploaded = 0" ;
			c = db.rawQuery(sql, null);
			while(c.moveToNext()){
				Topic topic = new Topic();
				topic.setID(c.getInt(c.getColumnIndex("ID")));
				topic.setTopicID(c.getInt(c.getColumnIndex("topicID")));
				topic.setClassID(c.getInt(c.getColumnIndex("classID")));
				topic.setType(c.getInt(c.getColumnIndex("type")));
				topic.setDescription(c.getString(c.getColumnIndex("description")));
				topic.setCreaterID(c.getString(c.getColumnIndex("createrID")));
				topic.setCreaterName(c.getString(c.getColumnIndex("createrName")));
				topic.setAvatar(c.getString(c.getColumnIndex("avatar")));
				topic.setCommited(c.getInt(c.getColumnIndex("isCommited")) == 0 ? false : true);
				topic.setRecNames(c.getString(c.getColumnIndex("recNames")));
				topic.setArea(c.getInt(c.getColumnIndex("area")));
				topic.setUploaded(c.getInt(c.getColumnIndex("uploaded")) == 0 ? false : true);
				topic.setModel(c.getInt(c.getColumnIndex("model")));
				topic.setUrl(c.getString(c.getColumnIndex("url")));
				topic.setTitle(c.getString(c.getColumnIndex("title")));
				topic.setIsSyncEdu(c.getInt(c.getColumnIndex("isSyncEdu")));
				// Replies and praises are looked up by the local row ID, which every save path
				// writes as localTopicID.
				topic.setReplyList(getTopicReply(context, topic.getID()));
				topic.setPraiseList(getTopicPraise(context, topic.getID()));
				// The two checks reduce to topicID > 0; a server topic's images are found by
				// topicID, for example 42, and a topic still at 0 is found by its local ID through
				// getTopicImages.
				if (topic.getTopicID() != 0 && topic.getTopicID() > 0 ) {
					// If the image lookup fails it returns null, imagesMap.get then throws, and
					// the outer catch ends the loop with the list built so far.
					Map<String, List<String>> imagesMap = getTopicImagesByTopicID(context, topic.getTopicID());//设置图片
					topic.setThuImageList(imagesMap.get("thuImages"));
					topic.setLocalImageList(imagesMap.get("localPath"));
					// createDate is stored as text and parsed with Long.valueOf; a null column
					// leaves the Topic's default, and a non-numeric value throws and ends the
					// loop.
					if (c.getString(c.getColumnIndex("createDate")) != null) {
						topic.setCreateDate(Long.valueOf(c.getString(c.getColumnIndex("createDate"))));
					}
					topicList.add(topic);
				}else {
					Map<String, List<String>> imagesMap = getTopicImages(context, topic.getID());//设置图片
					topic.setThuImageList(imagesMap.get("thuImages"));
					topic.setLocalImageList(imagesMap.get("localPath"));
					if (c.getString(c.getColumnIndex("createDate")) != null) {
						topic.setCreateDate(Long.valueOf(c.getString(c.getColumnIndex("createDate"))));
					}
					topicList.add(topic);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(c!= null){
				c.close();
			}
		}
		// Never null: on any error the caller gets the topics added before the failure, or an
		// empty list.
		return topicList;
	}
	/**
	 * 	根据说说ID查询图片，返回的数据集是一个Map<String, List<String>>
	 *  键: 1. thuImages 缩略图路径  2.localPath 原始图路径
	 * 	@param: localTopicID 本地说说ID
	 * */
	private static Map<String, List<String>> getTopicImages(Context context, int localTopicID){
		// The two lists are filled once per row, so index i of thuImages and index i of localPath
		// always describe the same image row, nulls included.
		Cursor c = null;
		try{
			SQLiteDatabase db = getInstance(context);
			Map<String, List<String>> map = new HashMap<String, List<String>>();
			List<String> thuList = new ArrayList<String>();
			List<String> localPathList = new ArrayList<String>();
			// Images are matched by the local topic row ID; ordering by ID keeps the insert order
			// used by saveTopicImgList.
			String sql = "select distinct thumbnail, localPath from COF_IMAGE where localTopicID = ? order by ID" ;
			c = db.rawQuery(sql, new String[]{String.valueOf(localTopicID)});
			while(c.moveToNext()){
				thuList.add(c.getString(c.getColumnIndex("thumbnail")));
				localPathList.add(c.getString(c.getColumnIndex("localPath")));
			}
			map.put("thuImages", thuList);
			map.put("localPath", localPathList);
			return map;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(c!= null){
				c.close();
			}
		}
		// Null only on an exception; callers that call get on the result will then throw.
		return null;
	}
	
	/**
	 * Lists unread notices (isViewed = 0) for one class and topic type, newest infoCreateDate
	 * first; both filters are bound as strings.
	 */
	public static ArrayList<TopicUnReadList> getunReadNoticeList(Context context, String classID,String type) {
		ArrayList<TopicUnReadList> contacts = new ArrayList<TopicUnReadList>();
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select distinct "
					+ "infoCreateDate,topicID,infoType,infoCreaterName,infoID,topicDescription,topicImage,infoCreaterAvatar,infoCreaterID from COF_Warn where isViewed=0 and classID=? and topicType = ? order by infoCreateDate desc";
			c = db.rawQuery(sql, new String[] { classID ,type });
			while (c.moveToNext()) {
				TopicUnReadList contact = new TopicUnReadList();
				// Columns are read by position, so this index order must follow the select list
				// exactly: date, topicID, infoType, creator name, infoID, description, image,
				// avatar, creator ID.
				contact.setCreatedate(c.getString(0));
				contact.setTopicid(c.getString(1));
				contact.setStr_type(c.getString(2));
				contact.setCreaterName(c.getString(3));
				contact.setIfnoID(c.getString(4));
				contact.setDescription(c.getString(5));
				contact.setImg_thumbnail(c.getString(6));
				contact.setAvatar(c.getString(7));
				contact.setInfoCreaterID(c.getString(8));
				// For topic types "2" and "3" the reply text is added by looking up infoID in
				// COF_Reply with mode 3; for example infoID "57" runs select content from
				// COF_Reply where replyID = 57.
				if ("3".equals(type) || "2".equals(type)) {
					contact.setReply(getNameFromCofWarn(context,contact.getIfnoID(),3));
				}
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
	/**
	 * Marks every notice of the class and topic type as viewed, which moves them from
	 * getunReadNoticeList to the set paged by getMsgNotice_addMore.
	 */
	public static void updateMsgNoticeView(Context context,String classID,String topicType){
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update COF_WARN set isViewed = ? where classID = ? and topicType = ?";
			db.execSQL(sql, new Object[]{1,classID,topicType});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns each distinct topicID with a notice in the class and type, viewed or not, as
	 * strings; grouping collapses several notices on one topic to one entry.
	 */
	public static ArrayList<String> getTopicIDFromCOFwarn(Context context,String classID,String titleType){
		ArrayList<String> strList = new ArrayList<String>();
		Cursor cur = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select topicID from COF_Warn where  classID=? and topicType=? group by topicID ";
			cur = db.rawQuery(sql, new String[]{classID,titleType});
			while (cur.moveToNext()) {
				String topicid = String.valueOf(cur.getInt(0));
				strList.add(topicid);
			}
		}  catch (Exception e) {
			e.printStackTrace();
			// Unlike the other list readers, an exception here yields null rather than an empty
			// list.
			return null;
		} finally {
			if (cur!= null) {
				cur.close();
			}
		}
		return strList;
	}
	/**
	 * Pages through viewed notices older than newdate, ten at a time; the caller passes the date
	 * of the oldest notice shown to get the next ten.
	 */
	public static ArrayList<TopicUnReadList> getMsgNotice_addMore(Context context,String classid,String newdate,String type){
		ArrayList<TopicUnReadList> contacts = new ArrayList<TopicUnReadList>();
		Cursor cur = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select infoCreateDate,topicID,infoType,infoCreaterName,"+
						" topicDescription,topicImage,infoCreaterAvatar,infoID,infoCreaterID from COF_Warn where isViewed=1 and classID=?"+
						" and infoCreateDate<? and topicType = ? order by infoCreateDate desc limit 0, 10";
			cur = db.rawQuery(sql, new String[]{classid,newdate,type});
			while (cur.moveToNext()) {
				TopicUnReadList contact = new TopicUnReadList();
				// The column order differs from getunReadNoticeList: infoID is at index 7 here,
				// after avatar, and description starts at index 4.
				contact.setCreatedate(cur.getString(0));
				contact.setTopicid(cur.getString(1));
				contact.setStr_type(cur.getString(2));
				contact.setCreaterName(cur.getString(3));
				contact.setDescription(cur.getString(4));
				contact.setImg_thumbnail(cur.getString(5));
				contact.setAvatar(cur.getString(6));
                contact.setIfnoID(cur.getString(7));
				contact.setInfoCreaterID(cur.getString(8));
				// Same reply-text lookup as getunReadNoticeList, applied only for topic types "2"
				// and "3".
				if ("3".equals(type) || "2".equals(type)) {
					contact.setReply(getNameFromCofWarn(context,contact.getIfnoID(),3));
				}
				contacts.add(contact);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur!= null) {
				cur.close();
			}
		}
		return contacts;
	}
	/**
	 * Deletes only viewed notices whose infoType is 0, 1 or 2; unread notices and other infoTypes
	 * in the class and type are kept.
	 */
	public static void clearMsgNoticeView(Context context,String topictype,String calssID){
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = " delete  from  COF_WARN where (infoType=1 or infoType=0 or infoType=2) and topicType=? and classID=? and isViewed=1";
			// The arguments bind in the order topicType then classID, matching the placeholders,
			// which is the reverse of the parameter names' order in other methods.
			db.execSQL(sql, new Object[]{topictype,calssID});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * True as soon as one COF_Topic row carries this server topicID; false on no match or on any
	 * error.
	 */
	public static boolean hasExistTopicID(Context context, String topicID) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT topicID FROM COF_Topic WHERE topicID = ? ";
			c = db.rawQuery(sql, new String[] { topicID });
			if(c.moveToFirst()){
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
	 * 	保存Topic对象, 包含说说图片集合
	 * */
	public static void saveTopic_single(Context context, List<Topic> topicList){
		// getInstance is outside the try; each topic is inserted without a transaction, so topics
		// saved before an error stay saved.
		SQLiteDatabase db = getInstance(context);
		Cursor c = null;
		try{
			String sql = "insert into COF_Topic(topicID,classID,createrID,createrName,type,description,uploaded," +
							"createDate,avatar,isCommited,recNames,area,model,url,title,isSyncEdu) " +
							"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			for(Topic topic:topicList){
				// isCommited is always written as true here, whatever the Topic holds.
				db.execSQL(sql, new Object []{topic.getTopicID(),topic.getClassID(),topic.getCreaterID(),
						topic.getCreaterName(),topic.getType(),topic.getDescription(),topic.isUploaded(),
								topic.getCreateDate(),
								topic.getAvatar(),true,topic.getRecNames(),topic.getArea(),topic.getModel(),topic.getUrl(),topic.getTitle(),topic.getIsSyncEdu()});
				// The cursor from the previous iteration is closed before it is replaced, so only
				// one stays open at a time.
				if(c!= null){
					c.close();
				}
				// last_insert_rowid() yields the row ID of this connection's latest insert;
				// selecting it from COF_Topic returns it once per table row, and only the first is
				// read.
				c = db.rawQuery("select last_insert_rowid() from COF_Topic", null);
				// Stays -1 if no row comes back; the children below would then be saved under
				// local ID -1.
				int localTopicID = -1;
				if(c.moveToFirst()){
					localTopicID = c.getInt(0);
				}
				// The new local ID must be set before the three child saves, because each writes
				// topic.getID() as localTopicID.
				topic.setID(localTopicID);
				//保存Topic对应的图片集合到Image表中
				saveTopicImgList(context, topic);
				//保存Topic对应的评论到Reply表中
				saveTopicReplyList(context, topic);
				//保存Topic对应的点赞到Praise表中
				saveTopicPraiseList(context, topic);
			}
		}catch(Exception e){
		}finally{
			if(c!= null){
				c.close();
			}
		}
	}
	/**
	 * 	保存Topic对应的图片的集合
	 * */
	public static void saveTopicImgList(Context context, Topic topic) {
		SQLiteDatabase db = getInstance(context);
		try {
			// Picks the first matching branch: model 1, then a thumbnail list, then a comma-joined
			// thumbnail string, then a local path list.
			if (topic.getModel()==1) {
				// For model 1 only the first thumbnail is stored; a null or empty list throws here
				// and the catch skips saving images.
				String thumbnail = topic.getThuImageList().get(0);		
				if (StringUtils.isNotNull(thumbnail)) {
					String sqlS = "insert into COF_Image(localTopicID,topicID,thumbnail) values(?,?,?)";
					if (topic.getThuImageList().get(0) != null) {
						db.execSQL(sqlS, new Object[] { topic.getID(), topic.getTopicID(), topic.getThuImageList().get(0)});
					}
				}
			} else if (topic.getThuImageList() != null	&& !topic.getThuImageList().isEmpty()) {
				String sql = "insert into COF_Image(localTopicID,topicID,thumbnail) values(?,?,?)";
				for (int i = 0; i < topic.getThuImageList().size(); i++) {
					String thumbnail = topic.getThuImageList().get(i);
					// The duplicate check searches the whole COF_Image table, so a thumbnail
					// already stored for any topic is not inserted again.
					if (!hasCOF_Thumbnail(context, thumbnail)) {
						db.execSQL(sql, new Object[] { topic.getID(),topic.getTopicID(), thumbnail });
					}
				}
			} else if (!TextUtils.isEmpty(topic.getThuImages()) && !topic.getThuImages().equals("null")) {
				
				// Used when only the comma-joined string is set and is not the literal "null"; for
				// example "a.jpg,b.jpg" gives two rows.
				String sql = "insert into COF_Image(localTopicID,topicID,thumbnail,localPath) values(?,?,?,?)";
				String[] thuImageArray = topic.getThuImages().split(",");
				List<String> thuImgList = Arrays.asList(thuImageArray);
				// Local paths are taken from image rows already stored under the server topicID
				// and paired with thumbnails by index.
				topic.setLocalImageList(getTopicImagesByTopicID(context, topic.getTopicID()).get("localPath"));
				// If fewer local paths than thumbnails exist, get(i) throws and the rows inserted
				// before that point remain.
				for (int i = 0; i < thuImgList.size(); i++) {
					db.execSQL(sql, new Object[] { topic.getID(),topic.getTopicID(),
							thuImgList.get(i),topic.getLocalImageList().get(i) });
				}
			} else if (topic.getLocalImageList() != null	&& !topic.getLocalImageList().isEmpty()) {
				String sql = "insert into COF_Image(localTopicID,topicID,localPath)  values(?,?,?)";
				for (int i = 0; i < topic.getLocalImageList().size(); i++) {
					String localPath = topic.getLocalImageList().get(i);
					// Local paths already present anywhere in COF_Image are skipped, the same
					// whole-table check as for thumbnails.
					if (!hasCOF_LocalPath(context, localPath)) {
						db.execSQL(sql, new Object[] { topic.getID(),topic.getTopicID(),localPath });
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * 	更新主消息状态表中说说的描述和图片
	 * */
	public static void insertCof_warn(Context context, String description,String firstimg,String topicID) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql_insert;
			sql_insert = "update  COF_Warn  set topicDescription = ?,topicImage = ?  where topicID = ?";
			db.execSQL(sql_insert, new Object[]{description,firstimg,topicID});
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	
	}
	/**
	 * Returns the description of the first row with this topicID, "" when there is none or on
	 * error, and null when the column itself is null.
	 */
	public static String getTopicContext(Context context, String topicid) {
		String desc = "";
		Cursor cur = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select description  from Cof_topic   where   topicID=?";
			cur = db.rawQuery(sql, new String[] { topicid });
			if (cur.moveToFirst()) {
				desc = cur.getString(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return desc;
	}
	/**
	 	  * 根据ID和类型获取名称或评论内容
	 	  * @param id 消息ID
	 	  * @param type 消息数据类型，0：说说 1：评论 2：赞 3：评论内容
	 	  */
	public static String getNameFromCofWarn(Context context, String id,int type) {
		Cursor cur = null;
		String name="";
		String sql=null;
		try {
			SQLiteDatabase db = getInstance(context);
			switch (type) {
			case 0:
				//说说
				sql = "select distinct createrName from COF_Topic where topicID=?";
				break;
			case 1:
				//评论
				sql = "select distinct replierName from COF_Reply where replyID=?";
				break;
			case 2:
				//赞
				sql = "select distinct name from COF_Praise where praiseID=?";
				break;
			case 3:
				//评论内容
				sql = "select distinct content from COF_Reply where replyID=?";
				break;
			}
			cur = db.rawQuery(sql, new String[]{String.valueOf(id)});
			if (cur.moveToFirst()) {
				name = cur.getString(0);
			}
		} catch (Exception e) {
			// An exception returns null, so callers must handle both null and "".
			return null;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return name;
	}

	/**
	 * The value passed is matched against infoID, so every notice with that infoID is deleted.
	 */
	public static void clearMsgByUid(Context context, String uid) {
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = " delete  from  COF_WARN where infoID=?";
			db.execSQL(sql, new Object[]{uid});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**修改本地说说的状态
	 * @param context
	 * @param topic
	 */
	public static void modifyTopicStatus(Context context, Topic topic) {
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update COF_Topic set topicID=?,createDate=?,uploaded=?,isCommited=? where ID=?";
			db.execSQL(sql, new Object[]{topic.getTopicID(),topic.getCreateDate(),
					topic.isUploaded(),topic.isCommited(),topic.getID()});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * 	根据topicID删除说说
	 * */
	public static void deleteTopicByTopicID(Context context,String topicID){
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = " delete  from  COF_Topic where topicID=?";
			db.execSQL(sql, new Object[]{ topicID });
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns unread notices for one class and type; classID and topicType must be numeric
	 * strings, since Integer.valueOf on each row otherwise throws and the catch returns the
	 * notices read so far.
	 */
	public static List<TopicNotice> getMsgNotice_num(Context context, String classID, String topicType)
			throws Exception {
		List<TopicNotice> tnList = new ArrayList<TopicNotice>();
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select topicID, infoType, infoID, "
					+ "infoCreaterID, infoCreateDate, isViewed from COF_WARN where classID = ? and topicType = ? and isViewed = 0";
			c = db.rawQuery(sql, new String[] { classID, topicType });
			while (c.moveToNext()) {
				TopicNotice topicNotice = new TopicNotice();
				topicNotice.setTopicID(c.getInt(0));
				topicNotice.setInfoType(c.getInt(1));
				topicNotice.setInfoID(c.getInt(2));
				topicNotice.setInfoCreaterID(c.getString(3));
				topicNotice.setInfoCreateDate(c.getString(4));
				topicNotice.setIsViewed(c.getInt(5));
				topicNotice.setCalssID(Integer.valueOf(classID));
				topicNotice.setTopicType(Integer.valueOf(topicType));
				tnList.add(topicNotice);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return tnList;
	}

	/**
	 * 	查询根据具体条件查询出对应的Topic集合
	 * 	@param :
	 * 	@direction 0: 下拉刷新 1：上拉加载更早的说说，均按日期降序排序
	 * 	@lastDate 界面上加载的信息的结束时间
	 * */
	public static List<Topic> getTopicList(Context context, String classID, String type,
			Integer limit, Integer direction, String lastDate) {
		List<Topic> topicList = null;
		Cursor c = null;
		try {
			topicList = new ArrayList<Topic>();
			SQLiteDatabase db = getInstance(context);
			// Three queries: a refresh with no lastDate groups rows, a refresh with a lastDate
			// takes the newest rows ungrouped, and any other direction pages below lastDate.
			String sql;
			//下拉刷新
			if (direction == 0) {
				// lastDate为空时按topicID分组
				if (TextUtils.isEmpty(lastDate)) {
					// Grouping on topicID when it is positive, else on the negated local ID,
					// merges duplicate server rows but keeps local drafts apart; two rows with
					// topicID 42 become one group, while drafts with IDs 7 and 8 form groups -7
					// and -8.
					sql = "select ID,topicID,classID,type,description,createrID,createrName,avatar,isCommited,recNames," +
							"area,uploaded,model,url,title,createDate from COF_Topic " +
							"where classID = ? and type = ? group by case when topicID > 0 then topicID else -ID end order by createDate desc " +
							"limit ?,?";
					// The offset is always "0"; a null limit throws at toString and the catch
					// returns an empty list.
					c = db.rawQuery(sql, new String[] { classID, type, "0", limit.toString() });
				} else {
					// With a lastDate present the refresh query does not use lastDate at all; it
					// returns the newest rows up to limit.
					sql = "select ID,topicID,classID,type,description,createrID,createrName,avatar,isCommited,recNames," +
							"area,uploaded,model,url,title,createDate from COF_Topic " +
							"where classID = ? and type = ? order by createDate desc limit ?,?";
					c = db.rawQuery(sql, new String[] { classID, type, "0", limit.toString() });
				}
				
			}else{
				//上拉刷新用时间
				sql = "select ID,topicID,classID,type,description,createrID,createrName,avatar,isCommited,recNames,area,uploaded,model,url,title,createDate from COF_Topic " +
						"where classID = ? and type = ? and createDate < ? order by createDate desc limit ?,?";
				// Older-page query: rows with createDate below lastDate, newest first, up to limit
				// rows.
				c = db.rawQuery(sql, new String[] { classID, type, lastDate, "0", limit.toString() });
			}
			// Columns are read by position in the select-list order, ending with createDate at
			// index 15.
			while (c.moveToNext()) {
				Topic topic = new Topic();
				topic.setID(c.getInt(0));
				topic.setTopicID(c.getInt(1));
				topic.setClassID(c.getInt(2));
				topic.setType(c.getInt(3));
				topic.setDescription(c.getString(4));
				topic.setCreaterID(c.getString(5));
				topic.setCreaterName(c.getString(6));
				topic.setAvatar(c.getString(7));
				topic.setCommited(c.getInt(8) == 0 ? false : true);
				topic.setRecNames(c.getString(9));
				topic.setArea(c.getInt(10));
				topic.setUploaded(c.getInt(11) == 0 ? false : true);
				topic.setModel(c.getInt(12));
				topic.setUrl(c.getString(13));
				topic.setTitle(c.getString(14));
				String createDate = c.getString(15);
				if (createDate != null) {
					topic.setCreateDate(Long.valueOf(createDate));
				}
				topic.setReplyList(getTopicReply(context, topic.getID()));
				topic.setPraiseList(getTopicPraise(context, topic.getID()));
				// 在这设置topic的image集合分两种情况
				// 1. 服务器返回的topic集合 2.本地插入的topic集合
				if (topic.getTopicID() != 0 && topic.getTopicID() > 0) {
					// As in findOfflineTopic, a positive topicID selects images by server ID and
					// any other value selects them by local row ID.
					Map<String, List<String>> imagesMap = getTopicImagesByTopicID(
							context, topic.getTopicID());// 设置图片
					topic.setThuImageList(imagesMap.get("thuImages"));
					topic.setLocalImageList(imagesMap.get("localPath"));
					topicList.add(topic);
				}else {
					Map<String, List<String>> imagesMap = getTopicImages(context, topic.getID());// 设置图片
					topic.setThuImageList(imagesMap.get("thuImages"));
					topic.setLocalImageList(imagesMap.get("localPath"));
					topicList.add(topic);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Never null on the normal path; an exception returns the topics added before it.
		return topicList;
	}
	/**
	 * 	保存Topic对象, 包含说说图片集合
	 * 	@param type 说说类型
	 * 	@param direction 0: 下拉刷新 1：上拉加载更多
	 * */
	public static void saveTopicList(Context context, List<Topic> topicList,String type, int direction){
		SQLiteDatabase db = getInstance(context);
		Cursor c = null;
		try {
			// The whole delete-and-reinsert runs in one transaction; endTransaction in finally
			// rolls it back unless setTransactionSuccessful was reached.
			db.beginTransaction();
			if (topicList != null && topicList.size() > 0) {
				String firstData = "";
				String lastData = "";
				// The first item's createDate is the cut-off for the older-page delete; it stays
				// "" when that date is null.
				if (topicList.get(0).getCreateDate() != null) {
					firstData = String.valueOf(topicList.get(0).getCreateDate());
				}
				if (topicList.get(topicList.size()-1).getCreateDate() != null) {
					lastData = String.valueOf(topicList.get(topicList.size()-1).getCreateDate());
				}
				if (direction == 0) {
					// On refresh, every uploaded topic of the class and type is deleted before the
					// new list is inserted; rows with uploaded = 0 are kept. The class comes from
					// the first topic.
					String delSql = "delete from COF_Topic where classID = ? and type=? and uploaded = 1";
					db.execSQL(delSql, new Object[]{
							topicList.get(0).getClassID(), type });
				}else{
					//删除不晚于第一条说说时间的已上传说说
					String delSql = "delete from COF_Topic where type=? and createDate<=? and uploaded = 1 and classID = ?";
					// On an older page, uploaded rows at or before the first item's date are
					// replaced; with a first createDate of 5000, every uploaded row of the class
					// and type with createDate <= 5000 is removed.
					db.execSQL(delSql, new Object[]{ type,firstData, topicList.get(0).getClassID()  });
				}
				String insertTopicSql = "insert into COF_Topic(topicID,classID,createrID,createrName,type,description,uploaded," +
						"createDate,avatar,isCommited,recNames,area,model,url,title,isSyncEdu) " +
						"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				for(Topic topic:topicList){
					// isCommited is always written as true, matching saveTopic_single.
					db.execSQL(insertTopicSql, new Object []{topic.getTopicID(),topic.getClassID(),topic.getCreaterID(),
							topic.getCreaterName(),topic.getType(),topic.getDescription(),topic.isUploaded(),
							topic.getCreateDate(),
							topic.getAvatar(),true,topic.getRecNames(),topic.getArea(),topic.getModel(),topic.getUrl(),topic.getTitle(),topic.getIsSyncEdu()});
					c = db.rawQuery("select last_insert_rowid() from COF_Topic", null);
					int localTopicID = -1;
					if(c.moveToFirst()){
						localTopicID = c.getInt(0);
						topic.setID(localTopicID);
						if(c!= null){
							// The cursor is closed and cleared before the child saves so finally
							// does not close it twice.
							c.close();
							c = null;
						}
						//保存Topic对应的图片集合到Image表中
						saveTopicImgList(context, topic);
						//保存Topic对应的评论到Reply表中
						saveTopicReplyList(context, topic);
						//保存Topic对应的点赞到Praise表中
						saveTopicPraiseList(context, topic);
					}
				}
				// Reached only for a non-empty list with no exception; an empty or null list ends
				// the transaction without changes.
				db.setTransactionSuccessful();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(c!= null){
				c.close();
			}
			if(db!=null){
				db.endTransaction();
			}
		}
	}

	/**
	 * Inserts a topic with no topicID column and returns its new local row ID, or -1 when the
	 * insert or the read-back fails.
	 */
	public static int saveTopic(Context context, Topic topic) {
		int localTopicID = -1;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String insertTopicSql = "insert into COF_Topic(classID,createrID,createrName,type,description,uploaded," +
			    							"avatar,receivers,isCommited,area,createDate,recNames,area,model,url,title,isSyncEdu) " +
			    							"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			db.execSQL(insertTopicSql, new Object []{topic.getClassID(), topic.getCreaterID(),topic.getCreaterName(),topic.getType(),
			    	topic.getDescription(),topic.isUploaded(), topic.getAvatar(),topic.getReceivers(),topic.isCommited(),
			    	topic.getArea(), topic.getCreateDate(), topic.getRecNames(), topic.getArea(),topic.getModel(),topic.getUrl(), topic.getTitle(),topic.getIsSyncEdu()});
			cursor = db.rawQuery("select last_insert_rowid() from COF_Topic", null);
			if(cursor.moveToFirst()){
				localTopicID = cursor.getInt(0);
			}
			// Only images are saved for this topic; replies and praises are not written here.
			topic.setID(localTopicID);//保存LocalTopic的ID，方便后面设置图片的topicID
			//保存Topic对应的图片集合到Image表中
			saveTopicImgList(context, topic);
			
		}catch(Exception e){
			
		}finally{
			if(cursor!= null){
				cursor.close();
			}
		}
			return localTopicID;
	}
	//根据localTopicID和用户名在Praise表中查询是否有这个数据即用户是否赞过
	public static boolean hasZanMeByTopicID(Context context, int localTopicID,String uid) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT 1 from COF_Praise where localTopicID = ? and username=?";
			c = db.rawQuery(sql, new String[] { String.valueOf(localTopicID),uid });
			if(c.moveToFirst()){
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
	 * True when any praise row has this praiseID; savePraise uses this to decide whether to delete
	 * before inserting.
	 */
	public static boolean hasZanExist(Context context, String praiseID) {
		Cursor c = null;
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "select 1 from COF_Praise where praiseID=?";
			c = db.rawQuery(sql, new String[]{praiseID});
			if(c.moveToNext()){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if(c!= null){
				c.close();
			}
		}
		return false;
	}

	
	/**
	 * Deletes by server praiseID only.
	 */
	public static void deletePraise(Context context,int praiseID){
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from COF_Praise where praiseID=?";
			db.execSQL(sql, new Object[]{praiseID});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Removes every praise attached to one local topic row.
	 */
	public static void deletePraiseByLocalID(Context context, int localID) {
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from COF_Praise where localTopicID=?";
			db.execSQL(sql, new Object[]{localID});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Removes every praise carrying this server topicID, whatever its local row.
	 */
	public static void deletePraiseByTopicID(Context context, int topicID) {
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from COF_Praise where topicID=?";
			db.execSQL(sql, new Object[]{topicID});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Replaces any existing row with the same praiseID, then inserts; the two steps are separate
	 * statements, not one transaction.
	 */
	public static void savePraise(Context context, TopicPraise praise) {
		try{
			SQLiteDatabase db = getInstance(context);
			
			if(hasZanExist(context, String.valueOf(praise.getPraiseID()))){
				deletePraise(context, praise.getPraiseID());
			}
			String sql = "insert into COF_Praise(localTopicID,topicID,praiseID,username,name," +
				"createDate,uploaded) values(?,?,?,?,?,?,?)";
			// Unlike saveTopicPraiseList, this insert also stores the uploaded flag from the
			// praise.
			db.execSQL(sql, new Object[]{praise.getLocalTopicID(),praise.getTopicID(),
				praise.getPraiseID(),praise.getUsername(),praise.getName(),praise.getCreateDate(),praise.getUploaded()});
		}catch(Exception e){
		}
	}
	/**
	 * Deletes one topic row by local ID; child rows are left in place.
	 */
	public static void delTopic(Context context,int id){
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from COF_Topic where ID=?";
			db.execSQL(sql, new Object[]{id});
		}catch(Exception e){
		}
	}

	/**
	 * Same delete-then-insert replacement as savePraise, keyed on replyID, and also stores
	 * uploaded.
	 */
	public static void saveReply(Context context, TopicReply reply) {
		try{
			if(hasCOF_Reply(context, String.valueOf(reply.getReplyID()))){
				delReply(context, reply.getReplyID());
			}
			SQLiteDatabase db = getInstance(context);
			String sql = "insert into COF_Reply(localTopicID,topicID,replyID,replierID,replierName,targetID,targetName," +
				"content,type,createDate,uploaded) values(?,?,?,?,?,?,?,?,?,?,?)";
			db.execSQL(sql, new Object[]{reply.getLocalTopicID(),reply.getTopicID(),
				reply.getReplyID(),reply.getReplierID(),reply.getReplierName(),reply.getTargetID(),
				reply.getTargetName(),reply.getContent(),reply.getType(),reply.getCreateDate(),reply.getUploaded()});
		}catch(Exception e){
		}
	}
	/**
	 * Deletes by server replyID.
	 */
	public static void delReply(Context context,int replyID){
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from COF_Reply where replyID=? ";
			db.execSQL(sql, new Object[]{replyID});
		}catch(Exception e){
		}
	}
	/**
	 * Deletes every reply carrying this server topicID.
	 */
	public static void deleteReplyByTopicID(Context context, int topicID) {
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from COF_Reply where topicID=? ";
			db.execSQL(sql, new Object[]{topicID});
		}catch(Exception e){
		}
	}
	/**
	 * True when a reply row with this replyID exists; false on no match or error.
	 */
	public static boolean hasCOF_Reply(Context context, String replyID) {
		Cursor c = null;
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "select 1 from COF_Reply where replyID=? order by replyID";
			c = db.rawQuery(sql, new String[]{replyID});
			if(c.moveToNext()){
				return true;
			}
		}catch(Exception e){
		}
		finally{
			if(c!= null){
				c.close();
			}
		}
		return false;
	}
	/**
	 * Returns the thumbnail of the lowest-ID image row for the server topicID, the first image
	 * inserted; null when none exists or on error.
	 */
	public static String findImageOne(Context context, String topicId) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select thumbnail from cof_image where topicID=? and  ID=( select min(ID) from cof_image where topicID=?)" ;
			c = db.rawQuery(sql, new String[]{topicId,topicId});
			String thumbnail = null;
			if (c.moveToFirst()) {
				thumbnail = c.getString(0);
			}
			return thumbnail;
		}catch(Exception e){
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
	/**
	 * Always returns a Topic: an empty one when no row matches or on error, and with several
	 * matches each row overwrites the last, so the final row wins.
	 */
	public static Topic getTopicOne(Context context, String topicID) {
		Cursor c = null;
		Topic topic = new Topic();
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT distinct * FROM COF_Topic WHERE topicID= ?" ;
			c = db.rawQuery(sql, new String[]{topicID});
			while(c.moveToNext()){
				// isCommited, uploaded and isSyncEdu are not read here, so they keep the Topic's
				// defaults.
				topic.setID(c.getInt(c.getColumnIndex("ID")));
				topic.setTopicID(c.getInt(c.getColumnIndex("topicID")));
				topic.setClassID(c.getInt(c.getColumnIndex("classID")));
				topic.setType(c.getInt(c.getColumnIndex("type")));
				topic.setDescription(c.getString(c.getColumnIndex("description")));
				topic.setCreaterID(c.getString(c.getColumnIndex("createrID")));
				topic.setCreaterName(c.getString(c.getColumnIndex("createrName")));
				
				topic.setAvatar(c.getString(c.getColumnIndex("avatar")));
				topic.setRecNames(c.getString(c.getColumnIndex("recNames")));
				topic.setArea(c.getInt(c.getColumnIndex("area")));
				topic.setModel(c.getInt(c.getColumnIndex("model")));
				topic.setUrl(c.getString(c.getColumnIndex("url")));
				topic.setTitle(c.getString(c.getColumnIndex("title")));
				
				topic.setReplyList(getTopicReply(context, topic.getID()));
				topic.setPraiseList(getTopicPraise(context, topic.getID()));
				// Same image source rule as the other readers: server ID when positive, local ID
				// otherwise.
				if (topic.getTopicID() != 0 && topic.getTopicID() > 0 ) {
					Map<String, List<String>> imagesMap = getTopicImagesByTopicID(context, topic.getTopicID());//设置图片
					topic.setThuImageList(imagesMap.get("thuImages"));
					topic.setLocalImageList(imagesMap.get("localPath"));
				}else {
					Map<String, List<String>> imagesMap = getTopicImages(context, topic.getID());//设置图片
					topic.setThuImageList(imagesMap.get("thuImages"));
					topic.setLocalImageList(imagesMap.get("localPath"));
				}
			   if (c.getString(c.getColumnIndex("createDate")) != null) {
				topic.setCreateDate(Long.valueOf(c.getString(c.getColumnIndex("createDate"))));
			}
			}
			
		}catch(Exception e){
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return topic;
	}
	
	/**
	 * Replaces replies by server topicID; when topicID is 0, every reply row with topicID 0 is
	 * deleted, not only this topic's.
	 */
	private static void saveTopicReplyList(Context context, Topic topic){
		try{
			SQLiteDatabase db = getInstance(context);
			deleteReplyByTopicID(context, topic.getTopicID());
			String sql = "insert into COF_Reply(localTopicID,topicID,replyID,replierID,replierName,targetID,targetName," +
					"content,type,createDate) values(?,?,?,?,?,?,?,?,?,?)";
			// A null reply list throws at the loop and is swallowed, after the delete has already
			// run.
			List<TopicReply> replyList = topic.getReplyList();
			for(TopicReply reply : replyList){
				db.execSQL(sql, new Object[]{topic.getID(),topic.getTopicID(),
					reply.getReplyID(),reply.getReplierID(),reply.getReplierName(),reply.getTargetID(),
					reply.getTargetName(),reply.getContent(),reply.getType(),reply.getCreateDate()});
			}
		}catch(Exception e){
		}
	}
	/**
	 * Same delete-then-insert as saveTopicReplyList, for praises; uploaded is not written.
	 */
	private static void saveTopicPraiseList(Context context, Topic topic){
		try{
			SQLiteDatabase db = getInstance(context);
			deletePraiseByTopicID(context, topic.getTopicID());
			String sql = "insert into COF_Praise(localTopicID,topicID,praiseID,username,name," +
					"createDate) values(?,?,?,?,?,?)";
			List<TopicPraise> praiseList = topic.getPraiseList();
			for(TopicPraise praise : praiseList){
				db.execSQL(sql, new Object[]{topic.getID(),topic.getTopicID(),
					praise.getPraiseID(),praise.getUsername(),praise.getName(),praise.getCreateDate()});
			}
		}catch(Exception e){
		}
	}
	/**
	 * Grouping by replyID keeps one row per reply, ordered by replyID; null only on error, which
	 * the readers store as the Topic's reply list.
	 */
	private static List<TopicReply> getTopicReply(Context context, int localTopicID){
		Cursor c = null;
		try{
			SQLiteDatabase db = getInstance(context);
			List<TopicReply> list = new ArrayList<TopicReply>();
			String sql = "select topicID,localTopicID,replyID,type,replierID,replierName,targetID,targetName,content," +
			"createDate from COF_Reply where localTopicID=? group by replyID order by replyID";
			c = db.rawQuery(sql, new String[]{String.valueOf(localTopicID)});
			while(c.moveToNext()){
				TopicReply reply = new TopicReply();
				reply.setTopicID(c.getInt(0));
				reply.setLocalTopicID(c.getInt(1));
				reply.setReplyID(c.getInt(2));
				reply.setType(c.getInt(3));
				reply.setReplierID(c.getString(4));
				reply.setReplierName(c.getString(5));
				reply.setTargetID(c.getString(6));
				reply.setTargetName(c.getString(7));
				reply.setContent(c.getString(8));
				reply.setCreateDate(c.getString(9));
				list.add(reply);
			}
			return list;
		}catch(Exception e){
		}finally{
			if(c!= null){
				c.close();
			}
		}
		return null;
	}
	/**
	 * Returns praises with uploaded = 0 and a negative praiseID; praiseID and createDate are not
	 * read into the objects.
	 */
	public static List<TopicPraise> getTopicFailPraise(Context context) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			List<TopicPraise> resList = new ArrayList<TopicPraise>();
			String sql = "select topicID,localTopicID,uploaded,username,name " +
					"from COF_Praise where uploaded=0 and praiseID<0";
			c = db.rawQuery(sql, null);
			while(c.moveToNext()){
				TopicPraise praise = new TopicPraise();
				praise.setTopicID(c.getInt(0));
				praise.setLocalTopicID(c.getInt(1));
				praise.setUploaded(c.getInt(2)==0 ? false:true);
				praise.setUsername(c.getString(3));
				praise.setName(c.getString(4));
				resList.add(praise);
			}
			return resList;
		}catch(Exception e){
		}finally{
			if(c!= null){
				c.close();
			}
		}
		return null;
	}
	/**
	 * Praises for one local topic in createDate order; null only on error.
	 */
	private static List<TopicPraise> getTopicPraise(Context context, int localTopicID) {
		Cursor c = null;
		try{
			SQLiteDatabase db = getInstance(context);
			List<TopicPraise> list = new ArrayList<TopicPraise>();
			String sql = "select topicID,localTopicID,praiseID,username,name from COF_Praise where localTopicID=? order by createDate";
			c = db.rawQuery(sql, new String[]{String.valueOf(localTopicID)});
			while(c.moveToNext()){
				TopicPraise praise = new TopicPraise();
				praise.setTopicID(c.getInt(0));
				praise.setLocalTopicID(c.getInt(1));
				praise.setPraiseID(c.getInt(2));
				praise.setUsername(c.getString(3));
				praise.setName(c.getString(4));
				list.add(praise);
			}
			return list;
		}catch(Exception e){
		}finally{
			if(c!= null){
				c.close();
			}
		}
		return null;
	}
	/**
	 * 	根据Topic的ID查询出所有的相关的图片
	 * */
	public static Map<String, List<String>> getTopicImagesByTopicID(Context context,int TopicID) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			Map<String, List<String>> map = new HashMap<String, List<String>>();
			List<String> thuList = new ArrayList<String>();
			List<String> localPathList = new ArrayList<String>();
			String sql = "select distinct thumbnail,localPath from COF_IMAGE where topicID = ? order by ID" ;
			c = db.rawQuery(sql, new String[]{String.valueOf(TopicID)});
			while(c.moveToNext()){
				thuList.add(c.getString(c.getColumnIndex("thumbnail")));
				String localPath = c.getString(c.getColumnIndex("localPath"));
				if (StringUtils.isNotNull(localPath)) {
					localPathList.add(localPath);
				}
			}
			map.put("thuImages", thuList);
			map.put("localPath", localPathList);
			return map;
		}catch(Exception e){
		}finally{
			if(c!= null){
				c.close();
			}
		}
		// Null only on an exception.
		return null;
	}
	/**
	 * 	判断缩略图是否已经存在
	 * */
	public static boolean hasCOF_Thumbnail(Context context, String thumbnail) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT 1 from COF_Image where thumbnail=?";
			c = db.rawQuery(sql, new String[] { thumbnail });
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
	 * 	根据localPath判断图片是否存在
	 * */
	public static boolean hasCOF_LocalPath(Context context, String localPic) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT 1 from COF_Image where localPath=?";
			c = db.rawQuery(sql, new String[] { localPic });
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
	 * Maps each topicType with an unread notice in the class to true; SparseBooleanArray.get
	 * returns false for types not present.
	 */
	public static SparseBooleanArray getTopicNoticeByClassID(Context context, int classID) {
		Cursor c = null;
		SparseBooleanArray resArray = new SparseBooleanArray();
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "select distinct topicType from COF_WARN where isViewed=0" +
					" and classID=?";
			c = db.rawQuery(sql, new String[]{String.valueOf(classID)});
			while(c.moveToNext()){
				resArray.put(c.getInt(0), true);
			}
		}catch(Exception e){
		}finally{
			if(c!= null){
				c.close();
			}
		}
		return resArray;
	}

	public static boolean hasMgrNotice(Context context, String classID,String topicType) {
		Cursor c = null;
		try{
			SQLiteDatabase db = getInstance(context);
			// The query is bound to topic type "9" whatever topicType argument is passed, and
			// counts viewed and unread rows alike.
			String sql = "select 1 from COF_WARN where classID=? and topicType=?";
			c = db.rawQuery(sql, new String[]{classID,"9"});
			if(c.moveToNext()){
				return true;
			}
		}catch(Exception e){
		}finally{
			if(c!= null){
				c.close();
			}
		}
		return false;
	}

	/**
	 * 	根据classid和topictype删除表中COF_WARN对应的通知数据
	 * */
	public static void delTopicNotice(Context context, int classID, int topicType) {
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from COF_WARN where classID=? and topicType=?";
			db.execSQL(sql, new Object[]{classID, topicType});
		}catch(Exception e){
		}
	}

	
	/**
	 * Deletes image rows by server topicID; rows still at topicID 0 are only matched by a 0
	 * argument.
	 */
	public static void deleteCOF_Image(Context context, int topicID) {
		try{
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from COF_Image where topicID=?";
			db.execSQL(sql, new Object[]{topicID});
		}catch(Exception e){
		}
	}
	/**
	 *  根据图片原路径更新本地图片地址
	 * 	@param localTopicID 要根据本地的topicID来更新相应的图片
	 * */
	public static void updateTopicImageLocalPath(Context context, String localTopicID,String localPath,String imgPath,String thumbnail) {
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update COF_Image set localPath = ?, thumbnail=?, original=? where localPath=? and localTopicID = ? ";
			db.execSQL(sql, new Object[]{localPath, thumbnail,"",imgPath,  localTopicID});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stamps the server topicID on a local topic's images so that, once the topic's own topicID is
	 * positive, getTopicImagesByTopicID finds them.
	 */
	public static void updateTopicIDByLocalID(Context context, int topicID, int localTopicID){
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update COF_Image set topicID = ? where localTopicID = ?";
			db.execSQL(sql, new Object[]{topicID, localTopicID});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void saveTopicNotice(Context context,
			TopicNotice notice) {
		try {
			SQLiteDatabase db = getInstance(context);
			// For infoType 2 at most one notice per topic, creator and infoType is kept, by
			// deleting the old one first.
			if (notice.getInfoType()==2) {
				//赞，同一个人这样的消息最多只能有一条
				if (hasZanNotice(context, String.valueOf(notice.getTopicID()),
						notice.getInfoCreaterID(), String.valueOf(notice.getInfoType()))) {
					// Integer.valueOf needs a numeric creator ID; otherwise it throws and the
					// notice is not saved.
					delZanNotice(context,notice.getTopicID(),Integer.valueOf(notice.getInfoCreaterID()),notice.getInfoType());
				}
				String sql = "insert into COF_WARN(classID, topicType, topicID, infoType, "
						+ "infoID, infoCreaterID, infoCreateDate, isViewed,infoCreaterName,infoCreaterAvatar) values(?,?,?,?,?,?,?,?,?,?)";
				db.execSQL(sql, new Object[] { notice.getCalssID(),notice.getTopicType(),
						notice.getTopicID(), notice.getInfoType(),
						notice.getInfoID(), notice.getInfoCreaterID(),
						notice.getInfoCreateDate(), notice.getIsViewed(),
						notice.getName(),notice.getAvatar()
						 });
			}else {
				String sql = "insert into COF_WARN(classID, topicType, topicID, infoType, "
						+ "infoID, infoCreaterID, infoCreateDate, isViewed,infoCreaterName,infoCreaterAvatar) values(?,?,?,?,?,?,?,?,?,?)";
				// Same insert as the infoType 2 branch, without the prior delete, so repeats are
				// stored as separate rows.
				db.execSQL(sql, new Object[] { notice.getCalssID(),notice.getTopicType(),
						notice.getTopicID(), notice.getInfoType(),
						notice.getInfoID(), notice.getInfoCreaterID(),
						notice.getInfoCreateDate(), notice.getIsViewed() ,
						notice.getName(),notice.getAvatar() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//cof_warn  赞
	public static boolean hasZanNotice(Context context, String topicID,String CreateID, String infoType) {
		Cursor cur = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select 1 from COF_WARN where topicID = ? and infoCreaterID = ? and infoType = ?";
			cur = db.rawQuery(sql, new String[] { topicID,CreateID,infoType});
			if (cur.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return false;
	}
	/**
	 * Deletes every notice with this topic, creator and infoType.
	 */
	public static void delZanNotice(Context context,int topicID,int infoCreaterID,int infoType){
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from COF_WARN where topicID=? and infoCreaterID=? and infoType = ?";
			db.execSQL(sql, new Object[]{topicID,infoCreaterID,infoType});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the local row ID of the first row with this server topicID, or 0 when there is none
	 * or on error.
	 */
	public static int findLocalTopicID(Context context, int topicID) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql =  "select ID from COF_Topic where topicID = ?";
			c = db.rawQuery(sql, new String[]{String.valueOf(topicID)});
			int localTopicID = 0;
			if (c.moveToFirst()) {
				localTopicID = c.getInt(c.getColumnIndex("ID"));
			}
			return localTopicID;
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}
	
	/**
	 * Marks each class with an unread notice; returns null on error, unlike
	 * getTopicNoticeByClassID, which returns an empty array.
	 */
	public static SparseBooleanArray getClassTopicNotice(Context context){
		Cursor c = null;
		try{
			SQLiteDatabase db = getInstance(context);
			SparseBooleanArray array = new SparseBooleanArray();
			String sql = "select distinct classID from COF_WARN where isViewed = 0";
			c = db.rawQuery(sql, new String[0]);
			while(c.moveToNext()){
				array.put(c.getInt(0), true);
			}
			return array;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(c!= null){
				c.close();
			}
		}
		return null;
	}
	//	用来判断消息通知表中是否有消息需要进行通知
	public static boolean hasTopicNotice(Context context) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select 1 from COF_WARN where isViewed = 0";
			c = db.rawQuery(sql, null);
			if(c.moveToNext()){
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
	 * Same test as hasExistTopicID, selecting a constant instead of the column.
	 */
	public static boolean hasExist_topicID(Context context, String topicID) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT 1 FROM COF_Topic WHERE topicID = ?";
			c = db.rawQuery(sql, new String[] { topicID });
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
	 * Writes the topic's description and first thumbnail, or "" when there are no thumbnails, onto
	 * all its notices; getInstance runs outside the try.
	 */
	public static void updataCof_warn(Context context, Topic topic) {
		SQLiteDatabase db = getInstance(context);
		Cursor c = null;
		String description = topic.getDescription();
		String thumbnail = "";
		if (topic.getThuImageList()!= null && !topic.getThuImageList().isEmpty() ) {
			thumbnail = topic.getThuImageList().get(0);
		}
		try {
			String sql_insert;
			sql_insert = "update  COF_Warn  set topicDescription = ?,topicImage = ? where topicID = ?";
			db.execSQL(sql_insert, new Object[] { description, thumbnail, topic.getTopicID() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	
	
	}
}
