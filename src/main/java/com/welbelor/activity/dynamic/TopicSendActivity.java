/*
 * Composes one of four kinds of content, chosen by the static `type` extra: a class topic (0), a
 * reply (1), a board post with title (2) or an education topic (3). Images come from the camera,
 * the gallery or a filter screen, and are kept as local paths in `mImages`. For types 1 and 2, a
 * worker thread re-encodes each image and uploads it. `fileuploadMore` collects the returned keys
 * in `mSubmit_arr`, and `comment_handler` waits until their count matches `mImgs_src` before
 * posting the form-encoded reply or post. Server outcomes return to the handler, which closes the
 * loading dialog and, on success, finishes with result code 4. Other types only re-encode images,
 * and `sendToService` hands back a `Topic` or `EduTopicList` as the activity result.
 */
package com.welbelor.activity.dynamic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ImageFactoryActivity;
import com.welbelor.activity.chat.ImageScanActivity;
import com.welbelor.activity.other.ShowSendImagesActivity;
import com.welbelor.activity.web.PublicCompusWeb;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.model.edu.EduTopicList;
import com.welbelor.model.snsclass.ClassesContactInvite;
import com.welbelor.model.snsclass.Topic;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.expression.EmojiFilter;
import com.welbelor.utils.file.FileUtils;
import com.welbelor.utils.gridView.ImageAdapter;
import com.welbelor.utils.gridView.JiaxiaoAddEasyGridView;
import com.welbelor.utils.gridView.JiaxiaoEasyGridView;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the image grid's callbacks: `addImage` enforces the per-type limit before picking,
 * and `queryImage` opens the viewer whose deletions come back through `SHOW_IMAGES`.
 */
public class TopicSendActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener,JiaxiaoEasyGridView.IHandleGridView {
	/**
	 * Request codes dispatched in `onActivityResult`. A camera result is chained into the filter
	 * screen, and that screen's result under `INTENT_REQUEST_CODE_FLITER` adds the final image
	 * path.
	 */
	private static final int OPEN_CAMERA_REQUESTCODE = 2000;
	private static final int CHECK_MEMBER_REQUESTCODE = 3000;
	private static final int SHOW_IMAGES = 4000;
	private static final int SEL_PHOTES_REQUESTCODE = 6000;
	private static final int INTENT_REQUEST_CODE_FLITER = 8012;// 滤镜拍照页
	private CheckBox cbResp;
	TextView tv_text,tv_recevier,tv_address,tvSettingArea;
	private String platform,version,xuexinid,mRespType;
	private Uri crmerafileUri;
	private EditText editTextCon;
	private Dialog mDialog;
	/**
	 * Server keys of uploaded images, appended by `fileuploadMore` on worker threads.
	 * `comment_handler` submits only when its size equals `mImgs_src.size()`.
	 */
	private ArrayList<String> mSubmit_arr = new ArrayList<String>();
	private TextView tvline;
	/**
	 * `mTmp` and `mTmpTitle` hold each field's text from just before a change, so a rejected
	 * two-character insertion can be rolled back.
	 */
	private String mEditcontext,mTopicID,mStickBarID,mTmp,mTmpTitle;
	/**
	 * `mArea` only ever holds "1" (specific receivers) or "2" (default or all members), so
	 * `Integer.valueOf` in `sendToService` can parse it.
	 */
	String mDescription,mArea,mSearchRole,mCreaterName="",mTopicType,mClassID;
	/**
	 * Static, so it outlives this activity instance; it is public so other classes can reach it.
	 * Holds local paths of the chosen images in grid order, and is cleared in `onCreate` and after
	 * a submit.
	 */
	public static List<String> mImages = new ArrayList<String>();//无Session传的List
	/**
	 * Role from the intent: 1 and 2 search role "3", while 3, 4 and 9 search role "5". Checks use
	 * `mRole < 3` for the teacher-selecting side and `mRole > 2` for the member side.
	 */
	int mRole;
	private List<ClassesContactInvite> mCheckedMemberList;
	/**
	 * Comma-joined JIDs and names of the receivers picked in the member screen, rebuilt on each OK
	 * result.
	 */
	public String mCheckedMembersStr,mRecNames;
	/**
	 * Set just before a programmatic `setText`, so the callbacks that this `setText` fires skip
	 * the check and clear the flag again.
	 */
	private boolean mResetText;
	private boolean mResetTextTitle;
	private LinearLayout pre_area_style;
	private String imgarr = "";
	String[] mAreaTypes;//选择可见范围
	RelativeLayout rl_area;//设置可见范围Layout
	EditText editTextTitle;//发根问底标题框
	private TopicSendReceiver mReceiver;
	boolean addressEnable = true;//地理位置
	Intent data;
	/**
	 * 0 发布话题，1 回复话题，2 发帖，3 发布教育话题
	 */
	public static int type = 0;
	ImageAdapter mAdapter;
	JiaxiaoEasyGridView mAddEasyGridView;
	private ArrayList<HashMap<String,Object>> mDataView;
	private TextView btn_back,btn_action;
	private List<ClassesContactInvite> mMemberList = null;
	LayoutInflater mInflater;
	/**
	 * Absolute paths of the re-encoded copies, filled by the worker threads. Uploads or
	 * `sendToService` consume them.
	 */
	List<String> mImgs_src = new ArrayList<String>();
	File file = null;
	/**
	 * While true, a type "2" notice from the member side may be sent to all members without
	 * picking anyone. `setPublicTopic(false)` clears it.
	 */
	private boolean isFirst = true;

