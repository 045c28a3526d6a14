/*
 * Lists the current user's family as two groups, children first and then parents, each sorted by
 * name initial and headed by a label row. onCreate only sets the layout, title and back button;
 * onResume calls initData every time, so the list is rebuilt whenever the screen comes back.
 * initData loads records from DBServiceUser.findAllFamilyID, turns each child and parent id into a
 * display entry from the stored profile, sorts both groups, appends parents after children in list
 * and records where the parents begin in jxq_position. MyAdapter reads list, childList, list_ and
 * jxq_position at draw time to build rows and headers, and a tap opens StudentInfo unless the user
 * has role 1.
 */
package com.welbelor.activity.info.userInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.info.pubAccount.StudentInfo;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.info.MyFamily;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.WelbelorUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * @Description 我的家人
 */
public class MyFamilyActivity extends BaseActivity {

	ListView lv;// name list
	MyAdapter adapter;// name adapter
	/**
	 * name list
	 */
	List<MyFamily> list;
	/**
	 * Parent entries; initData clears and refills it on each call, and the adapter uses it to
	 * decide whether the parent header appears.
	 */
	List<MyFamily> list_ = new ArrayList<MyFamily>();
	MyFamily Familylist;
	List<MyFamily> myStudentlist;
	String schoolName, search_input;
	
	   TextView backBtn ;
	   ImageView call;
		/**
		 * 联系人名字
		 */
	   TextView contactsName;
		/**
		 * 联系人图像
		 */
		ImageView contactsHead;
		int recordCount = 0;
		TextView tuixin_info_title;

	
	
	/*
	 * 孩子列表
	 */
	List<MyFamily> childList = new ArrayList<MyFamily>();

