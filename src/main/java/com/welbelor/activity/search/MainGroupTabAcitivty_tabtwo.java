/*
 * Shows the school's discussion groups, ordered by group type, in a list with a section header at
 * the start of each type. On creation it reads the unit id and school name from the "member"
 * preferences and puts the shortened school name in the parent activity's title. It then fetches
 * the groups over Volley with a signed request. The response listener parses and reorders the
 * groups in the shared working lists and posts a message to the handler. The handler copies the
 * result into the list the adapter is bound to.
 */
package com.welbelor.activity.search;

import android.annotation.SuppressLint;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.info.snsgroup.ClassSnsDetailActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as a child activity, since it looks up its title view through getParent().
 */
@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
public class MainGroupTabAcitivty_tabtwo extends BaseActivity implements
		View.OnClickListener {
	// Preferences file "member", the source of the unit id and school name.
	SharedPreferences sp;

	String mUnitid;
	String mSchoolName;
	private ListView p_listview;

	// The list the adapter holds by reference; it is only refilled in place, never reassigned, so
	// the adapter keeps seeing it.
	List<Classes> mFinalTopicGroupList = new ArrayList<Classes>();

	// Working list filled from each response and reordered before it is copied for display.
	List<Classes> mFinalList = new ArrayList<Classes>();
	// Type 1, 2 and 3 buckets; the adapter uses their sizes to find where each section header
	// goes.
	List<Classes> mListOne = new ArrayList<Classes>();
	List<Classes> mListTwo = new ArrayList<Classes>();
	List<Classes> mListThree = new ArrayList<Classes>();
	private TopicGroupAdapter mTopicAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_listview);

		// Must run before initData, which reads the unit id and school name from it.
		sp = getSharedPreferences("member", MODE_PRIVATE);
		initView();
		initData();
	}

	private void initView() {
		p_listview = (ListView) findViewById(R.id.p_listview);

		// Bound to the empty list here; rows appear once the handler refills it.
		mTopicAdapter = new TopicGroupAdapter(this, mFinalTopicGroupList);
		p_listview.setAdapter(mTopicAdapter);
	}

	// Public way to run the fetch again and refresh the list.
	public void invisibleOnScreen() {
		initDataAction();
	}

	private void initData() {
		mUnitid = sp.getString("unitid", "");
		mSchoolName = sp.getString("schoolName", "");
		// The title view sits in the parent activity's layout, not in this one's.
		TextView temptv = (TextView) getParent().findViewById(
				R.id.tv_publicNumber_back_title);
		// Names shorter than 7 characters are shown whole; a 10-character name shows its first 6
		// characters plus "...".
		temptv.setText(mSchoolName.length() < 7 ? mSchoolName : mSchoolName
				.subSequence(0, 6) + "...");
		initDataAction();
	}

	// Starts the request from a new thread; the result still reaches the list through the response
	// listener and the handler.
	private void initDataAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				searchTopicGroup();
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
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

	// ---------------------------查询话题分组--------------------------------------
	private Handler mHandler = new Handler() {
		// Message 2 is the only one handled. It copies mFinalList into the adapter's list and
		// redraws.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				mFinalTopicGroupList.clear();
				mFinalTopicGroupList.addAll(mFinalList);

				mTopicAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	// Sends unitID, platform, version and an MD5 sign to the group search URL.
	private void searchTopicGroup() {
		// The request queue is made on the first search and reused. onDestroy stops it.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		Map<String, String> map = new HashMap<String, String>();
		// The signed string is the query text with CommonData.keywords appended; the keywords are
		// not sent as a parameter.
		String urlS = "unitID=" + mUnitid + "&platform="
				+ WelbelorUtils.getPlatForm(this) + "&version="
				+ WelbelorUtils.getVer(this) + CommonData.keywords;
		String sign = Md5.getMD5Str(urlS);
		map.put("unitID", mUnitid);
		map.put("sign", sign);
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		HttpReqStringManager.getReqStriInfo(mQueue, HttpRequestUrl.FindSns,
				success, failed, map);
	}

	private Response.Listener<String> success = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsObject = new JSONObject(response);
				String success = jsObject.getString("success").toString();
				// Anything other than the text "true" leaves the list as it was and sends no
				// message.
				if ("true".equals(success)) {
					// When success is true but result is missing or empty, the list is cleared and
					// an empty list is shown.
					mFinalList.clear();
					JSONArray classes = jsObject.optJSONArray("result");
					if (classes != null && classes.length() > 0) {
						for (int i = 0; i < classes.length(); i++) {
							JSONObject item = (JSONObject) classes.get(i);
							String snsID = item.optString("snsID");
							String unitID = item.optString("unitID");
							String unitName = item.optString("unitName");
							String snsName = item.optString("snsName");
							int type = item.optInt("type");
							int subject = item.optInt("subject");
							String avatar = item.optString("avatar");
							String introduction = item
									.optString("introduction");
							String createDate = item
									.optString("createDate");
							String modifyDate = item
									.optString("modifyDate");
							String groupID = item.optString("groupID");
							String owner = item.optString("owner");
							int identification = item
									.optInt("identification");
							String ownerAvatar = item
									.optString("ownerAvatar");
							String ownerID = item.optString("ownerID");
							int memberCount = item.optInt("memberCount");
							int maxUsers = item.optInt("maxUsers");

							Classes classlist = new Classes();
							classlist.setClassName(snsName);
							// A non-numeric snsID throws here; the catch below then drops the
							// whole response and nothing is posted.
							classlist.setClassID(Integer.valueOf(snsID));
							classlist.setUnitName(unitName);
							classlist.setUnitID(unitID);
							classlist.setSubject(subject);
							classlist.setType(type);
							classlist.setAvatar(avatar);
							classlist.setIntroduction(introduction);
							classlist.setCreateDate(createDate);
							classlist.setModifyDate(modifyDate);
							classlist.setOwner(owner);
							classlist.setGroupID(groupID);
							classlist.setOwnerAvatar(ownerAvatar);
							classlist.setOwnerID(ownerID);
							classlist.setMemberCount(memberCount);
							classlist.setMaxUsers(maxUsers);
							classlist.setIdentification(identification);
							mFinalList.add(classlist);
						}
						// Each pass moves one type into its bucket. Groups of any other type stay
						// at the front of mFinalList, and the buckets are appended after them in
						// order 1, 2, 3.
						mListOne.clear();
						mListTwo.clear();
						mListThree.clear();
						// Reorder the list by group type: 1, then 2, then 3
						if (mFinalList.size() > 0) {
							// For example, types [3,1,2,1] as A,B,C,D give mListOne [B,D],
							// mListTwo [C], mListThree [A], and mFinalList becomes [B,D,C,A].
							Iterator<Classes> ite = mFinalList.iterator();
							while (ite.hasNext()) {
								Classes cb = ite.next();
								if (cb.getType() != 0
										&& cb.getType() == 1) {
									mListOne.add(cb);
									ite.remove();
								}
							}
							ite = mFinalList.iterator();
							while (ite.hasNext()) {
								Classes cb = ite.next();
								if (cb.getType() != 0
										&& cb.getType() == 2) {
									mListTwo.add(cb);
									ite.remove();
								}
							}
							ite = mFinalList.iterator();
							while (ite.hasNext()) {
								Classes cb = ite.next();
								if (cb.getType() != 0
										&& cb.getType() == 3) {
									mListThree.add(cb);
									ite.remove();
								}
							}
							if (!mListOne.isEmpty()) {
								mFinalList.addAll(mListOne);
							}
							if (!mListTwo.isEmpty()) {
								mFinalList.addAll(mListTwo);
							}
							if (!mListThree.isEmpty()) {
								mFinalList.addAll(mListThree);
							}
						}
					}
					// Sent for any successful response, so the handler replaces what is shown even
					// when no groups came back.
					Message msg = Message.obtain();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// A failed request is ignored, and the rows already shown stay.
	private Response.ErrorListener failed = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	};

	// Stops the request queue before the activity goes away, so no further responses are handled.
	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	// Renders each group as a row and opens the group's detail screen when the row is tapped.
	private class TopicGroupAdapter extends BaseAdapter {
		Context ctx;
		List<Classes> groupList;
		LayoutInflater inflater;

		public TopicGroupAdapter(Context context, List<Classes> topicGroupList) {
			ctx = context;
			// Keeps the caller's list itself, so changes made by the handler show after
			// notifyDataSetChanged.
			groupList = topicGroupList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every visibility and colour is set in both branches because rows are recycled and would
		 * otherwise keep an earlier group's state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Headers go at bucket starts. With the order [B,D,C,A] above, position 0 gets the
			// type 1 header, position 2 (mListOne size 2) the type 2 header, and position 3 (2 +
			// 1) the type 3 header.
			final Classes cb = groupList.get(position);
			ViewHolder holder;

			// A new row is inflated only when there is no recycled view; its holder is kept in the
			// tag so later calls skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.group_row_list_item,
						null);
				holder.conName = (TextView) convertView
						.findViewById(R.id.tvUserName);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.ivUserFace = (ImageView) convertView
						.findViewById(R.id.ivUserFace);

				holder.ivUserFaceB = (ImageView) convertView
						.findViewById(R.id.ivUserFace_);
				holder.groupNum = (TextView) convertView
						.findViewById(R.id.groupnum);
				holder.introduction = (TextView) convertView
						.findViewById(R.id.tvsign);
				holder.line = convertView.findViewById(R.id.line);
				holder.img_addv = (ImageView) convertView.findViewById(R.id.img_addv);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 学科教研群
			if (position == 0 && groupList.size() > 0
					&& groupList.get(0).getType() == 1) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
				holder.alpha.setText("学科教研群");
			} else

			// 教育管理
			if (groupList.size() > 0
					&& position == mListOne.size()
					&& groupList.get(position).getType() == 2) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
				holder.alpha.setText("教育管理群");
			} else

			// 兴趣爱好
			if (groupList.size() > 0
					&& position == mListOne.size() + mListTwo.size()
					&& groupList.get(position).getType() == 3) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
				holder.alpha.setText("兴趣爱好群");
			}

			else {
				// Rows that are not a bucket start show the separator line instead of a header.
				holder.alpha.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);
			}
			//加v
			if (cb.getIdentification() == 1) {
				// The badge is shown only when identification is 1.
				holder.img_addv.setVisibility(View.VISIBLE);
			} else {
				holder.img_addv.setVisibility(View.GONE);
			}

			// 处理班级图像
			if (TextUtils.isEmpty(cb.getAvatar())
					|| cb.getAvatar().equals("null")) {
				// An empty avatar or the literal text "null" switches to the second image view,
				// which shows a fixed drawable.
				holder.ivUserFace.setVisibility(View.GONE);
				holder.ivUserFaceB.setVisibility(View.VISIBLE);
				try {
					ImageLoading.display("drawable://2130837747",
							holder.ivUserFaceB);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// The fixed drawable is set first, then replaced by the small avatar URL.
				holder.ivUserFace.setVisibility(View.VISIBLE);
				holder.ivUserFaceB.setVisibility(View.GONE);
				try {
					ImageLoading.display("drawable://2130837747",
							holder.ivUserFace);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ImageLoading.display(
						ImageLoading.getSmallUserFaceUrl(cb.getAvatar()),
						holder.ivUserFace);
			}

			// Shows "count/max", for example "12/200", only when maxUsers is non-zero; otherwise
			// the text is blank.
			if (cb.getMaxUsers() != 0 && cb.getMaxUsers() != 0) {
				holder.groupNum.setText(String.valueOf(cb.getMemberCount())
						+ "/" + String.valueOf(cb.getMaxUsers()));
			} else {
				holder.groupNum.setText("");
			}
			if (cb.getClassID() > 0) {
				// The name is coloured by whether the local database holds a relation for this
				// group id.
				boolean isExist = DBServiceSns.hasSNSGroupRelation(ctx,
						String.valueOf(cb.getClassID()));
				if (isExist) {
					holder.conName.setTextColor(ctx.getResources().getColor(
							R.color.class_exist));
				} else {
					holder.conName.setTextColor(ctx.getResources().getColor(
							R.color.black));
				}
			}
			String userName = cb.getClassName();
			if (StringUtils.isNotNull(userName)) {
				// Names longer than 18 characters keep their first 18 plus "..."; with no usable
				// name, a positive id is shown instead.
				holder.conName.setText(userName.length() > 18 ? userName
						.substring(0, 18) + "..." : userName);
			} else if (cb.getClassID() > 0) {
				holder.conName.setText(String.valueOf(cb.getClassID()));
			}
			String introduction = cb.getIntroduction();
			if (!TextUtils.isEmpty(introduction)
					&& !introduction.equals("null")) {
				holder.introduction.setVisibility(View.VISIBLE);
				holder.introduction
						.setText(introduction.length() > 18 ? introduction
								.substring(0, 18) + "..." : introduction);
			} else {
				// INVISIBLE keeps the row height the same whether or not there is an introduction.
				holder.introduction.setVisibility(View.INVISIBLE);
			}

			// The listener holds this row's group, and it is set again on each bind, so a recycled
			// row opens the group it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx,
							ClassSnsDetailActivity.class);
					intent.putExtra("type_input", "sns");
					intent.putExtra("classID", String.valueOf(cb.getClassID()));
					intent.putExtra("identification", cb.getIdentification());
					ctx.startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Views of one row, looked up once per inflated view.
		 */
		final class ViewHolder {

			TextView conName;
			ImageView ivUserFace;
			ImageView ivUserFaceB;
			TextView introduction;
			TextView alpha;
			TextView groupNum;
			ImageView img_addv;
			private View line;

		}
	}

}