	/**
	 * Created on the main thread, so its cases run there. Codes: 1 is one reply image uploaded, 2
	 * is a failure with a toast, 3 is success, 4 closes the dialog silently, and 5 is one post
	 * image uploaded.
	 */
	private Handler comment_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://帖子回复，完毕提交
				// Each successful upload sends one message, and only the one that completes the
				// set submits. With 3 images, the first two messages pass through, and the third
				// builds "k1,k2,k3,", which the substring trims to "k1,k2,k3". The network call
				// goes to a new thread because this runs on the main thread.
				if(mSubmit_arr.size() == mImgs_src.size()){
					for(int i = 0;i < mSubmit_arr.size();i++)
					{
						imgarr += mSubmit_arr.get(i) + ",";
					}
					mDescription = EmojiFilter.filterEmoji(mDescription, TopicSendActivity.this);
					Runnable run = new Runnable() {
						public void run() {
							postbarCommit(mTopicID,mDescription,imgarr.substring(0, imgarr.length() - 1));
						}
					};
					new Thread(run).start();
				}
				break;
			case 2://回复失败
				toast("回复失败,请重试");
				if(mDialog != null){
					mDialog.dismiss();
				}
				break;
			case 3://提交成功
				if(mDialog != null){
					mDialog.dismiss();
				}
				// Result code 4 tells the caller that the reply or post succeeded.
				Intent intent = new Intent(TopicSendActivity.this,PublicCompusWeb.class);
				setResult(4, intent);
				finish();
				break;
			case 4://关闭加载框
				if(mDialog != null){
					mDialog.dismiss();
				}
				break;
			case 5://发帖，完毕提交
				// Same gate as case 1, but for a board post, which also carries the filtered
				// title.
				if(mSubmit_arr.size() == mImgs_src.size()){
					for(int i = 0;i < mSubmit_arr.size();i++)
					{
						imgarr += mSubmit_arr.get(i) + ",";
					}
					mEditcontext = EmojiFilter.filterEmoji(mEditcontext, TopicSendActivity.this);
					mDescription = EmojiFilter.filterEmoji(mDescription, TopicSendActivity.this);
					Runnable run = new Runnable() {
						public void run() {
							postbarResop(mStickBarID,mEditcontext,mDescription,imgarr.substring(0, imgarr.length() - 1));
						}
					};
					new Thread(run).start();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_send);
		mInflater = LayoutInflater.from(this);

		this.platform = WelbelorUtils.getPlatForm(this);
		this.version = WelbelorUtils.getVer(this);
		this.xuexinid = WelbelorUtils.getUid(this);

		data = getIntent();
		// 0 when absent, so a plain topic is the default.
		type = data.getIntExtra("type", 0);

		if(type == 1){
			mTopicID = data.getStringExtra("topicID");
			mRespType = data.getStringExtra("respto");
		}else if(type == 2){
			mStickBarID = data.getStringExtra("barID");
		}

		// The class id arrives as an int and is forwarded as a string; it becomes "0" when
		// missing.
		mClassID = String.valueOf(data.getIntExtra("classID", 0));
		mTopicType = data.getStringExtra("jxtype");

		// Falls back to "10", which matches none of the "0" to "3" branches in `init`, so no
		// type-specific hint or visibility change applies.
		if(TextUtils.isEmpty(mTopicType)){
			mTopicType = "10";
		}

		mCreaterName = data.getStringExtra("createrName");
		mRole = data.getIntExtra("role", 0);

		// Chooses the role to search for in the member picker; other roles leave `mSearchRole`
		// null.
		switch(mRole){
		case 1://TEACHER
		case 2:
			mSearchRole="3";
			break;
		case 3://PARENT
		case 4://MASTER
		case 9:
			mSearchRole="5";
			break;
		default:
			break;
		}
		mArea = "2";
		mCheckedMemberList = new ArrayList<ClassesContactInvite>();

		// The static list may still hold paths from an earlier instance, so it is emptied before
		// the grid is built empty.
		if(mImages != null && !mImages.isEmpty()){
			mImages.clear();
		}

