package com.welbelor.model.snsclass;

import android.database.Cursor;

/**
 * A circle found by discovery or search. Read from XS_Recommend, it holds the number and the text
 * of the last recommendation.
 */
public class SnsDiscoverGroup {

	private int snsID;
	private String snsName;
	private String avatar;
	private int type;
	public int identification;// 1 已认证
	private String introduction;
	private String owner;
	private String ownerID;
	private String ownerAvatar;
	private int unitID;
	private String unitName;
	private int memberCount;
	private int maxUsers;
	private boolean hot;// 热门
	private boolean recomment;// 推荐
	private int number;// XS_Recommend.number
	private String context;// XS_Recommend.content

	public SnsDiscoverGroup() {
	}

	/**
	 * Reads the XS_Recommend row the cursor stands on.
	 */
	public SnsDiscoverGroup(Cursor c) {
		number = c.getInt(c.getColumnIndex("number"));
		context = c.getString(c.getColumnIndex("content"));
	}

	public int getSnsID() {
		return snsID;
	}

	public void setSnsID(int snsID) {
		this.snsID = snsID;
	}

	public String getSnsName() {
		return snsName;
	}

	public void setSnsName(String snsName) {
		this.snsName = snsName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIdentification() {
		return identification;
	}

	public void setIdentification(int identification) {
		this.identification = identification;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public void setOwnerAvatar(String ownerAvatar) {
		this.ownerAvatar = ownerAvatar;
	}

	public int getUnitID() {
		return unitID;
	}

	public void setUnitID(int unitID) {
		this.unitID = unitID;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getMaxUsers() {
		return maxUsers;
	}

	public void setMaxUsers(int maxUsers) {
		this.maxUsers = maxUsers;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isRecomment() {
		return recomment;
	}

	public void setRecomment(boolean recomment) {
		this.recomment = recomment;
	}

	public int getNumber() {
		return number;
	}

	public String getContext() {
		return context;
	}

}
