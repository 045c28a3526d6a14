package com.welbelor.model.schoolcard;

/**
 * Plain holder for one top-up entry: an amount, user and operator names, a date string and an
 * avatar string, each read and written only through its own accessor pair.
 */
public class TopUP {
    /**
     * Boxed Double, so it is null until set, and unboxing it into a double before then throws
     * NullPointerException.
     */
    private Double operateAmount;
    private String username;
	private String operatorDate;
	private String avatar;
	private String operator;
	public Double getOperateAmount() {
		return operateAmount;
	}
	public void setOperateAmount(Double operateAmount) {
		this.operateAmount = operateAmount;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getOperatorDate() {
		return operatorDate;
	}
	public void setOperatorDate(String operatorDate) {
		this.operatorDate = operatorDate;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	
}