	/*
	 * 获得 家长列表位置
	 */
	int jxq_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_family);
		backBtn=(TextView) findViewById(R.id.tv_publicNumber_back);
		lv=(ListView) findViewById(R.id.listview);
		
		 backBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();					
				}
			});
		 
		 tuixin_info_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
			tuixin_info_title.setText("我的家人");
	}

	private void initData() {
		// A new list is assigned each time; since MyAdapter reads this field whenever it is
		// called, an existing adapter also sees the new list.
		list = new ArrayList<MyFamily>();
		list.clear();
		list_.clear();
		childList.clear();
		
		try {
			// 查询
			myStudentlist = DBServiceUser.findAllFamilyID(this);
				// Each record can give a child entry, a parent entry, both or neither, depending
				// on which ids it holds.
				for (int i = 0; i < myStudentlist.size(); i++) {
					String StudentID = myStudentlist.get(i).getJID();
					String parentID = myStudentlist.get(i).getParentID();
					MyFamily user = new MyFamily();

					// A record gives a child entry only when its JID is set and is not the current
					// user's uid.
					UserInfo userInfo = new UserInfo();
						// 结果为孩子
						if (!TextUtils.isEmpty(StudentID)
								&& !StudentID.equals(WelbelorUtils.getUid(this))) {
							userInfo = DBServiceUser.getUserProfileByUid(this, StudentID);
							user.setJID(StudentID);
							if (userInfo != null) {
								user.setGarder(userInfo.getGender());
							}
							// The record's own name is stored as the child's class, later passed
							// to StudentInfo as "allclass".
							user.setAtClass(myStudentlist.get(i).getName());
							if (userInfo != null) {
								user.setInfoHeadUrl(userInfo.getAvatar());
								// The display name falls back from nick to name to uid; if no
								// profile was found the name stays unset and the entry later sorts
								// under "#".
								String nick = userInfo.getNick();
								if (!TextUtils.isEmpty(nick)) {
									user.setName(nick);
								} else if(!TextUtils.isEmpty(userInfo.getName())){
									user.setName(userInfo.getName());
								}else{
									user.setName(userInfo.getUid());
								}
							}
							String cardID = myStudentlist.get(i).getCardID();
							// Card IDs that are empty or the literal text "null" are left unset.
							if(!TextUtils.isEmpty(cardID)&&!cardID.equals("null")){
								user.setCardID(cardID);
							}
							list.add(user);
						}
						// 结果为家长
						if (!TextUtils.isEmpty(parentID)
								&& !parentID.equals(WelbelorUtils.getUid(this))
								&& !WelbelorUtils.getUid(this).equals(parentID)) {
							// A parent entry is added only when parentID is set and differs from
							// the current uid; parents carry no gender, class or card ID.
							MyFamily ParentUser = new MyFamily();
							UserInfo ParentInfo = new UserInfo();
							ParentInfo = DBServiceUser.getUserProfileByUid(this, parentID);
							ParentUser.setJID(parentID);
							if (ParentInfo != null) {
								ParentUser.setInfoHeadUrl(ParentInfo.getAvatar());
								String nick = ParentInfo.getNick();
								String name = ParentInfo.getName();
								if (!TextUtils.isEmpty(nick)) {
									ParentUser.setName(nick);
								} else if(!TextUtils.isEmpty(name)){
									ParentUser.setName(name);
								} else{
									ParentUser.setName(ParentInfo.getUid());
								}
							}
							list_.add(ParentUser);
						}

				}
			
			// 对孩子列表进行排序
			if (!list.isEmpty() && list.size() > 0) {
				// childList keeps the unsorted children only so the adapter can tell whether any
				// children exist for the header.
				childList.clear();
				childList.addAll(list);
				String[] sortArray = new String[list.size()];
				Map<String, MyFamily> dataMap = new HashMap<String, MyFamily>();
				List<MyFamily> contactList = new ArrayList<MyFamily>();
				for (int i = 0; i < list.size(); i++) {
					String sortkey = null;
					MyFamily cb = new MyFamily();
					cb = list.get(i);
					String nick = cb.getName();
					String xuexinid = cb.getJID();
					//无名字联系人
					if(TextUtils.isEmpty(nick)){
						sortkey="#";
						cb.setSortkey(sortkey);
					}else if(!TextUtils.isEmpty(nick)){
						//汉字类型
						if (!TextUtils.isEmpty(nick)) {
							// The first-letter spelling is upper-cased and passed through
							// PinYin.zhuanhuan; if it comes back empty the entry goes under "#".
							sortkey = PinYin.getFirstSpell(nick).toUpperCase();
							if (!TextUtils.isEmpty(sortkey)) {
								sortkey = PinYin.zhuanhuan(sortkey);
							} else {
								sortkey = "#";
							}
							cb.setSortkey(sortkey);
						}
					}else{
						sortkey = PinYin.getFirstSpell(nick).toUpperCase();
						if (!TextUtils.isEmpty(sortkey)) {
							sortkey = PinYin.zhuanhuan(sortkey);
						} else {
							sortkey = "#";
						}
						cb.setSortkey(sortkey);
					}
					// Key layout is sortkey_name_jid, e.g. key "Z" with name "Zhao" and id "42"
					// gives "Z_Zhao_42", so the initial decides order first and name and id break
					// ties.
					sortArray[i] = sortkey + "_" + nick + "_" + xuexinid;
					dataMap.put(sortArray[i], cb);
				}
				Comparator cmp = Collator.getInstance(Locale.CHINA);
				// The Chinese-locale Collator orders the keys by that locale's collation rules
				// rather than by raw character codes.
				Arrays.sort(sortArray, cmp);
				for (String key : sortArray) {
					contactList.add(dataMap.get(key));
				}
				// This local list shadows the parent field and only gathers the "#" entries, which
				// are then appended so they come after all lettered ones.
				List<MyFamily> list_ = new ArrayList<MyFamily>();
				Iterator<MyFamily> ite = contactList.iterator();
				while (ite.hasNext()) {
					MyFamily cb = ite.next();
					if (cb.getSortkey() != null
							&& cb.getSortkey().equals("#")) {
						list_.add(cb);
						ite.remove();
					}
				}
				contactList.addAll(list_);
				list.clear();
				// list now holds only the sorted children; parents are added further down.
				list.addAll(contactList);

			}
			// 对家长列表进行排序
			if (!list_.isEmpty() && list_.size() > 0) {
				String[] sortArray = new String[list_.size()];
				Map<String, MyFamily> dataMap = new HashMap<String, MyFamily>();
				List<MyFamily> contactList = new ArrayList<MyFamily>();
				for (int i = 0; i < list_.size(); i++) {
					String sortkey = null;
					MyFamily cb = new MyFamily();
					cb = list_.get(i);
					String nick = cb.getName();
					String xuexinid = cb.getJID();
					//无名字联系人
					if(TextUtils.isEmpty(nick)){
						sortkey="#";
						cb.setSortkey(sortkey);
					}else if(!TextUtils.isEmpty(nick)){
						//汉字类型
						if (!TextUtils.isEmpty(nick)) {
							sortkey = PinYin.getFirstSpell(nick).toUpperCase();
							if (!TextUtils.isEmpty(sortkey)) {
								sortkey = PinYin.zhuanhuan(sortkey);
							} else {
								sortkey = "#";
							}
							cb.setSortkey(sortkey);
						}
					}else{
						sortkey = PinYin.getFirstSpell(nick).toUpperCase();
						if (!TextUtils.isEmpty(sortkey)) {
							sortkey = PinYin.zhuanhuan(sortkey);
						} else {
							sortkey = "#";
						}
						cb.setSortkey(sortkey);
					}
					sortArray[i] = sortkey + "_" + nick + "_" + xuexinid;
					dataMap.put(sortArray[i], cb);
				}
				Comparator cmp = Collator.getInstance(Locale.CHINA);
				Arrays.sort(sortArray, cmp);
				for (String key : sortArray) {
					contactList.add(dataMap.get(key));
				}
				List<MyFamily> list_my = new ArrayList<MyFamily>();
				Iterator<MyFamily> ite = contactList.iterator();
				while (ite.hasNext()) {
					MyFamily cb = ite.next();
					if (cb.getSortkey() != null
							&& cb.getSortkey().equals("#")) {
						list_my.add(cb);
						ite.remove();
					}
				}
				contactList.addAll(list_my);
				list_.clear();
				list_.addAll(contactList);
				// Parents are appended after the children, giving the single list the adapter
				// draws.
				list.addAll(list_);
				// 获得家长信息所在的位置
				if(list_.size()>0){
					// Index of the first parent row; with 3 children and 2 parents the list has 5
					// rows and parents start at 3.
					jxq_position = list.size() - list_.size();
				}

			}

		} catch (Exception e) {
			// A failure while loading or sorting is only printed; whatever list holds by then is
			// still shown below.
			e.printStackTrace();
		}
		// An adapter is created only when there are rows; with none, an existing adapter is
		// refreshed so it redraws from the now-empty list.
		if (list.size() > 0) {
			adapter = new MyAdapter(this);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onResume() {
		WelbelorUtils.hideSoftKeyBoard(this);
		// Reloading here keeps the list current each time the user comes back to this screen.
		initData();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Draws rows from the outer activity's fields at call time, so it depends on initData having
	 * filled them.
	 */
	private class MyAdapter extends BaseAdapter {
		// 上下文对象
		final Context ctx;
		private final LayoutInflater inflater;
		/**
		 * One holder field is reused; getView overwrites it for each row before use.
		 */
		ViewHolder holder = null;

		public MyAdapter(Context context) {
			this.ctx = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MyFamily c = list.get(position);

			
			// Recycled rows reuse their stored ViewHolder, so every visible property must be set
			// again below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myfamily, null);
				holder = new ViewHolder();
				holder.iv_userface = (ImageView) convertView
						.findViewById(R.id.ivUserFace);
				holder.ivUserFace = (ImageView) convertView
						.findViewById(R.id.ivUserFace_);
				holder.tv_username = (TextView) convertView
						.findViewById(R.id.tvUserName);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置每一项数据
			holder.tv_username.setText(c.getName());

			// Headers: "孩子" on row 0 when children exist; "家长" on the first parent row when it is
			// not row 0; "家长" on row 0 when there are no children. E.g. 2 children and 1 parent
			// put headers on rows 0 and 2.
			if (position == 0 && !childList.isEmpty() && childList.size() > 0) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText("孩子");
			} else if (position != 0
					&& position == jxq_position
					&& !list_.isEmpty() && list_.size() > 0) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText("家长");
			} else if(position == 0 && childList.isEmpty() && !list_.isEmpty()){
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText("家长");
			}
			else {
				holder.alpha.setVisibility(View.GONE);
			}
			
			
			// With a usable avatar URL the loaded image view is shown and the placeholder hidden;
			// otherwise the reverse, which also resets recycled rows.
			if (c != null && !TextUtils.isEmpty(c.getInfoHeadUrl())&&!c.getInfoHeadUrl().equals("null")) {
				holder.iv_userface.setVisibility(View.VISIBLE);
				holder.ivUserFace.setVisibility(View.GONE);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(c
						.getInfoHeadUrl()), holder.iv_userface);
			} else {
				holder.iv_userface.setVisibility(View.GONE);
				holder.ivUserFace.setVisibility(View.VISIBLE);
			}
			// A new listener is set on every bind so a recycled row opens the entry it now shows,
			// not the one it showed before.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Users with role 1 cannot open the detail screen; for others the entry's
					// picture, name, id, card, class and gender are passed along.
					if(!DBServiceClass.hasRoles(MyFamilyActivity.this,1)){
					Intent intent = new Intent(MyFamilyActivity.this,
							StudentInfo.class);
					intent.putExtra("img", c.getInfoHeadUrl());
					intent.putExtra("name", c.getName());
					intent.putExtra("xxid", c.getJID());
					intent.putExtra("cardID", c.getCardID());
					intent.putExtra("allclass", c.getAtClass());
					intent.putExtra("gender", c.getGarder());
					startActivity(intent);
					}
				}
			});
			return convertView;

		}
	}

	/**
	 * Caches a row's child views so getView avoids repeated lookups on recycled rows.
	 */
	static class ViewHolder {
		/**
		 * 联系人图像
		 */
		ImageView iv_userface;
		/**
		 * 联系人头像
		 */
		ImageView ivUserFace;
		/**
		 * 联系人名字
		 */
		TextView tv_username;

		/**
		 * 分组
		 */
		TextView alpha;

	}
}
