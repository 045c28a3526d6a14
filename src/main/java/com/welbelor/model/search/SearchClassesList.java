/*
 * Holds one class entry from a search, built empty, from a database row, or from a JSON object.
 * The Cursor and JSON constructors both fill only JID (from the uid key), name, infoHeadUrl and
 * classNum. identification, introduction, className and infoBigUrl are filled only through
 * setters.
 */
package com.welbelor.model.search;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchClassesList {
	
	
	private int identification;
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


	public String getClassName() {
		return className;
	}


	public void setClassName(String className) {
		this.className = className;
	}



	private String introduction;


	private String className;

	

	


	public SearchClassesList() {
		super();
	}

	/**
	 * Reads the cursor's current row, so the cursor must already be positioned on a row; the uid
	 * column goes into JID.
	 */
	public SearchClassesList(Cursor c){
		this.JID=c.getString(c.getColumnIndex("uid"));
		this.name=c.getString(c.getColumnIndex("name"));
		this.infoHeadUrl=c.getString(c.getColumnIndex("infoHeadUrl"));
		this.classNum=c.getString(c.getColumnIndex("classNum"));
	}
	
	
 /**
  * An absent key yields an empty string instead of null. If getString throws JSONException
  * partway, the exception is printed and the fields after the failing one stay null, so the object
  * can hold a mix of empty and null values.
  */
 public	SearchClassesList(JSONObject json){
	 
	 try {
		 JID=json.has("uid")?json.getString("uid"):"";
			name=json.has("name")?json.getString("name"):"";
			infoHeadUrl=json.has("infoHeadUrl")?json.getString("infoHeadUrl"):"";
			classNum=json.has("classNum")?json.getString("classNum"):"";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 
	}
	public String getClassNum() {
		return classNum;
	}


	public void setClassNum(String classNum) {
		this.classNum = classNum;
	}


	private String classNum;
		
	 public String getInfoHeadUrl() {
		return infoHeadUrl;
	}
	public void setInfoHeadUrl(String infoHeadUrl) {
		this.infoHeadUrl = infoHeadUrl;
	}

	public String getInfoBigUrl() {
		return infoBigUrl;
	}
	public void setInfoBigUrl(String infoBigUrl) {
		this.infoBigUrl = infoBigUrl;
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
	
private String infoHeadUrl;
    private String infoBigUrl;
	private String name;
	 private String JID;

}
