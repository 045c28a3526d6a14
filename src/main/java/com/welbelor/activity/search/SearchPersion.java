/*
 * Lists the members of one group, apart from the current user, sorted by a pinyin-derived key with
 * a letter side bar, and filters them as text is typed. onCreate binds views, then listeners, then
 * data. Loading reads members into tempArrList, sorts them in place and posts message 1, whose
 * handler copies them into arrList, the list given to the adapter, and records each letter's first
 * position in alphaIndexer. Typing filters tempArrList into arrList, and an emptied box reloads
 * from the database.
 */
package com.welbelor.activity.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.PersonListAdapter;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.model.group.GroupMember;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * One onClick handles both the clear button and the back title.
 */
public class SearchPersion extends BaseActivity implements View.OnClickListener {

	private EditText mSearchInputBox;// 搜索
	private Button mSeachCleanFriend_btn;// 清空搜索结果

	private ListView mListview;
	private PersonListAdapter searchAdapter;

	/**
	 * Maps a letter to the first list position whose sort key gives that letter; shared with the
	 * adapter and side bar, and never cleared, so a letter keeps the position recorded first.
	 */
	HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	QuickAlphabeticBar alpha;

	private MyWatcher mTextChangeWatcher;

	/**
	 * Full sorted member list from the last load; every search filters this, not the shown list.
	 */
	private ArrayList<GroupMember> tempArrList = new ArrayList<GroupMember>();
	/**
	 * The list the adapter was built with; it is refilled in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<GroupMember> arrList = new ArrayList<GroupMember>();
	private ArrayList<GroupMember> selectList = new ArrayList<GroupMember>();

	private String mGroupID = null;
	TextView tv_publicNumber_back;
	TextView tv_publicNumber_back_title;
	private String editextStr;
	TextView iv_imgicon;
	TextView tv_publicNumber_Right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchgroup);
		initView();
		initListens();
		initData();

	}

	private void initView() {
		mSearchInputBox = (EditText) findViewById(R.id.etSearch);
		mSeachCleanFriend_btn = (Button) findViewById(R.id.ivClear);
		mListview = (ListView) findViewById(R.id.p_listview);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back_title.setText(getResources().getString(R.string.search_persion));
		iv_imgicon = (TextView) findViewById(R.id.ivsearch);
		alpha = (QuickAlphabeticBar) findViewById(R.id.fastbar);
	}

	private void initListens() {
		mTextChangeWatcher = new MyWatcher();
		mSearchInputBox.addTextChangedListener(mTextChangeWatcher);
		mSeachCleanFriend_btn.setOnClickListener(this);
		tv_publicNumber_back.setOnClickListener(this);
	}

	private void initData() {
		mGroupID = getIntent().getStringExtra("GroupID");
		alpha.init(SearchPersion.this);
		// Posted so the bar's height is read after layout, when getHeight no longer returns zero.
		alpha.post(new Runnable() {
			public void run() {
				alpha.setHeight(alpha.getHeight());
			}
		});

		searchAdapter = new PersonListAdapter(SearchPersion.this, arrList,
				mGroupID,alpha, mListview,alphaIndexer);
		mListview.setAdapter(searchAdapter);
		getData();
	}

	private void getData() {
		tempArrList = (ArrayList) DBServiceGroup
				.selectGroupMemberbyGroupNotIncludeMe(SearchPersion.this, mGroupID);
		sortContact(tempArrList);
		// Called on the main thread, so the handler publishes the list after the current callback
		// returns.
		searchHandler.sendEmptyMessage(1);
	}

	/**
	 * Sorts in place: each key comes from the remark, else the username, and is '#' when both are
	 * empty or the pinyin is empty. Members are ordered by a Chinese Collator over
	 * key_username_xuexinid strings, then '#' members move to the end, so keys B, #, A give A, B,
	 * #. Any exception is swallowed, which can leave the list partly rebuilt.
	 */
	private void sortContact(ArrayList<GroupMember> contactList) {
		try {
			if (contactList == null || contactList.isEmpty()) {
				return;
			}
			String[] sortArray = new String[contactList.size()];
			Map<String, GroupMember> dataMap = new HashMap<String, GroupMember>();
			for (int i = 0; i < contactList.size(); i++) {

				GroupMember cb = new GroupMember();
				cb = contactList.get(i);
				String nick = cb.getRemark();
				String xuexinid = cb.getXuexinid();

				String sortkey = "";
				String username = cb.getUsename();
				if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(username)) {
					sortkey = "#";
					cb.setSortKey(sortkey);
				} else if (!TextUtils.isEmpty(nick)) {
					String pinyin = PinYin.getFirstSpell(nick).toUpperCase();
					if (!TextUtils.isEmpty(pinyin)) {
						sortkey = PinYin.zhuanhuan(pinyin);
					} else {
						sortkey = "#";
					}

					cb.setSortKey(sortkey);
				} else {
					String pinyin = PinYin.getFirstSpell(username).toUpperCase();
					if (!TextUtils.isEmpty(pinyin)) {
						sortkey = PinYin.zhuanhuan(pinyin);
					} else {
						sortkey = "#";
					}

					cb.setSortKey(sortkey);
				}

				// This string keys the lookup map; two members with the same key, username and
				// xuexinid both map to whichever was stored last.
				sortArray[i] = sortkey + "_" + username + "_" + xuexinid;
				dataMap.put(sortArray[i], cb);
			}

			Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
			Arrays.sort(sortArray, cmp);

			contactList.clear();
			for (String key : sortArray) {
				contactList.add(dataMap.get(key));
			}
			;

			// 排序键为"#"的成员移到列表末尾
			ArrayList<GroupMember> list_ = new ArrayList<GroupMember>();
			Iterator<GroupMember> ite = contactList.iterator();
			while (ite.hasNext()) {
				GroupMember cb = ite.next();
				if (cb.getSortKey() != null && cb.getSortKey().equals("#")) {
					list_.add(cb);
					ite.remove();
				}
			}
			if (!list_.isEmpty()) {
				// Appends to tempArrList rather than contactList; from getData they are the same
				// list, which is how '#' members land at the end.
				tempArrList.addAll(list_);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Handler searchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// With no members the previous contents stay on screen.
				if (tempArrList.size() > 0) {
					arrList.clear();
					arrList.addAll(tempArrList);
					searchAdapter.notifyDataSetChanged();
				}
				// 每次更改右侧字母集合
				for (int i = 0; i < tempArrList.size(); i++) {
					String name =
					WelbelorUtils.getAlpha(tempArrList.get(i).getSortKey());
					// Only the first index per letter is kept, so keys A, A, B give A→0 and B→2.
					if (!alphaIndexer.containsKey(name)) {
						alphaIndexer.put(name, i);
					}
				}
				searchAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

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
			if (s != null) {
				String fliter = s.toString();
				// An empty box reloads, re-sorts and re-indexes from the database instead of
				// reusing tempArrList.
				if (fliter.equals("") || fliter.length() == 0) {
					mSeachCleanFriend_btn.setVisibility(View.INVISIBLE);
					iv_imgicon.setVisibility(View.VISIBLE);
					getData();
				} else {
					if (!TextUtils.isEmpty(fliter)) {
						mSeachCleanFriend_btn.setVisibility(View.VISIBLE);
						iv_imgicon.setVisibility(View.GONE);
					} else {
						mSeachCleanFriend_btn.setVisibility(View.INVISIBLE);
						iv_imgicon.setVisibility(View.VISIBLE);
					}

					// Text typed within isFastDoubleClick()'s interval is filtered once the
					// interval is over, if the box still holds it.
					if (!UtilTimeContral.isFastDoubleClick()) {
						editextStr = fliter;
						selectData(editextStr);
					} else {
						// Retries after 500 ms only if the box still holds this text; a newer edit
						// triggers its own call.
						mSearchInputBox.postDelayed(() -> {
							if (fliter.equals(mSearchInputBox.getText().toString())) {
								afterTextChanged(mSearchInputBox.getText());
							}
						}, 500);
					}
				}
			} else {
				// Reached only for a null Editable; it hides the clear button without reloading.
				recoverData();
			}

		}
	}

	/**
	 * 通过有字返回数据
	 * 
	 * @param str
	 */
	private void selectData(String str) {
		// Matching is a case-sensitive substring test on nick or username, while sorting used the
		// remark.
		selectList.clear();
		for (GroupMember gMbember : tempArrList) {
			if ((gMbember.getNick() != null && gMbember.getNick().contains(
					str))
					|| (gMbember.getUsename() != null && gMbember
							.getUsename().contains(str))) {
				selectList.add(gMbember);
			}
		}
		// With no match the list is left empty.
		arrList.clear();
		arrList.addAll(selectList);
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * 恢复默认，隐藏清空按钮
	 */
	public void recoverData() {
		mSeachCleanFriend_btn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivClear:
			// Emptying the box fires afterTextChanged, which reloads the full list.
			mSearchInputBox.setText("");
			break;

		case R.id.tv_publicNumber_back:
			this.finish();
			break;

		default:
			break;
		}
	}
}
