/*
 * Shows a class's parent members in a list sorted by pinyin initial with an alphabet sidebar, and
 * lets the user remove a member or toggle their mute. onCreate starts a worker thread that POSTs a
 * signed form, sorts the result into mFinalList and fills alphaIndexer, then sends SEARCH_SUCCESS
 * to handler. handler copies the data into the adapter's list and starts a second request for the
 * muted members, whose reply comes back as message 5 and marks matching rows. Tapping a row opens
 * a menu: removal goes through a confirmation dialog and a background remove() that reports
 * through handler_proving, and the mute toggle calls stopTOSay_persion, whose success updates the
 * row through noticeData. Every change to mListData happens in code run by these main-thread
 * handlers.
 */
package com.welbelor.activity.info.snsgroup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.snsclass.ClassesMemberParentList;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.expression.EmojiFilter;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MemberParentManagerActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTitle;
	ListView mListView;
	private TextView btnBack;

	MyAdapter mAdapter;

	RequestQueue mCardQueue;

	/**
	 * Backing list of MyAdapter; the adapter holds this same instance, so it is changed in place
	 * with clear/addAll/remove and never reassigned.
	 */
	private List<ClassesMemberParentList> mListData = new ArrayList<ClassesMemberParentList>();

	/**
	 * Staging list filled and sorted on the worker thread; it is copied into mListData only on the
	 * main thread in handler.
	 */
	List<ClassesMemberParentList> mFinalList = new ArrayList<ClassesMemberParentList>();

	private QuickAlphabeticBar mAlpha;
	
	/**
	 * Maps a section letter to the first list position of that letter; the adapter receives this
	 * same map instance before the load fills it.
	 */
	HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	String classID;
	Intent data;

	private static final int SEARCH_FAIL = 0;
	private static final int SEARCH_SUCCESS = 2;
	private Context mContext;
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	private Dialog mDialog;

	String nick;
	String username;
	String avatar;
	String name;

	/**
	 * JIDs of muted members, written in the Volley callback of getAgaPersionList and read when
	 * message 5 arrives.
	 */
	ArrayList<String> mTempArr = new ArrayList<String>();

	String role;

	/**
	 * Every message first cancels the loading dialog; what 4 only refreshes the list, and what 5
	 * applies the muted list in mTempArr.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDialog != null)
				mDialog.cancel();

			switch (msg.what) {
			case SEARCH_SUCCESS:
				mListData.clear();
				mListData.addAll(mFinalList);
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();

				// The muted list is requested only after mListData holds the members, because
				// getDatanotice marks rows by matching against mListData.
				new Thread(new Runnable() {
					@Override
					public void run() {
						getAgaPersionList(classID);
					}
				}).start();
				

				break;
			case SEARCH_FAIL:
				toast("加载数据失败，请检查本地网络");
				break;
			case 4:
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();

				break;
			case 5:
				getDatanotice(mTempArr);
				break;

			}
		}
	};

	/**
	 * Outcomes of remove(): 1 means removed, with msg.obj holding the member JID; 2 is the
	 * server's XXBS-20011 reply; 3 covers every other failure, including exceptions.
	 */
	private Handler handler_proving = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				toast("移除成功！");
				// Removes the first row whose JID matches, instead of using the clicked position,
				// which may no longer point at that member.
				for (int i = 0; i < mListData.size(); i++) {
					if (mListData.get(i).getJID().equals(msg.obj)) {
						mListData.remove(i);
						break;
					}
				}
				mAdapter.notifyDataSetChanged();

				break;
			case 2: {
				toast("您不是班主任，暂时不能操作");
			}
				break;
			case 3:
				toast("移除失败！");

				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_manager);
		mContext = this;
		mCardQueue = Volley.newRequestQueue(mContext);
		sp = getSharedPreferences("member", Context.MODE_PRIVATE);
		editor = sp.edit();
		mTitle = (TextView) findViewById(R.id.tv_publicNumber_back_title);

		mListView = (ListView) findViewById(R.id.munbermanager);
		btnBack = (TextView) findViewById(R.id.tv_publicNumber_back);
		btnBack.setOnClickListener(this);

		mAlpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller_contact);
		data = this.getIntent();
		classID = data.getStringExtra("classid");
		
		mTitle.setText("家长管理");

		// The dialog is cancelled by handler on any message, or directly in FindClassesAction when
		// the class has no parents.
		this.mDialog = DialogTools.createLoadingDialog(this, "正在加载数据...");
		this.mDialog.show();
		// Posted so it runs after layout, when getHeight returns the measured height rather than
		// 0.
		mAlpha.post(new Runnable() {
			public void run() {
				mAlpha.setHeight(mAlpha.getHeight());
			}
		});
		mAlpha.init(this);
		mAdapter = new MyAdapter(this, mListData, mAlpha, mListView,
				alphaIndexer);
		mListView.setAdapter(mAdapter);

		// The blocking network call must stay off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindClassesAction();
			}
		}).start();

	}

	/**
	 * Runs on a worker thread; performs a blocking POST, parses the member array and builds the
	 * sorted list and section index before signalling the main thread.
	 */
	private void FindClassesAction() {

		try
		{
			// Connection timeout is 10 s and read timeout is 30 s; either one throws into the
			// catch below and becomes SEARCH_FAIL.
			URL url = new URL(HttpRequestUrl.FindMember);
			URLConnection urlConn = url.openConnection();
			urlConn.setConnectTimeout(1000 * 10);
			urlConn.setReadTimeout(1000 * 30);
			

			urlConn.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					urlConn.getOutputStream(), "utf-8");

			String platform = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			// The MD5 input is the parameter string followed by CommonData.keywords; the body sent
			// carries the same values plus the sign but not the keywords.
			String str1 = "xuexinid=" + WelbelorUtils.getUid(this) + "&"
					+ "classID=" + classID + "&" + "type="+2+"&"+"platform="
					+ platform + "&" + "version=" + version
					+ CommonData.keywords;

			String sign = Md5.getMD5Str(str1);// 验证签名
			String dta = "xuexinid=" + WelbelorUtils.getUid(this) + "&"
					+ "classID=" + classID + "&" +"type="+2+ "&"+"sign=" + sign
					+ "&platform=" + platform + "&version=" + version;
			out.write(dta);
			out.flush();
			out.close();

			// 读取返回的内容
			String sTotalString = "";
			InputStream l_urlStream = urlConn.getInputStream();
			BufferedReader l_reader = new BufferedReader(
					new InputStreamReader(l_urlStream));
			// Collects the whole body, appending CRLF after each line, before any JSON parsing.
			while (true) {
				String sCurrentLine = l_reader.readLine();
				if (sCurrentLine == null)
					break;
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();

			JSONObject jsObject = new JSONObject(sTotalString);
			String success = jsObject.optString("success");
			// optString returns an empty string when the key is absent, so a missing flag is
			// treated as failure.
			if ("true".equals(success)) {
				JSONArray result = jsObject.getJSONArray("result");

				recordCount = result.length();
				// With an empty result no message is sent; the dialog is cancelled and the toast
				// shown here, and mListData stays empty.
				if (recordCount > 0) {
					mFinalList.clear();
					for (int i = 0; i < recordCount; i++) {
						JSONObject item = (JSONObject) result.get(i);
						nick = item.optString("nick");
						username = item.optString("username");
						avatar = item.optString("avatar");

						ClassesMemberParentList classlist=new ClassesMemberParentList();
						// The display name falls back to username when nick is empty; username is
						// also stored as the JID used for every later request.
						if (!TextUtils.isEmpty(nick)) {
							classlist.setName(nick);
						} else {
							classlist.setName(username);
						}
						classlist.setJID(username);
						classlist.setInfoHeadUrl(avatar);
						mFinalList.add(classlist);

					}

					if (mFinalList.size() > 0) {

						String[] sortArray = new String[mFinalList.size()];
						Map<String, ClassesMemberParentList> dataMap = new HashMap<String, ClassesMemberParentList>();
						List<ClassesMemberParentList> contactList = new ArrayList<ClassesMemberParentList>();

						for (int i = 0; i < mFinalList.size(); i++) {
							ClassesMemberParentList cb = new ClassesMemberParentList();
							cb = mFinalList.get(i);
							String nick = cb.getName();

							String xuexinid = cb.getJID();

							String sortkey = null;

							// An empty name gets "#"; otherwise the uppercased first spell passes
							// through PinYin.zhuanhuan, or becomes "#" if the first spell comes
							// back empty.
							if (TextUtils.isEmpty(nick)) {
								sortkey = "#";
								cb.setSortkey(sortkey);
							} else if (!TextUtils.isEmpty(nick)) {
								String temp = PinYin.getFirstSpell(nick);
								sortkey = temp.toUpperCase();
								if (!TextUtils.isEmpty(sortkey)) {
									sortkey = PinYin.zhuanhuan(sortkey);
								} else {
									sortkey = "#";
								}

								cb.setSortkey(sortkey);
							} else {
								String temp = PinYin.getFirstSpell(nick);
								sortkey = temp.toUpperCase();
								if (!TextUtils.isEmpty(sortkey)) {
									sortkey = PinYin.zhuanhuan(sortkey);
								} else {
									sortkey = "#";
								}

								cb.setSortkey(sortkey);
							}

							// The composite key, e.g. "Z_Zhang_u1" for sortkey Z, name Zhang and
							// JID u1, orders first by section letter and includes the JID so
							// members sharing a name keep separate dataMap entries.
							sortArray[i] = sortkey + "_" + nick + "_"
									+ xuexinid;

							dataMap.put(sortArray[i], cb);
						}

						// A Collator for Locale.CHINA orders the keys by Chinese locale rules
						// instead of plain char codes.
						Comparator<Object> cmp = Collator
								.getInstance(java.util.Locale.CHINA);
						Arrays.sort(sortArray, cmp);

						for (String key : sortArray) {

							ClassesMemberParentList cb = dataMap.get(key);

							contactList.add(cb);
						}

						// 以“#”为首字母的成员排在最后
						List<ClassesMemberParentList> list_ = new ArrayList<ClassesMemberParentList>();
						// Moves every "#" entry to the end while keeping their relative order from
						// the sort.
						Iterator<ClassesMemberParentList> ite = contactList
								.iterator();
						while (ite.hasNext()) {
							ClassesMemberParentList cb = ite.next();
							if (cb.getSortkey() != null
									&& cb.getSortkey().equals("#")) {
								list_.add(cb);

								ite.remove();
							}
						}
						contactList.addAll(list_);

						// 保留排序好的流程数据
						mFinalList.clear();
						mFinalList.addAll(contactList);

						// Keeps only the first index per letter; e.g. letters A, A, B give A→0 and
						// B→2.
						for (int i = 0; i < mFinalList.size(); i++) {
							String name = mFinalList.get(i).getSortKey();
							
							name = WelbelorUtils.getAlpha(name);
							if (!alphaIndexer.containsKey(name)) {
								alphaIndexer.put(name, i);
							}
						}

						// Hands control to the main thread, where handler fills mListData.
						Message msg = new Message();
						msg.what = SEARCH_SUCCESS;
						handler.sendMessage(msg);
					}

				}
				else
				{

					try
					{
						if (mDialog != null)
						{
							mDialog.cancel();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					toast("该班级没有家长成员，赶紧去邀请家长加班吧");

				}
			}
			else {
				handler.sendEmptyMessage(SEARCH_FAIL);
			}

		}
		catch (Exception  e)
		{
			// Any failure in URL, I/O or JSON handling ends here and is reported as SEARCH_FAIL.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = SEARCH_FAIL;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Renders each member row with an optional section header; it reads list and alphaIndexer by
	 * reference, so it sees later changes after notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter {
		List<ClassesMemberParentList> list;
		Context ctx;
		LayoutInflater inflater;
		HashMap<String, Integer> mAlphaIndexer;
		private String[] sections;
		public MyAdapter(Context context, List<ClassesMemberParentList> listItem,
				QuickAlphabeticBar alpha, ListView lv,HashMap<String, Integer> alphaIndexer) {
			
			 ctx= context;
			 list=listItem;
			 inflater = LayoutInflater.from(context);
			 mAlphaIndexer = alphaIndexer;
			 alpha.setListView(lv);
			 alpha.setVisibility(View.VISIBLE);
			 Set<String> sectionLetters = mAlphaIndexer.keySet();
			 ArrayList<String> sectionList = new ArrayList<String>(
						sectionLetters);
				Collections.sort(sectionList);
				sections = new String[sectionList.size()];
				sectionList.toArray(sections);
				alpha.setAlphaIndexer(mAlphaIndexer);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated and its children cached in a ViewHolder
			// only when convertView is null.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.searchclassitem, null);
				holder = new ViewHolder();
				holder.iv_userface = (ImageView) convertView.findViewById(R.id.iv_userface);
				holder.ivUserFace = (ImageView) convertView.findViewById(R.id.ivUserFace_);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.line = convertView.findViewById(R.id.line);
				holder.tv_username = (TextView) convertView.findViewById(R.id.classname);
				holder.imgView = (ImageView) convertView.findViewById(R.id.apply_arrow);
				holder.tv_aga=(TextView) convertView.findViewById(R.id.tvaga);
				
				convertView.setTag(holder);
			} else {
				holder=(ViewHolder) convertView.getTag();
			}
			final ClassesMemberParentList item = list.get(position);
			// disabled == 1 marks a muted member and shows the tv_aga label; every other value
			// hides it.
			if (item.getDisabled()==1) {
				holder.tv_aga.setVisibility(View.VISIBLE);
			}else {
				holder.tv_aga.setVisibility(View.GONE);
			}
			holder.imgView.setVisibility(View.VISIBLE);
			holder.tv_username.setText(item.getName());
			// A non-empty avatar URL is loaded in its small size into iv_userface; otherwise the
			// placeholder ivUserFace is shown.
			if (StringUtils.isNotNull(item.getInfoHeadUrl())) {
				holder.iv_userface.setVisibility(View.VISIBLE);
				holder.ivUserFace.setVisibility(View.GONE);
				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(item
								.getInfoHeadUrl()),
						holder.iv_userface);
			} else {
				holder.iv_userface.setVisibility(View.GONE);
				holder.ivUserFace.setVisibility(View.VISIBLE);
				
			}
			// 当前的名字section
			String currentStr = WelbelorUtils.getAlpha(item.getSortKey());
			// 上一个名字的section
			String previewStr;
			// The first row compares with " ", so it shows a header unless getAlpha returns " ";
			// rows with letters A, A, B get headers at 0 and 2 and a divider line at 1.
			if ((position - 1) >= 0) {
				previewStr = WelbelorUtils.getAlpha(list.get(position - 1).getSortKey());
			} else {
				previewStr = " ";
			}
			
			if (previewStr == null || previewStr.equals(currentStr)) {
				holder.line.setVisibility(View.VISIBLE);
				holder.alpha.setVisibility(View.GONE);
				
			} else {

				holder.line.setVisibility(View.GONE);
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			}
			
			// The listener is set on every bind so a recycled view captures the item at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String memberID = item.getJID();
					
					enterFind(memberID, position,item.getDisabled(),item.getName());
				}
			});
			return convertView;
		}

	}
	static final class ViewHolder {
		TextView tv_username, alpha,tv_aga;
		ImageView iv_userface , ivUserFace, imgView;
		
		View line;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the activity's own queue, which carries the mute requests; the muted-list request
		// uses the application-wide queue, which is not stopped here.
		mCardQueue.stop();
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_publicNumber_back :
				finish();
			break;
		}
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	/**
	 * The menu array depends on disabled (0 gives member_ps_itemAga, else member_ps_itemDelAga);
	 * choice 0 removes, and choice 1 sends gag 1 when unmuted or 0 when muted, against group "cp"
	 * + classID.
	 */
	private void enterFind(final String memberID, final int position,final int disabled,final String name) {
		String []stritem;
		if (disabled==0) {
			stritem = getResources().getStringArray(
					R.array.member_ps_itemAga);
		}else {
			stritem = getResources().getStringArray(
					R.array.member_ps_itemDelAga);
		}
		
		
		
		HHAlert.showAlert(this, getString(R.string.member_ps), stritem, null,
				new HHAlert.OnAlertSelectId() {
					public void onClick(int whichButton) {
						switch (whichButton) {
							case 0 :
								dialogRemove(memberID, position);

								break;
							case 1 :
								//禁言
								if (disabled==0) {
									stopTOSay_persion(mContext,WelbelorUtils.getUid(mContext),"cp"+classID, 1, memberID,name);
								}else {
									stopTOSay_persion(mContext,WelbelorUtils.getUid(mContext),"cp"+classID, 0, memberID,name);
								}
								
								break;
						}
					}
				});

	}

	/**
	 * Asks for confirmation and, on confirm, runs the blocking remove() on a new thread; cancel
	 * only closes the dialog.
	 */
	private void dialogRemove(final String memberID, final int position) {
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示",
				"确认要将成员移除？", "确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new Thread(new Runnable() {
							@Override
							public void run() {
								remove(memberID);
							}
						}).start();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		mSynchronousDialog.show();

	}

	/**
	 * Blocking signed POST that removes the member with role 2; on success it also deletes the
	 * member from the local database before notifying handler_proving.
	 */
	private void remove(String memberID) {
		URL url = null;

		String remove = HttpRequestUrl.RemoveMember;
		try {
			url = new URL(remove);
			URLConnection urlConn = url.openConnection();
			urlConn.setConnectTimeout(1000 * 10);

			urlConn.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					urlConn.getOutputStream(), "utf-8");

			String platform = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			String str1 = "classID=" + classID + "&" + "memberID=" + memberID
					+ "&" + "senderID=" + WelbelorUtils.getUid(this) + "&"
					+ "role=" + 2 + "&" + "platform=" + platform + "&"
					+ "version=" + version + CommonData.keywords;
			String sign = Md5.getMD5Str(str1);// 验证签名
			String dta = "classID=" + classID + "&" + "memberID=" + memberID
					+ "&" + "senderID=" + WelbelorUtils.getUid(this) + "&"
					+ "role=" + 2 + "&" + "platform=" + platform + "&"
					+ "version=" + version + "&" + "sign=" + sign;
			out.write(dta);
			out.flush();
			out.close();

			// 读取返回的内容
			String sTotalString = "";
			InputStream l_urlStream = urlConn.getInputStream();
			BufferedReader l_reader = new BufferedReader(
					new InputStreamReader(l_urlStream));
			while (true) {
				String sCurrentLine = l_reader.readLine();
				if (sCurrentLine == null)
					break;
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();
			// 解析
			JSONObject jsObject = new JSONObject(sTotalString);
			// optString yields an empty string for a missing key, so a missing success flag falls
			// into the error-code branch.
			if (jsObject.optString("success").toString().equals("true")) {
				DBServiceUser.deleteMyFamily(MemberParentManagerActivity.this,
						memberID);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = memberID;
				handler_proving.sendMessage(msg);

			} else {
				String errorCode = jsObject.optString("errorCode").toString();
				if (errorCode.equals("XXBS-20011")) {
					Message msg = new Message();
					msg.what = 2;
					handler_proving.sendMessage(msg);
					return;
				} else if (errorCode.equals("XXBS-20010")) {
					// Unlike the other branches, XXBS-20010 sends no message; it shows a toast and
					// returns.
					toast("不是内部成员");
					return;
				}else {
					Message msg = new Message();
					msg.what = 3;
					handler_proving.sendMessage(msg);
				}
			}

		}catch (Exception e) {
			// Any exception, including timeouts, is reported as removal failure (what 3).
			Message msg = new Message();
			msg.what = 3;
			handler_proving.sendMessage(msg);
			e.printStackTrace();
		}
	}

	/**
	 * Called on a worker thread after the member list is shown; sends a signed request for muted
	 * members through the application queue and passes the returned JIDs on as message 5.
	 */
	private void getAgaPersionList(String groupid) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			String sign = Md5.getMD5Str("csId=" + groupid
					+ "&platform=" + WelbelorUtils.getPlatForm(mContext)
					+ "&version=" + WelbelorUtils.getVer(mContext)
					+ CommonData.keywords);
			map.put("csId", groupid);
			map.put("platform", WelbelorUtils.getPlatForm(mContext));
			map.put("version", WelbelorUtils.getVer(mContext));
			map.put("sign", sign);

			HttpReqStringManager.getReqStriInfo(WelbelorApplication.welbelorQueue,
					HttpRequestUrl.getAgaPersionList,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject json = new JSONObject(response);
								if (json.optString("success").equals("true")) {

									JSONArray ac = json.getJSONArray("result");
									System.out.println(ac);
									// Cleared before refilling so a repeated load replaces the
									// previous muted list instead of adding to it.
									mTempArr.clear();
									for (int i = 0; i < ac.length(); i++) {
										mTempArr.add(ac
												.getString(i));

									}

									handler.sendEmptyMessage(5);
								} else {
									System.out.println("fail");
								}

							} catch (JSONException e) {

								e.printStackTrace();

							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A network error is only logged, so no rows get marked as muted.
							System.out.println("失败");

						}
					}, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isable 1 mutes and 0 unmutes stopuid in group classid; the signature covers every parameter
	 * except sign itself.
	 */
	private void stopTOSay_persion(final Context context,String uid, final String classid, final int isable,
			final String stopuid,final String username) {
		Map<String, String> map = new HashMap<String, String>();
		String sign = Md5.getMD5Str("xuexinid=" + uid + "&targetid=" + stopuid
				+ "&groupid=" + classid
				+ "&gag=" + isable + "&platform="
				+ WelbelorUtils.getPlatForm(mContext) + "&version="
				+ WelbelorUtils.getVer(mContext) + CommonData.keywords);
		map.put("xuexinid", uid);
		map.put("groupid", classid);
		map.put("targetid", stopuid);
		map.put("gag", String.valueOf(isable));
		map.put("platform", WelbelorUtils.getPlatForm(mContext));
		map.put("version", WelbelorUtils.getVer(mContext));
		map.put("sign", sign);
		HttpReqStringManager.getReqStriInfo(mCardQueue, HttpRequestUrl.GroupStopSaypersion,
				new Response.Listener<String>() {

					@Override
					public void onResponse(final String response) {

						System.out.print(response);
						
						// Parsing runs on a new thread; the flag change is posted to handler
						// because mListData is the adapter's backing list.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject json = new JSONObject(response);
									if (json.optString("success").equals("true"))
									{
										handler.post(new Runnable() {
											@Override
											public void run() {
												noticeData(stopuid,isable);
											}
										});
										String showstring;
										toast("success");
										// The text written into the local group chat depends on
										// isable: the muted or the unmuted wording.
										if (isable==1) {
											showstring = "\"" + username + "\"已被你禁言";
										} else {
											showstring = "\"" + username + "\"已被你解除禁言";
										} 
										ChatManager.insertLocalInfo(context, classid, showstring);
										
									} else {
										toast("网络请求失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("data" + error.toString());
						System.out.println("data-1" + error.getMessage());
						toast("网络请求失败");

					}
				}, map);

	}

	/**
	 * Sets disabled to 1 on every member whose JID is in mTempArr, the same list its caller passes
	 * in; it never resets a flag to 0.
	 */
	private void getDatanotice(ArrayList<String> arr) {

		for (String str : mTempArr) {
			for (ClassesMemberParentList cmp : mListData) {
				if (cmp.getJID().equals(str)) {
					cmp.setDisabled(1);
				}
			}
		}

		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();

	}
	/**
	 * Sets the given flag on every row whose JID matches, then sends message 4 to redraw the list.
	 */
	private void noticeData(String studentid,int disabled){
		for (ClassesMemberParentList cmp : mListData) {
			if (cmp.getJID().equals(studentid)) {
				cmp.setDisabled(disabled);
			}
		}
		handler.sendEmptyMessage(4);
	}

	/**
	 * Number of entries in the last member response; set and read only inside FindClassesAction.
	 */
	int recordCount = 0;
	/**
	 * Builds a local group-chat text message saying the user was muted, with emoji filtered, send
	 * status 0 and layout -2, and stores it in the chat database.
	 */
	private void insertLocalInfo(final Context context ,String mChatID,String username) {
		final XmppMessageModel xmppModel = new XmppMessageModel();
		String showstring = "\"" + username + "\"已被你禁言";
		xmppModel.createTextModel(
				EmojiFilter.filterEmoji(
						
						showstring, context), WelbelorUtils.getUid(context),
				mChatID, ChatManager.getType("groupChat"), 0);
		xmppModel.setSendStatus(0);
		xmppModel.setMessageLayout(-2);

		// Uses the current time in milliseconds as the creation date when the model has none.
		if (TextUtils.isEmpty(xmppModel.getCreateDate())) {
			xmppModel.setCreateDate(String.valueOf(System.currentTimeMillis()));
		}
		xmppModel.setChatType("groupChat");
		DBServiceChat.insertChatMsg(context, xmppModel, "groupChat");
		
		// The dialogue summary update runs on a separate thread after the message insert has
		// completed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DBServiceChat.updateDialogueMessage(context, xmppModel);
			}
		}).start();
	}

}
