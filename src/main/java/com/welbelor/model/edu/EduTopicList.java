/*
 * Mutable record of one topic: its text, creator, date, location, four counters, several int
 * indicators, three free-form strings (eduCollectList, imageList, eduimgs), and nested lists of
 * replies, likes and shares. Every accessor is a plain read or write of its own field, so no value
 * is derived or validated here. The nested lists are shared by reference: getters hand out the
 * live list, so callers can add entries to it directly or replace it through the setters.
 */
package com.welbelor.model.edu;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, and so are the elements of eduLike, eduShare and eduRep.
 */
public class EduTopicList implements Serializable {
	private int isShare;
	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}
	/**
	 * An int ID kept separate from the string topicID; the two are never compared or synced here,
	 * so the caller must set both.
	 */
	private int ID;
	public int getID() {
		return ID;
	}

	/**
	 * The parameter iD is assigned to the field ID without this., which works because the two
	 * names differ in case.
	 */
	public void setID(int iD) {
		ID = iD;
	}
	private String topicID;
    private String topicTitle;
    private String topicContent;
    private String topicURL;
    private String topicType;
    /**
     * Unlike int indicators such as isLike and allowReply, this is a String, so it is null rather
     * than 0 until set.
     */
    private String isEffective;
    private String creator;
    private String creatorName;
    private String creatorAvatar;
    /**
     * A boxed Long, so it is null until set; getCreateDate returns that null, and unboxing it into
     * a long then throws NullPointerException.
     */
    private Long createDate;
    /**
     * The four counters are stored as given and are not tied to the sizes of eduRep, eduLike or
     * eduShare; for example, countReply can be 5 while eduRep is empty.
     */
    private int countCollect;
    private int countShare;
    private int countReply;
    private int countLike;
    private int unfold;
    private int isLike;
    private int effectValue;
    private String city;
    private String provice;
    private int allowReply;
    /**
     * eduCollectList, imageList and eduimgs are plain strings; this class never parses or splits
     * them.
     */
    private String eduCollectList;
    private String imageList;
    private String eduimgs;
    private int uploaded;
    /**
     * The three lists start empty, so their getters never return null on a fresh object; a setter
     * can still replace a list with null.
     */
    private ArrayList<EduReplyList> eduRep=new ArrayList<EduReplyList>();
    private ArrayList<EduLikeList> eduLike=new ArrayList<EduLikeList>();
    private ArrayList<EduShareList> eduShare=new ArrayList<EduShareList>();
    public String getEduimgs() {
		return eduimgs;
	}

	public void setEduimgs(String eduimgs) {
		this.eduimgs = eduimgs;
	}
    
	public String getIsEffective() {
		return isEffective;
	}

	public void setIsEffective(String isEffective) {
		this.isEffective = isEffective;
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

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public String getTopicURL() {
		return topicURL;
	}

	public void setTopicURL(String topicURL) {
		this.topicURL = topicURL;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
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

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	public int getCountCollect() {
		return countCollect;
	}

	public void setCountCollect(int countCollect) {
		this.countCollect = countCollect;
	}

	public int getCountShare() {
		return countShare;
	}

	public void setCountShare(int countShare) {
		this.countShare = countShare;
	}

	public int getCountReply() {
		return countReply;
	}

	public void setCountReply(int countReply) {
		this.countReply = countReply;
	}

	public int getCountLike() {
		return countLike;
	}

	public void setCountLike(int countLike) {
		this.countLike = countLike;
	}


	public int getUnfold() {
		return unfold;
	}

	public void setUnfold(int unfold) {
		this.unfold = unfold;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public int getEffectValue() {
		return effectValue;
	}

	public void setEffectValue(int effectValue) {
		this.effectValue = effectValue;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public int getAllowReply() {
		return allowReply;
	}

	public void setAllowReply(int allowReply) {
		this.allowReply = allowReply;
	}

	public String getEduCollectList() {
		return eduCollectList;
	}

	public void setEduCollectList(String eduCollectList) {
		this.eduCollectList = eduCollectList;
	}

	public String getImageList() {
		return imageList;
	}

	public void setImageList(String imageList) {
		this.imageList = imageList;
	}

	public ArrayList<EduReplyList> getEduRep() {
		return eduRep;
	}

	public void setEduRep(ArrayList<EduReplyList> eduRep) {
		this.eduRep = eduRep;
	}

	public ArrayList<EduLikeList> getEduLike() {
		return eduLike;
	}

	public void setEduLike(ArrayList<EduLikeList> eduLike) {
		this.eduLike = eduLike;
	}

	public ArrayList<EduShareList> getEduShare() {
		return eduShare;
	}

	public void setEduShare(ArrayList<EduShareList> eduShare) {
		this.eduShare = eduShare;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	
}
