/*
 * Record linking a student to a family member or parent, filled from a database row, from JSON or
 * through setters. Both sources put "studentID" into JID and "stuClassIDs" into name. Only the
 * cursor path reads cardID. garder, atClass, infoHeadUrl and sortkey are never read from either
 * source.
 */
package com.welbelor.model.info;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFamily{
	private String JID;
	
	private String cardID;
	
	private String relation;

	private String classcreateDate;

	private String name;
	
	private String parentID;
	
	private String garder;

	private String atClass;
	
	private String infoHeadUrl;

	public String sortkey;


	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getGarder() {
		return garder;
	}

	public void setGarder(String garder) {
		this.garder = garder;
	}

	public String getAtClass() {
		return atClass;
	}

	public void setAtClass(String atClass) {
		this.atClass = atClass;
	}

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getClasscreateDate() {
		return classcreateDate;
	}

	public void setClasscreateDate(String classcreateDate) {
		this.classcreateDate = classcreateDate;
	}

	public MyFamily() {
		
	}
	
	/**
	 * Reads six columns from the current row, with "createDate" filling classcreateDate. Fields
	 * without a column stay null.
	 */
	public MyFamily(Cursor c) {
		JID=c.getString(c.getColumnIndex("studentID"));
		name=c.getString(c.getColumnIndex("stuClassIDs"));
		relation=c.getString(c.getColumnIndex("relation"));
		parentID=c.getString(c.getColumnIndex("parentID"));
		classcreateDate=c.getString(c.getColumnIndex("createDate"));
		cardID=c.getString(c.getColumnIndex("cardID"));
		
	}

	/**
	 * A missing key becomes an empty string. cardID is never read here, so it stays null. If
	 * getString throws, the exception is printed and the fields not yet assigned stay null.
	 */
	public MyFamily(JSONObject jsonObject) {
		try {
			JID = jsonObject.has("studentID") ? jsonObject
					.getString("studentID") : "";
			name = jsonObject.has("stuClassIDs") ? jsonObject
					.getString("stuClassIDs") : "";
			relation = jsonObject.has("relation") ? jsonObject.getString("relation")
					: "";
			parentID = jsonObject.has("parentID") ? jsonObject.getString("parentID")
					: "";
			classcreateDate = jsonObject.has("createDate") ? jsonObject.getString("createDate")
					: "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getInfoHeadUrl() {
		return infoHeadUrl;
	}

	public void setInfoHeadUrl(String infoHeadUrl) {
		this.infoHeadUrl = infoHeadUrl;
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


	public String getSortkey() {
		return sortkey;
	}

	public void setSortkey(String sortkey) {
		this.sortkey = sortkey;
	}

}
