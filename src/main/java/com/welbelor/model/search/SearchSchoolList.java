/*
 * Holds one school entry from a search and can be passed between Android components as a
 * Parcelable. It is built empty, from the current Cursor row, or from JSON, and each route fills
 * JID from uid plus name and infoHeadUrl. writeToParcel and CREATOR carry exactly those three
 * strings in the same order, and clone copies the same three, so infoBigUrl is dropped by both.
 */
package com.welbelor.model.search;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchSchoolList implements Parcelable {
	public SearchSchoolList() {
		super();
	}

	public SearchSchoolList(Cursor c){
		this.JID=c.getString(c.getColumnIndex("uid"));
		this.name=c.getString(c.getColumnIndex("name"));
		this.infoHeadUrl=c.getString(c.getColumnIndex("infoHeadUrl"));
	}
	
	
 /**
  * Missing keys become empty strings. On JSONException the stack trace is printed and any fields
  * not yet assigned stay null.
  */
 public	SearchSchoolList(JSONObject json){
	 
	 try {
		 JID=json.has("uid")?json.getString("uid"):"";
			name=json.has("name")?json.getString("name"):"";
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
	
private String infoHeadUrl;
    private String infoBigUrl;
	private String name;
	 private String JID;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order JID, name, infoHeadUrl must stay in step with the read order in
	 * createFromParcel, because Parcel strings are read back by position, not by name.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.JID);
		dest.writeString(this.name);
		dest.writeString(this.infoHeadUrl);
	}
	public static final Parcelable.Creator<SearchSchoolList> CREATOR=new Parcelable.Creator<SearchSchoolList>() {  
		
        @Override  
        public SearchSchoolList createFromParcel(Parcel source) {  
        	SearchSchoolList u=new SearchSchoolList();
             u.JID=source.readString();
             u.name=source.readString(); 
             u.infoHeadUrl=source.readString();
             return u;  
        }  

        @Override  
        public SearchSchoolList[] newArray(int size) {  
            return new SearchSchoolList[size];  
        }  
	};
	
	
	/**
	 * Builds a new instance through the setters rather than Object.clone; the copy shares the same
	 * String objects.
	 */
	public SearchSchoolList clone(){
		SearchSchoolList nl=new SearchSchoolList();
		nl.setJID(this.JID);
		nl.setName(this.name);
		nl.setInfoHeadUrl(this.infoHeadUrl);
		return nl;
		
	}
	
}
