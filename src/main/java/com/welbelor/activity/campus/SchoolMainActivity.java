/*
 * Presents the user's joined classes and topic groups together with up to two recommended groups.
 * Data flows from local database services into the static list mTempList. A message to the
 * main-thread handler then has showDataView pick one of three header layouts: no groups, a
 * single-class dashboard, or a counted list drawn by ClassMainAdapter from mList. Recommendations
 * are first drawn from a cached JSON record, then refreshed by a background POST at most once per
 * hour-of-day change. Broadcasts trigger either a notice-badge refresh or a debounced reload, and
 * mHandler sets the single-class badge counts after a worker thread reads the notice flags.
 */
package com.welbelor.activity.campus;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.dynamic.FastAddClassActivity;
import com.welbelor.activity.dynamic.TopicListActivity;
import com.welbelor.activity.dynamic.TopicMainActivity;
import com.welbelor.activity.info.snsgroup.ClassManagerDetailActivity;
import com.welbelor.activity.info.snsgroup.ClassSnsDetailActivity;
import com.welbelor.activity.info.snsgroup.ClassesJiaxiaoFileManager;
import com.welbelor.activity.search.SearchSchoolActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceSet;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.manager.message.TopicManager;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.model.snsclass.SnsDiscoverGroup;
import com.welbelor.model.snsclass.TopicNotice;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @约束注意： 
	* 1.在ListView数据源改变的时候首先要清空classNoticeArray
 */
@SuppressLint("HandlerLeak")
public class SchoolMainActivity extends BaseActivity implements OnClickListener{

