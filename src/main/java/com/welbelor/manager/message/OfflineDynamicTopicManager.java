/*
 * Resends offline praises, replies, shares and topics read from the local database through
 * DynamicTopicManager. Four static sets hold the IDs already sent, so repeated calls skip them
 * until clearSet empties the sets. MsgLoadTask calls clearSet each time it runs, which lets every
 * pending item be sent again afterwards. The sets are plain HashSets without locking, shared by
 * every caller.
 */
package com.welbelor.manager.message;

import android.content.Context;

import com.welbelor.db.sql.DBServiceDynamic;
import com.welbelor.model.dynamic.DynamicPraise;
import com.welbelor.model.dynamic.DynamicReply;
import com.welbelor.model.dynamic.DynamicShare;
import com.welbelor.model.dynamic.DynamicTopic;

import java.util.ArrayList;
import java.util.HashSet;

public class OfflineDynamicTopicManager {

	// 点赞 分享 回复 动态
	public static HashSet<String> topicPraiseSet = new HashSet<String>();
	public static HashSet<String> topicShareSet = new HashSet<String>();
	public static HashSet<String> topicRespSet = new HashSet<String>();
	public static HashSet<String> topicSet = new HashSet<String>();
	/**
	 * 清空集合
	 */
	public static void clearSet(){
		topicPraiseSet.clear();
		topicShareSet.clear();
		topicRespSet.clear();
		topicSet.clear();
	}
	/**
	 * 发送离线点赞
	 * 
	 * @param context
	 */
	public static void sendOfflinePraise(Context context) {
		ArrayList<DynamicPraise> likeArr = DBServiceDynamic.getOfflinePraise(context);
		if(likeArr != null){
			for(int i=0;i<likeArr.size();i++){
				DynamicPraise praise = likeArr.get(i);
				// Keyed by topic ID, so only the first offline praise per topic is sent in a pass;
				// for example, two stored praises on topic A give one praiseTopic call.
				if(!topicPraiseSet.contains(praise.getTopicID())){
					// The ID is added before sending, so if praiseTopic throws, the topic stays
					// marked until clearSet.
					topicPraiseSet.add(praise.getTopicID());
					DynamicTopicManager.praiseTopic(context, praise, 1, praise.getTopicID());
				}
			}
		}
	}

	/**
	 * 发送离线回复
	 * 
	 * @param context
	 */
	public static void sendOfflineResp(Context context) {
		ArrayList<DynamicReply> respArr = DBServiceDynamic.getOfflineReply(context);
		if(respArr != null){
			for(int i=0;i<respArr.size();i++){
				DynamicReply reply = respArr.get(i);
				// Keyed by reply ID rather than topic ID, so several replies on the same topic are
				// all sent.
				if(!topicRespSet.contains(reply.getReplyID())){
					topicRespSet.add(reply.getReplyID());
					DynamicTopicManager.sendReply(context, reply, 3, reply.getReplyID());
				}
			}
		}
	}

	/**
	 * 发送离线分享
	 * 
	 * @param context
	 */
	public static void sendOfflineShare(Context context) {
		ArrayList<DynamicShare> shareArr = DBServiceDynamic.getOfflineShare(context);
		System.out.println("data-离线分享数量"+shareArr.size());
		for(int i=0;i<shareArr.size();i++){
			DynamicShare share = shareArr.get(i);
			// Like praises, shares are deduplicated by topic ID, so only one share per topic goes
			// out until the sets are cleared.
			if(!topicShareSet.contains(share.getTopicID())){
				topicShareSet.add(share.getTopicID());
				DynamicTopicManager.shareTopic(context, share, 2, share.getTopicID());
			}
		}
	}

	/**
	 * 发送离线动态
	 * 
	 * @param context
	 */
	public static void sendOfflineTopic(Context context) {
		// Only a single offline topic is fetched per call, so each call sends at most one topic.
		DynamicTopic topic = DBServiceDynamic.sendOfflineTopic(context);
		if(topic != null && !topicSet.contains(topic.getTopicID())){
			topicSet.add(topic.getTopicID());
			try {
				DynamicTopicManager.sendTopic(context, topic, topic.getTopicID(), topic.getScope());
			} catch (Exception e) {
				e.printStackTrace();
				// Removing the ID on failure lets a later call retry this topic, unlike praises,
				// replies and shares, which stay marked until clearSet.
				topicSet.remove(topic.getTopicID());
			}
		}
	}

}
