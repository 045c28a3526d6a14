/*
 * Entry in a new-friend list carrying a uid, type, viewed flag and status. The cursor constructor,
 * JSON constructor, parcel and clone all move the same four fields. name and avatar are set only
 * through setters, so they are dropped by the parcel and by clone. isViewed starts as "0", but
 * both the cursor and JSON constructors overwrite that value.
 */
package com.welbelor.model.info;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendList implements Parcelable{
	/**好友类型*/
	private String type;
	/**是否已被查看*/
	private String isViewed="0";
	private String JID;
	/**好友状态*/
	private String status;
	
	private String name;

	private String avatar;
	
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsViewed() {
		return isViewed;
	}

	public void setIsViewed(String isViewed) {
		this.isViewed = isViewed;
	}

	public String getJID() {
		return JID;
	}

	public void setJID(String jID) {
		JID = jID;
	}

	public NewFriendList() {
		
	}

	/**
	 * Reads four columns from the current row, with "uid" filling JID. If the isViewed column is
	 * null, the field becomes null instead of keeping "0".
	 */
	public NewFriendList(Cursor c) {
		JID=c.getString(c.getColumnIndex("uid"));
		type=c.getString(c.getColumnIndex("type"));
		isViewed=c.getString(c.getColumnIndex("isViewed"));
		status=c.getString(c.getColumnIndex("status"));
	}

	/**
	 * A missing key gives an empty string. For isViewed this means "" rather than the field's
	 * initial "0". If getString throws, the fields not yet assigned keep their initial values.
	 */
	public NewFriendList(JSONObject jsonObject) {
		try {
			JID = jsonObject.has("uid") ? jsonObject.getString("uid")
					: "";
			type = jsonObject.has("type") ? jsonObject
					.getString("type") : "";
			isViewed = jsonObject.has("isViewed") ? jsonObject.getString("isViewed")
					: "";
			status = jsonObject.has("status") ? jsonObject.getString("status")
					: "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static final Creator<NewFriendList> CREATOR = new Creator<NewFriendList>() {

		@Override
		public NewFriendList[] newArray(int size) {
			return new NewFriendList[size];
		}

		// Reads JID, type, isViewed, status in the order writeToParcel writes them. Changing
		// either side alone swaps the values between fields.
		@Override
		public NewFriendList createFromParcel(Parcel source) {
			NewFriendList user=new NewFriendList();
			user.JID=source.readString();
			user.type=source.readString();
			user.isViewed=source.readString();
			user.status=source.readString();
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
		dest.writeString(type);
		dest.writeString(isViewed);
		dest.writeString(status);
	}
	/**
	 * Copies the four parcelled fields through setters. name and avatar are not copied and stay
	 * null in the copy.
	 */
	public NewFriendList clone() {
		NewFriendList nl=new NewFriendList();
		nl.setJID(JID);
		nl.setType(type);
		nl.setIsViewed(isViewed);
		nl.setStatus(status);
		return nl;
	}
}
