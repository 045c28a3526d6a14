/*
 * Lists the replies under one post, whose index in the caller's list is mPosition. Each reply is
 * one line of the form 'creator回复target: content', built as a SpannableString whose name parts are
 * ClickableSpans that open user profiles. A long press offers copying the reply text. A plain tap
 * either offers deleting the user's own reply (what 8) or sends someone else's reply with the post
 * index (what 18); both go to the caller's Handler. The static mISText flag lets a name tap
 * suppress the row tap that follows it.
 */
package com.welbelor.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.welbelor.R;
import com.welbelor.model.edu.EduReplyList;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.expression.FaceConversionUtil;
import com.welbelor.utils.widget.HHAlert;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EduACommonitemAapter extends BaseAdapter {

    private ArrayList<EduReplyList> mList;
    Context mContext;
    private LayoutInflater inflater;
    private Handler mHandler;
    private RequestQueue mEduQueue;
    private int mPosition;
    private String xuexinid;
    /**
     * True means a row tap should be handled; span clicks set it false, and the row listener skips
     * one tap and resets it. Being static, this state is shared by every adapter instance and row.
     */
    public static boolean mISText = true;

    /**
     * The current user id is read once here; the ownership check in getView reads it again on each
     * tap.
     */
    public EduACommonitemAapter(Context context, ArrayList<EduReplyList> list, Handler handler, RequestQueue mEduQueue, int mPosition) {
        mContext = context;
        mList = list;
        mHandler = handler;
        this.mEduQueue = mEduQueue;
        this.mPosition = mPosition;
        xuexinid = WelbelorUtils.getUid(mContext);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;  
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.edu_itemcommonet, null);
            holder = new ViewHolder();
            holder.tv_repcomment = (TextView) convertView.findViewById(R.id.tv_repcomment);
            // LinkMovementMethod lets the ClickableSpans in the text receive taps; it is set once
            // per inflated view.
            holder.tv_repcomment.setMovementMethod(LinkMovementMethod.getInstance());
            holder.imgrep = (ImageView) convertView.findViewById(R.id.imgrep);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first reply shows imgrep; the others use INVISIBLE, which still reserves its
        // layout space.
        if (position == 0) {
            holder.imgrep.setVisibility(View.VISIBLE);
        } else {
            holder.imgrep.setVisibility(View.INVISIBLE);
        }
        EduReplyList eduRep = mList.get(position);
        final String content = eduRep.getReplyContent();
        // A long press copies only the reply content, without the name prefix, through
        // android.text.ClipboardManager.
        holder.tv_repcomment.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                String[] items = new String[] { "复制" };

                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

                dialog.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

                            if (clipboardManager != null) {
                                clipboardManager.setText(content);
                                Toast.makeText(mContext, "内容已经复制到粘贴板", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                dialog.create().show();

                return true;
            }

        });

        String tmpReplier = eduRep.getCreatorName();

        // Length of the creator name alone, taken before the target is appended; it bounds the
        // first clickable span. Example: creator 'Ann' and target 'Bob' give replierName
        // 'Ann回复Bob' of length 8, a first span over 0–3 and a second over 5–8, skipping the
        // two-character 回复.
        int tmpReplierLength = tmpReplier.length();
        if (!TextUtils.isEmpty(eduRep.getpEduReply())) {
            JSONObject json = null;
            try {
                json = new JSONObject(eduRep.getpEduReply());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            tmpReplier += "回复" + json.optString("creatorName");

        }
        final String replierName = tmpReplier;
        eduRep.getTopicID();
        eduRep.getReplyID();
        final int replierNameLength = replierName.length();
        String sf = replierName + ": " + content;
        SpannableString spannableStringFrom;
        // The spans below use indexes computed on sf, so whichever branch builds the spannable
        // must keep the name prefix at the start of the text.
        if (sf.contains("[")) {
            spannableStringFrom = FaceConversionUtil.getExpressionString(mContext, sf, 0, 1);
        } else {
            spannableStringFrom = new SpannableString(sf);
        }

        // 对评论的发布者设置点击事件
        spannableStringFrom.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.eduzan));
            }

            @Override
            public void onClick(View widget) {
                mISText = false;
                IntentUtils.startUserInfoAct(mContext, mList.get(position).getCreator(), mList.get(position).getCreatorName(),"");
            }
        }, 0, tmpReplierLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 对于评论进行回复时候的被回复者设置点击事件
        int tmpLength;
        // Without a parent reply, the second span runs from 0 to the end of the creator name,
        // covering the same characters as the first.
        if (TextUtils.isEmpty(eduRep.getpEduReply())) {
            tmpLength = 0;
        } else {
            tmpLength = tmpReplierLength + 2;
        }
        spannableStringFrom.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.eduzan));

            }

            @Override
            public void onClick(View widget) {
                mISText = false;
                JSONObject json;
                try {
                    // The target's id and name are read from the parent-reply JSON at click time;
                    // parse errors are only logged.
                    json = new JSONObject(mList.get(position).getpEduReply());
                    String mUserID = json.optString("creator");
                    String mUsername = json.optString("creatorName");
                    IntentUtils.startUserInfoAct(mContext, mUserID, mUsername,"");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, tmpLength, replierNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tv_repcomment.setText(spannableStringFrom);
        holder.tv_repcomment.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap that follows a name-span click is ignored once and the flag is set back to
                // true.
                if (!mISText) {
                    mISText = true;
                } else {

                    // For the user's own reply, option 0 of R.array.pinglun_item sends what 8 with
                    // the reply and option 1 does nothing.
                    if (mList.get(position).getCreator().equals(WelbelorUtils.getUid(mContext))) {
                        HHAlert.showAlert(mContext, "删除我的评论", mContext.getResources().getStringArray(R.array.pinglun_item), null, new HHAlert.OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                switch (whichButton) {
                                case 0:
                                    Message msg = new Message();
                                    msg.obj = mList.get(position);
                                    msg.what = 8;
                                    mHandler.sendMessage(msg);
                                    break;
                                case 1:
                                    break;
                                }
                            }
                        });
                    } else {
                        // For someone else's reply, sends what 18 with the reply, with arg1
                        // holding the post index given at construction.
                        Message msg = new Message();
                        msg.obj = mList.get(position);
                        msg.arg1 = mPosition;// 评论位于哪个帖子的
                        msg.what = 18;
                        mHandler.sendMessage(msg);
                    }

                }
            }
        });

        return convertView;
    }

    private final class ViewHolder {
        protected TextView tv_repcomment;
        protected ImageView imgrep;

    }
}
