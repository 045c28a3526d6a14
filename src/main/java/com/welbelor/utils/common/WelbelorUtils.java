package com.welbelor.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.model.login.LoginModel;
import com.welbelor.utils.help.AppHelp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共工具类: the logged-in uid, device and version facts sent with every request, network and
 * keyboard helpers, time formats and the names behind phase, school-system, subject and title
 * codes.
 */
public class WelbelorUtils {

	/** 当前登录的学信号, kept after login; empty until then or after setUid(""). */
	private static String mUid = "";
	private static String mVersion;
	private static String mDeviceUuid;

	/** 学段: code 0 … 5. */
	private static final String[] PHASES = { "幼儿", "学前", "小学", "初中", "高中", "大学" };
	/** 学年制: code 1 … 7. */
	private static final String[] SCHOOL_SYSTEMS = { "一年制", "两年制", "三年制", "四年制", "五年制", "六年制", "七年制" };
	/** 学科: code is the index plus one (array xueke_dialog_items); "其他" is 99. */
	private static final String[] SUBJECTS = { "语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理", "音乐",
			"美术", "体育", "信息技术", "科学" };
	private static final int SUBJECT_OTHER = 99;
	/** 职务: code is the index plus one (array select_work). */
	private static final String[] TITLES = { "校长", "副校长", "主任", "年级组长", "班主任", "任课老师", "其他" };

	/**
	 * 设置当前用户: set after login with the account id, and to "" on logout, so that the next
	 * getUid reads the login table again.
	 */
	public static void setUid(String uid) {
		mUid = uid == null ? "" : uid;
	}

	/**
	 * 当前用户的学信号: the uid kept by setUid, else the uid of the saved login (XS_LoginList),
	 * which is then kept. "" when nobody is logged in.
	 */
	public static String getUid(Context context) {
		if (TextUtils.isEmpty(mUid) && context != null) {
			LoginModel login = SystemDBService.getLoginInfo(context);
			if (login != null && login.getUserName() != null) {
				mUid = login.getUserName();
			}
		}
		return mUid;
	}

	/** 保存的登录密码 (XS_LoginList); null when no login is saved. */
	public static String getPassword(Context context) {
		LoginModel login = SystemDBService.getLoginInfo(context);
		return login == null ? null : login.getPassWord();
	}

