/*
 * Holds one contact shown in an invite-friends list. It can be built from a database row (columns
 * uid, mobile, name, status), from a JSON object (keys username, mobile) or through setters. The
 * parcel round trip carries only name, mobile and uid, and clone copies those same three, so
 * inviteStatus, sort_key and phone are lost when the object is parcelled or cloned.
 */
package com.welbelor.model.friends;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteContactFriend implements Parcelable {

	public static final String NewFriendListKey = "xuesms_NewFriendList";
	public String name;
	public String mobile;
	/** 邀请好友状态 */
	public int inviteStatus;
	public String uid;
	private String sort_key;
	/**
	 * Starts null and no constructor here creates a list, so setPhone must supply one before
	 * addPhone is called.
	 */
	private List<String> phone;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSort_key() {
		return sort_key;
	}

	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}

	public void addPhone(String pho) {
		this.phone.add(pho);
	}

	public List<String> getPhone() {
		return phone;
	}

	public void setPhone(List<String> phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getInviteStatus() {
		return inviteStatus;
	}

	public void setInviteStatus(int inviteStatus) {
		this.inviteStatus = inviteStatus;
	}

	public InviteContactFriend() {

	}

	/**
	 * Reads the row the cursor currently points at, so the caller must position the cursor first.
	 * Column "status" fills inviteStatus.
	 */
	public InviteContactFriend(Cursor c) {
		 
		uid = c.getString(c.getColumnIndex("uid"));
		mobile = c.getString(c.getColumnIndex("mobile"));
		name = c.getString(c.getColumnIndex("name"));
		inviteStatus = c.getInt(c.getColumnIndex("status"));
	}

	/**
	 * A missing key gives an empty string rather than null. If getString throws, the exception is
	 * printed and any field not yet assigned stays null.
	 */
	public InviteContactFriend(JSONObject jsonObject) {
		try {
			name = jsonObject.has("username") ? jsonObject
					.getString("username") : "";
			mobile = jsonObject.has("mobile") ? jsonObject.getString("mobile")
					: "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static final Creator<InviteContactFriend> CREATOR = new Creator<InviteContactFriend>() {

		@Override
		public InviteContactFriend[] newArray(int size) {
			return new InviteContactFriend[size];
		}

		@Override
		public InviteContactFriend createFromParcel(Parcel source) {
			InviteContactFriend user = new InviteContactFriend();
			user.name = source.readString();
			user.mobile = source.readString();
			user.uid = source.readString();
			return user;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(mobile);
		dest.writeString(uid);
	}

	/**
	 * Builds a new object through setters instead of Object.clone. Only name, mobile and uid are
	 * copied, and the fields not copied keep their defaults.
	 */
	public InviteContactFriend clone() {
		InviteContactFriend nl = new InviteContactFriend();
		nl.setName(name);
		nl.setMobile(mobile);
		nl.setUid(uid);
		return nl;
	}
}