		// Must run after the extras are read, because `init` branches on `type`, `mTopicType` and
		// `mRole`.
		init();

	}

	/**
	 * 注册广播
	 */
	private void initRigister() {
		// Receives `IConfig.SENDHELP` broadcasts carrying "text" and inserts it into whichever
		// field has focus. It is unregistered in `onDestroy`.
		mReceiver = new TopicSendReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.SENDHELP);
		registerReceiver(mReceiver, filter);
	}

	private class TopicSendReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context,Intent intent) {
			if(intent.getAction().equals(IConfig.SENDHELP)){
				String sendStr = intent.getStringExtra("text");
				// If neither field has focus, the text is dropped.
				if(editTextCon.isFocused()){
					edittextAction(sendStr, editTextCon);
				}else if(editTextTitle.isFocused()){
					edittextAction(sendStr, editTextTitle);
				}
			}
		}
	}

	/**
	 * 在光标处插入文字
	 */
	private void edittextAction(String str, EditText myedit) {
		// Inserts at the selection start followed by a space; for example, "hi" at cursor 3 of
		// "abcdef" gives "abchi def".
		int index = myedit.getSelectionStart();
		Editable editable = myedit.getText();  //获取EditText的文字
		editable.insert(index, str + " ");  //光标所在位置插入文字
	}

	@Override
	public void addImage() {
		// Topics (0 and 3) allow 9 images; replies and posts allow 3.
		if(type == 0 || type == 3){
			if(mImages.size() >= 9) {
				toast("最多选择9张照片");
				return;
			}
		}else{
			if(mImages.size() >= 3) {
				toast("最多选择3张照片");
				return;
			}
		}
		choiceImages();
	}

	@Override
	public void delImage(int position) {
	}

	@Override
	public void queryImage(int position) {
		// The viewer receives the current paths and the tapped index. Deleted indices come back in
		// `onActivityResult` under `SHOW_IMAGES`.
		WelbelorUtils.hideSoftKeyBoard(this);
		Intent i = new Intent(this,ShowSendImagesActivity.class);
		// The cast holds because `mImages` is created as an `ArrayList`.
		i.putStringArrayListExtra("imagesList", (ArrayList<String>) mImages);
		i.putExtra("position", position);
		startActivityForResult(i, SHOW_IMAGES);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reports page start and end to the analytics agent under a fixed page name.
		MobclickAgent.onPageStart("PublishHSCommunicationActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PublishHSCommunicationActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null only if `init` never reached `initRigister`.
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
	}

	private void init() {
		cbResp = (CheckBox)findViewById(R.id.isresp);

		editTextCon = (EditText)findViewById(R.id.et_publish_context);
		editTextTitle = (EditText)findViewById(R.id.et_publish_title);
		tvline = (TextView) findViewById(R.id.tvline);

		if(type == 2){
			editTextCon.setVisibility(View.VISIBLE);
		}
		rl_area = (RelativeLayout) findViewById(R.id.tixiangshuikan);
		tvline.setVisibility(View.VISIBLE);
		// Replies and posts hide the receiver row and the reply checkbox. Education topics show
		// the checkbox pre-checked; it becomes `allowReply` in `sendToService`.
		if(type == 1 || type == 2){
			rl_area.setVisibility(View.GONE);
			cbResp.setVisibility(View.GONE);
		}else if(type == 3){
			rl_area.setVisibility(View.GONE);
			cbResp.setVisibility(View.VISIBLE);
			cbResp.setChecked(true);
		}

		rl_area.setOnClickListener(this);
		btn_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		btn_action = (TextView) findViewById(R.id.tv_publicNumber_Right);
		btn_action.setText("提交");
		btn_action.setVisibility(View.VISIBLE);
		btn_action.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		btn_back.setOnClickListener(this);
		mAreaTypes = getResources().getStringArray(R.array.areatype_dialog_items);
		pre_area_style = (LinearLayout)findViewById(R.id.pre_area_style);
		pre_area_style.setOnClickListener(this);
		tvSettingArea = (TextView)findViewById(R.id.mSettingarea);

		tv_text = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_recevier = (TextView) findViewById(R.id.tv_recevier);
		editTextCon = (EditText) findViewById(R.id.et_publish_context);
		// Sets the receiver row's label. Member-side roles get "all members" for notices (topic
		// type "2", with `isFirst` true) and "select members" otherwise. Teacher-side roles get
		// "select teacher".
		if(!mTopicType.equals("3")){
			if(mRole > 2){
				if(mTopicType.equals("2")){
					tv_recevier.setText("所有成员");
					isFirst = true;
				}else{
					tv_recevier.setText("选择成员");
				}
			}else{
				tv_recevier.setText("选择老师");
			}
		}

		// Topic type picks the content hint. Types "1" and "3" also hide the receiver row.
		if(mTopicType.equals("0")){
			editTextCon.setHint("沟通内容...");
		}else if(mTopicType.equals("1")){
			rl_area.setVisibility(View.GONE);
			editTextCon.setHint("作业内容...");
			cbResp.setVisibility(View.GONE);
		}else if(mTopicType.equals("2")){
			editTextCon.setHint("通知内容...");
			cbResp.setVisibility(View.GONE);
		}else if(mTopicType.equals("3")){
			rl_area.setVisibility(View.GONE);
			editTextCon.setHint("这一刻的想法...");
			cbResp.setVisibility(View.VISIBLE);
			cbResp.setText(getResources().getString(R.string.synchronous));
		}
		// Runs after the topic-type settings, so the post kind decides the final visibility of the
		// title, divider and content fields.
		if(type == 1){
			editTextCon.setVisibility(View.VISIBLE);
			editTextCon.setHint("回复的内容");
			tvline.setVisibility(View.GONE);
			editTextTitle.setVisibility(View.GONE);
		}else if(type == 2){//发布帖子
			editTextTitle.setVisibility(View.VISIBLE);
			tvline.setVisibility(View.VISIBLE);
			editTextCon.setVisibility(View.VISIBLE);
			editTextCon.setHint("标题");
			editTextCon.setHint("帖子内容");
		}else if(type == 3){//说感受
			editTextCon.setVisibility(View.VISIBLE);
			editTextCon.setHint("说点什么");
			tvline.setVisibility(View.GONE);
			editTextTitle.setVisibility(View.GONE);
		}else{
			editTextTitle.setVisibility(View.GONE);
			tvline.setVisibility(View.GONE);
			editTextCon.setVisibility(View.VISIBLE);
		}

		// The grid starts with an empty data list. Picked images are appended to `getData()` and
		// `initData` is called again.
		mDataView = new ArrayList<HashMap<String,Object>>();

		mAddEasyGridView = (JiaxiaoAddEasyGridView) findViewById(R.id.my_grid);
		mAdapter = new ImageAdapter(this);
		mAddEasyGridView.initData(false, mDataView,mAdapter);
		mAddEasyGridView.setHandleGridView(this);
		mAdapter.notifyDataSetChanged();

		initRigister();
		editTextCon.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence msgText, int start, int before, int count) {
				// When one change inserts exactly two characters and `EmojiFilter.containsEmoji`
				// returns false for them, the field is restored to the `beforeTextChanged`
				// snapshot and a toast is shown. For example, pasting "ab" at position 5 tests
				// substring(5, 7).
				if (!mResetText) {
					if (count == 2) {
						String newStr = msgText.toString().substring(start,start + 2);
						if (EmojiFilter.containsEmoji(newStr)) {
							//是表情
						} else {
							//不是表情
							mResetText = true;
							editTextCon.setText(mTmp);
							editTextCon.invalidate();

							// Puts the cursor at the end after the rollback, since `setText`
							// resets the selection.
							if (editTextCon.getText().length() > 1) {
								//将光标移到最后。
								Selection.setSelection(editTextCon.getText(),editTextCon.getText().length());
							}

							toast("暂不支持输入法表情，可在此次粘贴学信表情");
						}
					}
				} else {
					mResetText = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s,int start,int count,int after) {
				if (!mResetText) {
					mTmp = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same two-character rollback for the title field, using its own flag and snapshot.
		editTextTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence msgText,int start,int before,int count) {
				if (!mResetTextTitle) {
					if (count == 2) {
						String newStr = msgText.toString().substring(start,start + 2);
						if (EmojiFilter.containsEmoji(newStr)) {
							//是表情
						} else {
							//不是表情
							mResetTextTitle = true;
							editTextTitle.setText(mTmpTitle);
							editTextTitle.invalidate();

							if (editTextTitle.getText().length() > 1) {
								//将光标移到最后。
								Selection.setSelection(editTextTitle.getText(),editTextTitle.getText().length());
							}

							toast("暂不支持输入法表情，可在此次粘贴学信表情");
						}
					}
				} else {
					mResetTextTitle = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s,int start,int count,int after) {
				if (!mResetTextTitle) {
					mTmpTitle = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btn_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				WelbelorUtils.hideSoftKeyBoard(TopicSendActivity.this);
				// Ignores taps that come too soon after the previous one, so a double tap cannot
				// submit twice.
				if(UtilTimeContral.isFastDoubleClickTime() ){//防连击
					return;
				}
				// The content is trimmed but the title is not, so a title of only spaces passes
				// the post check.
				mDescription = editTextCon.getText().toString().trim();
				// Replies and posts go through server-side uploads; all other kinds return their
				// data to the caller.
				if(type == 1 || type == 2){
					mEditcontext = editTextTitle.getText().toString();
					if(type == 1){
						if(mDescription.length() <= 0){
							toast("回复内容不能为空");
							return;
						}
					}else if(type == 2){
						// A post needs both a non-empty title and non-empty content.
						if(mDescription.length() > 0 && mEditcontext.length() > 0){
						}else{
							toast("发布帖子标题和内容不能为空");
							return;
						}
					}else if(type == 3 && mDescription.length() <= 0){
						toast("发布话题内容不能为空");
						return;
					}

					try {
						if(type != 3){
							mDialog = DialogTools.createLoadingDialog(TopicSendActivity.this,"正在提交数据...");
							mDialog.show();
						}
						// Drops paths from an earlier attempt, so the count compared in the
						// handler covers only this submit.
						if(mImgs_src != null && !mImgs_src.isEmpty()){
							mImgs_src.clear();
						}
						mEditcontext = EmojiFilter.filterEmoji(mEditcontext, TopicSendActivity.this);
						mDescription = EmojiFilter.filterEmoji(mDescription, TopicSendActivity.this);

						// On a worker thread, each image is rotated by its stored orientation when
						// that is non-zero and saved as a new file. A failed decode or save sends
						// code 2 and stops before any upload.
						if(mImages != null && !mImages.isEmpty()){
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
									for (int i = 0; i < mImages.size(); i++) {
										file = null;
										String img_url = mImages.get(i);
										// A null or "null" path ends the loop with no handler
										// message and no upload.
										if(img_url == null || "null".equals(img_url)){
											return;
										}
										int degree = ImageUtil.readPictureDegree(img_url);
										Bitmap bitMap = ImageUtil.getImageBitmap(img_url);
										if(bitMap == null){
											comment_handler.sendEmptyMessage(2);
											return;
										}
										if(degree == 0){
											try {
												file = ImageUtil.saveMyBitmapFor6401136(TopicSendActivity.this,bitMap);
											} catch (IOException e) {
												e.printStackTrace();
											}
										}else{
											if(bitMap != null){
												Bitmap newbitmap =  ImageUtil.rotaingImageView(degree, bitMap);
												try {
													file = ImageUtil.saveMyBitmapFor6401136(TopicSendActivity.this,newbitmap);
												} catch (IOException e) {
													e.printStackTrace();
												}
												if(newbitmap != null){
													newbitmap.recycle();
												}
											}
										}
										if(file == null){
											comment_handler.sendEmptyMessage(2);
											return;
										}
										img_url = file.getAbsolutePath();
										if(img_url == null || "null".equals(img_url)){
											return;
										}
										Uri uri = Uri.parse(img_url);
										if(uri != null){
											// `Uri.parse` of a bare absolute path keeps that path
											// in `getPath()`, so the list holds plain file paths.
											mImgs_src.add(uri.getPath());
										}
										// Frees the decoded bitmap once its copy is on disk,
										// keeping memory low across up to three images.
										if(bitMap != null && !bitMap.isRecycled()){
											bitMap.recycle();
										}
									}
									// Uploads run one after another on this thread, and each
									// success makes the handler check whether the set is complete.
									PostbarCt(mImgs_src);
									// Emptied only after the uploads, so a retry after failure
									// starts with no selected images.
									if(mImages != null && !mImages.isEmpty()){
										mImages.clear();
									}
									if(mDialog != null){
										mDialog.cancel();
									}
								}
							};
							new Thread(runnable).start();
						}else{
							// With no images, `PostbarCt` gets an empty list and posts the reply
							// or post at once with no images parameter.
							new Thread(new Runnable() {
								@Override
								public void run() {
									PostbarCt(mImgs_src);
								}
							}).start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// A topic needs at least one image or some text (the literal "null" counts as
					// empty), and the text must be under 10000 characters.
					if(mImages.isEmpty() && (TextUtils.isEmpty(mDescription) || "null".equals(mDescription) )){
						warning("请选择要发送的图片或填入文字内容");
						return ;
					}else if(mDescription.length() >= 10000){
						warning("输入文字不能超过一万字");
						return ;
					}
					// Teacher-side roles must pick a receiver for every topic type except "3"; the
					// `type != 3` guard also lets education topics through.
					if(!mTopicType.equals("3")){
						if (mRole < 3) {
							if((mCheckedMembersStr == null ||  TextUtils.isEmpty(mCheckedMembersStr) || mCheckedMembersStr.equals("")) && type != 3){
								warning("请选择您要对话的老师");
								return ;
							}
						}
					}
					if(mTopicType.equals("0")){
						if(mRole > 2){
							if((mCheckedMembersStr == null ||  TextUtils.isEmpty(mCheckedMembersStr) || mCheckedMembersStr.equals("")) && type != 3){
								warning("请选择您要对话的成员");
								return ;
							}
						}
					}
					// A notice needs explicit receivers only after `setPublicTopic(false)` has
					// cleared `isFirst`.
					if(!isFirst && mTopicType.equals("2")){
						if(mRole > 2){
							if((mCheckedMembersStr == null ||  TextUtils.isEmpty(mCheckedMembersStr) || mCheckedMembersStr.equals("")) && type != 3){
								warning("请选择您要通知的成员");
								return ;
							}
						}
					}

					try {
						mDialog = DialogTools.createLoadingDialog(TopicSendActivity.this,"正在提交数据...");
						mDialog.show();

						if(mImgs_src != null && !mImgs_src.isEmpty()){
							mImgs_src.clear();
						}

						// `mImgs_src` was just cleared, so this branch is taken exactly when no
						// images were chosen, and the result is returned right away.
						if(mImages.isEmpty() && mImgs_src.isEmpty()){
							sendToService(mImgs_src);
						}else{
							EmojiFilter.filterEmoji(mDescription, TopicSendActivity.this);
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
									// Same re-encoding as for replies, but a failure sends code 4,
									// which only closes the dialog without a toast.
									for (int i = 0; i < mImages.size(); i++) {
										file = null;
										String img_url = mImages.get(i);
										if(img_url == null || "null".equals(img_url)){
											return;
										}
										int degree = ImageUtil.readPictureDegree(img_url);
										Bitmap bitMap = ImageUtil.getImageBitmap(img_url);
										if(bitMap == null){
											comment_handler.sendEmptyMessage(4);
											return;
										}
										if(degree == 0){
											try {
												file = ImageUtil.saveMyBitmapFor6401136(TopicSendActivity.this,bitMap);
											} catch (IOException e) {
												e.printStackTrace();
											}
										}else{
											if(bitMap != null){
												Bitmap newbitmap =  ImageUtil.rotaingImageView(degree, bitMap);
												try {
													file = ImageUtil.saveMyBitmapFor6401136(TopicSendActivity.this,newbitmap);
												} catch (IOException e) {
													e.printStackTrace();
												}
												if(newbitmap != null){
													newbitmap.recycle();
												}
											}
										}
										if(file == null){
											comment_handler.sendEmptyMessage(4);
											return;
										}else if(file != null){
											img_url = file.getAbsolutePath();
										}
										if(bitMap != null && !bitMap.isRecycled()){
											bitMap.recycle();
										}
										if(img_url == null || "null".equals(img_url)){
											return;
										}
										Uri uri = Uri.parse(img_url);
										if(uri != null){
											mImgs_src.add(uri.getPath());
										}
									}
									if(mImgs_src != null && !mImgs_src.isEmpty()){
										// The result is sent only when every selected image
										// produced a file. With 2 images both saved, the sizes are
										// 2 and 2, so it is sent.
										if(mImgs_src.size() == mImages.size()){
											sendToService(mImgs_src);
										}
									}
									if(mImages != null && !mImages.isEmpty()){
										mImages.clear();
									}
									if(mDialog != null){
										mDialog.cancel();
									}
								}
							};
							new Thread(runnable).start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.pre_area_style :
			// Only items 0 and 1 update the label; `mArea` is not changed by this choice.
			AlertDialog.Builder dialog = new AlertDialog.Builder(TopicSendActivity.this).setItems(mAreaTypes,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					if(which < mAreaTypes.length){
						if(which == 0){
							tvSettingArea.setText(mAreaTypes[0]);
						}
						if(which == 1){
							tvSettingArea.setText(mAreaTypes[1]);
						}
					}
				}

			});
			dialog.setTitle(getResources().getString(R.string.user_sel_privace));
			dialog.show();
			break;
		case R.id.tv_publicNumber_back:
			dialog();
			break;
		// The member picker gets the class, search role and topic type. Earlier lists are sent as
		// JSON so previous selections reappear.
		case R.id.tixiangshuikan:
			WelbelorUtils.hideSoftKeyBoard(this);
			Intent intentMember =new Intent(TopicSendActivity.this,TopicSelectMemberTotalActivity.class);
			intentMember.putExtra("classID", mClassID);
			intentMember.putExtra("searchRole", mSearchRole);
			intentMember.putExtra("type", mTopicType);
			if(mMemberList != null && !mMemberList.isEmpty()){
				Gson gson = new Gson();
				String memberListStr = gson.toJson(mMemberList);
				String checkedMemberListStr = gson.toJson(mCheckedMemberList);
				intentMember.putExtra("memberList", memberListStr);
				intentMember.putExtra("checkedMemberList", checkedMemberListStr);
			}
			startActivityForResult(intentMember,CHECK_MEMBER_REQUESTCODE);
			break;
		default:
			break;
		}
	}


	/**
	 * Education topics (type 3) join the local paths with commas, for example ["/a.jpg","/b.jpg"]
	 * gives "/a.jpg,/b.jpg", and return result 2. Other kinds build a `Topic` with the path list,
	 * area, receivers and names and return `RESULT_OK`. The caller then uploads or publishes.
	 */
	public void sendToService(List<String> imgList) {
		//TopicType EDU
		if(type == 3){
			String imgs = "";
			EduTopicList edulist=new EduTopicList();
			int mNum=imgList.size();
			// The trailing comma is cut only when there was at least one path; with none, `imgs`
			// stays empty.
			if(mNum>0){
				for(int i=0;i<mNum;i++){
					imgs+=imgList.get(i)+",";
				}
			}
			if(mNum>0){
				imgs=imgs.substring(0,imgs.length()-1);
			}
			edulist.setEduimgs(imgs);
			edulist.setTopicContent(EmojiFilter.filterEmoji(mDescription, TopicSendActivity.this));
			Intent eduIntent=new Intent(getApplicationContext(), TopicListActivity.class);
			edulist.setAllowReply(cbResp.isChecked()?1:0);
			eduIntent.putExtra("edu", edulist);
			setResult(2, eduIntent);
			super.finish();
		}else{
			Topic topic = new Topic();
			if(imgList != null && !imgList.isEmpty()){
				topic.setLocalImageList(imgList);
			}
			topic.setArea(Integer.valueOf(mArea));
			topic.setDescription(EmojiFilter.filterEmoji(mDescription, TopicSendActivity.this));
			topic.setReceivers(mCheckedMembersStr);
			topic.setRecNames(mRecNames);
			// The education-sync flag is set only for topic type "3", where the checkbox is
			// labeled for syncing.
			if(mTopicType.equals("3")){
				topic.setIsSyncEdu(cbResp.isChecked()?1:0);
			}

			Intent i = new Intent(getApplicationContext(), TopicListActivity.class);
			i.putExtra("topic", topic);
			setResult(RESULT_OK, i);
			super.finish();
			isFirst = true;
		}

	}

	/**
	 * Index 0 of the alert opens the camera and index 1 the in-app gallery.
	 */
	private void choiceImages() {
		HHAlert.showAlert(this, getString(R.string.photo_type),getResources().getStringArray(R.array.photo_type_item)
				, null, new HHAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0://拍照
							openCamera();
							break;
						case 1://从相册
							openGarrery();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 打开相册
	 */
	protected void openGarrery() {
		Intent i = new Intent(this, ImageScanActivity.class);
		startActivityForResult(i, SEL_PHOTES_REQUESTCODE);
	}

	/**
	 * 打开相机
	 */
	protected void openCamera() {
		//调用系统的拍照功能
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// set the image file name
		File file = new File(FileUtils.getWelbelorImagePath(this),String.valueOf(System.currentTimeMillis()));
		// 将拍照结果保存至photo_file的Uri中，不保留在相册中
		crmerafileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, crmerafileUri);
		startActivityForResult(intent, OPEN_CAMERA_REQUESTCODE);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Runs whenever a capture URI is pending, whatever the result code. The shot is decoded
		// and rotated if needed, saved as a new file, then sent to `ImageFactoryActivity` with
		// type "fliter"; its result adds the path.
		case OPEN_CAMERA_REQUESTCODE:
			if(crmerafileUri != null) {
				try{
					File file = null;
					Bitmap pic = null;
					int degree = ImageUtil.readPictureDegree(crmerafileUri.getPath());
					if(0 == degree){
						pic = ImageUtil.getBitmapFromUri(this.getContentResolver(), crmerafileUri,ImageUtil.bitmapUriType.HSCommunication);
						if(pic == null ){
							return ;
						}
						file = ImageUtil.saveMyBitmapFor6401136(this,pic);
					}else{

						pic = ImageUtil.getBitmapFromUri(this.getContentResolver(), crmerafileUri,ImageUtil.bitmapUriType.Chatting);
						if(pic != null){
							pic =  ImageUtil.rotaingImageView(degree, pic);
							file = ImageUtil.saveMyBitmapFor6401136(this,pic);
						}

					}

					if(pic != null && !pic.isRecycled()){
						pic.recycle();
					}
					// Cleared so a later camera result cannot process the same file again.
					crmerafileUri = null;
					Intent intent = new Intent(this, ImageFactoryActivity.class);

					// If saving failed, the filter screen is still opened, but without a path.
					if(file != null){
						intent.putExtra("path", file.getAbsolutePath());
						intent.putExtra("type", "fliter");
					}
					startActivityForResult(intent, INTENT_REQUEST_CODE_FLITER);
				}catch(Exception  e){
					e.printStackTrace();
				}
			}
			break;
		// If the picker is cancelled with nothing selected, the topic reverts to public without
		// touching `isFirst`. On OK, both lists are restored from JSON with a `TypeToken`. Two
		// picks A (jid1) and B (jid2) give "jid1,jid2", "A,B", the label "已选择2人" and area "1".
		case CHECK_MEMBER_REQUESTCODE:
			if(resultCode != RESULT_OK) {
				if(mCheckedMemberList == null || (mCheckedMemberList != null && mCheckedMemberList.size() == 0)){
					setPublicTopic(true);
				}
				break;
			}else if(data != null){
				String mListStr = data.getStringExtra("memberList");
				String cmListStr = data.getStringExtra("checkedMemberList");
				Gson gson = new Gson();
				Type listRet = new TypeToken<List<ClassesContactInvite>>() {}.getType();
				mMemberList = gson.fromJson(mListStr, listRet);
				mCheckedMemberList = gson.fromJson(cmListStr, listRet);
				int checkMemberMun = mCheckedMemberList.size();
				// An OK result with an empty selection calls `setPublicTopic(false)`, which for
				// member roles makes a notice require a later pick.
				if(mCheckedMemberList == null || (mCheckedMemberList != null && checkMemberMun <= 0)){
					setPublicTopic(false);
					break;
				}else{
					mArea = "1";
					tv_recevier.setText("已选择"+checkMemberMun+"人");
					for(int i = 0;i < checkMemberMun;i++){
						ClassesContactInvite cci = mCheckedMemberList.get(i);
						if(i== 0){
							mCheckedMembersStr = cci.getJID();
							mRecNames = cci.getName();
						}else{
							mCheckedMembersStr += "," + cci.getJID();
							mRecNames += "," + cci.getName();
						}
					}
					// A notice from the member side that selects every member counts as "all
					// members" and uses area "2".
					if(mMemberList != null && "2".equals(mTopicType) && mRole > 2 && mCheckedMemberList.size() == mMemberList.size()){
						mArea = "2";
						tv_recevier.setText("所有成员");
					}
					break;
				}
			}
			break;
		// "imagesnumber" is "0" or a comma list of indices. Each index applies to the list as it
		// stands after the earlier removals: with [p0,p1,p2,p3,p4], "1,3" removes p1 and then p4.
		case SHOW_IMAGES://删除照片
			if(data != null){
				String imagesnumber = data.getStringExtra("imagesnumber");
				if(imagesnumber != null && !TextUtils.isEmpty(imagesnumber)){
					try {
						if(imagesnumber.equals("0")){
							mImages.remove(0);
							mAddEasyGridView.getData().remove(0);
						}else{
							String[] strArray = imagesnumber.split(",");
							for(int i =0;i<strArray.length;i++){
								int location = Integer.valueOf(strArray[i]);
								mImages.remove(location);
								mAddEasyGridView.getData().remove(location);
							}
						}
						mAddEasyGridView.initData(false, mDataView,mAdapter);
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case SEL_PHOTES_REQUESTCODE:
			// The gallery signals success with result code 1. Paths are appended to the grid and
			// `mImages` in order, stopping at the first null.
			if(resultCode == 1 && data != null) {
				List<String> list = data.getStringArrayListExtra("imagesListaddress");
				for(int i = 0; i < list.size(); i++){  
					try {
						String path =   list.get(i);//获取返回数值
						if(path != null){
							HashMap<String,Object> map = new HashMap<String, Object>();
							map.put("icon", path);
							mAddEasyGridView.getData().add(map);
							mAddEasyGridView.initData(false, mDataView,mAdapter);
							mImages.add(path);
						}else{
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
			}
			break;
		case INTENT_REQUEST_CODE_FLITER:
			// The filter screen returns the final path, which is added to both the static list and
			// the grid.
			if (data!=null) {
				String path = data.getStringExtra("path");
				if (!TextUtils.isEmpty(path)) {
					mImages.add(path);
					HashMap<String,Object> map = new HashMap<String, Object>();
					map.put("icon", path);
					mAddEasyGridView.getData().add(map);
					mAddEasyGridView.initData(false, mDataView,mAdapter);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the receivers and sets area "2" only for topic type "3"; every other type gets area
	 * "1" and a "select" label. `isReturn` is false only for an OK result with no selection, and
	 * then member roles clear `isFirst`.
	 */
	private void setPublicTopic(boolean isReturn) {
		mArea = "2";
		mCheckedMembersStr ="";
		mRecNames = "";
		if(!mTopicType.equals("3")){
			mArea = "1";
			if(mRole > 2){
				if(!isReturn){
					isFirst = false;
				}
				tv_recevier.setText("选择成员");
			}else{
				tv_recevier.setText("选择老师");
			}
			// A notice from the member side whose lists still match in size reverts to "all
			// members" with area "2".
			if(mTopicType.equals("2") && mRole > 2){
				if(mCheckedMemberList != null && mMemberList != null && mCheckedMemberList.size() == mMemberList.size()){
					mArea = "2";
					isFirst = true;
					tv_recevier.setText("所有成员");
				}
			}
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event (repeat count 0) shows the discard prompt instead of
		// closing.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	/**
	 * Finishes only after the user confirms; the negative button just dismisses.
	 */
	private void dialog() {
		BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示", "确认放弃此次编辑？", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, "确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WelbelorUtils.hideSoftKeyBoard(TopicSendActivity.this);
				dialog.dismiss();
				finish();
			}
		});
		mSynchronousDialog.show();
	}
	/**
	 * 弹出框
	 */
	private void warning(String msg) {
		try {
			BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示", msg, "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mSynchronousDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Uploads each path in turn on the calling thread. A failed file is logged and the loop moves
	 * to the next one. With no paths, it submits directly with an empty images string; type 1 is a
	 * reply and type 2 a post.
	 */
	private void PostbarCt(List<String> imgsrc){
		if(imgsrc != null && imgsrc.size() > 0){
			for(int index= 0;index<imgsrc.size();index++){
				try {
					fileuploadMore(imgsrc.get(index));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			if (type==1) {
				//单独回复
				postbarCommit(mTopicID,mDescription,"");
			}else if(type==2){//发帖
				postbarResop(mStickBarID,mEditcontext,mDescription,"");
			}
			return;
		}
	}

	/**
	 * 发帖
	 */
	public void postbarResop(String barID,String topicTitle,String context,String imgarr) {
		// Posts a form-encoded request to `HttpRequestUrl.postresp`. The sign is the MD5 of the
		// platform and version string followed by `CommonData.keywords`. The response body is read
		// line by line and parsed as JSON: `success` equal to "true" sends code 3, and anything
		// else or any exception sends code 2.
		try {
			URL url=new URL(HttpRequestUrl.postresp);  //指定URL 对象
			URLConnection connection=url.openConnection();
			connection.setConnectTimeout(10*1000);
			connection.setDoOutput(true);
			OutputStreamWriter out2 = new OutputStreamWriter(connection.getOutputStream(),
					"utf-8");
			String sign = Md5.getMD5Str("platform="+platform+"&version="+version+ CommonData.keywords);
			// The images field is sent only when keys exist; the comma-joined keys are not
			// URL-encoded.
			if(imgarr.length() > 0){
				out2.write("xuexinid="+xuexinid+"&uuid=" + WelbelorUtils.getDeviceUuid(this) + "&stickBarID="+barID+"&topicTitle="+URLEncoder.encode(topicTitle)+"&topicContent="+URLEncoder.encode(context)+"&images="+imgarr+"&platform="+platform+"&version="+version+"&sign="+sign);
			}else{
				out2.write("xuexinid="+xuexinid+"&uuid=" + WelbelorUtils.getDeviceUuid(this) + "&stickBarID="+barID+"&topicTitle="+URLEncoder.encode(topicTitle)+"&topicContent="+URLEncoder.encode(context)+"&platform="+platform+"&version="+version+"&sign="+sign);
			}
			out2.flush();
			out2.close();
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			while(true)  
			{  
				String sCurrentLine = l_reader.readLine();  
				if(sCurrentLine== null) break;  
				sTotalString +=sCurrentLine + "\r\n";  
			}  
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotalString);
			if(jsObject.getString("success").equals("true")){
				Message msg = Message.obtain();
				msg.what = 3;
				comment_handler.sendMessage(msg);
			}else{
				comment_handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			comment_handler.sendMessage(msg);
		}
	}


	/**
	 * 话题回复
	 * @param topicID
	 * @param context
	 * @param imgarr
	 */
	public void postbarCommit(String topicID,String context,String imgarr){
		// Same request shape as `postbarResop`, but to `HttpRequestUrl.postbar`. When `mRespType`
		// is "-1" the reply targets the topic itself; otherwise `replyPID` carries it. Together
		// with the images choice, this gives four request bodies.
		try {
			URL url=new URL(HttpRequestUrl.postbar);  //指定URL 对象
			URLConnection connection=url.openConnection();
			connection.setConnectTimeout(10*1000);
			connection.setDoOutput(true);
			OutputStreamWriter out2 = new OutputStreamWriter(connection.getOutputStream(),
					"utf-8");
			String sign = Md5.getMD5Str("platform="+platform+"&version="+version+ CommonData.keywords);
			if(imgarr.length() <= 0){
				if (mRespType.equals("-1")){
					out2.write("xuexinid="+xuexinid+"&uuid=" + WelbelorUtils.getDeviceUuid(this) + "&topicID="+topicID+"&replyContent="+URLEncoder.encode(context)+"&platform="+platform+"&version="+version+ "&sign="+sign);
				}else {
					out2.write("xuexinid="+xuexinid+"&uuid=" + WelbelorUtils.getDeviceUuid(this) + "&topicID="+topicID+"&replyContent="+URLEncoder.encode(context)+"&replyPID="+mRespType+"&platform="+platform+"&version="+version+ "&sign="+sign);
				}
			}else{
				if (mRespType.equals("-1")){
					out2.write("xuexinid="+xuexinid+"&uuid=" + WelbelorUtils.getDeviceUuid(this) + "&topicID="+topicID+"&replyContent="+URLEncoder.encode(context)+"&images="+imgarr+"&platform="+platform+"&version="+version+ "&sign="+sign);
				}else {
					out2.write("xuexinid="+xuexinid+"&uuid=" + WelbelorUtils.getDeviceUuid(this) + "&topicID="+topicID+"&replyContent="+URLEncoder.encode(context)+"&images="+imgarr+"&replyPID="+mRespType+"&platform="+platform+"&version="+version+"&sign="+sign);
				}

			}
			out2.flush();
			out2.close();
			String sTotalString = "";
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
			while(true)  
			{  
				String sCurrentLine = l_reader.readLine();  
				if(sCurrentLine== null) break;  
				sTotalString +=sCurrentLine + "\r\n";  
			}    
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotalString);
			if(jsObject.getString("success").equals("true")){
				Message msg = Message.obtain();
				msg.what = 3;
				comment_handler.sendMessage(msg);
			}else{
				comment_handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 2;
			comment_handler.sendMessage(msg);
		}
	}

	/**
	 * Sends a multipart POST to `CommonData.filemore` plus the upload path. It carries a file part
	 * typed image/jpeg and the fields sign, type, suffix and persist; the sign is the MD5 of
	 * "type=image&suffix=jpg" plus `CommonData.keywords`. A missing file is only logged and the
	 * request is still made.
	 */
	private void fileuploadMore(String fileurl) throws URISyntaxException, UnsupportedEncodingException{

		String sign =  Md5.getMD5Str("type=image&suffix=jpg" + CommonData.keywords);
		Map<String, String> params = new HashMap<String, String>();
		File file = new File(fileurl);
		params.put("sign",  sign);
		params.put("type", "image");
		params.put("suffix", "jpg");
		params.put("persist", "1");

		if (!file.exists()) {
			Log.i("TopicSendActivity","file not exists");
		}
		URI url = new URI(CommonData.filemore + "fileserver/operate/upload");
		// Each call builds its own client and shuts down its connection manager in `finally`.
		DefaultHttpClient client = new DefaultHttpClient();

		HttpPost post = new HttpPost(url);
		FileBody fileBody = new FileBody(file,"image/jpeg");
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("file", fileBody);

		for (Map.Entry<String, String> entry : params.entrySet()) {
			entity.addPart(entry.getKey(), new StringBody(entry.getValue()));
		}
		post.setEntity(entity);
		HttpResponse response = null;
		try {
			response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			JSONObject jsObject = null;
			try {
				jsObject = new JSONObject(result);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (statusCode == HttpStatus.SC_OK) {
				try {
					// The "result" field is itself a JSON string whose "original" value is the
					// stored key. If the body was not JSON, `jsObject` is null, the lookup throws,
					// and code 2 is sent.
					JSONObject result_json = new JSONObject(jsObject.getString("result"));
					mSubmit_arr.add(result_json.get("original").toString());
				}catch (Exception e) {
					e.printStackTrace();
					comment_handler.sendEmptyMessage(2);
					return;
				}
				Message msg = Message.obtain();
				// Code 1 (reply) and code 5 (post) make the handler check for a complete set. For
				// other types, `what` stays 0, which the handler ignores.
				if(type == 1)//帖子，回复
					msg.what = 1;  
				else if(type == 2)//发帖
					msg.what = 5;
				comment_handler.sendMessage(msg);
			}else{
				Message msg = Message.obtain();
				msg.what = 2;
				comment_handler.sendMessage(msg);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			comment_handler.sendEmptyMessage(2);
		} catch (IOException e) {
			e.printStackTrace();
			comment_handler.sendEmptyMessage(2);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
