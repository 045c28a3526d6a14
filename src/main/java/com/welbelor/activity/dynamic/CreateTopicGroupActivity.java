/*
 * Collects the settings for a new topic group and creates it on the server. The school comes from
 * the "member" preferences on each resume, the name and introduction come back from editor
 * screens, and the avatar comes from a camera or gallery pick followed by a crop. Submitting
 * checks the fields, uploads the avatar, and then posts the form on a worker thread. Every outcome
 * returns to the main thread as a numbered message to mHandler, which closes the loading dialog
 * and restores the buttons. On success the group is saved locally and its group-chat records and
 * first system notice are written.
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
import com.welbelor.activity.info.snsgroup.ModifyGroupJieshaoActivity;
import com.welbelor.activity.info.snsgroup.ModifyGroupNickActivity;
import com.welbelor.activity.login.register.ProvingPhoneActivity;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.activity.search.MainGroupTabAcitivty;
import com.welbelor.activity.search.SearchSchoolActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTopicGroupActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Preferences shared with other screens: "unitid" and "schoolName" are read here, and "snsID"
	 * and "ProvingPhone" are written here.
	 */
	SharedPreferences sp = null;
	SharedPreferences.Editor editor;
	/**
	 * unitID and schoolName are reloaded in every onResume; type comes from the launching intent,
	 * and "1", "2" and "3" select the title and whether a subject is needed.
	 */
	String unitID, type, schoolName;
	/**
	 * snsID is filled from the server reply. classNickname and introduction are set only by
	 * onActivityResult and are later sent to the server.
	 */
	String snsID, classNickname, introduction;
	/**
	 * Request codes for the name and introduction editors. They must differ from 97–99, because
	 * onActivityResult tests those image codes first.
	 */
	private static final int GROUPNAME = 0X407;
	private static final int PRE_JIESHAO_STYLE = 0X3FF;
	String[] mGroupSubject;
	/**
	 * -1 means no subject picked. Otherwise it holds the list index plus one, or 99 for the "其他"
	 * item; submit is blocked for type "1" while it is -1.
	 */
	int subject = -1;

	private TextView tvSave;
	private TextView back_new_nick_btn;
	private TextView school_group_name;
	private TextView title_group_name;
	private TextView classSign;// 简介

	private TextView Title;

	ImageView iv_ClassFace;

	RelativeLayout pre_snsface_style;
	LinearLayout pre_name_style;
	LinearLayout pre_type_style;
	Intent data;
	private View pre_schoolname_style;

	private TextView tvSubject;

	LinearLayout pre_intu_style;

	private RelativeLayout recommentRl;// 可以被推荐
	private ImageView img_permit;
	/**
	 * Toggles between 0 and 2 only, and the value is sent unchanged as the recommend parameter.
	 */
	private int isallowendRecommend = 0;// 默认可以被推荐

	/**
	 * Set only after a successful crop; submit refuses to run while it is null, and its path is
	 * what gets uploaded.
	 */
	File cutedFile;// 上传即时通讯头像文件
	/**
	 * Filled from the "result" object of the upload reply and then sent as avatar (thumbnail) and
	 * artwork (original).
	 */
	String original, thumbnail;// 上传文件之后返回的
	ImageLoading imageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_topic_group);
		sp = this.getSharedPreferences("member", Context.MODE_PRIVATE);
		editor = sp.edit();

		data = getIntent();
		initView();
	}

	private void initView() {
		// 判断是否需要清空原有创建数据
		if (data.getBooleanExtra("isclear", false)) {
			// Blanking these keys makes the next onResume show an empty school, so the user has to
			// pick one again.
			editor.putString("unitid", "");
			editor.putString("schoolName", "");
			editor.commit();
		}
		type = data.getStringExtra("type");
		// 是否接受被推荐
		img_permit = (ImageView) findViewById(R.id.permit);

		// 学校可以点击修改
		pre_schoolname_style = findViewById(R.id.pre_schoolname_style);
		pre_schoolname_style.setOnClickListener(this);

		Title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		// A type outside "1" to "3" leaves the title as it is in the layout.
		if (type.equals("1")) {
			// 学科教研组
			Title.setText("创建学科教研群");
		} else if (type.equals("2")) {
			// 教育管理组
			Title.setText("创建教育管理群");
		} else if (type.equals("3")) {
			// 兴趣爱好组
			Title.setText("创建兴趣爱好群");
		}
		back_new_nick_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
		tvSave = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tvSave.setVisibility(View.VISIBLE);
		tvSave.setText("提交");
		school_group_name = (TextView) findViewById(R.id.school_group_name);

		title_group_name = (TextView) findViewById(R.id.title_group_name);
		classSign = (TextView) findViewById(R.id.classjieshao);
		tvSubject = (TextView) findViewById(R.id.group_xueke);
		imageUtil = new ImageLoading(this);
		mGroupSubject = getResources().getStringArray(R.array.xueke_dialog_items);

		back_new_nick_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isCancel();
			}
		});

		tvSave.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				// The checks run in order and only the first failure is shown. The literal text
				// "null" counts as missing, so a name of "null" shows "请输入群名称".
				if (schoolName == null || schoolName.length() <= 0) {
					toast("请选择学校");

				} else if (cutedFile == null
						|| TextUtils.isEmpty(cutedFile.getAbsolutePath())
						|| (!TextUtils.isEmpty(cutedFile.getAbsolutePath()) && cutedFile
								.getAbsolutePath().equals("null"))) {
					toast("请上传头像");

				} else if (TextUtils.isEmpty(classNickname)
						|| (!TextUtils.isEmpty(classNickname) && classNickname
								.equals("null"))) {
					toast("请输入群名称");
				} else if (TextUtils.isEmpty(type)
						|| (!TextUtils.isEmpty(type) && type.equals("null"))) {
					toast("请选择群组类型");
				} else if (type != null && type.equals("1") && subject == -1) {
					toast("请选择学科");
				} else if (TextUtils.isEmpty(introduction)
						|| (!TextUtils.isEmpty(introduction) && introduction
								.equals("null"))) {
					toast("请填写简介");
				} else if (!WelbelorUtils.isNetworkAvailable(CreateTopicGroupActivity.this)) {
					toast("网络未连接，请检查本地网络状态");
				} else {
					// 防止连续点击重复创建
					if (!UtilTimeContral.isFastDoubleClickTime()) {
						// The buttons stay disabled and the loading dialog stays up until mHandler
						// handles whichever result message comes back.
						tvSave.setText("提交中...");
						mDialog = DialogTools.createLoadingDialog(
								CreateTopicGroupActivity.this, "主题群创建中...");
						mDialog.show();
						tvSave.setEnabled(false);
						back_new_nick_btn.setEnabled(false);
						// Uploading the avatar is the first step; the create request is only sent
						// once the upload returns a thumbnail URL.
						uploadFace(cutedFile.getAbsolutePath());
					}

				}
			}
		});
		iv_ClassFace = (ImageView) findViewById(R.id.my_banhui);
		iv_ClassFace.setOnClickListener(this);// 点击图片选择头像

		pre_snsface_style = (RelativeLayout) findViewById(R.id.pre_banhui_style);
		pre_snsface_style.setOnClickListener(this);

		pre_name_style = (LinearLayout) findViewById(R.id.pre_name_style);
		pre_name_style.setOnClickListener(this);
		pre_type_style = (LinearLayout) findViewById(R.id.pre_type_style);
		pre_type_style.setOnClickListener(this);
		pre_intu_style = (LinearLayout) findViewById(R.id.pre_jieshao_style);
		pre_intu_style.setOnClickListener(this);
		// The subject row is shown only for type "1", the same case in which submit requires a
		// subject.
		if (type != null && type.equals("1")) {
			pre_type_style.setVisibility(View.VISIBLE);
		} else {
			pre_type_style.setVisibility(View.GONE);
		}

		recommentRl = (RelativeLayout) findViewById(R.id.detailInfo_setting);
		recommentRl.setOnClickListener(this);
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
		super.onResume();
		MobclickAgent.onResume(this);
		// The school does not come back through onActivityResult; it is read again here from the
		// same keys that initView may clear.
		unitID = sp.getString("unitid", "");
		schoolName = sp.getString("schoolName", "");
		if (school_group_name != null) {
			school_group_name.setText(schoolName);
		}
		// Name and introduction are reapplied only when they are non-empty, so an empty value
		// never overwrites the view.
		if (!TextUtils.isEmpty(classNickname) && title_group_name != null) {
			title_group_name.setText(classNickname);
		}
		if (!TextUtils.isEmpty(introduction) && classSign != null) {
			classSign.setText(introduction);
		}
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
			Intent classsign = new Intent(this, ModifyGroupNickActivity.class);
			// The current name is passed to the editor so that it can prefill it.
			if (!TextUtils.isEmpty(title_group_name.getText())) {
				classsign.putExtra("Personality_className", title_group_name
						.getText().toString());
			}
			startActivityForResult(classsign, GROUPNAME);
			break;
		case R.id.pre_banhui_style:
			selectOnePhoto();
			break;
		case R.id.my_banhui:
			selectOnePhoto();
			break;
		case R.id.pre_jieshao_style:
			Intent jieshou = new Intent(this, ModifyGroupJieshaoActivity.class);
			if (!TextUtils.isEmpty(classSign.getText().toString())) {
				jieshou.putExtra("introduction", classSign.getText()
						.toString());
			}
			startActivityForResult(jieshou, PRE_JIESHAO_STYLE);
			break;
		// 修改所在学校
		case R.id.pre_schoolname_style:
			// The school picker is started without a result request, so the choice only reaches
			// this screen through onResume.
			Intent intent = new Intent(this, SearchSchoolActivity.class);
			intent.putExtra("isFinish", true);
			startActivity(intent);
			break;
		// 群属性
		case R.id.pre_type_style:
			AlertDialog.Builder dialogType = new AlertDialog.Builder(this)
					.setItems(mGroupSubject,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// For example, picking the first item (which 0) stores subject
									// 1. An item whose text is "其他" stores 99, whatever its
									// position.
									if (which < mGroupSubject.length) {
										tvSubject.setText(mGroupSubject[which]);
										subject = which + 1;
										if (!TextUtils.isEmpty(mGroupSubject[which])
												&& mGroupSubject[which].equals("其他")) {
											subject = 99;
										}
									}
								}
							});
			dialogType.show();
			break;
		// 可以被推荐
		case R.id.detailInfo_setting:
			// 2 shows the "nor" image and 0 shows the "press" image; any other value would leave
			// the toggle stuck, but only these two are ever assigned.
			if (isallowendRecommend == 0) {
				isallowendRecommend = 2;
				img_permit.setBackgroundResource(R.drawable.com_receiveclick_nor);
			} else if (isallowendRecommend == 2) {
				isallowendRecommend = 0;// 接受推荐
				img_permit.setBackgroundResource(R.drawable.com_receiveclick_press);
			}
			break;
		}
	}

	private void selectOnePhoto() {
		String[] items = { "相机", "本地相册" };
		HHAlert.showAlert(CreateTopicGroupActivity.this, "", items, null,
				new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							// 拍摄图片
							try {
								// The returned Uri is kept because the later result with code 99
								// opens the crop on this same Uri.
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

	/**
	 * Holds either the camera Uri or the Uri parsed from the gallery result, and is passed to
	 * openZoom.
	 */
	private Uri mPhotoUri;// 即时通讯头像的保存路径

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return early, so super.onActivityResult is not called for
		// them.
		if (resultCode != RESULT_OK) {
			return;
		} else {
			if (resultCode == RESULT_OK) {
				// 99 crops the camera Uri, 98 parses the gallery pick and then crops it, and 97
				// turns the crop into the upload file plus a preview.
				if (requestCode == 99) {
					try {
						imageUtil.openZoom(mPhotoUri);
					} catch (Exception e) {
						e.printStackTrace();
						CreateTopicGroupActivity.this.toast("添加图片失败。 ");
					}
				} else if (requestCode == 98) {
					mPhotoUri = imageUtil.parseGarreryResult(data);
					try {
						imageUtil.openZoom(mPhotoUri);
					} catch (Exception e) {
						e.printStackTrace();
						CreateTopicGroupActivity.this.toast("添加图片失败。 ");
					}
				} else if (requestCode == 97) {
					try {
						Bitmap bm = imageUtil.parseZoomedResult(data, 1);
						// The cropped bitmap is written through saveMyBitmapFor640, and the
						// preview is decoded from that saved file rather than from bm.
						cutedFile = ImageUtil.saveMyBitmapFor640(
								CreateTopicGroupActivity.this, bm);
						Bitmap bitmap = ImageUtil.decodeString(512,
								cutedFile.getAbsolutePath());
						iv_ClassFace.setImageBitmap(bitmap);

					} catch (Exception e) {
						e.printStackTrace();
						CreateTopicGroupActivity.this.toast("添加图片失败");
					}
				} else if (requestCode == GROUPNAME) {
					// The editors return their text under "class_sign" and "jieshao_input_box";
					// the same text is shown and also stored for submit.
					String name = data.getStringExtra("class_sign");
					classNickname = name;
					title_group_name.setText(name);
				} else if (requestCode == PRE_JIESHAO_STYLE) {
					String sign_input_box = data
							.getStringExtra("jieshao_input_box");
					introduction = sign_input_box;
					classSign.setText(sign_input_box);
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void uploadFace(String photoPath) {
		// A fixed 120×120 thumbnail size is requested from the file server.
		int height = 120;
		int width = 120;
		// 生成signSL
		String key = CommonData.keywords;
		// The signature is the MD5 of "height=120&width=120&suffix=jpg" with CommonData.keywords
		// appended. The key itself is not sent, and persist is not part of the signed text.
		String Source = "height=" + height + "&" + "width=" + width + "&"
				+ "suffix=" + "jpg" + key;
		String sign = Md5.getMD5Str(Source);

		Map<String, String> params = new HashMap<String, String>();
		params.put("height", String.valueOf(height));
		params.put("width", String.valueOf(width));
		params.put("suffix", "jpg");
		params.put("persist", "true");
		params.put("sign", sign);

		// The upload URL is CommonData.filemore followed by the fixed upload path.
		ChatUploader cu = new ChatUploader(photoPath, params, CommonData.filemore
				+ "fileserver/operate/uploadImgWithThumb",
				new ChatUploader.OnUploadListener() {

					@Override
					public void onUploadFailed() {
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onUploadComplete(String result) {

						// Success requires a non-null thumbnail. A missing thumbnail, or a reply
						// that fails to parse, posts message 1 so the UI is restored.
						try {
							JSONObject o = new JSONObject(result);
							original = o.getJSONObject("result").optString(
									"original");
							thumbnail = o.getJSONObject("result").optString(
									"thumbnail");
							if (StringUtils.isNotNull(thumbnail)) {
								// The create request does blocking network I/O, so it runs on a
								// new thread instead of the upload callback's thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										commitCreateTopicGroup();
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

					public void onUploadPercent(String result) {

					}
				});
		cu.execute();

	}

	/**
	 * 点击查看大图
	 */
	protected void lookBigPic(String pic, String signSmallPicUrl) {
		// Opens the zoom screen with typeUrl fixed to "schoolFace".
		Intent i = new Intent(this, ZoomImageActivity.class);
		i.putExtra("picurl", pic);
		i.putExtra("smallUrl", signSmallPicUrl);
		i.putExtra("typeUrl", "schoolFace");
		startActivity(i);
	}

	/**
	 * Only written by setPhotoPath and read by getPhotoPath; the crop flow uses mPhotoUri instead.
	 */
	private String mPhotoPath;

	/**
	 * 保存拍照路径
	 * 
	 * @param absolutePath
	 */
	private void setPhotoPath(String absolutePath) {
		mPhotoPath = absolutePath;
	}

	protected String getPhotoPath() {
		return mPhotoPath;
	}

	/**
	 * 提交创建组请求
	 */
	private void commitCreateTopicGroup() {

		/**
		 * 由于服务端给我们的数据总有null值，所以这里一定要进行处理
		 */
		if ("null".equals(original)) {
			// These replacements run before the values are sent and saved, so a stored "null"
			// string becomes an empty field.
			original = "";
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
		try {
			URL url = new URL(HttpRequestUrl.CreateSns);
			URLConnection connection = url.openConnection();
			// Timeouts in milliseconds: 10 * 1000 is a 10 s connect limit and 10 * 6000 is a 60 s
			// read limit.
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 6000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			// 生成signSL
			String Source = "xuexinid="
					+ WelbelorUtils.getUid(this)
					+ "&"
					+ "platform="
					+ WelbelorUtils.getPlatForm(this)
					+ "&"
					+ "version="
					+ WelbelorUtils.getVer(this)
					+ CommonData.keywords;
			String sign = Md5.getMD5Str(Source);

			// Only snsName and introduction are URL-encoded; the other values are written raw into
			// the form body.
			out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&snsName="
					+ URLEncoder.encode(classNickname, "utf-8") + "&type=" + type + "&unitID=" + unitID
					+ "&subject=" + subject
					+ "&avatar=" + thumbnail + "&artwork=" + original
					+ "&introduction=" + URLEncoder.encode(introduction, "utf-8") + "&platform="
					+ platform + "&version=" + version + "&recommend="
					+ isallowendRecommend + "&sign=" + sign);
			out.flush();
			out.close();
			String sTotalString = "";
			InputStream l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			String sCurrentLine = "";
			try {
				// The whole reply is gathered with "\r\n" after each line before it is parsed;
				// JSONObject ignores that whitespace.
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString += sCurrentLine + "\r\n";
				}
			} finally {
				l_reader.close();
			}
			JSONObject jsObject = new JSONObject(sTotalString);
			String success = jsObject.optString("success");
			// Success is the string "true" in the "success" field; anything else goes to the
			// error-code branch.
			if ("true".equals(success)) {
				// 修改更新数据标识
				SchoolMainActivity.isInitData = true;
				JSONObject result = jsObject.optJSONObject("result");
				String createDate = result.optString("createDate");
				String maxUsers = result.optString("maxUsers");
				snsID = result.optString("snsID");

				Classes myclass = new Classes();
				// A non-numeric snsID or type throws here, which lands in the outer catch and
				// posts message 4, even though the server has already created the group.
				myclass.setClassID(Integer.valueOf(snsID));
				myclass.setClassName(classNickname);
				// 9为群主
				myclass.setRole(9);
				myclass.setAvatar(thumbnail);
				myclass.setType(Integer.valueOf(type));
				myclass.setIntroduction(introduction);
				myclass.setCreateDate(createDate);
				myclass.setSubject(subject);
				// The chat group id is "s" plus the server id, for example "s1234" for snsID
				// "1234", and it is reused for the chat records below.
				myclass.setGroupID("s" + snsID);

				UserInfo userInfo = WelbelorCache.getCacheUserInfo(this,
						WelbelorUtils.getUid(this), 0);
				myclass.setOwnerID(WelbelorUtils.getUid(this));
				myclass.setOwner(userInfo.getName());
				myclass.setOwnerAvatar(userInfo.getAvatar());
				myclass.setUnitID(unitID);
				myclass.setUnitName(schoolName);
				myclass.setRecommend(isallowendRecommend);

				myclass.setMemberCount(1);
				// 最大人数
				if (TextUtils.isEmpty(maxUsers) || maxUsers.equals("null")) {
					myclass.setMaxUsers(50);
				} else {
					myclass.setMaxUsers(Integer.valueOf(maxUsers));
				}

				// 保存主题群
				DBServiceSns.saveSNSGroupRelation(this, snsID, 9);
				DBServiceSns.saveMyTopicGroup(this, myclass);
				editor.putString("snsID", snsID).commit();

				// 群聊消息直接保存
				// 生成消息的mPid
				String mPid = "";
				// The first nextId() call is only used as a positivity test; the stored id comes
				// from a second call. If that first call is not positive, the current time in
				// milliseconds is used instead.
				IdWorker workerId = new IdWorker(2L);
				if (workerId.nextId() > 0) {
					mPid = String.valueOf(workerId.nextId());
				} else {
					mPid = String.valueOf(System.currentTimeMillis());
				}
				// 聊天信息(System Notice)
				final XmppMessageModel msgXmppModel = new XmppMessageModel();
				// Builds the local system notice "你已创建了…主题群" that appears as the first message in
				// the new group chat.
				msgXmppModel.createTextModelForGroupNotice("s" + snsID, "你已创建了"
						+ classNickname + "主题群", WelbelorUtils.getUid(this));
				msgXmppModel.setmPid(mPid);
				msgXmppModel.setChatType("groupChat");
				msgXmppModel.setCreateDate(String.valueOf(System
						.currentTimeMillis()));

				// 创建群聊
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 群聊天系统消息
						DBServiceChat.insertChatMsg(
								CreateTopicGroupActivity.this, msgXmppModel,
								msgXmppModel.getChatType());
						DBServiceChat.insertRecentMsg(
								CreateTopicGroupActivity.this, msgXmppModel,
								"groupChat");
						// 群聊天组名
						GroupChatList gcList = new GroupChatList();
						gcList.setGroupID("s" + snsID);
						if (StringUtils.isNotNull(classNickname)) {
							// The chat group gets the topic name plus "会议室" and a fixed limit of
							// 200, separate from the topic group's maxUsers.
							gcList.setGroupName(classNickname + "会议室");// 给一个默认的群名称
						}
						gcList.setMaxUsers(200);
						DBServiceGroup.insertGroupList(XmppManager
								.getmContext(), gcList);
						DBServiceGroup.saveXS_Group_List(XmppManager
								.getmContext(), "s" + snsID, 1);
						try {
							// The cached group list is refreshed and the sort cache updated before
							// the broadcast, so receivers of XMPP_BROCAST_KEY see the new group.
							WelbelorCache.mGroupList = DBServiceGroup
									.selectGroupList(XmppManager.getmContext());
							DBServiceChat.updateSortCache(
									CreateTopicGroupActivity.this, msgXmppModel
											.getmTo(), "groupChat");
							// 系统消息更新sort缓存
							Intent i = new Intent();
							i.setAction(IConfig.XMPP_BROCAST_KEY);
							CreateTopicGroupActivity.this.sendBroadcast(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

				// 修改更新数据标识
				SchoolMainActivity.isInitData = true;
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);

			} else {
				// Error code "XXBS-10032" posts message 3, which offers phone binding; any other
				// failure posts message 4.
				String errorCode = jsObject.optString("errorCode");
				if (!"XXBS-10032".equals(errorCode)) {
					Message msg = new Message();
					msg.what = 4;
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			// Any exception in the request, parsing or local saving posts message 4.
			Message msg = new Message();
			msg.what = 4;
			mHandler.sendMessage(msg);
			e.printStackTrace();

			e.printStackTrace();
		}
	}

	private Dialog mDialog;
	/**
	 * Created with the activity on the main thread, so it runs there. Every message first cancels
	 * the loading dialog. The codes are 1 for upload failure, 2 for success, 3 for the
	 * phone-binding prompt and 4 for any other failure.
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
				back_new_nick_btn.setEnabled(true);
				tvSave.setText("提交");
				break;
			case 2:
				tvSave.setEnabled(true);
				back_new_nick_btn.setEnabled(true);
				tvSave.setText("提交");

				// This local mDialog hides the loading-dialog field. The success box cannot be
				// cancelled, and its button sets MainGroupTabAcitivty.isAdd and finishes the
				// screen.
				BaseDialog mDialog = BaseDialog.getDialog(
						CreateTopicGroupActivity.this, "提示", "恭喜您创建成功(群号: "

						+ snsID + ")在群列表可以看到你创建的群组",

						"确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tvSave.setEnabled(true);
								back_new_nick_btn.setEnabled(true);
								dialog.dismiss();

								MainGroupTabAcitivty.isAdd = true;
								finish();

							}
						});
				mDialog.setCancelable(false);
				mDialog.show();
				break;
			case 3:
				tvSave.setEnabled(true);
				back_new_nick_btn.setEnabled(true);
				tvSave.setText("提交");
				dialog();
				break;
			case 4:
				tvSave.setEnabled(true);
				back_new_nick_btn.setEnabled(true);
				tvSave.setText("提交");
				toast("群创建失败,请检查网络连接或你提交的群资料");
				break;
			}
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is acted on at key-up and consumed by returning true, so it only opens the cancel
		// confirmation. Back key-down and all other keys go to super.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			// 监听返回键
			case KeyEvent.KEYCODE_BACK:
				isCancel();
				break;
			default:
				return super.dispatchKeyEvent(event);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void isCancel() {
		// Confirming closes the screen and discards what was entered; choosing 取消 only closes the
		// dialog.
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示",
				"取消群组创建？", "确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();

					}
				}, "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		mSynchronousDialog.show();

	}

	private void dialog() {
		BaseDialog mSynchronousDialog = BaseDialog
				.getDialog(CreateTopicGroupActivity.this, "提示", "帐号未绑定手机号,是否现在绑定？",
						"确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// "ProvingPhone" is set to "CreateSNS" before the phone
								// verification screen opens, and this screen then finishes.
								editor.putString("ProvingPhone", "CreateSNS")
										.commit();
								Intent i = new Intent(
										CreateTopicGroupActivity.this,
										ProvingPhoneActivity.class);
								startActivity(i);
								CreateTopicGroupActivity.this.finish();

							}
						}, "取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
		mSynchronousDialog.show();
	}
}
