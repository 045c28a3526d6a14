package com.welbelor.model.group;

import android.database.Cursor;

/**
 * A member of a group chat: a row of XS_Group_UserList, with the name, remark and avatar shown
 * for it.
 */
public class GroupMember {

	private String groupID;// 群ID
	private String xuexinid;// 成员学信号
	private String nick;// 群昵称
	private String owner;// "1" 为群主
	private String admin;// 管理员标记
	private String avatar;// 头像
	private String remark;// 好友备注
	private String usename;// 姓名
	private String sortKey;

	public GroupMember() {
	}

	/**
	 * Reads the XS_Group_UserList row the cursor stands on.
	 */
	public GroupMember(Cursor c) {
		groupID = c.getString(c.getColumnIndex("groupid"));
		owner = c.getString(c.getColumnIndex("owner"));
		nick = c.getString(c.getColumnIndex("nick"));
		xuexinid = c.getString(c.getColumnIndex("xuexinid"));
		admin = c.getString(c.getColumnIndex("admin"));
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getXuexinid() {
		return xuexinid;
	}

	public void setXuexinid(String xuexinid) {
		this.xuexinid = xuexinid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUsename() {
		return usename;
	}

	public void setUsename(String usename) {
		this.usename = usename;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

}
