/*
 * A base Activity that all screens extend to share one set of static state: two SharedPreferences
 * files, a Volley request queue, the screen size, the notification manager and a single re-login
 * dialog. onCreate stores the activity as the static context, then initConfig loads preferences
 * and the school setting from assets and registers a receiver for the other-login broadcast. After
 * that it measures the screen, creates the queue and loads emoji data. onResume and that receiver
 * both route to reLoginDialog, whose buttons either reconnect through XmppManager or log out. The
 * static helpers such as setnoticeConfigure and showisLogin only work after some subclass has run
 * onCreate, because they read mSpXx or mSp.
 */
package com.welbelor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.login.LoginActivity;
import com.welbelor.activity.main.MainActivity;
import com.welbelor.activity.other.SharedForPlatform;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.CommonUtils;
import com.welbelor.utils.common.MusicUtils;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.expression.FaceConversionUtil;
import com.welbelor.utils.widget.BaseDialog;

import java.io.InputStream;
import java.util.Properties;

@SuppressLint("Registered")
public class BaseActivity extends Activity {

	/** 学校 版本配置*/
	public static String schoolGetName = "welbelor";
	protected static SharedPreferences mSp;//sharedPreferences （自定义）
	protected static SharedPreferences.Editor mEditor;
	protected static SharedPreferences mSpXx;//sharedPreferences （welbelor）
	protected static SharedPreferences.Editor mEditorXx;//mSpXx  sharedPreferences编辑对象
	/**
	 * Set once by reLoginDialog when empty, so later dialogs repeat the time of the first prompt.
	 */
	public static String mLogoutTime;						// 他处登录提示时间
	/**
	 * Only one re-login dialog is referenced at a time; reLoginDialog dismisses the old one before
	 * replacing it.
	 */
	protected static BaseDialog mSynchronousDialog;			// 重新登录弹出框
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	static NotificationManager mNotificationManager;
	/**
	 * Both stay 0 until getMetrics runs; initSimile passes the width to the emoji setup.
	 */
	public static int mWindowWidth;
	public static int mWindowHeight;
	private MediaPlayer mPlayer;
	private DisplayMetrics dm;
	public static RequestQueue mQueue;
	public static RequestQueue mQueueOnback;
	/**
	 * Holds whichever subclass instance was created most recently.
	 */
	private static Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before initConfig, which reads assets and the notification service
		// through this context.
		mContext = BaseActivity.this;
		XmppManager.setmContext(mContext);//为XmppManager 设置上下文
		initConfig();

