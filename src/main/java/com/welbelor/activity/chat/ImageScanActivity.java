/*
 * Lets the user pick chat images from album folders. On creation it asks the media scanner to
 * index the app's image save location, clears the shared static selection list mMap, loads folder
 * buckets from AlbumHelper and shows them in a grid. Tapping a folder opens ImageGridActivity for
 * a result, and any non-null intent it returns is passed straight back with result code 1. The
 * commit button instead processes mMap on a background thread, re-saving each image and returning
 * the new file paths. The back key, cancel, commit and folder-result exits all set ChatActivity's
 * static mIsMove to true and isDeleteHistory to false.
 */
package com.welbelor.activity.chat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.PhotoesAdapter;
import com.welbelor.activity.other.ImageGridActivity;
import com.welbelor.model.common.ImageBucket;
import com.welbelor.utils.common.AlbumHelper;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.file.FileUtils;
import com.welbelor.utils.widget.DialogTools;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 图片扫描 */
public class ImageScanActivity extends BaseActivity{
	
	/**
	 * Matches the ImageGridActivity result in onActivityResult, so results for other requests are
	 * ignored.
	 */
	private static final int SEL_PHOTES_REQUESTCODE = 6000;
	
	/** 已选择的图片            */
	public static ArrayList<String> mMap = new ArrayList<String>();
	/** 图集（类似相册的文件夹的概念）数据源  */
	List<ImageBucket> mDataList;
	/** 图片扫描帮助类 */
	AlbumHelper mHelper;
	/** 默认图片*/
	public static Bitmap mBitmap;
	private PhotoesAdapter mAdapter; 
	/** 图集列表视图 */
	private GridView mGroupGridView;
	/** 完成按钮 */
	private TextView btnCommit;
	/** 取消按钮 */
	private TextView btnCancel;
	/** 启动时的Intent */
	Intent data;
	/** 对话框 */
	private Dialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.image_scan);
		
		// This only sends a broadcast, so it does not wait for indexing before the buckets are
		// loaded below.
		fileScan();//文件扫描
		
		data = getIntent(); 

		mHelper = AlbumHelper.getHelper();
		mHelper.init(ImageScanActivity.this);
		
		// mMap is static and outlives earlier instances, so it is emptied here before initView and
		// onResume read it, and each visit starts with no selection.
		if(mMap != null && !mMap.isEmpty()){
			mMap.clear();
		}
		
		// Must run before initView, because the adapter is built from mDataList.
		initData();
		
		initView();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key leaves this screen, so only it sets the shared chat flags.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChatActivity.mIsMove = true;
			ChatActivity.isDeleteHistory = false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		/**
		 * 如果选择了图片，则完成按钮可以点击并修改完成提示
		 * 否则完成按钮被隐藏
		 */
		if(mMap!=null && !mMap.isEmpty()){//已经选择了图片
			// Rechecked on every resume, so the label follows mMap's current size; e.g. three
			// entries show 完成(3张).
			btnCommit.setVisibility(View.VISIBLE);
			btnCommit.setText("完成" + "(" + mMap.size() + "张)");
		}else{//没有选择图片
			btnCommit.setVisibility(View.GONE);
		}
		MobclickAgent.onResume(this);
	}

	public void fileScan(){
		//通知图库更新
		try {
			// Builds a file URI from the save path for the media scanner broadcast.
			Uri data = Uri.parse("file://" + FileUtils.image_sava);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 初始化View */
	private void initView(){
		((TextView)findViewById(R.id.tv_publicNumber_back_title)).setText("相册列表");
		btnCommit = (TextView) findViewById(R.id.tv_publicNumber_Right);
		btnCommit.setText("完成");
		btnCommit.setVisibility(View.VISIBLE);
		btnCommit.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		
		mGroupGridView = (GridView) findViewById(R.id.main_grid);
		mAdapter = new PhotoesAdapter(ImageScanActivity.this,mDataList);
		mGroupGridView.setAdapter(mAdapter);
		
		btnCommit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择少于9张时才提交
				final List<String> images = new ArrayList<String>();
				if(mMap!=null && !mMap.isEmpty()){
					for(int i=0;i<mMap.size();i++){
						// The check is on the whole list size, not the index: with 9 or more
						// entries nothing is copied, images stays empty and the tap does nothing;
						// with 3 entries all 3 are copied.
						if(mMap.size()<9) images.add(mMap.get(i));
					}
				}
				
				if(images!=null && !images.isEmpty()){
					btnCommit.setText("提交中...");
					// Disabling the button keeps a second tap from starting another copy thread
					// while this one runs.
					btnCommit.setEnabled(false);
					
					mDialog = DialogTools.createLoadingDialog(ImageScanActivity.this,"正在提交数据...");
					mDialog.show();//显示等待数据拷贝对话框
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							List<String> imgs_src = new ArrayList<String>();
							for(int i=0;i<images.size();i++){
								try {
									String path = images.get(i);
									if(path == null)
										continue;
									
									// Each image is decoded, saved and recycled in turn; a null
									// path, failed decode, null saved file or any exception skips
									// that image, so the returned list can be shorter than the
									// selection.
									Bitmap bitMap = ImageUtil.getImageBitmap(path);
									
									boolean flag = bitMap != null;
									if (flag == false) {
										continue;
									}
									
									File file = null;
									// A non-zero degree sends the bitmap through rotaingImageView
									// before saving, and the rotated copy is recycled once its
									// file is written.
									int degree = ImageUtil.readPictureDegree(path);
									if(degree == 0){
										file = ImageUtil.saveMyBitmapFor6401136(ImageScanActivity.this, bitMap);
									}else{
										Bitmap newbitmap = ImageUtil.rotaingImageView(degree,bitMap);
										file = ImageUtil.saveMyBitmapFor6401136(ImageScanActivity.this, newbitmap);
										if(newbitmap!=null){
												newbitmap.recycle();
										}
									}
									
									if(file != null){
										imgs_src.add(file.getAbsolutePath());
									}
									
									if(flag){
										if(!bitMap.isRecycled()){
											bitMap.recycle();
										}
									}
								} catch (IOException e) {
									e.printStackTrace();
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
							Intent intent = new Intent();
							intent.putStringArrayListExtra("imagesListaddress", (ArrayList<String>) imgs_src);
							// Result code 1 carries the saved paths under the imagesListaddress
							// extra.
							setResult(1, intent);
							
							ChatActivity.mIsMove = true;
							ChatActivity.isDeleteHistory = false;
							try {
								if(mDialog!=null)
									mDialog.cancel();
							} catch (Exception e) {
							e.printStackTrace();
								
							}
							finish();
						}
					}).start();
					
				}
				
			}
		});
		
		btnCancel = (TextView) findViewById(R.id.tv_publicNumber_back);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity.mIsMove = true;
				ChatActivity.isDeleteHistory = false;
				finish();
			}
		});
		
		mGroupGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent mIntent = new Intent(ImageScanActivity.this,ImageGridActivity.class);
					
					//用来传递图库文件夹的名字，同时传递文件夹下图片信息
					if(mDataList!=null && !mDataList.isEmpty()){
						// position indexes mDataList, the same list the grid adapter was built
						// from, so the tapped cell and the bucket sent here match.
						mIntent.putExtra("foldername", (Serializable)mDataList.get(position).bucketName);
						mIntent.putExtra("imagesList", (Serializable)mDataList.get(position).imageList);
					}
					startActivityForResult(mIntent,SEL_PHOTES_REQUESTCODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/** 
	 * 初始化数据 
	 */
	private void initData(){
		
		// Both chat flags are cleared on entry; each exit sets mIsMove back to true.
		ChatActivity.mIsMove = false;
		ChatActivity.isDeleteHistory = false;
		
		if(mDataList != null && !mDataList.isEmpty()){
			mDataList.clear();
		}
		
		//扫描文件夹
		mDataList = mHelper.getImagesBucketList(true);
		
		//默认加载一个图片
	    mBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_blank);
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == SEL_PHOTES_REQUESTCODE && data != null) {
			// The ImageGridActivity intent is forwarded unchanged with code 1 whatever its
			// resultCode was; a null intent leaves this screen open.
			setResult(1, data);
			
			ChatActivity.mIsMove = true;
			ChatActivity.isDeleteHistory = false;
			finish();
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
