/*
 * Shows the splash screen, refreshes the launch image from the server in the background and then
 * routes to the guide pages or to MainActivity. onCreate shows the cached launch image and starts
 * two background jobs. One posts the image list to HttpRequestUrl.LaunchImgUrl and stores the
 * reply through SystemDBService, so a new image first appears on a later launch. The other loads
 * the message cache when logged in, picks a route and posts a delayed message to handler_sp. The
 * handler then starts the next screen on the main thread and finishes this one.
 */
package com.welbelor.activity.login;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.login.guide.GuidePager;
import com.welbelor.activity.main.MainActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.CommonFinal;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.common.LaunchImg;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.CommonUtils;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.des.Md5;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity{

	SharedPreferences.Editor mEditor;
	SharedPreferences mSpre;
	/**
	 * Set from the pnID and pnName extras in initAction. They are static, so the values outlive
	 * this activity after it finishes.
	 */
	public static String mPnID = null;
	public static String mPnName = null;
	public static boolean isRunPun = false;
	private ImageView llSplash;//启动页背景

	/**
	 * Created during construction, so it binds to the looper of the thread that builds the
	 * activity. Messages sent from the background routing thread therefore run their navigation on
	 * that thread.
	 */
	private Handler handler_sp = new Handler() {
		public void handleMessage(Message msg) {
			Intent i = null;
			switch (msg.what) {
			// Sent when the user is not logged in, with showLogin type 0.
			case 1:
				showLogin(0);//未登录，进入引导
				break;
			// Sent when the user is logged in but firstStart is still 0, with showLogin type 1.
			case 2:
				showLogin(1);//登录后首次启动，进入引导
				break;
			case 3:
				i = new Intent(SplashActivity.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				// pingMyServer runs on its own thread so the handler thread is not blocked while
				// MainActivity starts.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						XmppManager.pingMyServer(SplashActivity.this);
					}
				}).start();
				//启动服务
				CommonUtils.startService(SplashActivity.this);
				// Finishing removes the splash from the back stack, so Back from MainActivity does
				// not return here.
				SplashActivity.this.finish();
				break;
			default:
				break;
			}
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
			
		// The "welbelor" preferences file is read by startActivitys for the firstStart flag.
		// Nothing in this class writes that flag.
		mSpre = getSharedPreferences("welbelor", Context.MODE_PRIVATE);
		mEditor = mSpre.edit();
		XmppManager.mIsComeLogin = false;
		// init starts the background jobs before initAction runs. The handler cannot run its cases
		// until onCreate returns, so the push fields are set before any navigation case runs.
		init();
		initAction();
	}
	/**
	 * 推送过来的数据
	 */
	private void initAction() {
		// Both extras must be present. A push with only one of them counts as a normal launch, and
		// mPnID and mPnName keep any earlier values.
		if(getIntent().getStringExtra("pnID") != null && getIntent().getStringExtra("pnName")!=null) {
			CommonFinal.isRunPun = true;
			mPnID = getIntent().getStringExtra("pnID");
			mPnName = getIntent().getStringExtra("pnName");
			
		}else {
			CommonFinal.isRunPun = false;
		}
		
	}
	/**
	 * 初始化
	 */
	private void init(){
		// Returns the URI stored by an earlier getLaunchInfo run. On a first launch nothing is
		// cached and the layout's default background stays.
		String url = SystemDBService.getLaunchImgUri(this);
		llSplash = (ImageView) findViewById(R.id.ll_splash);
		if(StringUtils.isNotNull(url)){
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(url), llSplash);	
		}
		getLaunchImg();
		startActivity();
	}
	
	/**
	 * 联网获取
	 */
	private void getLaunchImg() {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				String strMoble = Build.MODEL; // 设备型号
				// getLaunchInfo receives its version and scale arguments here, but the request
				// body is built from its own local values.
				getLaunchInfo(0, strMoble, ToolsHelper.getTypeOfPhone(mWindowHeight, mWindowWidth));
			}
		}).start();
		
	}

	/**
	 * 延长进入主页面
	 */
	private void startActivity() {
		// The outer thread loads the message cache first, so the inner routing thread starts only
		// after initMsgData has returned.
		new Thread(new Runnable() {
			public void run() {
				//初始化缓存
				if (isLogin(SplashActivity.this)) {
						WelbelorCache.initMsgData(SplashActivity.this);
				} 

				new Thread(new Runnable() {

					@Override
					public void run() {
						startActivitys();
					}

				}).start();
			}
		}).start();
	}

	/**
	 * Any stop, such as leaving the app or opening the next screen, ends the splash. A return to
	 * the app then starts from a fresh launch.
	 */
	protected void onStop() {
		super.onStop();
		this.finish();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 根据启动标记进行跳转
	private void startActivitys() {
		// 标志表   首次加载参数
		int firstStart = mSpre.getInt("firstStart", 0);
		if (!isLogin(SplashActivity.this)) {
			// When not logged in, all three branches post message 1 after 1000 ms. The else path
			// first broadcasts a shortcut request when hasShortcut returns false.
			if (hasShortcut(SplashActivity.this)) {
				// 未登录，跳转到登录引导
				handler_sp.sendEmptyMessageDelayed(1, 1000);
				
			} else {
				if (schoolGetName.equals("haijiao")) {
					if (!hasShortcut(SplashActivity.this)) {
						createShutIco(getResources().getString(R.string.app_name));
					}
					handler_sp.sendEmptyMessageDelayed(1, 1000);
				} else {
					if (!hasShortcut(SplashActivity.this)) {
						createShutIco(getResources().getString(R.string.app_name));
					}
					handler_sp.sendEmptyMessageDelayed(1, 1000);
				}
			}

		} else {
			// For example, a logged-in user with firstStart 0 gets message 2 and the guide with
			// type 1. Any other stored value leads to the other-login check.
			if (firstStart == 0) {
				// 首次启动
				handler_sp.sendEmptyMessageDelayed(2, 1000);
			} else {
					//是否异地登录 
					if(XmppManager.isOtherLogin){
						// isSpash is set before the dialog is shown. In this path no handler
						// message is posted, so the splash stays until the dialog flow moves on.
						XmppManager.isSpash = true;
						reLoginDialog(this);
						
					}else{
						handler_sp.sendEmptyMessageDelayed(3, 1000);
					}
			}
		}
	}

	/**
	 * 创建快捷方式
	 */
	private void createShutIco(String appname) {
		// Uses the launcher's install-shortcut broadcast. The shortcut launches this activity with
		// the main action and the launcher category.
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appname);
		// With duplicate set to false, the launcher is asked not to add a second icon with the
		// same name.
		shortcut.putExtra("duplicate", false);
		// 指定当前的Activity为快捷方式启动的对象
		Intent intent2 = new Intent(Intent.ACTION_MAIN);
		intent2.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent2.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent2.addCategory(Intent.CATEGORY_LAUNCHER);
		intent2.putExtra("isPubNum", 0);
		if (schoolGetName.equals("haijiao")) {
			intent2.setClassName(this, "com.welbelor.activity.login.SplashActivity");
		} else {
			intent2.setClassName(this, "com.welbelor.activity.login.SplashActivity");
		}
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);

		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
				.fromContext(this, R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		sendBroadcast(shortcut);
	}	
	
	/**
	 * 展示登录页面
	 * 
	 * @param type
	 */
	private void showLogin(int type) {
		Intent intent = new Intent(SplashActivity.this, GuidePager.class);
		intent.putExtra("guidType", type);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Looks up the launcher's content provider by permission and queries its favorites for a row
	 * whose title equals the trimmed app name. A cursor with at least one row means the shortcut
	 * exists.
	 */
	public boolean hasShortcut(Activity activity) {
		boolean result = true;
		try {
			final String AUTHORITY;
			AUTHORITY = getAuthorityFromPermission(
					activity,
					"com.android.launcher.permission.READ_SETTINGS");
			final String SHORT_CUT_URI = "content://" + AUTHORITY + "/favorites?notify=true";

			if (null != SHORT_CUT_URI) {
				ContentResolver resolver = activity.getContentResolver();
				Cursor cursor = resolver.query(Uri.parse(SHORT_CUT_URI), new String[] { "title",
						"iconResource" }, "title=?",
						new String[] { getString(R.string.app_name).trim() }, null);

				if (null != cursor && cursor.moveToFirst()) {
					cursor.close();
					result = true;
				} else {
					result = false;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// On any error the method reports that the shortcut exists, so startActivitys never
			// broadcasts a shortcut request after a failed lookup.
			result = true;
		}
		return result;
	}

	/**
	 * Scans every installed package's providers and returns the authority of the first one whose
	 * read or write permission equals the given permission. It returns null if none match.
	 */
	private String getAuthorityFromPermission(Context context, String permission) {
		if (permission == null)
			return null;
		List<PackageInfo> packInfos = null;
		packInfos = context.getPackageManager().getInstalledPackages(
				PackageManager.GET_PROVIDERS);
		if (packInfos != null) {
			for (PackageInfo info : packInfos) {
				ProviderInfo[] providers = info.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {
						if (permission.equals(provider.readPermission)) {
							return provider.authority;
						}
						if (permission.equals(provider.writePermission)) {
							return provider.authority;
						}
					}
				}
			}
		}
		return null;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * 获取启动的Img
	 */
	private void getLaunchInfo(int version, String device, int scale) {
		int iScale = 2; //分辨率
		int iVersion = 0; // 当前更新纪录
		URL url;
		try {
			url = new URL(HttpRequestUrl.LaunchImgUrl);
			URLConnection connection = url.openConnection();

			connection.setConnectTimeout(20000);
			connection.setReadTimeout(50000);
			connection.setDoOutput(true);

			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream(), "utf-8");
			// The sign is the MD5 of the parameter string with CommonData.keywords appended. For
			// device "X1", the body is "platform=Android&device=X1&scale=2&version=0&sign="
			// followed by that hash.
			String sign = Md5.getMD5Str("platform=Android&device=" + device + "&scale="
					+ iScale + "&version=" + iVersion
					+ CommonData.keywords);
			String content = "platform=Android&device=" + device + "&scale="
					+ iScale + "&version=" + iVersion + "&sign=" + sign;

			out.write(content);

			out.flush();
			out.close();

			String sCurrentLine = "";
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();

			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream));
			// Each line is appended with "\r\n". JSONObject ignores this whitespace when the reply
			// is parsed.
			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			
			JSONObject jsObject;
			jsObject = new JSONObject(sTotalString);
			
			// Only the literal "true" leads to parsing. Any other value leaves arrList null, so
			// nothing is written to the database.
			String success = jsObject.getString("success");
			ArrayList<LaunchImg> arrList = null;
			if ("true".equals(success)) {
				arrList = new ArrayList<LaunchImg>();
				
				// The result is read as a string and parsed again, so it can arrive either as a
				// nested object or as a JSON-encoded string.
				String resultstr = jsObject.getString("result");
				JSONObject jsResultObject = new JSONObject(resultstr);
				
				JSONArray result = jsResultObject
						.getJSONArray("imgs");
				for (int i = 0; i < result.length(); i++) {
					JSONObject tempJson = result.getJSONObject(i);
					LaunchImg launchimg = new LaunchImg();
					// optInt and optString return 0 and "" for missing fields, so a partial entry
					// is still stored instead of aborting the loop.
					launchimg.setDuration(tempJson.optInt("duration"));
					launchimg.setStime(tempJson.optInt("stime"));
					launchimg.setEtime(tempJson.optInt("etime"));
					launchimg.setUri(tempJson.optString("uri"));
					launchimg.setScanle(tempJson.optInt("scale"));
					arrList.add(launchimg);
				}
			}			
			if (arrList != null) {
				SystemDBService.insertIntoLaunchImg(this, arrList);
			}
		} catch (Exception e) {
			// Network, HTTP and JSON errors are only logged. The cached image from the earlier run
			// stays in use.
			e.printStackTrace();
		} 
	}
}
