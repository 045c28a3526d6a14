/*
 * Lists the topic replies still waiting in the local COF_Reply table to be uploaded, and copies
 * each matching row's columns into a TopicReply. A reply counts as offline when it has uploaded=0
 * and a negative replyID. getInstance from the base service is called first, and then the
 * inherited helper is read for a readable database.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbelor.model.snsclass.TopicReply;

import java.util.ArrayList;
import java.util.List;

public class DBServiceTopicReply extends BaseDBService {

	/**
	 * Returns an empty list when no reply is pending, but returns null when any exception occurs.
	 * Callers must therefore tell failure (null) apart from "nothing to upload" (empty). The
	 * cursor is closed in every case.
	 */
	public static List<TopicReply> getTopicOfflineReply(Context context) {
		getInstance(context);
		Cursor c = null;
		List<TopicReply> resList;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			resList = new ArrayList<TopicReply>();
			String sql = "select * from COF_Reply where uploaded=0 and replyID<0";
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				TopicReply reply = new TopicReply();
				reply.setTopicID(c.getInt(c.getColumnIndex("topicID")));
				reply.setLocalTopicID(c.getInt(c.getColumnIndex("localTopicID")));
				reply.setReplyID(c.getInt(c.getColumnIndex("replyID")));
				reply.setType(c.getInt(c.getColumnIndex("type")));
				reply.setReplierID(c.getString(c.getColumnIndex("replierID")));
				reply.setReplierName(c.getString(c.getColumnIndex("replierName")));
				reply.setTargetID(c.getString(c.getColumnIndex("targetID")));
				reply.setTargetName(c.getString(c.getColumnIndex("targetName")));
				reply.setContent(c.getString(c.getColumnIndex("content")));
				// The flag is stored as an integer, so any nonzero value maps to true. Because of
				// the query's uploaded=0 filter, every reply returned here gets false.
				reply.setUploaded(c.getInt(c.getColumnIndex("uploaded")) != 0);
				reply.setCreateDate(c.getString(c.getColumnIndex("createDate")));
				resList.add(reply);
			}
		} catch (Exception e) {
			e.printStackTrace();
			resList = null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return resList;
	}

}
