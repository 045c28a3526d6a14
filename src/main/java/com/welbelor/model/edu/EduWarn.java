package com.welbelor.model.edu;

import java.io.Serializable;

/**
 * 教育圈相关通知 (EduCircle_Warn rows), in the shape of DynamicWarn.
 */
public class EduWarn implements Serializable {

	private static final long serialVersionUID = 4132232390064581527L;

	private String topicID;// 话题ID
	private int topicType;// 0 图文，1 纯文字，2 外链
	private int warnType;// 0 话题，1 评论，2 点赞
	private String creator;// 发送人
	private String creatorName;
	private String creatorAvatar;
	private String createDate;
	private String topicImage;// 话题的第一张图片
	private String topicContent;
	private String replyContent;
	private int isViewed;// 1 已看

	public EduWarn() {
	}

	public String getTopicID() {
		return topicID;
	}

	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}

	public int getTopicType() {
		return topicType;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public int getWarnType() {
		return warnType;
	}

	public void setWarnType(int warnType) {
		this.warnType = warnType;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreatorAvatar() {
		return creatorAvatar;
	}

	public void setCreatorAvatar(String creatorAvatar) {
		this.creatorAvatar = creatorAvatar;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTopicImage() {
		return topicImage;
	}

	public void setTopicImage(String topicImage) {
		this.topicImage = topicImage;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public int getIsViewed() {
		return isViewed;
	}

	public void setIsViewed(int isViewed) {
		this.isViewed = isViewed;
	}

}
