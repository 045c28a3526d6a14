/*
 * Lists the classes and topic groups the current user has joined, and shares content passed in by
 * the launching intent into the one the user taps. initData reads the intent extras and user
 * details into fields, loads both group kinds from the local database on a worker thread, then
 * builds one row per entry on the UI thread. Tapping a row opens a Public_insideShare dialog.
 * Confirming it builds a Topic from the saved extras, stores and uploads it, records an edu share
 * when the type extra is "edu", broadcasts a refresh and closes the screen.
 */
package com.welbelor.activity.info.snsgroup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceEdu;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.EduOfflineManager;
import com.welbelor.manager.message.TopicManager;
import com.welbelor.model.edu.EduShareList;
import com.welbelor.model.edu.EduTopicList;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.model.snsclass.Topic;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.Public_insideShare;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.DialogTools;

import java.util.ArrayList;
import java.util.List;

public class ClassSnsList extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private TextView tv_publicNumber_back, tv_publicNumber_back_title,
			tv_publicNumber_right;
	LinearLayout myClassList;
	View classItem;
	/**
	 * Filled once in initData: user id, platform, version and avatar from local storage, and the
	 * str_* values from intent extras that become the shared topic's title, image and link.
	 */
	String xuexinid, device, version, myAvatar, str_titile, str_img,
			str_context, str_url;
	ProgressBar loadingProgrress;
	/**
	 * Both come from intent extras; only mType equal to "edu" makes a confirmed share also record
	 * an edu share for mTopicid.
	 */
	private String mTopicid;
	private String mType;
	Dialog mDialog;
	/**
	 * Holds the most recent share dialog so its own listener can dismiss it after the topic is
	 * sent.
	 */
	Public_insideShare insideShare;
	private String myName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grouplist);
		// Views must exist first, because the UI runnable started by initData adds rows to
		// myClassList.
		initView();
		initData();

	}

	private void initView() {
		mContext = this;
		myClassList = (LinearLayout) findViewById(R.id.listview);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_publicNumber_right
				.setBackgroundResource(R.drawable.chat_public_shareonclick);
		tv_publicNumber_right.setVisibility(View.GONE);
		tv_publicNumber_back_title
				.setText("我的群组"); // 页面名称

		tv_publicNumber_back.setOnClickListener(this);
	}

	private void initData() {
		xuexinid = WelbelorUtils.getUid(mContext);
		device = WelbelorUtils.getPlatForm(mContext);
		version = WelbelorUtils.getVer(mContext);
		myAvatar = DBServiceUser.getAvatarByUid(this, xuexinid);
		myName = DBServiceUser.findNameByUid(ClassSnsList.this,
				WelbelorUtils.getUid(mContext));

		str_titile = getIntent().getStringExtra("strTitile");
		str_img = getIntent().getStringExtra("strImg");

		// When no image extra is supplied, a fixed default image is used so the topic always has a
		// thumbnail.
		if (TextUtils.isEmpty(str_img)) {
			str_img = "http://images.example/image/20150814/2468860533753856_120X120.jpg";
		}
		str_context = getIntent().getStringExtra("strContext");
		str_url = getIntent().getStringExtra("strUrl");
		mTopicid = getIntent().getStringExtra("topicid");
		mType = getIntent().getStringExtra("type");

		try {
			mDialog = DialogTools.createLoadingDialog(this, "正在加载数据...");
			mDialog.show();
			// Database reads run off the UI thread; the rows are built afterwards through
			// runOnUiThread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Clearing first keeps a repeated load from duplicating entries.
					list.clear();
					final List<Classes> Classe = DBServiceClass
							.getJoinedClass(ClassSnsList.this);
					final List<Classes> topicClass = DBServiceSns
							.getJoinedTopicGroup(ClassSnsList.this);
					// Joined classes are added before topic groups, so class rows are listed
					// first.
					list.addAll(Classe);
					list.addAll(topicClass);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {

								// 显示班级
								if (!list.isEmpty() && list.size() > 0) {
									// Reached only when at least one entry exists; otherwise no
									// rows are built and only the loading dialog is cancelled.
									myClassList.removeAllViews();
									myClassList.setVisibility(View.VISIBLE);

									for (int i = 0; i < list.size(); i++) {
										classItem = getLayoutInflater().inflate(
												R.layout.shoolmainitem, null);
										classItem.setId(0);
										myClassList.addView(classItem);
										ImageView iv_userface = (ImageView) classItem
												.findViewById(R.id.iv_userface);
										TextView tv_username = (TextView) classItem
												.findViewById(R.id.classname);
										TextView view1 = (TextView) classItem
												.findViewById(R.id.new_topic);
										TextView classname_sign = (TextView) classItem
												.findViewById(R.id.classname_sign);
										TextView max_munber = (TextView) classItem
												.findViewById(R.id.max_munber);

										// Final locals let each row's click listener capture its
										// own entry.
										final Classes tempClass = list.get(i);
										final String snsName = tempClass.getSnsName();
										// The introduction is shown only when it is non-empty and
										// not the literal text "null".
										if (!TextUtils.isEmpty(tempClass
												.getIntroduction())
												&& !tempClass.getIntroduction()
														.equals("null")) {
											classname_sign.setText(tempClass
													.getIntroduction());
										}
										// An entry without a usable snsName is shown as a class:
										// phase label + grade + "级" + class number + "班", with the
										// class name added in parentheses when it is set.
										if (TextUtils.isEmpty(snsName)
												|| snsName.equals("null")) {
											String className = tempClass
													.getClassName();
											String tempPhase = WelbelorUtils
													.getPhase(tempClass
															.getPhase());
											String tempFullName = tempPhase
													+ tempClass.getGrade()
													+ "级"
													+ tempClass.getClassNum()
													+ "班";
											if (className == null
													|| className.equals("")
													|| className
															.equals("null")) {
											} else {
												tempFullName = tempPhase
														+ tempClass.getGrade()
														+ "级"
														+ tempClass
																.getClassNum()
														+ "班" + "("
														+ className + ")";
											}

											if (!TextUtils
													.isEmpty(tempFullName)) {
												// Long names are cut to their first 20 characters
												// plus "...", so a 23-character name shows as 20
												// characters and an ellipsis.
												if (tempFullName.length() > 20) {
													tempFullName = tempFullName
															.substring(0, 20)
															+ "...";
												}
												tv_username
														.setText(tempFullName);
											}
										} else {
											tv_username.setText(snsName);
											// Member usage such as "12/50" is shown only when both
											// the member count and the maximum are non-zero.
											if (tempClass.getMaxUsers() != 0
													&& tempClass
															.getMemberCount() != 0) {
												max_munber
														.setText(tempClass
																.getMemberCount()
																+ "/"
																+ tempClass
																		.getMaxUsers());
											}
										}
										// The default group avatar is shown first and then
										// replaced by the entry's own avatar loaded from its URL.
										ImageLoading.display(
												"drawable://"
														+ R.drawable.groupavatar,
												iv_userface);
										// 显示班级头像
										ImageLoading
												.display(ImageLoading.getSmallUserFaceUrl(tempClass
														.getAvatar()),
														iv_userface);
										classItem
												.setOnClickListener(new android.view.View.OnClickListener() {

													@Override
													public void onClick(View v) {
														boolean isTopicGroup;
														// The relation is checked at tap time, and the
														// result decides how upLoadTopic treats the topic.
														if (DBServiceSns
																.hasSNSGroupRelation(
																		ClassSnsList.this,
																		tempClass.getClassID()
																				+ "")) {
															isTopicGroup = true;
														} else {
															isTopicGroup = false;
														}
														final boolean finalIsGroupSns = isTopicGroup;
														
														// An intoType extra of 3 shares the context text;
														// any other value, including the default -1 when the
														// extra is absent, shares the title.
														final String strContext = getIntent().getIntExtra(
																"intoType", -1) == 3 ? str_context : str_titile;

														insideShare = new Public_insideShare(
																ClassSnsList.this,
																R.style.loading_dialog,
																new Public_insideShare.DialogListener() {
																	@Override
																	public void onClick(
																			View view,
																			String binddigest) {
																		// The share goes ahead only while isGetRosterData()
																		// is false; otherwise the tap does nothing and the
																		// dialog stays open.
																		if (!UtilTimeContral
																				.isGetRosterData()) {
																			WelbelorUtils
																					.hideSoftKeyBoard(ClassSnsList.this);
																			final Topic topic = new Topic();
																			topic.setArea(2);
																			// A null digest becomes an empty description.
																			topic.setDescription((binddigest == null) ? "": binddigest);
																			topic.setCreaterID(xuexinid);
																			topic.setClassID(tempClass.getClassID());
																			topic.setAvatar(myAvatar);
																			topic.setType(3);

																			// For class rows the creator name becomes the user's
																			// nickname in that class; this overwrites the myName
																			// field, and if the lookup throws, the previous name
																			// is kept.
																			if (TextUtils.isEmpty(snsName) || snsName.equals("null")) {
																				try {
																					myName = TopicManager.getNickInClass(
																										ClassSnsList.this,
																										tempClass.getRole(),
																										tempClass.getClassID());
																				} catch (Exception e) {
																				}
																			}

																			topic.setCreaterName(myName);
																			// Leading zeros are dropped when parsing, so "00" +
																			// "123" yields 123 and the value equals the current
																			// time in milliseconds.
																			topic.setCreateDate(Long
																					.valueOf("00"
																									+ String.valueOf(System
																											.currentTimeMillis())));
																			topic.setUploaded(false);
																			topic.setCommited(true);
																			topic.setModel(1);
																			topic.setUrl(str_url);
																			// The title is capped at 50 characters.
																			topic.setTitle((strContext
																					.length() > 50 ? strContext
																					.substring(
																							0,
																							50)
																					: strContext));
																			// A local list for the thumbnail image, separate
																			// from the field of the same name.
																			List<String> list = new ArrayList<String>();
																			list.add(str_img);
																			topic.setThuImages(str_img);
																			topic.setThuImageList(list);
																			DBServiceUser.setShareType(1);
																			topic.setUploaded(false);
																			topic.setCommited(true);
																			// The topic is saved locally as not uploaded before
																			// the upload starts.
																			DBServiceTopic
																					.saveTopic(
																							ClassSnsList.this,
																							topic);
																			TopicManager tm = new TopicManager(
																					ClassSnsList.this);
																			tm
																					.upLoadTopic(
																							topic,
																							finalIsGroupSns,
																							0);

																			insideShare.dismiss();

																			if ("edu".equals(mType)) {
																				sendEduData(mTopicid);
																			}

																			// 刷新数据
																			Intent i = new Intent();
																			i.putExtra(
																					"classID",
																					tempClass
																							.getClassID());
																			// The broadcast carries the classID so that topic
																			// list screens can refresh that class.
																			i.setAction(IConfig.Social_topic_list);
																			sendBroadcast(i);

																			// The screen closes after a single share.
																			finish();
																		}

																	}
																},
																"",
																strContext,
																str_img, false);
														insideShare.show();
													}
												});
									}
								}

								if (mDialog != null) {
									mDialog.cancel();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Written on the worker thread in initData and then read on the UI thread to build the rows.
	 */
	List<Classes> list = new ArrayList<Classes>();

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the back button is registered with this listener, and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a share record for the given edu topic and queues it for offline sending. The current
	 * time in milliseconds is used for both the creation date and the share ID, and the share
	 * platform is "3".
	 */
	private void sendEduData(String topicID) {
		String str_titile = this.str_titile;
		String str_context = this.str_context;
		String str_img = this.str_img;
		String str_url = this.str_url;

		EduTopicList edu = DBServiceEdu.getTopicByID(this, topicID);
		final EduShareList edushare = new EduShareList();
		edushare.setCreateDate(String.valueOf(System.currentTimeMillis()));
		edushare.setCreator(xuexinid);
		edushare.setUploaded(0);
		edushare.setCreatorName(DBServiceUser.findNameByUid(this, xuexinid));
		edushare.setShareID(String.valueOf(System.currentTimeMillis()));
		edushare.setTopicID(topicID);
		edushare.setSharePlatform("3");

		// When the topic is not in the local database, nothing is saved or sent.
		if (edu != null) {
			// The share count is increased only while the topic is not yet marked as shared.
			if (edu.getIsShare() == 0) {
				edu.setCountShare(edu.getCountShare() + 1);
			}
			DBServiceEdu.addShare(this, edushare, edu);
			EduOfflineManager.sendOfflineShare(WelbelorApplication.welbelorQueue,
					ClassSnsList.this);
		}
	}
}
