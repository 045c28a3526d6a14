/*
 * Lists the districts under a city from the local dictionary database, sorted by the first letter
 * of their pinyin. onCreate loads the rows with DictDBService.getArea using the areaID extra, then
 * sortList orders them and attaches MyAdapter. Tapping a row calls the private finish. That
 * returns result code 10006 with the district ID, the incoming cityID as provinceID, and the
 * accumulated place name. The back button only closes the screen and returns no result.
 */
package com.welbelor.activity.login.country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.db.sql.DictDBService;
import com.welbelor.model.info.CountryCitySelect;
import com.welbelor.utils.common.PinYin;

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
 * 区选择
 * 
 */

public class AreaSelectActivity extends BaseActivity {

	ListView listView;
	TextView con_info_title_name;
	TextView back_country_btn;
	String search_input;
	Intent data;
	/**
	 * Parent key passed to DictDBService.getArea. It is not included in the returned result.
	 */
	String areaID;
	String areaID_;
	String cityID;
	String schoolName;

	/**
	 * Place name so far, received as the pName extra. The chosen district's name is added to it.
	 */
	private String mPname;

	List<CountryCitySelect> countryList = new ArrayList<CountryCitySelect>();
	MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.countryselect);

		listView = (ListView) findViewById(R.id.listview);

		con_info_title_name = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		con_info_title_name.setText("区");
		back_country_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		back_country_btn.setText("城市");
		back_country_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AreaSelectActivity.this.finish();
			}
		});
		data = getIntent();
		mPname = data.getStringExtra("pName");
		areaID = data.getStringExtra("areaID");
		cityID = data.getStringExtra("cityID");
		areaID_ = data.getStringExtra("areaID_");

		countryList.addAll(DictDBService.getArea(AreaSelectActivity.this, areaID));
		// Only the back label changes to "省" when areaID_ holds a real value, that is, neither
		// empty nor the text "null". Its click still just closes this screen.
		if (!TextUtils.isEmpty(areaID_) && !areaID_.equals("null"))
			back_country_btn.setText("省");
		sortList();
	}

	/**
	 * Sorts countryList in place and rebuilds the adapter. It does nothing when the database
	 * returned no rows, and any exception leaves the list unsorted and unshown.
	 */
	private void sortList() {
		try {
			if (countryList.size() > 0) {
				String[] sortArray = new String[countryList.size()];
				Map<String, CountryCitySelect> dataMap = new HashMap<String, CountryCitySelect>();
				List<CountryCitySelect> contactList = new ArrayList<CountryCitySelect>();

				for (int i = 0; i < countryList.size(); i++) {
					CountryCitySelect contactBean = new CountryCitySelect();
					contactBean = countryList.get(i);
					int xuexinid = contactBean.getID();
					String username = contactBean.getName();
					String sortkey = "";

					if (TextUtils.isEmpty(username)) {
						sortkey = "#";
						contactBean.setSortKey(sortkey);
					} else {
						// Blank names, and names whose first-spell result is empty, get the key
						// "#". These rows are moved to the end later.
						sortkey = PinYin.getFirstSpell(username).toUpperCase();
						if (!TextUtils.isEmpty(sortkey)) {
							sortkey = PinYin.zhuanhuan(sortkey);
						} else {
							sortkey = "#";
						}
						contactBean.setSortKey(sortkey);
					}
					// Adding the name and ID keeps keys unique for equal letters, so dataMap can
					// map each sorted key back to its row. For example, an empty name with ID 7
					// gets the key "#__7".
					sortArray[i] = sortkey + "_" + username + "_" + xuexinid;
					dataMap.put(sortArray[i], contactBean);
				}

				// The collator compares by Chinese locale rules rather than by raw char codes, and
				// the key's leading letter dominates the order.
				Comparator cmp = Collator.getInstance(Locale.CHINA);
				Arrays.sort(sortArray, cmp);
				for (String key : sortArray) {
					contactList.add(dataMap.get(key));
				}

				List<CountryCitySelect> list_ = new ArrayList<CountryCitySelect>();
				Iterator<CountryCitySelect> ite = contactList.iterator();
				// Rows keyed "#" are removed in sorted order and then appended after all the
				// lettered rows.
				while (ite.hasNext()) {
					CountryCitySelect courtBean = ite.next();
					if (courtBean.getSortKey() != null && courtBean.getSortKey().equals("#")) {
						list_.add(courtBean);
						ite.remove();
					}
				}
				contactList.addAll(list_);
				countryList.clear();
				countryList.addAll(contactList);
				setAdapter(countryList);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new adapter is built on each call, bound to the same list object that sortList filled.
	 */
	private void setAdapter(List<CountryCitySelect> list_) {
		adapter = new MyAdapter(AreaSelectActivity.this, list_);

		listView.setAdapter(adapter);
	}

	private class MyAdapter extends BaseAdapter {
		private String areaname;

		public MyAdapter(Context context, List<CountryCitySelect> classeslist) {
			list = classeslist;
			inflater = LayoutInflater.from(context);
		}

		private final List<CountryCitySelect> list;
		private final LayoutInflater inflater;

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
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			ViewHolder holder;
			final CountryCitySelect selectItem = list.get(position);
			String Name = "";

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cityselectitem, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Name = selectItem.getName();
			if (!TextUtils.isEmpty(Name)) {
				// Names longer than 8 characters are cut. For example, "ABCDEFGHIJ" shows as
				// "ABCDEFGH...".
				holder.name.setText(Name.length() > 8 ? Name.substring(0, 8)
						+ "..." : Name);
			} else {
				holder.name.setText("");
			}
			final String ID = String.valueOf(selectItem.getID());

			// The listener is set again on each bind because recycled views would otherwise keep
			// the listener of an earlier position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					finish(ID, cityID, list.get(position).getName());

				}
			});
			convertView.setTag(holder);
			return convertView;
		}
	}

	final class ViewHolder {
		TextView name;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Overloads Activity.finish to set the result before closing. For example, with mPname "A-B"
	 * and the district "C", pName becomes "A-B-C".
	 */
	private void finish(String ID, String cityID, String pName) {
		Intent i = new Intent(AreaSelectActivity.this,
				ProvinceSelectActivity.class);
		i.putExtra("provinceID", cityID);
		i.putExtra("cityID", ID);
		i.putExtra("pName", mPname + "-" + pName);
		setResult(10006, i);

		AreaSelectActivity.this.finish();

	}

}
