/*
 * Holds six broadcast fields, filled either through setters or by the Cursor constructor from one
 * database row.
 */
package com.welbelor.model.common;

import android.database.Cursor;

public class BroadcastListItem {
	private String countBcInfo;
	private String sortKey;
	private int status;
	private String broadcastID;
	private String broadcastTitle;
	private String classcreateDate;
	
	public String  getCountBcInfo() {
		return countBcInfo;
	}
	public void setCountBcInfo(String  countBcInfo) {
		this.countBcInfo = countBcInfo;
	}
	public String getSortKey() {
		return sortKey;
	}
	public void setSortKey(String  sortKey) {
		this.sortKey = sortKey;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int  status) {
		this.status = status;
	}
	public String getBroadcastID() {
		return broadcastID;
	}
	public void setBroadcastID(String  broadcastID) {
		this.broadcastID = broadcastID;
	}
	public String getBroadcastTitle() {
		return broadcastTitle;
	}
	public void setBroadcastTitle(String  broadcastTitle) {
		this.broadcastTitle = broadcastTitle;
	}
	public String getClasscreateDate() {
		return classcreateDate;
	}
	/**
	 * The parameter is named createDate but is stored in classcreateDate, which matches the
	 * createDate column that the Cursor constructor reads.
	 */
	public void setClasscreateDate(String  createDate) {
		this.classcreateDate = createDate;
	}
	
	public BroadcastListItem() {
    }
    /**
     * Reads each value by column name from the row the cursor is positioned on; getColumnIndex
     * returns -1 for a missing column, and -1 is not a valid index. countBcInfo and sortKey are
     * not read, so they stay null until set.
     */
    public BroadcastListItem(Cursor c) {
    	broadcastTitle=c.getString(c.getColumnIndex("broadcastTitle"));
    	broadcastID=c.getString(c.getColumnIndex("broadcastID"));
    	status=c.getInt(c.getColumnIndex("status"));
    	classcreateDate=c.getString(c.getColumnIndex("createDate"));
    	
    }
}
