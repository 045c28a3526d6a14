/*
 * Holds one pending application entry for a class, built empty, from the current Cursor row, or
 * from a JSON object. Both data constructors fill only JID (from uid), name, applyID and
 * infoHeadUrl. subject, fuyan, relation, role, studentName and infoBigUrl stay null until the
 * caller sets them through setters.
 */
package com.welbelor.model.snsclass;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class ClasseManagerExamine {
	
	
	private String subject;//所教科目

	public String getSubject() {
		return subject;
	}


	public void setSubject(String subject) {
		this.subject = subject;
	}




	private String fuyan;//附言
	
	public String getFuyan() {
		return fuyan;
	}


	public void setFuyan(String fuyan) {
		this.fuyan = fuyan;
	}


	public String getRelation() {
		return relation;
	}


	public void setRelation(String relation) {
		this.relation = relation;
	}


	public String getApplyID() {
		return applyID;
	}


	public void setApplyID(String applyID) {
		this.applyID = applyID;
	}



	/**
	 * Public as well as having accessors, so code can change it directly without going through
	 * setRelation.
	 */
	public String relation;
	/**
	 *信息ID
	 */
	private String applyID;
	public ClasseManagerExamine() {
		super();
	}

	/**
	 * Expects the cursor to be positioned on a row that has the uid, name, applyID and infoHeadUrl
	 * columns, each found by name.
	 */
	public ClasseManagerExamine(Cursor c){
		this.JID=c.getString(c.getColumnIndex("uid"));
		this.name=c.getString(c.getColumnIndex("name"));
		this.applyID=c.getString(c.getColumnIndex("applyID"));
		this.infoHeadUrl=c.getString(c.getColumnIndex("infoHeadUrl"));
	}
	
	
 /**
  * An absent key gives an empty string. A JSONException is printed and swallowed, leaving the
  * fields after the failing key null.
  */
 public	ClasseManagerExamine(JSONObject json){
	 
	 try {
		 JID=json.has("uid")?json.getString("uid"):"";
			name=json.has("name")?json.getString("name"):"";
			applyID=json.has("applyID")?json.getString("applyID"):"";
			infoHeadUrl=json.has("infoHeadUrl")?json.getString("infoHeadUrl"):"";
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

	public String getJID() {
		return JID;
	}
	public void setJID(String jID) {
		JID = jID;
	}
	
private String role;//身份
	public String getRole() {
		return role;
	}


	public void setRole(String role) {
		this.role = role;
	}


	private String infoHeadUrl;
    private String infoBigUrl;
	private String name;
	 private String JID;

	 private String studentName;//学生姓名





	public String getStudentName() {
		return studentName;
	}


	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}


}
