/*
 * Metadata for one group chat. The cursor constructor fills only the name, member limit and ID,
 * while version, admin, disabled, sortKey, notice and exit are set through setters. The member
 * list is stored as the reference it is given.
 */
package com.welbelor.model.info;

import android.database.Cursor;

import com.welbelor.model.group.GroupMember;

import java.util.List;

public class GroupChatList{
	private String admin;

	private int version;

	private String disabled;

	private String sortKey;

	private String groupName;

	private int maxUsers;

	private String groupID;

	private int groupNotice;

	private boolean exit;

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getMaxUsers() {
		return maxUsers;
	}

	public void setMaxUsers(int maxUsers) {
		this.maxUsers = maxUsers;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public GroupChatList() {
		
	}
	
	/**
	 * Reads columns "groupName", "maxUsers" and the lower-case "groupid". The other fields keep
	 * their defaults: 0 for ints, null for strings and false for exit.
	 */
	public GroupChatList(Cursor c) {
		groupName=c.getString(c.getColumnIndex("groupName"));
		maxUsers=c.getInt(c.getColumnIndex("maxUsers"));
		groupID=c.getString(c.getColumnIndex("groupid"));
	}

	/**
	 * Package-private, so classes in this package can reach it without the accessors. getCmList
	 * returns the stored reference itself.
	 */
	List<GroupMember> cmList;

	public List<GroupMember> getCmList() {
		return cmList;
	}

	public void setCmList(List<GroupMember> cmList) {
		this.cmList = cmList;
	}

	public int getGroupNotice() {
		return groupNotice;
	}

	public void setGroupNotice(int groupNotice) {
		this.groupNotice = groupNotice;
	}

	public boolean isExit() {
		return exit;
	}

	public void setExit(boolean exit) {
		this.exit = exit;
	}
}
