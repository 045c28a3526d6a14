package com.welbelor.activity.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.SoclialUtils;
import com.welbelor.utils.common.ToolsHelper;

public class ZoomImageActivity extends BaseActivity {
	private TextView tvBack;//返回
	private TextView tvText;// 标题
	private TextView tvSave;//保存
	private ImageView iv_zoom,iv_face,iv_face_no_url;
	ProgressBar loadingProgrress;
	Intent data;
	String mOrgPicUrl; //原始大图
	String mSmallPicUrl;
	/**
	 * Image kind chosen by the caller; "schoolFace", "infoFace", "chating", "soclial" and
	 * "publicNm_img" select the default picture, and "soclial" also enables sharing.
	 */
	String mUrlType;
	/**
	 * Default picture decoded as the save fallback. This activity owns it and recycles it in
	 * onDestroy.
	 */
	private Bitmap mSvaeBitmap;
	/**
	 * Bitmap handed to the WeChat share; it is recycled as soon as its thumbnail bytes have been
	 * built.
	 */
	Bitmap mBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom_image);
		data = getIntent();
		mOrgPicUrl = data.getStringExtra("picurl");
		mSmallPicUrl = data.getStringExtra("smallUrl");
		mUrlType = data.getStringExtra("typeUrl");
		// A local small path (no "@image", not http) becomes the source itself. If it contains an
		// underscore, the text before the first underscore plus ".jpg" is used instead, so
		// "/sdcard/pic_s.png" gives "/sdcard/pic.jpg".
		if(!TextUtils.isEmpty(mSmallPicUrl)&&mSmallPicUrl.indexOf("@image")==-1 && !mSmallPicUrl.startsWith("http")){
			mOrgPicUrl = mSmallPicUrl;
			if(!TextUtils.isEmpty(mSmallPicUrl) &&  mSmallPicUrl.contains("_")){
				mOrgPicUrl = mSmallPicUrl.split("_")[0] + ".jpg";
			}
		}else if ( !TextUtils.isEmpty(mSmallPicUrl) && mSmallPicUrl.contains("_")) {
			mOrgPicUrl = mSmallPicUrl.split("_")[0]+ ".jpg";
		}else if ( !TextUtils.isEmpty(mSmallPicUrl) && mSmallPicUrl.startsWith("http") && !mSmallPicUrl.contains("_")) {
			mOrgPicUrl = mSmallPicUrl;
		}
		initView();
	}
	
	private void initView() {
        tvBack=(TextView)findViewById(R.id.tv_publicNumber_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        tvSave=(TextView)findViewById(R.id.tv_publicNumber_Right);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setBackgroundResource(R.drawable.public_apostropheonclick);
        tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				org_pic_more_btn();
			}
		});
        tvText=(TextView)findViewById(R.id.tv_publicNumber_back_title);
        tvText.setText("图片");
        iv_zoom=(ImageView)findViewById(R.id.iv_zoom);
        iv_face=(ImageView)findViewById(R.id.iv_face);
        iv_face_no_url=(ImageView)findViewById(R.id.iv_face_no_url);
        loadingProgrress = (ProgressBar) findViewById(R.id.data_loading);
        diaplayImage();
	}
	
	/**
	 * Finds a bitmap to save in this order: the loader's disk-cached file (no download on a cache
	 * miss), the view's drawing cache, the view's drawable, then mSvaeBitmap. Local paths are
	 * decoded straight from the file.
	 */
	private void org_pic_more_btn() 
	{
		Bitmap bitmap=null;
		// Remote images are looked up in the loader's disc cache under the same URL used to
		// display them, so a save only finds the file once it is cached.
		if(mOrgPicUrl!=null&&mOrgPicUrl.startsWith("http")){
			File cached = ImageLoader.getInstance().getDiscCache().get(mOrgPicUrl);
			bitmap = (cached != null && cached.exists()) ? BitmapFactory.decodeFile(cached.getAbsolutePath()) : null;
			if (bitmap == null)
	            {
	                bitmap = iv_zoom.getDrawingCache();//获取便于保存
	                if (bitmap == null)
	                {
	                    Drawable btnDrawable = iv_zoom.getDrawable();//获取ImageView里面的Drawable
	                    BitmapDrawable bd = (BitmapDrawable) btnDrawable;
	                    if (bd != null)
	                    {
	                        bitmap = bd.getBitmap();
	                    }
	                }
	            }	
		}else{
			// A local path is decoded straight from disk; an unreadable file gives null and falls
			// through to mSvaeBitmap below.
			bitmap = BitmapFactory.decodeFile(mOrgPicUrl);
		}
		try {
			if(bitmap==null){
				bitmap=mSvaeBitmap;
			}
			// The bitmap handed on can still be null here, for example when the load failed for a
			// type with no default picture. It goes with the current time in milliseconds as text.
			ToolsHelper.org_pic_more_btn(ZoomImageActivity.this, bitmap, String.valueOf(System
                    .currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void diaplayImage() {
		// Remote path: the small image shows in iv_face with the spinner while the original loads
		// into iv_zoom.
		if(mOrgPicUrl!=null&&mOrgPicUrl.startsWith("http")){
			iv_face.setVisibility(View.VISIBLE);
			ImageLoading.display(mSmallPicUrl, iv_face);
			loadingProgrress.setVisibility(View.VISIBLE);
			ImageLoading.display(mOrgPicUrl,iv_zoom,new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {	
					// On failure the thumbnail gives way to the no-URL view. The two face types
					// also decode a default portrait into mSvaeBitmap so saving still has a
					// bitmap, while the two chat-like types only get a background colour.
					iv_face.setVisibility(View.GONE);
					iv_face_no_url.setVisibility(View.VISIBLE);
					if(mUrlType!=null&&mUrlType.equals("schoolFace")){
						mSvaeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.contacts_portrait_def_big);
						iv_face_no_url.setBackgroundResource(R.drawable.contacts_portrait_def_big);
					}else if(mUrlType!=null&&mUrlType.equals("infoFace")){
						mSvaeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.contacts_portrait_def_big);
						iv_face_no_url.setBackgroundResource(R.drawable.contacts_portrait_def_big);
					}else if(mUrlType!=null&&mUrlType.equals("chating")){
						iv_face_no_url.setBackgroundColor(getResources().getColor(R.color.jxbg));
					}else if(mUrlType!=null&&mUrlType.equals("soclial")){
						iv_face_no_url.setBackgroundColor(getResources().getColor(R.color.jxbg));
					}
					toast("查看大图失败");
					loadingProgrress.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,Bitmap loadedImage) {
					// On success both placeholders and the spinner are hidden before the loaded
					// bitmap is shown.
					iv_face.setVisibility(View.GONE);
					iv_face_no_url.setVisibility(View.GONE);
					loadingProgrress.setVisibility(View.GONE);
	            	iv_zoom.setImageBitmap(loadedImage);
	            	// Share flow for "soclial". mBitmap comes from a synchronous loader fetch of
	            	// the same URL, then from the view's drawing cache, then from its drawable.
	            	if(mUrlType!=null&&mUrlType.equals("soclial")){
	            		if(mOrgPicUrl!=null&&mOrgPicUrl.startsWith("http")){
	            			mBitmap =  ImageLoader.getInstance().loadImageSync(mOrgPicUrl);
	            			if (mBitmap == null)
	                        {
	            				mBitmap = iv_zoom.getDrawingCache();//获取便于保存
	                            if (mBitmap == null)
	                            {
	                                Drawable btnDrawable = iv_zoom.getDrawable();//获取ImageView里面的Drawable
	                                BitmapDrawable bd = (BitmapDrawable) btnDrawable;
	                                mBitmap = bd.getBitmap();
	                            }
	            			}	
	            		}else{
	            			mBitmap = BitmapFactory.decodeFile(mOrgPicUrl);
	            		}
	            		final IWXAPI wxApi = WXAPIFactory.createWXAPI(ZoomImageActivity.this,
	        					"WX_APP_ID_PLACEHOLDER", true);
	        			wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
	        			// Item 0 sends to a chat session and item 1 to the timeline. Both build
	        			// the thumbnail bytes, recycle mBitmap, send the request and close the
	        			// screen, so each load allows one share.
	        			String[] wx = getResources().getStringArray(R.array.wx_dialog_items);
	            		AlertDialog.Builder dialog = new AlertDialog.Builder(ZoomImageActivity.this)
	           					.setItems(wx, new DialogInterface.OnClickListener() {
	           						@Override
	           						public void onClick(DialogInterface dialog, int which) 
	           						{
	           							if(which==0)
	           							{
	           								WXImageObject imgObj = new WXImageObject(mBitmap);
	           								WXMediaMessage msg = new WXMediaMessage();
	           								msg.title = "【来自学信】";
	           								msg.mediaObject = imgObj;
	           								if(mBitmap!=null)
	           								msg.thumbData=SoclialUtils.getBitmapBytes(mBitmap, false);
	           								if (mBitmap != null && !mBitmap.isRecycled()) {
	           									mBitmap.recycle();
	           								}
	           								SendMessageToWX.Req req = new SendMessageToWX.Req();
	           								req.transaction = buildTransaction("img");
	           								req.message = msg;
	           								req.scene =SendMessageToWX.Req.WXSceneSession;
	           								wxApi.sendReq(req);
	           								dialog.dismiss();
	           								finish();
	           							}
	           							if(which==1)
	           							{
	           								WXImageObject imgObj = new WXImageObject(mBitmap);
	           								WXMediaMessage msg = new WXMediaMessage();
	           								msg.title = "【来自学信】";
	           								msg.mediaObject = imgObj;
	           								msg.thumbData=SoclialUtils.getBitmapBytes(mBitmap, false);
	           								if (mBitmap != null && !mBitmap.isRecycled()) {
	           									mBitmap.recycle();
	           								}
	           								SendMessageToWX.Req req = new SendMessageToWX.Req();
	           								req.transaction = buildTransaction("img");
	           								req.message = msg;
	           								req.scene = SendMessageToWX.Req.WXSceneTimeline;
	           								wxApi.sendReq(req);
	           								dialog.dismiss();
	           								finish();
	           							}
	           						}
	           					});
	           					dialog.show();
	            	}
	            }
			});
		}else{
			if(mOrgPicUrl!=null){
				try {
					ImageLoading.display("file://"+mOrgPicUrl, iv_zoom);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// No URL at all: shows a per-type default. "schoolFace" uses a different picture
				// here than on a load failure, and only this branch handles "publicNm_img".
				iv_face.setVisibility(View.GONE);
				iv_face_no_url.setVisibility(View.VISIBLE);
				if(mUrlType!=null&&mUrlType.equals("schoolFace")){
					mSvaeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.creatclass_mark_def_big);
					iv_face_no_url.setBackgroundResource(R.drawable.creatclass_mark_def_big);
				}else if(mUrlType!=null&&mUrlType.equals("infoFace")){
					mSvaeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.contacts_portrait_def_big);
					iv_face_no_url.setBackgroundResource(R.drawable.contacts_portrait_def_big);
				}else if(mUrlType!=null&&mUrlType.equals("chating")){
					iv_face_no_url.setBackgroundColor(getResources().getColor(R.color.jxbg));
				}else if(mUrlType!=null&&mUrlType.equals("publicNm_img")){
					mSvaeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.tab_public_defaulticonbig);
					iv_face_no_url.setBackgroundResource(R.drawable.tab_public_defaulticonbig);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Only the default picture decoded by this activity is recycled here; bitmaps that came
		// from the loader are left alone.
		if(mSvaeBitmap!=null)
			mSvaeBitmap.recycle();
		super.onDestroy();
	}

	/**
	 * Gives a different tag each millisecond: "img" at 1234 ms gives "img1234", and a null type
	 * gives just the millisecond count.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
	protected void startLoadAnim() {
		RotateAnimation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(RotateAnimation.INFINITE);
		animation.setRepeatMode(RotateAnimation.RESTART);
		animation.startNow();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can time the visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
