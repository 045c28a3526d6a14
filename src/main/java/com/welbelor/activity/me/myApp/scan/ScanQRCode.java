/*
 * Activity that declares its creation, init methods, click handling, resume, pause and destroy as
 * native methods. The Java side only holds the state those methods share: profile text and image
 * views, profile strings, SharedPreferences with an editor, a Bitmap, Universal Image Loader
 * display options and a DesUtils instance.
 */
package com.welbelor.activity.me.myApp.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.des.DesUtils;

/**
 * 自己的二维码 
 *
 */
public class ScanQRCode extends BaseActivity implements View.OnClickListener {
	private TextView tv_publicNumber_back,tv_guideMessage,tv_publicNumber_back_title,tv_publicNumber_right,tv_xuexinid,tv_name;
	private ImageView img_avatar,img_twoDimesional;
	private String myName,myAvatar,mysex,myxuexinid,strUrl;
	private SharedPreferences sp;
	/**
	 * A SharedPreferences.Editor writes nothing to the preferences until commit or apply is called
	 * on it.
	 */
	private SharedPreferences.Editor editor;
	private Bitmap url_bitmap;
	DisplayImageOptions options;
	DesUtils des;
	private String str_temp;
	private String uri_bitmapName;
	String str_name;
	private TextView tv_remark;
	LinearLayout layout_userinfo;
	private Context mContext;

	// Registers the natively implemented methods of this class.
	static {
		fixHelper.fixfunc(new int[]{16153, 16154, 16155, 16156, 16157, 16158, 16159, 16160, 16161});
	}

	public native void onCreate(Bundle savedInstanceState);
	private native void initListens();
	private native void initData();
	private native void initView();
	public native void onClick(View v);
	protected native void onDestroy();
	@Override
	protected native void onResume();
	@Override
	protected native void onPause();
}
