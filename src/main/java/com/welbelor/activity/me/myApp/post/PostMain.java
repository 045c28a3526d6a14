/*
 * Shows a refreshable list of post bars, each with its newest topics, fetched from a server. Every
 * fetch runs getPostBarInfo on a new worker thread. That method posts form data with an MD5 sign
 * and parses the JSON reply into PostBar objects that hold Postitem lists. It then sends
 * handler_post code 1 with the list, or code 2 on failure. The handler appends to mArrList, which
 * backs PostAdapter, and closes the pull-to-refresh state and the loading dialog. Pull-to-refresh,
 * the attention broadcast and handler code 8 all clear the list before fetching, so the reply
 * replaces the old rows.
 */
package com.welbelor.activity.me.myApp.post;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.PostAdapter;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.model.PostBar.PostBar;
import com.welbelor.model.PostBar.Postitem;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.CustomListView;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校园吧列表
 */
public class PostMain extends BaseActivity implements View.OnClickListener,CustomListView.OnRefreshListener  {
	private TextView tv_publicNumber_back,tv_publicNumber_back_title;
	private Context mContext;
	private PostMainReceiver mReceiver;
	private CustomListView mListView;
	/**
	 * mArrList backs the adapter and is changed only on the main thread. The worker thread fills
	 * its own list and passes it in the code 1 message, and case 1 copies it across.
	 */
	private ArrayList<PostBar> mArrList = new ArrayList<PostBar>();
	private ArrayList<PostBar> mArrListTemp = new ArrayList<PostBar>();
	private PostAdapter mPostAdatper;
	/**
	 * Created and shown in initdata and also handed to PostAdapter. Handler codes 1, 2 and 5
	 * dismiss it.
	 */
	private Dialog mPrgdialog;
	/*基础数据*/
	private String mVersion,mPlatform;
	private String mXuexinid;
	
	
	/*消息机制*/
	private Handler handler_post = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/*刷新数据成功*/
			case 1:
				mListView.setRefreshComplete();
				ArrayList<PostBar> mArrListNew = (ArrayList<PostBar>) msg.obj;
				// An empty reply still arrives as code 1. Adding and redrawing are skipped, but
				// the refresh state and the dialog below still close.
				if(mArrListNew.size()>0){
					mArrList.addAll(mArrListNew);
					mPostAdatper.notifyDataSetChanged();
				}
				if(mPrgdialog!=null)
					mPrgdialog.dismiss();
				break;
			/*刷新数据失败*/
			case 2:
				mListView.setRefreshComplete();	
				if(mPrgdialog!=null)
					mPrgdialog.dismiss();
				break;
			case 5://隐藏进度条
				if(mPrgdialog!=null)
					mPrgdialog.dismiss();
				break;
			// Fetches without clearing, so the reply's rows are appended after the rows already
			// shown.
			case 6://刷新数据		
				getData();
				break;
			case 8://置顶贴子ID 刷新数据
				clear();
				getData();
				break;	
			default:
				break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postmain);
		// initview must run first, because initdata and getData use the list view and the
		// platform, version and id values it reads.
		initview();
		initdata();
		initRigister();
	}
	private void initview() {
		mContext = this;
		mPlatform = WelbelorUtils.getPlatForm(mContext);
		mVersion = WelbelorUtils.getVer(mContext);
		mXuexinid = WelbelorUtils.getUid(mContext);
		mListView=(CustomListView)findViewById(R.id.postlistView);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back.setOnClickListener(this);
		tv_publicNumber_back_title.setText("校园吧");
		
	}
	private void initdata() {	
		mPrgdialog=DialogTools.createLoadingDialog(this, "数据加载中...");
		mPrgdialog.show();
		// The adapter keeps a reference to mArrList, so a later addAll followed by
		// notifyDataSetChanged redraws the new rows.
		mPostAdatper=new PostAdapter(mContext, mArrList,handler_post,mPrgdialog);
		mListView.setAdapter(mPostAdatper);
		mListView.setOnRefreshListener(this);
		getData();
	}
	private void initRigister() {
		mReceiver = new PostMainReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.xuesms.activity.post.attention");//关注
		this.registerReceiver(mReceiver, filter);
		
	}
	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Resets the list view's scroll offset to the origin whenever the screen is paused.
		mListView.scrollTo(0, 0);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The receiver was registered in onCreate. The null check guards the case where
		// registration never ran.
		if(mReceiver!=null)
			this.unregisterReceiver(mReceiver);	
	}
	/**获取数据*/
	private void getData() {
		// Network I/O stays off the main thread. Each call starts a fresh thread, and results come
		// back only through handler_post.
		new Thread(new Runnable() {	
			public void run() {
				getPostBarInfo();
			}
		}).start();
	}
	/**清空数据*/
	private void clear(){
		mArrList.clear();
		mArrListTemp.clear();
	}
	/**发送网络请求*/
	private void getPostBarInfo() {
		try {
			URL url = new URL(HttpRequestUrl.FindStickBarList);
			URLConnection connection = url.openConnection();
			// Allows 10 seconds to connect. A timeout throws, and the catch block turns it into
			// code 2.
			connection.setConnectTimeout(10000);
			// With output enabled, the form string below is sent as the request body.
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection
					.getOutputStream(), "utf-8");
			// The sign covers only platform and version, not xuexinid or uuid. For platform P and
			// version V it is the MD5 of "platform=P&version=V" followed by CommonData.keywords.
			String sign = Md5.getMD5Str("platform=" + mPlatform
					+ "&version=" + mVersion + CommonData.keywords);
			String postData = "xuexinid=" + mXuexinid + "&uuid="+WelbelorUtils.getDeviceUuid(this)+ "&platform=" + mPlatform + "&version="
					+ mVersion + "&sign=" + sign + "";
			out.write(postData);
			out.flush();
			out.close();
			String sTotalString = "";
			InputStream l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(
					new InputStreamReader(l_urlStream));
			while (true) {
				String sCurrentLine = l_reader.readLine();
				if (sCurrentLine == null) {
					break;
				}
				// Lines are joined back with CRLF. The JSON parser skips whitespace between
				// tokens, so this does not change the parse.
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotalString);
			// getString throws when "success" is absent, which ends in code 2. A boolean true
			// value is returned as the text "true", so both forms pass.
			String Success = jsObject.getString("success");
			if (Success.equals("true")) {
				// optString gives an empty string when "result" is absent, and parsing that as an
				// array throws, which also ends in code 2.
				JSONArray jsonarrAll = new JSONArray(jsObject
						.optString("result"));
				ArrayList<PostBar> mArrListNew = new ArrayList<PostBar>();
				for (int i = 0; i < jsonarrAll.length(); i++) {
					PostBar mpostbarObject = new PostBar();
					JSONObject jsonob = new JSONObject(
							jsonarrAll.optString(i));
					// A single bar without a parsable topicList throws here, and the whole fetch
					// fails rather than skipping that bar.
					JSONArray jsonarr = new JSONArray(jsonob
							.optString("topicList"));// 最新贴子排行版列表
					ArrayList<Postitem> mPostitem = new ArrayList<Postitem>();
					for (int j = 0; j < jsonarr.length(); j++) {				
						JSONObject jsonChild = new JSONObject(jsonarr.optString(j));		
						Postitem pt=new Postitem();
						pt.setTopicID(jsonChild.optString("topicID"));//贴子id
						pt.setTopicTitle(jsonChild.optString("topicTitle"));//贴子主题
						pt.setCountReply(jsonChild.optInt("countReply"));//回复贴子数量
						// An absent flag reads as false and is stored as 0. For example, a topic
						// with isTop true and no isHot is stored with isTop 1 and isHot 0.
						pt.setIsEssence(jsonChild.optBoolean("isEssence")?1:0);//是否是精华贴1:true  0false
						pt.setIsHot(jsonChild.optBoolean("isHot")?1:0);//是否是热门贴子1:true  0false
						pt.setIsTop(jsonChild.optBoolean("isTop")?1:0);//是否置顶贴子1:true  0false
						mPostitem.add(pt);
					}
					mpostbarObject.setPostitemchired(mPostitem);//最新贴子下面对应的数据集合
					mpostbarObject.setStatus(jsonob.optInt("status"));//0为没关注，1已关注
					mpostbarObject.setStickBarArwork(jsonob.optString("stickBarArtwork"));//贴吧封面
					mpostbarObject.setStickBarID(jsonob.optString("stickBarID"));//贴吧id
					mpostbarObject.setStickBarName(jsonob.optString("stickBarName"));//贴吧名称
					mpostbarObject.setCountnew(jsonob.optInt("countNew"));//新贴数量
					mpostbarObject.setUername(jsonob.optString("username"));//贴吧创始人
					mpostbarObject.setIsOwner(jsonob.optInt("isOwner"));//是否是贴吧创始人 0否,1是
					mArrListNew.add(mpostbarObject);
				}
				// A result array of two bars yields a list of size 2, delivered as code 1.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = mArrListNew;
				handler_post.sendMessage(msg);
			} else {
				handler_post.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			handler_post.sendMessage(msg);
		}
	}
	@Override
	public void onRefresh() {
		clear();
		getData();	
	}
	/*用来接收广播，刷新界面数据*/
	private class PostMainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is added to the filter in initRigister, so any other intent is
			// ignored.
			if(intent.getAction().equals("com.xuesms.activity.post.attention")){
				clear();
				getData();
			}		
		}		
	}
}
