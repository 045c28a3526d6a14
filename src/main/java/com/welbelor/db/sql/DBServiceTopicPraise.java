/*
 * Collects COF_Praise rows that have uploaded 0 and a negative praiseID. It maps their topic ids,
 * uploaded flag, username and name into TopicPraise objects.
 */
package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbelor.model.snsclass.TopicPraise;

import java.util.ArrayList;
import java.util.List;

public class DBServiceTopicPraise extends BaseDBService {

	public static List<TopicPraise> getTopicOfflinePraise(Context context) {
		// getInstance runs outside the try, so a failure there reaches the caller instead of
		// producing null.
		SQLiteDatabase db = BaseDBService.getInstance(context);

		Cursor c = null;
		try {
			List<TopicPraise> resList = new ArrayList<TopicPraise>();
			String sql = "select * from COF_Praise where uploaded=0 and praiseID<0";
			c = db.rawQuery(sql, null);

			while (c.moveToNext()) {
				TopicPraise praise = new TopicPraise();
				
				praise.setTopicID(c.getInt(c.getColumnIndex("topicID")));
				praise.setLocalTopicID(c.getInt(c.getColumnIndex("localTopicID")));
				
				// The where clause keeps only rows with uploaded 0, so this always sets false
				// here.
				praise.setUploaded(c.getInt(c.getColumnIndex("uploaded")) != 0);
				
				praise.setUsername(c.getString(c.getColumnIndex("username")));
				praise.setName(c.getString(c.getColumnIndex("name")));

				resList.add(praise);
			}
			
			return resList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		// Reached only when the query or a column read throws. When no rows match, the method
		// returns an empty list instead.
		return null;
	}
	
}
