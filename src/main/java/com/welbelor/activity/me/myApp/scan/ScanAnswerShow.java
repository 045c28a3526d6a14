/*
 * Shows the result of one scanned answer card and submits it. initdata reads the student id, card
 * number, choice answers and subjective entries from the launching Intent, either as one JSON
 * extra (from == 1) or as separate extras. It lays the choice answers out in a six-column grid
 * through returnData. On submit there are two paths. With from == 1, a worker thread rebuilds the
 * answer string and posts scores through sendReustlToService. Otherwise the card's images are
 * uploaded by fileupload, or, when there are none, subAnswer runs directly, and the result is
 * shown in PublicWebView. Worker threads report back through answer_handler message codes 1, 2, 4
 * and 5, and arrList has its header cells removed before any submission.
 */
package com.welbelor.activity.me.myApp.scan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.GridViewAdapter;
import com.welbelor.activity.adapter.GridViewAdapter_ShortAnswer;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.GridView_Answer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class ScanAnswerShow extends BaseActivity implements View.OnClickListener{
	/**
	 * Number of answers per grid row; returnData puts one header cell before each group of this
	 * many, so each row holds six cells.
	 */
	private int size = 5;
	private GridView_Answer gridview;
	private GridViewAdapter gvAdapter;
	private GridView_Answer gv_shortAnswer;
	private Intent mData;
	private int numberCount;
	private ArrayList<String> arrList;
	private ArrayList<String> arrListTwo;
	private Context mContext;
	TextView tv_publicNumber_back, tv_publicNumber_back_title,tv_publicNumber_back_right;
	private TextView tv_welbelor,tv_kaohao;
	private int countimg; //统计一共选取了多少张图片
	private ScrollView sv_father;
	private String welbelor, kahao,answer,SubjectiveQuestions;//学信号，卡号,简答题
	private ArrayList<String> submit_arr = new ArrayList<String>(); 
	private Dialog mDialog;
	/**
	 * Subjective entries from the SubjectiveQuestions string, one per element; static, reset in
	 * initdata, read by the upload thread and set back to null after subAnswer.
	 */
	public static String[] shortStr = null;
	boolean isok = true;
	String FileUrl =Environment.getExternalStorageDirectory()+ "/welbelor/AnswerCardRecognition/";
	private LogList logone;
	String scanscores = HttpRequestUrl.scanscores+"exam/scanscores";
	/**
	 * Filled from the comma-separated excepteionTwo extra; any element makes both submit paths
	 * send branch "0" instead of "1".
	 */
	public static HashSet<String> set = new HashSet<String>();//二义性数据
	/**
	 * Value 1 selects the JSON input and direct score upload; any other value selects the
	 * image-upload path.
	 */
	public static int from = 0;//判断数据是从那边来的
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_main);
		try {
			logone = new LogList();
			initView();
			mContext = this;
			initListens();
			initdata();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Scrolls back to the top each time the screen returns to the foreground.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(sv_father != null){
			sv_father.smoothScrollTo(0, 0);
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back); 
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title); 
		tv_publicNumber_back_right = (TextView)findViewById(R.id.tv_publicNumber_Right);
		tv_welbelor = (TextView)findViewById(R.id.tv_welbelor);
		tv_kaohao = (TextView)findViewById(R.id.tv_pageID);
		tv_publicNumber_back_right.setVisibility(View.VISIBLE);
		tv_publicNumber_back_right.setBackgroundResource(R.drawable.public_character_margindarkonclick);

	}

	private void initListens() {
		tv_publicNumber_back_right.setOnClickListener(this);
		tv_publicNumber_back.setOnClickListener(this);
	}

	private void initdata() {
		submit_arr.clear();
		tv_publicNumber_back_right.setText("提交");
		mData = getIntent();
		// from is static, so it keeps the value of the latest Intent until another screen opens.
		from = mData.getIntExtra("from", 0);//得到类型
		String excepteionTwo ="";
		//答案二义性数据
		excepteionTwo = mData.getStringExtra("excepteionTwo");
		// When the extra is absent the static set keeps whatever an earlier screen left in it.
		if(excepteionTwo!= null){
			LogList.print("接收二义性数据"+excepteionTwo);
			set.clear();
			String str[] = excepteionTwo.split(",");
			for(String one :str){
				set.add(one);
			}
			LogList.print("二义 性数据"+set);
		}

		JSONObject json = null;
		if(from ==1 ){
			try {
				json = new JSONObject(mData.getStringExtra("data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(json != null){
				welbelor = json.optString("welbelor_e");
				kahao = json.optString("xuehao_e");
				answer = json.optString("answer_e");
				SubjectiveQuestions = json.optString("SubjectiveQuestions_e");
			}
		}else{
			welbelor = mData.getStringExtra("welbelor");
			kahao = mData.getStringExtra("kahao");
			//接收到单选得到返回值
			answer = mData.getStringExtra("answer");
			//接收到多选得到返回值
			SubjectiveQuestions = mData.getStringExtra("SubjectiveQuestions");
		}

		LogList.print("接收到"+SubjectiveQuestions);
		gridview = (GridView_Answer)findViewById(R.id.gv_Scanning);
		gv_shortAnswer  = (GridView_Answer)findViewById(R.id.gv_shortAnswer);
		sv_father = (ScrollView)findViewById(R.id.sv_father);
		// answer holds entries "question,choice" joined by ';'; a null answer throws here, and
		// onCreate's catch leaves the rest of the screen unset.
		String[] answers = answer.split(";");
		arrList = new ArrayList<String>();
		arrList = returnData(answers);
		LogList.print("重组后答案"+returnData(answers));
		gvAdapter = new GridViewAdapter(mContext,arrList);
		gridview.setAdapter(gvAdapter);
		//处理多选....................
		arrListTwo = new ArrayList<String>();
		countimg = 0;
		shortStr = null;
		// Each subjective entry is "key,value,..."; the second field is shown, so an entry without
		// a comma throws on index 1.
		if(SubjectiveQuestions.length() >0){
			shortStr = SubjectiveQuestions.split(";");
			System.out.println("data-开始");
			System.out.println("data-传递过来的图片数量"+shortStr.length);
			for (int i = 0; i < shortStr.length; i++) {
				// A value containing "!" is shown with the "!" removed, and a value that is only
				// "!" is shown as "0"; e.g. "!3" shows "3".
				if(shortStr[i].split(",")[1].contains("!") && shortStr[i].split(",")[1].length() >1 ){
					arrListTwo.add(shortStr[i].split(",")[1].replace("!", ""));
				}else if(shortStr[i].split(",")[1].contains("!") && shortStr[i].split(",")[1].length() ==1 ){
					arrListTwo.add("0");
				} else {
					arrListTwo.add(shortStr[i].split(",")[1]+"");
				}
			}
			// countimg is the number of images the upload must answer for before handler case 1
			// proceeds.
			countimg =shortStr.length; 
		}
		LogList.print("拼接完后的数据"+arrListTwo);
		//处理多选
		GridViewAdapter_ShortAnswer gvadapter_two =  new GridViewAdapter_ShortAnswer(mContext,arrListTwo,numberCount,shortStr);
		gv_shortAnswer.setAdapter(gvadapter_two);
		sv_father.scrollTo(0, 0);
		tv_publicNumber_back_title.setText("扫描结果");
		String str_welbelor =getResources().getString(R.string.xuexinid);
		String str_kahao = getResources().getString(R.string.kahao);
		String str_welbelorResult = String.format(str_welbelor, welbelor);
		String str_kahaoResult = String.format(str_kahao, kahao);
		tv_welbelor.setText(str_welbelorResult);
		tv_kaohao.setText(str_kahaoResult);
	}

	/**
	 * 处理重组后的answer
	 * 
	 * @param answer
	 */
	private ArrayList<String> returnData(String[] answer) {
		// First marks gaps: every entry whose question number is not exactly one more than the
		// previous one gets a "temp_n;" marker before it, so "1,A;2,B;5,C" becomes
		// "1,A;2,B;temp_n;5,C;" and splits into two runs.
		String c = "";
		for (int i = 0; i < answer.length; i++) {
			if (i == 0) {
				c += answer[i] + ";";
				continue;
			}
			int tempa = Integer.valueOf(answer[i].split(",")[0]);
			int tempb = Integer.valueOf(answer[i - 1].split(",")[0]);
			if (tempa - tempb == 1) {
				c += answer[i] + ";";
			} else {
				c += "temp_n;";
				c += answer[i] + ";";
			}
		}
		String[] str = c.split("temp_n;");
		int num = -1;
		ArrayList<String> arr = new ArrayList<String>();
		for (int f = 0; f < str.length; f++) {
			int numberCount = str[f].split(";").length;
			// Cells of the first run are "position,question,choice", and each group of five gets a
			// header "position,temp". Seven entries give "0,temp", positions 1-5, "6,temp", then 7
			// and 8.
			if (f == 0) {
				int index = 0;
				for (int i = 0; i < numberCount; i++) {
					if (i % size == 0) {
						num++;
						arr.add(i + num + ",temp");
					}
					arr.add(i + 1 + num + "," + str[f].split(";")[i]);

				}
				// Pads the last row to five answers with "temp" cells; seven entries give 5 - 2 =
				// 3 pads. Here index stays 0, so the pads are numbered 1, 2, 3.
				int one = numberCount % 5 == 0 ? 0 : 5 - numberCount % 5;
				for (int start = 0; start < one; start++) {
					arr.add(index + start + 1 + "," + "temp");
				}
			} else {
				// Runs after the first start a new header for every five entries at position
				// num*6, so each row stays six cells wide.
				int index = 0;
				int index_start = 0;
				for (int i = 0; i < numberCount; i++) {
					if (i % size == 0) {
						if (i == 0) {

							index_start = num + 1;
						}
						num++;
						arr.add(num * 6 + ",temp");
					}
					// Example: after a seven-entry first run num is 1. A next run sets index_start
					// = 2, num = 2 and header "12,temp", and its entries land at 13, 14, 15,
					// followed by pads at 16 and 17.
					index = i + 1 + (index_start * 6) + num - index_start;

					arr.add(index + "," + str[f].split(";")[i]);

				}
				int i = numberCount % 5 == 0 ? 0 : 5 - numberCount % 5;
				for (int start = 0; start < i; start++) {
					arr.add(index + start + 1 + "," + "temp");
				}

			}
		}
		return arr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back: finish();
		break;
		case R.id.tv_publicNumber_Right:
			// Submission needs an id of at least six characters and a card number of at least
			// four. A null in either throws instead of showing the toast.
			if(welbelor.length()>=6 && kahao.length()>=4){
				isok = true;
				mDialog = DialogTools.createLoadingDialog(this, "数据正在提交...");
				mDialog.show();
				// The JSON path uploads scores without images, so the network call runs off the UI
				// thread and reports through answer_handler codes 4 or 5.
				if(from == 1){
					new Thread(new Runnable() {
						@Override
						public void run() {
							String tempData = "";
							// Drops header and padding cells (any cell containing "temp") so that
							// only three-field answer cells remain for the split below.
							for(int i =0; i < arrList.size(); i++) {
								if(arrList.get(i).contains("temp") ) {
									arrList.remove(i);
									i--;
									continue;
								}
							}
							// Keeps question and choice, giving "1,A;2,B" without a trailing ';'.
							for(int i =0; i < arrList.size(); i++) {
								if(i==arrList.size()-1) {
									tempData += arrList.get(i).split(",")[1] + "," + arrList.get(i).split(",")[2];
								}
								else {
									tempData += arrList.get(i).split(",")[1] + "," + arrList.get(i).split(",")[2] + ";";
								}
							}
							answer = tempData;
							String strs = "";
							if (shortStr != null) {
								for (int j = 0; j < shortStr.length; j++) {
								      strs += shortStr[j] +";";
								}
							}
							// Rejoins the subjective entries without the final ';' and groups them
							// by question through getimgstr; with none it passes an empty string.
							String answer_new = strs.length() > 0 ? ScanAnswerShow.this.getimgstr(strs.substring(0, strs.length()-1)) : "";
							
							sendReustlToService(welbelor,kahao,answer,answer_new);
						}
					}).start();
				}else{
					// Uploads run on a worker thread; submit_arr is cleared first because handler
					// case 1 compares its size with countimg.
					if(shortStr != null && shortStr.length > 0){
						countimg =shortStr.length;
						submit_arr.clear();
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									fileupload(shortStr);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}else{
						// Without subjective images nothing needs uploading, so the result page
						// opens at once.
						subAnswer();
					}	
				}
			} else{
				toast("学信号或者试卷号长度不足");
			}
			break;
		}
	}

	/**
	 * 按照题号排序
	 * key相同，对后面的数据进行处理 
	 * @param str
	 * @return
	 */
	private String getimgstr(String str){
		// Returns the entries ordered by the number before '-' in their first field, each followed
		// by ';', trailing one included. Entries repeating a first field are merged by appending
		// "^" and their third field, e.g. "2,x,a;1,y,b;2,x,c" gives "1,y,b;2,x,a^c;".
		String[] strone = str.split(";");
		Set sets = new HashSet();
		// Keys sharing a numeric prefix, such as "3-1" and "3-2", compare equal, so the TreeMap
		// holds one entry for them. A prefix that is not a number throws NumberFormatException.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				String objone = obj1;
				String objtwo = obj2;
				if(obj1.contains("-")){
					objone =  obj1.subSequence(0, obj1.indexOf("-")) + "";
				}
				if(obj2.contains("-")){
					objtwo = obj2.subSequence(0, obj2.indexOf("-")) + "";
				}
				return Integer.valueOf(objone).compareTo(Integer.valueOf(objtwo));

			}
		});
		// The HashSet tracks exact keys seen, while the map orders them; the third field must
		// exist for repeated keys.
		for (int i = 0; i < strone.length; i++) {
			if(sets.contains(strone[i].split(",")[0])){
				map.put(strone[i].split(",")[0], map.get(strone[i].split(",")[0])+"^"+strone[i].split(",")[2]);
			}else {
				sets.add(strone[i].split(",")[0]);
				map.put(strone[i].split(",")[0], strone[i]+"");
			}	
		}
		String imgstr = "";
		Set <Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String,String>> iterator= set.iterator(); 
		while(iterator.hasNext()) {
			Map.Entry<String,String> mapentry = iterator.next();
			imgstr += mapentry.getValue() +";";
		}
		return imgstr;
	}

	private void subAnswer() {

		//单选进行拼接
		String tempData = "";
		// Removes cells whose second field is exactly "temp", i.e. the headers and pads built by
		// returnData; i-- re-checks the index after each removal.
		for (int i = 0; i < arrList.size(); i++) {
			if (arrList.get(i).split(",")[1].equals("temp")) {
				arrList.remove(i);
				i--;
			}
		}
		for (int i = 0; i < arrList.size(); i++) {
			if (arrList.get(i).split(",")[1].equals("temp")) {
				arrList.remove(i);
				i--;
			}
		}
		// Answer cells "position,question,choice" become "question,choice" joined by ';'.
		for (int i = 0; i < arrList.size(); i++) {
			if (i == arrList.size() - 1) {
				tempData += arrList.get(i).split(",")[1] + ","
						+ arrList.get(i).split(",")[2];
			} else {
				tempData += arrList.get(i).split(",")[1] + ","
						+ arrList.get(i).split(",")[2] + ";";
			}
		}
		answer = tempData;
		String answer_new = "";
		//多选拼接
		for (int i = 0; i < submit_arr.size(); i++) {
			if (i + 1 == submit_arr.size()) {
				answer_new += submit_arr.get(i) ;
			} else {
				answer_new += submit_arr.get(i) + ";";
			}
		}
		// The result page receives the card data as extras. url_type "ScanResult" is passed along,
		// and this path sends no branch extra.
		Intent intent = new Intent(ScanAnswerShow.this,
				PublicWebView.class);

		intent.putExtra("welbelor", welbelor);
		intent.putExtra("xuehao", kahao);
		intent.putExtra("answer", answer);
		intent.putExtra("SubjectiveQuestions", answer_new);
		intent.putExtra("url_type", "ScanResult");
		startActivity(intent);
		try {
			if (mDialog != null)
				mDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
		// Clearing the static shortStr keeps a later screen from reusing this card's entries.
		shortStr = null;
	}

	@SuppressLint("HandlerLeak")
	private Handler answer_handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				System.out.println("data图片上传成功"+submit_arr.size());
				System.out.println("data必须上传数"+countimg);
				// Only proceeds when one upload result exists for every subjective entry;
				// otherwise the message is ignored.
				if(submit_arr.size() == countimg){	
					System.out.println("data进入");
					// The card's images have been uploaded, so the shared image map is emptied.
					AnswerMainActivityNew.imgMap.clear();
					//单选进行拼接
					String tempData = "";
					for (int i = 0; i < arrList.size(); i++) {
						if (arrList.get(i).contains("temp")) {
							arrList.remove(i);
							i--;
						}
					}
					for (int i = 0; i < arrList.size(); i++) {
						if (arrList.get(i).contains("temp")) {
							arrList.remove(i);
							i--;
						}
					}
					for (int i = 0; i < arrList.size(); i++) {
						if (i == arrList.size() - 1) {
							tempData += arrList.get(i).split(",")[1] + ","
									+ arrList.get(i).split(",")[2];
						} else {
							tempData += arrList.get(i).split(",")[1] + ","
									+ arrList.get(i).split(",")[2] + ";";
						}
					}
					answer = tempData;
					String answer_new = "";
					String strs = ""; 
					// With the "more" extra the uploaded entries are grouped by question through
					// getimgstr (result ends with ';'); otherwise they are joined in upload order.
					if(getIntent().getBooleanExtra("more", false)){
						for (int j = 0; j < submit_arr.size(); j++) {
							strs += submit_arr.get(j) +";";
						}
						answer_new = getimgstr(strs.substring(0, strs.length()-1));
					}else{
						//多选拼接
						for (int i = 0; i < submit_arr.size(); i++) {
							if (i + 1 == submit_arr.size()) {
								answer_new += submit_arr.get(i) ;
							} else {
								answer_new += submit_arr.get(i) + ";";
							}
						}
					}
					Intent intent = new Intent(ScanAnswerShow.this,
							PublicWebView.class);

					intent.putExtra("welbelor", welbelor);
					intent.putExtra("xuehao", kahao);
					intent.putExtra("answer", answer);
					intent.putExtra("SubjectiveQuestions", answer_new);
					// "0" when any ambiguous entries were received, "1" otherwise, matching the
					// score upload path.
					intent.putExtra("branch", set.size() > 0 ?"0":"1");
					intent.putExtra("url_type", "ScanResult");
					startActivity(intent);
					try {
						if (mDialog != null)
							mDialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
				}
				break;
			// Upload failure: closes the loading dialog and stays on this screen so the user can
			// submit again.
			case 2:
				try {
					if (mDialog != null)
						mDialog.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
				toast("提交数据失败");
				break;
				// Score upload succeeded: the broadcast tells listeners for
				// "com.welbelor.scan.branch", then the screen closes.
				case 4:
					//发广播
					Intent intent = new Intent("com.welbelor.scan.branch");
					sendBroadcast(intent);
					if (mDialog != null)
						mDialog.dismiss();
					finish();
				break;
			// Score upload failed; unlike case 2, the screen closes.
			case 5:
				Toast.makeText(ScanAnswerShow.this, "二义性提交失败", Toast.LENGTH_SHORT).show();
				if (mDialog != null)
					mDialog.dismiss();
				ScanAnswerShow.this.finish();
				break;
			}
		};
	};

	private void fileupload(String[] str) throws URISyntaxException, UnsupportedEncodingException{
		try {
			// The signature covers only the fixed type and suffix values plus the shared keyword,
			// not the images.
			String sign = Md5.getMD5Str("type=scanImg&suffix=jpg" + CommonData.keywords);
			Map<String, String> params = new HashMap<String, String>();
			params.put("sign", sign);
			params.put("type", "scanImg");
			params.put("suffix", "jpg");
			URI url = new URI(CommonData.filemore+"fileserver/operate/batchimgupload");
			BasicHttpParams httpParams = new BasicHttpParams();  
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);  
			HttpConnectionParams.setSoTimeout(httpParams, 30000);  
			DefaultHttpClient client = new DefaultHttpClient(httpParams);  
			HttpPost post = new HttpPost(url);  
			MultipartEntity entity = new MultipartEntity();  
			// Each image is looked up by the entry's first field, converted from an OpenCV Mat to
			// an ARGB_8888 Bitmap, and sent as a JPEG part named "file" with filename "<key>.jpg".
			// A missing Mat throws and ends in message 2.
			for (int i = 0; i < str.length; i++){
				ByteArrayOutputStream bos= new ByteArrayOutputStream();  
				Mat mat = (Mat) AnswerMainActivityNew.imgMap.get(str[i].split(",")[0]);
				Bitmap bitmap  = Bitmap.createBitmap(mat.cols(),mat.rows(), Bitmap.Config.ARGB_8888);
				Utils.matToBitmap(mat, bitmap);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
				byte[] data=bos.toByteArray();   
				entity.addPart("file", new ByteArrayBody(data, str[i].split(",")[0] + ".jpg"));  
			}
			// The signature and type fields travel as text parts of the same multipart body.
			for (Map.Entry<String, String> entry : params.entrySet()) {  
				entity.addPart(entry.getKey(), new StringBody(entry.getValue())); 
			}  
			post.setEntity(entity);  
			HttpResponse response = client.execute(post);  
			int statusCode = response.getStatusLine().getStatusCode();  
			// A body that is not JSON leaves jsObject null; getString then throws a
			// NullPointerException, which the outer catch turns into message 2.
			String result= EntityUtils.toString(response.getEntity(),"utf-8");   
			JSONObject jsObject= null;
			try {
				jsObject = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The "result" object maps each image key to its stored value. Each entry
			// "key,value,..." becomes "key,value,<result>", with an empty third field when the key
			// is missing.
			if(statusCode == 200){
				try {
					JSONObject result_json = new JSONObject(jsObject.getString("result"));
					for(int i =0; i < str.length; i++){
						submit_arr.add(str[i].split(",")[0] + "," +
								str[i].split(",")[1] + "," + result_json.optString(str[i].split(",")[0]));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					isok = false;
					Message msg = Message.obtain();
					msg.what=2;
					answer_handler.sendMessage(msg);
					return;
				}
				Message msg = Message.obtain();
				msg.what=1;
				answer_handler.sendMessage(msg);
			}else{
				isok = false;
				Message msg = Message.obtain();
				msg.what=2;
				answer_handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isok = false;
			Message msg = Message.obtain();
			msg.what=2;
			answer_handler.sendMessage(msg);
		}
	}
	/**
	 * Any key press first closes the loading dialog, then keeps the default handling, such as Back
	 * finishing the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if(mDialog!= null){
				mDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 将二义性数据有最后结果一起上传到服务器
	 * @param welbelor
	 * @param xuehao
	 * @param answer
	 */
	private void sendReustlToService(String welbelor, String xuehao, String answer,String SubjectiveQuestions) {
		if(answer == null){
			answer = "";
		}
		// Splitting drops trailing empty strings, and the check below skips a lone empty entry, so
		// an empty answer adds nothing.
		String[] answers = answer.split(";");
		Map<String, String> map = new HashMap<String, String>();
		map.put("paperCode", xuehao);
		map.put("xuexinid", welbelor);
		Map<String, String> score = new HashMap<String, String>();
		// Maps question number to choice; a later duplicate question number overwrites the earlier
		// one.
		for (int s = 0; s < answers.length; s++) {
			if (answers[s].length() == 0) continue;
			String[] str_arr = answers[s].split(",");
			score.put(str_arr[0], str_arr[1]);
		}
		// Subjective entries become key to "value$third", e.g. "4,2,u1^u2" maps to "2$u1^u2";
		// entries need at least three fields.
		if(SubjectiveQuestions != null && SubjectiveQuestions.length() >0){
			String[] answers_q = SubjectiveQuestions.split(";");
			for (int i = 0; i < answers_q.length; i++) {
				String[] str_arrq = answers_q[i].split(",");
				score.put(str_arrq[0], str_arrq[1] + "$" + str_arrq[2]);
			}
		}
		// The branch flag shares the score map with the question keys, so a question keyed
		// "branch" would be replaced.
		score.put("branch", set.size() > 0 ?"0":"1");
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		// The score map is serialized on its own and nested as a JSON string under ansResult
		// inside the outer object.
		String strjson = gson.toJson(score);
		map.put("ansResult", strjson);
		String jsonAll = gson.toJson(map);
		try {
			URL url = new URL(scanscores);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
			String sign;
			// The signature covers operName, platform and version plus the shared keyword;
			// answerResult is sent but not signed.
			sign = Md5.getMD5Str("operName="+WelbelorUtils.getUid(mContext)+"&platform="+WelbelorUtils.getPlatForm(this)+"&version="+WelbelorUtils.getVer(this)+CommonData.keywords);
			out.write("operName="+WelbelorUtils.getUid(mContext)+"&answerResult="+URLEncoder.encode(jsonAll, "utf-8")+"&platform="+WelbelorUtils.getPlatForm(this)+"&version="+WelbelorUtils.getVer(this)+"&sign="+sign);
			out.flush();
			out.close();
			String sTotalString = "";
			InputStream l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			String sCurrentLine = "";
			// The reply is read line by line with CRLF appended; JSONObject ignores the extra
			// whitespace.
			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotalString);
			String Success = jsObject.getString("success");
			// On success the returned record is cached under its welbelorId and removed from the
			// error map, so the same card is not also listed as failed.
			if (Success.equals("true")){
				JSONObject jsonarrAll = new JSONObject(jsObject.optString("result"));
				//将上传成功的信息存入缓存中
				AnswerMainActivityNew.resultMap.put(jsonarrAll.optString("welbelorId"), jsonarrAll.toString());
				//去出最新上传成功的信息 防止发生缓存但是却作为错误数据的情况
				AnswerMainActivityNew.resultErrMap.remove(jsonarrAll.optString("welbelorId"));
				Message msg = new Message();
				msg.what=4;
				answer_handler.sendMessage(msg);
			}else{
				Message msg = Message.obtain();
				msg.what=5;
				answer_handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what=5;
			answer_handler.sendMessage(msg);
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(submit_arr != null){
			submit_arr.clear();
		}
		countimg =0;
		AnswerMainActivityNew.imgMap.clear();
	}
}