		// initConfig has already measured the screen, so this call does nothing once both sizes
		// are positive; it must still come before initSimile, which needs mWindowWidth.
		getMetrics();
		initData();
		initSimile();
	}
	/** 处理需要提前加载的数据 */
	private void initData() {
		// The queue is created once per process and then reused by every later activity.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		if (mQueueOnback != null) {
			mQueue = Volley.newRequestQueue(this);
		}
	}
	/** 初始化表情 */
	private void initSimile() {
		// Emoji data loads only once per process, because later activities find the list already
		// filled and skip this step.
		if (FaceConversionUtil.emojis_new.isEmpty()) {//表情为空
			FaceConversionUtil.getFileText(getApplication());// 读取表情配置文件
			FaceConversionUtil.getInstace(mWindowWidth);// 初始化表情
		}
	}

	private void initConfig() {
		// 'member' holds per-user settings that showisLogin wipes. 'welbelor' holds app-wide
		// settings keyed by user id.
		mSp = getSharedPreferences("member", MODE_PRIVATE);//sharedPreferences 每人
		mEditor = mSp.edit();
		mSpXx = getSharedPreferences("welbelor", MODE_PRIVATE);//sharedPreferences 本应用
		mEditorXx = mSpXx.edit();
		schoolGetName = getAssets(mContext, "school");//获取学校（URL）配置
		getMetrics();
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		MusicUtils.getMusicUtils(mContext);//播放音乐和震动的工具类
		// Reads mSp and mEditor, so it must run after they are assigned above.
		startNoticeConfigure();// 消息通知声音 震动 首次登陆配置

		IntentFilter otherLogin = new IntentFilter();
		otherLogin.addAction(IConfig.OTHER_LOGIN);
		// Each instance registers its own receiver, and onDestroy unregisters it.
		registerReceiver(OtherLoginReceiver, otherLogin);
	}
	/** 消息通知声音配置*/
	private void startNoticeConfigure(){
		// Writes the default "1" only when the key is absent or empty, so a value the user chose
		// is kept.
		String audioMode = mSp.getString("play_audio_mode", "");
		if(TextUtils.isEmpty(audioMode)){//audioMode为空
			mEditor.putString("play_audio_mode", "1").commit();
		}
	}

	/***
	 * 区分不同用户 并保存 声音 震动 首次登录配置
	 */
	public static void setnoticeConfigure(String xuexinid) {
		// A null id does nothing; otherwise the preference writes run on a new thread, with keys
		// suffixed "@" plus the id so each user gets separate settings.
		if(null != xuexinid){//区分不同用户,另起线程
			new Thread(new Runnable(){
				@Override
				public void run() {
					// Defaults are written only when all three lookups come back empty.
					if (TextUtils.isEmpty(mSpXx.getString("noticeoice@" + xuexinid, ""))
							&&TextUtils.isEmpty(mSpXx.getString("noticevibrator@" + xuexinid, ""))
							&&TextUtils.isEmpty(mSpXx.getString("isfirstLogin@" + xuexinid, ""))) {
						
						mEditorXx.putString("noticevoice@" + xuexinid,
								"noticevoice").commit();
						mEditorXx.putString("noticevibrator@" + xuexinid,
								"noticevibrator").commit();
						mEditorXx.putString("isfirstLogin@" + xuexinid,
								"isfirstLogin").commit();//根据xuexinid设置
					}
				}
			}).start();
		}

	}

	/**
	 * 获取学校标示Assets 添加
	 * 
	 * @param contex
	 * @param school
	 * @return
	 */
	public static String getAssets(Context contex, String school) {
		// Stays null on any failure: a missing file, a read error or an absent key, since
		// exceptions are printed and swallowed.
		String returnId = null;
		Properties properties = new Properties();
		InputStream inputStream = null;
		try {
			// Opens the file from the root of the APK's assets folder.
			inputStream = contex.getAssets().open("school.properties");//getAssets()[路径为assets文件夹]
			properties.load(inputStream);
			returnId = properties.getProperty(school);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Closing in finally releases the stream even when load throws.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return returnId;
	}

	/***
	 * 本地化方法退出时 提示语句
	 * 
	 * @param text
	 *            提示语句
	 */

	protected void toast(String text) {
		// Inflates the shared toast layout and shows it centered for a short time; any inflation
		// or display error is printed and swallowed.
		try {
			View view = LayoutInflater.from(this).inflate(
					R.layout.common_toast, null);
			TextView toast_text = (TextView) view.findViewById(R.id.toast_text);
			toast_text.setText(text);
			Toast toast = new Toast(this);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 设置退出虚化提示
	 * 
	 * @param text
	 *            提示语句
	 * @param context
	 */
	public static void toastContext(String text, Context context) {
		// Same as toast, but uses the given context, so code that is not an activity can call it.
		try {
			View view = LayoutInflater.from(context).inflate(
					R.layout.common_toast, null);
			TextView toast_text = (TextView) view.findViewById(R.id.toast_text);
			toast_text.setText(text);
			Toast toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 是否登录
	 * 
	 * @param context
	 *            上下文
	 * @return 是否登录
	 */
	public static boolean isLogin(Context context) {
		// Login state is judged only by whether a stored password is non-empty.
		boolean isLogin = false;
		String pwd = WelbelorUtils.getPassword(context);
		isLogin = !TextUtils.isEmpty(pwd);
		return isLogin;
	}

	/***
	 * 开启线程播放音乐
	 * 
	 * @param id
	 *            音乐设置
	 */
	public void MusicPlayer(final int id) {
		// MediaPlayer.create returns null when the resource cannot be prepared, and that case
		// exits quietly; otherwise the player releases itself on completion, and mPlayer keeps the
		// last player started.
		new Thread(new Runnable() {

			@Override
			public void run() {
				MediaPlayer player = MediaPlayer.create(BaseActivity.this, id);
				if (player == null) {
					return;
				}
				mPlayer = player;
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		}).start();
	}

	/***
	 * 获取屏幕尺寸
	 */
	protected void getMetrics() {
		// Measures only while either dimension is not yet positive, so the display is queried once
		// per process in practice.
		if (mWindowWidth <= 0 || mWindowHeight <= 0) {
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			mWindowWidth = dm.widthPixels;// 屏幕宽度（像素）
			mWindowHeight = dm.heightPixels;// 屏幕高度（像素）
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Wrapped in try because unregisterReceiver throws IllegalArgumentException when the
			// receiver is not registered.
			if (OtherLoginReceiver != null) {
				unregisterReceiver(OtherLoginReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}
		super.onDestroy();
	}

	/** 帐户在其他地方登录时的通知 */
	private BroadcastReceiver OtherLoginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					IConfig.OTHER_LOGIN)) {
				//提示帐户他处登陆
				reLoginDialog(BaseActivity.this);
			}

		}
	};

	@Override
	protected void onResume() {
		// Shows the prompt on every resume while the XmppManager flag stays set; the dialog's
		// buttons clear it.
		if (XmppManager.isOtherLogin) {// 帐户他处登录 提示
			reLoginDialog(this);
		}

		// Runs only when logged in and the chat database reports stored notification records; it
		// clears both the status-bar notifications and those records.
		if (isLogin(mContext)// 登陆
				&& DBServiceChat.hasXS_Notification(this)) {
			if (mNotificationManager != null) {
				mNotificationManager.cancelAll();
			}
			DBServiceChat.deleteNotificationMessage(this);
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 重新登录弹出框
	 */
	public static void reLoginDialog(final Activity context) {
		try {
			// Dismissing any earlier dialog first keeps a single prompt on screen.
			hideOtherLoginDialog();// 隐藏重登框
			// The time is formatted from the current milliseconds only on the first prompt, and
			// later calls reuse it.
			if (!StringUtils.isNotNull(mLogoutTime)) {
				mLogoutTime = WelbelorUtils
						.getSmsHomeTime(System.currentTimeMillis());//设置退出时间
			}
			mSynchronousDialog = BaseDialog
					.getDialog(
							context,
							"提示",
							"你的学信帐号已于"
									+ mLogoutTime
									+ "在其它地方登录，请注意帐号安全。如果这不是你的操作，你的密码很可能泄露，请及时更改密码或重新登录",
							"重新登录",
							new DialogInterface.OnClickListener() {// 重新登录

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {// 如果隐藏时报错 try报错 catch吞噬异常
										try {
											dialog.dismiss();// 隐藏弹框
										} catch (Exception e) {
											e.printStackTrace();
										}
										// Flags are reset before reconnecting, so onResume does
										// not show the prompt again.
										XmppManager.doLogin = false;
										XmppManager.mIsComeLogin = false;
										XmppManager.isOtherLogin = false;// 其它地方登录
										XmppManager.otherLogin = true;
										// The reconnect runs on a background thread so the click
										// handler returns immediately.
										new Thread(new Runnable() {// 重连
													public void run() {
														XmppManager.reconnect(context);
													}
												}).start();// xmpp连接—异步方法
										
										// Starts the background service through CommonUtils.
										CommonUtils.startService(context);// 开始服务

										// When the app was entered from the splash screen, the
										// flag is consumed and the user is sent to MainActivity.
										if (XmppManager.isSpash) {// 从欢迎页进入主页
											XmppManager.isSpash = false;
											Intent intent = new Intent(
													context,
													MainActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											context.startActivity(intent);
										}
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									}
								}
							}, "取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										dialog.dismiss();
										// Cancel clears the other-login flag before logging out,
										// so the next onResume does not prompt again.
										XmppManager.isOtherLogin = false;
										XmppManager.logout(context);
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									}
								}
							});
			// The dialog cannot be cancelled, so the user must pick one of the two buttons.
			mSynchronousDialog.setCancelable(false);
			mSynchronousDialog
					.setButton1Background(R.drawable.btn_default_popsubmit);// 设置第一个按钮样式
			mSynchronousDialog.show();// 重新登陆提示框
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 隐藏重新登录弹出框
	 */
	private static void hideOtherLoginDialog() {
		try {
			if (mSynchronousDialog != null) {
				mSynchronousDialog.dismiss();
			}
		} catch (Exception e) {
			// If dismiss throws, the reference is dropped so the next call starts fresh.
			mSynchronousDialog = null;
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 显示popwindow
	 */
	public static void showSocliaPopWindow(View popWindow,
			String text_title, String type, String picUrl, Activity context,
			String url, String strcontext, String sCategory, String sTargetID,
			String sMyContentTargetID, int user_from, String sImageUrl,
			int typeContent) {
		// Passes every argument unchanged to SharedForPlatform.
		SharedForPlatform.showSocliaPopWindow(popWindow, text_title, type,
				picUrl, context, url, strcontext, sCategory, sTargetID,
				sMyContentTargetID, user_from, sImageUrl, typeContent);
	}

	/** 游客访问访问登陆界面的方法 */
	public static void showisLogin(Context context) {
		mSp.getAll().clear();// 用于返回所有的键值对
		// Wipes every key in the "member" file, including play_audio_mode, which
		// startNoticeConfigure re-seeds on the next onCreate; the per-user keys in "welbelor"
		// survive.
		mEditor.clear().commit(); // 清空sp中保存的数据
		// 退出登录的时候，需要把源数据库置空
		SystemDBService.deleteLogin(context);
		// Local stored login data and the cache are cleared before the login screen opens, so it
		// starts with no previous session.
		WelbelorCache.cleanCache();// 清除cache
		Intent intent = new Intent(context, LoginActivity.class);
		// This extra tells LoginActivity it was opened from guest browsing, as the method's doc
		// describes.
		intent.putExtra("isSeeing", "isSeeing");
		context.startActivity(intent);
	}
}
