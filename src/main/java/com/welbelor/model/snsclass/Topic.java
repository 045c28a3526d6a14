package com.welbelor.model.snsclass;

import java.io.Serializable;
import java.util.List;

/**
 * A topic posted in a class or circle, with its praises and replies.
 */
public class Topic implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ID;// 本地主键
	private int topicID;// 话题ID
	private int classID;// 班级或群组ID
	private int type;// 话题类型
	private int area;// 范围
	private int model;// 1 分享的链接
	private int isSyncEdu;// 是否同步到教育圈
	private int maxLineStatus = -1;// -1 未测量，0 收起，1 展开
	private Long createDate;
	private String description;// 内容
	private String createrID;
	private String createrName;
	private String avatar;
	private String recNames;// 接收人名称
	private String receivers;// 接收人
	private String thuImages;// 缩略图，逗号分隔
	private String url;
	private String title;
	private boolean uploaded;
	private boolean commited;
	private boolean effective;
	private List<String> thuImageList;
	private List<String> localImageList;
	private List<TopicPraise> praiseList;
	private List<TopicReply> replyList;

	public Topic() {
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public int getClassID() {
		return classID;
	}

	public void setClassID(int classID) {
		this.classID = classID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getIsSyncEdu() {
		return isSyncEdu;
	}

	public void setIsSyncEdu(int isSyncEdu) {
		this.isSyncEdu = isSyncEdu;
	}

	public int getMaxLineStatus() {
		return maxLineStatus;
	}

	public void setMaxLineStatus(int maxLineStatus) {
		this.maxLineStatus = maxLineStatus;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreaterID() {
		return createrID;
	}

	public void setCreaterID(String createrID) {
		this.createrID = createrID;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRecNames() {
		return recNames;
	}

	public void setRecNames(String recNames) {
		this.recNames = recNames;
	}

	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	public String getThuImages() {
		return thuImages;
	}

	public void setThuImages(String thuImages) {
		this.thuImages = thuImages;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	public boolean isCommited() {
		return commited;
	}

	public void setCommited(boolean commited) {
		this.commited = commited;
	}

	public boolean isEffective() {
		return effective;
	}

	public void setEffective(boolean effective) {
		this.effective = effective;
	}

	public List<String> getThuImageList() {
		return thuImageList;
	}

	public void setThuImageList(List<String> thuImageList) {
		this.thuImageList = thuImageList;
	}

	public List<String> getLocalImageList() {
		return localImageList;
	}

	public void setLocalImageList(List<String> localImageList) {
		this.localImageList = localImageList;
	}

	public List<TopicPraise> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<TopicPraise> praiseList) {
		this.praiseList = praiseList;
	}

	public List<TopicReply> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<TopicReply> replyList) {
		this.replyList = replyList;
	}

}
