/*
 * Keeps a local SQLite cache of feed topics and their replies, praises, shares, images and audio,
 * plus a notice table, all behind static methods. Reads rebuild a DynamicTopic from its
 * EduCircle_Topics row and then run one query per child table to fill its lists and audio fields.
 * Writes either replace server-synced rows in bulk (saveTopicList) or store single local actions
 * with uploaded=0, which later calls re-key to server IDs. Topic counters and praise or share
 * flags are copied from the caller's DynamicTopic, never counted from child rows. Most methods
 * catch and print their own exceptions and fall back to an empty list, null, false, 0 or "".
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.model.dynamic.DynamicPraise;
import com.welbelor.model.dynamic.DynamicReply;
import com.welbelor.model.dynamic.DynamicShare;
import com.welbelor.model.dynamic.DynamicTopic;
import com.welbelor.model.dynamic.DynamicWarn;
import com.welbelor.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; each method fetches the database through getInstance(context) from
 * BaseDBService and works only with the rows its parameters select.
 */
public class DBServiceDynamic extends BaseDBService {
	
	/**
	 * Returns true when at least one praise row for this topic still has uploaded=0. It returns
	 * false when no such row exists or the query throws.
	 */
	public static boolean selectFailPraise(Context context,String topicid) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			// Selecting the constant 1 only tests whether a row exists; no column values are read.
			String sql = "select 1 from EduCircle_Praise where topicID=? and uploaded=0";
			cursor = db.rawQuery(sql,new String[] { topicid});
			if(cursor.moveToNext()){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return false;
	}
	/**
	 * 获取动态列表
	 */
	public static List<DynamicTopic> getTopicList(Context context, Integer curInxNum,
			Integer metaData, String dataSynTime, String localClassID, int classType, int topicType) {
		// Builds one page of topics for a feed. Each row is mapped to a DynamicTopic and then
		// enriched with replies, shares, praises, images and audio through further queries. N
		// topics therefore cost at least 5N extra queries. A null curInxNum or metaData throws
		// inside the try, so the method returns an empty list.
		Cursor cursor = null;
		List<DynamicTopic> topicList = new ArrayList<DynamicTopic>();
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "";
			// metaData 0 loads the newest page. Any other value loads only topics strictly older
			// than dataSynTime, which pages back through the feed.
			if (metaData == 0) {
				if (TextUtils.isEmpty(dataSynTime)) {
					// Scopes 1 and 4 are matched on scope and topicType alone. Every other
					// classType also filters on localClassID, so that value is only read in the
					// class branches.
					if ((classType == 1) ||(classType == 4)) {//公开 or 云平台
						// LIMIT ?,? is bound to offset "0" and count curInxNum, so a page always
						// starts at the newest match and its size grows with curInxNum. GROUP BY
						// topicID, used only when dataSynTime is empty, folds rows that share a
						// topicID into one.
						sql = "SELECT * FROM EduCircle_Topics where scope = ? and topicType = ? group by topicID order by createDate desc limit ?,?";
						cursor = db.rawQuery(sql, new String[] {String.valueOf(classType),String.valueOf(topicType), "0", curInxNum.toString() });
					} else { // 本班
						sql = "SELECT * FROM EduCircle_Topics where classID = ? and scope = ? and topicType = ? group by topicID order by createDate desc limit ?,?";
						cursor = db.rawQuery(sql, new String[] {localClassID,String.valueOf(classType),String.valueOf(topicType), "0", curInxNum.toString() });
					}
				} else {
					if ((classType == 1)  || (classType == 4)) {
						sql = "SELECT * FROM EduCircle_Topics where scope = ? and topicType = ? order by createDate desc limit ?,?";
						cursor = db.rawQuery(sql, new String[] {String.valueOf(classType),String.valueOf(topicType), "0", curInxNum.toString() });
					} else {
						sql = "SELECT * FROM EduCircle_Topics where classID = ? and scope = ? and topicType = ? order by createDate desc limit ?,?";
						cursor = db.rawQuery(sql, new String[] {localClassID,String.valueOf(classType),String.valueOf(topicType), "0", curInxNum.toString() });
					}
				}				
			} else {
				if ((classType == 1) || (classType == 4)) {
					// Example: metaData=1, dataSynTime="1500", curInxNum=20 returns at most 20
					// topics with createDate below 1500, newest first.
					sql = "SELECT * FROM EduCircle_Topics where scope = ? and topicType = ? and createDate < ? order by createDate desc limit ?,?";
					cursor = db.rawQuery(sql, new String[] { String.valueOf(classType),String.valueOf(topicType), dataSynTime,"0", curInxNum.toString() });
				} else {
					sql = "SELECT * FROM EduCircle_Topics where classID = ? and scope = ? and topicType = ? and createDate < ? order by createDate desc limit ?,?";
					cursor = db.rawQuery(sql, new String[] { localClassID,String.valueOf(classType),String.valueOf(topicType), dataSynTime,"0", curInxNum.toString() });
				}				
			}			
			// Columns are looked up by name, so a missing column makes getColumnIndex return -1.
			// The resulting exception ends the loop and the method returns the topics mapped so
			// far.
			while (cursor.moveToNext()) {
				DynamicTopic topic = new DynamicTopic();
				topic.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				topic.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				topic.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				topic.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
				topic.setTopicType(cursor.getString(cursor.getColumnIndex("topicType")));
				topic.setTopicStyle(cursor.getString(cursor.getColumnIndex("topicStyle")));
				topic.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
				topic.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
				topic.setTopicURL(cursor.getString(cursor.getColumnIndex("topicURL")));
				topic.setAllowReply(cursor.getInt(cursor.getColumnIndex("allowReply")));
				topic.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
				topic.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				topic.setUnfold(cursor.getInt(cursor.getColumnIndex("unfold")));
				topic.setIsParise(cursor.getInt(cursor.getColumnIndex("isPraise")));
				topic.setIsShare(cursor.getInt(cursor.getColumnIndex("isShare")));
				String topicCity = cursor.getString(cursor.getColumnIndex("city"));
				// The raw city column is not stored on the topic. Only the value
				// DictDBService.getProvince returns for it is set, and only when the column is
				// non-empty.
				if(StringUtils.isNotNull(topicCity)){
					String topicCitySp = DictDBService.getProvince(context, topicCity);
					topic.setCity(topicCitySp);
				}
				topic.setThuImages(cursor.getString(cursor.getColumnIndex("images")));
				topic.setCountPraise(cursor.getInt(cursor.getColumnIndex("countPraise")));
				topic.setCountReply(cursor.getInt(cursor.getColumnIndex("countReply")));
				topic.setCountShare(cursor.getInt(cursor.getColumnIndex("countShare")));
				topic.setScope(cursor.getInt(cursor.getColumnIndex("scope")));
				topic.setCreatorType(cursor.getString(cursor.getColumnIndex("creatorType")));
				topic.setMarkKey(cursor.getString(cursor.getColumnIndex("markKey")));
				String classID = cursor.getString(cursor.getColumnIndex("classID"));
				// classID is copied for every topic that has one, but its display name is resolved
				// only for classType 4.
				if (StringUtils.isNotNull(classID)) {
					topic.setClassID(classID);
					// 云平台
					if (classType == 4) {
						String className = null;
						// A class relation picks the phase class name. Otherwise the ID is treated
						// as a group ID and looked up through DBServiceSns.
						if (DBServiceClass.hasClassRelation(context, classID)) {
							className =DBServiceClass.getPhaseClassName(context, classID);
						} else {
							className = DBServiceSns.findTopicGroupNameByGid(context, classID);
						}
						topic.setClassName(className);
					}
					
				}
				// 获取答复列表
				topic.setDynamicRep(getDynamicReply(context, topic.getTopicID()));
				// 获取分享列表
				topic.setDynamicShare(getDynamicShare(context, topic.getTopicID()));
				// 获取赞列表
				topic.setDynamicPraise(getDynamicPraise(context, topic.getTopicID()));
				
				//获取该说说下的所有缩略图集合和本地路径集合
				Map<String, List<String>> map = getTopicImagesByTopicID(context, topic.getTopicID());
				// Both lists come from one query over EduCircle_Image, keyed "thuImages" and
				// "localPath". See getTopicImagesByTopicID for why the two can differ in length.
				topic.setThuImageList(map.get("thuImages"));//缩略图集合
				topic.setLocalImageList(map.get("localPath"));//本地路径集合
				
				//音频对象
				DynamicTopic voiceModel = getVoiceModel(context,topic.getTopicID());
				// getVoiceModel returns a fresh object even when no audio row exists, so this
				// branch also runs for topics without audio and copies unset fields.
				if(voiceModel != null){
					topic.setAudioUrl(voiceModel.getAudioUrl());
					topic.setAudioWebUrl(voiceModel.getAudioWebUrl());
					topic.setAudioUploaded(voiceModel.getAudioUploaded());
					topic.setAudioSize(voiceModel.getAudioSize());
					topic.setDownloadStatus(voiceModel.getDownloadStatus());
					topic.setAudioPlayTime(voiceModel.getAudioPlayTime());
					topic.setAudioLocalPath(voiceModel.getAudioLocalPath());
				}
				
				// Topics are added in cursor order, which is createDate descending.
				topicList.add(topic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		// On a query error this list holds only the topics mapped before the failure, possibly
		// none.
		return topicList;
	}
	

	
	/**
	 * 通过topicID获取说说内容
	 * @param context
	 * @param topicID
	 * @return
	 */
	public static DynamicTopic getTopicByID(Context context, String topicID) {
		// Loads a single topic with the same mapping as getTopicList. Here the class name is
		// resolved whenever classID is set, whatever the scope.
		Cursor cursor = null;
		DynamicTopic topic = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "";
			sql = "SELECT * FROM EduCircle_Topics WHERE topicID=?";
			cursor = db.rawQuery(sql, new String[] { topicID });
			// Only the first matching row is used. Later rows with the same topicID are ignored.
			if(cursor.moveToNext()){
				topic = new DynamicTopic();
				topic.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				topic.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				topic.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				topic.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
				topic.setTopicType(cursor.getString(cursor.getColumnIndex("topicType")));
				topic.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
				topic.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
				topic.setTopicURL(cursor.getString(cursor.getColumnIndex("topicURL")));
				topic.setAllowReply(cursor.getInt(cursor.getColumnIndex("allowReply")));
				topic.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
				topic.setTopicStyle(cursor.getString(cursor.getColumnIndex("topicStyle")));
				topic.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				topic.setUnfold(cursor.getInt(cursor.getColumnIndex("unfold")));
				topic.setIsParise(cursor.getInt(cursor.getColumnIndex("isPraise")));
				topic.setIsShare(cursor.getInt(cursor.getColumnIndex("isShare")));
				
				String topicCity = cursor.getString(cursor.getColumnIndex("city"));
				if(StringUtils.isNotNull(topicCity)){
					String topicCitySp = DictDBService.getProvince(context, topicCity);
					topic.setCity(topicCitySp);
				}
				topic.setThuImages(cursor.getString(cursor.getColumnIndex("images")));
				topic.setCountPraise(cursor.getInt(cursor.getColumnIndex("countPraise")));
				topic.setCountReply(cursor.getInt(cursor.getColumnIndex("countReply")));
				topic.setCountShare(cursor.getInt(cursor.getColumnIndex("countShare")));
				topic.setScope(cursor.getInt(cursor.getColumnIndex("scope")));
				topic.setCreatorType(cursor.getString(cursor.getColumnIndex("creatorType")));
				topic.setMarkKey(cursor.getString(cursor.getColumnIndex("markKey")));
				
				String classID = cursor.getString(cursor.getColumnIndex("classID"));
				if (StringUtils.isNotNull(classID)) {
					topic.setClassID(classID);
					// This resolution runs for every scope here, unlike getTopicList, which
					// resolves names only for classType 4.
					String className = null;
					if (DBServiceClass.hasClassRelation(context, classID)) {
						className =DBServiceClass.getPhaseClassName(context, classID);
					} else {
						className = DBServiceSns.findTopicGroupNameByGid(context, classID);
					}
					topic.setClassName(className);
				}
				
				// 获取答复列表
				topic.setDynamicRep(getDynamicReply(context, topic.getTopicID()));
				// 获取分享列表
				topic.setDynamicShare(getDynamicShare(context, topic.getTopicID()));
				// 获取赞列表
				topic.setDynamicPraise(getDynamicPraise(context, topic.getTopicID()));
				
				//获取该说说下的所有缩略图集合和本地路径集合
				Map<String, List<String>> map = getTopicImagesByTopicID(context, topic.getTopicID());
				topic.setThuImageList(map.get("thuImages"));//缩略图集合
				topic.setLocalImageList(map.get("localPath"));//本地路径集合
				
				//音频对象
				DynamicTopic voiceModel = getVoiceModel(context,topic.getTopicID());
				if(voiceModel != null){
					topic.setAudioUrl(voiceModel.getAudioUrl());
					topic.setAudioWebUrl(voiceModel.getAudioWebUrl());
					topic.setAudioUploaded(voiceModel.getAudioUploaded());
					topic.setAudioSize(voiceModel.getAudioSize());
					topic.setDownloadStatus(voiceModel.getDownloadStatus());
					topic.setAudioPlayTime(voiceModel.getAudioPlayTime());
					topic.setAudioLocalPath(voiceModel.getAudioLocalPath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		// Null means no row had this topicID or the query threw. Callers must check for null
		// before use.
		return topic;
	}
	/**
	 * 获取说说的分享数量
	 * @param context
	 * @param topicId
	 * @return
	 */
	public static int  getShareConut(Context context, String topicId) {
		// Reads the stored countShare column rather than counting EduCircle_Share rows. It returns
		// 0 when the topic is absent or the query fails.
		Cursor cursor = null;
		int shareCount = 0;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT countShare FROM EduCircle_Topics WHERE  topicID=?";
			cursor = db.rawQuery(sql, new String[] {topicId});
			if (cursor.moveToNext()) {
				shareCount = cursor.getInt(cursor.getColumnIndex("countShare"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		
		return shareCount;
	}
	/**
	 * 获取答复列表
	 * @param context
	 * @param topicID
	 * @return
	 */
	private static ArrayList<DynamicReply> getDynamicReply(Context context, String topicID) {
		// Returns every reply of the topic, oldest first, mapped column by column. It returns an
		// empty list when there are none and null when the query throws, so a caller may store
		// null on the topic.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			ArrayList<DynamicReply> replyList = new ArrayList<DynamicReply>();
			// ORDER BY createDate ascending keeps replies in posting order for display.
			String sql = "select * from EduCircle_Reply where topicID=? order by createDate";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(topicID) });
			while (cursor.moveToNext()) {
				DynamicReply topicReply = new DynamicReply();
				topicReply.setReplyID(cursor.getString(cursor.getColumnIndex("replyID")));
				topicReply.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				topicReply.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
				topicReply.setReplyUsername(cursor.getString(cursor.getColumnIndex("replyUsername")));
				topicReply.setReplyContent(cursor.getString(cursor.getColumnIndex("replyContent")));
				topicReply.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				topicReply.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				topicReply.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				topicReply.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				topicReply.setReplyName(cursor.getString(cursor.getColumnIndex("replyName")));
				topicReply.setMarkKey(cursor.getString(cursor.getColumnIndex("markKey")));
				replyList.add(topicReply);
			}
			return replyList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}
	/**
	 * 更新ReplyID
	 * @param context
	 * @param replyID
	 * @param flag
	 * @param tempReplyID
	 */
	public static void updateRep(Context context, String replyID,boolean flag, String tempReplyID) {
		// Swaps a reply's temporary ID for replyID and sets uploaded in the same statement. It
		// matches the row by tempReplyID, so it must run before anything else refers to the new
		// ID.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Reply set replyID=?, uploaded=? where replyID=?";
			// The boolean flag is bound as 1 for true and 0 for false, matching the 0/1 uploaded
			// values that other queries filter on.
			db.execSQL(sql, new Object[] { replyID,flag, tempReplyID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新答复的上传状态
	 * @param context
	 * @param flag
	 * @param tempReplyID
	 */
	public static void updateRepStatus(Context context,boolean flag, String tempReplyID) {
		// Changes only the uploaded flag and keeps the temporary replyID. Use updateRep when the
		// server ID must also be written.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Reply set uploaded=? where replyID=?";
			db.execSQL(sql, new Object[] { flag, tempReplyID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取分享列表
	 * @param context
	 * @param localTopicID
	 * @return
	 */
	private static ArrayList<DynamicShare> getDynamicShare(Context context, String localTopicID) {
		// Loads a topic's shares in createDate order. It returns an empty list when there are none
		// and null on a query error. Rows are matched on the topicID column even though the
		// parameter is named localTopicID.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			ArrayList<DynamicShare> replyList = new ArrayList<DynamicShare>();
			String sql = "select * from EduCircle_Share where topicID=? order by createDate";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(localTopicID) });
			while (cursor.moveToNext()) {
				DynamicShare dynamicShare = new DynamicShare();
				dynamicShare.setShareID(cursor.getString(cursor.getColumnIndex("shareID")));
				dynamicShare.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				dynamicShare.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				dynamicShare.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
				dynamicShare.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				dynamicShare.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				dynamicShare.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				dynamicShare.setSharePlatform(cursor.getString(cursor.getColumnIndex("sharePlatform")));
				replyList.add(dynamicShare);
			}
			return replyList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}
	/**
	 * 获取点赞列表
	 * @param context
	 * @param localTopicID
	 * @return
	 */
	private static ArrayList<DynamicPraise> getDynamicPraise(Context context,String localTopicID) {
		// Loads a topic's praise rows oldest first, with the same empty-list and null-on-error
		// results as the reply and share loaders.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			ArrayList<DynamicPraise> praiseList = new ArrayList<DynamicPraise>();
			String sql = "select * from EduCircle_Praise where topicID=? order by createDate";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(localTopicID)});
			while (cursor.moveToNext()) {
				DynamicPraise topicPraise = new DynamicPraise();
				topicPraise.setPraiseID(cursor.getString(cursor.getColumnIndex("praiseID")));
				topicPraise.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				topicPraise.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
				topicPraise.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				topicPraise.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				topicPraise.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				topicPraise.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				praiseList.add(topicPraise);
			}
			return praiseList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}
	
	/**
	 * 添加动态
	 * @param context
	 * @param topic
	 */
	public static void saveDynamicTopic(Context context, DynamicTopic topic) {
		// Inserts one topic row and then its images and audio. The database handle is fetched
		// before the try, so a failure there reaches the caller instead of being printed.
		SQLiteDatabase db = getInstance(context);
		try {
			String sql = "insert into EduCircle_Topics(topicID,creator,creatorName,creatorAvatar,topicType,topicTitle,"
					+ "topicContent,topicURL,images,countPraise,countShare,countReply,allowReply,createDate,uploaded,unfold,"
					+ "isPraise,isShare,city,scope,topicStyle,classID,province,creatorType,markKey) "
					+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// Values must follow the column list one for one. The city value is bound twice,
			// filling both the city and province columns.
			db.execSQL(sql, new Object[] { 
					topic.getTopicID(), 
					topic.getCreator(), 
					topic.getCreatorName(),
					topic.getCreatorAvatar(),
					topic.getTopicType(),
					topic.getTopicTitle(), 
					topic.getTopicContent(), 
					topic.getTopicURL(),
					topic.getThuImages(),
					topic.getCountPraise(), 
					topic.getCountShare(), 
					topic.getCountReply(), 
					topic.getAllowReply(), 
					topic.getCreateDate(),
					topic.getUploaded(), 
					topic.getUnfold(),
					topic.getIsParise(), 
					topic.getIsShare(), 
					topic.getCity(), 
					topic.getScope(),
					topic.getTopicStyle(), 
					topic.getClassID(), 
					topic.getCity(),
					topic.getCreatorType(),
					topic.getMarkKey()
			});
			//说说图片集合
			saveTopicImgList(context, topic);
			//说说音频
			saveTopicVoice(context, topic);
		
		} catch (Exception e) {
			// A failed insert is only printed. The image and audio saves after it are skipped
			// because they sit inside the same try.
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存说说的图片
	 * @param context
	 * @param topic
	 */
	private static void saveTopicImgList(Context context, DynamicTopic topic) {
		// Writes image rows for a topic, one per image. Server thumbnails take priority. Local
		// file paths are stored only when the thumbnail string is empty, so a topic never gets
		// both kinds from one call.
		SQLiteDatabase db = getInstance(context);
		try {
			
			//有缩略图时按缩略图保存
			if(StringUtils.isNotNull(topic.getThuImages())){
				String sql = "insert into EduCircle_Image(topicID,thumbnail) values(?,?)";
				
				String thumbnail = topic.getThuImages();
				List<String> thuImgList;
				// The thumbnail field is a comma-separated list. "a.jpg,b.jpg" becomes two rows
				// and a string without a comma becomes one.
				if(thumbnail.contains(",")){
					thuImgList = Arrays.asList(topic.getThuImages().split(","));
				}else{
					thuImgList = Arrays.asList(thumbnail);
				}
				for (int i = 0; i < thuImgList.size(); i++) {
					String thuMbnail = thuImgList.get(i);
					//说说中不存在该图片时，进行添加
					if(!hasCOF_Thumbnail(context,thuMbnail, topic.getTopicID())){
						// The existence check per topic and thumbnail makes repeated saves of the
						// same topic add no duplicate rows.
						db.execSQL(sql, new Object[] { topic.getTopicID(), thuMbnail });
					}
				}
				
			}else{
				// A null or empty local list writes nothing, so a topic with neither thumbnails
				// nor local paths gets no image rows.
				if (topic.getLocalImageList() != null && !topic.getLocalImageList().isEmpty()) {
					//缩略图为空时，将图片本地地址存入图片表
					String sql = "insert into EduCircle_Image(topicID,localPath)  values(?,?)";
					for (int i = 0; i < topic.getLocalImageList().size(); i++) {
						String localPath = topic.getLocalImageList().get(i);
						//说说中不存在该图片时，进行添加
						if(!hasCOF_LocalPath(context, localPath, topic.getTopicID())){
							// Each path is checked against the same topic first, so saving a topic
							// twice adds no second row for the same path.
							db.execSQL(sql, new Object[] { topic.getTopicID(), localPath });
						}
					}
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
	* 判断说说中是否存在图片的本地地址
	* @param context
	* @param bloalPath
	* @param topicId
	* @return boolean
	 */
	private static boolean hasCOF_LocalPath(Context context,String bloalPath,  String topicId) {
		// Returns true when this topic already has an image row with this local path. Any query
		// error is reported as false, which lets the caller insert.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT 1 from EduCircle_Image where localPath=? and topicID=?";
			cursor  = db.rawQuery(sql, new String[]{ bloalPath, topicId });
			if(cursor.moveToFirst()){
				return true;
			}
		} catch (Exception e) {
			// Errors are not printed here; the method simply answers false.
			return false;
		}finally{
			if(cursor != null){cursor.close();}
		}
		return false;
	}
	
	/** 
	* 通过topicid获取表中已经存在的一张图片地址
	* @param context
	* @param topicId
	* @return String
	 */
	public static String getThumbnailPath(Context context,String topicId) {
		// Returns the thumbnail of the first image row found for the topic, or "" when there is
		// none or the query fails.
		Cursor cursor = null;
		String thumbnailPath = "";
		try {
			SQLiteDatabase db = getInstance(context);
			// There is no ORDER BY, so which row counts as first is left to SQLite. A row saved
			// with a local path only yields null here.
			String sql = "SELECT thumbnail from EduCircle_Image where topicID=?";
			cursor  = db.rawQuery(sql, new String[]{topicId});
			if(cursor.moveToFirst()){
				thumbnailPath = cursor.getString(0);
				return thumbnailPath;
			}
		} catch (Exception e) {
			return thumbnailPath;
		}finally{
			if(cursor != null){cursor.close();}
		}
		return thumbnailPath;
	}

	/** 
	* 判断说说中是否存在图片的缩略图
	* @param context
	* @param thumbnail
	* @param topicId
	* @return boolean
	 */
	private static boolean hasCOF_Thumbnail(Context context, String thumbnail, String topicId) {
		// Same existence test as hasCOF_LocalPath but on the thumbnail column. Errors count as
		// "not present".
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT 1 from EduCircle_Image where thumbnail=? and topicID=?";
			cursor  = db.rawQuery(sql, new String[]{ thumbnail, topicId });
			
			if(cursor.moveToFirst()){
				return true;
			}
		} catch (Exception e) {
			return false;
		}finally{
			if(cursor != null){cursor.close();}
		}
		return false;
	}
	/**
	 *  删除图片
	 * @param context
	 * @param topicID
	 */
	public static void deleteImage(Context context,String topicID) {
		// Removes every image row of the topic. Exceptions are swallowed without printing.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql="delete from EduCircle_Image where topicID=?";
			db.execSQL(sql, new Object[]{topicID});
		} catch (Exception e) {
			
		}
	}
	
	
	/** 
	* 按原本地地址更新图片的本地地址、缩略图地址和上传状态
	* @param context
	* @param localPath
	* @param imgPath
	* @param thumbnail
	* @param i    上传状态
	 */
	public static void updateTopicImageLocalPath(Context context,String localPath ,String imgPath,String thumbnail,int i) {
		// Finds image rows whose localPath equals imgPath and rewrites their localPath, thumbnail
		// and uploaded values. The localPath argument is the new value and imgPath the old one.
		try {
			SQLiteDatabase db = getInstance(context);
			// Rows are matched on path alone, so every topic's row holding that same path is
			// updated together.
			String sql="update EduCircle_Image set localPath = ?, thumbnail=?,uploaded=? where localPath=?";
			db.execSQL(sql, new Object[]{localPath ,thumbnail,i, imgPath});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 *  将图片中的TopicID由本地ID更改为topicID
	 * @param context
	 * @param topicID
	 * @param localID 
	 */
	public static void updateImageTopicID(Context context,String topicID,String localID) {
			// Moves image rows from a local placeholder topic ID to the server topicID. Without
			// this, lookups by the new ID find no images.
			try {
			SQLiteDatabase db = getInstance(context);
			String sql="update EduCircle_Image set topicID = ? where topicID = ? ";
			db.execSQL(sql, new Object[]{topicID, localID});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 *  将音频中的TopicID由本地ID更改为topicID
	 * @param context
	 * @param topicID
	 * @param localID
	 */
	public static void updateAudioTopicID(Context context,String topicID,String localID) {
			// Audio counterpart of updateImageTopicID, re-keying rows from localID to topicID so
			// getVoiceModel finds them under the server ID.
			try {
			SQLiteDatabase db = getInstance(context);
			String sql="update EduCircle_Audio set topicID = ? where topicID = ? ";
			db.execSQL(sql, new Object[]{topicID, localID});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
	* 按本地地址更新音频的audioUrl、audioWebUrl和上传状态
	* @param context
	* @param audioUrl
	* @param audioWebUrl
	* @param uploaded
	* @param audioLocalPath 
	 */
	public static void updataVoice(Context context, String audioUrl,String audioWebUrl,int uploaded,String audioLocalPath) {
		// Matches audio rows on audioLocalPath, so it works before or after the topic ID is
		// re-keyed. The handle is fetched outside the try.
		SQLiteDatabase db = getInstance(context);
		try {
			
			String sql = "update EduCircle_Audio set audioUrl=?,audioWebUrl=?,uploaded=? where audioLocalPath=?";
			db.execSQL(sql, new Object[] {audioUrl,audioWebUrl,uploaded,audioLocalPath });
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 更新动态状态
	 * @param context
	 * @param topic
	 * @param tempTopicID
	 */
	public static void modifyTopicStatus(Context context, DynamicTopic topic, String tempTopicID) {
		// Replaces a locally created topic's temporary ID with topic's ID and stores the
		// server-side createDate, uploaded, images, style and scope in one update. Replies,
		// shares, praises, images and audio are not re-keyed by this statement.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Topics set topicID=?,createDate=?,uploaded=?,images=?,topicStyle=?,scope=? where topicID=?";
			db.execSQL(sql, new Object[] { topic.getTopicID(),topic.getCreateDate(),topic.getUploaded(),topic.getThuImages(),topic.getTopicStyle(),topic.getScope(), tempTopicID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新动态状态
	 * @param context
	 * @param flag0
	 * @param tempTopicID
	 */
	public static void updataTopicStatus(Context context, int flag0,String tempTopicID) {
		// Sets only the uploaded value, keeping the row's current topicID.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Topics set uploaded=? where topicID=?";
			db.execSQL(sql, new Object[] { flag0, tempTopicID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/** 
	* 判断音频在表中是否存在
	* @param context
	* @param topicID
	* @param audioUrl
	* @return boolean
	 */
	private static boolean hasAudioUrl(Context context,String topicID,String audioUrl) {
		// Returns true when an audio row exists for this topic with exactly this audioUrl. Errors
		// report false.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT 1 from EduCircle_Audio where topicID=? and audioUrl=?";
			cursor  = db.rawQuery(sql, new String[]{ topicID,audioUrl });
			if(cursor.moveToFirst()){
				return true;
			}
		} catch (Exception e) {
			return false;
		}finally{
			if(cursor != null){cursor.close();}
		}
		return false;
	}
	
	/** 
	* 添加音频对象到表中
	* @param context
	* @param topic
	 */
	public static void saveTopicVoice(Context context, DynamicTopic topic) {
		// Runs only when the topic has a local audio path or an audio URL; otherwise nothing is
		// written. An existing row for the same topic and URL is updated, and any other case
		// inserts a new row.
		if(StringUtils.isNotNull(topic.getAudioLocalPath()) || StringUtils.isNotNull(topic.getAudioUrl())){
			try {
				SQLiteDatabase db = getInstance(context);
				//存在进行更新  否则添加
				if(hasAudioUrl(context, topic.getTopicID(), topic.getAudioUrl())){
					// The update matches on topicID alone and writes the topic's uploaded value
					// into the audio row's uploaded column. audioLocalPath and downloadStatus are
					// not changed.
					String sql = "update EduCircle_Audio set audioUrl=?,audioWebUrl=?,uploaded=?,audioSize=?,audioPlayTime=? where topicID=?";
					db.execSQL(sql, new Object[] {topic.getAudioUrl(), topic.getAudioWebUrl(),topic.getUploaded(), topic.getAudioSize(), topic.getAudioPlayTime(),topic.getTopicID()});
				}else{
					
					// A first save stores every audio field, including the local path and download
					// status that later updates keep.
					String sqlS = "insert into EduCircle_Audio(topicID,audioUrl,audioSize,audioPlayTime,audioLocalPath,audioWebUrl,downloadStatus,uploaded) values(?,?,?,?,?,?,?,?)";
					db.execSQL(sqlS, new Object[] { 
							topic.getTopicID(),
							topic.getAudioUrl(),
							topic.getAudioSize(), 
							topic.getAudioPlayTime(), 
							topic.getAudioLocalPath(), 
							topic.getAudioWebUrl(), 
							topic.getDownloadStatus(), 
							topic.getUploaded()
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	
	/**
	 * 添加动态列表
	 * @param context
	 * @param topicList
	 * @param flag
	 * @param localClassID
	 * @param classType
	 * @param topicType
	 */
	public static void saveTopicList(Context context, List<DynamicTopic> topicList, int flag,
			String localClassID, int classType, int topicType) {
		// Stores a page fetched from the server inside one transaction. Synced rows (uploaded=1)
		// in the affected scope are deleted first, then each topic is re-inserted with its
		// children, while local unsent rows (uploaded=0) are kept. A null or empty list deletes
		// and inserts nothing.
		Cursor cursor = null;
		SQLiteDatabase db = getInstance(context);
		try {
			/* 执行事务 */
			db.beginTransaction();
			// Both dates stay empty when the first or last topic has a null createDate. The range
			// delete then compares against "".
			String endDate = "";
			String startDate = "";
			String delSql = "";
			if (topicList != null && topicList.size() > 0) {
				// The first list item gives the upper bound and the last the lower bound. This
				// assumes the list is newest first; with createDates 300, 200, 100 the window is
				// 100 to 300.
				Long ltime = topicList.get(0).getCreateDate();
				if (ltime != null) {
					endDate = String.valueOf(ltime);
				}
				Long ftime = topicList.get(topicList.size() - 1).getCreateDate();
				if (ftime != null) {
					startDate = String.valueOf(ftime);
				}
				// 第一次刷新
				if (flag == 0) {
					// flag 0 is a full refresh. Every synced topic in the scope and type is
					// dropped, and for classTypes other than 1 and 4 only those in localClassID.
					if ((classType == 1) || (classType == 4)) {
						delSql = "delete from EduCircle_Topics where scope = ? and topicType = ? and uploaded=1 ";
						db.execSQL(delSql, new String[] {String.valueOf(classType),String.valueOf(topicType) });
					} else {
						delSql = "delete from EduCircle_Topics where classID=? and scope = ? and topicType = ? and uploaded=1";
						db.execSQL(delSql, new String[] { localClassID,String.valueOf(classType),String.valueOf(topicType) });
					}
				} else { // 刷新
					if ((classType == 1) || (classType == 4)) {
						// The delete is limited to the inclusive window, so synced topics outside
						// this page stay cached. With the window 100 to 300, a synced topic at 350
						// survives.
						delSql = "delete from EduCircle_Topics where scope = ? and topicType = ? and createDate<=? and createDate>=? and uploaded=1 ";
						db.execSQL(delSql, new Object[] {String.valueOf(classType),String.valueOf(topicType), endDate, startDate});
					} else {
						delSql = "delete from EduCircle_Topics where classID=? and scope = ? and topicType = ? and createDate<=? and createDate>=? and uploaded=1 ";
						db.execSQL(delSql, new Object[] {localClassID,String.valueOf(classType),String.valueOf(topicType), endDate, startDate});
					}
				}
				String sql = "insert into EduCircle_Topics(topicID,creator,creatorName,creatorAvatar,topicType,"
						+ "topicTitle, topicContent,topicURL,images,countPraise,countShare,countReply,allowReply,"
						+ "createDate,uploaded,unfold,isPraise,isShare,city,topicStyle,scope,classID,province,creatorType,markKey) "
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				// Each topic's synced replies and praises are cleared before re-insert, so server
				// data replaces them without touching unsent local ones.
				for (DynamicTopic dynamicTopic : topicList) {
					// Reply and praise deletes key on each topic's ID alone, whatever the scope.
					delSql = "delete from EduCircle_Reply where topicID=? and uploaded=1";
					db.execSQL(delSql, new Object[] { dynamicTopic.getTopicID() });
					delSql = "delete from EduCircle_Praise where topicID=? and uploaded=1";
					db.execSQL(delSql, new Object[] { dynamicTopic.getTopicID() });
					// Bound in column order. Here topicStyle precedes scope, unlike
					// saveDynamicTopic, and city again fills both the city and province columns.
					db.execSQL(sql, new Object[] { 
							dynamicTopic.getTopicID(),
							dynamicTopic.getCreator(), 
							dynamicTopic.getCreatorName(),
							dynamicTopic.getCreatorAvatar(), 
							dynamicTopic.getTopicType(),
							dynamicTopic.getTopicTitle(), 
							dynamicTopic.getTopicContent(), 
							dynamicTopic.getTopicURL(), 
							dynamicTopic.getThuImages(),
							dynamicTopic.getCountPraise(), 
							dynamicTopic.getCountShare(), 
							dynamicTopic.getCountReply(), 
							dynamicTopic.getAllowReply(), 
							dynamicTopic.getCreateDate(), 
							dynamicTopic.getUploaded(), 
							dynamicTopic.getUnfold(), 
							dynamicTopic.getIsParise(), 
							dynamicTopic.getIsShare(), 
							dynamicTopic.getCity(), 
							dynamicTopic.getTopicStyle(),
							dynamicTopic.getScope(), 
							dynamicTopic.getClassID(), 
							dynamicTopic.getCity(), 
							dynamicTopic.getCreatorType(),
							dynamicTopic.getMarkKey() });
					//图片集合
					saveTopicImgList(context, dynamicTopic);
					//语音
					saveTopicVoice(context, dynamicTopic);
					// 添加答复列表
					saveDynamicReply(context, dynamicTopic.getDynamicRep());
					// 添加分享列表
					saveTopicShare(context, dynamicTopic);
					// 添加点赞列表
					saveTopicPraiseList(context, dynamicTopic.getDynamicPraise());					
				}
			}
			// Reached only if nothing above threw. The helper saves catch their own exceptions, so
			// a failed image, audio, reply, share or praise write does not stop the commit.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) {
				// Ends the transaction in all cases. Without the earlier setTransactionSuccessful
				// call, SQLite rolls back every delete and insert made in it.
				db.endTransaction();
			}
		}
	}
	
	/**
	 * 添加答复列表
	 * @param context
	 * @param replist
	 */
	public static void saveDynamicReply(Context context,ArrayList<DynamicReply> replist) {
		// Inserts each reply not already stored. A null replyID skips the existence check and is
		// always inserted, while a known ID is skipped. A null list throws inside the try and
		// writes nothing.
		SQLiteDatabase db = getInstance(context);
		try {
			for (int i = 0; i < replist.size(); i++) {
				DynamicReply topicReply = (DynamicReply) replist.get(i);
				// Example: IDs [null, "r1"] with "r1" already stored insert only the null-ID
				// reply.
				if (topicReply.getReplyID() == null || (!isRepExit(context, topicReply.getReplyID()))) {
					String sql = "insert into EduCircle_Reply(replyID,topicID,localTopicID,creator,creatorName,replyUsername, replyContent,"
							+ "uploaded,createDate,replyName,markKey)"
							+ " values(?,?,?,?,?,?,?,?,?,?,?)";
					db.execSQL(sql, new Object[] { topicReply.getReplyID(),
							topicReply.getTopicID(), topicReply.getLocalTopicID(),topicReply.getCreator(),
							topicReply.getCreatorName(), topicReply.getReplyUsername(), topicReply.getReplyContent(), topicReply.getUploaded(), topicReply.getCreateDate(),topicReply.getReplyName(),topicReply.getMarkKey()});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 添加答复
	 * @param context
	 * @param topicReply 
	 * @param topic 	
	 */
	public static void saveReplyItem(Context context,DynamicReply topicReply,DynamicTopic topic) {
		// Inserts the reply unless its ID is stored, then copies counters from topic. The counter
		// update runs even when the insert was skipped.
		SQLiteDatabase db = getInstance(context);
		try {
			if (!isRepExit(context, topicReply.getReplyID())) {				
				String sql = "insert into EduCircle_Reply(replyID,topicID "
						+ ",localTopicID,creator,creatorName,replyUsername, replyContent,uploaded,"
						+ "createDate,replyName,markKey)"
						+ " values(?,?,?,?,?,?,?,?,?,?,?)";
				db.execSQL(sql, new Object[] { topicReply.getReplyID(),
						topicReply.getTopicID(),topicReply.getLocalTopicID(), topicReply.getCreator(),
						topicReply.getCreatorName(), topicReply.getReplyUsername(), topicReply.getReplyContent(), topicReply.getUploaded(), topicReply.getCreateDate(),topicReply.getReplyName(),topicReply.getMarkKey()});

			}
			// Counts come from the topic object, so the caller must set countReply before calling.
			updataTopicNum(context,topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 答复是否存在
	 * @param context
	 * @param replyID
	 * @return
	 */
	public static boolean isRepExit(Context context,String replyID) {
        // Returns true when any reply row carries this replyID. The selected creator column is
        // never read.
        Cursor cursor = null;
        SQLiteDatabase db = getInstance(context);
        try {
			String sql = "select creator from EduCircle_Reply where replyID=?";
			cursor = db.rawQuery(sql, new String[] { replyID});
			if (cursor.moveToNext())
			{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return false;
	}
	
	
	/**
	 * 添加赞列表
	 * @param context
	 * @param arrPraise
	 */
	public static void saveTopicPraiseList(Context context,ArrayList<DynamicPraise> arrPraise) {
		// Upserts praises keyed on topic and creator. A creator with a row gets their praiseID and
		// uploaded value replaced; otherwise a new row is inserted. A null list throws inside the
		// try and writes nothing.
		SQLiteDatabase db = getInstance(context);
		try {
			for (int i = 0; i < arrPraise.size(); i++) {
				DynamicPraise praise = (DynamicPraise) arrPraise.get(i);
				// isExist looks at any praise by this creator on the topic, whether or not it is
				// uploaded.
				if (isExist(context,praise.getTopicID(),praise.getCreator())) {
					System.out.println("data-e:存在");
					// Existence is checked per topic and creator, and the update below matches on
					// both, so only this creator's praise row receives this praiseID and
					// uploaded value.
					String sql = "update EduCircle_Praise set praiseID=?,uploaded=?"
							+ " where topicID=? and creator=?";
					db.execSQL(sql, new Object[] {  praise.getPraiseID(),praise.getUploaded(),praise.getTopicID(),praise.getCreator() });
				} else {
					System.out.println("data-e:存入");
					String sql = "insert into EduCircle_Praise(praiseID,topicID "
							+ ",localTopicID,creator,creatorName,uploaded, createDate)"
							+ " values(?,?,?,?,?,?,? )";
					db.execSQL(sql, new Object[] { praise.getPraiseID(),
							praise.getTopicID(),praise.getLocalTopicID(), praise.getCreator(), praise.getCreatorName(), praise.getUploaded(),praise.getCreateDate()});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加分享列表
	 * @param context
	 * @param topic
	 */
	private static void saveTopicShare(Context context, DynamicTopic topic) {
		// Replaces a topic's shares with the list on the topic. On the first item all share rows
		// for that item's topicID are deleted, then every item is inserted. An empty list keeps
		// the old rows.
		SQLiteDatabase db = getInstance(context);
		try {
			for (int i = 0; i < topic.getDynamicShare().size(); i++) {
				DynamicShare share = (DynamicShare) topic.getDynamicShare().get(i);
				// Deleting only at index 0 uses the first share's topicID for the whole list.
				if(i == 0){
					String sqldel = "delete from EduCircle_Share where topicID=?";
					db.execSQL(sqldel, new Object[] { share.getTopicID() });
				}
				// sharePlatform is not part of this insert, so these rows hold no platform value.
				String sql = "insert into EduCircle_Share(shareID,topicID "
						+ ",localTopicID,creator,creatorName,uploaded, createDate)"
						+ " values(?,?,?,?,?,?,? )";
				db.execSQL(sql, new Object[] { share.getShareID(),
						share.getTopicID(),share.getLocalTopicID(), share.getCreator(), share.getCreatorName(), share.getUploaded(),share.getCreateDate()});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 删除动态
	 * @param context
	 * @param tempTopicID
	 */
	public static void delTopicByID(Context context, String tempTopicID) {
		// Removes the topic row and its replies, shares and praises by ID. Image and audio rows
		// are left in place.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from EduCircle_Topics where topicID=? ";
			db.execSQL(sql, new Object[] { tempTopicID });
			String sqlrep = "delete from EduCircle_Reply where topicID=? ";
			db.execSQL(sqlrep, new Object[] { tempTopicID });
			String sqlshare = "delete from EduCircle_Share where topicID=? ";
			db.execSQL(sqlshare, new Object[] { tempTopicID });
			String sqlZan = "delete from EduCircle_Praise where topicID=? ";
			db.execSQL(sqlZan, new Object[] { tempTopicID });
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除赞
	 * @param context
	 * @param TopicID
	 * @param uid
	 * @param topic
	 */
	public static void delZan(Context context, String TopicID, String uid, DynamicTopic topic) {
		// Deletes this creator's praise on topic.getTopicID() and then writes the counters held by
		// topic. The caller must adjust countPraise and isPraise before calling.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from EduCircle_Praise where  creator=? and topicID=? ";
			db.execSQL(sql, new Object[] { uid, topic.getTopicID() });
			// The counter write happens even when no praise row matched.
			updataTopicNum(context, topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the praiseID of this user's praise on the topic, or "" when none is stored or the
	 * query fails.
	 */
	public static String getPraiseID(Context context, String TopicID, String uid) {
		Cursor cursor = null;
		String praiseID = "";
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT praiseID from EduCircle_Praise where topicID=? and creator=?";
			cursor = db.rawQuery(sql, new String[] {TopicID, uid });
			if (cursor.moveToFirst()) {
				praiseID = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return praiseID;
	}

	
	/**
	 * 添加赞
	 * @param context
	 * @param praise
	 * @param topic
	 */
	public static void addZan(Context context, DynamicPraise praise, DynamicTopic topic) {
		// Stores a praise and keeps at most one row per creator and topic by deleting the old one
		// first. The topic's counters are written twice, once inside delZan and again below.
		try {
			SQLiteDatabase db = getInstance(context);
			// delZan deletes by topic.getTopicID(), so topic and praise must refer to the same
			// topic for the old row to be replaced.
			delZan(context,praise.getTopicID(),praise.getCreator(),topic);
			String sql = "insert into EduCircle_Praise(praiseID,topicID "
					+ ",localTopicID,creator,creatorName,uploaded, createDate)"
					+ " values(?,?,?,?,?,?,? )";
			db.execSQL(sql, new Object[] { praise.getPraiseID(),
					praise.getTopicID(),praise.getLocalTopicID(), praise.getCreator(), praise.getCreatorName(), praise.getUploaded(),praise.getCreateDate()});
			// Writes countPraise and isPraise from topic, which the caller must already have
			// updated.
			updataTopicNum(context, topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加赞（不更新说说的计数）
	 * @param context
	 * @param praise
	 * @param topic
	 */
	public static void addZanForChildren(Context context,DynamicPraise praise, DynamicTopic topic) {
		// Same delete-then-insert as addZan but leaves the topic's counters untouched, for callers
		// that update counts themselves.
		try {
			SQLiteDatabase db = getInstance(context);
			String sqlone = "delete from EduCircle_Praise where  creator=? and topicID=? ";
			db.execSQL(sqlone, new Object[] { praise.getCreator(), topic.getTopicID() });
			String sql = "insert into EduCircle_Praise(praiseID,topicID "
					+ ",localTopicID,creator,creatorName,uploaded, createDate)"
					+ " values(?,?,?,?,?,?,? )";
			db.execSQL(sql, new Object[] { praise.getPraiseID(),
					praise.getTopicID(),praise.getLocalTopicID(), praise.getCreator(), praise.getCreatorName(), praise.getUploaded(),praise.getCreateDate()});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加分享
	 * @param context
	 * @param share
	 * @param topic
	 */
	public static void addShare(Context context, DynamicShare share, DynamicTopic topic) {
		// Adds a share only when this creator has none on the topic, so repeated shares by one
		// user are stored once.
		try {
			// The check uses topic.getTopicID() while the insert uses share.getTopicID().
			if(!isExistShare(context,topic.getTopicID(),share.getCreator())){
				SQLiteDatabase db = getInstance(context);
				String sql = "insert into EduCircle_Share(shareID,topicID "
						+ ",localTopicID,creator,creatorName,uploaded, createDate,sharePlatform)"
						+ " values(?,?,?,?,?,?,?,? )";
				db.execSQL(sql, new Object[] { share.getShareID(),
						share.getTopicID(),share.getLocalTopicID(), share.getCreator(), share.getCreatorName(), share.getUploaded(),share.getCreateDate(),share.getSharePlatform()});
				// Counters are written only when a share was inserted. A repeat share leaves the
				// topic row unchanged.
				updataTopicNum(context, topic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加分享(单条分享添加)
	 * @param context
	 * @param share
	 * @param topicid
	 * @param xuexinid
	 */
	public static void addShareOne(Context context, DynamicShare share, String topicid , String xuexinid) {
		// Inserts a single share when its creator has none on share.getTopicID(). No topic
		// counters are touched.
		try {
			if(!isExistShare(context,share.getTopicID(),share.getCreator())){
				SQLiteDatabase db = getInstance(context);
				String sql = "insert into EduCircle_Share(shareID,topicID "
						+ ",localTopicID,creator,creatorName,uploaded, createDate,sharePlatform)"
						+ " values(?,?,?,?,?,?,?,? )";
				db.execSQL(sql, new Object[] { share.getShareID(),
						share.getTopicID(),share.getLocalTopicID(), share.getCreator(), share.getCreatorName(), share.getUploaded(),share.getCreateDate(),share.getSharePlatform()});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新列表
	 * @param context
	 * @param topic DynamicTopic对象
	 */
	public static void updataTopicNum(Context context, DynamicTopic topic) {
		// Overwrites the topic's praise, share and reply counts and its isPraise and isShare flags
		// with the object's values. Nothing is recounted from child tables.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Topics set countPraise=?,countShare=?,countReply=? ,"
					+ "isPraise=?,isShare=? where topicID=?";
			// The topic is matched by its current ID, so after re-keying with modifyTopicStatus
			// the object must carry the new ID.
			db.execSQL(sql, new Object[] { topic.getCountPraise(), topic.getCountShare(),
					topic.getCountReply(), topic.getIsParise(), topic.getIsShare(), topic.getTopicID() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新赞，分享，答复数量
	 * @param context
	 * @param type 要更新的列名
	 * @param num	更新后的数量
	 * @param tempTopicID	更新的表（项）
	 */
	public static void updataCount(Context context, String type, int num,String tempTopicID) {
		try {
			// 列名无法绑定参数，只接受标识符形式的列名
			if (type == null || !type.matches("\\w+")) {
				// Example: "countPraise" passes the check, while "countPraise=0,scope" fails it
				// and the method returns without writing.
				return;
			}
			SQLiteDatabase db = getInstance(context);
			// The column name is spliced into the SQL text, which the check above limits to
			// letters, digits and underscores.
			String sql = "update EduCircle_Topics set " + type + "=? where topicID=?";
			db.execSQL(sql, new Object[] { num, tempTopicID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新赞之后更新PraiseID
	 * @param context
	 * @param flag
	 * @param praiseId
	 * @param temppraiseID
	 */
	public static void UpdataPraise(Context context, boolean flag, String praiseId, String temppraiseID) {
		// Swaps a praise's temporary ID for the server ID and sets uploaded, with the flag stored
		// as 1 or 0. Rows are matched by temppraiseID.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Praise set praiseID=?, uploaded=?  where praiseID = ?";
			db.execSQL(sql, new Object[] { praiseId,flag, temppraiseID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 更新分享之后更新ShareID
	 * @param context
	 * @param flag
	 * @param shareId
	 * @param tempShareID
	 */
	public static void UpdataShare(Context context, boolean flag, String shareId, String tempShareID) {
		// Share counterpart of UpdataPraise, matching rows by tempShareID and writing shareId and
		// the 1/0 flag.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Share set shareID=?, uploaded=?  where shareID = ?";
			db.execSQL(sql, new Object[] { shareId,flag, tempShareID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 检测赞是否存在
	 * @param context
	 * @param topicID
	 * @param uid
	 * @return
	 */
	public static boolean isExist(Context context,String topicID,String uid) {
        // Returns true when any praise, synced or not, exists for this topic and creator. Errors
        // report false.
        Cursor cursor = null;
        try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT 1 from EduCircle_Praise where topicID=? and creator=?";
			cursor = db.rawQuery(sql, new String[] { topicID,uid});
			if (cursor.moveToFirst())
			{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return false;
	}
	
	/**
	 * 删除答复
	 * @param context
	 * @param repID
	 * @param topic
	 */
	public static void deleteRep(Context context,String repID, DynamicTopic topic) {
		// Deletes one reply by ID and then writes the counters from topic, so countReply must
		// already reflect the removal.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from EduCircle_Reply where replyID=?";
			db.execSQL(sql, new Object[] { repID});
			updataTopicNum(context, topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 分享是否存在
	 * @param context
	 * @param topicID
	 * @param uid
	 * @return
	 */
	public static boolean isExistShare(Context context,String topicID,String uid) {
        // Returns true when this creator already has a share on the topic. The share-adding
        // methods use it to avoid duplicates.
        Cursor cursor = null;
        try {
			SQLiteDatabase db = getInstance(context);
			String sql = "SELECT 1 from EduCircle_Share where topicID=? and creator=?";
			cursor = db.rawQuery(sql, new String[] { topicID,uid});
			if (cursor.moveToFirst())
			{
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return false;
	}
	
	/**
	 * Stores a notice. A notice with warnType 2 is skipped when one from the same creator on the
	 * same topic exists; every other warnType is always inserted.
	 */
	public static void saveTopicNotice(Context context,DynamicWarn notice) {
		try {
			SQLiteDatabase db = getInstance(context);
			// Example: two warnType-2 notices from one creator on one topic store one row, while
			// two warnType-1 notices store two.
			if (notice.getWarnType() == 2) {
				String sql_exit = "select 1 from EduCircle_Warn where topicID=? and creator=? and warnType=2";
				Cursor c = db.rawQuery(sql_exit, new String[] { notice.getTopicID(), notice.getCreator() });
				try {
					if (c.moveToNext()) {
						return;
					}
				} finally {
					// The cursor is closed in this inner finally, so the early return leaves
					// nothing open.
					c.close();
				}
			}
			// Bound in column order. The isViewed value passed in decides whether the notice
			// starts unread.
			String sql = "insert into EduCircle_Warn(topicID, topicType, "
						+ " topicContent, topicImage, creator, creatorName, creatorAvatar,warnType,replyContent,createDate,isViewed,scope,audioUrl) "
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
			db.execSQL(sql, new Object[] { 
					notice.getTopicID(),
					notice.getTopicType(),
					notice.getTopicContent(),
					notice.getTopicImage(),
					notice.getCreator(),
					notice.getCreatorName(),
					notice.getCreatorAvatar(),
					notice.getWarnType(),
					notice.getReplyContent(),
					notice.getCreateDate(),
					notice.getIsViewed(),
					notice.getScope(),
					notice.getAudioUrl()
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 按类型区分说说的未读数量
	 * @param context
	 * @param isViewed
	 * @param type
	 * @param scope
	 * @return int
	 */
	public static int getTopicNoticeNum(Context context, String isViewed, int type,int scope) {
		// Counts notices with the given viewed state, topic type and scope, limited to warnTypes 1
		// and 2. It returns 0 on error.
		int num = 0;
        Cursor cursor = null; 
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select count(*) from EduCircle_Warn where isViewed=? and topicType=? and scope=? and (warnType=1 or warnType=2)";
			cursor = db.rawQuery(sql, new String[] {isViewed, String.valueOf(type), String.valueOf(scope)});
			// count(*) yields exactly one row, so this loop reads a single value.
			while (cursor.moveToNext()) {
				num = cursor.getInt(0);
			}
			return num;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return num;
	}
	
	
	/**
	 * 获取应用里未读提醒的总数
	 * @param context
	 * @param isViewed
	 * @param type
	 * @return
	 */
	public static int getTopicAppNum(Context context, String isViewed,int type) {
		// Counts notices of a type whose scope is 2 or 3, across every warnType, unlike
		// getTopicNoticeNum.
		int num = 0;
        Cursor cursor = null; 
		try {
			SQLiteDatabase db = getInstance(context);
			// Scope is compared with the quoted values '2' and '3'.
			String sql = "select count(*) from EduCircle_Warn where isViewed=? and topicType=? and (scope='2' or scope='3')";
			cursor = db.rawQuery(sql, new String[] {isViewed, String.valueOf(type)});
			while (cursor.moveToNext()) {
				num = cursor.getInt(0);
			}
			return num;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return num;
	}
	/**
	 * 大红点的数据集合
	 * @param context
	 * @param index
	 * @param scope
	 * @return
	 * @throws Exception
	 */
	public static List<DynamicWarn> getMsgNotice_num(Context context,int index,int scope) throws Exception {
	  // Returns unread notices (isViewed=0) for one type and scope, across every warnType. Errors
	  // are printed and give the list built so far.
	  Cursor cursor = null;
	  List<DynamicWarn> tnList = new ArrayList<DynamicWarn>();
	  try {
		SQLiteDatabase db = getInstance(context);
		// Fields are read by position below, so this column list and indices 0 to 11 must be
		// changed together.
		String sql = "select topicID, topicType, topicContent, topicImage, creator,creatorName,creatorAvatar,warnType,replyContent,createDate,isViewed,scope "
			+ "from EduCircle_Warn where topicType = ? and scope=? and isViewed = 0";
		cursor = db.rawQuery(sql,new String[] { String.valueOf(index),String.valueOf(scope) });
		while (cursor.moveToNext()) {
			DynamicWarn topicNotice = new DynamicWarn();
			// topicID is read with getInt and turned into a string.
			topicNotice.setTopicID(cursor.getInt(0) + "");
			topicNotice.setTopicType(cursor.getString(1));
			topicNotice.setTopicContent(cursor.getString(2));
			topicNotice.setTopicImage(cursor.getString(3));
			topicNotice.setCreator(cursor.getString(4));
			topicNotice.setCreatorName(cursor.getString(5));
			topicNotice.setCreatorAvatar(cursor.getString(6));
			topicNotice.setWarnType(cursor.getInt(7));
			topicNotice.setReplyContent(cursor.getString(8));
			topicNotice.setCreateDate(cursor.getString(9));
			topicNotice.setIsViewed(cursor.getString(10));
			topicNotice.setScope(cursor.getString(11));			
			tnList.add(topicNotice);
		}
		// No ORDER BY is given, so the order follows the table.
		return tnList;
	  }catch (Exception e) {
		e.printStackTrace();
	   } finally {
		if (cursor != null) cursor.close();
	}
	return tnList;
  }
	
	/**
	 * 判断是否有未读通知(预加载)
	 * @param context
	 * @param isViewed
	 * @param type
	 * @param scope
	 * @param warnType
	 * @return
	 */
	public static boolean getTopicIsUpdata(Context context, String isViewed,String type, String scope, String warnType) {
        // Returns true as soon as one notice matches all four filters. No match or a query error
        // gives false.
        Cursor cursor = null; 
		try {
			SQLiteDatabase db = getInstance(context);
			String sql =  "select 1 from EduCircle_Warn where isViewed=? and topicType=? and scope=? and warnType=?";
			cursor = db.rawQuery(sql, new String[] {isViewed, type, scope, warnType});
			if (!cursor.moveToFirst()) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) cursor.close();
		}
		// Reached only when moveToFirst found a row.
		return true;
	}
	
	/**
	 * 判断是否有应用相关的通知(预加载)
	 * @param context
	 * @param isViewed
	 * @param type
	 * @return
	 */
	public static boolean getTopicIsWelbelor(Context context, String isViewed,String type) {
        // Same existence test for scopes 2 and 3 across any warnType.
        Cursor cursor = null; 
		try {
			SQLiteDatabase db = getInstance(context);
			String sql =  "select 1 from EduCircle_Warn where isViewed=? and topicType=? and (scope='2' or scope='3')";
			cursor = db.rawQuery(sql, new String[] {isViewed, type});
			if (!cursor.moveToFirst()) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) cursor.close();
		}
		return true;
	}
	
	/**
	 * 获取通知数据列表
	 * @param context
	 * @param isViewed
	 * @param topicType
	 * @param scope
	 * @return
	 */
	public static ArrayList<DynamicWarn> getReadNoticeList(Context context, String isViewed, String topicType,String scope) {
		// Lists notices of one type and scope with warnType 1 or 2, newest first. isViewed chooses
		// read or unread ones.
		Cursor cursor = null;
		ArrayList<DynamicWarn> contacts = new ArrayList<DynamicWarn>();
		try {
			SQLiteDatabase db = getInstance(context);
			// Values are bound as strings, so callers pass type and scope as text.
			String sql = "select  * from EduCircle_Warn where isViewed=? and topicType=? and scope=? and (warnType=2 or warnType=1) order by createDate desc";
			cursor = db.rawQuery(sql, new String[] { isViewed, topicType,scope});
			while (cursor.moveToNext()) {
				DynamicWarn contact = new DynamicWarn();
				contact.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				contact.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				contact.setTopicType(cursor.getString(cursor.getColumnIndex("topicType")));
				contact.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
				contact.setTopicImage(cursor.getString(cursor.getColumnIndex("topicImage")));
				contact.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				contact.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				contact.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
				contact.setWarnType(cursor.getInt(cursor.getColumnIndex("warnType")));
				contact.setReplyContent(cursor.getString(cursor.getColumnIndex("replyContent")));
				contact.setIsViewed(cursor.getString(cursor.getColumnIndex("isViewed")));
				contact.setAudioUrl(cursor.getString(cursor.getColumnIndex("audioUrl")));
				contacts.add(contact);
				}
			return contacts;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return contacts;
	}
	/**
	 * 获取应用相关的通知列表
	 * @param context
	 * @param isViewed
	 * @param topicType
	 * @return
	 */
	public static ArrayList<DynamicWarn> getReadAppPageList(Context context, String isViewed, String topicType) {
		// Lists scope 2 or 3 notices of a type, newest first, without a warnType filter.
		Cursor cursor = null;
		ArrayList<DynamicWarn> contacts = new ArrayList<DynamicWarn>();
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select  * from EduCircle_Warn where isViewed=? and topicType=? and (scope='2' or scope='3')  order by createDate desc";
			cursor = db.rawQuery(sql, new String[] { isViewed, topicType });
			while (cursor.moveToNext()) {
				DynamicWarn contact = new DynamicWarn();
				contact.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				contact.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				contact.setTopicType(cursor.getString(cursor.getColumnIndex("topicType")));
				contact.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
				contact.setTopicImage(cursor.getString(cursor.getColumnIndex("topicImage")));
				contact.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				contact.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				contact.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
				contact.setWarnType(cursor.getInt(cursor.getColumnIndex("warnType")));
				contact.setReplyContent(cursor.getString(cursor.getColumnIndex("replyContent")));
				contact.setIsViewed(cursor.getString(cursor.getColumnIndex("isViewed")));
				contact.setAudioUrl(cursor.getString(cursor.getColumnIndex("audioUrl")));
				contacts.add(contact);
				}
			return contacts;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return contacts;
	}
	/**
	 * 把这一条通知清除掉
	 */
	public static void clearMsgByUid(Context context, String Createdata) {
		// Deletes every notice whose createDate equals the argument, so two notices sharing a
		// timestamp are removed together.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = " delete  from  EduCircle_Warn where createDate=?";
			db.execSQL(sql, new Object[]{Createdata});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks all unread notices of one type and scope as read, for every warnType.
	 */
	public static void updateMsgNoticeView(Context context,String topicType,String scope) {
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Warn set isViewed =? where isViewed = ? and  topicType=? and scope=?";
			// Binds "1" as the new value and "0" as the old one, matching the isViewed values
			// other queries use.
			db.execSQL(sql, new String[] { "1", "0",topicType,scope});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 *	更新未读那些信息为已读 
	 * @param context
	 * @param index
	 * @param scope
	 */
	public static void updateMsgTopic(Context context,String index,int scope) {   
		// Marks only unread warnType 0 notices of the type and scope as read. Notices of other
		// warnTypes stay unread.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Warn set isViewed = ? where isViewed = ? and warnType=0 and topicType=? and scope=?";
			db.execSQL(sql, new Object[] { "1", "0",index,scope});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks unread notices of the type in scopes 2 and 3 as read, regardless of warnType.
	 */
	public static void updateAppPageTopic(Context context,String index) {   
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Warn set isViewed = ? where isViewed = ? and topicType=? and (scope='2' or scope='3')";
			db.execSQL(sql, new Object[] { "1", "0",index});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 通知上拉更多
	 */
	public static ArrayList<DynamicWarn> getNoticeMore(Context context,
			String newdate, int topictype) {

		// Loads up to 10 read notices older than newdate in scopes 2 and 3. Passing the oldest
		// createDate shown fetches the next page.
		Cursor cursor = null;
		ArrayList<DynamicWarn> contacts = new ArrayList<DynamicWarn>();
		try {
			SQLiteDatabase db = getInstance(context);
			// LIMIT 0, 10 always takes from the newest match, so paging depends on moving newdate
			// back.
			String sql = "select* from EduCircle_Warn where isViewed=1 and createDate<? and topicType=? and (scope='2' or scope='3') order by createDate desc limit 0, 10";
			cursor = db.rawQuery(sql, new String[] { newdate,
					String.valueOf(topictype) });
			while (cursor.moveToNext()) {
				DynamicWarn contact = new DynamicWarn();
				contact.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				contact.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				contact.setTopicType(cursor.getString(cursor.getColumnIndex("topicType")));
				contact.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
				contact.setTopicImage(cursor.getString(cursor.getColumnIndex("topicImage")));
				contact.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				contact.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				contact.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
				contact.setWarnType(cursor.getInt(cursor.getColumnIndex("warnType")));
				contact.setReplyContent(cursor.getString(cursor.getColumnIndex("replyContent")));
				contact.setIsViewed(cursor.getString(cursor.getColumnIndex("isViewed")));
				contact.setAudioUrl(cursor.getString(cursor.getColumnIndex("audioUrl")));
				contacts.add(contact);
			}
			return contacts;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return contacts;
	}
	
	
	/*
	 * 获取指定index、scope的已读通知（上拉更多）
	 */
	public static ArrayList<DynamicWarn> getMsgNotice_addMore(Context context,
			String newdate, int index,int scope) {

		// Pages through read notices of one type and scope with warnType 1 or 2, 10 per call,
		// older than newdate.
		Cursor cursor = null;
		ArrayList<DynamicWarn> contacts = new ArrayList<DynamicWarn>();
		try {
			SQLiteDatabase db = getInstance(context);
			// Example: if the last shown notice has createDate "900", passing "900" returns the
			// next 10 older ones.
			String sql = "select* from EduCircle_Warn where isViewed=1 and createDate<? and topicType=? and scope=? and (warnType=2 or warnType=1) order by createDate desc limit 0, 10";
			cursor = db.rawQuery(sql, new String[] { newdate,
					String.valueOf(index),String.valueOf(scope) });
			while (cursor.moveToNext()) {
				DynamicWarn contact = new DynamicWarn();
				contact.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				contact.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				contact.setTopicType(cursor.getString(cursor.getColumnIndex("topicType")));
				contact.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
				contact.setTopicImage(cursor.getString(cursor.getColumnIndex("topicImage")));
				contact.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				contact.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				contact.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
				contact.setWarnType(cursor.getInt(cursor.getColumnIndex("warnType")));
				contact.setReplyContent(cursor.getString(cursor.getColumnIndex("replyContent")));
				contact.setIsViewed(cursor.getString(cursor.getColumnIndex("isViewed")));
				contact.setAudioUrl(cursor.getString(cursor.getColumnIndex("audioUrl")));
				contacts.add(contact);
			}
			return contacts;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return contacts;
	}

	/**
	 * 获取本地未上传的点赞数据
	 * @param context
	 * @return
	 */
	public static ArrayList<DynamicPraise> getOfflinePraise(Context context) {
		// Returns every praise not yet uploaded across all topics, for resending. It gives an
		// empty list when none remain and null on a query error.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			ArrayList<DynamicPraise> praiseList = new ArrayList<DynamicPraise>();
			String sql = "select * from EduCircle_Praise where uploaded=0";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				DynamicPraise topicPraise = new DynamicPraise();
				topicPraise.setPraiseID(cursor.getString(cursor.getColumnIndex("praiseID")));
				topicPraise.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				topicPraise.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
				topicPraise.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				topicPraise.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				topicPraise.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				topicPraise.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				praiseList.add(topicPraise);
			}
			return praiseList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}
	
	
	/**
	 * 清空已读数据
	 * @param context
	 * @param index
	 * @param scope
	 */
	public static void deleteNoreadInfo(Context context, int index, int scope) {
		// Deletes the already read notices (isViewed=1) of one type and scope. Unread ones are
		// kept.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from EduCircle_Warn where isViewed=1 and topicType=? and scope=?";
			db.execSQL(sql, new String[] {String.valueOf(index),String.valueOf(scope)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新说说的展开状态
	 * @param context
	 * @param topicid
	 * @param type
	 */
	public static void selectTheStatic(Context context,String topicid, int type) {   
		// Stores the unfold value for a topic. The type argument is written as is.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Topics set unfold=?   where topicID=?";
			db.execSQL(sql, new Object[] { type,topicid});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取本地未上传的答复数据
	 * @param context
	 * @return
	 */
	public static ArrayList<DynamicReply> getOfflineReply(Context context) {
		// Returns every reply with uploaded=0 for resending: an empty list when none, null on
		// error.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			ArrayList<DynamicReply> replyList = new ArrayList<DynamicReply>();
			String sql = "select * from EduCircle_Reply where uploaded=0";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				DynamicReply topicReply = new DynamicReply();
				topicReply.setReplyID(cursor.getString(cursor.getColumnIndex("replyID")));
				topicReply.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				topicReply.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
				topicReply.setReplyUsername(cursor.getString(cursor.getColumnIndex("replyUsername")));
				topicReply.setReplyContent(cursor.getString(cursor.getColumnIndex("replyContent")));
				topicReply.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				topicReply.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				topicReply.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				topicReply.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				topicReply.setReplyName(cursor.getString(cursor.getColumnIndex("replyName")));
				topicReply.setMarkKey(cursor.getString(cursor.getColumnIndex("markKey")));
				replyList.add(topicReply);
			}
			return replyList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}
	
	
	
	/**
	 * 获取本地未上传的分享数据
	 * @param context
	 * @return
	 */
	public static ArrayList<DynamicShare> getOfflineShare(Context context) {
		// Returns every share with uploaded=0: an empty list when none, null on error.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			ArrayList<DynamicShare> replyList = new ArrayList<DynamicShare>();
			String sql = "select * from EduCircle_Share where uploaded=0";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				DynamicShare dynamicShare = new DynamicShare();
				dynamicShare.setShareID(cursor.getString(cursor.getColumnIndex("shareID")));
				dynamicShare.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				dynamicShare.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				dynamicShare.setLocalTopicID(cursor.getString(cursor.getColumnIndex("localTopicID")));
				dynamicShare.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				dynamicShare.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				dynamicShare.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
				dynamicShare.setSharePlatform(cursor.getString(cursor.getColumnIndex("sharePlatform")));
				replyList.add(dynamicShare);
			}
			return replyList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}
	
	
	/**
	 * 获取本地未上传的数据
	 * @param context
	 * @return
	 */
	public static DynamicTopic sendOfflineTopic(Context context) {
		// Returns one topic still marked uploaded=0, or null when there is none or the query
		// fails. Repeated calls return the same topic until its uploaded value or ID is changed.
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "";
			sql = "SELECT * FROM EduCircle_Topics where uploaded=0";
			cursor = db.rawQuery(sql, null);
			// Only the first pending row is used, so pending topics are sent one per call.
			if(cursor.moveToFirst()){
				DynamicTopic topic = new DynamicTopic();
				topic.setTopicID(cursor.getString(cursor.getColumnIndex("topicID")));
				topic.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
				topic.setCreatorName(cursor.getString(cursor.getColumnIndex("creatorName")));
				topic.setCreatorAvatar(cursor.getString(cursor.getColumnIndex("creatorAvatar")));
				topic.setTopicType(cursor.getString(cursor.getColumnIndex("topicType")));
				topic.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
				topic.setTopicContent(cursor.getString(cursor.getColumnIndex("topicContent")));
				topic.setTopicURL(cursor.getString(cursor.getColumnIndex("topicURL")));
				topic.setAllowReply(cursor.getInt(cursor.getColumnIndex("allowReply")));
				topic.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
				topic.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
				topic.setUnfold(cursor.getInt(cursor.getColumnIndex("unfold")));
				topic.setIsParise(cursor.getInt(cursor.getColumnIndex("isPraise")));
				topic.setIsShare(cursor.getInt(cursor.getColumnIndex("isShare")));
				String topicCity = cursor.getString(cursor.getColumnIndex("city"));
				if(StringUtils.isNotNull(topicCity)){
					String topicCitySp = DictDBService.getProvince(context, topicCity);
					topic.setCity(topicCitySp);
				}
				topic.setTopicStyle(cursor.getString(cursor.getColumnIndex("topicStyle")));
				String classID = cursor.getString(cursor.getColumnIndex("classID"));
				if (StringUtils.isNotNull(classID)) {
					topic.setClassID(classID);
					String className = null;
					if (DBServiceClass.hasClassRelation(context, classID)) {
						className =DBServiceClass.getPhaseClassName(context, classID);
					} else {
						className = DBServiceSns.findTopicGroupNameByGid(context, classID);
					}
					topic.setClassName(className);
				}
				topic.setCreatorType(cursor.getString(cursor.getColumnIndex("creatorType")));
				topic.setScope(cursor.getInt(cursor.getColumnIndex("scope")));
				// Reply, share and praise lists and the counters are not loaded here, only what is
				// needed to resend the topic itself.
				topic.setMarkKey(cursor.getString(cursor.getColumnIndex("markKey")));
				
				//获取该说说下的所有图片路径集合
				topic.setLocalImageList(getImagesByTopicID(context, topic.getTopicID()));
				//音频对象
				DynamicTopic voiceModel = getVoiceModel(context,topic.getTopicID());
				// getVoiceModel always returns an object, so these fields are copied even for
				// topics without audio.
				if(voiceModel != null){
					topic.setAudioUrl(voiceModel.getAudioUrl());
					topic.setAudioWebUrl(voiceModel.getAudioWebUrl());
					topic.setAudioUploaded(voiceModel.getAudioUploaded());
					topic.setAudioSize(voiceModel.getAudioSize());
					topic.setDownloadStatus(voiceModel.getDownloadStatus());
					topic.setAudioPlayTime(voiceModel.getAudioPlayTime());
					topic.setAudioLocalPath(voiceModel.getAudioLocalPath());
				}
				return topic;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}

	
	/**
	 * 获取说说的图片路径，优先取缩略图，没有则取本地路径
	 * @param context
	 * @param TopicID
	 * @return
	 */
	public static List<String> getImagesByTopicID(Context context,String TopicID){
		// Returns one path per distinct image row, preferring the thumbnail and falling back to
		// the local path. Rows with neither add nothing, and errors are swallowed, giving the
		// paths read so far.
		Cursor cursor = null;
		List<String> pathList = new ArrayList<String>();
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select distinct thumbnail,localPath from EduCircle_Image where topicID = ?";
			cursor = db.rawQuery(sql, new String[] {TopicID});
			while (cursor.moveToNext()) {
				String thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
				// Example: rows ("t1","p1") and (null,"p2") yield ["t1","p2"].
				if(StringUtils.isNotNull(thumbnail)){
					pathList.add(thumbnail);
				}else{
					String localPath = cursor.getString(cursor.getColumnIndex("localPath"));
					if(StringUtils.isNotNull(localPath)){
						pathList.add(localPath);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) cursor.close();
		}
		return pathList;
	}
	
	
	/** 
	* 通过topicID获取音频对象
	* @param context
	* @param topicID
	* @return DynamicTopic
	 */
	public static DynamicTopic getVoiceModel(Context context,String topicID){
		// Returns audio fields from the first matching row. When there is no row or the query
		// fails, the fresh object comes back with its fields unset rather than null.
		Cursor cursor = null;
		// Creating the object before the query is what keeps the result non-null in every path.
		DynamicTopic voiceModel = new DynamicTopic();
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "select distinct audioUrl,audioSize,audioPlayTime,audioLocalPath,audioWebUrl,downloadStatus,uploaded from EduCircle_Audio " 
			+ "where topicID=?";
			cursor = db.rawQuery(sql, new String[] {topicID });
			if (cursor.moveToFirst()) {
				voiceModel.setTopicID(topicID);
				voiceModel.setAudioUrl(cursor.getString(0));
				voiceModel.setAudioSize(cursor.getInt(1));
				voiceModel.setAudioPlayTime(cursor.getInt(2));
				voiceModel.setAudioLocalPath(cursor.getString(3));
				voiceModel.setAudioWebUrl(cursor.getString(4));
				voiceModel.setDownloadStatus(cursor.getInt(5));
				voiceModel.setAudioUploaded(cursor.getInt(6));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return voiceModel;
	}
	/** 
	* 更新音频地址
	* @param context
	* @param audioUrl
	* @param topicID
	 */
	public static void updateAudioUrl(Context context,String audioUrl,String topicID){
		// Updates audioUrl for every audio row of the topic.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "update EduCircle_Audio set audioUrl=? where topicID=?";
			db.execSQL(sql, new Object[] {audioUrl,topicID });
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/** 
	* 通过topicID获取说说中所有的缩略图集合和本地路径集合
	* @param context
	* @param TopicID
	* @return Map<String, List<String>>
	 */
	public static Map<String, List<String>> getTopicImagesByTopicID(Context context,String TopicID){
		// Returns two lists from the topic's distinct image rows: "thuImages", with one entry per
		// row including nulls, and "localPath", with non-empty paths only. With rows ("t1",null)
		// and (null,"p2") it gives thuImages [t1,null] and localPath [p2].
		Cursor cursor = null;
		Map<String, List<String>> map = null;
		try {
			SQLiteDatabase db = getInstance(context);
			map = new HashMap<String, List<String>>();
			List<String> thuList = new ArrayList<String>();
			List<String> localPathList = new ArrayList<String>();
			String sql = "select distinct thumbnail,localPath from EduCircle_Image where topicID = ?";
			cursor = db.rawQuery(sql, new String[] {TopicID});
			while (cursor.moveToNext()) {
				// Thumbnails are added unconditionally, so the thumbnail list can be longer than
				// the local path list.
				thuList.add(cursor.getString(cursor.getColumnIndex("thumbnail")));
				String localPath = cursor.getString(cursor.getColumnIndex("localPath"));
				if(StringUtils.isNotNull(localPath)){
					localPathList.add(localPath);
				}
			}
			map.put("thuImages", thuList);
			map.put("localPath", localPathList);
			
		} catch (Exception e) {
			// On error null is returned instead of the map, so callers reading the map get nothing
			// back.
			return  null ;
		} finally {
			if (cursor != null) cursor.close();
		}
		return map;
	}
	
	
	/**
	 * 删除本地通知
	 * @param context
	 * @param classID
	 * @param topicType
	 */
	public static void delTopicNotice(Context context, String classID, int topicType) {
		// Deletes notices by class and topic type from COF_WARN. Errors are ignored without
		// printing.
		try {
			SQLiteDatabase db = getInstance(context);
			String sql = "delete from COF_WARN where classID=? and topicType=?";
			db.execSQL(sql, new Object[] { classID,topicType });
		} catch (Exception e) {
		}
	}

}
