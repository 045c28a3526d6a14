/*
 * Mutable holder for one bar: its ID, name, artwork string, status, an owner indicator, three
 * counters and a list of TopicListPost entries. Callers fill it through setters, and no field is
 * validated or computed from another.
 */
package com.welbelor.model.PostBar;

import java.util.ArrayList;

public class PostBarChildren {
	private int isOwner;
	public int getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}
	private String stickBarID;
	private String stickBarName;
	private String stickBarArwork;
	private int status;
	/**
	 * The three counters are stored as given; nothing keeps countTopic equal to topicArr.size(),
	 * so a bar can report more topics than its list holds.
	 */
	private int countMember;
	private int countTopic;
	private int countReply;
	/**
	 * Starts as an empty list, so getTopicArr is non-null on a fresh object; setTopicArr swaps in
	 * the caller's list, null included.
	 */
	private ArrayList<TopicListPost> topicArr = new ArrayList<TopicListPost>();

	public String getStickBarID() {
		return stickBarID;
	}

	public void setStickBarID(String stickBarID) {
		this.stickBarID = stickBarID;
	}

	public String getStickBarName() {
		return stickBarName;
	}

	public void setStickBarName(String stickBarName) {
		this.stickBarName = stickBarName;
	}

	public String getStickBarArwork() {
		return stickBarArwork;
	}

	public void setStickBarArwork(String stickBarArwork) {
		this.stickBarArwork = stickBarArwork;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCountMember() {
		return countMember;
	}

	public void setCountMember(int countMember) {
		this.countMember = countMember;
	}

	public int getCountTopic() {
		return countTopic;
	}

	public void setCountTopic(int countTopic) {
		this.countTopic = countTopic;
	}

	public int getCountReply() {
		return countReply;
	}

	public void setCountReply(int countReply) {
		this.countReply = countReply;
	}

	public ArrayList<TopicListPost> getTopicArr() {
		return topicArr;
	}

	public void setTopicArr(ArrayList<TopicListPost> topicArr) {
		this.topicArr = topicArr;
	}

}
