/*
 * Lets the user pick friends to add to a group chat. It loads the friend list from the local
 * database and marks the members passed in as already in the group. It sorts the friends by pinyin
 * key with "#" entries last and shows them with an alphabet scroll bar. onCreate runs init,
 * initView and initData in that order, because initData reads the member list built by init and
 * writes to the counter view found by initView. mFinalList keeps the full sorted list while
 * mContactlist holds the rows shown, so a search filters one into the other and an empty search
 * box restores it. Tapping the counter returns only the newly picked members as JSON, and a roster
 * broadcast received while resumed reloads everything.
 */
package com.welbelor.activity.info.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.model.group.GroupChatContactBean;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.lang.reflect.Type;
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

public class GroupAddMumberActivity extends BaseActivity{
	TextView btn_group_chat_back;
	Button seachCleanFriend_btn;
	private LayoutInflater mInflater;
	private ListView mListView;
	private ContactAdapter mAdapter;
	private QuickAlphabeticBar mAlpha;
	private List<GroupChatContactBean> mContactlist;
	TextView tv_select;
	List<GroupChatContactBean> mAddMemberListTemp = new ArrayList<GroupChatContactBean>();
	private List<GroupChatContactBean> mCheckedMemberList;//已有的成员列表
	/**
	 * Full sorted friend list after each load; clicks update selection flags here, searches copy
	 * matches from it, and finishBack reads the final choice from it.
	 */
	List<GroupChatContactBean> mFinalList = new ArrayList<GroupChatContactBean>();
	private ContactReceiver mReceiver = null;
	EditText mSearchInputBox = null ;
	Intent mData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_number_add);
		init();
		initView();
		initData();
	}
	
	private void init(){
		mInflater = LayoutInflater.from(this);
		mData = getIntent();
		mReceiver = new ContactReceiver();
		mContactlist= new ArrayList<GroupChatContactBean>();
		mCheckedMemberList = new ArrayList<GroupChatContactBean>();
		mCheckedMemberList.clear();
		// The extra is a JSON array of GroupChatContactBean; when it is absent the empty list from
		// above stays, so the size checks in initData still work.
		String cmListStr = mData.getStringExtra("checkedmember");
		Gson gson = new Gson();
		Type listRet = new TypeToken<List<GroupChatContactBean>>() {}.getType();
		if(cmListStr!=null){
			mCheckedMemberList = (List<GroupChatContactBean>) gson.fromJson(cmListStr, listRet);
		}
	}
	
	private  void initData(){
		mContactlist.clear();
		// Keyed by JID so each friend's membership test is one map lookup; if two entries share a
		// JID the later one wins.
		Map<String, GroupChatContactBean> checkedMap = new HashMap<String, GroupChatContactBean>();
		 for(GroupChatContactBean gccb : mCheckedMemberList){
			 checkedMap.put(gccb.getJID(), gccb);
		 }
		 try {
			// Replaces the list made in init; any exception from here to setAdapter is caught and
			// printed, so the screen keeps whatever mContactlist holds at that point.
			mContactlist = DBServiceFriends.getGroupChat_XS_FriendList(this);
			if (mContactlist.size() > 0) {
				String[] sortArray = new String[mContactlist.size()];
				Map<String, GroupChatContactBean> dataMap = new HashMap<String, GroupChatContactBean>();
				List<GroupChatContactBean> tmpContactList = new ArrayList();
				for (int i = 0; i < mContactlist.size(); i++) {
					GroupChatContactBean cb = mContactlist.get(i);
					// Friends already in the group get both flags: selected shows the tick, and
					// oldSelected locks them so the click handler refuses to clear them and
					// finishBack leaves them out.
					if(checkedMap.containsKey(cb.getJID())){
						cb.setSelected(1);
						cb.setOldSelected(1);
					}
					String sortkey= null;
					String nick = cb.getRemark();
					String name = cb.getName();
					// The sort key comes from the remark if present, else from the name, which is
					// then copied into the remark so display and sort string agree; with neither,
					// the key is "#" and the JID becomes the remark, and an empty first-spell
					// result also falls back to "#".
					if (TextUtils.isEmpty(nick)&&TextUtils.isEmpty(name)) {
						sortkey = "#";
						cb.setSortKey(sortkey);
						cb.setRemark(cb.getJID());
					} else if (!TextUtils.isEmpty(nick)){			
						sortkey = PinYin.getFirstSpell(nick).toUpperCase();
						if (!TextUtils.isEmpty(sortkey)){
							sortkey = PinYin.zhuanhuan(sortkey);
						}else{
							sortkey = "#";
						}
						cb.setSortKey(sortkey);
					}else{
						sortkey = PinYin.getFirstSpell(name).toUpperCase();
						if (!TextUtils.isEmpty(sortkey)){
							sortkey = PinYin.zhuanhuan(sortkey);
						}else{
							sortkey = "#";
						}
						cb.setSortKey(sortkey);
						cb.setRemark(name);
					}
					// The JID keeps keys of friends with the same key and remark distinct in
					// dataMap; for example key "L", remark "Lily" and JID "u1" give "L_Lily_u1".
					sortArray[i] = sortkey+"_"+cb.getRemark()+"_"+cb.getJID();
					dataMap.put(sortArray[i], cb);
				}

				Comparator cmp = Collator.getInstance(java.util.Locale.CHINA); //创建拼音比较器。
				Arrays.sort(sortArray, cmp); //按照拼音进行排列。
				
				for(String key: sortArray){
					tmpContactList.add(dataMap.get(key));
				}
				List<GroupChatContactBean> list_ = new ArrayList<GroupChatContactBean>();
				// Moves every "#" entry to the end, wherever the collator placed them, keeping
				// their order from the sort.
				for (Iterator<GroupChatContactBean> ite = tmpContactList.iterator(); ite.hasNext();) {
					GroupChatContactBean cb = ite.next();
					if(cb.getSortKey() != null && cb.getSortKey().equals("#")){
						list_.add(cb);
						ite.remove();				
					}
				}
				tmpContactList.addAll(list_);
				mContactlist.clear();
				mContactlist.addAll(tmpContactList);
				setAdapter(mContactlist);			
			}	
		 } catch (Exception e) {
			 e.printStackTrace();
		 }	
		 // Refreshed on every load, so a roster update during a search replaces the filtered rows
		 // with the full list.
		 mFinalList.clear();
		 mFinalList.addAll(mContactlist);
		 // Counts the members passed in, not how many of them matched a friend; for example 2
		 // members and 10 friends show "完成(2/10)".
		 if(mCheckedMemberList.size()==0){
			 tv_select.setText("完成");
		 }else{
			 int num = mCheckedMemberList.size();
			 tv_select.setText("完成("+num+"/"+mContactlist.size()+")");
		 }
	}
	private void initView(){
		mAlpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller_contact);
		mListView = (ListView) findViewById(R.id.acbuwa_list);
		btn_group_chat_back = (TextView)findViewById(R.id.tv_publicNumber_back);
		btn_group_chat_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(GroupAddMumberActivity.this);
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		title.setText("添加参与人");
		tv_select = (TextView) findViewById(R.id.tv_publicNumber_Right);
		// The search header sits at list position 0, which is why the click handler shifts every
		// position by one.
		View header = mInflater.inflate(R.layout.group_chat_header, null);
		mListView.addHeaderView(header);
		View section_view = new View(this);
		section_view.setBackgroundColor(Color.TRANSPARENT);
		mSearchInputBox = (EditText) header.findViewById(R.id.etSearch);
		mSearchInputBox.addTextChangedListener(new MyWatcher());
		seachCleanFriend_btn = (Button)header.findViewById(R.id.ivClear);
		seachCleanFriend_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which hides this button and restores
				// the full list.
				mSearchInputBox.setText("");
			}
		});
		// Posted so it runs after layout, when getHeight returns the measured height rather than
		// zero.
		mAlpha.post(new Runnable(){
			@Override
			public void run() {
				mAlpha.setHeight(mAlpha.getHeight());
			}
		});
		tv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishBack();	
			}
		});
	}
	
	/**
	 * Reached from the back link and the back key; it returns RESULT_OK without an addMemberList
	 * extra, so the caller gets no additions. finishBack calls super.finish directly so its own
	 * result intent is not overwritten here.
	 */
	@Override
	public void finish(){
		Intent i = new Intent(getApplicationContext(), GroupCardActivity.class);	             
        setResult(RESULT_OK, i);
        super.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero ignores the auto-repeat events of a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Picks from mFinalList the entries selected now but not at load time, so existing members are
	 * never sent back; with none picked, Gson writes an empty JSON array.
	 */
	public void finishBack(){
		//返回数据			
		List<GroupChatContactBean> checkedList = new ArrayList<GroupChatContactBean>();
		checkedList.clear();
		if(mFinalList != null && !mFinalList.isEmpty()){
			for(int i=0; i< mFinalList.size(); i++){
				GroupChatContactBean cb = mFinalList.get(i);
				if(cb.getSelected() ==1 && cb.getOldSelected() != 1){
					checkedList.add(mFinalList.get(i));
				}
			}
		}
		Gson gson = new Gson();
		String addMemberListStr = gson.toJson(checkedList);
		Intent i = new Intent(getApplicationContext(), GroupCardActivity.class);	
		i.putExtra("addMemberList", addMemberListStr);
        setResult(RESULT_OK, i);
        super.finish();
	}
	
	/**
	 * Called on each load, search and restore; every call builds a new adapter over the given
	 * list, resets the alphabet bar and installs the click listener again.
	 */
	private void setAdapter(List<GroupChatContactBean> list) {
		mAdapter = new ContactAdapter(this, list, mAlpha);
		mListView.setAdapter(mAdapter);
		mAlpha.init(this);
		mAlpha.setListView(mListView);
		mAlpha.setVisibility(View.VISIBLE);
		mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the search header
				if (position < 1) {
					return;
				}
				// The adapter wraps mContactlist itself, so position minus one indexes both, and
				// the set calls below write the same bean back to its own slot.
				GroupChatContactBean cb = (GroupChatContactBean) mAdapter.getItem(position - 1);
				if(cb.getOldSelected() ==1){
					toast("已有群成员不能取消");
					return;
				}
				// The bean object is shared with mFinalList, so the toggle is already visible
				// there; the loop below also replaces it by JID and counts every selected entry,
				// locked members included.
				boolean check = (cb.getSelected() ==1) ? true : false;
				if (check == true) {
					cb.setSelected(0);
					mContactlist.set(position - 1, cb);
				} else {
					cb.setSelected(1);
					mContactlist.set(position - 1, cb);
				}
				List<GroupChatContactBean> checkedList = new ArrayList<GroupChatContactBean>();
				checkedList.clear();
				if(mFinalList != null && !mFinalList.isEmpty()){
					for(int i=0; i< mFinalList.size(); i++){
						if(cb.getJID() != null && cb.getJID().equals(mFinalList.get(i).getJID())){
							mFinalList.set(i, cb);
						}
						if(mFinalList.get(i).getSelected() == 1){
							checkedList.add(mFinalList.get(i));
						}	
					}
				}
				// For example 2 existing members plus 1 new pick among 10 friends shows
				// "完成(3/10)".
				int checkedNum = checkedList.size();
				if(checkedNum ==0){
					tv_select.setText("完成");
				}else{
					tv_select.setText("完成("+checkedNum+"/"+mFinalList.size()+")");
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Runs the text search in the database, keeps the mFinalList entries whose JID equals a
	 * result's uid, then sorts and shows them with the same key rules as initData; the nested loop
	 * costs one comparison per result per friend.
	 */
	public void doSearch(String fliter){
		List<UserInfo> searchList = DBServiceFriends.getSearchContactList(GroupAddMumberActivity.this, fliter);
		List<GroupChatContactBean> bottomList = new ArrayList<GroupChatContactBean>();
		bottomList.clear();
		for(int i=0; i< searchList.size();i++){
			String uid = searchList.get(i).getUid();
			for(int j=0; j<mFinalList.size();j++){
				String jid = mFinalList.get(j).getJID();
				if(uid != null && jid != null && jid.equals(uid)){
					bottomList.add(mFinalList.get(j));
				}
			}
		}
		// When nothing matches, mContactlist is emptied and no rows are shown.
		if (bottomList != null) {
			String[] sortArray = new String[bottomList.size()];
			Map<String, GroupChatContactBean> dataMap = new HashMap<String, GroupChatContactBean>();
			List<GroupChatContactBean> tmpContactList = new ArrayList();
			for (int i = 0; i < bottomList.size(); i++) {
				GroupChatContactBean cb = bottomList.get(i);
				String sortkey = null;
				String nick = cb.getRemark();
				String name = cb.getName();
				if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(name)) {
					sortkey = "#";
					cb.setSortKey(sortkey);
					cb.setRemark(cb.getJID());
				} else if (!TextUtils.isEmpty(nick)) {
					sortkey = PinYin.getFirstSpell(nick).toUpperCase();
					if (!TextUtils.isEmpty(sortkey)) {
						sortkey = PinYin.zhuanhuan(sortkey);
					} else {
						sortkey = "#";
					}
					cb.setSortKey(sortkey);
				} else {
					sortkey = PinYin.getFirstSpell(name).toUpperCase();
					if (!TextUtils.isEmpty(sortkey)) {
						sortkey = PinYin.zhuanhuan(sortkey);
					} else {
						sortkey = "#";
					}
					cb.setSortKey(sortkey);
					cb.setRemark(name);
				}
				sortArray[i] = sortkey+"_"+cb.getRemark()+"_"+cb.getJID();
				dataMap.put(sortArray[i], cb);
			}
			Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
			Arrays.sort(sortArray, cmp);
			for(String key: sortArray){
				tmpContactList.add(dataMap.get(key));
			}
			List<GroupChatContactBean> list_ = new ArrayList<GroupChatContactBean>();
			for (Iterator<GroupChatContactBean> ite = tmpContactList.iterator(); ite
					.hasNext();) {
				GroupChatContactBean cb = ite.next();
				if (cb.getSortKey() != null && cb.getSortKey().equals("#")) {
					list_.add(cb);
					ite.remove();
				}
			}
			tmpContactList.addAll(list_);
			mContactlist.clear();
			mContactlist.addAll(tmpContactList);;
			setAdapter(mContactlist);
		}
	}
	
	/**
	 * Puts the full list back on screen; the adapter is rebuilt only if one exists, that is, if a
	 * load already found friends.
	 */
	public void recoverData() {
		mContactlist.clear();
		mContactlist.addAll(mFinalList);
		if (mAdapter != null) {
			setAdapter(mContactlist);
		}
	}
	
	@Override
	protected void onPause() {
		// Paired with the registration in onResume, so roster updates are only handled while the
		// screen is in the foreground.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.ROSTER_UPDATED);
		registerReceiver(mReceiver, filter);
		super.onResume();
		MobclickAgent.onResume(this); 
	}
	
	private void refreshList() {
		initData();
	}
	
	/**
	 * Reloads the whole list when a roster-update broadcast arrives.
	 */
	private class ContactReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (IConfig.ROSTER_UPDATED.equals(action) ) {
				refreshList();
			}
		}
	}
	
	/**
	 * Builds a map from section letter to the first row holding it and hands it to the alphabet
	 * bar, which uses it to jump the list to a letter.
	 */
	private class ContactAdapter extends BaseAdapter{
		private final List<GroupChatContactBean> list;
		private final LayoutInflater inflater;
		private final Context ctx;
		private String[] sections;
		private final HashMap<String, Integer> mAlphaIndexer;

		public ContactAdapter(Context context, List<GroupChatContactBean> list, QuickAlphabeticBar mAlpha) {
			this.ctx = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			mAlphaIndexer = new HashMap<String, Integer>();
			// An empty list leaves sections null and gives the bar no new indexer.
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					String  name;
					// A null bean or sort key is grouped under whatever getAlpha returns for an
					// empty string.
					if (list.get(i)!=null && list.get(i).getSortKey()!=null) {
						name = WelbelorUtils.getAlpha(list.get(i).getSortKey()) ;
					}else{
						name = WelbelorUtils.getAlpha("");
					}

					// Only the first row of each letter is kept, so the bar jumps to the start of
					// that section.
					if (name!=null && !mAlphaIndexer.containsKey(name)) {
						mAlphaIndexer.put(name, i);
					} 
				}
				Set<String> sectionLetters = mAlphaIndexer.keySet();
				ArrayList<String> sectionList = new ArrayList<String>(
						sectionLetters);
				Collections.sort(sectionList);
				sections = new String[sectionList.size()];
				sectionList.toArray(sections);
				mAlpha.setAlphaIndexer(mAlphaIndexer);
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.start_group_chat_list_item, null);
				holder = new ViewHolder();
				holder.mAlpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.conName = (TextView) convertView.findViewById(R.id.tvUserName);
				holder.ivUserFace = (ImageView) convertView
						.findViewById(R.id.ivUserFace);
				holder.ivUserFace_new = (ImageView) convertView
						.findViewById(R.id.ivUserFace_new);
				holder.check = (ImageView) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GroupChatContactBean cb = list.get(position);
			String username = cb.getName();
			String remarks = cb.getRemark();
			// Shows remark, else name, else JID; text over 14 characters is cut to 14 plus "...",
			// so a 20-character remark shows its first 14.
			if (remarks != null  && !TextUtils.isEmpty(remarks)) {
				holder.conName.setText(((remarks.length()>14)?(remarks.substring(0,14)+"..."):remarks));
			}else if(username!=null&&!TextUtils.isEmpty(username)){
				holder.conName.setText(((username.length()>14)?(username.substring(0,14)+"..."):username));
			}else{
				holder.conName.setText(cb.getJID());
			}
			if ((cb.getAvatar_url() != null)&&!TextUtils.isEmpty(cb.getAvatar_url())) {
				holder.ivUserFace.setVisibility(View.VISIBLE);
				holder.ivUserFace_new.setVisibility(View.GONE);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(cb.getAvatar_url()), holder.ivUserFace);
			}else{
				holder.ivUserFace.setVisibility(View.GONE);
				holder.ivUserFace_new.setVisibility(View.VISIBLE);
			}
			// A letter header appears only when this row's letter differs from the previous row's;
			// the first row compares against " ", and a null previous letter hides the header.
			String currentStr = WelbelorUtils.getAlpha(cb.getSortKey());
			String previewStr;
			if ((position-1) >= 0) {
				previewStr = WelbelorUtils.getAlpha(list.get(position-1).getSortKey());
			}else{
				previewStr = " ";
			}
			if (previewStr == null || previewStr.equals(currentStr)) {
				holder.mAlpha.setVisibility(View.GONE);
			} else {
				holder.mAlpha.setVisibility(View.VISIBLE);
				holder.mAlpha.setText(currentStr);
			}
			if (cb.getSelected() ==1) {
				holder.check.setImageResource(R.drawable.ic_checkbox_checked);
			} else {
				holder.check.setImageResource(R.drawable.ic_checkbox_unchecked);
			}
			return convertView;
		}
		
		private final class ViewHolder {
			ImageView check;
			private TextView conName;
			private TextView mAlpha;
			private ImageView ivUserFace,ivUserFace_new;
		}
	}
	
	/**
	 * After every edit, non-empty text shows the clear button and runs a search; empty text hides
	 * the button, keeping its space, and restores the full list.
	 */
	class MyWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {


		}

		@Override
		public void afterTextChanged(Editable s) {
			String fliter = s.toString();
			if(!TextUtils.isEmpty(fliter)){
				seachCleanFriend_btn.setVisibility(View.VISIBLE);
				doSearch(fliter);
			 }else{
				seachCleanFriend_btn.setVisibility(View.INVISIBLE);
				recoverData();
			}
		}
	}
}
