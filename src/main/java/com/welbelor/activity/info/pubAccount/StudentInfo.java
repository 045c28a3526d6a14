/*
 * Shows one student's name, ID and avatar from intent extras, lists the student's classes by
 * looking each ID up in the local class table, and lets the signed-in parent end the family link.
 * Ending the link is a chain of steps: an options alert, then a password dialog whose input is
 * MD5-hashed and compared with the stored login password, then a loading dialog and a background
 * POST. The worker thread reports back through handler_faminly with what 1 for success or 8 for
 * any failure.
 */
package com.welbelor.activity.info.pubAccount;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.model.login.LoginModel;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;
import com.welbelor.utils.widget.Public_dialogEdittext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

public class StudentInfo extends BaseActivity implements View.OnClickListener
{
	/**
	 * Created while the activity is built, so it runs on the main thread. The toasts and view
	 * changes requested by the worker in cloaseRelation happen there. What 1 rebuilds the class
	 * rows and what 8 only dismisses and toasts.
	 */
	private Handler handler_faminly = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				if (prgdialog != null)
				{
					prgdialog.dismiss();
				}
				toast("解除成功");
				// The rows must be cleared first because initData only appends to llayout, so
				// skipping this would duplicate every class row.
				llayout.removeAllViews();
				initData();
				break;
			case 8:
				if (prgdialog != null)
				{
					prgdialog.dismiss();
				}
				toast("解除失败");
				break;

			}

		}
	};
	private Context mContext;
	TextView tv_publicNumber_back;
	TextView tv_publicNumber_back_title;
	TextView tv_publicNumber_back_Right;
	private ImageView con_info_user_head;
	TextView con_info_user_name;
	TextView con_info_xuesms_id;
	TextView beizhuname;
	private LayoutInflater llflater;
	private LinearLayout llayout;
	private Dialog prgdialog;
	private String xxname;
	private String xxImg;
	private String xxID;
	private String allclass;
	/**
	 * Any value other than empty or the text "null" counts as a bound card and picks the longer
	 * warning in postMoreAction.
	 */
	private String cardID;
	String platform, version;
	/**
	 * Kept in a field so that the dialog's own listener can dismiss it.
	 */
	private Dialog pdet;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.childreninfo);
		llflater = LayoutInflater.from(this);
		initView();
		initData();

	}

	private void initView()
	{
		mContext = this;
		xxID = getIntent().getStringExtra("xxid");
		xxname = getIntent().getStringExtra("name");
		xxImg = getIntent().getStringExtra("img");
		allclass = getIntent().getStringExtra("allclass");
		cardID = getIntent().getStringExtra("cardID");
		tv_publicNumber_back = (TextView) this.findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back.setOnClickListener(this);
		tv_publicNumber_back_Right = (TextView) this.findViewById(R.id.tv_publicNumber_Right);
		tv_publicNumber_back_Right.setOnClickListener(this);
		tv_publicNumber_back_Right.setVisibility(View.VISIBLE);
		tv_publicNumber_back_Right.setBackgroundResource(R.drawable.public_apostropheonclick);
		tv_publicNumber_back_title = (TextView) this.findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back_title.setText("详细资料");
		con_info_user_head = (ImageView) this.findViewById(R.id.con_info_user_head);
		con_info_xuesms_id = (TextView) this.findViewById(R.id.con_info_xuesms_id);
		beizhuname = (TextView) this.findViewById(R.id.beizhuname);
		con_info_user_name = (TextView) this.findViewById(R.id.con_info_user_name);
		con_info_user_name.setText(xxname);
		con_info_xuesms_id.setText("学信号:" + xxID);

		// Null, empty and the literal text "null" all count as no avatar, and the bundled default
		// image is shown instead.
		if (xxImg != null && !TextUtils.isEmpty(xxImg) && !xxImg.equals("") && !xxImg.equals("null"))
		{
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(
					xxImg), con_info_user_head);
		}
		else
		{
			con_info_user_head.setImageResource(R.drawable.touxiang);
		}

		llayout = (LinearLayout) this.findViewById(R.id.ll_student);
	}

	private void initData()
	{
		// Cached because cloaseRelation both signs and posts these values from its worker thread.
		platform = WelbelorUtils.getPlatForm(this);
		version = WelbelorUtils.getVer(this);
		ArrayList<Classes> list = new ArrayList<Classes>();
		try
		{
			if (allclass == null)
				allclass = "";
			// Drops the first and last character and splits on commas, so "[12,34]" gives the IDs
			// "12" and "34". An empty or one-character string makes substring throw; that is
			// caught and leaves the list empty, so no rows are shown.
			String[] className = allclass.substring(1, allclass.length() - 1).split(",");
			for (int i = 0; i < className.length; i++)
			{
				// A lookup can return null; such entries stay in the list and are skipped when the
				// rows are built.
				Classes cls = DBServiceClass.find_XS_Classes(
						this, className[i]);
				list.add(cls);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		for (int i = 0; i < list.size(); i++)
		{
			View view = llflater.inflate(R.layout.studentinfoitem, null);
			TextView tvname = (TextView) view.findViewById(R.id.tui_signature_title);
			if (list.get(i) != null)
			{
				String className = list.get(i).getClassName();
				int phase = list.get(i).getPhase();
				String tempPhase = "";

				// Phase codes 0 to 5 map to a school-stage prefix, and any other value leaves the
				// prefix empty.
				if (phase == 0)
				{
					tempPhase = "幼儿";
				}
				else if (phase == 1)
				{
					tempPhase = "学前";
				}
				else if (phase == 2)
				{
					tempPhase = "小学";
				}
				else if (phase == 3)
				{
					tempPhase = "初中";
				}
				else if (phase == 4)
				{
					tempPhase = "高中";
				}
				else if (phase == 5)
				{
					tempPhase = "大学";
				}
				// For example, phase 2, grade 3 and class 1 give "小学3级1班". A class name other than
				// empty or "null" is added in parentheses, as in "小学3级1班(x)".
				String tempFullName = tempPhase + list.get(i).getGrade() + "级"+list.get(i).getClassNum()+"班";
				if(!TextUtils.isEmpty(className) && !className.equals("null")){
					tempFullName = tempPhase + list.get(i).getGrade() + "级"+list.get(i).getClassNum()+"班"+"("+className+")";
				}
				
				
				tvname.setText(
						tempFullName
				);
				llayout.addView(view);
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_publicNumber_back:
			finish();
			break;

		case R.id.tv_publicNumber_Right:
			postMoreAction();

			break;
		}
	}

	private void postMoreAction()
	{

		HHAlert.showAlert(this, "", new String[]
		{ "解除家人关系" }, null, new HHAlert.OnAlertSelectId()
		{
			@Override
			public void onClick(int whichButton)
			{
				String str = null;
				switch (whichButton)
				{
				case 0:
					// Index 0 is the only option. Its warning text depends on whether a campus
					// card is bound, and it then asks for the password.
					if (!TextUtils.isEmpty(cardID) && !cardID.equals("null"))
					{
						str = "该学生已绑定校园卡，解除关系后，将无法收到班级通知及管理校园卡，是否继续？";
						showWordsNew(str);
					}
					else
					{
						str = "解除关系后，将无法收到班级通知，是否继续？";
						showWordsNew(str);
					}
					break;
				}
			}
		}
		);
	}

	private void showWordsNew(String str)
	{

		pdet = new Public_dialogEdittext(mContext, R.style.loading_dialog, new Public_dialogEdittext.LeaveMeetingDialogListenerEt()
		{
			@Override
			public void onClick(View v, String string)
			{
				String str1 = string;
				switch (v.getId())
				{
				case R.id.dialog_generic_btn_button1:
					pdet.dismiss();
					break;
				case R.id.dialog_generic_btn_button2:
					pdet.dismiss();
					// Empty input or the text "null" only shows a toast, and a missing login
					// record does nothing.
					if (!TextUtils.isEmpty(string) && !string.equals("null"))
					{
						LoginModel model = SystemDBService.getLoginInfo(StudentInfo.this);
						if (model != null)
						{
							String pwd = "";
							try
							{
								pwd = model.getPassWord();

							}
							catch (Exception e1)
							{
								e1.printStackTrace();
							}
							try
							{
								// If hashing throws, str1 keeps the raw input and the comparison
								// below uses that.
								str1 = Md5.getMD5Str(string);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}

							// A stored password that is empty or "null" always rejects, so
							// unlinking needs a saved login password that equals the MD5 of the
							// input.
							if (TextUtils.isEmpty(pwd) || pwd.equals("null") || !pwd.equals(str1))
							{
								toast("您输入的密码与登录密码不一致，请重新输入");
							}
							else
							{
								getData();
							}
						}
					}
					else
					{
						toast("输入不能为空");
					}

					break;
				}
			}
		}, "提示", str
		);
		pdet.show();
	}

	private void getData()
	{
		prgdialog = DialogTools.createLoadingDialog(this, "正在解除家人关系...");
		prgdialog.show();

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				cloaseRelation();
			}
		}).start();

	}

	private void cloaseRelation()
	{
		try
		{
			URL l_url = new URL(HttpRequestUrl.NnbindingChild);
			URLConnection conn = l_url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(),
					"utf-8"
			);
			// The sign is the MD5 of the same parameter string with CommonData.keywords appended.
			// The body sends the parameters and the sign but not the keywords, so changing the
			// fields or their order here without matching the body changes the sign.
			String sign = Md5.getMD5Str("studentID=" + xxID +
					"&parentID=" + WelbelorUtils.getUid(this) +
					"&platform=" + platform +
					"&version=" + version +
					CommonData.keywords
			);
			out.write("studentID=" + xxID +
					"&parentID=" + WelbelorUtils.getUid(this) +
					"&platform=" + platform +
					"&version=" + version +
					"&sign=" + sign
			);
			out.flush();
			out.close();

			String sTotalString = "";
			String sCurrentLine;
			InputStream l_urlStream = null;
			l_urlStream = conn.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(
					l_urlStream
			));
			while ((sCurrentLine = l_reader.readLine()) != null)
			{
				sTotalString += sCurrentLine + "\r\n";

			}
			l_reader.close();
			JSONObject obb = new JSONObject(sTotalString);

			// getString throws if "success" is missing, which lands in the catch and is reported
			// as failure.
			String result = obb.getString("success");
			if (result.equals("true"))
			{
				// The local family record is removed only after the server confirms. finish()
				// follows the success message, so the activity closes while the handler still
				// toasts and rebuilds the rows.
				DBServiceUser.deleteMyFamily(StudentInfo.this, xxID);

				Message msg = Message.obtain();
				msg.what = 1;
				handler_faminly.sendMessage(msg);
				finish();
			}
			else
			{

				Message msg = Message.obtain();
				msg.what = 8;
				handler_faminly.sendMessage(msg);
			}
		}
		catch (Exception e)
		{
			// Any network, IO or JSON error also sends what 8, so the loading dialog is still
			// dismissed.
			e.printStackTrace();

			Message msg = Message.obtain();
			msg.what = 8;
			handler_faminly.sendMessage(msg);

		}
	}
}
