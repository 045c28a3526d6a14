/*
 * Lets the user pick recipients from a member list passed in as JSON on the launching Intent,
 * shows the members sorted by pinyin initial with a letter side bar, and hands the selection back
 * as JSON on that same Intent. initData decodes the "memberList" and "checkedMemberList" extras,
 * sorts the members, then calls setAdapter, which builds MyAdapter and wires row taps. memberList,
 * checkedMemberList and isChecked are shared by the row tap handler, the select-all toggle and the
 * confirm button. Confirm returns the edited lists, while the hardware back key returns the copies
 * decoded at start.
 */
package com.welbelor.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.model.snsclass.ClassesContactInvite;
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
import java.util.Map;
import java.util.Set;

public class TopicMemberRowListActivity extends BaseActivity implements View.OnClickListener {

	private TextView btnBack, tv_select;
	private TextView mTitle;
	ListView lv;
	private com.welbelor.utils.widget.QuickAlphabeticBar mAlpha;
	Intent data;
	ImageView check_all_member;
	MyAdapter mAdapter;
	/**
	 * Tracks whether every member is selected; the select-all image flips it, and load and each
	 * row tap set it again from the counts.
	 */
	boolean isChecked = true;
	/**
	 * Gson decoding gives these entries objects separate from memberList's rows, which is why a
	 * row tap removes entries by JID rather than by identity.
	 */
	List<ClassesContactInvite> checkedMemberList = new ArrayList<ClassesContactInvite>();
	List<ClassesContactInvite> memberList = new ArrayList<ClassesContactInvite>();
	/**
	 * The _back lists are decoded separately from the same JSON strings, so edits to the working
	 * lists never reach them; finish_back returns them to drop this session's changes.
	 */
	List<ClassesContactInvite> checkedMemberList_back = new ArrayList<ClassesContactInvite>();
	List<ClassesContactInvite> memberList_back = new ArrayList<ClassesContactInvite>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_member_select);

		// The launching Intent is kept and reused as the result, so extras it carried, such as
		// "type", go back to the caller along with the rewritten lists.
		data = getIntent();
		mTitle = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		mTitle.setText("选择接收者");
		btnBack = (TextView) findViewById(R.id.tv_publicNumber_back);
		btnBack.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.list);
		tv_select = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_select.setOnClickListener(this);
		tv_select.setVisibility(View.VISIBLE);
		tv_select.setText("确定");
		tv_select.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		check_all_member = (ImageView) findViewById(R.id.item_all_select);
		// initData uses check_all_member, tv_select and lv, so it must run after they are looked
		// up.
		initData();
	}

	private void initData() {
		check_all_member.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flip first, then apply the new state: true selects everything and false clears
				// every member's flag.
				if (isChecked) {
					isChecked = false;
				} else {
					isChecked = true;
				}
				if (isChecked) {
					// Rebuilds the checked list from memberList's own objects, so the count
					// becomes memberList.size() and later JID-based removals find these same
					// entries.
					checkedMemberList.clear();
					for (int i = 0; i < memberList.size(); i++) {
						ClassesContactInvite cci = new ClassesContactInvite();
						cci = memberList.get(i);
						cci.setSelected(1);
						checkedMemberList.add(cci);
					}
					if (mAdapter != null) mAdapter.notifyDataSetChanged();
					tv_select.setText("完成(" + checkedMemberList.size() + "/" + memberList.size() + ")");
				} else {
					for (int i = 0; i < memberList.size(); i++) {
						ClassesContactInvite cci = new ClassesContactInvite();
						cci = memberList.get(i);
						cci.setSelected(0);
						checkedMemberList.clear();
					}
					if (mAdapter != null) mAdapter.notifyDataSetChanged();
					tv_select.setText("完成 ");
				}
				// The pressed icon shows only when the two counts match; an empty member list with
				// nothing checked matches at 0 == 0.
				if ((checkedMemberList != null) && (memberList != null) && ((checkedMemberList.size() == memberList.size()))) {
					check_all_member.setBackgroundResource(R.drawable.com_allclick_press);
				} else {
					check_all_member.setBackgroundResource(R.drawable.com_allclick_nor);
				}
			}
		});
		mAlpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		// A "type" of "1", "2" or "3" replaces the title set in onCreate; a missing or other value
		// keeps it.
		String type = data.getStringExtra("type");
		if (type != null && type.equals("1")) {
			mTitle.setText("教师");
		} else if (type != null && type.equals("2")) {
			mTitle.setText("学生");
		} else if (type != null && type.equals("3")) {
			mTitle.setText("家长");
		}
		String mListStr = data.getStringExtra("memberList");
		String cmListStr = data.getStringExtra("checkedMemberList");
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic element type so Gson builds
		// ClassesContactInvite objects rather than maps.
		Type listRet = new TypeToken<List<ClassesContactInvite>>() {
		}.getType();
		// When an extra is missing the field keeps its empty list, so the counts start at 0.
		if (mListStr != null) {
			memberList = gson.fromJson(mListStr, listRet);
			memberList_back = gson.fromJson(mListStr, listRet);
		}
		if (cmListStr != null) {
			checkedMemberList = gson.fromJson(cmListStr, listRet);
			checkedMemberList_back = gson.fromJson(cmListStr, listRet);
		}
		// For example, 3 checked out of 10 members gives the label with "(3/10)".
		tv_select.setText("完成(" + checkedMemberList.size() + "/" + memberList.size() + ")");
		if ((checkedMemberList != null) && (memberList != null) && ((checkedMemberList.size() == memberList.size()))) {
			check_all_member.setBackgroundResource(R.drawable.com_allclick_press);
		} else {
			// isChecked starts true; clearing it here makes the first tap on the select-all image
			// select everything instead of clearing.
			isChecked = false;
			check_all_member.setBackgroundResource(R.drawable.com_allclick_nor);
		}

		// With no members, no adapter is set and the list stays empty.
		if (!memberList.isEmpty()) {
			String[] sortArray = new String[memberList.size()];
			Map<String, ClassesContactInvite> dataMap = new HashMap<String, ClassesContactInvite>();
			for (int i = 0; i < memberList.size(); i++) {
				ClassesContactInvite cci = new ClassesContactInvite();
				cci = memberList.get(i);
				String nick = cci.getName();
				String username = cci.getJID();
				// A blank name sorts under "#"; otherwise the key is the upper-cased first spell
				// of the name passed through PinYin.zhuanhuan.
				String sortkey = "";
				if (TextUtils.isEmpty(nick)) {
					sortkey = "#";
					cci.setSortKey(sortkey);
				} else {
					sortkey = PinYin.zhuanhuan(PinYin.getFirstSpell(nick).toUpperCase());
					cci.setSortKey(sortkey);
				}
				// The key adds name and JID after the letter so members sharing a letter get
				// distinct map keys; for example, key "L", name "Li" and JID "u1" give "L_Liu1".
				// Two members with the same name and JID give equal keys, and the later one
				// replaces the earlier in dataMap.
				sortArray[i] = sortkey + "_" + nick + username;
				dataMap.put(sortArray[i], cci);
			}
			// Collator for Locale.CHINA compares by locale collation rules rather than raw char
			// codes.
			Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
			List<ClassesContactInvite> list_memberKey = new ArrayList<ClassesContactInvite>();
			Arrays.sort(sortArray, cmp);
			for (String key : sortArray) {
				list_memberKey.add(dataMap.get(key));
			}
			List<ClassesContactInvite> list_member = new ArrayList<ClassesContactInvite>();
			// Moves every "#" member to the end, keeping their order, so unnamed members follow
			// the lettered ones.
			Iterator<ClassesContactInvite> ite = list_memberKey.iterator();
			while (ite.hasNext()) {
				ClassesContactInvite cb = ite.next();
				if ((cb.getSortKey() != null) && (cb.getSortKey().equals("#"))) {
					list_member.add(cb);
					ite.remove();
				}
			}
			list_memberKey.addAll(list_member);
			// memberList is refilled in place rather than replaced, so the adapter list and
			// getView's lookups see the sorted order.
			memberList.clear();
			memberList.addAll(list_memberKey);
			setAdapter(memberList);
		}
		// Posting defers the call until after layout, when getHeight returns the measured height;
		// the call inside setAdapter runs during onCreate, before layout.
		mAlpha.post(new Runnable() {
			public void run() {
				mAlpha.setHeight(mAlpha.getHeight());
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is = false;
		// Only the first event of a press is handled, so holding the key does not finish twice.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish_back();
			is = true;
		} else {
			is = super.onKeyDown(keyCode, event);
		}
		return is;
	}

	/**
	 * Returns the lists exactly as received, discarding any selection changes made here.
	 */
	public void finish_back() {
		Gson gson = new Gson();
		String memberListStr = gson.toJson(memberList_back);
		String checkedMemberListStr = gson.toJson(checkedMemberList_back);
		data.putExtra("memberList", memberListStr);
		data.putExtra("checkedMemberList", checkedMemberListStr);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Building the adapter registers the letter-to-position map with the bar, and only then is the
	 * bar bound to the list view.
	 */
	private void setAdapter(List<ClassesContactInvite> list) {
		mAdapter = new MyAdapter(this, list, mAlpha);
		lv.setAdapter(mAdapter);
		mAlpha.init(TopicMemberRowListActivity.this);
		mAlpha.setListView(lv);
		mAlpha.setHeight(mAlpha.getHeight());
		mAlpha.setVisibility(View.VISIBLE);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is the same object held in memberList, so changing its flag changes
				// that row directly.
				ClassesContactInvite cb = (ClassesContactInvite) mAdapter.getItem(position);
				boolean check = cb.getSelected() == 1;
				if (check) {
					cb.setSelected(0);
					// Removes only the first checked entry whose JID matches the tapped row.
					Iterator<ClassesContactInvite> ite = checkedMemberList.iterator();
					while (ite.hasNext()) {
						ClassesContactInvite member = ite.next();
						if (member.getJID().equals(cb.getJID())) {
							ite.remove();
							break;
						}
					}
				} else {
					cb.setSelected(1);
					checkedMemberList.add(cb);
				}
				mAdapter.notifyDataSetChanged();
				tv_select.setText("完成(" + checkedMemberList.size() + "/" + memberList.size() + ")");
				// Resyncs isChecked so the next select-all tap acts in the right direction.
				if (checkedMemberList != null && memberList != null && (checkedMemberList.size() == memberList.size())) {
					isChecked = true;
					check_all_member.setBackgroundResource(R.drawable.com_allclick_press);
				} else {
					isChecked = false;
					check_all_member.setBackgroundResource(R.drawable.com_allclick_nor);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Finishes without calling setResult in this method.
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.tv_publicNumber_Right:
			Gson gson = new Gson();
			// Sends back the sorted member list with its selected flags, together with the checked
			// list.
			String memberListStr = gson.toJson(memberList);
			String checkedMemberListStr = gson.toJson(checkedMemberList);
			data.putExtra("memberList", memberListStr);
			data.putExtra("checkedMemberList", checkedMemberListStr);
			setResult(RESULT_OK, data);
			finish();
			break;
		}

	}

	/**
	 * Binds the sorted member rows and works out, for each initial letter, the position where its
	 * group starts.
	 */
	private class MyAdapter extends BaseAdapter {

		private final List<ClassesContactInvite> listNumber;
		private final LayoutInflater inflater;
		private final String[] sections;
		private final HashMap<String, Integer> mAlphaIndexer;

		public MyAdapter(Context context, List<ClassesContactInvite> tmpList, com.welbelor.utils.widget.QuickAlphabeticBar mAlpha) {
			this.listNumber = tmpList;
			this.inflater = LayoutInflater.from(context);
			mAlphaIndexer = new HashMap<String, Integer>();
			// Because the list is sorted, the first position seen per letter is the group start;
			// letters A, A, B give {A=0, B=2}.
			for (int i = 0; i < tmpList.size(); i++) {
				String name = WelbelorUtils.getAlpha(tmpList.get(i).getSortKey());
				if (!mAlphaIndexer.containsKey(name)) {
					mAlphaIndexer.put(name, i);
				}
			}
			Set<String> sectionLetters = mAlphaIndexer.keySet();

			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

			Collections.sort(sectionList);

			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
			mAlpha.setAlphaIndexer(mAlphaIndexer);
		}

		public int getCount() {
			return this.listNumber.size();
		}

		public Object getItem(int pos) {
			return this.listNumber.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TopicMemberRowListActivity.ViewHolder holder;
			ClassesContactInvite cci = this.listNumber.get(position);
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.classmemberitem, null);
				holder = new TopicMemberRowListActivity.ViewHolder();
				holder.iv_userface = ((ImageView) convertView.findViewById(R.id.ivUserFace));
				holder.ivUserFace = ((ImageView) convertView.findViewById(R.id.ivUserFace_));
				holder.tv_username = ((TextView) convertView.findViewById(R.id.classname));
				holder.check = ((ImageView) convertView.findViewById(R.id.item_cb));
				holder.mAlpha = ((TextView) convertView.findViewById(R.id.alpha));
				convertView.setTag(holder);
			} else {
				holder = (TopicMemberRowListActivity.ViewHolder) convertView.getTag();
			}
			if (!TextUtils.isEmpty(cci.getName())) {
				// Names longer than 10 characters are cut to their first 10 plus "...", so a
				// 12-character name shows 10 characters and the ellipsis.
				holder.tv_username.setText(cci.getName().length() > 10 ? cci.getName().substring(0, 10) + "..." : cci.getName());
			} else {
				holder.tv_username.setText("");
			}
			// An empty avatar URL or the literal text "null" shows the placeholder view instead of
			// loading an image.
			if (cci == null || TextUtils.isEmpty(cci.getInfoHeadUrl()) || cci.getInfoHeadUrl().equals("null")) {
				holder.iv_userface.setVisibility(View.GONE);
				holder.ivUserFace.setVisibility(View.VISIBLE);
			} else {
				holder.iv_userface.setVisibility(View.VISIBLE);
				holder.ivUserFace.setVisibility(View.GONE);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(cci.getInfoHeadUrl()), holder.iv_userface);
			}
			String currentStr = WelbelorUtils.getAlpha(cci.getSortKey());
			String previewStr;
			// A letter header shows only when the letter differs from the previous row's; row 0 is
			// compared against a single space.
			if (position - 1 >= 0)
				previewStr = WelbelorUtils.getAlpha(memberList.get(position - 1).getSortKey());
			else
				previewStr = " ";
			if (cci.getSelected() == 1) {
				// Rows are recycled, so the check background is set on every bind rather than only
				// when the row is inflated.
				holder.check.setBackgroundDrawable(null);
				holder.check.setBackgroundResource(R.drawable.com_receiveclick_press);
			} else {
				holder.check.setBackgroundDrawable(null);
				holder.check.setBackgroundResource(R.drawable.com_receiveclick_nor);
			}

			if (!previewStr.equals(currentStr)) {
				holder.mAlpha.setVisibility(View.VISIBLE);
				holder.mAlpha.setText(currentStr);
			} else {
				holder.mAlpha.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's child views in the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	static final class ViewHolder {
		ImageView iv_userface;
		ImageView ivUserFace;
		TextView tv_username;
		ImageView check;
		TextView mAlpha;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * The MobclickAgent onResume and onPause calls are paired so the analytics library can track
	 * time on this screen.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
