/*
 * Plain data holder for one row of a topic list, combining topic details with the latest commenter
 * and three status flags, each field reached through its own get/set pair with no checks.
 */
package com.welbelor.model.PostBar;

public class TopicListPost {

	private String topicID;// 话题编号
	private String topicTitle;// 话题标题
	private String operator;// 评论人ID
	private String operatorName;// 评论人名称
	private String operatorArtwork;// 评论人头像
	/**
	 * Starts at 0 on construction and changes only through setCountReply; nothing here keeps it in
	 * step with any collection of replies.
	 */
	private int countReply;// 评论总数
	/**
	 * Dates are kept as strings exactly as set, so any ordering or comparison depends on the
	 * format the caller supplies.
	 */
	private String newReplyDate;// 上一回复时间（发帖时间默认与上一回复时间相等）
	private String createDate;// 创建时间
	/**
	 * These flags are ints, not booleans, so the class accepts any value; a new object holds 0 in
	 * each until it is set.
	 */
	private int isTop;// 是否置顶
	private int isHot;// 是否热门
	private int isEssence;// 是否精华

	public TopicListPost() {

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

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getOperatorArtwork() {
		return operatorArtwork;
	}

	public void setOperatorArtwork(String operatorArtwork) {
		this.operatorArtwork = operatorArtwork;
	}

	public int getCountReply() {
		return countReply;
	}

	public void setCountReply(int countReply) {
		this.countReply = countReply;
	}

	public String getNewReplyDate() {
		return newReplyDate;
	}

	public void setNewReplyDate(String newReplyDate) {
		this.newReplyDate = newReplyDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public int getIsHot() {
		return isHot;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public int getIsEssence() {
		return isEssence;
	}

	public void setIsEssence(int isEssence) {
		this.isEssence = isEssence;
	}

}
