/*
 * Shows the user's topic labels in a grid and saves the changed selection to the server. onCreate
 * builds the views, then starts a signed Volley request whose reply fills mArr and marks labels
 * with status 1 as selected in both myset and mysetupdata. Tapping the right-hand title button
 * sends the difference between the adapter's static mysets and the last saved set mysetupdata. On
 * success, the chosen labels are written to the user database and to the "tabs" preference, result
 * code 2 is set and the screen closes.
 */
package com.welbelor.activity.me.myself;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.GridViewLabelAdapter;
import com.welbelor.activity.main.TabForMe;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.me.Labels;
import com.welbelor.utils.common.HttpErrInfo;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicLableAcitivy extends BaseActivity implements View.OnClickListener {

	protected TextView tv_back;
	protected TextView tv_title;
	private Dialog mDialog;
	protected TextView tv_right;
	protected GridView mGridView;
	Context context;
	private SharedPreferences mSp;
	private SharedPreferences.Editor editor;

	GridViewLabelAdapter gvAdapter;

	/**
	 * Selection passed to the adapter's constructor; it is refilled from the server reply.
	 */
	public HashSet<Integer> myset = new HashSet<Integer>();
	/**
	 * Labels selected as of the last load or successful save, the baseline that UpdataLable diffs
	 * against.
	 */
	public HashSet<Integer> mysetupdata = new HashSet<Integer>();
	/**
	 * Backing list for the grid adapter; it is mutated in place and then followed by
	 * notifyDataSetChanged, so the adapter must keep this same instance.
	 */
	private ArrayList<Labels> mArr = new ArrayList<Labels>();
	private RequestQueue mLabelQueue;
	private String mXuexinid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topiclabel);
		initView();
		initData();

	}

	private void initView() {
		mSp = getSharedPreferences("member", MODE_PRIVATE);
		editor = mSp.edit();
		tv_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_title.setText("话题标签");
		tv_right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_right.setText("完成");
		tv_right.setOnClickListener(this);

		context = this;
		mGridView = (GridView) findViewById(R.id.gridview_label);

		// The adapter is bound to the still-empty list and set here, before initData fires the
		// request, so the reply only needs to refresh it.
		gvAdapter = new GridViewLabelAdapter(context, mArr,myset);

		mGridView.setAdapter(gvAdapter);

	}

	private void initData() {
		mXuexinid = WelbelorUtils.getUid(this);
		mDialog = mDialog = DialogTools.createLoadingDialog(this, "正在获取数据...");
		mDialog.show();
		// One queue serves both the load and the save requests; onDestroy stops it.
		mLabelQueue = Volley.newRequestQueue(this);
		/** 请求标签接口 */
		getLablesInfo();

	}

	private void getLablesInfo() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			// The signature is the MD5 of the query fields in fixed order followed by
			// CommonData.keywords; the same string is built again in UpdataLable.
			String signSrc = "xuexinid=" + mXuexinid + "&platform="
					+ WelbelorUtils.getPlatForm(this) + "&version="
					+ WelbelorUtils.getVer(this) + CommonData.keywords;
			String sign = Md5.getMD5Str(signSrc);
			map.put("xuexinid", mXuexinid);
			map.put("platform", WelbelorUtils.getPlatForm(this));
			map.put("version", WelbelorUtils.getVer(this));
			map.put("sign", sign);

			HttpReqStringManager.getReqStriInfo(mLabelQueue,
					HttpRequestUrl.GetLabel, new Response.Listener<String>() {
						@Override
						@SuppressLint("NewApi")
						public void onResponse(String response) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							JSONObject json;
							try {
								json = new JSONObject(response);
								// optString yields an empty string for a missing key, so a reply
								// without "success" falls to the error branch instead of throwing.
								if (json.optString("success").equals("true")) {
									JSONArray jsonarr = json
											.optJSONArray("result");
									// On a null or empty result the old lists are left as they
									// were, yet the grid is still refreshed below.
									if (jsonarr != null && jsonarr.length() > 0) {
										mArr.clear();
										myset.clear();
										mysetupdata.clear();
										for (int i = 0; i < jsonarr.length(); i++) {
											JSONObject josnobj = jsonarr
													.getJSONObject(i);
											Labels lab = new Labels();
											lab.setLabelID(josnobj
													.optInt("labelID"));
											// Status 1 marks a label the user already has; it goes
											// into both the display set and the saved baseline.
											if (josnobj.optInt("status") == 1) {
												myset.add(josnobj
														.optInt("labelID"));
												mysetupdata.add(josnobj.optInt("labelID"));
											}
											lab.setStatus(josnobj
													.optInt("status"));
											lab.setLabelName(josnobj
													.optString("labelName"));
											mArr.add(lab);

										}
									}
									gvAdapter.notifyDataSetChanged();

								} else {
									if (mDialog != null) {
										mDialog.dismiss();
									}
									// getString throws if errorCode is absent, and that exception
									// is only printed by the catch below.
									String err = json.getString("errorCode");
									if (!TextUtils.isEmpty(err)) {
										toast(HttpErrInfo.gerErrInfo(err));
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							toast("获取数据失败，请检查网络后重试");
						}
					}, map);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Encodes each label's change as a JSON map from label ID to a delta. For example, with
	 * baseline {3,5} and current selection {5,7}, the first loop adds 7 as 1, and the second loop
	 * adds 3 as -1 and 5 as 0, giving {"7":1,"3":-1,"5":0}.
	 */
	private void UpdataLable() {
		try {
			JSONObject json = new JSONObject();
			// The first loop only adds IDs absent from the baseline, so its keys never clash with
			// those written by the second loop.
			for (int i : GridViewLabelAdapter.mysets) {
				if (!mysetupdata.contains(i)) {
					json.put(String.valueOf(i), 1);
				}
			}
			for (int i : mysetupdata) {
				if (!GridViewLabelAdapter.mysets.contains(i)) {
					json.put(String.valueOf(i), -1);
				}else{
					json.put(String.valueOf(i), 0);
				}
				
			}

			Map<String, String> map = new HashMap<String, String>();
			// The change map itself is not covered by the signature; only the same fields as the
			// load request are signed.
			String signSrc = "xuexinid=" + mXuexinid + "&platform="
					+ WelbelorUtils.getPlatForm(this) + "&version="
					+ WelbelorUtils.getVer(this) + CommonData.keywords;
			String sign = Md5.getMD5Str(signSrc);
			map.put("xuexinid", mXuexinid);
			map.put("eduTopicLabelsStr", json.toString());
			map.put("platform", WelbelorUtils.getPlatForm(this));
			map.put("version", WelbelorUtils.getVer(this));
			map.put("sign", sign);
			HttpReqStringManager.getReqStriInfo(mLabelQueue,
					HttpRequestUrl.UpdateLabel, new Response.Listener<String>() {
						@Override
						@SuppressLint("NewApi")
						public void onResponse(String response) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							JSONObject json;
							try {
								json = new JSONObject(response);
								if (json.optString("success").equals("true")) {
									// After a successful save the baseline becomes the current
									// selection, so a later diff starts from what the server now
									// holds.
									mysetupdata.clear();
									mysetupdata.addAll(GridViewLabelAdapter.mysets);
									JSONArray edujson = new JSONArray();
									// The stored list keeps mArr's order and holds only name and
									// ID, not status.
									for (Labels label : mArr) {
										if (GridViewLabelAdapter.mysets
												.contains(label.getLabelID())) {
											JSONObject js = new JSONObject();
											js.put("labelName",
													label.getLabelName());
											js.put("labelID",
													label.getLabelID());
											edujson.put(js);
										}
									}
									DBServiceUser.updateUserTabs(context,
											WelbelorUtils.getUid(context), edujson.toString());
									editor.putString("tabs", edujson.toString());
									editor.commit();
									Intent intent = new Intent(TopicLableAcitivy.this, TabForMe.class);
									// Result code 2 with a TabForMe intent is what the caller
									// receives on a successful save; the back button finishes
									// without setting a result.
									setResult(2, intent);
									finish();
								} else {
									String err = json.getString("errorCode");
									if (!TextUtils.isEmpty(err)) {
										Toast.makeText(TopicLableAcitivy.this, HttpErrInfo.gerErrInfo(err), Toast.LENGTH_SHORT).show();
									}
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							Toast.makeText(TopicLableAcitivy.this, "保存失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
						}
					}, map);

		} catch (Exception e) {
			e.printStackTrace();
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
		// mLabelQueue is only null if initData never ran.
		if (mLabelQueue != null) {
			mLabelQueue.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back: // 返回
			finish();
			break;
		case R.id.tv_publicNumber_Right:
			// The dialog created in initData is reused as the saving indicator, and the save
			// callbacks dismiss it.
			mDialog.show();
			UpdataLable();
			break;
		}
	}

}
