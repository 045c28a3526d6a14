package com.welbelor.model.schoolcard;

/**
 * One attendance or door record of a school card.
 */
public class PunshCard {

	private String name;
	private String avatar;
	private String createTime;
	private int io;// 进出

	public PunshCard() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIo() {
		return io;
	}

	public void setIo(int io) {
		this.io = io;
	}

}
