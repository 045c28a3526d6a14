/*
 * Resends education actions that were stored while offline: likes, replies, shares and new topics.
 * Each send method reads pending rows from DBServiceEdu and hands each row to EduManager. Four
 * static sets remember which ids have already been dispatched, so a repeated call skips items
 * already sent. clearSet empties all four so the next calls resend everything pending. Only a
 * topic whose sending throws is removed from its set, which lets a later call retry it.
 */
package com.welbelor.manager.message;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.welbelor.db.sql.DBServiceEdu;
import com.welbelor.model.edu.EduLikeList;
import com.welbelor.model.edu.EduReplyList;
import com.welbelor.model.edu.EduShareList;
import com.welbelor.model.edu.EduTopicList;

import java.util.ArrayList;
import java.util.HashSet;

// 教育模块离线数据重发业务
public class EduOfflineManager {

    /**
     * Likes and shares are keyed by topic id, replies by reply id and topics by topic id. These
     * are plain HashSets without synchronization.
     */
    public static HashSet<String> topicLikeSet = new HashSet<String>();
    public static HashSet<String> topicShareSet = new HashSet<String>();
    public static HashSet<String> topicRespSet = new HashSet<String>();
    public static HashSet<String> topicSet = new HashSet<String>();

    public static void clearSet() {
        topicLikeSet.clear();
        topicShareSet.clear();
        topicRespSet.clear();
        topicSet.clear();
    }

    // 处理离线点赞
    public static void sendOfflinePraise(RequestQueue mQueue, Context context) {
        ArrayList<EduLikeList> likeArr = DBServiceEdu.getOfflineEduLike(context);
        System.out.println("data-离线点赞数量" + likeArr.size());
        for (int i = 0; i < likeArr.size(); i++) {
            // Because the key is the topic id, two pending likes on the same topic in one pass
            // produce one request. The second is skipped until clearSet runs.
            if (!topicLikeSet.contains(likeArr.get(i).getTopicID())) {
                topicLikeSet.add(likeArr.get(i).getTopicID());
                EduManager.zanTopic(mQueue, context, likeArr.get(i), 1, likeArr.get(i).getTopicID());
            }
        }
    }

    // 处理离线回复
    public static void sendOfflineResp(RequestQueue mQueue, Context context) {
        ArrayList<EduReplyList> respArr = DBServiceEdu.getOfflineEduReply(context);
        System.out.println("data-离线回复数量" + respArr.size());
        for (int i = 0; i < respArr.size(); i++) {
            // Replies are keyed by reply id, so several replies on one topic are each sent.
            if (!topicRespSet.contains(respArr.get(i).getReplyID())) {
                topicRespSet.add(respArr.get(i).getReplyID());
                EduManager.sendComment(mQueue, context, respArr.get(i), 3, respArr.get(i).getReplyID());
            }
        }
    }

    // 处理离线分享
    public static void sendOfflineShare(RequestQueue mQueue, Context context) {
        ArrayList<EduShareList> shareArr = DBServiceEdu.getOfflineEduShare(context);
        System.out.println("data-离线分享数量" + shareArr.size());
        for (int i = 0; i < shareArr.size(); i++) {
            if (!topicShareSet.contains(shareArr.get(i).getTopicID())) {
                topicShareSet.add(shareArr.get(i).getTopicID());
                EduManager.shareTopic(mQueue, context, shareArr.get(i), 2, shareArr.get(i).getTopicID());
            }
        }
    }

    // 处理离线发帖
    public static void sendOfflineTopic(RequestQueue mQueue, Context context) {
        ArrayList<EduTopicList> topicArr = DBServiceEdu.sendOfflineTopic(context);
        System.out.println("data-离线发帖数量" + topicArr.size());
        for (int i = 0; i < topicArr.size(); i++) {
            if (!topicSet.contains(topicArr.get(i).getTopicID())) {
                topicSet.add(topicArr.get(i).getTopicID());

                // An exception from either the EduManager constructor or sendEduTopic removes the
                // id, so the next sendOfflineTopic call tries that topic again.
                try {
                    EduManager tm = new EduManager(mQueue, context, topicArr.get(i), 0, topicArr.get(i).getTopicID());
                    tm.sendEduTopic();
                } catch (Exception e) {
                    e.printStackTrace();
                    topicSet.remove(topicArr.get(i).getTopicID());
                }
            }
        }
    }

}
