/*
 * Binds a list of forum topics to rows that show a title, an author, a reply count, a time, an
 * author avatar and hot, top and essence badges. Tapping a row opens PublicCompusWeb for that
 * topic, with flags read from static fields of PostMainChilder. A long press asks for confirmation
 * and then deletes the topic, but only for a logged-in user whose PostMainChilder.isOwner is above
 * zero. delete shows a loading dialog and starts a thread that posts the request.
 * handler_adapterpost then reports the outcome, closes the dialog and, on success, sends a
 * broadcast.
 */
package com.welbelor.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.me.myApp.post.PostMainChilder;
import com.welbelor.activity.web.PublicCompusWeb;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.model.PostBar.TopicListPost;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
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

public class PostAdapterChilder extends BaseAdapter
{
	Context mContext;

	/**
	 * Opened by delete and closed by handler_adapterpost when the worker thread reports back, so
	 * it has to live in a field between the two calls.
	 */
	private   Dialog mDialog;
	/**
	 * The reference passed in, read by position in getCount, getItem and getView, so positions
	 * match the caller's list.
	 */
	private ArrayList<TopicListPost> mList;
	private LayoutInflater inflater;
	public PostAdapterChilder(Context context,
			ArrayList<TopicListPost> list) {
		mContext = context;
		mList = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null ) {
			convertView = inflater.inflate(R.layout.postmain_childrenitem, null);
			holder = new ViewHolder();
			holder.tv_bartitle=(TextView) convertView.findViewById(R.id.tv_bartitle);
			holder.tvsign=(TextView) convertView.findViewById(R.id.tvsign);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.CountReply=(TextView) convertView.findViewById(R.id.tv_year);
			holder.groupHot=(ImageView) convertView.findViewById(R.id.groupHot);
			holder.groupTop=(ImageView) convertView.findViewById(R.id.groupTop);
			holder.grouPessence=(ImageView) convertView.findViewById(R.id.groupessence);
			holder.img_twoImg=(ImageView) convertView.findViewById(R.id.img_twoImg);
			// The holder is stored in the row's tag, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TopicListPost topic = mList.get(position);
		holder.tv_bartitle.setText(topic.getTopicTitle());
		holder.tvsign.setText(topic.getOperatorName());
		// Only newReplyDate's length decides whether a time is shown. An empty value blanks the
		// field, which matters because a recycled row still holds the previous row's text. When
		// PostMainChilder.menuType is 1, the creation date is shown instead of the latest reply
		// date.
		if (topic.getNewReplyDate().length()>0) {
			if (PostMainChilder. menuType!=1) {
				// Long.valueOf throws NumberFormatException for a non-numeric string, and nothing
				// here catches it.
				Long dbTime = Long.valueOf(topic.getNewReplyDate());		
				holder.tv_time.setText(WelbelorUtils.getSchoolHomeTime(dbTime));
			}
			else {
				Long dbTime = Long.valueOf(topic.getCreateDate());		
				holder.tv_time.setText(WelbelorUtils.getSchoolHomeTime(dbTime));
			}
		} else {
			holder.tv_time.setText("");
		}
		// Appending "" makes the argument a String, so setText treats it as text and not as a
		// resource id.
		holder.CountReply.setText(topic.getCountReply()+"");


		// Each badge is set both ways, so a recycled row never keeps another topic's badge; only
		// the value 1 shows one.
		if (topic.getIsHot()==1) {
			holder.groupHot.setVisibility(View.VISIBLE);
		}else {
			holder.groupHot.setVisibility(View.GONE);
		}
		if (topic.getIsTop()==1) {
			holder.groupTop.setVisibility(View.VISIBLE);
		}else {
			holder.groupTop.setVisibility(View.GONE);
		}
		if (topic.getIsEssence()==1) {
			holder.grouPessence.setVisibility(View.VISIBLE);
		}else {
			holder.grouPessence.setVisibility(View.GONE);
		}

		String avatar=topic.getOperatorArtwork();
		// A null avatar, an empty one, or the literal text "null" all fall back to the default
		// avatar drawable.
		if(avatar!=null&&!TextUtils.isEmpty(avatar)&&!avatar.equals("")&&!avatar.equals("null"))
		{
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), holder.img_twoImg);
		}else
		{
			holder.img_twoImg.setImageResource(R.drawable.touxiang);
		}
		// Set again on every bind so the listener captures this row's topic, not the topic the
		// recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,PublicCompusWeb.class);
				intent.putExtra("chat", "post");
				intent.putExtra("topicID", topic.getTopicID());
				intent.putExtra("istop", topic.getIsTop());
				intent.putExtra("Essence", topic.getIsEssence());
				intent.putExtra("isOwner", PostMainChilder.isOwner);
				intent.putExtra("stickBarName", PostMainChilder.topicName);
				mContext.startActivity(intent);
			}
		});
		
		 
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
 
			@Override
			public boolean onLongClick(View arg0) {
				// Returning true after showing the dialog consumes the long press. Returning false
				// when the user may not delete leaves the event unconsumed.
				if(BaseActivity.isLogin(mContext)&&PostMainChilder.isOwner>0)//有删除权限时弹出删除确认
				{
					final BaseDialog mSynchronousDialog = BaseDialog.getDialog(mContext, "删除提示", "确定是否删除该帖子？", "确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The prompt is dismissed before delete opens its own loading dialog.
							delete(topic.getTopicID());
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});
					mSynchronousDialog.show();
					return true;
				}

				return false;
			}
		});

		return convertView;
	}

	/**
	 * Runs on the UI thread. It shows the loading dialog, then moves the blocking HTTP call to a
	 * new thread, because Android refuses network access on the main thread.
	 */
	private void delete(final String deltopicid) {
		mDialog = DialogTools.createLoadingDialog(mContext, "数据正在处理中...");
		mDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				deleteTopic(mContext, deltopicid);
			}
		}).start();
	}

	
	/**
	 * Posts the topic id as a form body and parses the JSON reply. It sends what=1 to
	 * handler_adapterpost when success is "true" and what=2 otherwise. A timeout, an I/O error, a
	 * non-JSON body or a missing success key also ends in what=2, so any Exception still gets the
	 * loading dialog closed.
	 */
	private void deleteTopic(Context mContext,String topicid)
	{
		try {
			URL l_url = new URL(HttpRequestUrl.delpostbaritem);
			URLConnection l_urlCon = l_url.openConnection();
			l_urlCon.setConnectTimeout(10000);
			l_urlCon.setDoOutput(true);
		
			OutputStreamWriter l_osWriter = new OutputStreamWriter(l_urlCon.getOutputStream(), "utf-8");
			String platform=WelbelorUtils.getPlatForm(mContext);
			String version=WelbelorUtils.getVer(mContext);
			String xuexinid=WelbelorUtils.getUid(mContext);
			// The sign is the MD5 of "platform=P&version=V" followed by CommonData.keywords. For
			// example, platform "a" and version "1" hash "platform=a&version=1" plus that suffix.
			String sign=Md5.getMD5Str("platform="+platform+"&version="+version+CommonData.keywords);
			String str="xuexinid="+xuexinid+"&uuid="+WelbelorUtils.getDeviceUuid(mContext)+"&topicID="+topicid+"&platform="+platform+"&version="+version+"&sign="+sign;
			try {
				l_osWriter.write(str);

				l_osWriter.flush();
			} finally {
				l_osWriter.close();
			}
			String l_tempStr = "";
			String sTotalString = "";
			InputStream l_urlStream = l_urlCon.getInputStream();	
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			try {
				// Lines are joined again with \r\n, which JSONObject skips as whitespace between
				// tokens.
				while ((l_tempStr = l_reader.readLine()) != null)  
				{ 
					sTotalString += l_tempStr+"\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject=new JSONObject(sTotalString);
			String Success=jsObject.getString("success");
			if (Success.equals("true")) {

				Message msg=new Message();
				msg.what=1;
				handler_adapterpost.sendMessage(msg);
			} else {
				Message msg=new Message();
				msg.what=2;
				handler_adapterpost.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg=new Message();
			msg.what=2;
			handler_adapterpost.sendMessage(msg);
		}
	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * adapter. That thread must have a looper, and the toasts and dialog dismissals run there, not
	 * on the worker.
	 */
	private Handler handler_adapterpost=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				if(mDialog!=null)
				{
					mDialog.dismiss();
				}
				// mList is left unchanged here; this broadcast is the only notice of the deletion.
				Intent intent=new Intent("com.xuesms.activity.post.one");
				mContext.sendBroadcast(intent);
				break;
			case 2:
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
				if(mDialog!=null)
				{
					mDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	private final class ViewHolder {
		private ImageView img_twoImg;
		private TextView tv_bartitle,tvsign,tv_time,CountReply;
		private ImageView groupHot,groupTop,grouPessence;
	}
}
