package com.welbelor.model.PostBar;

/**
 * A topic in a post bar's ranking.
 */
public class Postitem {

	private String topicID;
	private String topicTitle;
	private int countReply;
	private int isEssence;
	private int isHot;
	private int isTop;

	public Postitem() {
	}

	public String getTopicID() {
		return topicID;
	}

	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public int getCountReply() {
		return countReply;
	}

	public void setCountReply(int countReply) {
		this.countReply = countReply;
	}

	public int getIsEssence() {
		return isEssence;
	}

	public void setIsEssence(int isEssence) {
		this.isEssence = isEssence;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

}
