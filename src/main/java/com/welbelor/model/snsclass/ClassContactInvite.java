package com.welbelor.model.snsclass;

/**
 * A phone contact chosen to get an invitation SMS. Lists of it travel as Gson JSON.
 */
public class ClassContactInvite {

	private String displayName;
	private String phoneNum;

	public ClassContactInvite() {
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
