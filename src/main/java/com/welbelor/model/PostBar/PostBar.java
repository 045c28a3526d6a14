/*
 * Mutable holder for one bar: an owner indicator, a user name, a count, a list of Postitem
 * children, and the bar's ID, name, artwork string and status. Every accessor only reads or writes
 * its own field. Callers fill the object through setters, and no value is checked or derived here.
 */
package com.welbelor.model.PostBar;

import java.util.ArrayList;

public class PostBar {
	
	private int isOwner;
	public int getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}
	private String uername;
	public String getUername() {
		return uername;
	}

	public void setUername(String uername) {
		this.uername = uername;
	}
	private int countnew;
	public int getCountnew() {
		return countnew;
	}

	public void setCountnew(int countnew) {
		this.countnew = countnew;
	}
	/**
	 * This field has no initializer, so getPostitemchired returns null until setPostitemchired is
	 * called; after that it returns the very list passed in, so later edits by the caller show
	 * through here.
	 */
	private ArrayList<Postitem> postitemchired;
	public ArrayList<Postitem> getPostitemchired() {
		return postitemchired;
	}

	public void setPostitemchired(ArrayList<Postitem> postitemchired) {
		this.postitemchired = postitemchired;
	}

	private String stickBarID;
	private String stickBarName;
	private String stickBarArwork;
	private int status;

	public String getStickBarID() {
		return stickBarID;
	}

	public void setStickBarID(String stickBarID) {
		this.stickBarID = stickBarID;
	}

	public String getStickBarName() {
		return stickBarName;
	}

	public void setStickBarName(String stickBarName) {
		this.stickBarName = stickBarName;
	}

	public String getStickBarArwork() {
		return stickBarArwork;
	}

	public void setStickBarArwork(String stickBarArwork) {
		this.stickBarArwork = stickBarArwork;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
