/*
 * Holds one parent member of a class, built empty, from the current Cursor row, or from JSON; each
 * route fills JID from uid plus name and infoHeadUrl. It implements Parcelable so lists can be
 * passed between Android components. The parcel and clone carry only those three strings, so the
 * sort keys, disabled and infoBigUrl are lost on either path.
 */
package com.welbelor.model.snsclass;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassesMemberParentList implements Parcelable {
	public static final String NewFriendListKey = "xuesms_memberParentList";
	
	public ClassesMemberParentList() {
		super();
	}

	public ClassesMemberParentList(Cursor c){
		this.JID=c.getString(c.getColumnIndex("uid"));
		this.name=c.getString(c.getColumnIndex("name"));
		this.infoHeadUrl=c.getString(c.getColumnIndex("infoHeadUrl"));
	}
	
	
 public	ClassesMemberParentList(JSONObject json){
	 
	 try {
		 JID=json.has("uid")?json.getString("uid"):"";
			name=json.has("name")?json.getString("name"):"";
			infoHeadUrl=json.has("infoHeadUrl")?json.getString("infoHeadUrl"):"";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 
	}
	/**
	 * Public field read and written by getSortkey and setSortkey. It is separate from the private
	 * sortKey behind getSortKey and setSortKey, so setting one leaves the other unchanged.
	 */
	public String sortkey;
	 public String getSortkey() {
	return sortkey;
}

public void setSortkey(String sortkey) {
	this.sortkey = sortkey;
}

public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	private String sortKey;
	
	public int getDisabled() {
		return disabled;
	}

	public void setDisabled(int disabled) {
		this.disabled = disabled;
	}

	/**
	 * No constructor here assigns it, so it is 0 until setDisabled is called.
	 */
	private int disabled;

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
	 * Writes JID, name and infoHeadUrl in that order. createFromParcel reads them back by
	 * position, so both sides must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.JID);
		dest.writeString(this.name);
		dest.writeString(this.infoHeadUrl);
	}
	public static final Parcelable.Creator<ClassesMemberParentList> CREATOR=new Parcelable.Creator<ClassesMemberParentList>() {  
		
        @Override  
        public ClassesMemberParentList createFromParcel(Parcel source) {  
        	ClassesMemberParentList u=new ClassesMemberParentList();
             u.JID=source.readString();
             u.name=source.readString(); 
             u.infoHeadUrl=source.readString();
             return u;  
        }  

        @Override  
        public ClassesMemberParentList[] newArray(int size) {  
            return new ClassesMemberParentList[size];  
        }  
	};
	
	
	/**
	 * Returns a new instance built through the setters instead of Object.clone, copying just the
	 * three parcelled fields.
	 */
	public ClassesMemberParentList clone(){
		ClassesMemberParentList nl=new ClassesMemberParentList();
		nl.setJID(this.JID);
		nl.setName(this.name);
		nl.setInfoHeadUrl(this.infoHeadUrl);
		return nl;
		
	}
	
	
}
