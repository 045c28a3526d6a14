/*
 * Shows a paged list of recruiting groups fetched from a server, with a header for each run of
 * groups from the same unit, plus entry points to search, to create a group and to open a group's
 * details. initData shows a loading dialog and runs searchDiscover on a new thread. That thread
 * posts a signed form request, parses the compressed JSON result into SnsDiscoverGroup objects
 * appended to final_list, recounts groups per unit into map_school, and sends a copy of the list
 * to mHandler. mHandler runs on the main thread; it closes the dialog, replaces the contents of
 * list, which MyAdapter shares, and refreshes the ListView. The scroll listener asks for the next
 * page through loadFlag and Page once the last row is on screen.
 */
package com.welbelor.activity.campus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.dynamic.TopicSelectGroupTypeActivity;
import com.welbelor.activity.info.snsgroup.ClassSnsDetailActivity;
import com.welbelor.activity.login.register.BoundEmailActivity;
import com.welbelor.activity.login.register.ProvingPhoneActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.snsclass.SnsDiscoverGroup;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.des.ZipUtils;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class DiscoverActivity extends BaseActivity implements View.OnClickListener{
	private static final int SEARCH_SUCCESS = 100;//更新数据
	MyAdapter adapter;
	ListView myClassList;
	/**
	 * Shared by reference with MyAdapter and changed only in mHandler, by replacing its contents
	 * with a copy of final_list.
	 */
	List<SnsDiscoverGroup> list = new ArrayList<SnsDiscoverGroup>();
	/**
	 * Every group parsed so far across all pages, filled on the background thread; the shown code
	 * never clears it, so each successful page adds to it.
	 */
	List<SnsDiscoverGroup> final_list = new ArrayList<SnsDiscoverGroup>();
	int PAGE_SIZE = 10;
	/**
	 * 1-based page number sent with the next request; it advances only when a page returns a
	 * non-empty array, so an empty or failed page is asked for again on the next load.
	 */
	int Page = 1;
	/**
	 * Set true by onScroll when the last row is visible and again after a page is delivered;
	 * cleared just before the scroll listener calls initData.
	 */
	boolean loadFlag = false;
	private Dialog mDialog;
	private Context mContext;
	TextView tv_publicNumber_Right;//创建群组
	Button seachCleanFriend_btn;//搜索按钮
	EditText searchInputBox;//搜索输入框
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	private EditText searchView;
	/**
	 * Number of groups per unitID, keyed by the id as a string, over all of final_list; rebuilt by
	 * initarrData, read by the adapter for section headers, and null until the first page arrives.
	 */
	private Map<String, Integer> map_school;

	TextView back_btn_grouplist; // 返回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.discover_groupchatlist);
		mContext = this;
		// The "member" preferences supply mobile and email in onClick and receive the ProvingPhone
		// marker in proving_mobile_mail.
		sp = mContext.getSharedPreferences("member", Context.MODE_PRIVATE);
		editor = sp.edit();
		initView();
		// The first page is requested as soon as the views exist; later pages come only from
		// scrolling.
		initData();
	}

	private void initView() {
		back_btn_grouplist = (TextView) findViewById(R.id.tv_publicNumber_back);
		back_btn_grouplist.setOnClickListener(this);
		
		TextView pagetitle = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		pagetitle.setText("群组招募");
		
		// 创建群组
		tv_publicNumber_Right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_publicNumber_Right.setOnClickListener(this);
		tv_publicNumber_Right.setText("创建");
		tv_publicNumber_Right.setBackgroundResource(R.drawable.public_character_margindarkonclick);

		
		myClassList = (ListView)findViewById(R.id.acbuwa_list);
		searchInputBox = (EditText)findViewById(R.id.etSearch);
		searchInputBox.setOnClickListener(this);
		
		
		// Paging works in two steps: onScroll notes that the bottom has been reached, and
		// onScrollStateChanged starts the load once scrolling stops there.
		myClassList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling has stopped, onScroll has set the flag,
				// and the last adapter position is on screen.
				if (loadFlag&&scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (myClassList.getLastVisiblePosition() == myClassList.getCount() - 1) {
						loadFlag = false;
						initData();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The totalItemCount > 0 check keeps an empty list from counting as having reached
				// the bottom.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					loadFlag = true;
				}
			}
		});
		// Looks up the same etSearch view that searchInputBox already holds and sets the same
		// listener on it.
		searchView = (EditText)findViewById(R.id.etSearch);
		searchView.setOnClickListener(this);
		
		// The adapter keeps this list itself, not a copy, so the clear and addAll in mHandler show
		// up after notifyDataSetChanged.
		adapter = new MyAdapter(this,list);
		myClassList.setAdapter(adapter);		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etSearch:
			// Tapping the search box opens SearchGroup instead of taking text input here.
			Intent intentIntoSearch = new Intent(this, SearchGroup.class);//添加
			startActivity(intentIntoSearch);
			break;
		case R.id.tv_publicNumber_back: // 返回
			finish();
			break;
		case R.id.tv_publicNumber_Right: // 创建
			//判断是否绑定过邮箱或者手机
			String mobile = DBServiceUser.getMobileByUid(this, WelbelorUtils.getUid(this));
			if (TextUtils.isEmpty(mobile) || "null".equals(mobile)) {
				mobile = sp.getString("mobile", "");
			}
			mobile = "null".equals(mobile) ? "" : mobile;
			String email = sp.getString("email", "");
			email = "null".equals(email) ? "" : email;
			if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email)) {
				proving_mobile_mail();
			} else {
				Intent intentCreateGroup = new Intent(this, TopicSelectGroupTypeActivity.class);
				// Passes isclear=true to TopicSelectGroupTypeActivity.
				intentCreateGroup.putExtra("isclear", true);
				startActivity(intentCreateGroup);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking started here is ended in onPause with the same page name.
		MobclickAgent.onPageStart("DiscoverActivity");
		MobclickAgent.onResume(this);
	}
	
	private void initData(){
		try{
			// A new dialog is created and shown for each load; mHandler closes it whether the load
			// succeeds or fails.
			mDialog = DialogTools.createLoadingDialog(this,"正在加载数据...");
			mDialog.show();
			// The network call runs off the main thread, and its results reach the UI only through
			// mHandler.
			new Thread(new Runnable(){
				public void run(){
					searchDiscover();
				}
			}).start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 动态发现群组列表
	 */
	private void searchDiscover(){
		 try {
				URL url = new URL(HttpRequestUrl.SnsDiscoverList);
				URLConnection conn = url.openConnection();
	            // Connecting may take up to 10 seconds and reading up to 30 seconds before an
	            // exception sends message 2.
	            conn.setConnectTimeout(10000);//设置超时间为10秒
	            conn.setReadTimeout(30000);
	            // setDoOutput(true) makes the HTTP request a POST whose form body is written
	            // below.
	            conn.setDoOutput(true); 
	            OutputStreamWriter writer = new OutputStreamWriter(conn  
	                    .getOutputStream(),"utf-8"); 
	            String platform = WelbelorUtils.getPlatForm(this);
	            String version = WelbelorUtils.getVer(this);
	            if(!isLogin(this)) {
	            	// A visitor who is not logged in is sent as CommonData.welbelorTeamID. The sign
	            	// is the MD5 of xuexinid, platform and version followed by
	            	// CommonData.keywords. page, size and brand are not signed.
	            	String keyword = "xuexinid="+CommonData.welbelorTeamID+"&platform="+platform+"&version="+version+CommonData.keywords;
	            	String key = Md5.getMD5Str(keyword);
					writer.write("xuexinid="+CommonData.welbelorTeamID+"&page="+Page+"&size="+PAGE_SIZE
							+"&platform="+platform+"&version="+version+"&sign="+key);
	            } else {
	            	// A logged-in user signs with their own uid in the same way; the sign again
	            	// covers only xuexinid, platform and version.
	            	String keyword = "xuexinid="+WelbelorUtils.getUid(mContext)+"&platform="+platform+"&version="+version+CommonData.keywords;
	            	String key = Md5.getMD5Str(keyword);
	            	// When schoolGetName equals "haijiao", a brand=haizhu field is added; it is
	            	// left out of the signed string.
	            	if(schoolGetName.equals("haijiao")){
	            		writer.write("xuexinid="+WelbelorUtils.getUid(mContext)+"&page="+Page+"&size="+PAGE_SIZE
								+"&platform="+platform+"&version="+version+"&brand="+"haizhu"+"&sign="+key);
	            	}else{
	            		writer.write("xuexinid="+WelbelorUtils.getUid(mContext)+"&page="+Page+"&size="+PAGE_SIZE
								+"&platform="+platform+"&version="+version+"&sign="+key);
	            	}
	            }
	           
			writer.flush();
			writer.close();
			InputStream l_urlStream;
			String sCurrentLine = "";
			String sTotalString = "";
		
				l_urlStream = conn.getInputStream();
				BufferedReader l_reader = new BufferedReader(
						new InputStreamReader(l_urlStream));
				// Lines are rejoined with \r\n; the added whitespace does not affect JSON parsing.
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
				l_reader.close();
				JSONObject jsObject = new JSONObject(sTotalString);
				// success is read with getString and compared to the text "true", so a JSON
				// boolean true matches as well.
				String success = jsObject.getString("success").toString();
				if (success.equals("true")) {
					// The result field holds compressed text that ZipUtils.uncompress turns into a
					// JSON array of groups.
					String result = ZipUtils.uncompress(jsObject.getString("result"));
					JSONArray zipResultArray = new JSONArray(result);
					if (zipResultArray != null
							&& zipResultArray.length() > 0) {
						// Page is advanced before the items are parsed, so a parse exception
						// further down still leaves Page on the next page.
						Page++;
						for (int i = 0; i < zipResultArray.length(); i++) {
							 SnsDiscoverGroup discoverInfo = new  SnsDiscoverGroup();
							 // The opt getters fall back to "" for missing strings, 0 for numbers
							 // and false for booleans.
							 JSONObject member  =  (JSONObject)zipResultArray.get(i);
							 String ownerID = member.optString("ownerID");
							 String avatar =  member.optString("avatar");
							 int  type =  member.optInt("type");
							 int memberCount = member.optInt("memberCount");
							 String unitName = member.optString("unitName");
							 String snsName = member.optString("snsName");
							 String owner = member.optString("owner");
							 int snsID = member.optInt("snsID");
							 String ownerAvatar = member.optString("ownerAvatar");
							 String introduction = member.optString("introduction");
							 int unitID = member.optInt("unitID");
							 int maxUsers = member.optInt("maxUsers");
							 // identification is stored as 1 or 0; the adapter shows the verified
							 // badge only for 1 and passes the value on to the detail screen.
							 int identification = member.optBoolean("identification") ? 1:0;
							 discoverInfo.setOwner(owner);
							 discoverInfo.setIntroduction(introduction);
							 discoverInfo.setOwnerID(ownerID);
							 discoverInfo.setAvatar(avatar);
							 discoverInfo.setSnsID(snsID);
							 discoverInfo.setType(type);
							 discoverInfo.setMemberCount(memberCount);
							 discoverInfo.setSnsName(snsName);
							 discoverInfo.setOwnerAvatar(ownerAvatar);
							 discoverInfo.setUnitName(unitName);
							 discoverInfo.setUnitID(unitID);
							 discoverInfo.setMaxUsers(maxUsers);
							 discoverInfo.setHot(member.optBoolean("hot"));
							 discoverInfo.setRecomment(member.optBoolean("recommend"));
							 discoverInfo.setIdentification(identification);
							 final_list.add(discoverInfo);
						}
						if (final_list != null
								&& !final_list.isEmpty() && final_list.size() > 0) {
						
							// Recounting over the whole accumulated list makes each header count
							// cover every page loaded so far.
							initarrData(final_list);
							// Re-arms paging so that the next stop at the bottom can request page
							// Page.
							loadFlag = true;
							Message msg = Message.obtain();
							msg.what = SEARCH_SUCCESS;
							if (final_list != null && final_list.size() > 0) {
								// A copy is sent so that the list used on the main thread never
								// shares storage with final_list, which this thread keeps
								// appending to.
								msg.obj = new ArrayList<SnsDiscoverGroup>(final_list);
							}
							mHandler.sendMessage(msg);

						}
						return;
					} else {
						// Message 2 means an empty array; the handler only closes the dialog and
						// leaves the list unchanged.
						Message msg2 = Message.obtain();
						msg2.what = 2;
						mHandler.sendMessage(msg2);
					}
				} else {
					// A response whose success is not "true" is also reported as message 2.
					Message msg2 = Message.obtain();
					msg2.what = 2;
					mHandler.sendMessage(msg2);
				}
		} catch (Exception ex) {
			// Network, JSON or decompression failures end here and also send message 2.
			Message msg2 = Message.obtain();
			msg2.what = 2;
			mHandler.sendMessage(msg2);
			ex.printStackTrace();
			return;
		}
	}
	
	private final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			try {
				// The dialog is cancelled first, whatever the message.
				if (mDialog != null)
					mDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case SEARCH_SUCCESS:
				if (msg.obj != null) {
					// Contents are replaced rather than appended because msg.obj already holds
					// every group loaded so far.
					list.clear();
					list.addAll((List<SnsDiscoverGroup>) msg.obj);
				}
				try {
					if (adapter != null)
						adapter.notifyDataSetChanged();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				if (mDialog != null) {
					mDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DiscoverActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 *统计那几个学校，以及他们的数量 
	 */
	private void initarrData(List<SnsDiscoverGroup> arr) {
		// A new map is built on each call. Example: groups with unitIDs 5, 5 and 7 give {"5"=2,
		// "7"=1}.
		map_school = new HashMap<String, Integer>();
		for(SnsDiscoverGroup ent : arr){
			if (map_school.containsKey(String.valueOf(ent.getUnitID()))) {
				map_school.put(String.valueOf(ent.getUnitID()),map_school.get(String.valueOf(ent.getUnitID())) + 1);
			} else {
				map_school.put(String.valueOf(ent.getUnitID()),1);
			}
		}
	}
	/**
	 * Renders one row per group and shows a section header with the unit name and group count only
	 * where the unitID differs from that of the previous row.
	 */
	private class MyAdapter extends BaseAdapter {
		List<SnsDiscoverGroup> listDiscover;
		private final LayoutInflater inflater;
		public MyAdapter(Context context, List<SnsDiscoverGroup> list) {
			listDiscover = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listDiscover.size();
		}

		@Override
		public Object getItem(int position) {
			return listDiscover.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are inflated only when no recycled view is given, with their children
			// cached in a ViewHolder kept as the tag; every visible state below is set on each
			// call because a recycled row still shows the previous group.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.discover_row_list_item,null);
				holder = new ViewHolder();
				holder.conName = (TextView) convertView.findViewById(R.id.tvUserName);
				holder.rl_view = (RelativeLayout) convertView.findViewById(R.id.alpha_father);
				holder.tv_numcount = (TextView) convertView.findViewById(R.id.tv_numcount);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.ivUserFace0 = (ImageView) convertView.findViewById(R.id.ivUserFace0);
				holder.ivUserFace = (ImageView) convertView.findViewById(R.id.ivUserFace);
				holder.groupNum = (TextView) convertView.findViewById(R.id.groupnum);
				holder.tv_induction = (TextView)convertView.findViewById(R.id.tvsign);
				holder.groupFire = (ImageView) convertView.findViewById(R.id.groupHot);
				holder.groupStraw = (ImageView) convertView.findViewById(R.id.groupStraw);
				holder.groupFull = (ImageView) convertView.findViewById(R.id.groupFull);
				holder.line = convertView.findViewById(R.id.line);
				holder.img_addv = (ImageView)convertView.findViewById(R.id.img_addv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SnsDiscoverGroup tempClass = listDiscover.get(position);
			// The verified badge is shown only when identification is 1.
			if(tempClass.getIdentification() == 1){
				holder.img_addv.setVisibility(View.VISIBLE);
			} else{
				holder.img_addv.setVisibility(View.GONE);
			}
			// Without an avatar, ivUserFace shows a fixed drawable and ivUserFace0 is hidden; with
			// one, ivUserFace0 first shows that same drawable and then the small avatar URL.
			if (tempClass == null || TextUtils.isEmpty(tempClass.getAvatar()) || "null".equals(tempClass.getAvatar())) {
				holder.ivUserFace.setVisibility(View.VISIBLE);
				holder.ivUserFace0.setVisibility(View.GONE);
				try{
					ImageLoading.display("drawable://2130837747", holder.ivUserFace);
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {
				holder.ivUserFace.setVisibility(View.GONE);
				holder.ivUserFace0.setVisibility(View.VISIBLE);
				try{
					ImageLoading.display("drawable://2130837747", holder.ivUserFace0);
				}catch(Exception e){
					e.printStackTrace();
				}
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(tempClass.getAvatar()), holder.ivUserFace0);
			}

			if (tempClass.getSnsName() != null && !TextUtils.isEmpty(tempClass.getSnsName())) {
				String nameTemp = "";
				// Names longer than 14 characters are cut to the first 14 plus "...", so a
				// 20-character name shows as 17 characters.
				if (tempClass.getSnsName().length() > 14) {
					nameTemp = tempClass.getSnsName().substring(0, 14) + "...";
				} else {
					nameTemp = tempClass.getSnsName();
				}
				holder.conName.setText(nameTemp);
			} else {
				// With no name, the snsID is shown in its place when it is positive.
				if (tempClass != null && tempClass.getSnsID() > 0) {
					holder.conName.setText(String.valueOf(tempClass.getSnsID()));
				}
			}
			// Shown as members/maximum, for example "8/20", only when both numbers are non-zero.
			if (tempClass.getMaxUsers() != 0 && tempClass.getMemberCount() !=0) {
				holder.groupNum.setText(String.valueOf(tempClass.getMemberCount()) + "/" + String.valueOf(tempClass.getMaxUsers()));
			} else {
				holder.groupNum.setText("");
			}
			//人数已满
			if (tempClass.getMemberCount() == tempClass.getMaxUsers()) {
				holder.groupFull.setVisibility(View.VISIBLE);
			} else {
				holder.groupFull.setVisibility(View.GONE);
			}
			//是否热门
			if (tempClass.isHot()) {	
				holder.groupFire.setVisibility(View.VISIBLE);
			} else {
				holder.groupFire.setVisibility(View.GONE);
			} 
			//是否推荐
			if (tempClass.isRecomment()) {
				holder.groupStraw.setVisibility(View.VISIBLE);
			} else {
				holder.groupStraw.setVisibility(View.GONE);
			}
			if (tempClass.getIntroduction() != null && !TextUtils.isEmpty(tempClass.getIntroduction())) {
				String nameTemp = "";
				if (tempClass.getIntroduction().length() > 14) {
					nameTemp = tempClass.getIntroduction().substring(0, 14) + "...";
				} else {
					nameTemp = tempClass.getIntroduction();
				}
				holder.tv_induction.setText(nameTemp);
			} else {
				holder.tv_induction.setText("");
			}
			holder.rl_view.setVisibility(View.VISIBLE);
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(tempClass.getUnitName());

            SnsDiscoverGroup preDisvoverGroup = null ;
            // The first row has no previous row, so it always gets a header.
            if(position>0){
            	preDisvoverGroup=listDiscover.get(position -1);
            }

            // Header display relies on groups of the same unit being adjacent. Example: unitIDs 5,
            // 5, 7 give a header on rows 0 and 2, while row 1 shows only the divider line.
            if (preDisvoverGroup!=null&&preDisvoverGroup.getUnitID()==tempClass.getUnitID()){//如果在列表中发现学校信息和上一个相同就隐藏他
            	holder.rl_view.setVisibility(View.GONE);
            	holder.line.setVisibility(View.VISIBLE);
            } else {
            	// The count comes from map_school, so with the example above row 0 reads "2个群组"
            	// and row 2 reads "1个群组"; it is not set when map_school is empty or the unitID is
            	// not positive.
            	if (map_school != null && !map_school.isEmpty() && tempClass.getUnitID()>0) {
    				holder.tv_numcount.setText(String.valueOf(map_school.get(String.valueOf(tempClass.getUnitID())))
    						+ "个群组");
    			}
            	holder.rl_view.setVisibility(View.VISIBLE);
            	holder.line.setVisibility(View.GONE);
            }
			
			// A new listener is set on each bind; it captures position and reads that group from
			// listDiscover at click time.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DiscoverActivity.this,ClassSnsDetailActivity.class);
					// The detail screen receives the snsID as a string under classID, type_input
					// "sns", and the identification value.
					intent.putExtra("classID", String.valueOf(listDiscover.get(position).getSnsID()));
					intent.putExtra("type_input", "sns");
					intent.putExtra("identification",listDiscover.get(position).getIdentification());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	/**
	 * Holds the child views of one row so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView ivUserFace;
		ImageView ivUserFace0;
		TextView conName;
		TextView tv_induction;
		TextView tv_numcount,alpha;
		TextView groupNum;//群组数量
		RelativeLayout rl_view;
		ImageView groupFire;//群组火的标签
		ImageView groupStraw;//群组 推荐的标示
		ImageView groupFull;//人数达到上限的标示
		private View line;
		ImageView img_addv;//加v认证
	}

	private void proving_mobile_mail() {
		// The alert items come from R.array.prvoing_add_classes_item, and their order decides the
		// whichButton values handled below.
		HHAlert.showAlert(this, getString(R.string.prvoing_create_classes), getResources().getStringArray(R.array.prvoing_add_classes_item),
				null, new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0://邮箱验证
							Intent iemail = new Intent(DiscoverActivity.this, BoundEmailActivity.class);
							startActivity(iemail);
							break;
						case 1://手机验证
							// The ProvingPhone marker is committed before the phone screen starts;
							// commit writes synchronously, so the value is already saved when that
							// screen opens.
							editor.putString("ProvingPhone", "ClassesDetail").commit();
							Intent i = new Intent(DiscoverActivity.this, ProvingPhoneActivity.class);
							startActivity(i);
							break;
						default:
							break;
						}
					}
				});
	}
}
