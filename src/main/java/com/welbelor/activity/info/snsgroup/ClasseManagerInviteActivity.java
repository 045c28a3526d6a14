/*
 * Lets the user invite phone numbers into a class or topic group by SMS. Numbers come from three
 * places: the typed field, a strip of contact chips built from a JSON list returned by the contact
 * picker, and a small numeric editor inside that strip. The send button normalizes each number and
 * checks it against a regex resource. For each valid number it starts a background thread that
 * posts a form-encoded, MD5-signed request. The group ID and the topic flag are set in onCreate
 * and read by every thread. Results return through a main-thread Handler, which closes the loading
 * dialog and shows either a failure dialog or one success dialog whose button finishes the
 * activity.
 */
package com.welbelor.activity.info.snsgroup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.other.BaseIntentUtil;
import com.welbelor.activity.other.SelectContactsToSendActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.snsclass.ClassContactInvite;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.MyViewGroup;
import com.welbelor.utils.widget.ThirdPartUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 邀请朋友入群
 */
public class ClasseManagerInviteActivity extends BaseActivity {
	/**
	 * Public key name that other code can use for an intent extra; nothing in this class reads it.
	 */
	public static final String threadId = "threadId";
	/**
	 * Message.what codes that searchAction sends to handler; SEARCH_FAIL covers a server "false",
	 * a malformed reply and any exception.
	 */
	private static final int SEARCH_SUCCESS = 2;
	private static final int SEARCH_FAIL = 0;
	TextView backBtn;
	EditText invite_input_box;
	TextView findFriendBtn;
	TextView contact_invite;
	RelativeLayout invitecontact;
	ImageView call;
	ImageView newChat;
	ImageView contactsHead;
	TextView contactsName;// 联系人名字
	public static final int SETINGTOUSERINFO = 100;// 用户已设置相关信息（信息完整）
	public static final int NOTUIXINTOUSERINFO = 101;// 用户未通过学信验证（未开通学信）

