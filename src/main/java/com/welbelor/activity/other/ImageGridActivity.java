/*
 * Shows the images of one album folder in a grid, lets the user pick some and hands the picks back
 * to the calling screen. The folder's images arrive as a serialized intent extra and feed an
 * ImageGridAdapter. The current selection lives in the shared list ImageScanActivity.mMap, which
 * the adapter callback, onResume and the buttons all read to label the done and preview buttons.
 * Tapping a cell or the preview button opens ShowImagesActivity for a result that is passed
 * straight back. The done button rewrites the selected files on a background thread and returns
 * their new paths.
 */
package com.welbelor.activity.other;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.ImageGridAdapter;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.chat.ImageScanActivity;
import com.welbelor.model.common.ImageItem;
import com.welbelor.utils.common.AlbumHelper;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.widget.DialogTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ImageGridActivity extends BaseActivity {

	Intent intent;
	GridView mGridView;
	List<ImageItem> mDataList;
	ImageGridAdapter mAdapter;
	AlbumHelper mHelper;
	String mFolderName;
	TextView tv_back, tv_text, btn_right, tv_complete;
	/**
	 * Request code for both ShowImagesActivity launches; onActivityResult matches on it to forward
	 * the viewer's result.
	 */
	private static final int SEL_PHOTES_REQUESTCODE = 6000;
	/**
	 * Reusable buffer of every grid path, rebuilt on each cell tap before opening the viewer.
	 */
	public List<String> mOriList = new ArrayList<String>();
	private Dialog mDialog;

	/**
	 * This handler is passed to the adapter in initView.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ImageGridActivity.this.toast("最多选择3张图片");
				break;
			// Message codes 1 and 101010 each show a different selection-limit toast.
			case 101010:
				toast("最多选择9张图片");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);

		mHelper = AlbumHelper.getHelper();
		mHelper.init(getApplicationContext());

		intent = getIntent();
		// The extra must be an ArrayList, because the next line casts it to one.
		mDataList = (List<ImageItem>) intent.getSerializableExtra("imagesList");
		mFolderName = intent.getStringExtra("foldername");

		((ArrayList<ImageItem>) mDataList).trimToSize();
		if (mDataList.size() > 0) {
			// Reversing flips the grid order relative to the order the caller sent.
			Collections.reverse(mDataList);
		}

		initView();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Leaving by the back key sets the same ChatActivity flags as the back label and the
			// done button.
			ChatActivity.mIsMove = true;
			ChatActivity.isDeleteHistory = false;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the viewer can change the selection, so both button labels are rebuilt
		// from the shared list's size.
		if (ImageScanActivity.mMap != null && !ImageScanActivity.mMap.isEmpty()) {
			int mum = ImageScanActivity.mMap.size();
			btn_right.setText("完成(" + mum + "张)");
			if(mum>0){
				tv_complete.setVisibility(View.VISIBLE);
				tv_complete.setText("预览("+mum+"张)");
			}else{
				tv_complete.setVisibility(View.GONE);
				
			}
		}
		MobclickAgent.onResume(this);
	}

	private void initView() {
		
		// Both ChatActivity flags are cleared on entry; mIsMove is set back to true on the exit
		// paths.
		ChatActivity.mIsMove =false;
		ChatActivity.isDeleteHistory = false;
		
		mGridView = (GridView) findViewById(R.id.gridview);
		// A transparent selector hides the grid's default press highlight.
		mGridView.setSelector(new ColorDrawable(0));
		btn_right = (TextView) findViewById(R.id.tv_publicNumber_Right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("完成");
		btn_right.setBackgroundResource(R.drawable.public_character_margindarkonclick);

		tv_complete = (TextView) findViewById(R.id.complete_see);
		
		tv_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_text = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		// The title keeps its layout default when the folder name is empty or the literal string
		// "null".
		if (!TextUtils.isEmpty(mFolderName) && !mFolderName.equals("null"))
			tv_text.setText(mFolderName);
		
		mAdapter = new ImageGridAdapter(ImageGridActivity.this, mDataList, mHandler);
		mGridView.setAdapter(mAdapter);
		mAdapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			
			@Override
			public void onListen(int count) {
				// The count argument is ignored and the size of the shared list is used instead.
				// For example, with 2 picks the done button reads "完成(2张)" and the preview button
				// is shown as "预览(2张)"; with 0 picks the preview button is hidden.
				int mum = 0;
				if(ImageScanActivity.mMap != null && !ImageScanActivity.mMap.isEmpty()){
					mum = ImageScanActivity.mMap.size();
				} 
				ImageGridActivity.this.btn_right.setText("完成(" + mum + "张)");
				if(mum>0){
					ImageGridActivity.this.tv_complete.setVisibility(View.VISIBLE);
					ImageGridActivity.this.tv_complete.setText("预览("+mum+"张)");
				}else{
					ImageGridActivity.this.tv_complete.setVisibility(View.GONE);
				}
			}
			
		});

		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity.mIsMove =true;
				ChatActivity.isDeleteHistory = false;
				finish();
			}
		});
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// 判断是否有图片被选中
				final List<String> images = new ArrayList<String>();
				// The picked paths are copied into a local list so the worker thread does not read
				// the shared list directly.
				if (ImageScanActivity.mMap != null && !ImageScanActivity.mMap.isEmpty()) {
					for (int i = 0; i < ImageScanActivity.mMap.size(); i++) {
						if (ImageScanActivity.mMap.size() <= 9) {
							images.add(ImageScanActivity.mMap.get(i));
						}
					}
				}
				// With nothing picked the tap does nothing, and the button stays enabled.
				if (images == null || images.isEmpty()) {
					return;
				}
				// 开启线程 操作图片
				
				ImageGridActivity.this.btn_right.setText("提交中...");
				// The button is disabled before the thread starts, so repeated taps cannot start a
				// second job.
				ImageGridActivity.this.btn_right.setEnabled(false);
				mDialog = DialogTools.createLoadingDialog(ImageGridActivity.this,"正在提交数据...");
				mDialog.show();
				new Thread(new Runnable() {  
					 public void run() {  
						 List<String> imgs_src = new ArrayList<String>();
						 for(int i=0;i<images.size();i++){
							 try{
								 String path = images.get(i);
								if (path == null) {
									// This skips only this image; later images and the result
									// and finish steps below still run.
									continue;
								}
								Bitmap bitMap = ImageUtil.getImageBitmap(path);
								if (bitMap == null) {
									continue;
								}
								File file = null;
								// A nonzero orientation means the bitmap is rotated first, so the
								// saved file is upright.
								int degree = ImageUtil.readPictureDegree(path);
								if (degree == 0) {
									file = ImageUtil.saveMyBitmapFor6401136(ImageGridActivity.this, bitMap);
								} else {
									Bitmap newbitmap = ImageUtil.rotaingImageView(degree, bitMap);
									file = ImageUtil.saveMyBitmapFor6401136(ImageGridActivity.this, newbitmap);
									if (newbitmap != null) {
										// The rotated copy is recycled once it has been saved; the
										// original is recycled further down.
										newbitmap.recycle();
									}
								}
								if (file != null) {
									imgs_src.add(file.getAbsolutePath());
								}
								if (bitMap != null && !bitMap.isRecycled()) {
									bitMap.recycle();
								}
							} catch (IOException e) {
								// A failure affects only the current image; the loop goes on and
								// that image is left out of the result.
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						 }
						 
						 // 返回接口成功标识
						 Intent intent = new Intent();
						 // Only the successfully saved files are listed, so this list can be
						 // shorter than the selection.
						 intent.putStringArrayListExtra("imagesListaddress",
						 (ArrayList<String>) imgs_src);
						 ImageGridActivity.this.setResult(1, intent);
						 // 关闭对话框
						 try {
							 if(mDialog!=null){
								 mDialog.cancel();
							 }
						 } catch (Exception e) {
							 e.printStackTrace();
						 }
						 ChatActivity.mIsMove =true;
						 ChatActivity.isDeleteHistory = false;
						 // 关闭当前界面
						 finish();
					 }  
				 }).start();  
			}});
		tv_complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ImageScanActivity.mMap != null && !ImageScanActivity.mMap.isEmpty()) {
					
					// The preview opens at the first image and shows only the selected paths, not
					// the whole folder.
					Intent i = new Intent(ImageGridActivity.this,ShowImagesActivity.class);
					i.putExtra("position", 0);
					i.putExtra("isSelectPage","isSelectPage");
					i.putStringArrayListExtra("imagesList",ImageScanActivity.mMap);
					i.putStringArrayListExtra("thuImagesList",ImageScanActivity.mMap);
					ImageGridActivity.this.startActivityForResult(i,SEL_PHOTES_REQUESTCODE);

				}
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The list is rebuilt from scratch on each tap, so the viewer pages through every
				// folder image, starting at the tapped one.
				if(mDataList ==null || mDataList.isEmpty())return;
				if (mOriList != null && !mOriList.isEmpty()) {
					mOriList.clear();
				}
				for (int i = 0; i < mDataList.size(); i++) {
					mOriList.add(mDataList.get(i).imagePath);
				}
				Intent i = new Intent(ImageGridActivity.this, ShowImagesActivity.class);
				i.putExtra("isSelectPage","isSelectPage");
				i.putExtra("position", position);
				i.putStringArrayListExtra("imagesList", (ArrayList<String>) mOriList);
				i.putStringArrayListExtra("thuImagesList", (ArrayList<String>) mOriList);

				ImageGridActivity.this.startActivityForResult(i,SEL_PHOTES_REQUESTCODE);
			}
		});
	}
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The grid is refreshed first, because the viewer may have changed the selection that the
		// cells show.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// When the viewer returns data, it is forwarded unchanged with result code 1 and this
		// screen closes. Without data, the grid stays open.
		if (requestCode == SEL_PHOTES_REQUESTCODE && data != null) {
			setResult(1, data);
			finish();
		}
	}

}
