/*
 * Shows the result screen after a school card payment: it reads a success tag and message text
 * from the launching Intent, fills in the icon and text for the success case, and closes itself
 * from either the back text or the confirm button.
 */
package com.welbelor.activity.me.myApp.schoolCard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;

@SuppressLint("NewApi")
public class SchoolCardPayOver extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_publicNumber_back;
	private ImageView bgimg;
	private Button payok;
	private int successTag=0;
	private TextView info;
	TextView tvinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.schoolcard_payover);
		initView();
	}

	// 初始化页面ID
	private void initView() {
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back.setOnClickListener(this);
		bgimg=(ImageView) this.findViewById(R.id.payimg);
		payok=(Button) this.findViewById(R.id.payok);
		payok.setOnClickListener(this);
		info=(TextView) this.findViewById(R.id.info);
		// A missing "successtag" extra reads as 0, so the branch below also runs when the caller
		// passes nothing; any other value leaves the layout's default image and text untouched.
		successTag=this.getIntent().getIntExtra("successtag",0);
		String infos=this.getIntent().getStringExtra("info");
		if (successTag==0){
			
			this.bgimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.complaint_icon_right));
			info.setText(infos);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 页面点击事件
	public void onClick(View v) {
		
		// Both the back text and the confirm button just finish the screen; no result is set for
		// the caller.
		switch (v.getId()) {
		
		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.payok:
			finish();
		    break;
		default:
			break;
		}
	}
	
}
