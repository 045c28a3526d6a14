/*
 * Binds a list of PostBar items to rows built from postmain_item and lets the user follow a bar
 * from its row. getView reuses rows through ViewHolder tags and shows a section header wherever an
 * item's status differs from the item above. It also wires three tappable areas that open the bar
 * or one of its first two topics. Tapping the attention icon shows a loading dialog and starts a
 * worker thread running attentionPostBar. That method posts the request, then reports through the
 * caller's handler (message 8) and through handlerAd (6 or 2), which dismisses the dialog and, on
 * 2, shows a failure dialog.
 */
package com.welbelor.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.me.myApp.post.PostMainChilder;
import com.welbelor.activity.web.PublicCompusWeb;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.model.PostBar.PostBar;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.help.StringHelp;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

public class PostAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Held by reference, so the caller's list is what getCount, getView and the header count read.
	 */
	private ArrayList<PostBar> mList;

	Context mContext;
	/**
	 * Replaced by a new loading dialog on each attention tap and dismissed by handlerAd on message
	 * 6 or 2.
	 */
	private Dialog myPrgdialog;

	/**
	 * Supplied by the caller; it receives message 8 from the worker thread after a successful
	 * follow request.
	 */
	private Handler postAdapterHandler;

	public PostAdapter(Context context, ArrayList<PostBar> list, Handler postAdapterHandler, Dialog myPrgdialog) {

		this.mContext = context;
		this.mList = list;
		this.postAdapterHandler = postAdapterHandler;
		inflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row caches its child views in a ViewHolder stored as the view's tag, so a recycled
		// row skips the findViewById calls.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.postmain_item, null);

			holder = new ViewHolder();
			holder.img_post = (ImageView) convertView.findViewById(R.id.img_post);
			holder.tvAttention = (TextView) convertView.findViewById(R.id.tvAttention);
			holder.tv_post = (TextView) convertView.findViewById(R.id.tv_post);
			holder.postdaynum = (TextView) convertView.findViewById(R.id.daynum);
			holder.tvpost_one = (TextView) convertView.findViewById(R.id.tvpost_one);
			holder.tvpost_onenum = (TextView) convertView.findViewById(R.id.tvpost_onenum);
			holder.tvpost_two = (TextView) convertView.findViewById(R.id.tvpost_two);
			holder.tvpost_twonum = (TextView) convertView.findViewById(R.id.tvpost_Twonum);
			holder.postll_one = (RelativeLayout) convertView.findViewById(R.id.postll_one);
			holder.img_attention = (ImageView) convertView.findViewById(R.id.imgattention);
			holder.tvleftname = (TextView) convertView.findViewById(R.id.tvleftname);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		final PostBar postbarInfo = mList.get(position);
		String daycount = String.valueOf(postbarInfo.getCountnew());
		// Status 1 rows show the new-post count and the left label; other rows hide both with
		// GONE, so they take no space.
		if (postbarInfo.getStatus() == 1) {
			holder.postdaynum.setVisibility(View.VISIBLE);
			holder.postdaynum.setText(daycount);
			holder.tvleftname.setVisibility(View.VISIBLE);
		} else {
			holder.postdaynum.setVisibility(View.GONE);
			holder.tvleftname.setVisibility(View.GONE);
		}

		if (postbarInfo.getStatus() == 1) {
			holder.img_attention.setBackgroundResource(R.drawable.arrow_right);
		} else {
			holder.img_attention.setBackgroundResource(R.drawable.login_icon_attention);
		}

		// 关注
		holder.img_attention.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// A second tap arriving too soon after the previous one is ignored.
				if (UtilTimeContral.isFastDoubleClickTime()) {
					return;
				} else {
					// When isLogin returns false, nothing more happens here and no dialog is
					// shown.
					if (BaseActivity.isLogin(mContext)) {
						myPrgdialog = DialogTools.createLoadingDialog(mContext, "数据处理中...");
						myPrgdialog.show();
						// The HTTP call runs off the main thread, since Android rejects network
						// access on it.
						Thread th = new Thread(new Runnable() {
							@Override
							public void run() {

								if (postbarInfo != null) {
									try {
										// Always passes true, so every request from this icon is
										// sent with status=true.
										attentionPostBar(postbarInfo.getStickBarID(), true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}
						});
						th.start();
					}
				}
			}

		});

		String avatar = postbarInfo.getStickBarArwork();

		// The literal text "null" is treated like a missing avatar, and the default touxiang
		// drawable is shown instead.
		if (avatar != null && !TextUtils.isEmpty(avatar) && !avatar.equals("") && !avatar.equals("null")) {

			String facurl = ImageLoading.getSmallUserFaceUrl(avatar);

			ImageLoading.display(facurl, holder.img_post);

		} else {
			holder.img_post.setImageResource(R.drawable.touxiang);
		}

		// Opens PostMainChilder with the bar's id, name, status and owner flag, and records an
		// analytics event.
		holder.postll_one.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent postInnerIntent = new Intent(mContext, PostMainChilder.class);
				postInnerIntent.putExtra("stickBarID", postbarInfo.getStickBarID());
				postInnerIntent.putExtra("stickBarName", postbarInfo.getStickBarName());
				postInnerIntent.putExtra("state", postbarInfo.getStatus());
				postInnerIntent.putExtra("isOwner", postbarInfo.getIsOwner());
				mContext.startActivity(postInnerIntent);
				MobclickAgent.onEvent(mContext, "PostMainListToTopicList");
			}

		});

		holder.postll_two = (RelativeLayout) convertView.findViewById(R.id.postll_two);
		// INVISIBLE rather than GONE keeps the first topic line's space, so rows keep the same
		// height whether or not the bar has topics.
		if (postbarInfo.getPostitemchired() != null && postbarInfo.getPostitemchired().size() > 0) {
			holder.tvpost_one.setVisibility(View.VISIBLE);
			holder.tvpost_onenum.setVisibility(View.VISIBLE);
		} else {
			holder.tvpost_one.setVisibility(View.INVISIBLE);
			holder.tvpost_onenum.setVisibility(View.INVISIBLE);
		}

		holder.postll_two.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// The guard is repeated at tap time, so the tap does nothing when the bar has no
				// topics.
				if (postbarInfo.getPostitemchired() != null && postbarInfo.getPostitemchired().size() > 0) {

					Intent postInnerIntent = new Intent(mContext, PublicCompusWeb.class);
					postInnerIntent.putExtra("chat", "post");
					postInnerIntent.putExtra("topicID", postbarInfo.getPostitemchired().get(0).getTopicID());
					postInnerIntent.putExtra("istop", postbarInfo.getPostitemchired().get(0).getIsTop());
					postInnerIntent.putExtra("Essence", postbarInfo.getPostitemchired().get(0).getIsEssence());
					postInnerIntent.putExtra("isOwner", postbarInfo.getIsOwner());
					postInnerIntent.putExtra("stickBarName", postbarInfo.getStickBarName());
					mContext.startActivity(postInnerIntent);
					MobclickAgent.onEvent(mContext, " BroadcastDetailToHistory");
				}

			}

		});

		holder.postll_three = (RelativeLayout) convertView.findViewById(R.id.postll_three);

		if (postbarInfo.getPostitemchired() != null && postbarInfo.getPostitemchired().size() > 1) {
			holder.tvpost_two.setVisibility(View.VISIBLE);
			holder.tvpost_twonum.setVisibility(View.VISIBLE);
		} else {
			holder.tvpost_two.setVisibility(View.INVISIBLE);
			holder.tvpost_twonum.setVisibility(View.INVISIBLE);
		}

		// Opens the second topic. Unlike the first-topic handler, it passes the username extra in
		// place of isOwner.
		holder.postll_three.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (postbarInfo.getPostitemchired() != null && postbarInfo.getPostitemchired().size() > 1) {
					Intent postInnerIntent = new Intent(mContext, PublicCompusWeb.class);
					postInnerIntent.putExtra("chat", "post");
					postInnerIntent.putExtra("topicID", postbarInfo.getPostitemchired().get(1).getTopicID());
					postInnerIntent.putExtra("istop", postbarInfo.getPostitemchired().get(1).getIsTop());
					postInnerIntent.putExtra("Essence", postbarInfo.getPostitemchired().get(1).getIsEssence());
					postInnerIntent.putExtra("username", postbarInfo.getUername());
					postInnerIntent.putExtra("stickBarName", postbarInfo.getStickBarName());
					mContext.startActivity(postInnerIntent);
					MobclickAgent.onEvent(mContext, " BroadcastDetailToHistory");
				}

			}

		});

		String strcontext = StringHelp.replaceBlank(postbarInfo.getStickBarName());

		holder.tv_post.setText(strcontext);

		// The four texts are cleared before filling because convertView may be a recycled row
		// still holding another bar's topic titles and counts.
		if (postbarInfo.getPostitemchired() != null) {
			// Only the first two topics are shown. An entry whose topic ID is empty leaves that
			// line's text blank.
			holder.tvpost_one.setText("");
			holder.tvpost_onenum.setText("");
			holder.tvpost_two.setText("");
			holder.tvpost_twonum.setText("");
			for (int i = 0; i < postbarInfo.getPostitemchired().size(); i++) {
				if (i == 0 && !TextUtils.isEmpty(postbarInfo.getPostitemchired().get(0).getTopicID())) {
					holder.tvpost_one
							.setText(StringHelp.replaceBlank(postbarInfo.getPostitemchired().get(i).getTopicTitle()));
					holder.tvpost_onenum.setText(postbarInfo.getPostitemchired().get(i).getCountReply() + "");
				} else if (i == 1 && !TextUtils.isEmpty(postbarInfo.getPostitemchired().get(1).getTopicID())) {
					holder.tvpost_two
							.setText(StringHelp.replaceBlank(postbarInfo.getPostitemchired().get(i).getTopicTitle()));
					holder.tvpost_twonum.setText(postbarInfo.getPostitemchired().get(i).getCountReply() + "");

				}
			}
		}

		// The header shows only on the first row or where the status changes from the row above.
		// For statuses [1,1,0,0], row 0 reads "我关注的校园吧(2)", row 2 reads "推荐的校园吧", and rows 1 and 3
		// hide it.
		PostBar postbarup = null;
		if (position > 0) {
			postbarup = mList.get(position - 1);
		}

		if (postbarup != null && postbarInfo.getStatus() == postbarup.getStatus()) {
			holder.tvAttention.setVisibility(View.GONE);
		} else {
			holder.tvAttention.setVisibility(View.VISIBLE);
			if (postbarInfo.getStatus() == 1) {
				holder.tvAttention.setText("我关注的校园吧(" + getcountStatic(mList) + ")");
			} else {
				holder.tvAttention.setText("推荐的校园吧");
			}

		}

		return convertView;

	}

	/**
	 * Scans the whole list on each call and counts items with status 1. This gives the
	 * followed-bar total shown in the header, independent of position.
	 */
	private int getcountStatic(ArrayList<PostBar> list) {
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getStatus() == 1) {
				count++;
			}
		}
		return count;
	}

	@SuppressLint("HandlerLeak")
	private void attentionPostBar(String stickBarID, boolean isStatic) {
		// Any exception, including a timeout, a bad response or a missing "success" key, falls
		// through to the catch below.
		try {

			URL url = new URL(HttpRequestUrl.attentionUrl);
			URLConnection connection = url.openConnection();
			// Only the connect phase is limited to 10 seconds; reading the response has no timeout
			// set here.
			connection.setConnectTimeout(10 * 1000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(mContext);
			String version = WelbelorUtils.getVer(mContext);
			String xuexinid = WelbelorUtils.getUid(mContext);

			// The signature is the MD5 of the platform and version pair followed by
			// CommonData.keywords; the uid and bar id are not part of it.
			String strsourve = "platform=" + platform + "&version=" + version + CommonData.keywords;
			String sign = Md5.getMD5Str(strsourve);

			out.write("xuexinid=" + xuexinid + "&uuid=" + WelbelorUtils.getDeviceUuid(mContext) + "&stickBarID="
					+ stickBarID + "&status=" + isStatic + "&platform=" + platform + "&version=" + version + "&sign="
					+ sign);

			// The writer must be flushed and closed before getInputStream, because the request
			// body is sent first.
			out.flush();
			out.close();
			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			try {
				// Lines are rejoined with CRLF before parsing, so the JSON must be a single object
				// across the whole response.
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}

			JSONObject jsObject = new JSONObject(sTotalString);

			String Success = jsObject.getString("success");

			// On success, message 8 goes to the caller's handler at once. The loading dialog stays
			// up for another 2000 ms before message 6 dismisses it.
			if (Success.equals("true")) {

				Message msgpost = new Message();
				msgpost.what = 8;
				postAdapterHandler.sendMessage(msgpost);
				handlerAd.postDelayed(new Runnable() {

					@Override
					public void run() {

						Message msg = Message.obtain();
						msg.what = 6;
						handlerAd.sendMessage(msg);

					}
				}, 2000);

			} else {

				// A response whose success is not "true" waits 2000 ms, then sends message 2,
				// which dismisses the dialog and shows the failure dialog.
				handlerAd.postDelayed(new Runnable() {

					@Override
					public void run() {

						Message msg = Message.obtain();
						msg.what = 2;
						handlerAd.sendMessage(msg);

					}
				}, 2000);

			}

		} catch (Exception e) {
			// Unlike a false response, an exception sends message 2 at once with no delay.
			Message msg = Message.obtain();
			msg.what = 2;
			handlerAd.sendMessage(msg);
			e.printStackTrace();
		}

	}

	/**
	 * Created in a field initializer, so it is bound to the Looper of the thread that builds the
	 * adapter. Messages from the worker thread are therefore handled on that thread, where the
	 * dialogs are touched.
	 */
	private Handler handlerAd = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 请求转圈结束
			case 6:
				if (myPrgdialog != null) {
					myPrgdialog.dismiss();
				}
				break;

			case 2:
				if (myPrgdialog != null) {
					myPrgdialog.dismiss();
				}
				// The cast requires mContext to be an Activity whenever message 2 arrives.
				BaseDialog mDialog = BaseDialog.getDialog((Activity) mContext, "提示", "关注失败", "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				mDialog.show();
				break;

			}
		}

	};

	/**
	 * Holds the child views found once per inflated row. postll_two and postll_three are
	 * reassigned on every bind rather than at creation.
	 */
	private final class ViewHolder {

		private TextView tv_postnum;
		ImageView img_attention;
		TextView tvleftname;
		TextView tvAttention;

		TextView tvpost_two;// 第二级文本
		TextView tvpost_twonum;// 第二级数字

		TextView tvpost_one;// 第一级文字
		TextView tvpost_onenum;// 第一级数字

		TextView postdaynum;

		TextView tv_post;
		ImageView img_post;
		RelativeLayout postll_one;// 第一级view
		RelativeLayout postll_two;// 第二级view
		RelativeLayout postll_three;// 第三级view

	}

}
