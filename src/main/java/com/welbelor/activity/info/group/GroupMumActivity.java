/*
 * Displays the avatar and display name of the admin of the group whose id arrives in the "groupID"
 * intent extra. onCreate stores that id before init runs, because both lookups in init read
 * mGroupID. Both paths read only local database services and fill the same two views, tv_admin and
 * textView_name. If either path throws, the exception is printed and any view it had not yet
 * filled keeps its layout content. onResume and onPause report the screen to the analytics agent
 * in matching pairs.
 */
package com.welbelor.activity.info.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.group.GroupMember;
import com.welbelor.utils.common.ImageLoading;

/**
 * 
 * @Description: 管理介绍页面
 */
public class GroupMumActivity extends BaseActivity {
	Intent mData;
	String mGroupID;
	ImageView tv_admin;
	TextView back_new_num_btn,textView_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupmun);
		mData = getIntent();
		// Null when the extra is missing, and passed unchanged to both DBServiceGroup lookups.
		mGroupID = mData.getStringExtra("groupID");
		init();
	}

	/**
	 * Admin row from the group member table, or null when none is found; its presence and id
	 * decide which branch init takes.
	 */
	GroupMember cm;
	
	/**
	 * There are two lookups. The first is the admin as a group member row, which carries remark,
	 * nick and usename. If that row or its welbelor id is missing, the second uses the group's admin
	 * uid and the user table.
	 */
	private void init() {
		cm = DBServiceGroup.findAdminByOwner(this, mGroupID);
		tv_admin = (ImageView) this.findViewById(R.id.textView_admin);
		TextView tv_publicNumber_back_title=(TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back_title.setText("讨论组大小");
		textView_name=(TextView) this.findViewById(R.id.textView_name);
		back_new_num_btn=(TextView) this.findViewById(R.id.tv_publicNumber_back);
		back_new_num_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GroupMumActivity.this.finish();
			}
		});
		// The member row is used only when it exists and has a non-empty welbelor id, because the
		// avatar and last-resort name lookups both key on that id.
		if(cm!=null && !TextUtils.isEmpty(cm.getXuexinid())){
			try {
			String avatar=DBServiceUser.getAvatarByUid(this, cm.getXuexinid());//头像
			// The avatar is displayed only when the lookup returns text, so a missing avatar
			// leaves the layout's image in place.
			if(avatar!=null && !TextUtils.isEmpty(avatar))
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), tv_admin);
			//判断备注--》昵称---》xuexin号
			if(!TextUtils.isEmpty(cm.getRemark())){
				textView_name.setText(cm.getRemark());
			}else if(!TextUtils.isEmpty(cm.getNick())){
				textView_name.setText(cm.getNick());
			}else if(!TextUtils.isEmpty(cm.getUsename())){
				textView_name.setText(cm.getUsename());
			}else {
				// Last resort when remark, nick and usename are all empty: the name stored in the
				// user table for the same id.
				textView_name.setText(DBServiceUser.findNameByUid(this, cm.getXuexinid()));
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			//先找到群主uid
			try {
				String xuexinid=DBServiceGroup.findGroupAdminUid(this, mGroupID);
				String avatar=DBServiceUser.getAvatarByUid(this, xuexinid);//头像
				if(avatar!=null && !TextUtils.isEmpty(avatar))
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), tv_admin);
				// With no member row there is no remark to prefer, so the user table's nick comes
				// first and the stored name is used when the nick is empty.
				String nick=DBServiceUser.getNickByUid(this, xuexinid);
				if(!TextUtils.isEmpty(nick)){
					textView_name.setText(nick);
				}else {
					String name=DBServiceUser.findNameByUid(this, xuexinid);
					textView_name.setText(name);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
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
}
