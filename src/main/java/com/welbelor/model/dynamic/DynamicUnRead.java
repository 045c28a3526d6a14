/*
 * Serializable record for one unread item, holding the publisher's details, a resource ID and
 * topic ID, a description, a type string and a field whose content depends on that type; every
 * value is a String set through plain accessors.
 */
package com.welbelor.model.dynamic;

import java.io.Serializable;

/**
 * 未读信息
 */
public class DynamicUnRead implements Serializable {
	
	/**
	 * Explicit serialization version; changing it stops older serialized instances from being
	 * read.
	 */
	private static final long serialVersionUID = 41322323164581526L;
	
	private String avatar;//发布人头像
	private String createrName;//发布人昵称
	private String ifnoID;//资源id
	private String description;//描述
	private String topicid;//话题id
	/**
	 * Its meaning depends on str_type, so check str_type before treating this value as a thumbnail
	 * or as a duration.
	 */
	private String img_thumbnail;//缩略图或语音时长
	private String str_type;//article-发文;discussion-论坛;voice-语音
	/**
	 * reply and createdate are plain Strings that are never parsed here; a new object holds null
	 * in each until set.
	 */
	private String reply;
	private String createdate;
	
	
	private String infoCreaterID;

	public DynamicUnRead() {

	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTopicid() {
		return topicid;
	}

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	public String getImg_thumbnail() {
		return img_thumbnail;
	}

	public void setImg_thumbnail(String img_thumbnail) {
		this.img_thumbnail = img_thumbnail;
	}

	public String getStr_type() {
		return str_type;
	}

	public void setStr_type(String str_type) {
		this.str_type = str_type;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getInfoCreaterID() {
		return infoCreaterID;
	}

	public void setInfoCreaterID(String infoCreaterID) {
		this.infoCreaterID = infoCreaterID;
	}

	public String getIfnoID() {
		return ifnoID;
	}

	public void setIfnoID(String ifnoID) {
		this.ifnoID = ifnoID;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	

	
	

}
