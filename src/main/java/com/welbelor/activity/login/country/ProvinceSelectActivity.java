/*
 * Shows a sorted list of regions loaded through DictDBService for the fixed country ID "86", and
 * opens a follow-up selection screen when a row is tapped. onCreate wires the title bar and calls
 * SearchProvince. SearchProvince fills countryList, orders it by a pinyin-initial key, moves
 * unnamed entries to the end and binds the list to MyAdapter. Each row's click handler starts
 * AreaSelectActivity or CitySelectActivity with request code CITYSELECT. onActivityResult passes
 * any returned data back to this activity's caller with result code 2 and closes this screen.
 */
package com.welbelor.activity.login.country;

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

public class ProvinceSelectActivity extends BaseActivity {
	ListView listView;
	/**
	 * The adapter holds this same list object; SearchProvince reorders it by clearing and
	 * refilling it in place.
	 */
	List<CountryCitySelect> countryList = new ArrayList();
	MyAdapter adapter;
	Intent data;
	String search_input;
	/**
	 * Request code for every child screen this activity starts; onActivityResult only forwards
	 * results that carry it.
	 */
	private static final int CITYSELECT = 10006;
	TextView con_info_title_name;
	TextView back_country_btn;
	String schoolName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.countryselect);
		listView=(ListView)findViewById(R.id.listview);
		con_info_title_name = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		back_country_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		back_country_btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		data=getIntent();
	// The country ID is fixed here, not read from the launching intent.
	String countryID="86";
	SearchProvince(countryID);
	 
	}
	
	
	/**
	 * 根据国家id返回该国家下的大区省份地区等
	 * @param countryID 国家id
	 */
	private void SearchProvince(String countryID) {
	   // Appends to the list; onCreate is the only caller, so the list starts empty.
	   countryList.addAll(DictDBService.getProvinces(this,countryID));	//通过国家id获取省份等信息
		try {
			
			// When the query returns nothing, the sort and setAdapter are both skipped, so the
			// ListView gets no adapter.
			if(countryList.size()>0){	//如果查询出来的list长度大于0，则按照首字母排序
				// Each entry gets a key "initial_name_id". The keys are sorted and then mapped
				// back through dataMap. The trailing ID keeps two entries with the same name from
				// overwriting each other in the map, e.g. "B_name_12" and "B_name_13".
				String [] sortArray=new String[countryList.size()]; 
				Map<String, CountryCitySelect> dataMap=new HashMap<String, CountryCitySelect>();
				List<CountryCitySelect> contactList = new ArrayList<CountryCitySelect>();//初始化名为contactList的List
				for (int i = 0; i < countryList.size(); i++) {
					CountryCitySelect cp = new CountryCitySelect();
					cp = countryList.get(i);
					int pName = cp.getID(); 
					String countryName = cp.getName();
					if (TextUtils.isEmpty(countryName)) {
						// Unnamed entries get sort key "#"; the pass after sorting moves them to
						// the end.
						cp.setSortKey("#");
						countryName="#";
					} else {
						// This one name gets the initial "C" directly instead of the value
						// computed by PinYin.getFirstSpell.
						if(countryName.equals("重庆市")){
							countryName = "C";
						}else {
							countryName = PinYin.getFirstSpell(countryName).toUpperCase();  //将汉字转换为字母
						}
										
						// If conversion gave an empty string, "#" is used instead. Otherwise the
						// PinYin.zhuanhuan result becomes both the stored sort key and the key
						// prefix.
						countryName = !TextUtils.isEmpty(countryName) ? PinYin.zhuanhuan(countryName) : "#";  //判断可以为空，不为空则调用方法设置首字母
						
						cp.setSortKey(countryName);
					}
					sortArray[i]=countryName+"_"+cp.getName()+"_"+pName;
					dataMap.put(sortArray[i], cp);
				}
				// The key starts with the initial, so the Locale.CHINA collator groups entries by
				// initial first, then orders them by name, then by ID.
				Comparator cmp=Collator.getInstance(Locale.CHINA);
				Arrays.sort(sortArray,cmp);
				for(String name:sortArray){
					contactList.add(dataMap.get(name));
				}
				 // A second pass removes every entry whose sort key is exactly "#" and appends it
				 // at the end, keeping its sorted order. Removal goes through the iterator so the
				 // list can change during the loop.
				 List<CountryCitySelect> hashKeyList = new ArrayList<CountryCitySelect>();  
				        Iterator<CountryCitySelect> it = contactList.iterator();  
				        while(it.hasNext()){  
				        	CountryCitySelect cp = it.next();  
				            if(cp.getSortKey()!=null && cp.getSortKey().equals("#")){  
				            	hashKeyList.add(cp);  
				                it.remove();
				            }  
				        }
				        contactList.addAll(hashKeyList); 
				countryList.clear();
				countryList.addAll(contactList);  //设置list的内容
				setAdapter(countryList);
				// The adapter was just created on the final list, so this notify only repeats what
				// setAdapter already shows.
				adapter.notifyDataSetChanged(); 
				
			}
		} catch (Exception e) {
			// If sorting throws, countryList keeps the raw query order and no adapter may have
			// been set.
			e.printStackTrace();
		}
		
		
	}
	
	
	private void setAdapter(List<CountryCitySelect> list_) {  //设置适配器
		adapter = new MyAdapter(ProvinceSelectActivity.this, list_);
		listView.setAdapter(adapter);
		
	}
	/**
	 * Binds each CountryCitySelect to a recycled row view through ViewHolder, and gives each row a
	 * click handler that picks the next screen from the row's ID.
	 */
	private class MyAdapter extends BaseAdapter {
		private String mProvinceName;
		
		private final LayoutInflater inflater;
		private final List<CountryCitySelect> list;

		public MyAdapter(Context context,
				List<CountryCitySelect> classeslist) {

			list = classeslist;
			inflater = LayoutInflater.from(context);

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
			CountryCitySelect selectItem = list.get(position);
			// A new row is inflated only when there is no recycled view; otherwise the cached
			// holder is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.countryselectitem, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String ID=String.valueOf(selectItem.getID());
			String Name=selectItem.getName();
			
			if (!TextUtils.isEmpty(Name)) {
				// Names longer than 8 characters are cut to their first 8 characters plus "..."; a
				// 10-character name shows 8 characters and "...".
				holder.name.setText(Name.length()>8?Name.substring(0, 8) + "...":Name);
			} else {
				holder.name.setText("");
			}
			mProvinceName = holder.name.getText().toString();
			
			// The listener is set again on every bind, so a recycled view captures the ID and
			// position of the row it now shows.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Seven fixed IDs go to AreaSelectActivity with an areaID/areaID_ pair derived
					// from the ID. For 810000, 820000 and 710000 both extras hold the same value.
					// Every other ID falls through to CitySelectActivity, which gets only cityID
					// and pName.
					if(!TextUtils.isEmpty(ID)&&ID.equals("110000")){
						Intent intent=new Intent(ProvinceSelectActivity.this,AreaSelectActivity.class);
						intent.putExtra("areaID", "110100");
						intent.putExtra("areaID_", "110200");
						intent.putExtra("cityID", ID);
						intent.putExtra("pName", list.get(position).getName());
						startActivityForResult(intent, CITYSELECT);
					}else if(!TextUtils.isEmpty(ID)&&ID.equals("120000")){
						Intent intent=new Intent(ProvinceSelectActivity.this,AreaSelectActivity.class);
						intent.putExtra("areaID", "120100");
						intent.putExtra("areaID_", "120200");
						intent.putExtra("cityID", ID);
						intent.putExtra("pName", list.get(position).getName());
						startActivityForResult(intent, CITYSELECT);
					}else if(!TextUtils.isEmpty(ID)&&ID.equals("310000")){
						Intent intent=new Intent(ProvinceSelectActivity.this,AreaSelectActivity.class);
						intent.putExtra("areaID", "310100");
						intent.putExtra("areaID_", "310200");
						intent.putExtra("cityID", ID);
						intent.putExtra("pName", list.get(position).getName());
						startActivityForResult(intent, CITYSELECT);
					}else if(!TextUtils.isEmpty(ID)&&ID.equals("500000")){
						Intent intent=new Intent(ProvinceSelectActivity.this,AreaSelectActivity.class);
						intent.putExtra("areaID", "500100");
						intent.putExtra("areaID_", "500200");
						intent.putExtra("cityID", ID);
						intent.putExtra("pName", list.get(position).getName());
						startActivityForResult(intent, CITYSELECT);
					}else if(!TextUtils.isEmpty(ID)&&ID.equals("810000")){
						Intent intent=new Intent(ProvinceSelectActivity.this,AreaSelectActivity.class);
						intent.putExtra("areaID", "810100");
						intent.putExtra("areaID_", "810100");
						intent.putExtra("cityID", ID);
						intent.putExtra("pName", list.get(position).getName());
						startActivityForResult(intent, CITYSELECT);
					}else if(!TextUtils.isEmpty(ID)&&ID.equals("820000")){
						Intent intent=new Intent(ProvinceSelectActivity.this,AreaSelectActivity.class);
						intent.putExtra("areaID", "820100");
						intent.putExtra("areaID_", "820100");
						intent.putExtra("cityID", ID);
						intent.putExtra("pName", list.get(position).getName());
						startActivityForResult(intent, CITYSELECT);
					}else if(!TextUtils.isEmpty(ID)&&ID.equals("710000")){
						Intent intent=new Intent(ProvinceSelectActivity.this,AreaSelectActivity.class);
						intent.putExtra("areaID", "710100");
						intent.putExtra("areaID_", "710100");
						intent.putExtra("cityID", ID);
						intent.putExtra("pName", list.get(position).getName());
						startActivityForResult(intent, CITYSELECT);
					}else{
						Intent intent=new Intent(ProvinceSelectActivity.this,CitySelectActivity.class);
						intent.putExtra("cityID", ID);
						intent.putExtra("pName", list.get(position).getName());
						startActivityForResult(intent, CITYSELECT);
					}
				}
			});
			
			convertView.setTag(holder);
			return convertView;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	
	/**
	 * Caches the row's TextView in the view tag so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		TextView name;
		
	}
	
	@Override
	protected void onPause() {   //------------------------友盟
				super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override  
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		// Only non-null data is forwarded; when a child returns without data, this screen stays
		// open.
		if(requestCode==CITYSELECT&&data!=null){
			setResult(2,data);
			finish();
		}
	
	}
	
	@Override
	public void onResume() {   //友盟
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
