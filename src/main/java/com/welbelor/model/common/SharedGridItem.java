package com.welbelor.model.common;

/**
 * An item of the share grid: its text and picture.
 */
public class SharedGridItem {

	private String text;
	private int image;

	public SharedGridItem() {
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

}
