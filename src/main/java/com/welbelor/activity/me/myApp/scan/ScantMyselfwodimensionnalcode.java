/*
 * Shows a QR "business card" for one of four kinds of entry, picked by the intent's "type" extra:
 * 1 the current user, 2 a class, 3 a public account, 4 a group. onCreate finds the views, wires
 * the back and top-right buttons, then initData fills in the name, id label, title, hint text and
 * avatar. It then builds a short payload "<letter>,<id>,<version>", encodes it with
 * BaseEncryption, appends it to the base address in str, and renders the result to a bitmap with
 * ToolsHelper.Create2DCodeTwo. The bitmap and uri_bitmapName stay in fields so the top-right
 * button can pass them to ToolsHelper.org_pic_more_btn. Any other type value leaves the layout as
 * inflated and the bitmap null.
 */
package com.welbelor.activity.me.myApp.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonFinal;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.utils.common.BaseEncryption;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.DesUtils;

public class ScantMyselfwodimensionnalcode extends BaseActivity implements
		View.OnClickListener {

	DesUtils des;
	private Context mContext;
	/** 返回、右上角 */
	private TextView tv_publicNumber_back, tv_publicNumber_back_title,
			tv_publicNumber_right;

	private TextView tv_name, tv_xuexinid;
	private ImageView img_avatar;
	private ImageView img_twoDimesional;
	// 二维码 生成 string
	private String str_temp;
	private String mysex;
	private String myName, myAvatar, myxuexinid;
	String str_name;

	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	/**
	 * The QR bitmap built in initData. It stays null when the type matches no case or when
	 * encoding throws, and it is handed as-is to org_pic_more_btn on a top-right click.
	 */
	private Bitmap url_bitmap;
	/**
	 * A type prefix plus the id, e.g. "classid_42" for type 2 with id "42". It goes to
	 * org_pic_more_btn together with the bitmap.
	 */
	private String uri_bitmapName;
	private TextView tv_guideMessage;
	LinearLayout layout_userinfo;

	/**
	 * Base address. initData appends the encoded payload to it, so afterwards it holds the full
	 * text drawn into the QR code.
	 */
	private String str = "http://www.app.example/qr?";
	private TextView tv_remark;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_mytwodimensionalcode);
        // The order matters: initListens and initData use the views and mContext that initView
        // sets up.
        initView();
        initListens();
        initData();
    }

	/**
	 * 初始化控件
	 */
	private void initView() {
		// mContext is needed later by initData for the preferences, the version lookup and the uid
		// lookup.
		des = new DesUtils(CommonFinal.DESKEY);
		mContext = this;
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		// The top-right button is hidden by default and is shown here. Its click hands the QR
		// bitmap to ToolsHelper.org_pic_more_btn.
		tv_publicNumber_right.setVisibility(View.VISIBLE);
		tv_publicNumber_right
				.setBackgroundResource(R.drawable.public_apostropheonclick);
		
		tv_name = (TextView) findViewById(R.id.con_info_user_name);
		tv_xuexinid = (TextView) findViewById(R.id.con_info_xuesms_id);
		img_avatar = (ImageView) findViewById(R.id.con_info_user_head);
		img_twoDimesional = (ImageView) findViewById(R.id.img_twoDemition);
		tv_guideMessage = (TextView) findViewById(R.id.tv_guideMessage);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
	}

	/**
	 * 实现事件的监听
	 */
	private void initListens() {
		tv_publicNumber_back.setOnClickListener(this);
		tv_publicNumber_right.setOnClickListener(this);
	}
	
	private void initData() {
		// A missing "type" extra yields 0, which matches no case, so nothing is filled in and no
		// code is generated.
		int showType = getIntent().getIntExtra("type", 0);
		String id = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("name");
		String avatarUrl = getIntent().getStringExtra("avatar");
		switch (showType) {
		case 1:
			sp = mContext.getSharedPreferences("member", Context.MODE_PRIVATE);
			if (editor == null)
				editor = sp.edit();
			myName = name;
			myAvatar = avatarUrl;
			myxuexinid = id;
			str_name = "学信ID" + myxuexinid;
			uri_bitmapName = "xuexinid_" + myxuexinid;
			// The gender is looked up in the local user database by the logged-in uid, not by the
			// id passed in the intent.
			mysex = DBServiceUser.getGenderUid(this, WelbelorUtils.getUid(mContext));

			// The literal text "null" counts as no avatar, the same as null or an empty string.
			if (TextUtils.isEmpty(avatarUrl) || avatarUrl.equals("null")) {
				try {
					ImageLoading.display("drawable://2130838180",
							img_avatar);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 先显示默认头像，再加载网络头像
				try {
					ImageLoading.display("drawable://2130838180",
							img_avatar);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(myAvatar),img_avatar);
			}
			tv_name.setText(myName);
			tv_xuexinid.setText("学信号:" + myxuexinid);
			tv_publicNumber_back_title.setText("我的二维码");
			tv_guideMessage.setText("扫描上面二维码,加我学信好友");

			try {
				str_temp = "";
				// For example, id "1001" and version "2.3" give "u,1001,2.3". Its bytes are
				// encoded and appended to str, so the QR text is the base address followed by the
				// encoded payload.
				str_temp = "u," + myxuexinid + "," + WelbelorUtils.getVer(mContext);
				str += BaseEncryption.encode(str_temp.getBytes());
			} catch (Exception e1) {
				try {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				
				try {
					// If generation throws, url_bitmap stays null, and setImageBitmap(null) leaves
					// the code image empty.
					url_bitmap = ToolsHelper.Create2DCodeTwo(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				img_twoDimesional.setImageBitmap(url_bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 2:
			String uintName = getIntent().getStringExtra("unitName");
			// The remark row appears only when the "unitName" extra is present. An empty string
			// still shows the label with nothing after it.
			if (uintName != null ) {
				tv_remark.setVisibility(View.VISIBLE);
				tv_remark.setText("个性班名:" + uintName);
			}
			
			String classname = getIntent().getStringExtra("name");
			
			tv_name.setText(classname);
			tv_xuexinid.setText("群号:" +id);
			str_name = "班级ID" + id;
			uri_bitmapName = "classid_" + id;
			tv_publicNumber_back_title.setText("二维码名片");
			tv_guideMessage.setText("扫描上面二维码,加我学信班级");
			if (TextUtils.isEmpty(avatarUrl) || avatarUrl.equals("null")) {
                try {
                	ImageLoading.display("drawable://2130837747", img_avatar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                	ImageLoading.display("drawable://2130837747", img_avatar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            	ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatarUrl), img_avatar);
            }
			try {
				str_temp = "";
				// The class payload uses the prefix "c"; otherwise it is built like the user one.
				str_temp = "c," + id + "," + WelbelorUtils.getVer(mContext);
				str += BaseEncryption.encode(str_temp.getBytes());
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				url_bitmap = ToolsHelper.Create2DCodeTwo(str);
				img_twoDimesional.setImageBitmap(url_bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			break;

		case 3:
			tv_name.setText(name);
			tv_xuexinid.setText("公众号:" + id);
			String ids = "公众号ID" + id;
			str_name = ids;
			uri_bitmapName = "publicnum_" + id;
			tv_publicNumber_back_title.setText("二维码名片");
			tv_guideMessage.setText("扫描上面二维码,关注学信公众平台");
			if (TextUtils.isEmpty(avatarUrl) || avatarUrl.equals("null")) {
				try {
					ImageLoading.display("drawable://2130838164", img_avatar);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					ImageLoading.display("drawable://2130838164", img_avatar);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatarUrl), img_avatar);
			}

			try {
				str_temp = "";
				// The public-account payload uses the prefix "p".
				str_temp = "p," + id + "," + WelbelorUtils.getVer(mContext);
				str += BaseEncryption.encode(str_temp.getBytes());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				url_bitmap = ToolsHelper.Create2DCodeTwo(str);
				img_twoDimesional.setImageBitmap(url_bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			tv_name.setText(name);
			tv_xuexinid.setText("群号:" + id);
			uri_bitmapName = "snsid_" + id;
			tv_publicNumber_back_title.setText("二维码名片");
			tv_guideMessage.setText("扫描上面二维码,加入群组");
			if (TextUtils.isEmpty(avatarUrl) || avatarUrl.equals("null")) {
				try {
					ImageLoading.display("drawable://2130837747", img_avatar);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					ImageLoading.display("drawable://2130837747", img_avatar);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatarUrl), img_avatar);
			}

			try {
				str_temp = "";
				// The group payload uses the prefix "g".
				str_temp = "g," + id + "," + WelbelorUtils.getVer(mContext);
				str += BaseEncryption.encode(str_temp.getBytes());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				url_bitmap = ToolsHelper.Create2DCodeTwo(str);
				img_twoDimesional.setImageBitmap(url_bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session is opened here and closed in onPause, so the two calls stay paired
		// over the visible lifetime.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			finish();
			break;

		case R.id.tv_publicNumber_Right:
			try {
				// The bitmap may be null here if generation failed. Any exception is printed and
				// the screen stays open.
				ToolsHelper.org_pic_more_btn(this, url_bitmap, uri_bitmapName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
