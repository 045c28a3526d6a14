/*
 * Binds reply records to list rows that show the creator's name, formatted time, avatar and text,
 * and passes row gestures back to the owning screen through a Handler. When a reply carries a
 * parent reply as JSON, the text is prefixed with a reply label and the parent creator's name, and
 * that name becomes a tappable span that opens the parent creator's profile. Tapping a row either
 * offers to delete the user's own reply or forwards the reply to the Handler, and a long press
 * offers to copy the reply text. The mISText flag is shared by all rows: a tap on a name span
 * clears it, so the next row tap only resets it.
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

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.model.edu.EduReplyList;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.expression.FaceConversionUtil;
import com.welbelor.utils.widget.HHAlert;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EduChildrenRepAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<EduReplyList> mList;
	private String xuexinid;
	Context mContext;
	private Handler mHandler;
	/**
	 * A tap on any name span clears this flag. The next row tap restores it and does nothing else,
	 * and the one flag serves every row.
	 */
	private boolean mISText = true;

	/**
	 * Keeps the caller's list itself rather than a copy, so getCount and getView read whatever
	 * that list holds when they are called.
	 */
	public EduChildrenRepAdapter(Context context,
			ArrayList<EduReplyList> list, Handler mHandler) {
		this.mContext = context;
		this.mList = list;
		this.mHandler = mHandler;
		this.xuexinid = WelbelorUtils.getUid(mContext);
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
		ViewHolder holder;
		// Child views are inflated and looked up only when no recycled row is offered; a recycled
		// row brings its cached ViewHolder in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.edu_lvchildrenitem, null);
			holder = new ViewHolder();
			holder.username = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.text = (TextView) convertView.findViewById(R.id.tv_context);
            // Lets the ClickableSpan set below receive taps on the text.
            holder.text.setMovementMethod(LinkMovementMethod.getInstance());     
			holder.userImg = (ImageView) convertView
					.findViewById(R.id.imgUser);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EduReplyList rep = mList.get(position);
		holder.text.setVisibility(View.VISIBLE);
		holder.username.setText(rep.getCreatorName());
		// createDate must be a decimal number string; Long.valueOf throws NumberFormatException
		// otherwise.
		holder.time.setText(WelbelorUtils.getSchoolHomeTime(Long.valueOf(rep.getCreateDate())));
		holder.userImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.startUserInfoAct(mContext,rep.getCreator(), rep.getCreatorName(),"");
			}
		});
		String str = "";
		int tmpLength = 0;
        // Example: a parent of {"creatorName":"ab"} with content "hi" gives "回复ab:hi" and
        // tmpLength 2 + 2 = 4, so the span below covers indices 2 to 4, which is exactly "ab".
        // Parent JSON that fails to parse falls back to the bare content with tmpLength 0, so no
        // span is added.
        if(TextUtils.isEmpty(rep.getpEduReply())){
            str = rep.getReplyContent();
        }else{
        	try {
    			JSONObject json = new JSONObject(rep.getpEduReply());
    			str=  "回复"+json.getString("creatorName")+":"+rep.getReplyContent();
    			tmpLength = json.getString("creatorName").length()+2;
    		} catch (JSONException e) {
    			e.printStackTrace();
    			str = rep.getReplyContent();
    		}
        }
        SpannableString spannableStringFrom;
		// Only text containing "[" goes through expression conversion; other text is wrapped as it
		// is.
		if(str.contains("[")){
			spannableStringFrom = FaceConversionUtil.getExpressionString(mContext, str,0,1);
		}else{
			spannableStringFrom = new SpannableString(str);
		}
        // The span starts after the two-character label and stops before the colon, because the
        // end index is exclusive.
        if(tmpLength > 0){
	        spannableStringFrom.setSpan(new ClickableSpan() { 
	            @Override
	            public void updateDrawState(TextPaint ds) {
	                ds.setColor(mContext.getResources().getColor(R.color.eduzan));
	            }
				@Override
				public void onClick(View widget) {
					// Records that this tap landed on the name, so the row tap handled below is
					// consumed once.
					mISText = false;
					try {
						JSONObject json = new JSONObject(rep.getpEduReply());
						String mUserID = json.optString("creator");
						String mUsername =  json.optString("creatorName");
						IntentUtils.startUserInfoAct(mContext, mUserID,mUsername,"");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
	        }, 2, tmpLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        }
		holder.text.setText(spannableStringFrom);
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!mISText){
					mISText = true;
				}else{
				// The current user id is read again on each tap and compared with the reply's
				// creator.
				if (mList.get(position).getCreator().equals(WelbelorUtils.getUid(mContext))) {
					HHAlert.showAlert(mContext, "删除我的评论", mContext.getResources().getStringArray(R.array.pinglun_item), null, new HHAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
							case 0:
								// Choosing option 0 sends what 8, with the reply as obj and its
								// position in arg2.
								Message msg = new Message();
								msg.obj = mList.get(position);
								msg.arg2 = position;
								msg.what = 8;
								mHandler.sendMessage(msg);
								break;
							}
						}
					});
				} else {
					// A reply by anyone else is sent as what 18, with the reply as obj and its
					// position in arg1.
					Message msg = new Message();
					msg.obj = mList.get(position);
					msg.arg1 = position;
					msg.what = 18;
					mHandler.sendMessage(msg);
				}
				}
			}
		});
		// Returning true consumes the long press, so the row's click action does not also run.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String items[] = {"复制"};
				new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
							// Copies only the raw reply content, without the reply label or any
							// expression conversion.
							if (clipboardManager != null && rep != null) {
								clipboardManager.setText(rep.getReplyContent());
								BaseActivity.toastContext("内容已经复制到粘贴板", mContext);									
							}
							break;
						}
					}
				}).create().show();
				return true;
			}
		});
		holder.username.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtils.startUserInfoAct(mContext,rep.getCreator(), rep.getCreatorName(),"");
			}
		});
		// Both branches first show the same drawable URI; when an avatar is present, it is then
		// displayed through its small-face URL.
		if (!TextUtils.isEmpty(rep.getCreatorAvatar())) {
			try {
				ImageLoading.display("drawable://2130838180",holder.userImg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(rep.getCreatorAvatar()),holder.userImg);
		} else {
			try {
				ImageLoading.display("drawable://2130838180",holder.userImg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	private final class ViewHolder {
		// 用户头像
		private ImageView userImg;
		// 用户名称
		private TextView username;

		// 评论时间
		private TextView time;

		// 评论内容
		private TextView text;
	}
}
