package com.welbelor.activity.other;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投诉: reports a user (type 1), a public account (3), a class chat (4) or a group chat (5).
 * Extras: target (the id reported), informer (the current user), type. It posts HttpRequestUrl.Complaint
 * with informer, target, type, reason (the chosen reason), content (the note), platform, version
 * and sign; success answers {"success":"true"}.
 */
public class ComplainActivity extends BaseActivity implements View.OnClickListener {

	private String mTarget, mInformer;
	private int mType;
	private RadioGroup rg_complain;
	private EditText et_complain;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain);
		Intent data = getIntent();
		mTarget = data.getStringExtra("target");
		mInformer = data.getStringExtra("informer");
		mType = data.getIntExtra("type", 0);

		findViewById(R.id.tv_publicNumber_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_publicNumber_back_title)).setText("投诉");
		rg_complain = (RadioGroup) findViewById(R.id.rg_complain);
		et_complain = (EditText) findViewById(R.id.et_complain);
		findViewById(R.id.tv_complain_notice).setOnClickListener(this);
		findViewById(R.id.bt_complain).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			WelbelorUtils.hideSoftKeyBoard(this);
			finish();
			break;
		// 投诉须知
		case R.id.tv_complain_notice:
			Intent notice = new Intent(this, PublicWebView.class);
			notice.putExtra("webUrl", HttpRequestUrl.ComplainUrl);
			notice.putExtra("url_type", "welbelor_static_web");
			startActivity(notice);
			break;
		case R.id.bt_complain:
			int checked = rg_complain.getCheckedRadioButtonId();
			if (checked == -1) {
				toast("请选择投诉原因");
				return;
			}
			if (!WelbelorUtils.isNetworkAvailable(this)) {
				toast("网络连接失败，请检查本地网络状态");
				return;
			}
			WelbelorUtils.hideSoftKeyBoard(this);
			String reason = ((RadioButton) findViewById(checked)).getText().toString();
			sendComplain(reason, et_complain.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	private void sendComplain(String reason, String content) {
		mDialog = DialogTools.createLoadingDialog(this, "正在提交...");
		mDialog.show();
		String platform = WelbelorUtils.getPlatForm(this);
		String version = WelbelorUtils.getVer(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("informer", mInformer);
		map.put("target", mTarget);
		map.put("type", String.valueOf(mType));
		map.put("reason", reason);
		map.put("content", content);
		map.put("platform", platform);
		map.put("version", version);
		map.put("sign", Md5.getMD5Str("informer=" + mInformer + "&target=" + mTarget + "&type="
				+ mType + "&reason=" + reason + "&content=" + content + "&platform=" + platform
				+ "&version=" + version + CommonData.keywords));
		HttpReqStringManager.getReqStriInfo(mQueue, HttpRequestUrl.Complaint,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						closeDialog();
						try {
							JSONObject jsObject = new JSONObject(response);
							if ("true".equals(jsObject.optString("success"))) {
								BaseDialog done = BaseDialog.getDialog(ComplainActivity.this, "提示",
										"投诉已提交，我们会尽快处理", "确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												finish();
											}
										});
								done.show();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						toast("投诉提交失败，请重试");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialog();
						toast("投诉提交失败，请重试");
					}
				}, map);
	}

	private void closeDialog() {
		try {
			if (mDialog != null) {
				mDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
