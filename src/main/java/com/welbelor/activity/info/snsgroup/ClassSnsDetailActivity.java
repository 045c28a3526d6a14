/*
 * Shows and edits the detail page of either a class or a topic group, and initView picks which one
 * from the local relation tables and the type_input extra. initData first renders what the local
 * database holds by posting message 1 (class) or 2 (group) to mHandler, then starts a worker
 * thread that asks the server for fresh details. The Volley listeners copy the JSON into the
 * shared fields and mClasses, save it locally and post the same message again so the UI refreshes.
 * Edits to the name, introduction, subject, avatar or recommend flag go through commitUpdateClass
 * or updataRecommed, which on success update the local row, reload mClasses and repost to
 * mHandler. Leaving deletes local chat, notice and relation rows before message 6 broadcasts the
 * exit and finishes the screen, and mRole decides which rows are editable and which of the join,
 * enter and exit buttons appear.
 */
package com.welbelor.activity.info.snsgroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.campus.SchoolMainActivity;
import com.welbelor.activity.dynamic.FastAddClassesByParentActivity;
import com.welbelor.activity.dynamic.FastAddClassesByTeacherActivity;
import com.welbelor.activity.dynamic.TopicMainActivity;
import com.welbelor.activity.info.pubAccount.AddVActivity;
import com.welbelor.activity.login.register.BoundEmailActivity;
import com.welbelor.activity.login.register.ProvingPhoneActivity;
import com.welbelor.activity.me.myApp.scan.ScantMyselfwodimensionnalcode;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.CommonFinal;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.file.ChatUploader;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 班级或群详情设置页面
 * */
