/*
 * Serializable model of a single topic post that carries, in one object, its text and media,
 * creator and class details, counters, upload and approval state, and the praise, share and reply
 * records attached to it. Every field is a private value with a plain getter and setter, and no
 * method computes or checks anything. Keeping fields consistent, such as a count and the size of
 * the matching list, is up to the caller. The ArrayList fields hold DynamicPraise, DynamicShare
 * and DynamicReply objects, which are themselves Serializable, so those attachments can be
 * serialized along with the topic.
 */
package com.welbelor.model.dynamic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicTopic implements Serializable {

	private static final long serialVersionUID = 470598329503146760L;

	/**
	 * ID is an int kept apart from the String topicID; nothing here links the two.
	 */
	private int ID;
	private String topicID;
	private String creator;
	private String creatorName;
	private String creatorAvatar;
	private String topicContent;
	private String topicStyle;
	/**
	 * Image data appears in two forms: as single Strings here and in imageList, and as the List
	 * fields localImageList and thuImageList below; setting one form does not update the other.
	 */
	private String thuImages;
	private String city;
	private String imageList;
	private String topicURL;
	private String classID;
	private String className;
	/**
	 * Counters start at 0 and change only through their setters; they are never derived from the
	 * sizes of the praise, share and reply lists.
	 */
	private int countPraise;
	private int countReply;
	private int countShare;
	private String creatorType;
	private int scope;

	private int audioSize;
	private String audioUrl;
	private int audioPlayTime;
	private String audioLocalPath;

	private String replyID;
	private String oldReplyID;

	/**
	 * Declared as List, so serializing a topic succeeds only if the List implementation the caller
	 * sets is itself Serializable.
	 */
	private List<String> localImageList;
	private List<String> thuImageList;
	private String topicTitle;
	private String topicType;
	private int imageUploaded;
	private int audioUploaded;
	private int uploaded;//标记是否草稿 为0草稿
	private String audioWebUrl;
	/**
	 * A boxed Long, so it is null until set, and unboxing a null value into a long throws
	 * NullPointerException.
	 */
	private Long createDate;
	/**
	 * A String, so comparing it with the state codes needs equals rather than ==.
	 */
	private String approvalState;//状态 0 审核中 1审核不通过 2审核通过
	private int isParise;//是否点赞
	/**
	 * Its accessors are isCommited() and setCommited(), so bean-style tools see a property named
	 * commited, not isCommited.
	 */
	private boolean  isCommited;
	private int isShare;//是否分享
	private int downloadStatus;//下载状态   若存在本地为false(未下载)			true(已下载)
	
	private int unfold;//公文是否展开
	/**
	 * Java gives this int 0 on construction, and it holds another value only after setAllowReply
	 * is called.
	 */
	private int allowReply;//是否允许回复	(0	不允许回复话题									1	运行回复话题									默认	为1)
	

	/**
	 * These fields share their names with the classes DynamicPraise and DynamicShare; where a
	 * simple name could mean either, Java picks the field, so a static reference to those classes
	 * inside this file needs the full package name.
	 */
	private ArrayList<DynamicPraise> DynamicPraise;
	private ArrayList<DynamicShare> DynamicShare;
	private ArrayList<DynamicReply> DynamicRep;
	
	
	private String markKey;//标记话题评论的唯一标志

	

	/**
	 * Leaves references null, ints 0 and the boolean false, so the three attachment lists must be
	 * set before anything is added to them.
	 */
	public DynamicTopic() {

	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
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

	public String getCreatorAvatar() {
		return creatorAvatar;
	}

	public void setCreatorAvatar(String creatorAvatar) {
		this.creatorAvatar = creatorAvatar;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public String getTopicStyle() {
		return topicStyle;
	}

	public void setTopicStyle(String topicStyle) {
		this.topicStyle = topicStyle;
	}

	public String getThuImages() {
		return thuImages;
	}

	public void setThuImages(String thuImages) {
		this.thuImages = thuImages;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getImageList() {
		return imageList;
	}

	public void setImageList(String imageList) {
		this.imageList = imageList;
	}

	public String getTopicURL() {
		return topicURL;
	}

	public void setTopicURL(String topicURL) {
		this.topicURL = topicURL;
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getCountPraise() {
		return countPraise;
	}

	public void setCountPraise(int countPraise) {
		this.countPraise = countPraise;
	}

	public int getCountReply() {
		return countReply;
	}

	public void setCountReply(int countReply) {
		this.countReply = countReply;
	}

	public int getCountShare() {
		return countShare;
	}

	public void setCountShare(int countShare) {
		this.countShare = countShare;
	}

	public String getCreatorType() {
		return creatorType;
	}

	public void setCreatorType(String creatorType) {
		this.creatorType = creatorType;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public int getAudioSize() {
		return audioSize;
	}

	public void setAudioSize(int audioSize) {
		this.audioSize = audioSize;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getAudioPlayTime() {
		return audioPlayTime;
	}

	public void setAudioPlayTime(int audioPlayTime) {
		this.audioPlayTime = audioPlayTime;
	}

	public String getAudioLocalPath() {
		return audioLocalPath;
	}

	public void setAudioLocalPath(String audioLocalPath) {
		this.audioLocalPath = audioLocalPath;
	}

	public String getReplyID() {
		return replyID;
	}

	public void setReplyID(String replyID) {
		this.replyID = replyID;
	}

	public String getOldReplyID() {
		return oldReplyID;
	}

	public void setOldReplyID(String oldReplyID) {
		this.oldReplyID = oldReplyID;
	}

	public List<String> getLocalImageList() {
		return localImageList;
	}

	public void setLocalImageList(List<String> localImageList) {
		this.localImageList = localImageList;
	}

	public List<String> getThuImageList() {
		return thuImageList;
	}

	public void setThuImageList(List<String> thuImageList) {
		this.thuImageList = thuImageList;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public int getImageUploaded() {
		return imageUploaded;
	}

	public void setImageUploaded(int imageUploaded) {
		this.imageUploaded = imageUploaded;
	}

	public int getAudioUploaded() {
		return audioUploaded;
	}

	public void setAudioUploaded(int audioUploaded) {
		this.audioUploaded = audioUploaded;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public String getAudioWebUrl() {
		return audioWebUrl;
	}

	public void setAudioWebUrl(String audioWebUrl) {
		this.audioWebUrl = audioWebUrl;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	public String getApprovalState() {
		return approvalState;
	}

	public void setApprovalState(String approvalState) {
		this.approvalState = approvalState;
	}

	public int getIsParise() {
		return isParise;
	}

	public void setIsParise(int isParise) {
		this.isParise = isParise;
	}

	public boolean isCommited() {
		return isCommited;
	}

	public void setCommited(boolean isCommited) {
		this.isCommited = isCommited;
	}

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getUnfold() {
		return unfold;
	}

	public void setUnfold(int unfold) {
		this.unfold = unfold;
	}

	public int getAllowReply() {
		return allowReply;
	}

	public void setAllowReply(int allowReply) {
		this.allowReply = allowReply;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned list show up in this
	 * topic.
	 */
	public ArrayList<DynamicPraise> getDynamicPraise() {
		return DynamicPraise;
	}

	/**
	 * Stores the given list reference, so later changes the caller makes to that list are seen by
	 * this topic.
	 */
	public void setDynamicPraise(ArrayList<DynamicPraise> dynamicPraise) {
		DynamicPraise = dynamicPraise;
	}

	public ArrayList<DynamicShare> getDynamicShare() {
		return DynamicShare;
	}

	public void setDynamicShare(ArrayList<DynamicShare> dynamicShare) {
		DynamicShare = dynamicShare;
	}

	public ArrayList<DynamicReply> getDynamicRep() {
		return DynamicRep;
	}

	public void setDynamicRep(ArrayList<DynamicReply> dynamicRep) {
		DynamicRep = dynamicRep;
	}

	public String getMarkKey() {
		return markKey;
	}

	public void setMarkKey(String markKey) {
		this.markKey = markKey;
	}
	
	
	
	
	
	
	
	

}
