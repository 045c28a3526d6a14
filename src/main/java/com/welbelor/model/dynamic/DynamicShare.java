/*
 * Serializable record of one share of a topic, with share, topic and creator identifiers, an
 * upload flag, the platform string and a creation date, read and written through plain accessors.
 */
package com.welbelor.model.dynamic;

import java.io.Serializable;

public class DynamicShare implements Serializable {

	/**
	 * Explicit serialization version; altering it breaks reading instances serialized before the
	 * change.
	 */
	private static final long serialVersionUID = 4661013299464581526L;

	private String shareID;
	private String topicID;
	private String creator;
	private String creatorName;
	private int uploaded;
	/**
	 * A free-form String; the class does not restrict which platform names it holds.
	 */
	private String sharePlatform;
	private String createDate;
	private String localTopicID;

	/**
	 * All fields start null or 0.
	 */
	public DynamicShare() {
	}

	public String getShareID() {
		return shareID;
	}

	public void setShareID(String shareID) {
		this.shareID = shareID;
	}

	public String getTopicID() {
		return topicID;
	}

	public void setTopicID(String topicID) {
		this.topicID = topicID;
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

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public String getSharePlatform() {
		return sharePlatform;
	}

	public void setSharePlatform(String sharePlatform) {
		this.sharePlatform = sharePlatform;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getLocalTopicID() {
		return localTopicID;
	}

	public void setLocalTopicID(String localTopicID) {
		this.localTopicID = localTopicID;
	}

}
