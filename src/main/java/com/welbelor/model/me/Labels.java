package com.welbelor.model.me;

/**
 * A topic label I can choose.
 */
public class Labels {

	private int labelID;
	private String labelName;
	private int status;// 1 已选

	public Labels() {
	}

	public int getLabelID() {
		return labelID;
	}

	public void setLabelID(int labelID) {
		this.labelID = labelID;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
