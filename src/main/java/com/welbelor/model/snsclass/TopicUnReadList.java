package com.welbelor.model.snsclass;

import java.io.Serializable;

/**
 * 班级、群组的未读信息 (COF_Warn rows), in the shape of DynamicUnRead.
 */
public class TopicUnReadList implements Serializable {

	private static final long serialVersionUID = 6204971385224790711L;

	private String avatar;// 发布人头像
	private String createrName;// 发布人昵称
	private String ifnoID;// 资源id
	private String description;// 描述
	private String topicid;// 话题id
	private String img_thumbnail;// 缩略图
	private String str_type;// 通知类型
	private String reply;
	private String createdate;
	private String infoCreaterID;

	public TopicUnReadList() {
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public String getIfnoID() {
		return ifnoID;
	}

	public void setIfnoID(String ifnoID) {
		this.ifnoID = ifnoID;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	public void setImg_thumbnail(String img_thumbnail) {
		this.img_thumbnail = img_thumbnail;
	}

	public void setStr_type(String str_type) {
		this.str_type = str_type;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setInfoCreaterID(String infoCreaterID) {
		this.infoCreaterID = infoCreaterID;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCreaterName() {
		return createrName;
	}

	public String getDescription() {
		return description;
	}

	public String getTopicid() {
		return topicid;
	}

	public String getImg_thumbnail() {
		return img_thumbnail;
	}

	public String getStr_type() {
		return str_type;
	}

	public String getReply() {
		return reply;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getInfoCreaterID() {
		return infoCreaterID;
	}

}
