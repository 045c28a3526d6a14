/*
 * Holds one notification about a class-circle post: which class and item it concerns, whether it
 * is a question or a comment, who sent it and when, the topic it belongs to, the reply text or
 * audio, and whether it has been viewed. It is a plain serializable bean with a getter and setter
 * per field and no logic, so int fields start at 0 and string fields at null until set.
 */
package com.welbelor.model.dynamic;

import java.io.Serializable;

/**
 * 动态相关通知
 *
 */
public class DynamicWarn implements Serializable
{
	/**
	 * Fixed serial version, so serialized instances stay readable while the field layout stays
	 * compatible; changing it stops earlier serialized copies from reading back.
	 */
	private static final long serialVersionUID = 4132232390064581526L;
	/**主键*/
    private int ID;
    /**类圈ID*/
    private int classID;
    /**通知的资讯ID*/
    private int infoID;
    /**通知类型（1提问，2评论）*/
    private int warnType;
    /**发送人域号_组织代码_系统账号_用户身份(0.老师   1.学生   2.家长)*/
    private String creator;
	/**创建人姓名*/
    private String creatorName;
    /**创建人头像*/
    private String creatorAvatar;
    /**回复创建时间，格式 yyyy-MM-dd HH:mm:ss*/
    private String createDate;
    /**话题ID*/
    private String topicID;
    /**话题创建者头像*/
    private String topicImage;
    /**话题内容*/
    private String topicContent;
    /**评论的内容或者是语音直接转换成的文字,不为空时表示是评论  */
    private String replyContent;
    /**语音资源信息(不为空表示是语音)*/
    private String audioUrl;
    /**动态类别  1：校园（系统） 2：班级（老师） 3：家校（家长）*/
    private String topicType;
    /**是否已经看 1 表示看了*/
    private String isViewed;
    /** S ==  可见范围 */
    String scope;
	public int getID()
	{
		return ID;
	}
	public void setID(int iD)
	{
		ID = iD;
	}
	public int getClassID()
	{
		return classID;
	}
	public void setClassID(int classID)
	{
		this.classID = classID;
	}
	public int getInfoID()
	{
		return infoID;
	}
	public void setInfoID(int infoID)
	{
		this.infoID = infoID;
	}
	public int getWarnType()
	{
		return warnType;
	}
	/**
	 * Any int is accepted; the 1/2 meaning given on the field is not checked here.
	 */
	public void setWarnType(int warnType)
	{
		this.warnType = warnType;
	}
	public String getCreator()
	{
		return creator;
	}
	public void setCreator(String creator)
	{
		this.creator = creator;
	}
	public String getCreatorName()
	{
		return creatorName;
	}
	public void setCreatorName(String creatorName)
	{
		this.creatorName = creatorName;
	}
	public String getCreatorAvatar()
	{
		return creatorAvatar;
	}
	public void setCreatorAvatar(String creatorAvatar)
	{
		this.creatorAvatar = creatorAvatar;
	}
	public String getCreateDate()
	{
		return createDate;
	}
	/**
	 * Stored as given; the yyyy-MM-dd HH:mm:ss format is neither parsed nor enforced.
	 */
	public void setCreateDate(String createDate)
	{
		this.createDate = createDate;
	}
	public String getTopicID()
	{
		return topicID;
	}
	public void setTopicID(String topicID)
	{
		this.topicID = topicID;
	}
	public String getTopicContent()
	{
		return topicContent;
	}
	public void setTopicContent(String topicContent)
	{
		this.topicContent = topicContent;
	}
	public String getReplyContent()
	{
		return replyContent;
	}
	public void setReplyContent(String replyContent)
	{
		this.replyContent = replyContent;
	}
	public String getAudioUrl()
	{
		return audioUrl;
	}
	public void setAudioUrl(String audioUrl)
	{
		this.audioUrl = audioUrl;
	}
	public String getTopicType()
	{
		return topicType;
	}
	public void setTopicType(String topicType)
	{
		this.topicType = topicType;
	}
	public String getIsViewed()
	{
		return isViewed;
	}
	/**
	 * Kept as a String with "1" meaning seen; no other value is interpreted here.
	 */
	public void setIsViewed(String isViewed)
	{
		this.isViewed = isViewed;
	}
	/**
	 * The scope field is package-private, so code in this package can read or write it without
	 * these accessors.
	 */
	public String getScope()
	{
		return scope;
	}
	public void setScope(String scope)
	{
		this.scope = scope;
	}
	public String getTopicImage()
	{
		return topicImage;
	}
	public void setTopicImage(String topicImage)
	{
		this.topicImage = topicImage;
	}
}
