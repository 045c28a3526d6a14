/*
 * Renders topic replies as clickable lines of the form "replier: content" or "replier回复target:
 * content", and drives replying and deleting from them. Tapping someone else's reply opens the
 * caller's input panel and rebinds the shared send button to post a type-1 reply on a worker
 * thread. Tapping one's own reply offers deletion: a negative reply id is deleted locally, and any
 * other id goes through a signed HTTP request. Worker threads report back through mHandler with
 * codes 1 (refresh, clear and hide the panel), 2 (toast that the author deleted the post) and 3
 * (failure toast and refresh). The panel widgets, request queue and reply list are all passed in
 * by the caller.
 */
package com.welbelor.activity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.snsclass.Topic;
import com.welbelor.model.snsclass.TopicReply;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.expression.FaceConversionUtil;
import com.welbelor.utils.widget.HHAlert;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Topic topicReply;
	private Context mContext;

	View mSmileView;
	InputMethodManager imm;
	LinearLayout ll_jx_panel;
	EditText mTopicEdit;
	Button btSend;

	String mTopicType;
	String mNick;
	boolean isTopicGroup;
	int mClassID, mRole;
	RequestQueue mTopicQueue;
	/**
	 * Shared with the caller. Removals are posted to mHandler just before message 1 is sent, so on
	 * the same message queue the entry is gone before notifyDataSetChanged runs.
	 */
	final List<TopicReply> replyList;
	ImageButton btn_addsoming;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter. Case 1
	 * casts mContext to Activity to hide the keyboard, so the adapter must be given an Activity
	 * context.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				notifyDataSetChanged();
				mTopicEdit.setText("");
				ll_jx_panel.setVisibility(View.GONE);
				WelbelorUtils.hideSoftKeyBoard(((Activity) mContext));
				break;
			case 2:
				BaseActivity.toastContext("发帖人已将此帖子删除",
						mContext);

				break;
			case 3:
				BaseActivity.toastContext("提交失败",
						mContext);
				notifyDataSetChanged();
				break;
			default:
				break;
			}

		};
	};

	public CommentListViewAdapter(Context context,
			final List<TopicReply> replyList, Topic topicReply,
			LayoutInflater mInflater, int mRole, int mClassID,
			String mTopicType, View smileView, InputMethodManager imm,
			final LinearLayout ll_jx_panel, boolean isTopicGroup,
			EditText topicEdit, String nick, Button btSend,
			RequestQueue mQueue, ImageButton btn_addsoming) {

		this.mContext = context;
		this.topicReply = topicReply;

		this.mInflater = mInflater;
		this.replyList = replyList;
		this.mRole = mRole;
		this.mClassID = mClassID;

		this.mTopicType = mTopicType;
		this.mSmileView = smileView;
		this.ll_jx_panel = ll_jx_panel;

		this.isTopicGroup = isTopicGroup;
		this.mTopicEdit = topicEdit;
		this.mNick = nick;
		this.imm = imm;
		this.btSend = btSend;
		this.mTopicQueue = mQueue;
		this.btn_addsoming = btn_addsoming;

	}

	@Override
	public int getCount() {
		return replyList.size();
	}

	/**
	 * getItem and getItemId return fixed values, so callers needing a reply must read replyList
	 * directly.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final replyHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.reply_list_item, null);
			holder = new replyHolder();
			holder.pingluntext = (TextView) convertView
					.findViewById(R.id.pingluntext);
			// LinkMovementMethod is what lets taps reach the ClickableSpans set on this text
			// below.
			holder.pingluntext.setMovementMethod(LinkMovementMethod
					.getInstance());
			convertView.setTag(holder);
		} else {
			holder = (replyHolder) convertView.getTag();
		}

		final TopicReply reply = replyList.get(position);
		String tmpReplier = reply.getReplierName();
		// This is the length of the replier name alone, taken before the target is appended; it is
		// the end of the first clickable span.
		final int tmpReplierLength = tmpReplier.length();
		if (reply.getType() == 1) {
			tmpReplier += "回复" + reply.getTargetName();
		}
		String replierName = tmpReplier;
		final int tid = reply.getTopicID();
		final int rid = reply.getReplyID();
		final int replierNameLength = replierName.length();

		final String content = reply.getContent();
		holder.pingluntext.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The dialog has a single item, so index 0 copies only the reply content, without
				// the name prefix.
				final String[] items = { "复制" };
				new AlertDialog.Builder(mContext)
						.setItems(items,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										if (arg1 == 0) {
											ClipboardManager mManager = (ClipboardManager) mContext
													.getSystemService(Context.CLIPBOARD_SERVICE);
											if (mManager != null) {
												mManager.setText(content);
												BaseActivity.toastContext(
														"内容已经复制到粘贴板",
														mContext);
											}
										}
									};
								}).create().show();
				return true;
			}
		});

		SpannableString spannableStringFrom;
		String sf = replierName + ": " + content;
		// Expression conversion is attempted only when the text contains "["; otherwise the plain
		// text is wrapped unchanged.
		if (sf.contains("[")) {
			spannableStringFrom = FaceConversionUtil.getExpressionString(
					mContext, sf, 0, 1);

		} else {
			spannableStringFrom = new SpannableString(sf);
		}
		spannableStringFrom.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(mContext.getResources().getColor(R.color.jxzan));
			}

			@Override
			public void onClick(View widget) {
				IntentUtils.startUserInfoAct(mContext, reply.getReplierID(),
						reply.getReplierName(), "");

			}
		}, 0, tmpReplierLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// For replier "Ann" and target "Bo" of type 1, the prefix is "Ann回复Bo" of length 7. The
		// first span covers [0,3) and opens Ann; tmpLength is 3+2=5, so the second span covers
		// [5,7) and opens Bo. For other types tmpLength is 0, and the second span covers [0,3),
		// the same range as the first.
		final int tmpLength;
		if (reply.getType() != 1) {
			tmpLength = 0;
		} else {
			tmpLength = tmpReplierLength + 2;
		}
		spannableStringFrom.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(mContext.getResources().getColor(R.color.jxzan));
			}

			@Override
			public void onClick(View widget) {
				IntentUtils.startUserInfoAct(mContext, reply.getTargetID(),
						reply.getTargetName(), "");
			}
		}, tmpLength, replierNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		holder.pingluntext.setText(spannableStringFrom);
		holder.pingluntext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reply whose replier id equals the current user id leads to the delete dialog;
				// any other reply opens the reply panel.
				if (reply.getReplierID() != null
						&& reply.getReplierID().equals(
								WelbelorUtils.getUid(mContext))) {

					openDelReplyDialog(tid, rid, replyList, reply);
				} else {
					btn_addsoming.setBackgroundResource(R.drawable.emoji);
					ll_jx_panel.setVisibility(View.VISIBLE);
					mSmileView.setVisibility(View.GONE);
					// Records in shared static config that the input box now answers a reply (type
					// 5), and which reply id it answers.
					IConfig.respbox_type = 5;
					IConfig.respbox_who = String.valueOf(reply.getReplyID());
					mTopicEdit.setText("");
					mTopicEdit.setHint("回复" + reply.getReplierName() + ": ");
					mTopicEdit.requestFocus();
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Any saved draft for this reply id is restored into the box, with the cursor
					// placed at its end.
					String respwho = DBServiceChat.getIntoXS_Draft(mContext,
							String.valueOf(reply.getReplyID()));
					if (!TextUtils.isEmpty(respwho)) {

						mTopicEdit.setText(respwho);
						mTopicEdit.setSelection(respwho.length());
					}
					// The send button's listener is replaced on each tap, so a send always targets
					// the reply tapped most recently.
					btSend.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (TextUtils.isEmpty(mTopicEdit.getText()
									.toString().trim())) {
								BaseActivity.toastContext("内容不能为空", mContext);
							} else {
								if (!UtilTimeContral.islineMsgTimeDouble()) {

									// The new reply is type 1, with the tapped reply's author as
									// its target, so it renders as "me回复author".
									final TopicReply tmpReply = new TopicReply();
									tmpReply.setTopicID(replyList
											.get(position).getTopicID());
									tmpReply.setContent(mTopicEdit.getText()
											.toString());
									tmpReply.setReplierID(WelbelorUtils
											.getUid(mContext));
									tmpReply.setReplierName(mNick);
									tmpReply.setTargetID(reply.getReplierID());
									tmpReply.setTargetName(reply
											.getReplierName());
									tmpReply.setType(1);

									// The reply is created off the UI thread. Message 1 is posted
									// only when no exception is thrown; on an exception message 3
									// is posted.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {


												DynamicBaseAdapter.createReply(
														mContext,
														topicReply, tmpReply,
														isTopicGroup);
												Message msg = new Message();
												msg.what = 1;
												mHandler.sendMessage(msg);

											} catch (Exception e) {
												e.printStackTrace();
												Message msg = new Message();
												msg.what = 3;
												mHandler.sendMessage(msg);
											}

										}
									}).start();

									// The panel is hidden and the draft cleared at once, without
									// waiting for the worker thread's result.
									ll_jx_panel
											.setVisibility(View.GONE);
									DBServiceChat
											.clearDBData(mContext, String.valueOf(reply.getReplyID()));
								}
							}
						}
					});
				}

			}
		});

		return convertView;
	}

	public class replyHolder {
		private TextView pingluntext;
	}

	private void openDelReplyDialog(final int topicID, final int replyID,
			final List<TopicReply> list, final TopicReply reply) {
		HHAlert.showAlert(
				mContext,
				"删除我的评论",
				mContext.getResources().getStringArray(R.array.pinglun_item),
				null, new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						// Only button 0 acts; any other choice closes the dialog with no change.
						switch (whichButton) {

						case 0:
							new Thread(new Runnable() {
								@Override
								public void run() {
									// A negative reply id is handled without any request: the
									// entry is removed from the list, deleted from the database,
									// the list is refreshed and a broadcast announces the
									// deletion. Positive ids go to deleteReply, whose request is
									// queued from this worker thread.
									if (replyID < 0) {
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												list.remove(reply);
											}
										});
										DBServiceTopic.delReply(mContext,
												replyID);
										Message msg = new Message();
										msg.what = 1;
										mHandler.sendMessage(msg);
										Intent i = new Intent();
										i.setAction(IConfig.BROADCAST_DELETEREPLTY);
										mContext.sendBroadcast(i);

									} else {
										deleteReply(topicID, replyID, list,
												reply);
									}
								}
							}).start();
							break;
						}
					}
				});

	}

	private void deleteReply(final int topicID, final int replyID,
			final List<TopicReply> list, final TopicReply reply) {
		// The endpoint and the first parameter name (snsID or classID) both depend on
		// isTopicGroup; every other parameter is the same for both.
		String url = null;
		if (isTopicGroup) {
			url = HttpRequestUrl.SnsRemoveReply;
		} else {
			url = HttpRequestUrl.ClassRemoveReply;
		}
		Map<String, String> map = new HashMap<String, String>();
		String sign;
		if (isTopicGroup) {
			// The sign is the MD5 of the parameters in this fixed order, followed by
			// CommonData.keywords. The map must carry exactly the same values, so changing a field
			// in one place and not the other changes the signature.
			sign = Md5.getMD5Str("snsID=" + mClassID + "&topicID=" + topicID
					+ "&replyID=" + replyID + "&xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("snsID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topicID));
			map.put("replyID", String.valueOf(replyID));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		} else {
			sign = Md5.getMD5Str("classID=" + mClassID + "&topicID=" + topicID
					+ "&replyID=" + replyID + "&xuexinid="
					+ WelbelorUtils.getUid(mContext) + "&platform="
					+ WelbelorUtils.getPlatForm(mContext) + "&version="
					+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
			map.put("classID", String.valueOf(mClassID));
			map.put("topicID", String.valueOf(topicID));
			map.put("replyID", String.valueOf(replyID));
			map.put("xuexinid", WelbelorUtils.getUid(mContext));
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);
		}
		HttpReqStringManager.getReqStriInfo(mTopicQueue, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String response) {
						// The response is parsed on a new thread. A JSON parse error is
						// printed, and message 3 is posted.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {

									JSONObject jsObject = new JSONObject(
											response);
									String success = jsObject
											.optString("success");
									// Only a "success" field equal to the text "true" counts as
									// deleted. Error code XXBS-40003 posts message 2; any other
									// failure, including unparseable JSON, posts message 3.
									if ("true".equals(success)) {
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												list.remove(reply);
											}
										});
										DBServiceTopic.delReply(mContext,
												replyID);
										Message msg = new Message();
										msg.what = 1;
										mHandler.sendMessage(msg);
										Intent i = new Intent();
										i.setAction(IConfig.BROADCAST_DELETEREPLTY);
										mContext.sendBroadcast(i);
									} else {
										if (jsObject.optString("errorCode")
												.equals("XXBS-40003")) {
											Message msg = new Message();
											msg.what = 2;
											mHandler.sendMessage(msg);
										} else {
											Message msg = new Message();
											msg.what = 3;
											mHandler.sendMessage(msg);
										}

									}
								} catch (JSONException e) {
									e.printStackTrace();
									Message msg = new Message();
									msg.what = 3;
									mHandler.sendMessage(msg);
								}
							}
						}).start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
					}

				}, map);
	}

}
