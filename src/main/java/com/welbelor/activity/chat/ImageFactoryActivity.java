package com.welbelor.activity.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.widget.ImageFactoryFliter;

import java.io.File;

/**
 * 滤镜: the photo given as extra "path" (type "fliter") with the filter page. 完成 saves the
 * chosen picture and returns RESULT_OK with its file as "path"; 取消 or Back return nothing.
 */
public class ImageFactoryActivity extends BaseActivity implements View.OnClickListener {
	private TextView mBtnLeft;
	private TextView mBtnRight;
	private TextView mBtnRotate;
	private ImageFactoryFliter mImageFactoryFliter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagefactory);
		mBtnLeft = (TextView) findViewById(R.id.imagefactory_btn_left);
		mBtnRight = (TextView) findViewById(R.id.imagefactory_btn_right);
		mBtnRotate = (TextView) findViewById(R.id.imagefactory_btn_rotate);
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnRotate.setOnClickListener(this);
		mImageFactoryFliter = new ImageFactoryFliter(this, findViewById(R.id.imagefactory_layout_fliter));
		mImageFactoryFliter.init(this, getIntent().getStringExtra("path"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagefactory_btn_left:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.imagefactory_btn_right:
			complete();
			break;
		case R.id.imagefactory_btn_rotate:
			if (mImageFactoryFliter.getBitmap() != null) {
				mImageFactoryFliter.Rotate();
			}
			break;
		default:
			break;
		}
	}

	/** 完成: saves the chosen picture and hands its path back */
	private void complete() {
		Bitmap bitmap = mImageFactoryFliter.getBitmap();
		File file = null;
		if (bitmap != null) {
			try {
				file = ImageUtil.saveMyBitmapFor6401136(this, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (file == null) {
			toast("图片保存失败");
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("path", file.getAbsolutePath());
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}
