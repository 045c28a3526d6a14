/*
 * Management menu for a class or a topic group, opened with a "classid" extra. init decides
 * whether the ID belongs to a topic group, which sets the title and what the member-management row
 * opens. Each onResume re-reads the user's role, shows the examine and member rows only for role
 * 9, refreshes the notice badge, and registers a receiver that onStop unregisters. The receiver
 * updates the badge or closes the page, and the static isExit flag closes the page on its next
 * resume.
 */
package com.welbelor.activity.info.snsgroup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.widget.HHAlert;

public class ClassManagerDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so it can be set while this activity is in the background. onResume clears it before
	 * finishing so that a later instance is not closed too.
	 */
	protected static boolean isExit = false;
	Intent data;
	TextView con_info_title_name;
	String mClassID;
	String mClassName;
	String mAvatar;
	TextView back_btn;
	/**
	 * Starts at -1 and is filled in each onResume, from the group roles first and then from the
	 * class table.
	 */
	int mRole = -1;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	TextView tv_fast_leave;
	private View publichr;
	private View publichr_one;
	View view_public_manager_leave;
	View view_base_info;
	View view_mumber_invite;
	View view_mumber_examing;
	View view_mumber_manager;
	View view_public_manager_pending;
	ImageView tv_add_class;
	ClassManagerReceiver mClassManagerReceiver;
	int mIdentification;
	boolean isTopicGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classes_bgmanager);
		sp = getSharedPreferences("member", Activity.MODE_PRIVATE);
		editor = sp.edit();
		init();
	}

	private void init() {
		data = getIntent();
		mClassID = data.getStringExtra("classid");
		mClassName = data.getStringExtra("className");
		view_base_info = this.findViewById(R.id.shcool_manager);
		view_mumber_invite = this.findViewById(R.id.class_manager);
		view_mumber_examing = this.findViewById(R.id.org_manager);
		view_mumber_manager = this.findViewById(R.id.public_manager);
		view_public_manager_leave = this.findViewById(R.id.public_manager_leave);
		view_public_manager_leave.setOnClickListener(this);
		view_public_manager_pending = this.findViewById(R.id.public_manager_pending);
		view_public_manager_pending.setOnClickListener(this);
		publichr = this.findViewById(R.id.public_hr);
		publichr_one = this.findViewById(R.id.public_hrOne);
		con_info_title_name = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_add_class = (ImageView) this.findViewById(R.id.new_number_add_class);
		back_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_fast_leave = (TextView) findViewById(R.id.mfast_leave);
		tv_fast_leave.setOnClickListener(this);
		view_base_info.setOnClickListener(this);
		view_mumber_examing.setOnClickListener(this);
		view_mumber_manager.setOnClickListener(this);
		view_mumber_invite.setOnClickListener(this);
		// For a topic group, the stored group name replaces the intent's class name when that
		// record exists.
		if(DBServiceSns.hasSNSGroupRelation(this,mClassID)){
			isTopicGroup = true;
			Classes groupInfo = DBServiceSns.find_XS_Topic_Group(this, mClassID);
			if(groupInfo != null){
				mClassName = groupInfo.getClassName();
				mAvatar = groupInfo.getAvatar();
			}
			con_info_title_name.setText("群管理");
		}else{
			con_info_title_name.setText("班级管理");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent ichat;
		Intent iex;

		switch (v.getId()) {
		case R.id.shcool_manager:
			ichat = new Intent(this, ClassSnsDetailActivity.class);
			ichat.putExtra("classID", mClassID);
			ichat.putExtra("type_input", "jiaxiaomore");
			ichat.putExtra("identification", mIdentification);
			startActivity(ichat);
			break;
		case R.id.class_manager:
			// The class ID reaches the invite screen through the "member" preferences under
			// "classIDinvite", not as an extra.
			editor.putString("classIDinvite", mClassID).commit();
			ichat = new Intent(this, ClassesInviteDetailActivity.class);
			startActivity(ichat);
			break;
		case R.id.org_manager:
			iex = new Intent(this, ClasseManagerExamineActivity.class);
			iex.putExtra("classid", mClassID);
			iex.putExtra("className", mClassName);
			startActivity(iex);
			break;
		case R.id.public_manager:
			// Topic groups open teacher management directly, while classes offer a three-way
			// choice in mumberManager.
			if(isTopicGroup){
				Intent itearch = new Intent(this, MemberTeacherManagerActivity.class);
				itearch.putExtra("classid", mClassID);
				startActivity(itearch);
			}else{
				mumberManager();
			}
			break;
		default:
			break;
		}

	}

	private void mumberManager() {
		HHAlert.showAlert(this, getString(R.string.mumber_manager), getResources().getStringArray(
				R.array.mumber_manager_item),
				null, new HHAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						// Index 0 opens parent management, 1 teacher management and 2 student
						// management; any other index does nothing.
						switch (whichButton) {
						case 0:
							Intent iparent = new Intent(ClassManagerDetailActivity.this,
									MemberParentManagerActivity.class);
							iparent.putExtra("classid", mClassID);
							startActivity(iparent);
							break;

						case 1:
							Intent itearch = new Intent(ClassManagerDetailActivity.this,
									MemberTeacherManagerActivity.class);
							itearch.putExtra("classid", mClassID);
							startActivity(itearch);
							break;

						case 2:
							Intent istudent = new Intent(ClassManagerDetailActivity.this,
									MemberStudentManagerActivity.class);
							istudent.putExtra("classid", mClassID);
							startActivity(istudent);
							break;

						default:
							break;
						}

					}
				}
		);
	}

	@Override
	protected void onResume() {
		mRole = DBServiceSns.getSNSGroupRoles(this, mClassID);
		
		// When the group role is 0 or below and the ID is non-null, the class-table role is used
		// instead.
		if (mClassID != null && mRole <= 0) {
			mRole = DBServiceClass.findClassesRole(
					this, mClassID);
		}
		// finish() does not return, so the visibility, receiver and badge steps below still run
		// once.
		if (isExit) {
			isExit = false;
			finish();
		}

		// Any role other than 9 hides the examine and member rows with their dividers and gives
		// the invite row the bottom-item background.
		if (mRole != 9) {
			view_mumber_examing.setVisibility(View.GONE);
			view_mumber_manager.setVisibility(View.GONE);
			publichr.setVisibility(View.GONE);
			publichr_one.setVisibility(View.GONE);
			view_mumber_invite.setBackgroundResource(R.drawable.preference_bottom_background);
		} else {
			view_mumber_examing.setVisibility(View.VISIBLE);
			view_mumber_manager.setVisibility(View.VISIBLE);
			publichr.setVisibility(View.VISIBLE);
			publichr_one.setVisibility(View.VISIBLE);
		}

		// 注册广播接收者
		if (mClassManagerReceiver == null) {
			mClassManagerReceiver = new ClassManagerReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(IConfig.BROADCAST_SHTOPIC_NEWS);
			filter.addAction(IConfig.NO_NUMBER_EXAMINE);
			filter.addAction(IConfig.EXIT_CLASS);
			registerReceiver(mClassManagerReceiver, filter);
		}
		try {
			// The badge check runs only for a non-empty ID. An IllegalStateException from the
			// lookup is caught and leaves the badge unchanged.
			if(!TextUtils.isEmpty(mClassID)){
				boolean hasNotice = DBServiceTopic.hasMgrNotice(this, mClassID, "9");
				if (hasNotice) {
					tv_add_class.setVisibility(View.VISIBLE);
				} else {
					tv_add_class.setVisibility(View.GONE);
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		try {
			// Unregistering can throw; the exception is swallowed, and the field is reset either
			// way.
			if (mClassManagerReceiver != null) {
				unregisterReceiver(mClassManagerReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mClassManagerReceiver = null;
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Handles the three actions from onResume. A new notice recomputes the badge as onResume does,
	 * NO_NUMBER_EXAMINE hides the badge but keeps its space (INVISIBLE, not GONE), and EXIT_CLASS
	 * closes the page.
	 */
	class ClassManagerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 处理发布校园通知广播

			if (IConfig.BROADCAST_SHTOPIC_NEWS.equals(action)) {
				try {
					boolean hasNotice = DBServiceTopic.hasMgrNotice(ClassManagerDetailActivity.this,
							mClassID, "9");
					if (hasNotice) {
						tv_add_class.setVisibility(View.VISIBLE);
					} else {
						tv_add_class.setVisibility(View.GONE);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

			}
			else if (IConfig.NO_NUMBER_EXAMINE.equals(action)){
				tv_add_class.setVisibility(View.INVISIBLE);
			}
			else if(IConfig.EXIT_CLASS.equals(action)){
				finish();
			}

		}
	}
}
