/*
 * Collects the details for a new school class group, uploads the chosen avatar, posts the class to
 * the server, and records the new class and its group chat locally. Picker dialogs and child
 * activities fill the member fields. onResume reloads the school and unit from the shared "member"
 * preferences, and the teacher name from the user database. The submit button checks the fields in
 * a fixed order and then calls uploadFace; its upload callback starts a worker thread that runs
 * commitCreateClass, which makes a blocking HTTP POST. Outcomes return to the UI thread only as
 * mHandler messages 1 to 4, which close the loading dialog, restore the button and show the
 * result.
 */
package com.welbelor.activity.dynamic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.campus.SchoolMainActivity;
import com.welbelor.activity.info.snsgroup.ModifyClassJieshaoActivity;
import com.welbelor.activity.info.snsgroup.ModifyClassSignActivity;
import com.welbelor.activity.login.register.ProvingPhoneActivity;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.activity.search.MainGroupTabAcitivty;
import com.welbelor.activity.search.SearchSchoolActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.GroupChatList;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.chat.IdWorker;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.file.ChatUploader;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateClassesActivity extends BaseActivity implements View.OnClickListener {

	ImageView iv_ClassFace;
	LinearLayout pre_banzhuren_style;
	RelativeLayout pre_classface_style;
	private TextView back_new_nick_btn, tvClassTeacher, tvSave, signture, classIntru, xueduan, xueke, xuenianji, nianji,
			style_classname, tvSchoolName, tv_title_middle;
	LinearLayout pre_name_style, pre_xueduan_style, pre_xueke_style, pre_xuenianji_style, pre_nianji_style,
			pre_class_style, pre_classsign_style, pre_intu_style;
	/**
	 * Option labels loaded from string-array resources in initView; the index picked in each
	 * dialog is what gets mapped to the numeric codes sent to the server.
	 */
	String[] classPhase, classSubject, classxuenianji, classeNumber;
	private SharedPreferences sp = null;
	/**
	 * teacher is refilled from the user database on every resume, and unitID and schoolName from
	 * preferences. classNickname and introduction come from the child editor activities, and
	 * mClassID comes from the server reply.
	 */
	String teacher, classNickname, unitID, introduction, mClassID, schoolName, classNum;
	private Dialog mDialog;
	/**
	 * Request codes for startActivityForResult, matched against requestCode in onActivityResult.
	 */
	private static final int CLASSSIGN = 1025;
	private static final int CLASSSNAMESTYLE = 1007;
	private static final int PRE_JIESHAO_STYLE = 1033;
	/**
	 * Editor for the "member" preferences; every write here is followed by commit, which stores it
	 * synchronously.
	 */
	private SharedPreferences.Editor editor;
	// imageLoading
	private Uri mPhotoUri;
	private String mPhotoPath;
	private ImageLoading imageUtil;
	/**
	 * Cropped avatar file saved when the crop result arrives; submit will not proceed while it is
	 * null, or while its path is empty or the text "null".
	 */
	File cutedFile;
	/**
	 * Original and thumbnail URLs parsed from the upload reply; written in the upload callback and
	 * read later by commitCreateClass on its worker thread.
	 */
	String mOriginal, thumbnail, thumbnailSize;
	/**
	 * -1 marks each choice as not yet made; submit checks each of these against -1 before any
	 * upload starts.
	 */
	int phase = -1;
	int mSubject = -1;
	int schoolSystem = -1;
	int grade = -1;
	int ClassSytleName = -1;
	/**
	 * Launching intent, kept so onCreate can read the isclear flag; in onActivityResult the
	 * parameter of the same name shadows this field.
	 */
	Intent data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_classes);

		data = getIntent();
		sp = getSharedPreferences("member", Context.MODE_PRIVATE);
		editor = sp.edit();
		imageUtil = new ImageLoading(this);
		// When the caller passes isclear, the stored unit id and school name are blanked before
		// the first onResume reads them, so the form opens with no school selected.
		boolean isClear = data.getBooleanExtra("isclear", false);
		if (isClear) {
			editor.putString("unitid", "");
			editor.putString("schoolName", "");
			editor.commit();
		}
		initView();
	}

	/**
	 * Binds views, wires click handlers and loads the option arrays; it must run before onResume,
	 * which writes into tvClassTeacher.
	 */
	private void initView() {
		WelbelorUtils.hideSoftKeyBoard(this);
		back_new_nick_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		tvSave = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tvSave.setVisibility(View.VISIBLE);
		tvSave.setText("提交");
		tvSave.setBackgroundResource(R.drawable.public_character_margindarkonclick);

		tvSchoolName = (TextView) findViewById(R.id.schoolname);
		classIntru = (TextView) findViewById(R.id.classjieshao);
		tvClassTeacher = (TextView) findViewById(R.id.banzhuren);
		xueduan = (TextView) findViewById(R.id.xueduan);
		xueke = (TextView) findViewById(R.id.xueke);
		xuenianji = (TextView) findViewById(R.id.xuenianji);
		nianji = (TextView) findViewById(R.id.nianji);
		style_classname = (TextView) findViewById(R.id.style_classname);
		signture = (TextView) findViewById(R.id.group_nick);
		// The back arrow asks for confirmation through dialogx rather than finishing at once.
		back_new_nick_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogx();
			}

		});
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty schoolName, which is the preference default, blocks submission before
				// any other check runs.
				if (schoolName != null && schoolName.length() > 0) {
					// The avatar counts as missing when no crop has been saved yet, or when its
					// path is empty or the literal text "null".
					if (cutedFile == null || TextUtils.isEmpty(cutedFile.getAbsolutePath())
							|| (!TextUtils.isEmpty(cutedFile.getAbsolutePath())
									&& cutedFile.getAbsolutePath().equals("null"))) {
						toast("请上传头像");

					} else if (mSubject == -1) {
						toast("请选择学科");
					} else if (phase == -1) {
						toast("请选择学段");
					} else if (schoolSystem == -1) {
						toast("请选择学年制");
					} else if (grade == -1) {
						toast("请选择年级");
					} else if (ClassSytleName == -1) {
						toast("请选择班级");
					} else if (TextUtils.isEmpty(classNickname) || (!TextUtils.isEmpty(classNickname)
							&& classNickname.equals("null"))) {
						toast("请输入个性班名");
					} else if (teacher == null) {
						toast("请输入班主任名字");
					} else if (TextUtils.isEmpty(introduction) || (!TextUtils.isEmpty(introduction)
							&& introduction.equals("null"))) {
						toast("请填写简介");
					} else if (!WelbelorUtils.isNetworkAvailable(CreateClassesActivity.this)) {
						toast("网络未连接，请检查本地网络状态");
					} else if (UtilTimeContral.isFastDoubleClickTime()) {
						return;
					} else {
						// The button stays disabled and the loading dialog stays up until mHandler
						// handles a result message.
						tvSave.setText("提交中...");
						tvSave.setEnabled(false);
						mDialog = DialogTools.createLoadingDialog(CreateClassesActivity.this, "班级创建中...");
						mDialog.show();
						uploadFace(cutedFile.getAbsolutePath());
					}
				} else {
					toast("请选择学校");
				}

			}
		});

		iv_ClassFace = (ImageView) findViewById(R.id.my_banhui);
		iv_ClassFace.setOnClickListener(this);
		pre_classface_style = (RelativeLayout) findViewById(R.id.pre_banhui_style);
		pre_classface_style.setOnClickListener(this);
		pre_name_style = (LinearLayout) findViewById(R.id.pre_name_style);// 名字
		pre_name_style.setOnClickListener(this);

		// No click listener is attached, so the teacher row only shows the name loaded in
		// onResume.
		pre_banzhuren_style = (LinearLayout) findViewById(R.id.pre_banzhuren_style);// 班主任

		pre_xueduan_style = (LinearLayout) findViewById(R.id.pre_xueduan_style);// 学段
		pre_xueduan_style.setOnClickListener(this);

		pre_xueke_style = (LinearLayout) findViewById(R.id.pre_xueke_style);// 学科
		pre_xueke_style.setOnClickListener(this);

		pre_xuenianji_style = (LinearLayout) findViewById(R.id.pre_xuenianji_style);// 学制
		pre_xuenianji_style.setOnClickListener(this);

		pre_nianji_style = (LinearLayout) findViewById(R.id.pre_nianji_style);// 年级
		pre_nianji_style.setOnClickListener(this);

		pre_class_style = (LinearLayout) findViewById(R.id.pre_class_style);// 班级
		pre_class_style.setOnClickListener(this);

		pre_classsign_style = (LinearLayout) findViewById(R.id.pre_classsign_style);// 个性签名
		pre_classsign_style.setOnClickListener(this);

		pre_intu_style = (LinearLayout) findViewById(R.id.pre_jieshao_style);// 简介
		pre_intu_style.setOnClickListener(this);

		classPhase = getResources().getStringArray(R.array.xueduan_dialog_items);
		classSubject = getResources().getStringArray(R.array.xueke_dialog_items);
		classxuenianji = getResources().getStringArray(R.array.xuenianji_dialog_items);
		classeNumber = getResources().getStringArray(R.array.classesji_dialog_items);
		tv_title_middle = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_title_middle.setText("创建学校班级群");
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
	protected void onResume() {
		// Re-reads the school selection each time the activity comes back to the foreground, so
		// preference values written while another activity was in front appear here.
		unitID = sp.getString("unitid", "");
		schoolName = sp.getString("schoolName", "");
		if (tvSchoolName != null) {
			tvSchoolName.setText(schoolName);
		}
		// The teacher name is replaced on every resume with the current user's stored name.
		String tc = DBServiceUser.findNameByUid(this, WelbelorUtils.getUid(this));
		tvClassTeacher.setText(tc);
		teacher = tc;
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre_name_style:
			// Starts the school search without asking for a result; the school shown here is
			// re-read from preferences in onResume.
			Intent intent = new Intent(this, SearchSchoolActivity.class);
			intent.putExtra("isFinish", true);
			startActivity(intent);
			break;
		case R.id.pre_banhui_style:
			selectOnePhoto();
			break;
		case R.id.my_banhui:
			selectOnePhoto();
			break;
		case R.id.pre_xueke_style:// 学科
			AlertDialog.Builder dialogXueke = new AlertDialog.Builder(this)
					.setItems(classSubject, new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The stored subject code is the 1-based list position, except for the
							// entry labelled 其他, which is sent as 99; for example, picking the
							// third entry gives mSubject 3.
							if (which < classSubject.length) {
								xueke.setText(classSubject[which]);
								mSubject = which + 1;
								if (!TextUtils.isEmpty(classSubject[which]) && classSubject[which].equals("其他")) {
									mSubject = 99;
								}
							}
						}
					});
			dialogXueke.show();
			break;
		case R.id.pre_xueduan_style:// 学段
			// Phase codes come from a parallel array, so position which in the labels must match
			// the same position in xueduan_dialog_itemsnum, and each entry there must parse as an
			// integer.
			String[] mClassNum = getResources().getStringArray(R.array.xueduan_dialog_itemsnum);
			AlertDialog.Builder dialogPhase = new AlertDialog.Builder(this)
					.setItems(classPhase, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which < classPhase.length) {
								xueduan.setText(classPhase[which]);
								phase = Integer.valueOf(mClassNum[which]);
							}
						}
					});
			dialogPhase.show();
			break;
		case R.id.pre_xuenianji_style:// 学年制
			AlertDialog.Builder dialogXuenianji = new AlertDialog.Builder(this)
					.setItems(classxuenianji, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which < classxuenianji.length) {
								xuenianji.setText(classxuenianji[which]);
								// The school system is taken from the label text, not the index:
								// the one-year to seven-year labels map to 1 to 7, and any other
								// label leaves schoolSystem unchanged, so it stays -1 if nothing
								// matched before.
								if (classxuenianji[which].equals("一年制")) {
									schoolSystem = 1;
								} else if (classxuenianji[which].equals("两年制")) {
									schoolSystem = 2;
								} else if (classxuenianji[which].equals("三年制")) {
									schoolSystem = 3;
								} else if (classxuenianji[which].equals("四年制")) {
									schoolSystem = 4;
								} else if (classxuenianji[which].equals("五年制")) {
									schoolSystem = 5;
								} else if (classxuenianji[which].equals("六年制")) {
									schoolSystem = 6;
								} else if (classxuenianji[which].equals("七年制")) {
									schoolSystem = 7;
								}
							}
						}
					});
			dialogXuenianji.show();
			break;
		case R.id.pre_nianji_style:// 年级

			// Offers the ten intake years ending with the current year, oldest first; with current
			// year Y the entries run from Y-9 to Y, each followed by the grade suffix.
			int year = Calendar.getInstance().get(Calendar.YEAR);

			final String classnianji[] = { (year - 9) + "级", (year - 8) + "级", (year - 7) + "级", (year - 6) + "级",
					(year - 5) + "级", (year - 4) + "级", (year - 3) + "级", (year - 2) + "级", (year - 1) + "级",
					year + "级" };

			android.app.AlertDialog.Builder dialogClass = new android.app.AlertDialog.Builder(this)
					.setItems(classnianji, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which < classnianji.length) {
								nianji.setText(classnianji[which]);
								// Splitting on the suffix and parsing the leading part recovers
								// the year, so the entry for Y-2 stores grade Y-2 as an int.
								String nianji = classnianji[which].split("级")[0];
								grade = Integer.valueOf(nianji);
							}
						}
					});
			dialogClass.show();
			break;
		case R.id.pre_class_style:// 班级
			android.app.AlertDialog.Builder dialog5 = new android.app.AlertDialog.Builder(this)
					.setItems(classeNumber, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which < classeNumber.length) {
								style_classname.setText(classeNumber[which]);
								// The class number is the 1-based list position: the first entry
								// gives 1 and the fifth gives 5.
								ClassSytleName = which + 1;
							}
						}
					});
			dialog5.show();
			break;
		case R.id.pre_classsign_style:// 个性签名
			Intent classsign = new Intent(this, ModifyClassSignActivity.class);
			// Passes the current nickname so the editor starts with it; the edited text comes back
			// under class_sign with request code CLASSSIGN.
			if (!TextUtils.isEmpty(signture.getText())) {
				classsign.putExtra("Personality_className", signture.getText().toString());
			}
			startActivityForResult(classsign, CLASSSIGN);
			break;
		case R.id.pre_jieshao_style:// 简介
			Intent jieshou = new Intent(this, ModifyClassJieshaoActivity.class);
			// Passes the current introduction for editing; the result comes back under
			// jieshao_input_box with PRE_JIESHAO_STYLE.
			if (!TextUtils.isEmpty(classIntru.getText().toString())) {
				jieshou.putExtra("introduction", classIntru.getText().toString());
			}
			startActivityForResult(jieshou, PRE_JIESHAO_STYLE);
			break;
		case R.id.tv_publicNumber_back:
			finish();
			break;

		}
	}

	// 获取头像
	private void selectOnePhoto() {
		// Choice 0 opens the camera and keeps the URI it returns for the later crop step; choice 1
		// opens the gallery, whose result supplies its own URI. Failures are only logged, and the
		// form stays as it was.
		String[] items = new String[] { "相机", "本地相册" };
		HHAlert.showAlert(this, "", items, null, new HHAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					try {
						mPhotoUri = imageUtil.openCamera();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						imageUtil.openGarrery();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored entirely, including the call to super.
		if (resultCode == RESULT_OK) {
			if (resultCode == RESULT_OK) {
				// 99 is handled as the camera return: the URI saved when the camera opened goes to
				// the crop step, so mPhotoUri must still hold it at this point.
				if (requestCode == 99) {
					try {
						imageUtil.openZoom(mPhotoUri);
					} catch (Exception e) {
						e.printStackTrace();
						toast("添加图片失败。 ");
					}

				} else if (requestCode == 98) {
					// 98 is handled as the gallery return: the picked URI is read from the result
					// and then cropped.
					mPhotoUri = imageUtil.parseGarreryResult(data);
					try {
						imageUtil.openZoom(mPhotoUri);
					} catch (Exception e) {
						e.printStackTrace();
						toast("添加图片失败。 ");
					}
				} else if (requestCode == 97) {
					try {
						// 97 is handled as the crop return: the bitmap is saved to cutedFile,
						// whose path uploadFace later receives, and a copy decoded from that file
						// is shown as the preview.
						Bitmap bm = imageUtil.parseZoomedResult(data, 1);
						cutedFile = ImageUtil.saveMyBitmapFor640(this, bm);
						Bitmap bitmap = ImageUtil.decodeString(512, cutedFile.getAbsolutePath());
						iv_ClassFace.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
						toast("添加图片失败");
					}
				} else if (requestCode == CLASSSIGN) {
					// The nickname and introduction are stored in fields as well as in the views,
					// because the submit checks and the POST read the fields.
					String classsign = data.getStringExtra("class_sign");
					signture.setText(classsign);
					classNickname = classsign;
				} else if (requestCode == CLASSSNAMESTYLE) {
					// Only the label changes here; ClassSytleName keeps its value.
					String classStylename = data.getStringExtra("class_style");
					style_classname.setText(classStylename);
				} else if (requestCode == PRE_JIESHAO_STYLE) {
					String sign_input_box = data.getStringExtra("jieshao_input_box");
					classIntru.setText(sign_input_box);
					introduction = sign_input_box;
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Asks the file server for a fixed 120 by 120 thumbnail. The sign is the MD5 of height, width
	 * and suffix in that order, followed by CommonData.keywords; persist is sent but is not part
	 * of the signed text.
	 */
	private void uploadFace(String photoPath) {
		int width = 120;
		int height = 120;
		String sign = Md5.getMD5Str("height=" + height + "&width=" + width + "&suffix=jpg" + CommonData.keywords);
		Map<String, String> params = new HashMap<String, String>();
		params.put("height", String.valueOf(height));
		params.put("width", String.valueOf(width));
		params.put("suffix", "jpg");
		params.put("persist", "true");
		params.put("sign", sign);
		// Upload failures and replies that cannot be parsed post message 1. commitCreateClass does
		// blocking network reads, so on success it runs on its own thread.
		new ChatUploader(photoPath, params, CommonData.filemore + "fileserver/operate/uploadImgWithThumb",
				new ChatUploader.OnUploadListener() {

					@Override
					public void onUploadPercent(String num) {

					}

					@Override
					public void onUploadFailed() {
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onUploadComplete(String jsonPath) {
						try {
							JSONObject resultJson = new JSONObject(jsonPath);
							mOriginal = resultJson.getJSONObject("result").getString("original");
							thumbnail = resultJson.getJSONObject("result").getString("thumbnail");
							// An empty thumbnail is treated as a failed upload and reported as
							// message 1.
							if (StringUtils.isNotNull(thumbnail)) {
								new Thread(new Runnable() {

									@Override
									public void run() {
										commitCreateClass();
									}

								}).start();

							} else {
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}

				}).execute();
	}

	/**
	 * Opens the zoom viewer with the full and small image URLs and the type tag schoolFace.
	 */
	protected void lookBigPic(String pic, String signSmallPicUrl) {
		Intent i = new Intent(this, ZoomImageActivity.class);
		i.putExtra("picurl", pic);
		i.putExtra("smallUrl", signSmallPicUrl);
		i.putExtra("typeUrl", "schoolFace");
		startActivity(i);
	}

	private void setPhotoPath(String absolutePath) {
		mPhotoPath = absolutePath;

	}

	protected String getPhotoPath() {
		return mPhotoPath;
	}

	/**
	 * Runs off the UI thread. It posts the form and, on success, stores the class, its owner
	 * relation and a local group notice before posting message 2. Any exception along the way,
	 * such as a reply that is not JSON, ends as message 4.
	 */
	private void commitCreateClass() {
		// The text "null" from the upload reply or the editors is turned into an empty string so
		// it is not sent as a literal word.
		if ("null".equals(mOriginal)) {
			mOriginal = "";
		}
		if ("null".equals(thumbnail)) {
			thumbnail = "";
		}

		if ("null".equals(introduction)) {
			introduction = "";
		}

		if ("null".equals(classNickname)) {
			classNickname = "";
		}
		/** xuexinid=:用户id teacher=:班主任名字 subject=:学科 unitID=：单位id classNum：班级(数字) phase：学段
		 * schoolSystem：学年制 grade：年级 className：班级name avatar：头像缩略图 artwork：头像原图
		 * introduction： 班级简介
		 */
		try {
			URL url = new URL(HttpRequestUrl.CreateClass);
			URLConnection con = url.openConnection();
			// Connect timeout is 10 seconds and read timeout 60 seconds; setDoOutput makes the
			// HTTP connection send the form body as a POST.
			con.setConnectTimeout(10000);
			con.setReadTimeout(60000);
			con.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			// The sign covers only the user id, platform and version plus the shared key; the
			// other form fields are not signed.
			String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&platform="
					+ WelbelorUtils.getPlatForm(this) + "&version=" + WelbelorUtils.getVer(this) + CommonData.keywords);
			StringBuffer postData = new StringBuffer();
			postData.append("xuexinid=").append(WelbelorUtils.getUid(this));
			// Free-text fields are URL-encoded as UTF-8, while the numeric codes and the image
			// URLs are appended as they are.
			postData.append("&teacher=").append(URLEncoder.encode(teacher, "utf-8"));
			postData.append("&subject=").append(mSubject);
			postData.append("&unitID=").append(unitID);
			postData.append("&classNum=").append(ClassSytleName);
			postData.append("&phase=").append(phase);
			postData.append("&schoolSystem=").append(schoolSystem);
			postData.append("&grade=").append(grade);
			postData.append("&className=").append(URLEncoder.encode(classNickname, "utf-8"));
			postData.append("&avatar=").append(thumbnail);
			postData.append("&artwork=").append(mOriginal);
			postData.append("&introduction=").append(URLEncoder.encode(introduction, "utf-8"));
			postData.append("&platform=").append(platform);
			postData.append("&version=").append(version);
			postData.append("&sign=").append(sign);
			out.write(postData.toString());
			out.flush();
			out.close();
			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream = con.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			try {
				// Reads the whole reply before parsing, joining lines with CRLF, since readLine
				// drops the original line ends.
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			String success = jsObject.optString("success");
			if ("true".equals(success)) {
				SchoolMainActivity.isInitData = true;
				JSONObject result = jsObject.optJSONObject("result");
				// A missing result object makes the next call throw, and a classid that is not
				// numeric fails in Integer.valueOf below; both end as message 4.
				mClassID = result.optString("classid");
				int archives = result.optInt("archives");
				String maxUsers = result.optString("maxUsers");

				Classes myclass = new Classes();
				myclass.setClassID(Integer.valueOf(mClassID));
				myclass.setClassName(classNickname);
				myclass.setRole(9); // 创建者班主任是9级管理员
				myclass.setPhase(phase);
				myclass.setGrade(grade);
				myclass.setClassNum(ClassSytleName);
				myclass.setSubject(mSubject);
				myclass.setAvatar(thumbnail);

				UserInfo userInfo = WelbelorCache.getCacheUserInfo(this, WelbelorUtils.getUid(this), 0);
				myclass.setOwner(userInfo.getName());
				myclass.setOwnerID(WelbelorUtils.getUid(this));
				myclass.setOwnerAvatar(userInfo.getAvatar());
				// maxUsers falls back to 300 when the reply leaves it out or gives "null"; a value
				// that is not numeric throws and ends as message 4.
				if (!TextUtils.isEmpty(maxUsers) && !maxUsers.equals("null")) {
					myclass.setMaxUsers(Integer.valueOf(maxUsers));
				} else {
					myclass.setMaxUsers(300);
				}
				myclass.setMemberCount(1);
				myclass.setIntroduction(introduction);
				DBServiceClass.saveMyClass(this, myclass);
				// The role 9 given to the class record is stored again in the relation, and the
				// flag is true only when archives equals 1.
				DBServiceClass.saveClassRelation(this, mClassID, 9, false, archives == 1);

				editor.putString("classID", mClassID).commit();
				String tempPhase = WelbelorUtils.getPhase(phase);
				// Display name built from the phase label, the grade year with its suffix, and the
				// class number with its suffix; for example, grade G and class 3 give the phase
				// label, then G, the suffix, 3 and the class suffix.
				final String tempFullName = tempPhase + grade + "级" + ClassSytleName + "班";

				String mPid = "";
				// The message id comes from an IdWorker with worker number 2 when it yields a
				// positive id, and otherwise from the current time in milliseconds.
				IdWorker workerId = new IdWorker(2);
				if (workerId.nextId() > 0) {
					mPid = String.valueOf(workerId.nextId());
				} else {
					mPid = String.valueOf(System.currentTimeMillis());
				}
				final XmppMessageModel msgXmppModel = new XmppMessageModel();
				// The group chat id is the class id prefixed with "cp"; the same id keys the chat
				// message, the group list entry and the group flag written below.
				msgXmppModel.createTextModelForGroupNotice("cp" + mClassID, "你已创建了" + tempFullName,
						WelbelorUtils.getUid(this));
				msgXmppModel.setmPid(mPid);
				msgXmppModel.setChatType("groupChat");
				msgXmppModel.setCreateDate(String.valueOf(System.currentTimeMillis()));

				// Local chat and group records are written on a separate thread, so this method
				// can post message 2 without waiting for them.
				new Thread(new Runnable() {

					@Override
					public void run() {
						DBServiceChat.insertChatMsg(CreateClassesActivity.this, msgXmppModel,
								msgXmppModel.getChatType());
						DBServiceChat.insertRecentMsg(CreateClassesActivity.this, msgXmppModel, "groupChat");

						GroupChatList gcList = new GroupChatList();
						gcList.setGroupID("cp" + mClassID);
						if (StringUtils.isNotNull(tempFullName)) {
							// The group name is the full class name plus a fixed suffix, and the
							// entry is capped locally at 200, separate from the class limit above.
							gcList.setGroupName(tempFullName + "家长会");
						}
						gcList.setMaxUsers(200);
						DBServiceGroup.insertGroupList(XmppManager.getmContext(), gcList);
						DBServiceGroup.saveXS_Group_List(XmppManager.getmContext(), "cp" + mClassID, 1);
						try {
							// The cached group list is reloaded after the insert, and the
							// broadcast tells receivers of XMPP_BROCAST_KEY to refresh; exceptions
							// in this part are only logged.
							WelbelorCache.mGroupList = DBServiceGroup.selectGroupList(XmppManager.getmContext());

							DBServiceChat.updateSortCache(XmppManager.getmContext(), msgXmppModel.getmTo(), "groupChat");

							// 通知广播接收器刷新
							Intent i = new Intent();
							i.setAction(IConfig.XMPP_BROCAST_KEY);
							XmppManager.getmContext().sendBroadcast(i);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}).start();

				SchoolMainActivity.isInitData = true;

				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			} else {
				// One specific error code leads to message 3, which offers to bind a phone number;
				// any other failure becomes message 4.
				String errorCode = jsObject.optString("errorCode");
				if ("XXBS-10032".equals(errorCode)) {

					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 4;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 4;
			mHandler.sendMessage(msg);
			e.printStackTrace();
			e.printStackTrace();
		}

	}

	/**
	 * Created during activity construction on the UI thread, so results from the upload callback
	 * and the worker threads are applied to views here. Every message first cancels the loading
	 * dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (mDialog != null) {
					mDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:
				toast("群头像上传失败,创建群失败,请重试");
				tvSave.setEnabled(true);
				tvSave.setText("提交");
				break;
			case 2:
				tvSave.setText("提交");
				// On success the button stays disabled until the non-cancelable dialog is
				// confirmed, which sets the tab flag and finishes; the local dialog shadows the
				// loading-dialog field that was cancelled above.
				BaseDialog mDialog = BaseDialog.getDialog(CreateClassesActivity.this, "提示", "恭喜你创建成功(群号: " + mClassID
						+ ")在校园栏可以看到你创建的群了", "确定", new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								MainGroupTabAcitivty.isAddSchool = true;
								tvSave.setEnabled(true);
								finish();
							}
						});
				mDialog.setCancelable(false);
				mDialog.show();
				break;
			case 3:
				tvSave.setEnabled(true);
				tvSave.setText("提交");
				dialog();
				break;
			case 4:
				tvSave.setEnabled(true);
				tvSave.setText("提交");
				toast("群创建失败,请检查网络连接或你提交的群资料");
				break;
			}

		}

	};

	/**
	 * Confirm records in preferences that phone verification was started from class creation,
	 * opens ProvingPhoneActivity and closes this form; cancel leaves the form as it was.
	 */
	private void dialog() {
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示", "帐号未绑定手机号,是否现在绑定？", "确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						editor.putString("ProvingPhone", "CreateClasses").commit();
						Intent i = new Intent(CreateClassesActivity.this, ProvingPhoneActivity.class);
						startActivity(i);
						CreateClassesActivity.this.finish();
					}
				}, "取消", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		mSynchronousDialog.show();
	}

	/**
	 * back check
	 * 
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The release of the back key opens the confirmation, and its press also returns true
		// without reaching super, so the default back handling never runs.
		boolean result = true;
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			dialogx();
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;

	}

	/**
	 * Confirm finishes the activity and discards everything entered; cancel only closes the
	 * dialog.
	 */
	private void dialogx() {
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示", "取消创建班级？", "确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						CreateClassesActivity.this.finish();
					}
				}, "取消", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		mSynchronousDialog.show();
	}
}
