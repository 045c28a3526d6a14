/*
 * Plain holder for one contact in a group-chat member picker, filled from a database row or
 * through setters. The cursor constructor maps database columns onto differently named fields,
 * such as "uid" into JID and "userName" into name. phoneNum has no column there and is only set by
 * its setter. Two int selection fields track picker state and both start at 0. The class is not
 * Parcelable.
 */
package com.welbelor.model.group;

import android.database.Cursor;

public class GroupChatContactBean {


	/**
	 * Constant key string; nothing in this class reads it.
	 */
	public static final String ContactBeanKey = "xuesms_ContactBean";

	public String name;

	/**
	 * Previous selection state. It stays 0 until setOldSelected changes it, and nothing here
	 * compares it with selected.
	 */
	private int oldSelected = 0;

	private int selected = 0;
	
	public String remarkpp;
	
	public String nicknamepp;

	public String JID;

	public String avatar_url;

	public String sign;

	public String sortKey;

	public String remark;

	public String phoneNum;
	
	public String subscription;

	public String getSubscription() {
		return subscription;
	}

	public void setSubscription(String subscription) {
		this.subscription = subscription;
	}

	public GroupChatContactBean() {

	}
	/**
	 * Needs all nine columns in the current row. phoneNum is left null, and oldSelected and
	 * selected keep their initial 0.
	 */
	public GroupChatContactBean(Cursor c) {
		JID = c.getString(c.getColumnIndex("uid"));
		name=c.getString(c.getColumnIndex("userName"));
		avatar_url=c.getString(c.getColumnIndex("avatar_url"));
		sign=c.getString(c.getColumnIndex("sign"));
		sortKey=c.getString(c.getColumnIndex("sortKey"));
		nicknamepp=c.getString(c.getColumnIndex("nicknamepp"));
		remarkpp=c.getString(c.getColumnIndex("remarkpp"));
		remark=c.getString(c.getColumnIndex("remark"));
		subscription=c.getString(c.getColumnIndex("subscription"));
	}
	public String getNicknamepp() {
		return nicknamepp;
	}

	public void setNicknamepp(String nicknamepp) {
		this.nicknamepp = nicknamepp;
	}
	public String getRemarkpp() {
		return remarkpp;
	}

	public void setRemarkpp(String remarkpp) {
		this.remarkpp = remarkpp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getName() {
		return name;
	}

	public int getOldSelected() {
		return oldSelected;
	}

	public void setOldSelected(int oldSelected) {
		this.oldSelected = oldSelected;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJID() {
		return JID;
	}

	public void setJID(String jID) {
		JID = jID;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}



}
