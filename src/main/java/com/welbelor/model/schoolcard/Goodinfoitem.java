package com.welbelor.model.schoolcard;

/**
 * Plain holder pairing an item's image URL with its name; both fields start null and change only
 * through the setters.
 */
public class Goodinfoitem {
  private String goodimgurl;
    private String goodname;

	public String getGoodimgurl() {
		return goodimgurl;
	}

	public void setGoodimgurl(String goodimgurl) {
		this.goodimgurl = goodimgurl;
	}


	public String getGoodname() {
		return goodname;
	}

	public void setGoodname(String goodname) {
		this.goodname = goodname;
	}
}