	SharedPreferences sp;
	Editor editor;
	boolean isTopicGroup;// 是否是主题群
	private String classID;
	private Dialog mDialog;
	private Dialog sentDialog;
	String mobile;// 手机号
	private LinearLayout ll;
	private MyViewGroup mvg;// 组件
	private EditText etMess;// 编辑框
	private String userName;
	Intent data;
	/**
	 * Stays null until the activity is opened with a "list" extra; the send and picker handlers
	 * both treat null as "no contacts chosen".
	 */
	private List<ClassContactInvite> selectContactList = null;
	/**
	 * Fixed view id given to etMess so the dynamically created editor has a stable id.
	 */
	private final int extiTextId = 100001;
	/**
	 * Single-character inserts that onTextChanged treats as a request to clear the numeric editor.
	 */
	private final String[] chars = { " ", "," };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.invite_mumber_friend);
		sp = getSharedPreferences("member", MODE_PRIVATE);
		editor = sp.edit();
		data = getIntent();
		// The class name is saved under "classnickname" so that a later launch from the contact
		// picker, which may carry only "list", can restore it in initView.
		userName = data.getStringExtra("className");
		if (!TextUtils.isEmpty(userName)) {
			editor.putString("classnickname", userName).commit();
		}
		// The group ID comes from preferences rather than the intent, so it must already have been
		// stored under "classIDinvite" before this screen opens; it selects the request endpoint
		// and parameter name in searchAction.
		classID = sp.getString("classIDinvite", "");
		// 判断是普通群组还是话题群组
		if (DBServiceSns.hasSNSGroupRelation(this, classID)) {
			isTopicGroup = true;
		}
		initView();// 初始化view控件
	}

	// 初始化
	private void initView() {
		// Wires the views, builds the chip strip, restores any picked contacts as chips and
		// installs the picker and send handlers. initMyGroupView must run before the chip loop,
		// because the chips are inserted into mvg.
		findFriendBtn = (TextView) findViewById(R.id.invite_btn);
		contact_invite = (TextView) findViewById(R.id.contact_invite);
		TextView headTextView = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		headTextView.setText("邀请成员");
		invite_input_box = (EditText) findViewById(R.id.inviteedit);
		invitecontact = (RelativeLayout) findViewById(R.id.invitecontact);
		ll = (LinearLayout) findViewById(R.id.l1);
		backBtn = (TextView) findViewById(R.id.tv_publicNumber_back);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WelbelorUtils.hideSoftKeyBoard(ClasseManagerInviteActivity.this);
				finish();
			}
		});
		initMyGroupView();// 初始化输入框
		// A non-null "list" extra means the user came back from the contact picker, so the plain
		// input box is hidden and the chip strip shown.
		if (getIntent().getStringExtra("list") != null) {// 通讯录选择回来传递过来的数据
			userName = sp.getString("classnickname", "");
			ll.setVisibility(View.VISIBLE);
			invite_input_box.setVisibility(View.GONE);
			String data = getIntent().getStringExtra("list");
			Gson gson = new Gson();
			// A TypeToken is needed so Gson keeps the element type and builds ClassContactInvite
			// objects instead of generic maps.
			Type listData = new TypeToken<List<ClassContactInvite>>() {
			}.getType();
			selectContactList = gson.fromJson(data, listData);
			for (ClassContactInvite cb : selectContactList) {
				TextView t = new TextView(this);
				t.setText(cb.getDisplayName());
				t.setTextColor(Color.BLACK);
				t.setHeight(20);
				t.setPadding(6, 1, 10, 1);
				t.setGravity(Gravity.CENTER_VERTICAL);
				t.setBackgroundColor(getResources().getColor(R.color.gray));
				t.setOnClickListener(new MyListener());
				// The phone number is kept in the tag so MyListener can find and remove the
				// matching contact when the chip is tapped.
				t.setTag(cb.getPhoneNum());
				// Inserting at childCount - 1 keeps etMess as the last child, so new chips always
				// appear before the editor.
				mvg.addView(t, mvg.getChildCount() - 1);
				View child = mvg.getChildAt(mvg.getChildCount() - 1);
				autoHeight(child);
			}
		}
		contact_invite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any half-typed number in the editor is discarded before opening the picker; it
				// is not carried over.
				if (etMess != null) {// 当编辑框里有数字时
					if (!"".equals(etMess.getText().toString())) {
						ll.setVisibility(View.VISIBLE);
						if (isNum(etMess.getText().toString().trim())) {
							etMess.setText("");
						} else {
							etMess.setText("");
						}
					}
				}
				// The current selection is sent as JSON under "data" so the picker receives what
				// is already chosen.
				if (selectContactList != null && selectContactList.size() >= 1) {
					ll.setVisibility(View.VISIBLE);
					Gson gson = new Gson();
					String data = gson.toJson(selectContactList);
					Map<String, String> map = new HashMap<String, String>();
					map.put("data", data);
					BaseIntentUtil.intentSysDefault(ClasseManagerInviteActivity.this, SelectContactsToSendActivity.class, map);
				} else {
					BaseIntentUtil.intentSysDefault(ClasseManagerInviteActivity.this, SelectContactsToSendActivity.class, null);
				}
			}
		});
		findFriendBtn.setOnClickListener(new OnClickListener() {
			// 启动发送邀请短信的线程
			@Override
			public void onClick(View v) {
				// Without a network connection nothing is sent; only the toast below is shown and
				// the keyboard is hidden.
				if (WelbelorUtils.isNetworkAvailable(ClasseManagerInviteActivity.this)) {
					String phoneNumber = invite_input_box.getText().toString();
					if (!TextUtils.isEmpty(phoneNumber)) {
						mDialog = DialogTools.createLoadingDialog(ClasseManagerInviteActivity.this, "正在发送邀请短信…");
						mDialog.show();
						// Spaces are dropped and commas separate numbers, so "138 1234
						// 5678,139..." yields two entries; empty pieces from ",," are skipped.
						phoneNumber = phoneNumber.replaceAll(" ", "");
						String[] mobileStr = phoneNumber.split(",");
						String noWord = "";
						if (mobileStr != null && mobileStr.length >= 1) {
							for (int i = 0; i < mobileStr.length; i++) {
								String mobile = mobileStr[i];
								if (!TextUtils.isEmpty(mobile)) {
									// Only the last 11 characters are kept, so "+8613812345678"
									// (14 chars) becomes "13812345678". The trimmed string, not
									// get11Number's result, is what gets sent.
									if (mobile.length() > 11) {
										mobile = mobile.substring(mobile.length() - 11, mobile.length());
									}
									String telephone = WelbelorUtils.get11Number(mobile);
									String telValidation = ClasseManagerInviteActivity.this.getResources().getString(R.string.regex_telephone_validation);
									Pattern telPattern = Pattern.compile(telValidation);
									Matcher telMatcher = telPattern.matcher(telephone);
									if (telMatcher.find()) {
										// Each valid number gets its own thread and request. The
										// first success shows the "sent" dialog, which finishes the
										// activity.
										StartInviteFriend(mobile);
									} else {
										noWord += mobile + " ";
									}
								}
							}
						}
						// Closed right after the threads are started, because the requests run
						// asynchronously; handler closes it again when each reply arrives.
						try {// 关闭自定义Loading
							if (mDialog != null) {
								mDialog.cancel();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!TextUtils.isEmpty(noWord)) {
							toast("手机号码" + noWord + "格式不正确");
						}
					} else {
						// This branch handles an empty typed field and combines the picked
						// contacts with whatever is in the chip editor. phoneNum is read before
						// etMess is cleared, so the typed digits are still sent.
						ll.setVisibility(View.VISIBLE);
						String phoneNum = etMess.getText().toString();
						if (isNum(etMess.getText().toString().trim())) {
							etMess.setText("");
						} else {
							etMess.setText("");
						}
						// If there are no contacts and the editor was blank, nothing is sent and
						// no dialog appears.
						if ((selectContactList != null && selectContactList.size() >= 1) || !TextUtils.isEmpty(phoneNum.trim())) {
							mDialog = DialogTools.createLoadingDialog(ClasseManagerInviteActivity.this, "正在发送邀请短信…");
							mDialog.show();
							String noWord = "";
							for (ClassContactInvite cb : selectContactList != null ? selectContactList : Collections.<ClassContactInvite> emptyList()) {
								// Contacts whose number is empty or the literal text "null" are
								// skipped silently and are not reported as invalid.
								if (!TextUtils.isEmpty(cb.getPhoneNum()) && !cb.getPhoneNum().equals("null")) {
									String mobile = cb.getPhoneNum().trim().replaceAll(" ", "");
									if (mobile.length() > 11) {
										mobile = mobile.substring(mobile.length() - 11, mobile.length());
									}
									String telephone = WelbelorUtils.get11Number(mobile);
									String telValidation = ClasseManagerInviteActivity.this.getResources().getString(R.string.regex_telephone_validation);
									Pattern telPattern = Pattern.compile(telValidation);
									Matcher telMatcher = telPattern.matcher(telephone);
									if (telMatcher.find()) {// 用来判断是不是手机号
										StartInviteFriend(mobile);
									} else {
										// Invalid contacts are reported by display name, while
										// invalid typed numbers below are reported by the number
										// itself.
										noWord += cb.getDisplayName() + " ";
									}
								}
							}
							phoneNum = phoneNum.replaceAll(" ", "");
							String[] mobileStr = phoneNum.split(",");
							if (mobileStr != null && mobileStr.length >= 1) {
								for (int i = 0; i < mobileStr.length; i++) {
									String mobile = mobileStr[i];
									if (!TextUtils.isEmpty(mobile)) {
										if (mobile.length() > 11) {
											mobile = mobile.substring(mobile.length() - 11, mobile.length());
										}
										String telephone = WelbelorUtils.get11Number(mobile);
										String telValidation = ClasseManagerInviteActivity.this.getResources().getString(R.string.regex_telephone_validation);
										Pattern telPattern = Pattern.compile(telValidation);
										Matcher telMatcher = telPattern.matcher(telephone);
										if (telMatcher.find()) {
											StartInviteFriend(mobile);
										} else {
											noWord += mobile + " ";
										}
									}
								}
							}
							try {// 关闭自定义Loading
								if (mDialog != null) {
									mDialog.cancel();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (!TextUtils.isEmpty(noWord)) {
								toast("手机号码" + noWord + "格式不正确");
							}
						}
					}

				} else {
					toast("网络连接失败，请检查本地网络状态");
				}
				WelbelorUtils.hideSoftKeyBoard(ClasseManagerInviteActivity.this);
			}
		});
	}

	/**
	 * 初始化输入框
	 */
	private void initMyGroupView() {
		// Builds the chip container mvg with etMess as its only child and adds it to ll; every
		// chip added later goes in front of etMess.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mvg = new MyViewGroup(this);
		// Starts at a fixed height of 50 pixels; autoHeight later grows or shrinks it to fit the
		// chips.
		mvg.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 50));
		etMess = new EditText(this);
		// The 15-character cap matches the length check in onTextChanged, which clears the editor
		// when that length is reached.
		etMess.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		etMess.setSelection(etMess.getText().length());
		etMess.setGravity(Gravity.CENTER_VERTICAL);
		etMess.setPadding(6, 1, 20, 18);
		etMess.setTag("edit");
		etMess.setMinWidth(400);
		// Number input type limits the soft keyboard to digits.
		etMess.setInputType(InputType.TYPE_CLASS_NUMBER);
		etMess.getBackground().setAlpha(0);
		etMess.setId(extiTextId);
		etMess.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs only when the whole text passes isNum; empty text returns at once. At 15
				// characters, or when the inserted piece equals one of chars, the editor is
				// cleared, and the strip height is then rechecked.
				if (isNum(s.toString())) {
					if (s.length() < 1) {
						return;
					} else {
						boolean bool = false;
						if (s.length() == 15) {
							bool = true;
						}
						if (!bool) {
							// start and count describe the newly inserted range, so c is exactly
							// what was just typed or pasted.
							String c = s.toString().substring(start, (start + count));
							for (int i = 0; i < chars.length; i++) {
								if (chars[i].equals(c)) {
									bool = true;
									break;
								}
							}
						}
						if (bool) {
							etMess.setText("");
						}
						View child = mvg.getChildAt(mvg.getChildCount() - 1);
						autoHeight(child);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mvg.addView(etMess);
		ll.addView(mvg);

	}

	/**
	 * 计算MyViewGroup高度
	 */
	private void autoHeight(final View child) {
		// The check is delayed 500 ms so layout has run and getBottom/getHeight hold real values.
		// The Handler is bound to the calling thread's looper, the main thread for every caller
		// here.
		if (child != null) {
			new Handler() {

			}.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Resizes when the child overflows mvg or leaves at least one child-height of
					// free space. For example, with mvg bottom 50 and child bottom 90, the height
					// becomes 90; with mvg bottom 120, child bottom 60 and height 30, the gap of
					// 60 is at least 30, so it shrinks to 60.
					if (child.getBottom() > mvg.getBottom() || ((mvg.getBottom() - child.getBottom()) >= child.getHeight())) {
						ViewGroup.LayoutParams l = mvg.getLayoutParams();
						l.height = child.getBottom();
						mvg.setMinimumHeight(20);
						mvg.setLayoutParams(l);

					}
				}
			}, 500);
		}
	}

	/**
	 * Each call runs one network request on its own thread, because network I/O is not allowed on
	 * the main thread. Several numbers therefore mean several concurrent requests that all report
	 * to the same handler.
	 */
	private void StartInviteFriend(final String mobile) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives the worker thread a Looper; loop() is never called, so the thread ends
				// once searchAction returns.
				Looper.prepare();
				searchAction(mobile);
			}
		}).start();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onStart() {
		super.onStart();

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

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Built during activity construction, so it is bound to the main looper and handleMessage runs
	 * on the UI thread even though the messages come from worker threads.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every reply cancels the loading dialog first, whether it reports success or failure.
			try {// 关闭自定义Loading
				if (mDialog != null) {
					mDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each failed number shows its own failure dialog, while success goes through
			// dialog(), which shows only one success dialog however many replies succeed.
			switch (msg.what) {
			case SEARCH_FAIL:
				try {
					BaseDialog mDial = BaseDialog.getDialog(ClasseManagerInviteActivity.this, "提示", "邀请短信发送失败，请重试", "确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					mDial.show();
				} catch (Exception e) {
					toast("邀请短信发送失败，请重试");
					e.printStackTrace();
				}

				break;
			case SEARCH_SUCCESS:
				dialog();
				break;
			}
		};
	};

	// 请求服务器发送邀请短信
	private void searchAction(String search_input) {
		// isTopicGroup picks the endpoint and the ID parameter name (snsID versus classID);
		// otherwise both branches build the same request.
		if (isTopicGroup) {
			// 短信邀请用户接口
			URLConnection connection = null;
			BufferedReader l_reader = null;
			try {
				// Connect timeout is 10 s and read timeout 20 s, so an unreachable server ends in
				// SEARCH_FAIL through the catch block.
				URL url = new URL(HttpRequestUrl.SnsInvitesms);
				connection = url.openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(20000);
				connection.setDoOutput(true);
				OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
				String device = WelbelorUtils.getPlatForm(this);
				String version = WelbelorUtils.getVer(this);
				String brand = "haizhu";
				if (schoolGetName.equals("haijiao")) {
					// The signature is the MD5 of the user id, group id, platform and version
					// followed by CommonData.keywords. Mobile and brand are sent but are not part
					// of the signed string; schoolGetName only decides whether brand is added.
					String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&snsID=" + classID + "&platform=" + device + "&version=" + version + CommonData.keywords);
					out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&snsID=" + classID + "&mobile=" + search_input + "&platform=" + device + "&brand=" + brand + "&version=" + version + "&sign=" + sign);

				} else {
					String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&snsID=" + classID + "&platform=" + device + "&version=" + version + CommonData.keywords);
					out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&snsID=" + classID + "&mobile=" + search_input + "&platform=" + device + "&version=" + version + "&sign=" + sign);

				}
				out.flush();
				out.close();
				// Reply lines are joined with "\r\n" before JSON parsing; the line breaks do not
				// affect the parse.
				String sTotalString = "";
				InputStream l_urlStream = connection.getInputStream();
				l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
				String sCurrentLine = "";
				while ((sCurrentLine = l_reader.readLine()) != null) {

					sTotalString += sCurrentLine + "\r\n";
				}
				JSONObject jsObject = new JSONObject(sTotalString);
				// getString throws when "success" is missing, so that case also ends in the catch
				// block and reports failure.
				String success = jsObject.getString("success");// 返回结果
				if ("true".equals(success)) {
					android.os.Message msg = new android.os.Message();
					msg.what = SEARCH_SUCCESS;
					handler.sendMessage(msg);
				} else {
					android.os.Message msg = new android.os.Message();
					msg.what = SEARCH_FAIL;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, whether a network, I/O or JSON error, sends SEARCH_FAIL, so the
				// user always gets a reply and the loading dialog is always closed.
				android.os.Message msg = new android.os.Message();
				msg.what = SEARCH_FAIL;
				handler.sendMessage(msg);
			} finally {
				// Runs on success and failure alike; l_reader is still null if the failure
				// happened before the response was opened.
				closeResponse(l_reader, connection);
			}
		} else {
			// 短信邀请用户接口
			URLConnection connection = null;
			BufferedReader l_reader = null;
			try {
				// Same flow as the topic branch, but it uses the class endpoint and sends the ID
				// as classID.
				URL url = new URL(HttpRequestUrl.ClassInvitesms);
				connection = url.openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(20000);
				connection.setDoOutput(true);
				OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
				String device = WelbelorUtils.getPlatForm(this);
				String version = WelbelorUtils.getVer(this);
				String brand = "haizhu";
				if (schoolGetName.equals("haijiao")) {
					String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&classID=" + classID + "&platform=" + device + "&version=" + version + CommonData.keywords);
					out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&classID=" + classID + "&mobile=" + search_input + "&platform=" + device + "&brand=" + brand + "&version=" + version + "&sign=" + sign);

				} else {
					String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&classID=" + classID + "&platform=" + device + "&version=" + version + CommonData.keywords);
					out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&classID=" + classID + "&mobile=" + search_input + "&platform=" + device + "&version=" + version + "&sign=" + sign);

				}
				out.flush();
				out.close();
				String sTotalString = "";
				InputStream l_urlStream = connection.getInputStream();
				l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
				String sCurrentLine = "";
				while ((sCurrentLine = l_reader.readLine()) != null) {

					sTotalString += sCurrentLine + "\r\n";
				}
				JSONObject jsObject = new JSONObject(sTotalString);
				String success = jsObject.getString("success");// 返回结果
				if ("true".equals(success)) {
					android.os.Message msg = new android.os.Message();
					msg.what = SEARCH_SUCCESS;
					handler.sendMessage(msg);
				} else {
					android.os.Message msg = new android.os.Message();
					msg.what = SEARCH_FAIL;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				android.os.Message msg = new android.os.Message();
				msg.what = SEARCH_FAIL;
				handler.sendMessage(msg);
			} finally {
				closeResponse(l_reader, connection);
			}
		}
	}

	/**
	 * A failure to close the reader is only logged, and disconnect still runs for HTTP
	 * connections.
	 */
	private void closeResponse(BufferedReader reader, URLConnection connection) {
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).disconnect();
		}
	}

	// 邀请成功弹出邀请短信已发送成功
	private void dialog() {
		// Several success replies can arrive when multiple numbers are sent; this guard keeps a
		// second success dialog from opening while one is showing.
		if (sentDialog != null && sentDialog.isShowing()) {
			return;
		}
		try {
			// Confirming the dialog hides the keyboard and finishes the activity, ending the
			// invite flow after the first success.
			BaseDialog mDialog = BaseDialog.getDialog(this, "提示", "邀请短信已发送，告知对方去快速入群", "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					WelbelorUtils.hideSoftKeyBoard(ClasseManagerInviteActivity.this);
					finish();
				}
			});
			mDialog.show();
			sentDialog = mDialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an invite text from userName (empty if null), the class code classID and the name
	 * stored for the current uid in DBServiceUser.
	 */
	private String getTuijianCard() {
		StringBuffer sb = new StringBuffer();
		sb.append("您好,").append(userName == null ? "" : userName).append("班邀请你使用学信手机应用").append("，点击http://www.app-download.example/下载，");
		sb.append("班级的快速码是").append(classID).append(",注册登录后采用“快速加入”进入班级--班主任:").append(DBServiceUser.findNameByUid(this, WelbelorUtils.getUid(this)));
		return sb.toString();
	}

	/**
	 * 判断是否是数字
	 */
	private boolean isNum(String str) {
		// Returns true for an optional sign followed by digits with an optional fraction, or by a
		// bare ".digits" part, and also for the empty string. For example "138", "-1.5" and ".5"
		// pass, while "13a" and "1 2" fail.
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}

	// 社区邀请好友短信函数 跳转到短信发送界面
	private void sendSMS(String to, String tuijianCard) {
		// A null card means the text was not ready; only a toast is shown and no SMS screen opens.
		if (tuijianCard == null) {
			toast("请等待获取数据完毕，或者手动刷新。");
		} else {
			// The card is used both as the format and as its argument, so any "%" in it is read as
			// a format specifier.
			ThirdPartUtils.sendMsg_System(this, to, String.format(tuijianCard, tuijianCard));
		}
	}

	/**
	 * 此内部类为点击之后删除控件
	 */
	private class MyListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Removes the tapped chip, then drops the first contact whose number equals the chip's
			// tag.
			mvg.removeView(v);
			String number = (String) v.getTag();
			for (ClassContactInvite cb : selectContactList) {
				if (cb.getPhoneNum().equals(number)) {
					// The loop breaks right after remove, because continuing the for-each after
					// modifying the list would throw ConcurrentModificationException.
					selectContactList.remove(cb);
					break;
				}
			}
			// The last child is still etMess, so the height recheck is measured against the editor
			// after the chip is gone.
			autoHeight(mvg.getChildAt(mvg.getChildCount() - 1));
		}
	}
}