	/**
	 * 设备唯一标识: a UUID made from the device's ANDROID_ID, the same on every call; where the
	 * device has none, a random one made once and kept in the app's preferences.
	 */
	public static String getDeviceUuid(Context context) {
		if (mDeviceUuid != null) {
			return mDeviceUuid;
		}
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(androidId)) {
			mDeviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
		} else {
			SharedPreferences sp = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
			String uuid = sp.getString("uuid", null);
			if (uuid == null) {
				uuid = UUID.randomUUID().toString();
				sp.edit().putString("uuid", uuid).commit();
			}
			mDeviceUuid = uuid;
		}
		return mDeviceUuid;
	}

	/**
	 * 客户端版本号: the app's versionName. A null context, or a package that can't be read, gives
	 * the one read before, else CommonData.WELBELOR_VERSION.
	 */
	public static String getVer(Context context) {
		if (mVersion == null && context != null) {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				mVersion = info.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mVersion != null ? mVersion : CommonData.WELBELOR_VERSION;
	}

	/** 设备平台 sent with every request: "android". */
	public static String getPlatForm(Context context) {
		return CommonData.platform;
	}

	/** 网络是否可用: a network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前网络类型: "wifi", "2g", "3g", "4g", "mobile" (another mobile kind) or "none". */
	public static String getCurrentNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "3g";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4g";
			default:
				return "mobile";
			}
		}
		return "mobile";
	}

	/** SD卡是否可用. */
	public static boolean isSDCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 应用是否已安装. */
	public static boolean isAvilible(Context context, String packageName) {
		return AppHelp.isAvilible(context, packageName);
	}

	/** 隐藏软键盘 of the activity's focused view. */
	public static void hideSoftKeyBoard(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null && focus != null && focus.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 弹出软键盘 for the edit box, which takes the focus. */
	public static void ShowSoftKeyBoard(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** dip 转 px, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 索引字母: the upper-cased first non-space character when it is a letter, "#" for any other
	 * character, "" for null or blank input.
	 */
	public static String getAlpha(String str) {
		if (str == null || str.trim().length() == 0) {
			return "";
		}
		char c = str.trim().charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(c).toUpperCase(Locale.US);
		}
		return "#";
	}

	/** 字符长度: each double-byte character (Chinese included) counts 2, any other 1; null is 0. */
	public static int chineseLength(String value) {
		if (value == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			length += (c >= '\u0391' && c <= '\uFFE5') ? 2 : 1;
		}
		return length;
	}

	/**
	 * 手机号: the digits of the text, without separators or country code; more than 11 digits keep
	 * the last 11. "+86 138-1234-5678" gives "13812345678".
	 */
	public static String get11Number(String phone) {
		if (phone == null) {
			return "";
		}
		String digits = phone.replaceAll("[^0-9]", "");
		if (digits.length() > 11) {
			digits = digits.substring(digits.length() - 11);
		}
		return digits;
	}

	/** 短信验证码: the first run of exactly 4 digits in the text, or "" when there is none. */
	public static String patternCode4(String body) {
		return patternCode(body, 4);
	}

	/** 短信验证码: the first run of exactly 6 digits in the text, or "" when there is none. */
	public static String patternCode6(String body) {
		return patternCode(body, 6);
	}

	private static String patternCode(String body, int length) {
		if (TextUtils.isEmpty(body)) {
			return "";
		}
		Matcher m = Pattern.compile("(?<![0-9])([0-9]{" + length + "})(?![0-9])").matcher(body);
		return m.find() ? m.group(1) : "";
	}

	/** 只能是英文、数字或下划线 (and not empty). */
	public static boolean isEnglishOrNumber(String str) {
		return str != null && str.matches("^[A-Za-z0-9_]+$");
	}

	/** 学段名称: 0 幼儿, 1 学前, 2 小学, 3 初中, 4 高中, 5 大学; "" for any other code. */
	public static String getPhase(int phase) {
		return phase >= 0 && phase < PHASES.length ? PHASES[phase] : "";
	}

	/** 学年制名称: 1 一年制 … 7 七年制; "" for any other code. */
	public static String getSchoolSystem(int schoolSystem) {
		return schoolSystem >= 1 && schoolSystem <= SCHOOL_SYSTEMS.length ? SCHOOL_SYSTEMS[schoolSystem - 1] : "";
	}

	/** 学科名称 of a subject code ("1" 语文 … "14" 科学, "99" 其他); "" for any other code. */
	public static String getSubject(String subject) {
		int code;
		try {
			code = Integer.parseInt(subject.trim());
		} catch (Exception e) {
			return "";
		}
		if (code == SUBJECT_OTHER) {
			return "其他";
		}
		return code >= 1 && code <= SUBJECTS.length ? SUBJECTS[code - 1] : "";
	}

	/** 职务名称 of a title code (1 校长 … 7 其他); "" for any other code. */
	public static String getTitle(int title) {
		return title >= 1 && title <= TITLES.length ? TITLES[title - 1] : "";
	}

	/**
	 * 聊天记录时间: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this year, else
	 * "yyyy-MM-dd HH:mm".
	 */
	public static String getSmsHomeTime(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		if (isSameDay(now, then)) {
			return format("HH:mm", time);
		}
		if (isYesterday(now, then)) {
			return "昨天 " + format("HH:mm", time);
		}
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return format("MM-dd HH:mm", time);
		}
		return format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * 话题、评论等的时间: "刚刚" within a minute (or for a time ahead of the clock), "N分钟前" within
	 * the hour, "今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm" earlier this year, else
	 * "yyyy-MM-dd HH:mm".
	 */
	public static String getSchoolHomeTime(long time) {
		long diff = System.currentTimeMillis() - time;
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return (diff / (60 * 1000L)) + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		if (isSameDay(now, then)) {
			return "今天 " + format("HH:mm", time);
		}
		if (isYesterday(now, then)) {
			return "昨天 " + format("HH:mm", time);
		}
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return format("MM-dd HH:mm", time);
		}
		return format("yyyy-MM-dd HH:mm", time);
	}

	/** 公众号消息时间: "MM月dd日" this year, else "yyyy年MM月dd日". */
	public static String getPublicNumberTime(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return format("MM月dd日", time);
		}
		return format("yyyy年MM月dd日", time);
	}

	/** 班级、圈子的创建日期: "yyyy-MM-dd". */
	public static String getSnsTime(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** 年月, the month header of a record list: "yyyy年MM月". */
	public static String getYMTime(long time) {
		return format("yyyy年MM月", time);
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static boolean isYesterday(Calendar now, Calendar then) {
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		return isSameDay(yesterday, then);
	}
}
