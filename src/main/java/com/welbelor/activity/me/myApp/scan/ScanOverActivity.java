/*
 * Shows the outcome of a marking run from three static LinkedHashMaps of AnswerMainActivityNew.
 * resultMap holds confirmed sheets, and resultErrMap with resultErrMapNotChange hold sheets that
 * need confirmation. The err and success labels switch the list between the two groups. Each
 * switch rebuilds req_temp from map values and sets a new adapter, while the static type flag
 * records which group is shown. A com.welbelor.scan.branch broadcast reloads the counts and
 * returns to the need-confirmation group.
 */
package com.welbelor.activity.me.myApp.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.ScanOverAdapter;
import com.welbelor.activity.adapter.ScanOverAdapterTwo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 阅卷结果
 */
public class ScanOverActivity extends BaseActivity implements View.OnClickListener {
	TextView tv_publicNumber_back_title;
	// common
	private TextView back;
	private ListView listview;
	private LayoutInflater inflater;
	private TextView err, success;
	private LinearLayout layout;
	private ContacterReceiver receiver;

	private TextView tvone, tvtwo, tvthree, tvfour, num;
	/**
	 * Public and static, so it is visible outside this class. It is true while the
	 * need-confirmation list is shown and false for the confirmed list, and it is set before each
	 * adapter is built.
	 */
	public static boolean type = true;
	// 数据集合
	private ArrayList<String> req_temp = new ArrayList<String>();
	/**
	 * Scratch list reused by every getlist call.
	 */
	ArrayList<String> arrtemp = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanresult);
		initView();
		initData();
		initRigister();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initRigister() {
		receiver = new ContacterReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welbelor.scan.branch");
		registerReceiver(receiver, filter);
	}

	private void initView() {

		inflater = LayoutInflater.from(this);
		listview = (ListView) findViewById(R.id.p_listview);
		layout = (LinearLayout) findViewById(R.id.fathre);
		View header = inflater.inflate(R.layout.scan_headernew, null);
		tvone = (TextView) header.findViewById(R.id.tv_one);
		tvone.setText("学信号");
		tvtwo = (TextView) header.findViewById(R.id.tv_two);
		tvtwo.setText("学生姓名");
		tvthree = (TextView) header.findViewById(R.id.tv_three);
		tvthree.setText("考试成绩");
		tvfour = (TextView) header.findViewById(R.id.tv_four);
		tvfour.setText("操作");
		listview.addHeaderView(header);
		num = (TextView) findViewById(R.id.num);
		err = (TextView) findViewById(R.id.err);
		err.setOnClickListener(this);
		success = (TextView) findViewById(R.id.success);
		success.setOnClickListener(this);
		back = (TextView) findViewById(R.id.tv_publicNumber_back);
		back.setOnClickListener(this);

	}

	private void initData() {
		// For example, with resultMap 5, resultErrMap 2 and resultErrMapNotChange 1 entries, the
		// labels read 需确认3份, 已确认5份 and 总共阅卷8份.
		err.setText("需确认"
				+ (AnswerMainActivityNew.resultErrMap.size() + AnswerMainActivityNew.resultErrMapNotChange
						.size()) + "份");
		success.setText("已确认" + AnswerMainActivityNew.resultMap.size() + "份");
		req_temp.clear();
		// addAll copies the values before the next getlist call clears arrtemp. resultErrMap
		// values come first, then resultErrMapNotChange values.
		req_temp.addAll(getlist(AnswerMainActivityNew.resultErrMap));
		req_temp.addAll(getlist(AnswerMainActivityNew.resultErrMapNotChange));
		num.setText("总共阅卷"
				+ (AnswerMainActivityNew.resultMap.size()
						+ AnswerMainActivityNew.resultErrMap.size() + AnswerMainActivityNew.resultErrMapNotChange
						.size()) + "份");
		type = true;
		ScanOverAdapter scanAdapter = new ScanOverAdapter(this, req_temp, true);
		listview.setAdapter(scanAdapter);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back_title.setText("阅卷结果");

	}

	ScanOverAdapter scanAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			// The returned intent only names AnswerMainActivityNew and carries no extras. The
			// caller receives RESULT_OK.
			Intent intent = new Intent(this, AnswerMainActivityNew.class);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.err:
			initerrbutton();
			break;
		case R.id.success:
			type = false;
			req_temp.clear();
			req_temp.addAll(getlist(AnswerMainActivityNew.resultMap));

			ScanOverAdapterTwo scanAdapterone = new ScanOverAdapterTwo(this,
					req_temp, false);
			listview.setAdapter(scanAdapterone);
			success.setText("已确认" + AnswerMainActivityNew.resultMap.size() + "份");
			// The selected label turns white and the other scangreen, and the background drawable
			// marks the selected tab. initerrbutton applies the reverse.
			err.setTextColor(getResources().getColor(R.color.scangreen));
			success.setTextColor(getResources().getColor(R.color.white));
			layout.setBackgroundResource(R.drawable.answercard_confirm_nor);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示需确认的列表
	 */
	private void initerrbutton() {

		// Mirrors initData's need-confirmation setup, and also sets the tab colours and
		// background, which initData does not.
		type = true;
		req_temp.clear();
		req_temp.addAll(getlist(AnswerMainActivityNew.resultErrMap));
		req_temp.addAll(getlist(AnswerMainActivityNew.resultErrMapNotChange));
		ScanOverAdapter scanAdaptertwo = new ScanOverAdapter(this, req_temp,
				true);
		listview.setAdapter(scanAdaptertwo);
		err.setText("需确认"
				+ (AnswerMainActivityNew.resultErrMap.size() + AnswerMainActivityNew.resultErrMapNotChange
						.size()) + "份");
		err.setTextColor(getResources().getColor(R.color.white));
		success.setTextColor(getResources().getColor(R.color.scangreen));
		layout.setBackgroundResource(R.drawable.answercard_need_nor);
	}

	/**
	 * 取值
	 */
	private ArrayList<String> getlist(LinkedHashMap<String, String> map) {
		// Returns the same shared list each time, so a caller must copy it before calling again.
		// Keys are dropped, values keep the map's insertion order, and an empty map gives an empty
		// list.
		arrtemp.clear();
		for (String key : map.keySet()) {
			arrtemp.add(map.get(key));
		}
		return arrtemp;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null)
			unregisterReceiver(receiver);

	}

	/*
	 * 用来接收--重新确认
	 */
	private class ContacterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.welbelor.scan.branch")) {
				// 重新确认成功
				type = true;
				// initData refreshes the counts and the list, and initerrbutton then rebuilds that
				// list and restores the need-confirmation tab styling.
				initData();
				initerrbutton();
			}
		}
	}

}