@SuppressLint("HandlerLeak")
public class ClassSnsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes for the edit screens; onActivityResult maps 104 back to the className field,
	 * 105 to snsName and 103 to introduction. They must stay distinct from 97, 98 and 99, which
	 * the same method treats as crop, gallery and camera results.
	 */
	private static final int PRE_CLASSNAME_STYLE = 104;
	private static final int PRE_GROUPNAME_STYLE = 105;
	private static final int PRE_JIESHAO_STYLE = 103;
	/**
	 * Value views of the detail rows; long names are cut before display, for example the owner
	 * name to 8 characters and the school name to 10.
	 */
	TextView back_nick_btn, classbanzhuren, style_greatetime,
			classjieshao, classuid, xueduan, xuenianji, xueke, schoolName, group_type,
			detail_munber, mteahcer_admin, detail_groupName, groupNick,
			newnick_info_title, tui_con_phone_title;
	/**
	 * tab_scroll holds the normal content and get_class_fail the failure panel; only one of them
	 * is visible at a time.
	 */
	ScrollView tab_scroll;
	RelativeLayout pre_banhui_style, get_class_fail,allowedRecommend;
	/**
	 * addv and attestation show the verification badge and its text, both set by addvInit.
	 */
	private ImageView addv, allowedrc;
	ImageView groupFace, teaher_face, imageView_detail,
			imageViewNick, imageViewSubject, imageViewInctr,
			imageView_groupName;
	Intent intent;
	/**
	 * Row containers whose visibility and click listeners initData sets according to whether this
	 * is a class or a group and to mRole.
	 */
	LinearLayout pre_banzhuren_style, pre_classnick_style_base,
			pre_exit_class, pre_detail_classid, addclass_btn,
			pre_xuenianji_style_base, pre_xueduan_style_base,
			pre_detail_grouptype_base, pre_xueke_style_base, pre_layout_Twodimensional,
			pre_name_style_base, pre_jieshao_style_base,
			pre_greatetime_style_base, pre_detail_mumber, pre_schoolname_style;
	/**
	 * classID is the id from the launching intent for both classes and groups; it is sent as
	 * classid, classID or snsID and parsed with Integer.valueOf in several places, so it must be
	 * numeric text. classFullName is built by message 1 and reused by the QR-code row.
	 */
	String classID, classFullName;
	String[] mClassSubject;
	/**
	 * Working copies of the current record, overwritten by each server response and by mHandler;
	 * clicks read them later, for example className for the rename screens and ownerID for the
	 * owner profile. type_input is the launch-mode extra, compared against sns, inviteSns,
	 * jiaxiaomore, register and xuesms.
	 */
	String subject, unitID, unitName, className, typeName, mPhotoPath, ownerID,
			ownerAvatar, avatar, owner, introduction, groupID, modifyDate,
			createDate, type_input, isEffective;
	TextView loading;
	/**
	 * The one Volley queue for every request on this screen, created at the end of initView and
	 * stopped in onDestroy.
	 */
	RequestQueue mDetailQueue;
	String[] mGroupType;
	/**
	 * Shared record that mHandler renders. initData replaces it from the database, the detail
	 * listeners fill it in place, and commitUpdateClass reloads it; it is written on background
	 * threads and read on the main thread when the handler runs.
	 */
	Classes mClasses;
	BroadcastReceiver update_admin_receiver;
	int maxUsers, memberCount, grade, type, classNum, phase;
	/**
	 * Group recommend setting: 2 means recommending is allowed, 0 means it is not, and the initial
	 * -1 means unknown, in which case the toggle only closes its loading dialog. mIdentification,
	 * read by addvInit, is 1 for a verified record.
	 */
	private int mIdentification, mAllowedrcType = -1;
	/**
	 * identification takes the class response's value and is stored in mClasses; message 1 then
	 * copies it into mIdentification for display.
	 */
	int identification, schoolSystem;
	/**
	 * Editor and reader for the member preferences: mobile and email are read before joining, and
	 * ProvingPhone is written before phone verification opens.
	 */
	SharedPreferences.Editor mEditor;
	SharedPreferences mSp = null;
	/**
	 * Role of the current user in this class or group, read from the local database in initView. 9
	 * unlocks the editable rows and hides the exit row; -1 stays when no lookup ran, as for sns or
	 * inviteSns entries with no local relation.
	 */
	int mRole = -1;
	private TextView attestation;
	/**
	 * Divider views hidden and shown together with the rows they separate.
	 */
	private View public_manager_addv, hr_xd, hr_xz, hr_gtype, hr_gname,
			hr_xueke;

	/**
	 * Main-thread handler that every listener and worker thread posts to. what 1 renders a class
	 * from mClasses, 2 renders a group, 3 closes the loading dialog, 4 redraws the recommend
	 * switch and closes the dialog, 5 shows the wrong-class notice and 6 finishes after a
	 * successful exit.
	 */
	private final Handler mHandler = new Handler() {

		@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
		public void handleMessage(Message msg) {
			String mphase = "";
			switch (msg.what) {
			case 1:
				// Class render; it also runs after commitUpdateClass, whose database reload may
				// give null, in which case nothing changes.
				if (mClasses != null) {
					// Swaps the failure panel back out for the content, undoing the register-mode
					// layout that getClasseFailed may have shown.
					get_class_fail.setVisibility(View.GONE);
					tab_scroll.setVisibility(View.VISIBLE);
					mphase = WelbelorUtils.getPhase(mClasses.getPhase());
					xueduan.setText(mphase);
					unitID = mClasses.getUnitID();
					unitName = mClasses.getUnitName();
					owner = mClasses.getTeacher();
					className = mClasses.getClassName();
					avatar = mClasses.getAvatar();
					if(msg.arg1!=16) {// arg1 == 16 表示修改资料后的刷新，不更新ownerID
						ownerID = mClasses.getOwnerID();
					}
					ownerAvatar = mClasses.getOwnerAvatar();
					maxUsers = mClasses.getMaxUsers();
					memberCount = mClasses.getMemberCount();
					introduction = mClasses.getIntroduction();
					grade = mClasses.getGrade();
					createDate = mClasses.getCreateDate();
					classNum = mClasses.getClassNum();
					mIdentification = mClasses.getIdentification();
					// addvInit reads mIdentification just assigned above and mRole from initView,
					// so it must run after both are set.
					addvInit();
					schoolSystem = mClasses.getSchoolSystem();
					xuenianji.setText(WelbelorUtils
							.getSchoolSystem(schoolSystem));
					if (StringUtils.isNotNull(avatar)) {
						ImageLoading.display(
								ImageLoading.getSmallUserFaceUrl(avatar),
								groupFace);
					}
					// The fixed drawable URI and then the owner's small avatar URL are both loaded
					// into the same view, the avatar request last.
					ImageLoading.display("drawable://2130838180", teaher_face);
					ImageLoading.display(ImageLoading.getSmallUserFaceUrl(ownerAvatar), teaher_face);
					// The listener reads the avatar field when clicked, so it opens whatever
					// avatar was rendered last; it also replaces the listener initData set on this
					// view for role 9.
					groupFace.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							lookBigPic(ImageLoading.getBigDetailUrl(avatar),
									ImageLoading.getSmallUserFaceUrl(avatar));

						}
					});
					// Names over 12 characters are cut to their first 12 plus an ellipsis; a
					// 14-character name shows 12 characters followed by three dots.
					if (StringUtils.isNotNull(className))
						groupNick.setText(className.length()>12?className.substring(0, 12)+"...":className);
					// Built as phase text, grade, 级, class number, 班; with grade 2020 and classNum
					// 3 this is the phase text followed by 2020级3班. It is cut to 15 characters for
					// the name row but passed uncut to the QR-code screen.
					classFullName = mphase + grade +"级"+classNum + "班";
					detail_groupName
							.setText(classFullName.length()>15?classFullName.substring(0, 15)+"...":classFullName);

					// The jiaxiaomore entry shows a fixed base-info title instead of the class
					// name.
					if (!TextUtils.isEmpty(type_input)
							&& type_input.equals("jiaxiaomore"))
						newnick_info_title.setText(getResources().getString(
								R.string.baseinfo));
					else
						newnick_info_title.setText(classFullName);

					// The count row is written only when both numbers are nonzero; otherwise it
					// keeps its previous text.
					if (maxUsers != 0 && memberCount != 0)
						detail_munber.setText(memberCount + "/" + maxUsers);
					if (!TextUtils.isEmpty(unitName))
						schoolName.setText(unitName.length()>10?unitName.substring(0, 10)+"...":unitName);
					if (StringUtils.isNotNull(introduction))
						classjieshao.setText(introduction);
					classbanzhuren = (TextView) findViewById(R.id.banzhuren);
					if (!TextUtils.isEmpty(owner))
						classbanzhuren.setText(owner.length()>8?owner.substring(0, 8)+"...":owner);
					// createDate must be digits only, since Long.valueOf parses it before
					// getSnsTime formats it.
					if (StringUtils.isNotNull(createDate)) {
						Long dbTime_ = Long.valueOf(createDate);
						style_greatetime.setText(WelbelorUtils.getSnsTime(dbTime_));
					}
				}
				break;
			// Group render; unlike case 1, ownerID is always copied here, whatever arg1 holds.
			case 2:
				if (mClasses != null) {
					// 群聊版本
					className = mClasses.getClassName();
					owner = mClasses.getOwner();
					subject = String.valueOf(mClasses.getSubject());
					introduction = mClasses.getIntroduction();
					unitID = String.valueOf(mClasses.getUnitID());
					unitName = mClasses.getUnitName();
					avatar = mClasses.getAvatar();
					type = mClasses.getType();
					ownerID = mClasses.getOwnerID();
					ownerAvatar = mClasses.getOwnerAvatar();
					maxUsers = mClasses.getMaxUsers();
					memberCount = mClasses.getMemberCount();
					createDate = mClasses.getCreateDate();
					mIdentification = mClasses.getIdentification();
					mAllowedrcType = mClasses.getRecommend();
					addvInit();
					if (StringUtils.isNotNull(avatar)) {
						ImageLoading.display(
								ImageLoading.getSmallUserFaceUrl(avatar),
								groupFace);
					}
					ImageLoading.display("drawable://2130838180", teaher_face);
					ImageLoading.display(ImageLoading.getSmallUserFaceUrl(ownerAvatar), teaher_face);
					// Group type codes: 1 is subject teaching, 2 education management, 3 hobby.
					// Any other value leaves typeName as the previous render set it.
					if (type != 0 && type == 1)
						// type =1 学科教研（有学科）
						typeName = "学科教研群";
					else if (type != 0 && type == 2)
						// 教育管理群
						typeName = "教育管理群";
					else if (type != 0 && type == 3) {
						// 兴趣爱好群
						typeName = "兴趣爱好群";
					}
					group_type.setText(typeName);

					if (maxUsers != 0 && memberCount != 0)
						detail_munber.setText(memberCount + "/" + maxUsers);

					// Only subject-teaching groups (type 1) show the subject row and its divider;
					// the subject code is converted to a name by getSubject.
					if (type != 0 && type == 1) {
						// type =1 学科教研（有学科）
						pre_xueke_style_base.setVisibility(View.VISIBLE);
						hr_xueke.setVisibility(View.VISIBLE);
						subject = String.valueOf(mClasses.getSubject());
						xueke.setText(WelbelorUtils.getSubject(subject));
					} else {
						pre_xueke_style_base.setVisibility(View.GONE);
						hr_xueke.setVisibility(View.GONE);
					}
					groupFace.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							lookBigPic(ImageLoading.getBigDetailUrl(avatar),
									ImageLoading.getSmallUserFaceUrl(avatar));

						}
					});
					// optString returns the literal text null for a JSON null, so that text is
					// blanked before display; className itself must not be null here because
					// equals is called on it.
					if (className.equals("null"))
						className = "";
					detail_groupName
							.setText(className.length()>15?className.substring(0, 15)+"...":className);
					if (!TextUtils.isEmpty(type_input)
							&& type_input.equals("jiaxiaomore"))
						newnick_info_title.setText(getResources().getString(
								R.string.baseinfo));
					else
						newnick_info_title.setText(className);

					// Same blanking for the introduction; introduction must be non-null when this
					// case runs.
					if (introduction.equals("null"))
						introduction = "";
					// unitName must be non-null here because its length is read without an
					// emptiness check.
					schoolName.setText(unitName.length()>10?unitName.substring(0, 10)+"...":unitName);
					classjieshao.setText(introduction);
					classbanzhuren = (TextView) findViewById(R.id.banzhuren);
					// Comparing against the literal first keeps this check from failing when owner
					// is null.
					if ("null".equals(owner))
						owner = "";
					if (!TextUtils.isEmpty(owner))
						classbanzhuren.setText(owner.length()>8?owner.substring(0, 8)+"...":owner);
					if (StringUtils.isNotNull(createDate)) {
						Long dbTime_ = Long.valueOf(createDate);
						style_greatetime.setText(WelbelorUtils.getSnsTime(dbTime_));
					}
				}
				// 判断是否允许推荐
				if(mAllowedrcType==2){//允许推荐
					 allowedrc.setBackgroundResource(R.drawable.com_receiveclick_nor);;
				}else if(mAllowedrcType==0){//不允许推荐
					 allowedrc.setBackgroundResource(R.drawable.com_receiveclick_press);
				 }			
				 break;
			case 3:
                              // Closes the loading dialog if one was created; posted by every
                              // failed request and by the toggle when the setting is unknown.
                              if (prgdialog != null) {
				prgdialog.dismiss();
                              }
				break;
			case 4:
				   // Posted after updataRecommed stores the new value, so the icon shows the
				   // setting just confirmed by the server.
				   if(mAllowedrcType==2){//允许推荐
						 allowedrc.setBackgroundResource(R.drawable.com_receiveclick_nor);;
					}else if(mAllowedrcType==0){//不允许推荐
						 allowedrc.setBackgroundResource(R.drawable.com_receiveclick_press);
					 }
                                 if(prgdialog!=null){
					 prgdialog.dismiss();
                                         
                                 }
				 break;
			// Posted by exitSuccess for errorCode XXBS-20022.
			case 5:// 加入的班级不正确提示
				 BaseDialog mSynchronousDialog = BaseDialog.getDialog(ClassSnsDetailActivity.this,
						 "提示",
			             "如发现加入的班级不正确，请联系所在班级班主任",
			             "确定", new DialogInterface.OnClickListener() {
							
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
			    });
				 mSynchronousDialog.show();
			     break;
			// Broadcasts EXIT_CLASS and raises the static flags on SchoolMainActivity and
			// ClassManagerDetailActivity before closing this screen.
			case 6:
				Intent intent = new Intent();
				intent.setAction(IConfig.EXIT_CLASS);
				sendBroadcast(intent);
				SchoolMainActivity.isInitData=true;
				ClassManagerDetailActivity.isExit=true;
				toast("成功退出");
				finish();
				break;
			}

		}
	};

	/**
	 * Handles the GetSns group response. With success true it copies each result field into the
	 * shared fields and mClasses, saves the group locally, raises isInitData and posts 2; any
	 * exception posts 3, and a success other than true does nothing, leaving the cached render in
	 * place.
	 */
	private Response.Listener<String> success = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			try {
				JSONObject jsObject = new JSONObject(arg0);
				String success = jsObject.getString("success");
				if ("true".equals(success)) {
					JSONObject result = jsObject.optJSONObject("result");
					// recommend is taken here so the switch drawn by message 2 matches the server.
					mAllowedrcType = result.optInt("recommend");
					unitID = result.optString("unitID");
					unitName = result.optString("unitName");
					owner = result.optString("owner");
					className = result.optString("snsName");
					type = result.optInt("type");
					
					// subject is replaced only for a nonzero value, so a 0 keeps the previous
					// string; mClasses still receives the raw value, 0 included.
					if(result.optInt("subject")!=0)
                        subject = String.valueOf(result.optInt("subject"));
					
					avatar = result.optString("avatar");
					introduction = result.optString("introduction");
					groupID = result.optString("groupID");
					ownerAvatar = result.optString("ownerAvatar");
					ownerID = result.optString("ownerID");
					memberCount = result.optInt("memberCount");
					maxUsers = result.optInt("maxUsers");
					modifyDate = result.optString("modifyDate");
					createDate = result.optString("createDate");
					mIdentification = result.optInt("identification");
					// The null check covers optString's fallback; the literal text null becomes
					// empty.
					if (introduction != null && introduction.equals("null"))
						introduction = "";
					// An existing mClasses is reused, so fields this response does not carry keep
					// their earlier values.
					if (mClasses == null)
						mClasses = new Classes();
					// A non-numeric classID throws here, and the catch below turns that into
					// message 3.
					mClasses.setClassID(Integer.valueOf(classID));
					mClasses.setClassName(className);
					mClasses.setAvatar(avatar);
					mClasses.setType(type);
					mClasses.setIntroduction(introduction);
					mClasses.setCreateDate(createDate);
					mClasses.setModifyDate(modifyDate);
					mClasses.setSubject(result.optInt("subject"));
					mClasses.setGroupID(groupID);
					mClasses.setOwnerID(ownerID);
					mClasses.setOwner(owner);
					mClasses.setOwnerAvatar(ownerAvatar);
					mClasses.setUnitID(unitID);
					mClasses.setUnitName(unitName);
					mClasses.setMaxUsers(maxUsers);
					mClasses.setMemberCount(memberCount);
					mClasses.setIdentification(mIdentification);
					mClasses.setRecommend(mAllowedrcType);
					
					//群详情成功  数据库中更新掉群
					DBServiceSns.saveMyTopicGroup(ClassSnsDetailActivity.this,
							mClasses);
					SchoolMainActivity.isInitData=true;
					//给界面发消息 刷新界面
					Message msg = Message.obtain();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = Message.obtain();
				msg.what = 3;
				mHandler.sendMessage(msg);
			}
		}
	};

	// 群详情请求失败
	private Response.ErrorListener failed = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			Message msg = Message.obtain();
			msg.what = 3;
			mHandler.sendMessage(msg);
		}
	};

	// 申请加入群成功
	private Response.Listener<String> JoinSnsSuccess = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {

			try {

				JSONObject jsObject = new JSONObject(arg0);
				if (jsObject.getString("success").toString().equals("true")) {

					toast("申请已提交，正在审核中");

				} else {
					String errorCode = jsObject.getString("errorCode");
					if (errorCode.equals("XXBS-70010"))
						toast("不允许以同一身份重复加入群");
					if (errorCode.equals("XXBS-70012"))
						toast("群成员数量已达上限,请联系群主");
					if (errorCode.equals("XXBS-70011"))
						toast("已经加入了这个群");
					if (errorCode.equals("XXBS-70010"))
						toast("不允许重复申请入群");
				}
			} catch (Exception e) {

				// Any parse failure, such as a body without success or errorCode, is reported as a
				// failed submission.
				toast("申请提交失败");
			}
		}
	};

	// 申请加入群失败
	private Response.ErrorListener JoinSnsFailed = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			toast("申请提交失败");
		}
	};

	// 班级详情监听返回值
	@SuppressLint("SimpleDateFormat")
	private Response.Listener<String> getClasseSuccess = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			try {
				JSONObject jsObject = new JSONObject(arg0);
				String success = jsObject.getString("success");
				if ("true".equals(success)) {
					JSONObject result = jsObject.optJSONObject("result");
					unitID = result.optString("unitID");
					unitName = result.optString("unitName");
					owner = result.optString("teacher");
					className = result.optString("className");
					type = result.optInt("type");
					if(result.optInt("subject")!=0)
                              subject = String.valueOf(result.optInt("subject"));
					avatar = result.optString("avatar");
					introduction = result.optString("introduction");
					ownerAvatar = result.optString("teacherAvatar");
					ownerID = result.optString("teacherID");
					memberCount = result.optInt("memberCount");
					maxUsers = result.optInt("maxMembers");
					modifyDate = result.optString("modifyDate");
					createDate = result.optString("createDate");
					phase = result.optInt("phase");
					grade = result.optInt("grade");
					// classNum is replaced only for a nonzero value, so a missing number keeps the
					// one read earlier.
					if(result.optInt("classNum")!=0)
					   classNum = result.optInt("classNum");
					schoolSystem = result.optInt("schoolSystem");
					identification = result.optInt("identification");

					if (mClasses == null)
						mClasses = new Classes();
					if (isEffective != null)
						mClasses.setIsEffective(Boolean.valueOf(isEffective));
					mClasses.setClassID(Integer.valueOf(classID));
					mClasses.setClassName(className);
					mClasses.setPhase(phase);
					mClasses.setGrade(grade);
					mClasses.setClassNum(Integer.valueOf(classNum));
					mClasses.setAvatar(avatar);
					mClasses.setIdentification(identification);
					mClasses.setIsEffective(Boolean.valueOf(isEffective));
					mClasses.setUnitName(unitName);
					mClasses.setTeacher(owner);
					mClasses.setUnitID(unitID);
					mClasses.setIntroduction(introduction);
					mClasses.setMaxUsers(maxUsers);
					mClasses.setMemberCount(memberCount);
					mClasses.setOwnerID(ownerID);
					// Owner name and avatar stored in mClasses come from the cached user info for
					// ownerID, not from the response; with no cache entry those two fields keep
					// their earlier values.
					UserInfo userinfo = WelbelorCache.getCacheUserInfo(
							ClassSnsDetailActivity.this, ownerID, 0);
					if (userinfo != null) {
						mClasses.setOwnerAvatar(userinfo.getAvatar());
						mClasses.setOwner(userinfo.getName());
					}
					mClasses.setCreateDate(createDate);

					mClasses.setClassNum(classNum);
					mClasses.setSchoolSystem(schoolSystem);
					// In register mode the class is not written to the local table, yet it is
					// still rendered by message 1.
					if (!"register".equals(type_input))
						DBServiceClass.saveMyClass(ClassSnsDetailActivity.this,
								mClasses);
					SchoolMainActivity.isInitData=true;
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
			  e.printStackTrace();
			}
		}
	};

	// 班级详情失败的回调函数
	private Response.ErrorListener getClasseFailed = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			if ("register".equals(type_input)) {
				tab_scroll.setVisibility(View.GONE);
				get_class_fail.setVisibility(View.VISIBLE);
			} else {
				get_class_fail.setVisibility(View.GONE);
				tab_scroll.setVisibility(View.VISIBLE);
			}
		}
	};

	/** 处理退出返回值 */
	private Response.Listener<String> exitSuccess = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			try {

				JSONObject jsObject = new JSONObject(arg0);
				String success = jsObject.getString("success").toString();
				if ("true".equals(success)) {
					// Group branch: the group's dialog, notices, info row and member relations are
					// removed by the raw id.
					if(isTopicGroup){
						DBServiceChat.deleteDialogMessage(ClassSnsDetailActivity.this, classID);
						DBServiceClass.delClassNotice(ClassSnsDetailActivity.this,classID);
						DBServiceSns.delete_XS_SNS_Info(ClassSnsDetailActivity.this, classID);
						DBServiceSns.deleteSNSRelativeBysnsID(ClassSnsDetailActivity.this, classID);
						try {
							// For these roles the group chat keyed by s plus the id is also
							// cleared; other roles skip it. Errors here are printed and the exit
							// still completes.
							if(mRole==9||mRole==3||mRole==4||mRole==2||mRole==1){
								// For id 123 the chat key is s123, the same key commitUpdateClass
								// uses when renaming.
								String groupID = "s" +classID;
								DBServiceChat.deleteDialogMessage(ClassSnsDetailActivity.this,groupID);
								if (WelbelorCache.getMsgList() != null)
									WelbelorCache.getMsgList().remove(groupID);
								// Tells the chat list to refresh after the conversation entry is
								// removed from the cached message list.
								Intent intent = new Intent();
								intent.setAction(IConfig.XMPP_BROCAST_KEY);
								sendBroadcast(intent);
								DBServiceGroup.deleteGroupByGid(ClassSnsDetailActivity.this, groupID);
								DBServiceGroup.deleteGroupMemberByGid(ClassSnsDetailActivity.this, groupID);
							}
						} catch (Exception e) {
				           e.printStackTrace();
						}				
					}else{
					// Class branch: removes the class row and its relations in place of the group
					// tables.
					DBServiceChat.deleteDialogMessage(ClassSnsDetailActivity.this, classID);
					DBServiceClass.delClassNotice(ClassSnsDetailActivity.this,classID);
					DBServiceClass.delete_XS_Classes(ClassSnsDetailActivity.this,classID);
					DBServiceClass.deleteClassesRelative(ClassSnsDetailActivity.this,classID);
					
					try {
						// Roles 9, 3, 4 and 2 also clear the class chat, keyed by cp plus the id;
						// for id 123 that is cp123.
						if(mRole==9||mRole==3||mRole==4||mRole==2){
							String groupID = "cp" +classID;
							DBServiceChat.deleteDialogMessage(ClassSnsDetailActivity.this,groupID);
							if (WelbelorCache.getMsgList() != null)
								WelbelorCache.getMsgList().remove(groupID);
							Intent intent = new Intent();
							intent.setAction(IConfig.XMPP_BROCAST_KEY);
							sendBroadcast(intent);
							DBServiceGroup.deleteGroupByGid(ClassSnsDetailActivity.this, groupID);
							DBServiceGroup.deleteGroupMemberByGid(ClassSnsDetailActivity.this, groupID);
						}
					} catch (Exception e) {
			           e.printStackTrace();
					}
					}
					Message msg = Message.obtain();
					msg.what = 6;
					mHandler.sendMessage(msg);
				} else {
					String errorCode = jsObject.getString("errorCode");
					if (errorCode.equals("XXBS-20021"))
						toast("班主任不能退出班级，退出班级先将管理员移交给其他老师");
					if(!isTopicGroup && errorCode.equals("XXBS-20010"))
						toast("你已经不是班级成员");
					if(errorCode.equals("XXBS-20022")){
						Message msg = Message.obtain();
						msg.what = 5;
						mHandler.sendMessage(msg);
					}
					if(errorCode.equals("XXBS-70018"))
						toast("群主不能退出群，退群之前需将群主转移给其他成员");
					if(isTopicGroup && errorCode.equals("XXBS-20010"))
						toast("你已经不是群成员");
				}
			} catch (Exception e) {

				toast("申请提交失败");
			}

		}
	};

	// 退出请求失败
	private Response.ErrorListener exitFailed = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			toast("退出提交失败");
		}
	};
	/**
	 * True for groups, false for classes; set in initView and recomputed by exit from the local
	 * relation alone.
	 */
	boolean isTopicGroup;
	/**
	 * Camera output Uri kept between opening the camera and the request 99 result.
	 */
	private Uri mPhotoUri;
	/**
	 * Loading dialog shown by the recommend toggle; messages 3 and 4 dismiss it.
	 */
	private Dialog prgdialog;
	ImageLoading mImageUtil;
	File cutedFile;
	Intent data;

	/**
	 * initView must run before initData, since it binds the views and sets classID, type_input,
	 * isTopicGroup and mRole that initData relies on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		mSp = getSharedPreferences("member", Context.MODE_PRIVATE);
		mEditor = mSp.edit();

		initView();
		initData();
	}

	/**
	 * Sets click targets and row visibility for the current kind and role, then renders cached
	 * data and starts a fresh detail request. The change receiver calls it again, which repeats
	 * the fetch.
	 */
	private void initData() {
		classuid.setText(classID);
		// Only role 9 gets listeners on the subject, introduction, class badge and class-name
		// rows; other roles lose the subject and introduction arrows.
		if (mRole != 0 && mRole == 9) {

			pre_xueke_style_base.setOnClickListener(this);
			pre_jieshao_style_base.setOnClickListener(this);
			pre_banhui_style.setOnClickListener(this);
			imageView_detail.setBackgroundResource(R.drawable.preference_arrows);
			groupFace.setOnClickListener(this);
			pre_classnick_style_base.setOnClickListener(this);
		} else {
			imageViewSubject.setVisibility(View.GONE);
			imageViewInctr.setVisibility(View.GONE);
		}
		// Group layout: class-only rows are hidden, the type divider shown, and only role 9 sees
		// the recommend switch.
		if (isTopicGroup) {
			if (mRole != 0 && mRole == 9) {
				allowedRecommend.setVisibility(View.VISIBLE);
				allowedRecommend.setOnClickListener(ClassSnsDetailActivity.this);
			}else{
				allowedRecommend.setVisibility(View.GONE);
			}
			pre_xueduan_style_base.setVisibility(View.GONE);
			hr_xd.setVisibility(View.GONE);
			pre_xuenianji_style_base.setVisibility(View.GONE);
			hr_xz.setVisibility(View.GONE);
			pre_classnick_style_base.setVisibility(View.GONE);
			hr_gname.setVisibility(View.GONE);
			hr_gtype.setVisibility(View.VISIBLE);
			mteahcer_admin.setText("群主");
			// With no local relation the join button shows; with one, an sns entry turns that
			// button into an enter button, and any non-owner role gets the exit row instead.
			if (!DBServiceSns.hasSNSGroupRelation(ClassSnsDetailActivity.this,
					classID)) {// 本地没有该群的关系
				addclass_btn.setVisibility(View.VISIBLE);
				pre_exit_class.setVisibility(View.GONE);
			} else if (DBServiceSns.hasSNSGroupRelation(
					ClassSnsDetailActivity.this, classID)) {// 本地已有该群的关系
				if (!TextUtils.isEmpty(type_input)
						&& type_input.equals("sns")) {
					addclass_btn.setVisibility(View.VISIBLE);
					addclass_btn.setBackgroundResource(R.drawable.btn_login);
					pre_exit_class.setVisibility(View.GONE);
				tui_con_phone_title.setText("进入该群");
				} else if (mRole != 9) {
					pre_exit_class.setVisibility(View.VISIBLE);
					addclass_btn.setVisibility(View.GONE);
				}
				// The owner can rename the group and never sees the exit row.
				if (mRole == 9) {
					imageView_groupName.setBackgroundResource(R.drawable.preference_arrows);
					pre_name_style_base.setOnClickListener(this);
					pre_exit_class.setVisibility(View.GONE);
				}
			}
		} else {
			allowedRecommend.setVisibility(View.GONE);
			pre_detail_grouptype_base.setVisibility(View.GONE);
			hr_gtype.setVisibility(View.GONE);
			pre_xueke_style_base.setVisibility(View.GONE);
			hr_xueke.setVisibility(View.GONE);
			pre_classnick_style_base.setVisibility(View.VISIBLE);
			hr_gname.setVisibility(View.VISIBLE);
			if (mRole == 9) {
				imageViewNick.setVisibility(View.VISIBLE);
				imageViewNick.setBackgroundResource(R.drawable.preference_arrows);				
			} else {
				imageViewNick.setVisibility(View.GONE);
			}
			mteahcer_admin.setText("班主任");
			// The jiaxiaomore entry shows the exit row to members and hides both buttons from role
			// 9.
			if (!TextUtils.isEmpty(type_input)
					&& type_input.equals("jiaxiaomore")){
				pre_exit_class.setVisibility(View.VISIBLE);
				addclass_btn.setVisibility(View.GONE);
				if(mRole==9){
					pre_exit_class.setVisibility(View.GONE);
					addclass_btn.setVisibility(View.GONE);
				}
			}else if(mRole!=9){
				addclass_btn.setVisibility(View.VISIBLE);
				pre_exit_class.setVisibility(View.GONE);
			}else if(mRole==9){
				if(!TextUtils.isEmpty(type_input)&&type_input.equals("jiaxiaomore")){
					pre_exit_class.setVisibility(View.GONE);	
					addclass_btn.setVisibility(View.GONE);
				}else{
					pre_exit_class.setVisibility(View.GONE);	
					addclass_btn.setVisibility(View.VISIBLE);
				}
			}
		}
		if(!TextUtils.isEmpty(type_input)&&type_input.equals("xuesms"))// xuesms 入口隐藏退出按钮
			pre_exit_class.setVisibility(View.GONE);

		// A cached row is rendered at once, and the server response later overwrites it; with no
		// cached row the screen waits for the response.
		if (isTopicGroup && !TextUtils.isEmpty(classID)) {// 群
				mClasses = DBServiceSns.find_XS_Topic_Group(ClassSnsDetailActivity.this, classID);
			if (mClasses != null) {
				Message msg = Message.obtain();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
			searchTopicGroupDetail();
		} else {// 班级
			mClasses = DBServiceClass.find_XS_Classes(this, String.valueOf(classID));
			if (mClasses != null) {
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
			searchClassDetail();
		}
	}

	/**
	 * Runs the request setup on a worker thread; the failure panel's loading view also calls this,
	 * always as a class request.
	 */
	private void searchClassDetail() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				searchClassDetailAction();
			}
		}).start();

	}

	// 查询群组信息
	private void searchTopicGroupDetail() {

		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					searchGroupDetailAction();
				}
			}).start();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Binds all views, reads the launch extras, decides isTopicGroup and mRole, registers the
	 * change receiver and creates the request queue.
	 */
	private void initView() {
		hr_xd = findViewById(R.id.hr_xd);
		hr_xz = findViewById(R.id.hr_xz);
		hr_gtype = findViewById(R.id.hr_gtype);
		hr_gname = findViewById(R.id.hr_gname);
		hr_xueke = findViewById(R.id.xueke);
		back_nick_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		back_nick_btn.setOnClickListener(this);
		newnick_info_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		newnick_info_title.setText("详情");
		pre_banhui_style = (RelativeLayout) findViewById(R.id.pre_banhui_style_base);
		groupFace = (ImageView) findViewById(R.id.class_face);

		pre_name_style_base = (LinearLayout) findViewById(R.id.pre_classsname_style_base);
		detail_groupName = (TextView) findViewById(R.id.detail_groupname);
		pre_classnick_style_base = (LinearLayout) findViewById(R.id.pre_classnick_style_base);
		groupNick = (TextView) findViewById(R.id.group_nick);
		pre_detail_classid = (LinearLayout) findViewById(R.id.pre_detail_classid_base);
		classuid = (TextView) findViewById(R.id.classuid);
		pre_layout_Twodimensional = (LinearLayout) findViewById(R.id.pre_layoutTwodimensional);
		pre_layout_Twodimensional.setOnClickListener(this);
		pre_banzhuren_style = (LinearLayout) findViewById(R.id.pre_banzhuren_style_base);
		pre_banzhuren_style.setOnClickListener(this);
		mteahcer_admin = (TextView) findViewById(R.id.mteahcer_admin);
		classbanzhuren = (TextView) findViewById(R.id.banzhuren);
		teaher_face = (ImageView) findViewById(R.id.teaher_face);
		pre_detail_mumber = (LinearLayout) findViewById(R.id.pre_detail_mumber_style);
		detail_munber = (TextView) findViewById(R.id.detail_munber);
		pre_schoolname_style = (LinearLayout) findViewById(R.id.pre_schoolname_style);
		schoolName = (TextView) findViewById(R.id.schoolname);
		pre_xueduan_style_base = (LinearLayout) findViewById(R.id.pre_xueduan_style_base);
		xueduan = (TextView) findViewById(R.id.xueduan);
		pre_xuenianji_style_base = (LinearLayout) findViewById(R.id.pre_xuenianji_style_base);
		xuenianji = (TextView) findViewById(R.id.xuenianji);
		pre_detail_grouptype_base = (LinearLayout) findViewById(R.id.pre_detail_grouptype_base);
		group_type = (TextView) findViewById(R.id.group_type);
		// 群类别学科
		pre_xueke_style_base = (LinearLayout) findViewById(R.id.pre_xueke_style_base);
		// The subject value view is looked up inside its row container.
		xueke = (TextView) pre_xueke_style_base.findViewById(R.id.xueke_base);
		pre_greatetime_style_base = (LinearLayout) findViewById(R.id.pre_greatetime_style_base);
		style_greatetime = (TextView) findViewById(R.id.style_greatetime);
		pre_jieshao_style_base = (LinearLayout) findViewById(R.id.pre_jieshao_style_base);
		classjieshao = (TextView) findViewById(R.id.classjieshao);
		imageViewSubject = (ImageView) findViewById(R.id.imageView_xueke);
		imageViewInctr = (ImageView) findViewById(R.id.imageView_jieshao);
		addclass_btn = (LinearLayout) findViewById(R.id.addclass_btn);
		addclass_btn.setOnClickListener(this);
		tui_con_phone_title = (TextView) findViewById(R.id.tui_con_phone_title);
		pre_exit_class = (LinearLayout) findViewById(R.id.pre_exit_class);
		pre_exit_class.setOnClickListener(this);
		imageView_detail = (ImageView) findViewById(R.id.imageView_detail);
		imageViewNick = (ImageView) findViewById(R.id.imageView_nick);
		imageView_groupName = (ImageView) findViewById(R.id.imageView_groupname);
		allowedRecommend = (RelativeLayout) findViewById(R.id.allowedRecommend);
		allowedRecommend.setOnClickListener(this);
		allowedrc = (ImageView) findViewById(R.id.permit);
		tab_scroll = (ScrollView) findViewById(R.id.tab_scroll);
		get_class_fail = (RelativeLayout) findViewById(R.id.get_class_fail);
		loading = (TextView) findViewById(R.id.loading);
		loading.setOnClickListener(this);
		attestation = (TextView) findViewById(R.id.attestation);
		addv = (ImageView) findViewById(R.id.addv_img);
		public_manager_addv = findViewById(R.id.public_manager_addv);

		// classID, type_input and identification come from the launching intent; identification
		// defaults to 0, which addvInit shows as unverified.
		intent = getIntent();
		mClassSubject = getResources().getStringArray(R.array.xueke_dialog_items);
		mGroupType = getResources().getStringArray(R.array.group_type_items);
		classID = intent.getStringExtra("classID");
		type_input = intent.getStringExtra("type_input");
		mIdentification = intent.getIntExtra("identification",0);
		// Placeholder record; initData replaces it with the database row or null.
		mClasses = new Classes();
		// A local group relation wins and fixes the role; otherwise inviteSns and sns entries
		// count as groups with mRole left at -1, and anything else is a class whose role comes
		// from the class table. Exceptions leave the defaults.
		try {
			if (DBServiceSns.hasSNSGroupRelation(ClassSnsDetailActivity.this,classID)) {// 本地已有该群的关系

				isTopicGroup = true;
				mRole = DBServiceSns.getSNSGroupRoles(ClassSnsDetailActivity.this, classID);
			} else if("inviteSns".equals(type_input)){// 邀请好友生成的群聊
				isTopicGroup = true;
			} else if("sns".equals(type_input)){
				isTopicGroup = true;
			} else {
				isTopicGroup = false;
				mRole = DBServiceClass.findClassesRole(ClassSnsDetailActivity.this, classID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registered here and unregistered in onDestroy.
		update_admin_receiver = new changeAdminReceiver();
		IntentFilter filter = new IntentFilter();
		// 监听班级、群信息变化的广播
		filter.addAction(IConfig.BROADCAST_CLASS_CHANGE_ADMIN);
		filter.addAction(IConfig.BROADCAST_GROUP_CHANGE);
		filter.addAction(IConfig.BROADCAST_CLASS_CHANGE);
		filter.addAction(IConfig.BROADCAST_SHTOPIC_NEWS);
		registerReceiver(update_admin_receiver, filter);
		mImageUtil = new ImageLoading(this);
		mDetailQueue = Volley.newRequestQueue(ClassSnsDetailActivity.this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * The IllegalArgumentException from unregistering a receiver that is not registered is
	 * ignored; stopping the queue stops its dispatchers so queued requests are no longer
	 * processed.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (update_admin_receiver != null)
				unregisterReceiver(update_admin_receiver);
		} catch (IllegalArgumentException e) {
		}
		if (mDetailQueue != null)
			mDetailQueue.stop();
		super.onDestroy();
	}

	/**
	 * Hides the soft keyboard whenever the screen stops.
	 */
	@Override
	protected void onStop() {
		WelbelorUtils.hideSoftKeyBoard(this);
		super.onStop();
	}

	/**
	 * One dispatcher for every view that registered this activity as its listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_banhui:
			selectOnePhoto();
			break;
		// The loading view in the failure panel retries the class request.
		case R.id.loading:
			searchClassDetail();
			break;
		case R.id.pre_banhui_style_base:
			selectOnePhoto();
			break;
		// Opens the group rename screen; its result returns under PRE_GROUPNAME_STYLE and is sent
		// as snsName.
		case R.id.pre_classsname_style_base:
			try {
                            Intent intent_name = new Intent(ClassSnsDetailActivity.this, ModifyTopicGroupNameActivity.class);
            			intent_name.putExtra("topicGroupName", className);
            			startActivityForResult(intent_name, PRE_GROUPNAME_STYLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;	
		// Opens the class rename screen; its result returns under PRE_CLASSNAME_STYLE and is sent
		// as className.
		case R.id.pre_classnick_style_base:
			try {
                            Intent intent_name = new Intent(ClassSnsDetailActivity.this, ModifyGroupNameActivity.class);
            			intent_name.putExtra("className", className);
            			startActivityForResult(intent_name, PRE_CLASSNAME_STYLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Only reachable when addvInit registered this view, that is role 9 with an unverified
		// record.
		case R.id.public_manager_addv:
			Intent intent1 = new Intent(this, AddVActivity.class);
			intent1.putExtra("isTopicGroup", isTopicGroup);
			intent1.putExtra("classOrSnsID", classID);
			startActivity(intent1);
			break;
		// Groups pass QR type four and the group name; classes pass type two, classFullName as
		// name and className cut to 15 characters as unitName.
		case R.id.pre_layoutTwodimensional: {
			if (isTopicGroup) {
				Intent intent_to = new Intent(ClassSnsDetailActivity.this,
						ScantMyselfwodimensionnalcode.class);
				intent_to.putExtra("type", CommonFinal.twoDimensionalCode_four);
				intent_to.putExtra("id", classID);
				intent_to.putExtra("name", className);
				intent_to.putExtra("avatar", avatar);
				startActivity(intent_to);
			} else {
				Intent intent_to = new Intent(ClassSnsDetailActivity.this,
						ScantMyselfwodimensionnalcode.class);
				intent_to.putExtra("type", CommonFinal.twoDimensionalCode_two);
				intent_to.putExtra("id", classID);
				intent_to.putExtra("name", classFullName);
				intent_to.putExtra("avatar", avatar);
				if (className != null) {
					intent_to.putExtra("unitName",
							className.length() > 15 ? className.substring(0, 15) + "..."
									: className);
				}
				startActivity(intent_to);
			}
		}
			break;
		// Opens the profile of the class teacher or group owner using ownerID and owner.
		case R.id.pre_banzhuren_style_base:
			IntentUtils.startUserInfoAct(this, ownerID, owner,"");
			break;
		// Picks a subject: item index which maps to code which + 1, so the third item gives 3,
		// while the item 其他 maps to 99. The code goes straight to commitUpdateClass.
		case R.id.pre_xueke_style_base: {
			AlertDialog.Builder dialog_two = new AlertDialog.Builder(
					ClassSnsDetailActivity.this).setItems(mClassSubject,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which下标从0开始
							if (which < mClassSubject.length) {
								xueke.setText(mClassSubject[which]);
								subject = String.valueOf(which + 1);
								if (!TextUtils.isEmpty(mClassSubject[which])
										&& mClassSubject[which].equals("其他")) {
									subject = "99";

								}
								commitUpdateClass("subject", subject, "");
							}
						}
					});
			dialog_two.show();
			break;
		}

			// Shows a loading dialog, then on a worker thread flips 0 to 2 or 2 to 0 through
			// updataRecommed; any other value only posts 3 to close the dialog.
			case R.id.allowedRecommend: // 设置是否允许推荐 
				prgdialog = DialogTools.createLoadingDialog(ClassSnsDetailActivity.this, "数据加载中...");
				prgdialog.show();
				 new Thread(new Runnable() {
						
						@Override
						public void run() {
							if(mAllowedrcType == 0 || mAllowedrcType == 2 ){
								if(mAllowedrcType == 0){
								   updataRecommed(2);
								}else if(mAllowedrcType == 2){
								   updataRecommed(0);
								}
							} else {
								Message msg = Message.obtain();
								msg.what = 3;
								mHandler.sendMessage(msg);
							}
						}
				  }).start();
				break;
		case R.id.pre_jieshao_style_base: {
			Intent jieshao = new Intent(ClassSnsDetailActivity.this,ModifyClassJieshaoActivity.class);
			jieshao.putExtra("introduction", introduction);
			startActivityForResult(jieshao, PRE_JIESHAO_STYLE);
		}
			break;
		case R.id.pre_exit_class:
			dialogExit();
			break;
		case R.id.addclass_btn:
			// The mobile number is taken from the user table first and falls back to preferences
			// when empty or the literal null.
			String mobile = DBServiceUser.getMobileByUid(ClassSnsDetailActivity.this,WelbelorUtils.getUid(ClassSnsDetailActivity.this));
			if(TextUtils.isEmpty(mobile) || "null".equals(mobile)){
				mobile = mSp.getString("mobile", "");
			}
			//判断邮箱
			String email = mSp.getString("email", "");
			if("null".equals(mobile))
				mobile = "";
			if("null".equals(email))
				email = "";
			// Outside register mode a user with neither a mobile number nor an email must bind one
			// first.
			if(!"register".equals(type_input) && TextUtils.isEmpty(mobile)
					&& TextUtils.isEmpty(email)){
				proving_mobile_mail();
				return;
			}

			// For groups the button joins when there is no local relation, and otherwise opens the
			// group screen with classSum 2.
			if (isTopicGroup) {
				if (!DBServiceSns.hasSNSGroupRelation(ClassSnsDetailActivity.this, classID)) {
						showWords();
				} else {
					Intent i = new Intent(ClassSnsDetailActivity.this,
							TopicMainActivity.class);
					if (mClasses != null) {
						i.putExtra("classID", Integer.valueOf(classID));
						i.putExtra("className", mClasses.getClassName());
						i.putExtra("role", mRole);
						i.putExtra("avatar", mClasses.getAvatar());
						i.putExtra("classSum", 2);
					}
					startActivity(i);
				}
			} else {
				// In classes, roles 3, 4 and 9 get the parent-only join choice; others choose
				// between parent and teacher.
				if (mRole == 3
						|| mRole == 4
						|| mRole == 9) {
					add_class_by_parent();
				} else {
					add_class_btn();
				}
			}
			break;
		case R.id.tv_publicNumber_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(back_nick_btn.getWindowToken(), 0); // 强制隐藏键盘
			finish();
			break;
		default:
			break;
		}
	}

	// 调用修改群推荐的接口
	private void updataRecommed(final int type) {
		Map<String, String> map = new HashMap<String, String>();
		String sign = Md5.getMD5Str("snsID="+ classID + "&recommend="+type+ "&xuexinid="
				+ WelbelorUtils.getUid(this) + "&platform="
				+ WelbelorUtils.getPlatForm(this) + "&version="
				+ WelbelorUtils.getVer(this) + CommonData.keywords);

		map.put("snsID", classID);
		map.put("recommend", String.valueOf(type));
		map.put("xuexinid", WelbelorUtils.getUid(this));
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(mDetailQueue,HttpRequestUrl.SetRecommend, new Response.Listener<String>() {
					@Override
					public void onResponse(final String arg0) {
					// The response body is parsed and saved on a separate worker thread, and the
					// result reaches the UI through mHandler.
					new Thread(new Runnable() {
							@Override
							public void run() {
						try {
									JSONObject jsObj = new JSONObject(arg0);
									String success = jsObj.optString("success");
									if ("true".equals(success)) {
										mAllowedrcType=type;
										DBServiceSns.updateXS_SNS_InfoDetail(ClassSnsDetailActivity.this, classID, "recommend", String.valueOf(type));
										Message msg = Message.obtain();
										msg.what = 4;
										mHandler.sendMessage(msg);
							} else {
										Message msg = Message.obtain();
										msg.what = 3;
										mHandler.sendMessage(msg);
						}
								} catch (JSONException e) {
									e.printStackTrace();
									Message msg = Message.obtain();
									msg.what = 3;
									mHandler.sendMessage(msg);
					}
							}
						}).start();
				}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Message msg = Message.obtain();
				msg.what = 3;
				mHandler.sendMessage(msg);
			}
		}, map);
	}

	private void dialogExit() {		
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(ClassSnsDetailActivity.this,
				 "提示",
	             "确认退出该群组？",
	             "确认", new DialogInterface.OnClickListener() {
					
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new Thread(new Runnable() {
					@Override
					public void run() {
						exit();
					}
				}).start();
			}
	    },"取消", new DialogInterface.OnClickListener() {
			
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
	    	});
		 mSynchronousDialog.show();
		
	}
	/**
	 * Asks whether to bind a phone; yes stores ProvingPhone as ClassesDetail in preferences before
	 * opening ProvingPhoneActivity.
	 */
	private void dialog()
	{
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(ClassSnsDetailActivity.this,
				 "提示",
	             "帐号未绑定手机号,是否现在绑定？",
	             "是", new DialogInterface.OnClickListener() {
					
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mEditor.putString("ProvingPhone", "ClassesDetail");
				mEditor.commit();
				Intent i = new Intent(ClassSnsDetailActivity.this, ProvingPhoneActivity.class);
                startActivity(i);
				}
	    },"否", new DialogInterface.OnClickListener() {
			
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
				}
	    	});
		 mSynchronousDialog.show();
	}

	/**
	 * 以家长身份申请入班
	 * */
	private void add_class_by_parent() {
		HHAlert.showAlert(this, getString(R.string.user_add_classes),
				getResources()
						.getStringArray(R.array.user_add_classes_by_parent),
				null, new HHAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:// 家长申请入班
							Intent intent = new Intent();
							intent.setClass(ClassSnsDetailActivity.this,
									FastAddClassesByParentActivity.class);
							intent.putExtra("role", "2");
							intent.putExtra("classid", classID);
							startActivity(intent);
							break;
						}
					}
				});
	}

	/**
	 * 家长、教师申请入班提示框
	 * */
	private void add_class_btn() {
		HHAlert.showAlert(this, getString(R.string.user_add_classes),
				getResources().getStringArray(R.array.user_add_classes_item),
				null, new HHAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:// 家长申请进入班级
							Intent intent = new Intent();
							intent.setClass(ClassSnsDetailActivity.this,
									FastAddClassesByParentActivity.class);
							intent.putExtra("role", "2");
							intent.putExtra("register", type_input);
							intent.putExtra("classid", classID);
							startActivity(intent);
							break;
						case 1:// 教师申请进入班级
							Intent intent1 = new Intent();
							intent1.setClass(ClassSnsDetailActivity.this,
									FastAddClassesByTeacherActivity.class);
							intent1.putExtra("role", "3");
							intent1.putExtra("register", type_input);
							intent1.putExtra("classid", classID);
							startActivity(intent1);
							break;
						}
					}
				});

	}

	/***
	 * 相机和相册选择照片
	 * */
	private void selectOnePhoto() {
		String[] items = { "相机", "本地相册" };
		HHAlert.showAlert(this, "", items, null,
				new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							try {
								mPhotoUri = mImageUtil.openCamera();

							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case 1:
							try {
								mImageUtil.openGarrery();

							} catch (Exception e) {
								e.printStackTrace();

							}
							break;
						}
					}
				});
	}

	// 处理拍照、相册、裁剪及修改页面的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			if (resultCode == RESULT_OK) {

				if (requestCode == 99)// 拍照
				{

					// The camera Uri is null if opening the camera failed, so there is nothing to
					// crop.
					if (mPhotoUri == null) {
						toast("添加图片失败");
						return;
					}
					try {
						// 进行裁剪
						mImageUtil.openZoom(mPhotoUri);
					} catch (Exception e) {
						e.printStackTrace();
						toast("添加图片失败");
					}

				} else if (requestCode == 98)// 相册
				{

					mPhotoUri = mImageUtil.parseGarreryResult(data);
					if (mPhotoUri == null) {
						toast("添加图片失败");
						return;
					}
					try {
						// 进行裁剪
						mImageUtil.openZoom(mPhotoUri);
					} catch (Exception e) {
						e.printStackTrace();
						toast("添加图片失败");
					}
				} else if (requestCode == 97) {// 裁剪
					try {
						Bitmap bm = mImageUtil.parseZoomedResult(data, 1);
						// Saves the cropped bitmap to a local file whose path is uploaded; this
						// local cutedFile is separate from the field of the same name.
						File cutedFile = ImageUtil.saveMyBitmapFor640(ClassSnsDetailActivity.this, bm);
						uploadFace(cutedFile.getAbsolutePath());
					} catch (Exception e) {
						e.printStackTrace();
						toast("添加图片失败");
					}
				} else if (requestCode == PRE_JIESHAO_STYLE) {// 群介绍
						String sign_input_box = data
								.getStringExtra("jieshao_input_box");
						commitUpdateClass("introduction", sign_input_box, "");
				}else if (requestCode == PRE_CLASSNAME_STYLE) {// 班级名称
					String sign_input_box = data
							.getStringExtra("className_input_box");
					commitUpdateClass("className", sign_input_box, "");
			      }else if (requestCode == PRE_GROUPNAME_STYLE) {// 群名称
			    	  	String sign_input_box = data
					.getStringExtra("group_sign");
		    	   commitUpdateClass("snsName", sign_input_box, "");
		         }
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 班牌上传
	private void uploadFace(String photoPath) {
		int height = 120;
		int width = 120;
		String sign = Md5.getMD5Str("height=" + height + "&width=" + width
				+ "&suffix=jpg" + CommonData.keywords);
		Map<String, String> params = new HashMap<String, String>();
		params.put("height", String.valueOf(height));
		params.put("width", String.valueOf(width));
		params.put("suffix", "jpg");
		params.put("persist", "true");
		params.put("sign", sign);
		ChatUploader mUploader = new ChatUploader(
				photoPath,
				params,
				CommonData.filemore + "fileserver/operate/uploadImgWithThumb",
				new ChatUploader.OnUploadListener() {

					@Override
					public void onUploadComplete(String jsonPath) {
						try {
							JSONObject o = new JSONObject(jsonPath);
							String thumbnail = o.optJSONObject("result")
									.optString("thumbnail");
							String original = o.optJSONObject("result")
									.optString("original");
							if (StringUtils.isNotNull(thumbnail)) {
								commitUpdateClass("avatar",
										thumbnail, original);
							}
						} catch (Exception e) {
							toast("上传失败");
							e.printStackTrace();
						}
					}

					@Override
					public void onUploadFailed() {
						toast("上传失败");
					}

					@Override
					public void onUploadPercent(String num) {
					}
				});
		mUploader.execute(new String[0]);

	}

	/**
	 * Opens the full-size viewer with the big and small URLs of the same avatar.
	 */
	protected void lookBigPic(String pic, String signSmallPicUrl) {
		Intent i = new Intent(ClassSnsDetailActivity.this,
				ZoomImageActivity.class);
		i.putExtra("picurl", pic);
		i.putExtra("smallUrl", signSmallPicUrl);
		i.putExtra("typeUrl", "schoolFace");
		startActivity(i);
	}

	protected String getPhotoPath() {
		return mPhotoPath;
	}

	/**
	 * Sends one field change, name=value, plus artwork when given. A local group relation selects
	 * UpdateSns with snsID, otherwise UpdateClass with classID; in both the sign covers only uid,
	 * platform and version. On success the local row is updated, mClasses reloaded and message 1
	 * or 2 posted with arg1 16; network errors post 3, and a success other than true does nothing.
	 */
	private void commitUpdateClass(final String name, final String value,
			final String artwork) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				String platform = WelbelorUtils.getPlatForm(ClassSnsDetailActivity.this);
				String version = WelbelorUtils.getVer(ClassSnsDetailActivity.this);
				String sign;
				String url = "";
				Map<String, String> map = new HashMap<String, String>();

				// The choice is made from the local relation, not from isTopicGroup, so a group
				// opened without a local relation is updated as a class.
				if (DBServiceSns.hasSNSGroupRelation(ClassSnsDetailActivity.this, classID)) {
					url = HttpRequestUrl.UpdateSns;
					sign = Md5.getMD5Str("xuexinid="
							+ WelbelorUtils.getUid(ClassSnsDetailActivity.this)
							+ "&platform=" + platform + "&version=" + version
							+ CommonData.keywords);
					map.put("xuexinid",WelbelorUtils.getUid(ClassSnsDetailActivity.this));
					map.put("snsID", classID);
					map.put(name, value);
					if (StringUtils.isNotNull(artwork)) {
						map.put("artwork", artwork);
					}
					map.put("platform", WelbelorUtils.getPlatForm(ClassSnsDetailActivity.this));
					map.put("version", WelbelorUtils.getVer(ClassSnsDetailActivity.this));
					map.put("sign", sign);
				} else {
					url = HttpRequestUrl.UpdateClass;
					sign = Md5.getMD5Str("xuexinid="
							+ WelbelorUtils.getUid(ClassSnsDetailActivity.this)
							+ "&platform=" + platform + "&version=" + version
							+ CommonData.keywords);
					map.put("xuexinid",
							WelbelorUtils.getUid(ClassSnsDetailActivity.this));
					map.put("classID", classID);
					map.put(name, value);
					if (StringUtils.isNotNull(artwork)) {
						map.put("artwork", artwork);
					}
					map.put("platform",
							WelbelorUtils.getPlatForm(ClassSnsDetailActivity.this));
					map.put("version",
							WelbelorUtils.getVer(ClassSnsDetailActivity.this));
					map.put("sign", sign);
				}
				HttpReqStringManager.getReqStriInfo(mDetailQueue, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(final String arg0) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
										 JSONObject jsObj = new JSONObject(
												arg0);
										 String success = jsObj
												.optString("success");
										 if ("true".equals(success)) {
										 	SchoolMainActivity.isInitData=true;
											toast("更新成功！");
											if (DBServiceSns
													.hasSNSGroupRelation(
															ClassSnsDetailActivity.this,
															classID)) {
												DBServiceSns.updateXS_SNS_InfoDetail(
														ClassSnsDetailActivity.this,
														classID, name, value);
												//群聊修改群名称，本地群组表也更改
												if (!TextUtils.isEmpty(value) && name.equals("snsName")) {
													// The chat group key is s plus the group id, the
													// same key exitSuccess deletes; for id 45 it is s45.
													DBServiceGroup.UpdateGroupName(ClassSnsDetailActivity.this, "s" + classID, value);
												}
												mClasses = DBServiceSns
														.find_XS_Topic_Group(
																ClassSnsDetailActivity.this,
																classID);
												Message msg = Message
														.obtain();
												msg.what = 2;
												// arg1 16 makes message 1 keep the ownerID already
												// loaded; case 2 reads ownerID regardless of arg1.
												msg.arg1=16;
												mHandler.sendMessage(msg);
											} else {
												DBServiceClass
														.updateClassDetail(
																ClassSnsDetailActivity.this,
																classID, name,
																value);
												mClasses = DBServiceClass
														.find_XS_Classes(
																ClassSnsDetailActivity.this,
																String.valueOf(classID));
												// 刷新详情页面
												Message msg = Message
														.obtain();
												// Marks this refresh as following an edit, so the
												// class render keeps the current ownerID.
												msg.arg1=16;
												msg.what = 1;
												mHandler.sendMessage(msg);
											}
										  }
									     } catch (JSONException e) {
													e.printStackTrace();
											}
									}
								}).start();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								Message msg = Message.obtain();
								msg.what = 3;
								mHandler.sendMessage(msg);
							}
						}, map);
			}
		}).start();

	}

	/** umeng */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DetailActivity");
		MobclickAgent.onResume(this);
	}

	/** umeng */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DetailActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 群信息请求接口
	 * */
	private void searchGroupDetailAction() {

		Map<String, String> map = new HashMap<String, String>();
		String sign = Md5.getMD5Str("snsID=" + classID + "&platform="
				+ WelbelorUtils.getPlatForm(this) + "&version="
				+ WelbelorUtils.getVer(this) + CommonData.keywords);

		map.put("snsID", classID);

		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		map.put("sign", sign);
		HttpReqStringManager.getReqStriInfo(mDetailQueue,HttpRequestUrl.GetSns, success, failed, map);

	}

	/**
	 * 弹出入群申请输入框
	 * */
	protected void showWords() {
		final EditText et = new EditText(this);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		et.setMaxLines(4);
		et.setTextSize(12);
		et.setHint("发送入群请求,等待群主通过审核");

		BaseDialog mSynchronousDialog = BaseDialog.getDialog(
				ClassSnsDetailActivity.this, "提示",
				"发送入群请求,等待群主通过审核", "确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et.getWindowToken(), 0); // 强制隐藏键盘
						if (!WelbelorUtils.isNetworkAvailable(ClassSnsDetailActivity.this)) {
							toast("未连接服务器，请检查网络连接");
							return;
						}
						final String words = et.getText().toString().trim();
						try {
							new Thread(new Runnable() {

								@Override
								public void run() {
									Looper.prepare();
									add_group_btn(words);
								}
							}).start();

							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et.getWindowToken(), 0); // 强制隐藏键盘
						// 取消 关闭对话框
						dialog.dismiss();
					}
				});

		mSynchronousDialog.setDialogContentView(et);
		mSynchronousDialog.show();

	}

	/*** 申请加入群 */
	private void add_group_btn(final String words) {

		Map<String, String> map = new HashMap<String, String>();
		String sign = Md5.getMD5Str("xuexinid="
				+ WelbelorUtils.getUid(ClassSnsDetailActivity.this) + "&platform="
				+ WelbelorUtils.getPlatForm(ClassSnsDetailActivity.this) + "&version="
				+ WelbelorUtils.getVer(ClassSnsDetailActivity.this) + CommonData.keywords);
		map.put("xuexinid", WelbelorUtils.getUid(ClassSnsDetailActivity.this));
		map.put("snsID", classID);
		map.put("ps", words);
		map.put("platform", WelbelorUtils.getPlatForm(ClassSnsDetailActivity.this));
		map.put("version", WelbelorUtils.getVer(ClassSnsDetailActivity.this));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(mDetailQueue,HttpRequestUrl.JoinSns, JoinSnsSuccess, JoinSnsFailed, map);

	}

	// 班级详情接口
	private void searchClassDetailAction() {

		String sign = Md5.getMD5Str("classid=" + classID + "&platform="
				+ WelbelorUtils.getPlatForm(ClassSnsDetailActivity.this) + "&version="
				+ WelbelorUtils.getVer(ClassSnsDetailActivity.this) + CommonData.keywords);
		Map<String, String> map = new HashMap<String, String>();
		map.put("classid", classID);
		map.put("platform", WelbelorUtils.getPlatForm(ClassSnsDetailActivity.this));
		map.put("version", WelbelorUtils.getVer(ClassSnsDetailActivity.this));
		map.put("sign", sign);

		HttpReqStringManager.getReqStriInfo(mDetailQueue, HttpRequestUrl.GetClassesById,getClasseSuccess, getClasseFailed, map);

	}

	/**
	 * 退出接口
	 * */
	private void exit() {
		String sign;
		String platform = WelbelorUtils.getPlatForm(this);
		String version = WelbelorUtils.getVer(this);
		isTopicGroup = DBServiceSns.hasSNSGroupRelation(this, classID);
		if (isTopicGroup) {
			sign = Md5.getMD5Str("snsID=" + Integer.valueOf(classID)
					+ "&memberID=" + WelbelorUtils.getUid(ClassSnsDetailActivity.this)
					+ "&platform=" + platform + "&version=" + version
					+ CommonData.keywords);

			Map<String, String> map = new HashMap<String, String>();
			map.put("snsID", classID);
			map.put("memberID", WelbelorUtils.getUid(ClassSnsDetailActivity.this));
			map.put("platform", WelbelorUtils.getPlatForm(ClassSnsDetailActivity.this));
			map.put("version", WelbelorUtils.getVer(ClassSnsDetailActivity.this));
			map.put("sign", sign);
			HttpReqStringManager.getReqStriInfo(mDetailQueue,HttpRequestUrl.ExitSns, exitSuccess, exitFailed, map);
		} else {
			sign = Md5.getMD5Str("classID=" + Integer.valueOf(classID)
					+ "&memberID=" + WelbelorUtils.getUid(ClassSnsDetailActivity.this)
					+ "&platform=" + platform + "&version=" + version
					+ CommonData.keywords);
			Map<String, String> map = new HashMap<String, String>();
			map.put("classID", classID);
			map.put("memberID", WelbelorUtils.getUid(ClassSnsDetailActivity.this));
			map.put("platform", WelbelorUtils.getPlatForm(ClassSnsDetailActivity.this));
			map.put("version", WelbelorUtils.getVer(ClassSnsDetailActivity.this));
			map.put("sign", sign);
			HttpReqStringManager.getReqStriInfo(mDetailQueue,HttpRequestUrl.ExitClasses, exitSuccess, exitFailed, map);
		}

	}

	/**
	 * 验证手机号和邮箱
	 * */
	private void proving_mobile_mail()
	{
		HHAlert.showAlert(this, getString(R.string.prvoing_add_classes),
				getResources().getStringArray(R.array.prvoing_add_classes_item),
				null, new HHAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:		
							Intent iemail=new Intent(ClassSnsDetailActivity.this,BoundEmailActivity.class);
							startActivity(iemail);
							break;
						case 1:
							mEditor.putString("ProvingPhone", "ClassesDetail");
							mEditor.commit();
							Intent i = new Intent(ClassSnsDetailActivity.this, ProvingPhoneActivity.class);
							startActivity(i);
							break;
						}
					}
				});
	}

	/**
	 * identification 1 shows verified and any other value unverified, with the matching badge.
	 * Only role 9 with an unverified record gets the click that opens AddVActivity; this method
	 * never removes that listener.
	 */
	private void addvInit() {
		if (mRole == 9) {
			if (mIdentification != 1) {// 未认证
				public_manager_addv.setOnClickListener(this);
				attestation.setText("未认证");
				addv.setBackgroundResource(R.drawable.groupchat_v_press);
			} else {
				attestation.setText("已认证");
				addv.setBackgroundResource(R.drawable.groupchat_v_icon);
			}
		} else {
			if (mIdentification != 1) {
				attestation.setText("未认证");
				addv.setBackgroundResource(R.drawable.groupchat_v_press);
			} else {
				attestation.setText("已认证");
				addv.setBackgroundResource(R.drawable.groupchat_v_icon);
			}
		}
	}


	/**
	 * Group-change, class-admin-change and class-change broadcasts each rerun initData, which
	 * redraws from the database and fetches the details again.
	 */
	class changeAdminReceiver extends BroadcastReceiver{
	    
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(IConfig.BROADCAST_GROUP_CHANGE.equals(action)){
				initData();
			}else if (IConfig.BROADCAST_CLASS_CHANGE_ADMIN.equals(action)) {
				initData();
			} else if (IConfig.BROADCAST_CLASS_CHANGE.equals(action)) {

				initData();
			}
		}
  }
}