	/**
	 * List bound to the ListView adapter. Because it is static, every instance of this activity
	 * shares it, and initView clears it when a new instance is created.
	 */
	private static List<Classes> mList = new ArrayList<Classes>();
	private TextView tv_left;
	private TextView tv_title;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	private Context mContext;
	/**
	 * Staging list that collects joined classes followed by joined topic groups. showDataView
	 * reads it to choose a layout and copies it into mList only when there is more than one entry.
	 */
	private static List<Classes> mTempList = new ArrayList<Classes>();
	int mRole;
	LinearLayout ll_apply_no_class,ll_class_jiaxiao,ll_button;
	RelativeLayout myclasseRL;
	ListView mListView;
	SchoolMainActivity.ClassMainAdapter mAdapter;
	TextView tv_firstline,tv_lastline,tv_threeLine,rl_line,ll_buttom_line;
	TextView apply_classname;
	View ll_fast_add_class ,ll_search_class;
	RelativeLayout ll_heibanbao,ll_tongzhi, ll_file,lltemp,other_st,apply_qun_faxian_rl,apply_qun_RL;
	RelativeLayout ll_jiaxiao_group,ll_metting,ll_jiaxiao_grow_rl,ll_jiaxiao_files_rl,ll_management,rl_ccda;
	RelativeLayout ry_discover_two,ry_discover_one,ll_class_chat;
	private TextView temprightline_st,temprightline;
	private LayoutInflater mInflater;
	TextView new_topic_tongzhi,new_topic_management,new_topic_heibanbao;
	/**
	 * When another screen sets this flag, the next onResume clears it and reloads the group lists
	 * once. onCreate resets it so the first resume does not reload a second time.
	 */
	public static boolean isInitData = false;
	/**
	 * The whole array is replaced from DBServiceTopic rather than updated in place. Adapter rows
	 * look up each class ID here with a default of false.
	 */
	public static SparseBooleanArray classNoticeArray; //ListView中item是否要显示通知的标志
	/**
	 * Holds the pending debounce timer from initBroadCastData. It is null when no reload is
	 * scheduled.
	 */
	Timer mTimer;
	RelativeLayout apply_faxian;
	TextView arrow_faxian,ry_discover_one_name,ry_discover_two_name;
	ImageView iv_userface_broadcast,iv_userface_office;
	ImageView ly_discover_two_avar,ly_discover_one_avar,img_addv;
	TextView ly_discover_one_number,ly_discover_two_number;
	TextView ly_discover_one_unitname,ly_discover_two_unitname;
	/**
	 * Kept so the two recommendation slots can open the right group detail screen when clicked.
	 */
	String mOwner_discover_one, mSnsID_discover_one;
	String mOwner_discover_two,mSnsID_discover_two;
	Intent data;
	/**
	 * Class ID and role (mRole) of the one joined group. They are set only in the single-class
	 * layout and read by its click listeners and by the notice badges.
	 */
	int mClassID;
	String mNick;
	BroadcastReceiver update_admin_receiver;
	MainReceiver mReceiver;
	/**
	 * This handler is created with the activity, so it runs on the main looper and is the point
	 * where background work returns to touch views. Message 1 redraws the recommendations from the
	 * cache, and message 2 redraws the group layout from mTempList.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// discoverData can throw a NumberFormatException on a non-numeric snsID, so
					// the call is guarded here.
					discoverData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				showDataView();
				break;
			}
		}
	};

	/**
	 * Startup order matters. initView must run first because discoverData writes into header views
	 * that initView looks up. classNoticeArray must exist before the adapter draws rows. initData
	 * runs last and only posts message 2, so the layout is drawn after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolmain);
		mContext = this;
		data = getIntent();
		sp = getSharedPreferences("member", MODE_PRIVATE);
		editor = sp.edit();
		mInflater = LayoutInflater.from(this);
		classNoticeArray = new SparseBooleanArray();
		initView();
		initDiscoverAndBroadCast();
		isInitData = false;
		initData();
	}

	//init推荐群组
	private void initDiscoverAndBroadCast() {
		// The cached recommendation record is shown immediately, so the header has content before
		// any network reply arrives.
		try {
			discoverData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Throttles the network refresh by the stored hour of day. For example, with "9" stored,
		// any launch during hour 9 skips the fetch, and a launch during hour 10 stores "10" and
		// fetches. The stored hour is written before the request is made, so a failed fetch is not
		// retried until the hour changes.
		String now_hour = sp.getString("now_hour", "");
		int tmp = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String hour = String.valueOf(tmp);
		if (hour != null && !hour.equals(now_hour)) {
			editor.putString("now_hour", hour).commit();
			// searchDiscover does blocking I/O, so it runs on a new thread and reports back
			// through handler message 1.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						searchDiscover();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	//展示推荐群数据
	private void discoverData(){
		// Reads the cached recommendation JSON stored under record key 1. Each of the first two
		// entries in its "recommend" array is saved through DBServiceSns.saveMyTopicGroup and
		// drawn into slot one or slot two. Any later entries are iterated but ignored.
		SnsDiscoverGroup disgroup = new SnsDiscoverGroup();
		SnsDiscoverGroup discoverInfo = SystemDBService.findDiscover(mContext,String.valueOf(1));
		if(discoverInfo != null){
			String context_discover = discoverInfo.getContext();
			int number = discoverInfo.getNumber();
			// A non-zero count in the cache record replaces the banner text with the recruiting
			// message; otherwise the banner keeps its layout text.
			if(number != 0){
				arrow_faxian.setText("你感兴趣的群组正在招募新成员");
			}
			if (context_discover != null) {
				try {
					JSONObject jsObject = new JSONObject(context_discover);
					JSONArray result = jsObject.optJSONArray("recommend");
					if (result != null && result.length() > 0) {
						for (int i = 0; i < result.length(); i++) {
							if (i == 0) {
								JSONObject member = (JSONObject) result.get(0);
								String ownerID = member.optString("ownerID");
								String avatar = member.optString("avatar");
								int type = member.optInt("type");
								int memberCount = member.optInt("memberCount");
								String unitName = member.optString("unitName");
								String snsName = member.optString("snsName");
								mOwner_discover_one = member.optString("owner");
								mSnsID_discover_one = member.optString("snsID");
								String unitID = member.optString("unitID");
								int maxUsers = member.optInt("maxUsers");
								String ownerAvatar = member.optString("ownerAvatar");
								String introduction = member.optString("introduction");
								Classes myclass = new Classes();
								// Integer.valueOf throws NumberFormatException when snsID is
								// missing or not numeric. That exception is not a JSONException,
								// so it escapes this method to the caller's catch.
								myclass.setClassID(Integer.valueOf(mSnsID_discover_one));
								myclass.setClassName(snsName);
								myclass.setAvatar(avatar);
								myclass.setType(type);
								myclass.setIntroduction(introduction);
								myclass.setOwnerID(ownerID);
								myclass.setOwner(mOwner_discover_one);
								myclass.setOwnerAvatar(ownerAvatar);
								myclass.setUnitName(unitName);
								myclass.setUnitID(unitID);
								myclass.setMaxUsers(maxUsers);
								myclass.setMemberCount(memberCount);
								DBServiceSns.saveMyTopicGroup(mContext, myclass);
								ry_discover_one_name.setText(snsName);
								// optString returns the literal text "null" for a JSON null, so
								// that value is screened out along with empty strings before an
								// image load is attempted.
								if(!TextUtils.isEmpty(avatar) && !avatar.equals("null")){
									ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), ly_discover_one_avar);
								}
								// A zero member count leaves the count label unchanged instead of
								// showing "0人".
								if(memberCount != 0){
									ly_discover_one_number.setText(String.valueOf(memberCount)+"人"); 	
								}
								ly_discover_one_unitname.setText(unitName); 
							}else if(i == 1){
								JSONObject member = (JSONObject) result.get(1);
								String ownerID = member.optString("ownerID");
								String avatar = member.optString("avatar");
								mSnsID_discover_two = member.optString("snsID");
								mOwner_discover_two = member.optString("owner");

								int type = member.optInt("type");
								int memberCount = member.optInt("memberCount");
								String unitName = member.optString("unitName");
								String unitID = member.optString("unitID");
								int maxUsers = member.optInt("maxUsers");
								String snsName = member.optString("snsName");
								String ownerAvatar = member.optString("ownerAvatar");
								String introduction = member.optString("introduction");
								Classes myclass = new Classes();
								myclass.setClassID(Integer.valueOf(mSnsID_discover_two));
								myclass.setClassName(snsName);
								myclass.setAvatar(avatar);
								myclass.setType(type);
								myclass.setIntroduction(introduction);
								myclass.setOwnerID(ownerID);
								myclass.setOwner(mOwner_discover_two);
								myclass.setOwnerAvatar(ownerAvatar);
								myclass.setUnitName(unitName);
								myclass.setUnitID(unitID);
								myclass.setMaxUsers(maxUsers);
								myclass.setMemberCount(memberCount);
								DBServiceSns.saveMyTopicGroup(mContext, myclass);
								ry_discover_two_name.setText(snsName);
								if(!TextUtils.isEmpty(avatar) && !avatar.equals("null")){
									ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), ly_discover_two_avar);
								}
								if(memberCount != 0){
									ly_discover_two_number.setText(String.valueOf(memberCount)+"人"); 	
								}
								ly_discover_two_unitname.setText(unitName); 
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	//请求推荐群数据
	private void searchDiscover(){
		// Posts a form-encoded body to the recommendation endpoint and, when the reply reports
		// success, replaces the cached record under key 1. It must run off the main thread, and it
		// reports back only through handler message 1. Every failure is caught and printed, which
		// leaves the old cache in place.
		URLConnection conn;
		try {
			URL url = new URL(HttpRequestUrl.snsRecommend);
			conn = url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);

			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "utf-8");

			// The sign is the MD5 of the parameter string concatenated with CommonData.keywords.
			// For example, the signed text is "xuexinid=U&platform=P&version=V" followed by the
			// keywords, and the body is that same parameter string with "&sign=" plus the digest
			// appended.
			String plat = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			String sign;
			String param_str;
			// Logged-out users are identified by CommonData.welbelorTeamID instead of their own
			// uid.
			if (!isLogin(this)) {
				sign = Md5.getMD5Str("xuexinid=" + CommonData.welbelorTeamID
						+ "&platform=" + plat + "&version=" + version
						+ CommonData.keywords);
				param_str = "xuexinid=" + CommonData.welbelorTeamID + "&platform="
						+ plat + "&version=" + version
						+ "&sign=" + sign;
			} else {
				sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this)
						+ "&platform=" + plat + "&version=" + version
						+ CommonData.keywords);

				// The brand parameter is appended after signing, so it is not part of the signed
				// text.
				if (schoolGetName.equals("haijiao")) {
					param_str = "xuexinid=" + WelbelorUtils.getUid(this)
							+ "&platform=" + plat + "&version="
							+ version + "&brand=" + "haizhu" + "&sign="
							+ sign;
				} else {
					param_str = "xuexinid=" + WelbelorUtils.getUid(this)
							+ "&platform=" + plat + "&version="
							+ version + "&sign=" + sign;
				}
			}
			// The body is flushed and closed before getInputStream is called, because reading the
			// reply is what completes the request.
			try {
				out.write(param_str);
				out.flush();
			} finally {
				out.close();
			}

			// Reply lines are joined with "\r\n". That is harmless whitespace for the JSON parser
			// below.
			String sTotalString = "";
			String sCurrentLine;

			InputStream l_urlStream = conn.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			try {
				while ((sCurrentLine = l_reader.readLine()) != null) sTotalString += sCurrentLine + "\r\n";
			} finally {
				l_reader.close();
			}

			JSONObject jsObject = new JSONObject(sTotalString);
			String success = jsObject.optString("success");
			// Only the literal string "true" counts as success. A missing "result" object raises
			// an exception that the outer catch absorbs.
			if (success.equals("true")) {
				JSONObject result = jsObject.optJSONObject("result");
				int count = result.optInt("count");
				String context_discover = result.toString();
				// The old record is deleted before the new one is saved, so key 1 holds a single
				// entry.
				SystemDBService.deleteDiscoverHistory(mContext, 1);
				SystemDBService.saveDiscoverHistory(mContext, count,context_discover, 1);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread. It rebuilds mTempList with classes first and topic groups after,
	 * then queues message 2 instead of calling showDataView directly.
	 */
	private void initData(){
		try {
			// Clearing first keeps a reload from duplicating entries.
			mTempList.clear();
			List<Classes> Classe = DBServiceClass.getJoinedClass(mContext);
			List<Classes> topicClass = DBServiceSns.getJoinedTopicGroup(mContext);
			mTempList.addAll(Classe);
			mTempList.addAll(topicClass);
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 广播接收类中使用，避免初始化数据多次刷新
	 */
	private void initBroadCastData(){
		// Debounces reload requests. Each call cancels the pending timer and schedules a new one
		// 800 ms out. For example, three broadcasts 200 ms apart produce one reload about 800 ms
		// after the last of them.
		if (mTimer != null) {
			try {
				mTimer.cancel();
			} catch (Exception e) { }
			mTimer = null;
		}
		// A local final copy lets the task compare itself with mTimer and clear the field only if
		// no newer timer has replaced it.
		final Timer timer = new Timer();
		mTimer = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// Cancelling the timer from inside its own task ends the timer's background
					// thread after this run.
					timer.cancel();
				} catch (Exception e) { }
				if (mTimer == timer) {
					mTimer = null;
				}
				try {
					// The database reads happen on the timer thread. The list swap is posted to
					// the main thread, so mTempList is changed only where showDataView reads it.
					final List<Classes> Classe = DBServiceClass.getJoinedClass(mContext);
					final List<Classes> topicClass = DBServiceSns.getJoinedTopicGroup(mContext);
					// The post and the message below go to the same handler with no delay, so the
					// main queue runs the list swap before message 2 draws it.
					handler.post(new Runnable() {
						@Override
						public void run() {
							mTempList.clear();
							mTempList.addAll(Classe);
							mTempList.addAll(topicClass);
						}
					});
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 800);
	}

	//展示数据
	private void showDataView() {
		// Empty case: the header shows only the join panel and the adapter list is emptied. The
		// two join shortcuts are looked up and wired here because this layout is the only one that
		// shows them.
		if (mTempList.isEmpty() || mTempList.size() <= 0) {
			myclasseRL.setVisibility(View.GONE);
			tv_threeLine.setVisibility(View.VISIBLE);
			ll_buttom_line.setVisibility(View.GONE);
			ll_class_jiaxiao.setVisibility(View.GONE);
			tv_lastline.setVisibility(View.GONE);
			tv_firstline.setVisibility(View.GONE);
			ll_button.setVisibility(View.GONE);
			ll_apply_no_class.setVisibility(View.VISIBLE);
			apply_classname.setVisibility(View.GONE);			
			// mList is cleared and the adapter notified so no stale rows remain under the join
			// panel.
			mList.clear();
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			this.ll_fast_add_class = findViewById(R.id.apply_search_fast_add);
			this.ll_search_class = findViewById(R.id.search_class_add);
			this.ll_fast_add_class.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), FastAddClassActivity.class);
					intent.putExtra("fastaddclass", "apply");
					startActivity(intent);
				}
			});

			this.ll_search_class.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), SearchSchoolActivity.class);
					intent.putExtra("search_school", "apply");
					startActivity(intent);

				}
			});
		}else{
			// All three layouts start by hiding the join panel, the management entry and the class
			// header, then turning on only what they need.
			ll_apply_no_class.setVisibility(View.GONE);
			ll_management.setVisibility(View.GONE);
			myclasseRL.setVisibility(View.GONE);

			// Inside this branch the list is known to be non-empty, so this test selects the case
			// of more than one group. The header shows the count, for example "你已经加入了3个群组", and
			// the rows come from the adapter.
			if (mTempList.isEmpty() || mTempList.size() > 1) {
				myclasseRL.setVisibility(View.GONE);
				tv_threeLine.setVisibility(View.GONE);
				ll_class_jiaxiao.setVisibility(View.GONE);
				ll_button.setVisibility(View.GONE);
				tv_lastline.setVisibility(View.GONE);
				tv_firstline.setVisibility(View.GONE);
				ll_buttom_line.setVisibility(View.VISIBLE);
				apply_classname.setVisibility(View.VISIBLE);
				apply_classname.setText("你已经加入了"+ mTempList.size()+"个群组");
				if(classNoticeArray != null){
					classNoticeArray.clear();
				}
				// The notice flags are refreshed before the adapter is notified, so the redrawn
				// rows read current values.
				classNoticeArray = DBServiceTopic.getClassTopicNotice(this);

				if(mAdapter != null){
					if (mTempList.size() > 0){
						mList.clear();
						mList.addAll(mTempList);
					}
					mAdapter.notifyDataSetChanged();
				}
			}else {
				// Single-group case: the header becomes a dashboard for that group. The list rows
				// are cleared because the group is shown in the header instead.
				if(!mTempList.isEmpty() && mTempList.size() == 1){
					mList.clear();
					mList.addAll(mTempList);
					ll_management.setVisibility(View.VISIBLE);			
					final int classid = mList.get(0).getClassID();
					myclasseRL.setVisibility(View.VISIBLE);
					tv_threeLine.setVisibility(View.VISIBLE);
					ll_apply_no_class.setVisibility(View.GONE);
					ll_class_jiaxiao.setVisibility(View.VISIBLE);
					ll_button.setVisibility(View.VISIBLE);
					ll_buttom_line.setVisibility(View.GONE);
					// The group is captured in a final local before mList is cleared, because the
					// click listeners below still need it.
					final Classes classes = mList.get(0);
					mList.clear();
					if (mAdapter != null)
						mAdapter.notifyDataSetChanged();
					new_topic_tongzhi = (TextView) findViewById(R.id.new_topic_tongzhi);
					new_topic_heibanbao = (TextView) findViewById(R.id.new_topic_heibanbao);
					new_topic_management = (TextView) findViewById(R.id.new_tx_chat_manager);
					TextView manager_tx = (TextView) findViewById(R.id.manager_tx);
					TextView heibanbao_tx = (TextView) findViewById(R.id.heibanbao_tx);					

					TextView chat_tx = (TextView) findViewById(R.id.chat_tx);
					// These fields outlive this call, because the listeners and the notice badges
					// read mClassID and mRole later.
					mClassID = classes.getClassID();
					mRole = classes.getRole();
					tv_lastline.setVisibility(View.VISIBLE);
					tv_firstline.setVisibility(View.VISIBLE);
					apply_classname.setVisibility(View.VISIBLE);
					String snsName = classes.getSnsName();
					// The attendance setting is looked up only for a positive class ID; otherwise
					// it stays false.
					boolean hasOpen = false;
					if(mClassID > 0)
						hasOpen = DBServiceSet.getAttendance(mContext,classid);
					/*
					 * 获取昵称
					 */
					mNick = initNick(mClassID, mRole);
					
					/*
					 * 改变部分控件的状态
					 */
					if (mRole == 1) {
						// For role 1 the parent-group and growth-record entries are hidden and the
						// chat label reads "学生会". The attendance setting then chooses between the
						// growth-record tile and the file-manager tile, with separator lines to
						// match. Every other role shows the group chat as "家长会" and toggles the
						// growth record by the attendance setting.
						ll_jiaxiao_group.setVisibility(View.GONE);
						rl_ccda.setVisibility(View.GONE);						
						chat_tx.setText("学生会");
						if (hasOpen) {
							ll_jiaxiao_grow_rl.setVisibility(View.VISIBLE);
							ll_file.setVisibility(View.VISIBLE);
							other_st.setVisibility(View.GONE);
							ll_jiaxiao_files_rl.setVisibility(View.GONE);
							rl_line.setVisibility(View.VISIBLE);
							lltemp.setVisibility(View.VISIBLE);
							temprightline.setVisibility(View.VISIBLE);
							temprightline_st.setVisibility(View.GONE);
						} else {
							ll_jiaxiao_files_rl.setVisibility(View.VISIBLE);
							ll_file.setVisibility(View.GONE);
							ll_jiaxiao_grow_rl.setVisibility(View.GONE);
							rl_line.setVisibility(View.GONE);
							lltemp.setVisibility(View.VISIBLE);
							other_st.setVisibility(View.VISIBLE);;
							temprightline.setVisibility(View.VISIBLE);
							temprightline_st.setVisibility(View.VISIBLE);
						}
					} else {
						other_st.setVisibility(View.GONE);
						ll_jiaxiao_group.setVisibility(View.VISIBLE);
						ll_file.setVisibility(View.VISIBLE);
						ll_jiaxiao_grow_rl.setVisibility(View.GONE);
						temprightline_st.setVisibility(View.GONE);
						chat_tx.setText("家长会");
						if (hasOpen) {
							rl_ccda.setVisibility(View.VISIBLE);
							rl_line.setVisibility(View.VISIBLE);
							lltemp.setVisibility(View.GONE);
							temprightline.setVisibility(View.GONE);
						} else {
							rl_ccda.setVisibility(View.GONE);
							rl_line.setVisibility(View.GONE);
							lltemp.setVisibility(View.VISIBLE);
							temprightline.setVisibility(View.VISIBLE);
						}
					} 

					// A group linked through DBServiceSns is labelled as a group, using its
					// snsName and group wording. Otherwise a class title is built from phase,
					// grade and class number.
					String strSend;
					if(mClassID > 0 && DBServiceSns.hasSNSGroupRelation(mContext, String.valueOf(mClassID))){
						strSend = snsName;
						apply_classname.setText(snsName);
						manager_tx.setText("群管理");
						heibanbao_tx.setText("群空间");
						chat_tx.setText("会议室");
					}else{
						manager_tx.setText("班级管理");
						String tempPhaseString = WelbelorUtils.getPhase(classes.getPhase());				
						StringBuilder tempFullName = new StringBuilder();
						tempFullName.append(tempPhaseString).append(classes.getGrade()).append("级").append(classes.getClassNum()).append("班");
						strSend =  tempFullName.toString();
						if (!TextUtils.isEmpty(strSend)) {
							// Titles longer than 22 characters are cut for display. For example, a
							// 25-character title shows its first 22 characters plus "...". The
							// full title is still passed to the next screens.
							if(strSend.length() > 22) {
								apply_classname.setText(strSend.substring(0, 22)+"...");
							}else{
								apply_classname.setText(strSend);
							}
						}
					}
					// The listeners below are replaced on every single-group redraw and capture
					// this title and the group object.
					final String classFullName = strSend;

					/*
					 * 通知，黑板报点击事件
					 */
					ll_tongzhi.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							
							
							// The nickname may not have been available when the layout was drawn,
							// so it is looked up again on click when it is empty or the text
							// "null".
							if(TextUtils.isEmpty(mNick) || "null".equals(mNick)){
								mNick = initNick(mClassID, mRole);
							}
							
							Intent intent = new Intent(getApplicationContext(),TopicListActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.putExtra("classID", mClassID);
							intent.putExtra("classFullName", classFullName);
							intent.putExtra("role", mRole);
							intent.putExtra("avatar", classes.getAvatar());
							intent.putExtra("nick", mNick);
							// jxtype "2" opens the notice list. These are the same items that
							// mHandler counts under type "2" for this tile's badge.
							intent.putExtra("jxtype","2");
							intent.putExtra("fresh", true);
							startActivity(intent); 
						}
					});
					ll_heibanbao.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							
							
							if(TextUtils.isEmpty(mNick) || "null".equals(mNick)){
								mNick = initNick(mClassID, mRole);
							}
							Intent intent = new Intent(getApplicationContext(),TopicListActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.putExtra("classID", mClassID);
							intent.putExtra("classFullName", classFullName);
							intent.putExtra("role", mRole);
							intent.putExtra("avatar", classes.getAvatar());
							intent.putExtra("nick", mNick);
							// jxtype "3" opens the blackboard list, counted under type "3" for the
							// blackboard badge.
							intent.putExtra("jxtype","3");
							intent.putExtra("fresh", true);
							startActivity(intent); 
						}
					});

					/*
					 * 班级管理
					 */
					ll_management.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(getApplicationContext(),ClassManagerDetailActivity.class);
							intent.putExtra("classid", String.valueOf(mClassID));
							intent.putExtra("className", classFullName);
							intent.putExtra("role", mRole);
							intent.putExtra("identification", classes.getIdentification());					
							startActivity(intent);
						}
					});

					/*
					 * 学生会/家长群/群会议室
					 */
					ll_jiaxiao_group.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent jiaxiao_group = new Intent(getApplicationContext(),
									ChatActivity.class);
							// The chat ID prefix is chosen in order. A linked group gets "s", role
							// 2 or higher gets "cp", and role 1 gets "cs". For example, class 42
							// with role 2 and no group link gives "cp42" and the name title+"家长会".
							// Any other role gets no chat ID and an empty name.
							StringBuilder name  = new StringBuilder();
							if (DBServiceSns.hasSNSGroupRelation(SchoolMainActivity.this, String.valueOf(mClassID))){
								jiaxiao_group.putExtra("mChatID","s"+mClassID);
								name.append(classFullName).append("会议室");
							}
							else if(mRole >= 2){
								jiaxiao_group.putExtra("mChatID","cp"+String.valueOf(mClassID));
								name.append(classFullName).append("家长会");
							}
							else if(mRole == 1){
								jiaxiao_group.putExtra("mChatID", "cs"+String.valueOf(mClassID));
								name.append(classFullName).append("学生会");
							}

							jiaxiao_group.putExtra("name", name.toString());
							jiaxiao_group.putExtra("mChatType","groupChat"); 
							startActivity(jiaxiao_group);
						}
					});

					// The two growth-record tiles open the same web page. Only one of them is
					// visible at a time, depending on role.
					rl_ccda.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(),PublicWebView.class);
							intent.putExtra("classid", String.valueOf(mClassID));
							intent.putExtra("url_type", "ccda");
							intent.putExtra("name", "成长档案");
							startActivity(intent); 
						}
					});

					ll_jiaxiao_grow_rl.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getApplicationContext(),PublicWebView.class);
							intent.putExtra("classid", String.valueOf(mClassID));
							intent.putExtra("url_type", "ccda");
							intent.putExtra("name", "成长档案");
							startActivity(intent); 

						}
					});

					ll_jiaxiao_files_rl.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Intent intent_file = new Intent(getApplicationContext(),ClassesJiaxiaoFileManager.class);
							intent_file.putExtra("classid", String.valueOf(mClassID));
							// The file manager is told whether the ID belongs to a linked group
							// ("sns") or a class ("c").
							if(DBServiceSns.hasSNSGroupRelation(SchoolMainActivity.this, String.valueOf(mClassID)))
								intent_file.putExtra("from", "sns");
							else
								intent_file.putExtra("from", "c");
							intent_file.putExtra("role", mRole);
							startActivity(intent_file);
						}
					});

					ll_file.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Intent intent_file = new Intent(getApplicationContext(),ClassesJiaxiaoFileManager.class);
							intent_file.putExtra("classid", String.valueOf(mClassID));
							if(DBServiceSns.hasSNSGroupRelation(SchoolMainActivity.this, String.valueOf(mClassID)))
								intent_file.putExtra("from", "sns");
							else
								intent_file.putExtra("from", "c");
							intent_file.putExtra("role", mRole);
							startActivity(intent_file);
						}
					});


					// Badges are hidden first and shown again by mHandler only when counts exist.
					// showNotice reads the database, so it runs on a new thread.
					new_topic_tongzhi.setVisibility(View.INVISIBLE);
					new_topic_heibanbao.setVisibility(View.INVISIBLE);
					new_topic_management.setVisibility(View.INVISIBLE);

					new Thread(new Runnable()
					{		
						@Override
						public void run() {
							showNotice(mClassID);
						}
					}).start();
				} else {
					ll_apply_no_class.setVisibility(View.VISIBLE);
					ll_class_jiaxiao.setVisibility(View.GONE);
					myclasseRL.setVisibility(View.GONE);
					tv_lastline.setVisibility(View.GONE);
					tv_firstline.setVisibility(View.GONE);
					ll_buttom_line.setVisibility(View.GONE);
					ll_button.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Binds the views from the list header and the title bar, then attaches the adapter to the
	 * static mList. The header is added before setAdapter, an order that older Android versions
	 * require for header views.
	 */
	private void initView() {
		if (mList != null)
			mList.clear();
		mListView = (ListView) findViewById(R.id.smlist);
		// Most dashboard views live in this inflated header, so they are looked up on the header
		// rather than on the activity layout.
		View header = mInflater.inflate(R.layout.schoolmain_header, null);
		myclasseRL = (RelativeLayout) header.findViewById(R.id.myclasses);
		ll_apply_no_class = (LinearLayout) header.findViewById(R.id.apply_no_class);

		apply_faxian = (RelativeLayout) header.findViewById(R.id.apply_qun_faxian);
		apply_faxian.setOnClickListener(this);

		ry_discover_one = (RelativeLayout) header.findViewById(R.id.ly_discover_one);
		ry_discover_one.setOnClickListener(this);

		apply_qun_faxian_rl = (RelativeLayout) header.findViewById(R.id.apply_qun_faxian_rl);
		apply_qun_RL = (RelativeLayout) header.findViewById(R.id.apply_qun_text);
		apply_qun_RL.setOnClickListener(this);

		ry_discover_two = (RelativeLayout) header.findViewById(R.id.ly_discover_two);
		ry_discover_two.setOnClickListener(this);

		ry_discover_one_name = (TextView)header.findViewById(R.id.ly_discover_one_name);
		ry_discover_two_name = (TextView) header.findViewById(R.id.ly_discover_two_name);

		ly_discover_one_avar = (ImageView) header.findViewById(R.id.ly_discover_one_avar);
		ly_discover_two_avar = (ImageView)header.findViewById(R.id.ly_discover_two_avar);

		ly_discover_one_number = (TextView) header.findViewById(R.id.ly_discover_one_number);
		ly_discover_two_number = (TextView) header.findViewById(R.id.ly_discover_two_number);

		ly_discover_one_unitname = (TextView) header.findViewById(R.id.ly_discover_one_unitname);
		ly_discover_two_unitname = (TextView) header.findViewById(R.id.ly_discover_two_unitname);

		arrow_faxian = (TextView) header.findViewById(R.id.apply_faxian);
		arrow_faxian.setOnClickListener(this);
		
		ll_class_jiaxiao = (LinearLayout) header.findViewById(R.id.class_jiaxiao);
		apply_classname = (TextView) header.findViewById(R.id.apply_classname);
		ll_button = (LinearLayout) header.findViewById(R.id.ll_button);
		tv_firstline = (TextView) header.findViewById(R.id.tv_firstline);
		tv_lastline = (TextView) header.findViewById(R.id.tv_lastline);
		ll_buttom_line = (TextView) header.findViewById(R.id.ll_buttom_line);
		ll_management = (RelativeLayout) header.findViewById(R.id.ll_management);

		mListView.addHeaderView(header);
		
		rl_ccda = (RelativeLayout) header.findViewById(R.id.ll_ccda);
		ll_jiaxiao_grow_rl = (RelativeLayout) header.findViewById(R.id.ll_jiaxiao_grow);
		ll_jiaxiao_files_rl = (RelativeLayout) header.findViewById(R.id.ll_jiaxiao_files);
		ll_jiaxiao_group = (RelativeLayout) header.findViewById(R.id.ll_jiaxiao_group);
		ll_heibanbao = (RelativeLayout) header.findViewById(R.id.ll_heibanbao);
		ll_tongzhi = (RelativeLayout) header.findViewById(R.id.ll_tongzhi);
		rl_line = (TextView) header.findViewById(R.id.tv_twoline);
		lltemp = (RelativeLayout) header.findViewById(R.id.lltemp);
		other_st = (RelativeLayout) header.findViewById(R.id.other_rl);
		temprightline = (TextView) header.findViewById(R.id.temprightline);
		temprightline_st = (TextView) header.findViewById(R.id.temprightlinest);
		ll_file = (RelativeLayout) header.findViewById(R.id.ll_file);
		tv_threeLine = (TextView) header.findViewById(R.id.tv_threeLine);

		tv_left = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_title.setText(getResources().getString(R.string.group));

		// The adapter holds the mList reference itself, so later clear and addAll calls followed
		// by notifyDataSetChanged are what refresh the rows.
		mAdapter = new ClassMainAdapter(SchoolMainActivity.this, mList);
		mListView.setAdapter(mAdapter);  
	}

	/**
	 * Handles the clicks registered with this in initView.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.apply_qun_faxian:
			Intent fax = new Intent(this,DiscoverActivity.class);
			startActivity(fax);
			break;
		case R.id.ly_discover_one:
			// A slot opens a detail screen only after discoverData has filled its snsID. Slot two
			// also rejects the text "null".
			if(!TextUtils.isEmpty(mSnsID_discover_one)){
				Intent GroupInfo = new Intent(this, ClassSnsDetailActivity.class);
				GroupInfo.putExtra("classID", mSnsID_discover_one);
				GroupInfo.putExtra("type_input", "sns");				
				startActivity(GroupInfo);
			}
			break;
		case R.id.ly_discover_two:
			if(!TextUtils.isEmpty(mSnsID_discover_two) && !mSnsID_discover_two.equals("null")){
				Intent groupInfo = new Intent(this,ClassSnsDetailActivity.class);		
				groupInfo.putExtra("classID", mSnsID_discover_two);
				groupInfo.putExtra("type_input", "sns");
				startActivity(groupInfo);
			}
			break;
		case R.id.apply_qun_text:
			Intent search = new Intent(getApplicationContext(), SearchSchoolActivity.class);
			search.putExtra("search_school", "findxuesmsfriend");
			startActivity(search);
			break; 

		}
	}

	/*
	 * 获取是否展示推荐群的消息
	 */
	private void getSettingValue(){
		// Shows or hides the recommendation section according to the stored "isDiscoverPrivate"
		// setting. For the "welbelor" build a missing value defaults to true; for "welbelor_hj" it
		// defaults to false. Any other version name leaves the visibility unchanged.
		String value = DBServiceSet.findSettingValueBykey(this,	"isDiscoverPrivate");

		if(CommonData.versionName.equals("welbelor")){
			if(TextUtils.isEmpty(value) || value.equals("null")){ //首次进入校信通默认是开启
				DBServiceSet.setSettingValueBykey(SchoolMainActivity.this,"true","isDiscoverPrivate");
				apply_qun_faxian_rl.setVisibility(View.VISIBLE);
				// After the default is stored, the method calls itself again so that the stored
				// value is read back through the non-empty branch.
				getSettingValue();
			}else{		
				if(value.equals("false")){
					apply_qun_faxian_rl.setVisibility(View.GONE);
				}else
					apply_qun_faxian_rl.setVisibility(View.VISIBLE);
			}
		}else if(CommonData.versionName.equals("welbelor_hj")){
			if(TextUtils.isEmpty(value) || value.equals("null")){ //首次进入海教默认是关闭
				DBServiceSet.setSettingValueBykey(SchoolMainActivity.this,"false","isDiscoverPrivate");
				apply_qun_faxian_rl.setVisibility(View.GONE);
				getSettingValue();
			}else{		
				if(value.equals("true")){
					apply_qun_faxian_rl.setVisibility(View.VISIBLE);
				}else
					apply_qun_faxian_rl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each resume re-reads the discover setting, so a change made on another screen appears on
	 * return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getSettingValue();
		// A new receiver is registered on every resume, replacing the previous one.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		mReceiver = new MainReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.BROADCAST_SHTOPIC_NEWS);
		filter.addAction(IConfig.BROADCAST_CLASS_CHANGE);
		filter.addAction(IConfig.BROADCAST_JOINCLASS);
		filter.addAction(IConfig.BROADCAST_GETSNS_SUCCESS);
		filter.addAction(IConfig.BROADCAST_STOP_CLASSSNS);
		filter.addAction(IConfig.BROADCAST_GETCLASSES_SUCCESS);
		registerReceiver(mReceiver, filter);
		MobclickAgent.onPageStart("SchoolMainActivity"); 
		MobclickAgent.onResume(this);
		// A reload requested elsewhere through isInitData runs here.
		if(isInitData){
			isInitData = false;
			initData();
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SchoolMainActivity"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in onResume is released here. No unregistration happens in
		// onPause, so broadcasts keep arriving while the screen is paused.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	//notice
	SparseBooleanArray mTopicNoticeArray;
	/**
	 * Runs on a worker thread. It stores the class's topic notice flags in mTopicNoticeArray, then
	 * hands off to mHandler, which updates the views. When the class has no flags, its dialog
	 * message count is deleted.
	 */
	private void showNotice(int classID) {//公告，黑板报
		mTopicNoticeArray = DBServiceTopic.getTopicNoticeByClassID(SchoolMainActivity.this,classID);
		if(mTopicNoticeArray == null || mTopicNoticeArray.size() ==0 ){
			DBServiceChat.deleteDialogMessageMsgNum(SchoolMainActivity.this,String.valueOf(mClassID));
		}
		Message msg = new Message();
		msg.what = 19;
		mHandler.sendMessage(msg);
	}

	/**
	 * Message 19 fills the three single-group badges on the main thread using mTopicNoticeArray,
	 * which showNotice set beforehand.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {

			int type = msg.what;
			switch (type) {
			case 19:
				try{
					// A failure in one badge count is caught on its own, so it does not stop the
					// other badges from updating.
					List<TopicNotice> tongzhi = DBServiceTopic.getMsgNotice_num(SchoolMainActivity.this,String.valueOf(mClassID), "2");
					if(tongzhi != null && tongzhi.size() > 0){
						new_topic_tongzhi.setVisibility(View.VISIBLE);
						// Counts up to 99 are shown as digits. At 100 or more the badge shows
						// "99+" and is widened to 60 pixels to fit.
						if(tongzhi.size() <= 99 ){
							new_topic_tongzhi.setText(String.valueOf(tongzhi.size()));
						}else{
							new_topic_tongzhi.setWidth(60);
							new_topic_tongzhi.setText("99+");
						}
					}else{
						new_topic_tongzhi.setVisibility(View.INVISIBLE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}

				try{
					List<TopicNotice> news = DBServiceTopic.getMsgNotice_num(SchoolMainActivity.this,String.valueOf(mClassID), "3");
					if(news != null && news.size() > 0){
						new_topic_heibanbao.setVisibility(View.VISIBLE);
						if(news.size() <= 99 ){
							new_topic_heibanbao.setText(String.valueOf(news.size()));
						}else{
							new_topic_heibanbao.setWidth(60);
							new_topic_heibanbao.setText("99+");
						}
					}else{
						new_topic_heibanbao.setVisibility(View.INVISIBLE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}

				// Only flag key 9 has an effect. It shows the management badge, and only when the
				// user's role is also 9.
				for (int i = 0; i < mTopicNoticeArray.size(); i++) {
					int key = mTopicNoticeArray.keyAt(i);
					switch (key) {
					case 9:
						if (mRole == 9)
							new_topic_management.setVisibility(View.VISIBLE);
						break;
					}
				}	
				break;
			}
		}
	};

	/**
	 * For a linked group the nickname is the user's own name by uid. Otherwise it is the per-class
	 * nickname for the given role from TopicManager.
	 */
	private String initNick(int classid, int role){
		String nick = "";
		if(DBServiceSns.hasSNSGroupRelation(this,String.valueOf(classid))){
			nick = DBServiceUser.getNameByUid(this,WelbelorUtils.getUid(this));
		}else{
			nick = TopicManager.getNickInClass(this, role, classid);
		}
		return nick;
	}

	/**
	 * Draws the multi-group list from the list passed in, which is mList, giving each row a title,
	 * an optional introduction, a member count, a verified mark and a new-topic dot.
	 */
	private class ClassMainAdapter extends BaseAdapter {
		final Context context;
		List<Classes> list;
		
		public ClassMainAdapter(Context context, List<Classes> gList) {
			this.context = context;
			this.list = gList;
		}
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through a ViewHolder stored as the view's tag. Every visibility this
		 * method changes must be set on each branch, or a recycled row keeps the state of the item
		 * it last showed.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.shoolmainitem, null);
				holder = new ViewHolder();
				holder.iv_userface = (ImageView) convertView.findViewById(R.id.iv_userface);
				holder.ivUserFace_ = (ImageView) convertView.findViewById(R.id.ivUserFace_);
				holder.tv_username = (TextView) convertView.findViewById(R.id.classname);
				holder.add_imageline = (ImageView) convertView.findViewById(R.id.img_addvline);
				holder.tv_userNick = (TextView) convertView.findViewById(R.id.classnick);
				holder.new_topic = (TextView) convertView.findViewById(R.id.new_topic);
				holder.classname_sign = (TextView) convertView.findViewById(R.id.classname_sign);
				holder.max_munber = (TextView) convertView.findViewById(R.id.max_munber);
				holder.add_image = (ImageView) convertView.findViewById(R.id.img_addv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StringBuilder tempFullName = new StringBuilder();
			String strSend = "";
			final Classes tempClass = list.get(position);
			String snsName = tempClass.getSnsName();

			String introduction = tempClass.getIntroduction();
			if (!TextUtils.isEmpty(introduction) && !introduction.equals("null")) {
				holder.classname_sign.setVisibility(View.VISIBLE);
				holder.classname_sign.setText(tempClass.getIntroduction());
			} else {
				holder.classname_sign.setVisibility(View.GONE);
			}

			// A row with a real snsName is drawn as a topic group: its name, and a "members/max"
			// count when both numbers are non-zero. Any other row is drawn as a class.
			if (!TextUtils.isEmpty(snsName) && !snsName.equals("null")){
				holder.max_munber.setVisibility(View.VISIBLE);
				holder.tv_userNick.setVisibility(View.GONE);
				holder.tv_username.setText(snsName);
				
				if(tempClass.getMaxUsers() != 0 && tempClass.getMemberCount() != 0){
					holder.max_munber.setText(String.valueOf(tempClass.getMemberCount())+"/"+tempClass.getMaxUsers());
				}
				if (tempClass.getIdentification() == 1) {
					holder.add_image.setVisibility(View.VISIBLE);
					holder.add_imageline.setVisibility(View.GONE);
				}else{
					holder.add_imageline.setVisibility(View.GONE);
					holder.add_image.setVisibility(View.GONE);
				}
			}else{
				holder.max_munber.setVisibility(View.GONE);
				String className = tempClass.getClassName();
				int phase = tempClass.getPhase();
				String tempPhaseString = "";
				// Phase codes 0 to 5 map to the school-stage prefixes. Any other code gives an
				// empty prefix. For example, phase 2, grade 3 and class 1 give "小学3级1班", while
				// phase 9 gives "3级1班".
				if (phase == 0) {
					tempPhaseString = "幼儿";
				} else if (phase == 1) {
					tempPhaseString = "学前";
				} else if (phase == 2) {
					tempPhaseString = "小学";
				} else if (phase == 3) {
					tempPhaseString = "初中";
				} else if (phase == 4) {
					tempPhaseString = "高中";
				} else if (phase == 5) {
					tempPhaseString = "大学";
				}
				tempFullName.append(tempPhaseString).append(tempClass.getGrade()).append("级").append(tempClass.getClassNum()).append("班");
				strSend =  tempFullName.toString();
				if (!TextUtils.isEmpty(strSend)) {
					holder.tv_username.setText(strSend);
				}

				// The literal "null" class name is treated as empty, so no nickname line appears
				// for it.
				if (className != null) {
					if("null".equals(className))
						className = "";
				}

				if(!TextUtils.isEmpty(className)){
					holder.tv_userNick.setVisibility(View.VISIBLE);
					if (tempClass.getIdentification() == 1) {
						holder.add_image.setVisibility(View.VISIBLE);
						holder.add_imageline.setVisibility(View.VISIBLE);
					}else{
						holder.add_image.setVisibility(View.GONE);
						holder.add_imageline.setVisibility(View.VISIBLE);
					}
					holder.tv_userNick.setText(className);
				} else {
					holder.tv_userNick.setVisibility(View.GONE);
					holder.add_imageline.setVisibility(View.GONE);
					if (tempClass.getIdentification() == 1) {
						holder.add_image.setVisibility(View.VISIBLE);
					}else{
						holder.add_image.setVisibility(View.GONE);
					}
				}

			}

			// The default face is shown in the main image view first, and the avatar URL load then
			// replaces it when it completes. Rows without an avatar use the second image view with
			// the default face.
			if (!TextUtils.isEmpty(tempClass.getAvatar())) {
				holder.iv_userface.setVisibility(View.VISIBLE);
				holder.ivUserFace_.setVisibility(View.GONE);
				try {
					ImageLoading.display("drawable://" + R.drawable.chat_default_users_small, holder.iv_userface);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(tempClass.getAvatar()), holder.iv_userface);
			} else {
				try {
					holder.iv_userface.setVisibility(View.GONE);
					holder.ivUserFace_.setVisibility(View.VISIBLE);
					ImageLoading.display("drawable://" + R.drawable.chat_default_users_small, holder.ivUserFace_);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The new-topic dot comes from classNoticeArray for positive class IDs only. For other
			// IDs the dot keeps whatever visibility the recycled view had.
			if (tempClass.getClassID() > 0) {
				if (classNoticeArray != null	&& classNoticeArray.get(tempClass.getClassID(), false)){
					holder.new_topic.setVisibility(View.VISIBLE);
				}
				else{
					holder.new_topic.setVisibility(View.INVISIBLE); 
				}
			}

			// For group rows the full name stays empty, and the displayed name is passed
			// separately as className.
			final String classFullName = strSend;
			final String strName = holder.tv_username.getText().toString();
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SchoolMainActivity.this, TopicMainActivity.class);
					intent.putExtra("classFullName", classFullName);
					intent.putExtra("classID", tempClass.getClassID());
					intent.putExtra("className", strName);
					intent.putExtra("role", tempClass.getRole());
					intent.putExtra("avatar", tempClass.getAvatar());
					intent.putExtra("teacher", tempClass.getOwner());
					startActivity(intent);
				}
			});
			convertView.setTag(holder);
			return convertView;
		}
	}

	/**
	 * Caches each row's child views so that getView avoids repeated findViewById calls on recycled
	 * rows.
	 */
	static class ViewHolder {
		private TextView tv_username;
		private TextView tv_userNick;
		private TextView new_topic;
		private ImageView add_image;
		private ImageView ivUserFace_;
		private ImageView iv_userface;
		private ImageView add_imageline;
		private TextView classname_sign;
		private TextView max_munber;
	}


	/**
	 * Registered in onResume for the six actions added to its filter. Topic news refreshes the row
	 * dots and the single-group badges directly; every other handled action goes through the
	 * debounced reload.
	 */
	private class MainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {							
			String action = intent.getAction();
			// The row flags are refreshed on the main thread. The badge counts need a database
			// read, so they go through showNotice on a new thread.
			if (IConfig.BROADCAST_SHTOPIC_NEWS.equals(action)) {
				if(classNoticeArray != null){
					classNoticeArray.clear();
				}
				classNoticeArray = DBServiceTopic.getClassTopicNotice(SchoolMainActivity.this);
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				new Thread(new Runnable() {							
					@Override
					public void run() {
						showNotice(mClassID);
					}
				}).start();
			} else if (IConfig.BROADCAST_CLASS_CHANGE.equals(action)) {
				// Several of these broadcasts can arrive close together, and initBroadCastData
				// merges them into one reload.
				initBroadCastData();
			}else if(IConfig.BROADCAST_JOINCLASS.equals(action)){
				initBroadCastData();
			}else if(IConfig.BROADCAST_STOP_CLASSSNS.equals(action)){
				initBroadCastData();
			}else if(IConfig.BROADCAST_GETSNS_SUCCESS.equals(action)){
				initBroadCastData();
			}else if(IConfig.BROADCAST_GETCLASSES_SUCCESS.equals(action)){
				initBroadCastData();
			}else if(IConfig.BROADCAST_GROUP_CHANGE.equals(action)){
				initBroadCastData();
			}
		}
	}
}
