/*
 * Holds one account record read from a database row, either filled column by column through the
 * Cursor constructor or built empty and filled through setters. The Cursor constructor copies
 * twelve named columns into the fields. sortKey is the only field it leaves unset, so a caller
 * that sorts these records must call setSortKey itself. Getters and setters are plain field access
 * with no checks.
 */
package com.welbelor.model.pubnum;

import android.database.Cursor;

public class PublicNumberInfo
{

	private String accountid;
	private int accountReceive;
	private String accountName;
	private String accountGroup;
	private String accountType;
	private String accountAvatar;
	private String accountAdmin;
	private String authenticate;
	private String introduction;
	private String modifiedDate;
	private String menu;
	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * No constructor reads this field, so it stays null until setSortKey is called.
	 */
	private String sortKey;
	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}


	public PublicNumberInfo() {
		super();
	}
	
	private int isAuth;
	/**
	 * Reads the row the cursor is currently positioned on, so the caller must move the cursor to a
	 * valid row first. Each column is looked up by name with getColumnIndex, which returns -1 when
	 * the projection lacks that column. accountReceive and isAuth are read as ints and the rest as
	 * strings. Nothing is parsed further, so modifiedDate keeps whatever text the column holds.
	 */
	public PublicNumberInfo(Cursor c){
		this.accountid=c.getString(c.getColumnIndex("accountid"));
		this.accountReceive=c.getInt(c.getColumnIndex("accountReceive"));
		this.accountName=c.getString(c.getColumnIndex("accountName"));
		this.accountGroup=c.getString(c.getColumnIndex("accountGroup"));
		this.accountType=c.getString(c.getColumnIndex("accountType"));
		this.accountAvatar=c.getString(c.getColumnIndex("accountAvatar"));
		this.accountAdmin=c.getString(c.getColumnIndex("accountAdmin"));
		this.authenticate=c.getString(c.getColumnIndex("authenticate"));
		this.introduction=c.getString(c.getColumnIndex("introduction"));
		this.isAuth=c.getInt(c.getColumnIndex("isAuth"));
		this.modifiedDate=c.getString(c.getColumnIndex("modifiedDate"));
        this.menu=c.getString(c.getColumnIndex("menu"));
	}
	
	/**
	 * Exposes isAuth under a differently cased name. isAuth comes from the isAuth column, not from
	 * authenticate, which is a separate string field.
	 */
	public int getIsauth() {
		return isAuth;
	}
	public void setIsauth(int isauth) {
		this.isAuth = isauth;
	}
	public String getAccountid() {
		return accountid;
	}
	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
	public int getAccountReceive() {
		return accountReceive;
	}
	public void setAccountReceive(int accountReceive) {
		this.accountReceive = accountReceive;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAccountGroup() {
		return accountGroup;
	}
	public void setAccountGroup(String accountGroup) {
		this.accountGroup = accountGroup;
	}
	public String getAccountType() {
		return accountType;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public String getAccountAvatar() {
		return accountAvatar;
	}
	public void setAccountAvatar(String accountAvatar) {
		this.accountAvatar = accountAvatar;
	}
	public String getAccountAdmin() {
		return accountAdmin;
	}
	public void setAccountAdmin(String accountAdmin) {
		this.accountAdmin = accountAdmin;
	}
	public String getAuthenticate() {
		return authenticate;
	}
	public void setAuthenticate(String authenticate) {
		this.authenticate = authenticate;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	} 
}
