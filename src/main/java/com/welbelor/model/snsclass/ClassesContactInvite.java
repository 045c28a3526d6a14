package com.welbelor.model.snsclass;

/**
 * A class member offered as a receiver of a topic. Lists of it travel between the member pickers
 * as Gson JSON.
 */
public class ClassesContactInvite {

	private String JID;// 学信号
	private String name;
	private String infoHeadUrl;// 头像
	private int role;// 身份
	private String sortKey;
	private int selected;// 1 已选

	public ClassesContactInvite() {
	}

	public String getJID() {
		return JID;
	}

	public void setJID(String jID) {
		JID = jID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfoHeadUrl() {
		return infoHeadUrl;
	}

	public void setInfoHeadUrl(String infoHeadUrl) {
		this.infoHeadUrl = infoHeadUrl;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

}
