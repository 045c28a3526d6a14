/*
 * Holds one student member of a class and can be sent between Android components as a Parcelable.
 * Instances are built empty, from the current Cursor row, or from a JSON object, and each route
 * fills JID from uid plus name and infoHeadUrl. writeToParcel, CREATOR and clone all handle
 * exactly those three strings, so sortkey and infoBigUrl do not survive a parcel round trip or a
 * copy.
 */
package com.welbelor.model.snsclass;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassesMemberStudentList implements Parcelable  {
	

	public ClassesMemberStudentList() {
		super();
	}

	public ClassesMemberStudentList(Cursor c){
		this.JID=c.getString(c.getColumnIndex("uid"));
		this.name=c.getString(c.getColumnIndex("name"));
		this.infoHeadUrl=c.getString(c.getColumnIndex("infoHeadUrl"));
	}
	
	
 /**
  * Absent keys become empty strings. A JSONException is printed and caught, leaving the fields not
  * yet assigned null.
  */
 public	ClassesMemberStudentList(JSONObject json){
	 
	 try {
		 JID=json.has("uid")?json.getString("uid"):"";
			name=json.has("name")?json.getString("name"):"";
			infoHeadUrl=json.has("infoHeadUrl")?json.getString("infoHeadUrl"):"";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 
	}
	/**
	 * Only the setter fills this; neither data constructor reads a sort value.
	 */
	private String sortkey;
	 public String getSortkey() {
	return sortkey;
}

	public void setSortkey(String sortKey) {
		this.sortkey = sortKey;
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
		 * The order here must match createFromParcel, which reads the three strings back by
		 * position.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.JID);
			dest.writeString(this.name);
			dest.writeString(this.infoHeadUrl);
		}
		public static final Parcelable.Creator<ClassesMemberStudentList> CREATOR=new Parcelable.Creator<ClassesMemberStudentList>() {  
			
	        @Override  
	        public ClassesMemberStudentList createFromParcel(Parcel source) {  
	        	ClassesMemberStudentList u=new ClassesMemberStudentList();
	             u.JID=source.readString();
	             u.name=source.readString(); 
	             u.infoHeadUrl=source.readString();
	             return u;  
	        }  

	        @Override  
	        public ClassesMemberStudentList[] newArray(int size) {  
	            return new ClassesMemberStudentList[size];  
	        }  
		};
		
		
		/**
		 * Copies through the setters into a fresh instance; the copy shares the same String
		 * objects.
		 */
		public ClassesMemberStudentList clone(){
			ClassesMemberStudentList nl=new ClassesMemberStudentList();
			nl.setJID(this.JID);
			nl.setName(this.name);
			nl.setInfoHeadUrl(this.infoHeadUrl);
			
			return nl;
			
		}

}
