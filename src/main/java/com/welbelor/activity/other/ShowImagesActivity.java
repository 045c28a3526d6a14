/*
 * A full-screen pager shows the image paths passed in the "thuImagesList" extra, in one of two
 * modes chosen by the "isSelectPage" extra. In select mode, a checkbox adds or removes the current
 * path in the static ImageScanActivity.mMap, with a cap that also counts
 * TopicSendActivity.mImages. The send button then processes each selected image on a background
 * thread (decode, rotate by its EXIF degree, save) and returns the saved paths as
 * "imagesListaddress" with result code 1. In view mode, only the page counter and an optional row
 * of dots are shown. mPosition is shared between the page listener and the click handlers, and the
 * static ChatActivity flags are set on open, on back press and on the close broadcast.
 */
package com.welbelor.activity.other;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.chat.ImageScanActivity;
import com.welbelor.activity.dynamic.TopicSendActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.UrlPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowImagesActivity extends BaseActivity
{

	ViewPager						viewPager;
	LinearLayout        			llPage_indicatorContainer;
	LayoutInflater 					mInflater;
	/**
	 * Index of the page on screen; it starts from the "position" extra, PageChangerdListener
	 * updates it, and the select and checkbox code use it to pick the path in thuList.
	 */
	int 							mPosition;
	/**
	 * This one list backs both the adapter and the selection code, so a path's index here is its
	 * page index.
	 */
	List<String> 					thuList;
	
	private PagerAdapter 		    mPagerAdapter;
	private Dialog                  mDialog;
    SharedPreferences 				mSp;
    /**Activity 进行 数据保存*/
    SharedPreferences.Editor 		mEditor;
    /**
     * Select mode is on only when this extra equals the literal "isSelectPage"; null or any other
     * value gives view mode.
     */
    String 							isSelectPage="";
    /**
     * When this equals "chatType", view mode hides the dot row instead of building it.
     */
    String 							chatType;
    
    RelativeLayout                  rl_tab_title,rl_select;
    Intent data;
    /**
     * Static, so other classes can reach it; init makes it visible only in view mode with a
     * non-empty list.
     */
    public static ProgressBar       loadingProgrress;
    TextView                        btn_right_select,btn_back,btn_right_send,btn_select_num;
    
    @SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image_viewpager);
		// These ChatActivity flags are static and shared; opening this screen clears both, and
		// mIsMove goes back to true on back press or on the close broadcast.
		ChatActivity.mIsMove=false;
		ChatActivity.isDeleteHistory=false;
		mSp = getSharedPreferences("member", MODE_PRIVATE);
		mEditor=mSp.edit();
		//数据跟意图
		data=getIntent();
		isSelectPage=data.getStringExtra("isSelectPage");
		chatType=data.getStringExtra("type");
		// Registered on each creation and restart, and removed in onStop. Any
		// IConfig.BROADCAST_WELBELOR_SHOWIMAGE broadcast closes this screen.
		registerReceiver(this.ShowImageReceiver, new IntentFilter(IConfig.BROADCAST_WELBELOR_SHOWIMAGE));
		//调用初始化
		init();
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ChatActivity.mIsMove=true;
			ChatActivity.isDeleteHistory=false;
		}
		return super.onKeyDown(keyCode,event);
		
	}
	
	/**
	 * Image count for view mode, passed to preparePage_indicator; it stays 0 in select mode.
	 */
	int size=0;
	private void init() {
		// All setup runs inside one try, so an exception part-way leaves later views unset and
		// only prints the stack trace.
		try {
			rl_tab_title=(RelativeLayout)findViewById(R.id.rl_tab_title);
			rl_select=(RelativeLayout)findViewById(R.id.rl_select);
			btn_right_select=(TextView)findViewById(R.id.btn_right_select);
			btn_back=(TextView)findViewById(R.id.btn_back);
			btn_right_send=(TextView)findViewById(R.id.btn_right_send);
			btn_right_send.setBackgroundResource(R.drawable.public_character_margindarkonclick);
			btn_select_num=(TextView)findViewById(R.id.btn_select_num);
			
			thuList = data.getStringArrayListExtra("thuImagesList");
			loadingProgrress=(ProgressBar) findViewById(R.id.data_loading);
			mInflater = LayoutInflater.from(this);
			llPage_indicatorContainer=(LinearLayout)findViewById(R.id.llPage_indicatorContainer);

			mPosition=data.getIntExtra("position", 0);
			viewPager=(ViewPager)findViewById(R.id.viewPager);
			mPagerAdapter=new UrlPagerAdapter(this, thuList);
			// Keeps one page on each side of the current one loaded.
			viewPager.setOffscreenPageLimit(1);
			viewPager.setAdapter(mPagerAdapter);
			// The listener is attached before jumping to mPosition, so a move to a nonzero start
			// page can update the checkbox, counter and dots through onPageSelected; for position
			// 0 the counter text is set directly below.
			viewPager.setOnPageChangeListener(new PageChangerdListener());
			viewPager.setCurrentItem(mPosition);
			if(!TextUtils.isEmpty(isSelectPage)&&isSelectPage.equals("isSelectPage")){
				rl_select.setVisibility(View.VISIBLE);
				rl_tab_title.setVisibility(View.VISIBLE);
				
				btn_right_select.setVisibility(View.VISIBLE);
				btn_back.setVisibility(View.VISIBLE);
				btn_right_send.setVisibility(View.VISIBLE);
				btn_select_num.setVisibility(View.VISIBLE);
				
				if(thuList!=null&&!thuList.isEmpty()){
					if(mPosition==0){
						btn_select_num.setText("1/"+thuList.size());
					}
					
					// The checkbox shows whether the start page's path is already selected, and
					// the send label shows the selection count, e.g. two selected paths give
					// "完成(2张)".
					if(ImageScanActivity.mMap!=null&&!ImageScanActivity.mMap.isEmpty()){
						String selectUrl=thuList.get(mPosition);
						if(ImageScanActivity.mMap.contains(selectUrl)){
							btn_right_select.setBackgroundResource(R.drawable.ic_checkbox_checked);
						}else{
							btn_right_select.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
						}
						
						btn_right_send.setText("完成("+String.valueOf(ImageScanActivity.mMap.size())+"张)");
					}else{
						btn_right_select.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
						btn_right_send.setText("完成");
					}
				
				}
				
				btn_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				
				btn_right_select.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(thuList!=null&&!thuList.isEmpty()){
							String selectUrl=thuList.get(mPosition);
							
							// Already attached images from TopicSendActivity.mImages are counted
							// so the cap covers both lists together.
							int imagesNumber=0;
							if(TopicSendActivity.mImages!=null&&TopicSendActivity.mImages.isEmpty()==false){
								imagesNumber=imagesNumber+TopicSendActivity.mImages.size();
							}
							
							if(ImageScanActivity.mMap!=null&&!ImageScanActivity.mMap.isEmpty()){
							
								// Unselecting is never blocked by the cap; the path is removed and
								// the checkbox cleared.
								if(ImageScanActivity.mMap.contains(selectUrl)){
									btn_right_select.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
									ImageScanActivity.mMap.remove(selectUrl);
						            //剩下多少张
									int s=0;
									s=imagesNumber+ImageScanActivity.mMap.size();
									
								}else{
									// Example: with 7 attached images and 2 selected, imagesNumber
									// is 9; for type 0 or 3 the limit is 9, so the toast shows and
									// nothing is added, while other types stop at 3.
									imagesNumber=imagesNumber+ImageScanActivity.mMap.size();
									if(TopicSendActivity.type==0||TopicSendActivity.type==3){
										if(imagesNumber>=9){
											ShowImagesActivity.this.toast("最多选择9张图片");
											return;
										}
									}else{
										if(imagesNumber>=3){
											ShowImagesActivity.this.toast("最多选择3张图片");
											return;
										}
									}
									
									ImageScanActivity.mMap.add(selectUrl);
									//已经选择多少张 
									int s=0;
									if(TopicSendActivity.mImages!=null&&TopicSendActivity.mImages.isEmpty()==false){
										s=s+TopicSendActivity.mImages.size();
									}
									if(ImageScanActivity.mMap!=null&&ImageScanActivity.mMap.isEmpty()==false){
										s=s+ImageScanActivity.mMap.size();
									}
									btn_right_select.setBackgroundResource(R.drawable.ic_checkbox_checked);
								}
			
								// The label counts only mMap entries, not the attached images from
								// TopicSendActivity.
								btn_right_send.setText("完成("+String.valueOf(ImageScanActivity.mMap.size())+"张)");
							}else{
								// First selection: mMap is empty, so the path is added and the
								// label becomes "完成(1张)".
								ImageScanActivity.mMap.add(selectUrl);
								btn_right_select.setBackgroundResource(R.drawable.ic_checkbox_checked);
								if(ImageScanActivity.mMap!=null&&!ImageScanActivity.mMap.isEmpty()){
									btn_right_send.setText("完成("+String.valueOf(ImageScanActivity.mMap.size())+"张)");
								}
							}
						}
					}
				});
				
				btn_right_send.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						// The paths are copied into a local list on the UI thread, so the worker
						// thread reads that list rather than mMap.
						final List<String> images=new ArrayList<String>();
						
						if(ImageScanActivity.mMap!=null&&!ImageScanActivity.mMap.isEmpty()){

							for (int i = 0; i < ImageScanActivity.mMap.size(); i++) {
						    	 if(ImageScanActivity.mMap.size()<=9){
						    		 images.add(ImageScanActivity.mMap.get(i));
						    	 }
						    }
							
							if(images!=null&&!images.isEmpty()){
								// The button is disabled and the dialog shown before the thread
								// starts, so a second tap cannot start another submission.
								btn_right_send.setText("提交中...");
								btn_right_send.setEnabled(false);
								mDialog = DialogTools.createLoadingDialog(ShowImagesActivity.this,
										"正在提交数据...");
								mDialog.show();
								new Thread(new Runnable() {
									@Override
									public void run() {
										
										// Saved file paths in selection order; a null path, a
										// bitmap that fails to decode, a null file or an exception
										// skips that image, so this list can be shorter than the
										// selection.
										List<String>  imgs_src=new ArrayList<String>();
										
										for (int i = 0; i < images.size(); i++) {
											
											 try {
												String path=images.get(i);
												if(path==null){
													continue;
												}
												
												/** 根据图片的路径，获取一个Bitmap */
												android.graphics.Bitmap bitMap = ImageUtil.getImageBitmap(path);
												
												if(bitMap==null){
													continue;
												}
												/** 获取图片Exif信息中的图片旋转属性 */
												int degree = ImageUtil.readPictureDegree(path);
												/** 判断图片旋转属性：如果不为0，则旋转图片 */
												File file;
												// With degree 0 the decoded bitmap is saved as is;
												// otherwise a rotated copy is saved and then
												// recycled.
												if(degree==0){
													file = ImageUtil.saveMyBitmapFor6401136(ShowImagesActivity.this, bitMap);
												}else{
													Bitmap newbitmap = ImageUtil.rotaingImageView(degree, bitMap);
													file = ImageUtil.saveMyBitmapFor6401136(ShowImagesActivity.this, newbitmap);
													
													if (newbitmap != null) 
													{
														newbitmap.recycle();
													}
												}
												
												if(file!=null){
													imgs_src.add(file.getAbsolutePath());
												}
												
												// The decoded original is recycled once its file is
												// written, which frees its memory before the next
												// image is decoded.
												if (bitMap != null&&!bitMap.isRecycled()) 
												{
													bitMap.recycle();
												}
											} catch (IOException e) {
												e.printStackTrace();
											}catch (Exception e) {
												e.printStackTrace();
											}
										}
									
										/** 通过Intent传递路径到Activity*/
										Intent intent=new Intent();
										// The caller receives result code 1 with the saved paths
										// under "imagesListaddress".
										intent.putStringArrayListExtra("imagesListaddress", (ArrayList<String>) imgs_src);
										setResult(1, intent);
										
										// The cancel is wrapped in its own try so a failure there
										// still reaches finish.
										try 
										{
										    if (ShowImagesActivity.this.mDialog != null) 
										    {
										        mDialog.cancel();
										    }
										} catch (Exception e) {e.printStackTrace(); }
										finish();
										
									}
								}).start();
							
							}
							
						}else{
							ShowImagesActivity.this.toast("请选择图片");
						}
						
					}
				});
				
			}else{
				
				// View mode: the progress bar is shown and, unless chatType is "chatType", one dot
				// per image is built.
				if(thuList!=null&&!thuList.isEmpty()){
					loadingProgrress.setVisibility(View.VISIBLE);
					size=thuList.size();
					if("chatType".equals(chatType)){
						llPage_indicatorContainer.setVisibility(View.GONE);
					}else{
						preparePage_indicator(size);
					}
				}
				
				rl_tab_title.setVisibility(View.GONE);
				rl_select.setVisibility(View.GONE);
				btn_right_select.setVisibility(View.GONE);
				btn_back.setVisibility(View.GONE);
				btn_right_send.setVisibility(View.GONE);
				btn_select_num.setVisibility(View.VISIBLE);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds one dot per image with weight sum equal to the count, highlighting the one at the
	 * "position" extra, which is read again from the intent. With 0 or 1 image the container is
	 * left empty.
	 */
	private void preparePage_indicator(int length) {

		llPage_indicatorContainer.removeAllViews();

		if (length == 0 || length == 1) 
		{
			return;
		}
		else 
		{
			llPage_indicatorContainer.setWeightSum(length);
			for (int i = 0; i < length; i++) {
				ImageView iv = new ImageView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(8, 8, 8, 8);
				iv.setLayoutParams(layoutParams);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				if (i == getIntent().getIntExtra("position", 0)) 
				{
					iv.setImageResource(R.drawable.tab_public_onclicked);
				}
				else 
				{
					iv.setImageResource(R.drawable.tab_public_onclick);
				}

				llPage_indicatorContainer.addView(iv, i);
			}
		}
	}

	/**
	 * Keeps mPosition, the checkbox, and either the counter or the dots in step with the page on
	 * screen.
	 */
	final class PageChangerdListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageSelected(int position) 
		{
			
			mPosition=position;
			// The checkbox is refreshed for the new page from mMap, the same way init sets it for
			// the start page.
			if(thuList.isEmpty()==false){
				if(ImageScanActivity.mMap!=null&&!ImageScanActivity.mMap.isEmpty()){
					
					String selectUrl=thuList.get(mPosition);
					if(ImageScanActivity.mMap.contains(selectUrl)){
						btn_right_select.setBackgroundResource(R.drawable.ic_checkbox_checked);
					}else{
						btn_right_select.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
					}
					
				}else{
					btn_right_select.setBackgroundResource(R.drawable.ic_checkbox_unchecked);
				}
			}
			
			if(!TextUtils.isEmpty(isSelectPage)&&isSelectPage.equals("isSelectPage")){
				if(thuList!=null&&thuList.size()>0){
					// Counter is 1-based: page index 2 of 5 shows "3/5".
					btn_select_num.setText(new StringBuilder(String.valueOf(position + 1)).append("/")
							.append(thuList.size()));
				}
				
				
			}else{
			
				/** 更换点 */
				for (int i = 0; i < llPage_indicatorContainer.getChildCount(); i++) 
				{
	
					ImageView iv = (ImageView) llPage_indicatorContainer.getChildAt(i);
					if (i == position) 
					{
						iv.setImageResource(R.drawable.tab_public_onclicked);
					}
					else 
					{
						iv.setImageResource(R.drawable.tab_public_onclick);
					}
				}

			}
		
		}

		@Override
		public void onPageScrollStateChanged(int state){
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		registerReceiver(this.ShowImageReceiver, new IntentFilter(IConfig.BROADCAST_WELBELOR_SHOWIMAGE));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// MobclickAgent session tracking needs the onResume and onPause calls paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop()
	{		
		try
		{
			if (this.ShowImageReceiver != null)
			{
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered. Registration happens in onCreate and again in onRestart, so each
				// onStop has a registration to remove.
				unregisterReceiver(this.ShowImageReceiver);				
			}

		} 
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		}
		
		super.onStop();
	}
	
	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();
	}
		
	/**
	 * Created as a field, so it exists before onCreate registers it; a broadcast sets mIsMove true
	 * as a back press does, then closes the screen.
	 */
	BroadcastReceiver ShowImageReceiver = new BroadcastReceiver() 
	{		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			ChatActivity.mIsMove=true;
			ChatActivity.isDeleteHistory=false;
			finish();			
		}
	};

}
