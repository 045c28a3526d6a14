package com.welbelor.model.common;

/**
 * A launch picture and the time it is shown (XS_LaunchImage).
 */
public class LaunchImg {

	private String uri;
	private int scanle;// scale
	private int stime;
	private int etime;
	private int duration;

	public LaunchImg() {
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public int getScanle() {
		return scanle;
	}

	public void setScanle(int scanle) {
		this.scanle = scanle;
	}

	public int getStime() {
		return stime;
	}

	public void setStime(int stime) {
		this.stime = stime;
	}

	public int getEtime() {
		return etime;
	}

	public void setEtime(int etime) {
		this.etime = etime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

}
