/*
 * Loads the students of one class from the server, sorts them by the pinyin initial of their
 * names, and shows them in a list with letter headers and a quick alphabet bar. onCreate builds
 * the views and adapter, then starts a worker thread that runs searchAction. That thread builds
 * and sorts mFinalList, fills alphaIndexer, and sends message 5. mHandler then copies mFinalList
 * into mListData, the list the adapter shows. Tapping a row opens a menu and then a confirm
 * dialog, and remove runs the removal request on its own thread. Its outcome comes back to
 * mHandler as message 1, 2 or 3.
 */
package com.welbelor.activity.info.snsgroup;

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

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.snsclass.ClassesMemberStudentList;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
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
import org.json.JSONObject;

/**
 * Listens for clicks itself, but only the back button is handled, which finishes the screen.
 */
public class MemberStudentManagerActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView btnBack;
	private TextView mTitle;
	private QuickAlphabeticBar mAlpha;
	
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	/**
	 * The launching intent; its "classid" extra selects the class for both requests.
	 */
	Intent data;

	ListView mListView;

	/**
	 * Sent as classID in both the list request and the remove request.
	 */
	String mClassID;
	/**
	 * Scratch values overwritten for each JSON entry in searchAction; they only hold the latest
	 * entry's fields.
	 */
	String mNick;
	String mUsername;
	String mAvatar;
	private Dialog mDialog;

	/**
	 * The list the adapter holds by reference. It changes only inside mHandler, so it is updated
	 * on the thread that created the handler, followed by notifyDataSetChanged.
	 */
	private List<ClassesMemberStudentList> mListData = new ArrayList<ClassesMemberStudentList>();
	/**
	 * Built and sorted on the worker thread, then copied into mListData when message 5 arrives.
	 */
	List<ClassesMemberStudentList> mFinalList = new ArrayList<ClassesMemberStudentList>();

	/**
	 * Maps each section letter to the first row position with that letter. The same map object is
	 * handed to the adapter and the alphabet bar, so entries added later in searchAction are
	 * visible to both.
	 */
	HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	MyAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_manager);

		sp = getSharedPreferences("member", MODE_PRIVATE);
		editor = sp.edit();

		mTitle = (TextView) this.findViewById(R.id.tv_publicNumber_back_title);
		mListView = (ListView) this.findViewById(R.id.munbermanager);
		btnBack = (TextView) this.findViewById(R.id.tv_publicNumber_back);
		mAlpha = (QuickAlphabeticBar) this.findViewById(R.id.fast_scroller_contact);
		

		btnBack.setOnClickListener(this);
		
		data = getIntent();
		mClassID = data.getStringExtra("classid");
		
		mTitle.setText("学生管理");
		
		// Stays up until message 5 or 6, or the empty-result or failure branch in searchAction
		// cancels it.
		mDialog = DialogTools.createLoadingDialog(MemberStudentManagerActivity.this, "正在加载数据...");
		mDialog.show();

		// Posted so it runs after layout, when getHeight returns the measured height rather than
		// 0.
		mAlpha.post(new Runnable(){
		    public void run(){
		    	mAlpha.setHeight(mAlpha.getHeight());
		    }
		});
		mAlpha.init(MemberStudentManagerActivity.this);
		
		mAdapter = new MyAdapter(this, mListData, mAlpha, mListView,
				alphaIndexer);
		mListView.setAdapter(mAdapter);
		
		// The request runs off the main thread because Android throws NetworkOnMainThreadException
		// for network I/O on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				searchAction();
			}
		}).start();
	}
	
	
	/**
	 * Posts the class ID as a form body and reads the whole reply as JSON. For a non-empty
	 * "result" array it builds member rows, sorts them, and fills alphaIndexer. An empty array or
	 * a non-"true" success only cancels the dialog and shows a toast; any exception becomes
	 * message 6.
	 */
	private void searchAction(){
		try {
			String path = HttpRequestUrl.FindMember;

			URL url = new URL(path);
			URLConnection urlConnection = url.openConnection();
			// Waits up to 10 s to connect and up to 30 s for each read.
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(30000);
			urlConnection.setDoOutput(true);

			OutputStreamWriter out = new OutputStreamWriter(
					urlConnection.getOutputStream(), "utf-8");
			// post的参数xx=xx&yy=yy
			String plat = WelbelorUtils.getPlatForm(MemberStudentManagerActivity.this);
			String Version = WelbelorUtils.getVer(MemberStudentManagerActivity.this);

			// The signature is the MD5 of the same fields with CommonData.keywords appended. In
			// the body, sign is placed between type and platform, so the field order differs from
			// the signed string.
			String sign = "xuexinid=" + WelbelorUtils.getUid(MemberStudentManagerActivity.this) + "&classID=" + mClassID
					+ "&type=" + 1 + "&platform=" + plat + "&version="
					+ Version + CommonData.keywords;
			sign = Md5.getMD5Str(sign);

			String content =  "xuexinid=" + WelbelorUtils.getUid(MemberStudentManagerActivity.this) + "&classID=" + mClassID
					+ "&type=" + 1 + "&sign=" + sign + "&platform=" + plat
					+ "&version=" + Version;

			try {
				out.write(content);
				out.flush();
			} finally {
				out.close();
			}

			String sTotalString = "";
			String sCurrentLine = "";
			InputStream l_urlStream;
			l_urlStream = urlConnection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));

			while ((sCurrentLine = l_reader.readLine()) != null) {
				// Joins lines with CRLF; the line breaks do not affect JSON parsing.
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();

			JSONObject jsObject = new JSONObject(sTotalString);
			String success = jsObject.optString("success").toString();
			// optString yields "true" for both a JSON boolean true and the string "true", and an
			// empty string when the key is missing.
			if ("true".equals(success)) {
				JSONArray data = jsObject.getJSONArray("result");
				
				int nums = data.length();
				if(nums > 0){
					mFinalList.clear();
					for (int i = 0; i < nums; i++) {
						
						JSONObject obj = (JSONObject) data.get(i);
						mNick = obj.optString("nick");
						mUsername = obj.optString("username");
						mAvatar = obj.optString("avatar");
						
						ClassesMemberStudentList classes = new ClassesMemberStudentList();
						
						// Display name falls back to username when nick is empty, while JID is
						// always the username.
						if (TextUtils.isEmpty(mNick)) {
							classes.setName(mUsername);
						} else {
							classes.setName(mNick);
						}
						classes.setJID(mUsername);
						classes.setInfoHeadUrl(mAvatar);

						mFinalList.add(classes);

					}

					if (mFinalList == null || mFinalList.size() <= 0) {
						return;
					}

					// 包含所有字母字符信息的数组
					String[] sortArray = new String[mFinalList.size()];
					Map<String, ClassesMemberStudentList> dataMap = new HashMap<String, ClassesMemberStudentList>();

					List<ClassesMemberStudentList> contactList = new ArrayList<ClassesMemberStudentList>();

					// 把成员存入集合
					for (int i = 0; i < mFinalList.size(); i++) {
						ClassesMemberStudentList cb = new ClassesMemberStudentList();
						cb = mFinalList.get(i);
						String nick = cb.getName();
						String xuexinid = cb.getJID();
						
						String sortkey_string;

						// A row gets sort key "#" when its name is empty or PinYin.getFirstSpell
						// returns empty. Otherwise the uppercased result goes through
						// PinYin.zhuanhuan and is stored on the row.
						if (TextUtils.isEmpty(nick)) {
							sortkey_string = "#";
							cb.setSortkey(sortkey_string);
						} else {
							if (!TextUtils.isEmpty(nick)) {
								sortkey_string = PinYin.getFirstSpell(nick).toUpperCase();
								if (!TextUtils.isEmpty(sortkey_string)) {
									sortkey_string = PinYin.zhuanhuan(sortkey_string);
								} else {
									sortkey_string = "#";
								}
								cb.setSortkey(sortkey_string);
							} else {
								sortkey_string = PinYin.getFirstSpell(nick).toUpperCase();
								if (!TextUtils.isEmpty(sortkey_string)) {
									sortkey_string = PinYin.zhuanhuan(sortkey_string);
								} else {
									sortkey_string = "#";
								}
								cb.setSortkey(sortkey_string);

							}
						}

						// Composite key such as "Z_张三_u1". It starts with the sort key so sorting
						// groups by initial, and it ends with the ID so two members with the same
						// name still get separate map entries; a repeated ID would overwrite the
						// earlier entry in dataMap.
						sortArray[i] = sortkey_string + "_" + nick + "_" + xuexinid;
						dataMap.put(sortArray[i], cb);
					}

					// 对数组进行排序
					Comparator cmp = Collator.getInstance(Locale.CHINA);
					// Collator for Locale.CHINA compares the whole composite strings, ordering
					// first by sort key, then by name, then by ID.
					Arrays.sort(sortArray, cmp);

					// 根据数组中存放的信息，取得dataMap中完成排序的数据，存入返回的List
					// 每条数据封装在ClassesMemberStudentList类中
					for (String key : sortArray) {
						contactList.add(dataMap.get(key));
					}

					// 把“#”组内容移到列表末尾
					List<ClassesMemberStudentList> list_ = new ArrayList<ClassesMemberStudentList>();
					// Removing through the iterator avoids a ConcurrentModificationException. The
					// "#" rows keep their sorted relative order when they are appended at the end.
					Iterator<ClassesMemberStudentList> ite = contactList.iterator();
					while (ite.hasNext()) {
						ClassesMemberStudentList cb = ite.next();
						if (cb.getSortkey() != null && cb.getSortkey().equals("#")) {
							list_.add(cb);
							ite.remove();
						}
					}
					contactList.addAll(list_);
					
					// 把排序后的数据存入成员List
					mFinalList.clear();
					mFinalList.addAll(contactList);
					
					// Records only the first position of each letter. Rows 0–2 under "A" and row 3
					// under "B" give {A:0, B:3}.
					for (int j = 0; j < mFinalList.size(); j++) {
						ClassesMemberStudentList cb = mFinalList.get(j);
						String currentStr = WelbelorUtils.getAlpha(cb.getSortkey());
						if (!alphaIndexer.containsKey(currentStr)) {
							alphaIndexer.put(currentStr, j);
						}
					}
					
					// mHandler was created on the main thread during construction, so message 5 is
					// handled there and the shown list is touched only on that thread.
					Message msg = new Message();
					msg.what = 5;
					mHandler.sendMessage(msg);
					
				}else{
					
					// Runs when the server returns an empty array; the list keeps whatever it
					// showed before.
					try {
						if (mDialog != null) {
							mDialog.cancel();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					toast("该班级还没有学生，赶紧去邀请学生加班吧");
				}
				

			} else {
				
				try {
					if (mDialog != null) {
						mDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				toast("加载数据失败");
				
			}

		} catch (Exception e) {
			// Network, I/O and JSON errors all end here and are reported through message 6, which
			// closes the dialog.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 6;
			mHandler.sendMessage(msg);
		}
	}
	
	
	
	/**
	 * Binds rows of a shared list. It also connects the alphabet bar to the list view and hands
	 * the bar the letter index.
	 */
	private class MyAdapter extends BaseAdapter {

		private final Context ctx;
		private final LayoutInflater inflater;
		List<ClassesMemberStudentList> mList;
		
		HashMap<String, Integer> mAlphaIndexer;

		private String[] sections;

		public MyAdapter(Context context,
				List<ClassesMemberStudentList> listItem,
				QuickAlphabeticBar alpha, ListView lv,
				HashMap<String, Integer> alphaIndexer) {
			this.ctx = context;
			this.mList = listItem;
			inflater = LayoutInflater.from(context);
			this.mAlphaIndexer = alphaIndexer;
			alpha.setListView(lv);
			alpha.setVisibility(View.VISIBLE);

			// sections is built from the index keys at construction time; in onCreate that is
			// before searchAction has added any letters.
			Set<String> sectionLetters = mAlphaIndexer.keySet();

			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

			Collections.sort(sectionList);

			sections = new String[sectionList.size()];

			sectionList.toArray(sections);
			
			// 设置字母索引
			alpha.setAlphaIndexer(mAlphaIndexer);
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
			// Row position doubles as the ID, since rows have no stable key of their own.
			return position;// 每行的位置
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Inflates and caches child views only for a new row; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.searchclassitem, null);

				holder = new ViewHolder();
				holder.iv_userface = (ImageView) convertView
						.findViewById(R.id.iv_userface);
				holder.ivUserFace = (ImageView) convertView
						.findViewById(R.id.ivUserFace_);
				holder.tv_username = (TextView) convertView
						.findViewById(R.id.classname);
				holder.imgView = (ImageView) convertView
						.findViewById(R.id.apply_arrow);

				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);

				holder.line = convertView.findViewById(R.id.line);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final ClassesMemberStudentList item = mList.get(position);
			holder.imgView.setVisibility(View.VISIBLE);
			holder.tv_username.setText(item.getName());
			
			// A row with an avatar URL shows the loaded small image; otherwise it shows the other
			// image view instead. Both visibilities are set each time because recycled rows keep
			// their previous state.
			if (item != null && StringUtils.isNotNull(item.getInfoHeadUrl())) {
				holder.iv_userface.setVisibility(View.VISIBLE);
				holder.ivUserFace.setVisibility(View.GONE);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(item.getInfoHeadUrl()), 
						holder.iv_userface);
			} else {
				holder.iv_userface.setVisibility(View.GONE);
				holder.ivUserFace.setVisibility(View.VISIBLE);
			}
			
			// A letter header appears when this row's letter differs from the previous row's;
			// otherwise a divider line is shown. Row 0 compares against " ", so it gets a header.
			// For letters A, A, B, rows 0 and 2 show headers and row 1 shows a line.
			String currentStr = WelbelorUtils.getAlpha(item.getSortkey());
			String previewStr = "";
			if ((position - 1) >= 0) {
				previewStr = WelbelorUtils.getAlpha(mList.get(position - 1).getSortkey());
			} else {
				previewStr = " ";
			}
			if (previewStr != null && !previewStr.equals(currentStr)) {
				holder.line.setVisibility(View.GONE);
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.line.setVisibility(View.VISIBLE);
				holder.alpha.setVisibility(View.GONE);
			}

			// Set on every bind so a recycled view acts on the item now shown, not the one it
			// first displayed.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final String memberID = item.getJID();
					
					enterFind(memberID, position);
				}
			});

			return convertView;
		}

	}

	/**
	 * Holds a row's child views so getView avoids repeated findViewById calls.
	 */
	static final class ViewHolder {
		ImageView iv_userface;
		ImageView ivUserFace;
		TextView tv_username;
		ImageView imgView;
		TextView alpha;
		View line;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics SDK can time the session on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.tv_publicNumber_back: {
			finish();
			break;
		}
		}
	}

	/**
	 * Message codes: 1 removed (obj is the member ID), 2 not allowed, 3 remove failed, 5 list
	 * ready, 6 load failed.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: //移除成功
					toast("移除成功！");
					// Drops every shown row whose JID equals the removed ID. Only mListData
					// changes; mFinalList and alphaIndexer are left as they were.
					Iterator<ClassesMemberStudentList> it = mListData.iterator();
					while (it.hasNext()) {
						if (msg.obj != null && msg.obj.equals(it.next().getJID())) {
							it.remove();
						}
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 2: //权限不足
					toast("您不是班主任，暂时不能操作");
					break;
				case 3: //移除失败
					toast("移除失败！");
					break;
				case 5:
					try {
						if (mDialog != null) {
							mDialog.cancel();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Copies rather than sharing mFinalList, because the adapter holds mListData
					// by reference.
					mListData.clear();
					mListData.addAll(mFinalList);
					
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					
					break;
					
				case 6:
					
					try {
						if (mDialog != null) {
							mDialog.cancel();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					toast("加载数据失败！");
					
					break;
					
			}
			
			
		}
		
	};

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	// 点击成员以后弹出的对话框
			private void enterFind(final String memberID,final int position) {
				
				HHAlert.showAlert(MemberStudentManagerActivity.this,
						getString(R.string.member_ps),
						getResources().getStringArray(R.array.member_ps_item),
						null, new HHAlert.OnAlertSelectId() {
							
							@Override
							public void onClick(int whichButton) {
								switch (whichButton) {
								case 0: // 移除成员
									dialogRemove(memberID,position);
									break;
								}
							}
						});
			}
			
				
			/***移除成员提示对话框***/
			private void dialogRemove(final String memberID,final int position){
				
				// The confirm button closes the dialog and starts the request on a new thread; the
				// cancel button only closes it.
				BaseDialog mSynchronousDialog = BaseDialog.getDialog(MemberStudentManagerActivity.this, "提示",
						"确认要将成员移除？", "确认",
						new DialogInterface.OnClickListener() {
				
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										remove(memberID);
									}
								}).start();
							}
						},
						"取消",
						new DialogInterface.OnClickListener() {
				
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mSynchronousDialog.show();
			}
			
			/**移除成员**/
			private void remove(String memberID){

				try {

					URL url = new URL(HttpRequestUrl.RemoveMember);

					URLConnection connection = url.openConnection();
					connection.setConnectTimeout(10000);
					connection.setDoOutput(true);

					OutputStreamWriter out = new OutputStreamWriter(
							connection.getOutputStream(), "utf-8");

					// post的参数 xx=xx&yy=yy
					String plat = WelbelorUtils.getPlatForm(MemberStudentManagerActivity.this);
					String Version = WelbelorUtils.getVer(MemberStudentManagerActivity.this);
					String sign = "classID=" + mClassID + "&memberID=" + memberID + "&senderID=" + WelbelorUtils.getUid(MemberStudentManagerActivity.this)+ "&role=" + 1 
							+ "&platform=" + plat
							+ "&version=" + Version + CommonData.keywords;
					sign = Md5.getMD5Str(sign);

					String content = "classID=" + mClassID + "&memberID=" + memberID + "&senderID=" + WelbelorUtils.getUid(MemberStudentManagerActivity.this)+ "&role=" + 1 
							+ "&platform=" + plat
							+ "&version=" + Version
							+ "&sign=" + sign;

					out.write(content);
					out.flush();
					out.close();

					String sTotalString = "";
					String sCurrentLine = "";

					InputStream l_urlStream = connection.getInputStream();

					BufferedReader l_reader = new BufferedReader(
							new InputStreamReader(l_urlStream));

					while ((sCurrentLine = l_reader.readLine()) != null) {
						sTotalString += sCurrentLine + "\r\n";
					}
					l_reader.close();

					JSONObject jsObject = new JSONObject(sTotalString);
					String success = jsObject.optString("success").toString();
					if (success.equals("true")) {

						// The local record is deleted before the UI is told, so the database
						// matches the server even if the screen is gone.
						DBServiceUser.deleteMyFamily(MemberStudentManagerActivity.this, memberID); // 删除数据库缓存的数据
						
						Message msg = new Message();
						msg.what = 1;
						msg.obj = memberID;
						mHandler.sendMessage(msg);
					} else {
						
						String errorCode = jsObject.optString("errorCode").toString();
						// Only these two server error codes get their own handling; any other code
						// is reported as a generic failure through message 3.
						if (errorCode.equals("XXBS-20011")) { //不是班主任
							
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);
							
						} else if (errorCode.equals("XXBS-20010")) { //不是内部成员
							
							toast("不是内部成员");
							
						} else {
							
							Message msg = new Message();
							msg.what = 3;
							mHandler.sendMessage(msg);
						}
						
					}

				} catch (Exception e1) {

					// Network and parse errors are shown to the user the same way as a server-side
					// failure.
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
					
					e1.printStackTrace();
				}

			}

	
}
