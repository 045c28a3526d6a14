package com.welbelor.model.info;

import android.database.Cursor;
import java.io.Serializable;

/**
 * A user's profile: a row of XS_UserProfile, or what the server sends about a user.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid;// 学信号
	private String name;// 真实姓名
	private String namepp;// 姓名拼音
	private String avatar;// 头像地址
	private String gender;// 性别
	private String signature;// 签名
	private String nick;// 昵称
	private String nickpp;// 昵称拼音
	private String mobile;// 手机号
	private String country;// 国家
	private String province;// 省
	private String city;// 市
	private String district;// 区
	private String modificationDate;// 修改时间
	private String birthday;// 生日
	private String sno;// 学号
	private String cardID;// 校园卡号
	private String workUnit;// 工作单位
	private String title;// 职称
	private int subject;// 科目
	private int role;// 身份
	private int phase;// 学段
	private int effectValue;// 影响力
	private String tabs;// 标签

	public UserInfo() {
	}

	/**
	 * Reads the XS_UserProfile row the cursor stands on.
	 */
	public UserInfo(Cursor c) {
		uid = c.getString(c.getColumnIndex("uid"));
		name = c.getString(c.getColumnIndex("name"));
		namepp = c.getString(c.getColumnIndex("namepp"));
		avatar = c.getString(c.getColumnIndex("avatar"));
		gender = c.getString(c.getColumnIndex("gender"));
		signature = c.getString(c.getColumnIndex("signature"));
		nick = c.getString(c.getColumnIndex("nick"));
		nickpp = c.getString(c.getColumnIndex("nickpp"));
		mobile = c.getString(c.getColumnIndex("mobile"));
		country = c.getString(c.getColumnIndex("country"));
		province = c.getString(c.getColumnIndex("province"));
		city = c.getString(c.getColumnIndex("city"));
		district = c.getString(c.getColumnIndex("district"));
		modificationDate = c.getString(c.getColumnIndex("modificationDate"));
		birthday = c.getString(c.getColumnIndex("birthday"));
		sno = c.getString(c.getColumnIndex("sno"));
		cardID = c.getString(c.getColumnIndex("cardID"));
		workUnit = c.getString(c.getColumnIndex("workUnit"));
		title = c.getString(c.getColumnIndex("title"));
		subject = c.getInt(c.getColumnIndex("subject"));
		role = c.getInt(c.getColumnIndex("role"));
		phase = c.getInt(c.getColumnIndex("phase"));
		effectValue = c.getInt(c.getColumnIndex("effectValue"));
		tabs = c.getString(c.getColumnIndex("tabs"));
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamepp() {
		return namepp;
	}

	public void setNamepp(String namepp) {
		this.namepp = namepp;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getNickpp() {
		return nickpp;
	}

	public void setNickpp(String nickpp) {
		this.nickpp = nickpp;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(String modificationDate) {
		this.modificationDate = modificationDate;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getWorkUnit() {
		return workUnit;
	}

	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getPhase() {
		return phase;
	}

	public void setPhase(int phase) {
		this.phase = phase;
	}

	public int getEffectValue() {
		return effectValue;
	}

	public void setEffectValue(int effectValue) {
		this.effectValue = effectValue;
	}

	public String getTabs() {
		return tabs;
	}

	public void setTabs(String tabs) {
		this.tabs = tabs;
	}

}
