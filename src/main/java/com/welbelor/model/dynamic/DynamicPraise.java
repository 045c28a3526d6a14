/*
 * Serializable record of one praise on a topic, tied to both a topicID and a localTopicID, with
 * creator details and two int status fields, all set and read through plain accessors with no
 * validation.
 */
package com.welbelor.model.dynamic;

import java.io.Serializable;

public class DynamicPraise implements Serializable {

    /**
     * Fixed version ID for Java serialization; changing it makes previously serialized
     * DynamicPraise objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 466101110164581526L;

    private String praiseID;
    private String topicID;
    private String creator;
    private String creatorName;
    private String creatorAvatar;
    /**
     * The int status fields start at 0 on construction, and the class imposes no range on them.
     */
    private int uploaded;
    private String createDate;
    /**
     * Kept separately from topicID, so the two can hold different values and this class never
     * reconciles them.
     */
    private String localTopicID;
    private int effect;

    public DynamicPraise() {

    }

    public String getPraiseID() {
        return praiseID;
    }

    public void setPraiseID(String praiseID) {
        this.praiseID = praiseID;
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

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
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

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

}
