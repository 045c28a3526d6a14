package com.welbelor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.info.snsgroup.ClasseManagerInviteActivity;
import com.welbelor.model.snsclass.ClassContactInvite;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择通讯录联系人 for the SMS invitation of ClasseManagerInviteActivity. It lists the phone's
 * contacts with a number; the extra "data" (Gson list of ClassContactInvite) marks those chosen
 * before. 确定 hands the chosen ones back as the extra "list" to ClasseManagerInviteActivity,
 * which is opened again in place of the one that started this screen.
 */
public class SelectContactsToSendActivity extends BaseActivity implements View.OnClickListener {

	private ListView mListView;
	private List<ClassContactInvite> mContacts = new ArrayList<ClassContactInvite>();
	/** 已选中的号码 */
	private Set<String> mSelected = new HashSet<String>();
	private ContactAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_contacts_to_send);
		findViewById(R.id.tv_publicNumber_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_publicNumber_back_title)).setText("选择联系人");
		TextView tv_right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_right.setText("确定");
		tv_right.setOnClickListener(this);

		String data = getIntent().getStringExtra("data");
		if (!TextUtils.isEmpty(data)) {
			List<ClassContactInvite> chosen = new Gson().fromJson(data,
					new TypeToken<List<ClassContactInvite>>() {
					}.getType());
			if (chosen != null) {
				for (ClassContactInvite cb : chosen) {
					mSelected.add(cb.getPhoneNum());
				}
			}
		}

		mListView = (ListView) findViewById(R.id.select_contacts);
		mAdapter = new ContactAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String phone = mContacts.get(position).getPhoneNum();
				if (!mSelected.remove(phone)) {
					mSelected.add(phone);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		loadContacts();
	}

	/** 读取通讯录: one row per number, in the order of the contacts' names */
	private void loadContacts() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " asc");
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				ClassContactInvite contact = new ClassContactInvite();
				contact.setDisplayName(cursor.getString(0));
				contact.setPhoneNum(number);
				mContacts.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		findViewById(R.id.tv_emptytwo).setVisibility(mContacts.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.tv_publicNumber_Right:
			List<ClassContactInvite> chosen = new ArrayList<ClassContactInvite>();
			for (ClassContactInvite contact : mContacts) {
				if (mSelected.contains(contact.getPhoneNum())) {
					chosen.add(contact);
				}
			}
			Intent intent = new Intent(this, ClasseManagerInviteActivity.class);
			intent.putExtra("list", new Gson().toJson(chosen));
			// The invite screen that opened this one is closed and opened again with the list.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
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

	/** 联系人 rows (layout select_contact_to_send_list_item) */
	private class ContactAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		ContactAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return mContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.select_contact_to_send_list_item, parent, false);
			}
			ClassContactInvite contact = mContacts.get(position);
			((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(contact.getDisplayName());
			((TextView) convertView.findViewById(R.id.tv_contact_phone)).setText(contact.getPhoneNum());
			((CheckBox) convertView.findViewById(R.id.item_cb)).setChecked(mSelected.contains(contact.getPhoneNum()));
			return convertView;
		}
	}
}
