/*
 * Contact record with private fields that can be passed between Android components as a
 * Parcelable. Values come from a database row, from the parcel or from setters. The parcel and
 * clone both carry the same nine strings in this order: JID, name, phoneNum, avatar_url, remark,
 * sign, nicknamepp, remarkpp, subscription. sortKey is set only through setSortKey and is carried
 * by neither the parcel nor clone.
 */
package com.welbelor.model.info;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class ContactBean implements Parcelable {

	public static final String ContactBeanKey = "xuesms_ContactBean";

	private String name;

	private String JID;

	private String avatar_url;

	private String sign;

	private String sortKey;

	private String remark;

	private String phoneNum;
	
	private String remarkpp;
	
	private String nicknamepp;
	
	private String subscription;

	
	
	public String getSubscription() {
		return subscription;
	}

	public void setSubscription(String subscription) {
		this.subscription = subscription;
	}

	public ContactBean() {

	}

	/**
	 * Reads eight columns from the current row, mapping "uid" into JID and "userName" into name.
	 * sortKey and phoneNum are not read and stay null.
	 */
	public ContactBean(Cursor c) {
		JID = c.getString(c.getColumnIndex("uid"));
		name = c.getString(c.getColumnIndex("userName"));
		avatar_url = c.getString(c.getColumnIndex("avatar_url"));
		sign = c.getString(c.getColumnIndex("sign"));
		nicknamepp = c.getString(c.getColumnIndex("nicknamepp"));
		remarkpp = c.getString(c.getColumnIndex("remarkpp"));
		remark = c.getString(c.getColumnIndex("remark"));
		subscription = c.getString(c.getColumnIndex("subscription"));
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

	public void setName(String name) {
		this.name = name;
	}

	public String getJID() {
		return JID;
	}

	public void setJID(String jID) {
		JID = jID;
	}

	/**
	 * The Creator rebuilds a bean through the no-argument constructor and assigns the private
	 * fields directly, which the nested class is allowed to do.
	 */
	public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {

		@Override
		public ContactBean[] newArray(int size) {
			return new ContactBean[size];
		}

		@Override
		public ContactBean createFromParcel(Parcel source) {
			// Each read must match the position of the matching writeString in writeToParcel. A
			// field added to one side must be added at the same position on the other, or every
			// later field shifts by one.
			ContactBean user = new ContactBean();
			user.JID = source.readString();
			user.name = source.readString();
			user.phoneNum = source.readString();
			user.avatar_url = source.readString();
			user.remark = source.readString();
			user.sign = source.readString();
			user.nicknamepp = source.readString();
			user.remarkpp = source.readString();
			user.subscription = source.readString();
			return user;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(JID);
		dest.writeString(name);
		dest.writeString(phoneNum);
		dest.writeString(avatar_url);
		dest.writeString(remark);
		dest.writeString(sign);
		dest.writeString(nicknamepp);
		dest.writeString(remarkpp);
		dest.writeString(subscription);
	}

	/**
	 * Copies the same nine fields that the parcel carries, so a cloned bean loses its sortKey.
	 */
	public ContactBean clone() {
		ContactBean conBean = new ContactBean();
		conBean.setJID(JID);
		conBean.setName(name);
		conBean.setPhoneNum(phoneNum);
		conBean.setAvatar_url(avatar_url);
		conBean.setRemark(remark);
		conBean.setSign(sign);
		conBean.setNicknamepp(nicknamepp);
		conBean.setRemarkpp(remarkpp);
		conBean.setSubscription(subscription);
		return conBean;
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
