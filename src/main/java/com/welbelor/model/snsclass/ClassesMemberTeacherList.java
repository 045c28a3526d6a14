/*
 * Holds one teacher member of a class, built empty or from a JSON object. The JSON constructor
 * stores uid in xuexinid, since this class has no JID field, and also fills name, infoHeadUrl and
 * role. owner, disabled, sortkey, groupID, admin and infoBigUrl are set only through setters.
 */
package com.welbelor.model.snsclass;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassesMemberTeacherList {
	
	public int getDisabled() {
		return disabled;
	}

	public void setDisabled(int disabled) {
		this.disabled = disabled;
	}

	private String owner;
	/**
	 * No constructor assigns it, so it is 0 until setDisabled is called.
	 */
	private int disabled;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getSortkey() {
		return sortkey;
	}

	public void setSortkey(String sortkey) {
		this.sortkey = sortkey;
	}

	private String sortkey;
	
	
	

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}



	private String role;

	public ClassesMemberTeacherList() {
		super();
	}
	
	
	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}


	private String groupID;
	
	public String getXuexinid() {
		return xuexinid;
	}

	public void setXuexinid(String xuexinid) {
		this.xuexinid = xuexinid;
	}

	/**
	 * welbelor 号
	 */
	private String xuexinid;
	
	
	
	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}



	private String admin;
	

	
 /**
  * Each absent key becomes an empty string. A JSONException is printed and swallowed, so the
  * fields after the failing key stay null.
  */
 public	ClassesMemberTeacherList(JSONObject json){
	 
	 try {
		     xuexinid=json.has("uid")?json.getString("uid"):"";
			name=json.has("name")?json.getString("name"):"";
			infoHeadUrl=json.has("infoHeadUrl")?json.getString("infoHeadUrl"):"";
			role=json.has("role")?json.getString("role"):"";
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

	
private String infoHeadUrl;
    private String infoBigUrl;
	private String name;
	 

}
