/*
 * Lets the user search for schools by name with paged results, or look up a single group by a
 * numeric id, and then pick a result. The find button checks the trimmed input, then runs either
 * searchGroup for numeric inputs of at least seven characters or searchAction for name searches,
 * each on a new thread that submits a signed request to mAddClassQueue. The response listeners
 * parse JSON, fill mList or save a Classes record, and send a numbered Message. mHandler then
 * dismisses the loading dialog and either updates the list or opens the group detail screen.
 * Scrolling to the footer asks for the next page while mLoadFlag and hasNext allow it, and tapping
 * a school stores it in the member preferences before leaving the screen.
 */
package com.welbelor.activity.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.info.snsgroup.ClassSnsDetailActivity;
import com.welbelor.activity.info.userInfo.UserInfoMeActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.search.SearchSchoolList;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据学校名称模糊查询学校(组织结构)
 */
public class SearchSchoolActivity extends BaseActivity {
    TextView backBtn,tvFindSchool,tuixin_info_title,tvMoredata;
	EditText search_input_box;
	Button cleanSeachContent_btn;
	private Dialog mDialog;
	ListView lv;
	private List<SearchSchoolList> mList = new ArrayList<SearchSchoolList>();//mList存当前获取的数据，再传进mArrlist
	private List<SearchSchoolList> mArrlist = new ArrayList<SearchSchoolList>();//被适配器管理的list
	MyAdapter mAdapter;
	SearchSchoolList mSchoolList;
	private LayoutInflater inflater;
	private String mSearch;
	private Handler mHandler;
	/**
	 * Cleared when a scroll-triggered page request starts and set again by handler codes 1 and 2,
	 * so scrolling cannot start a second page request while one is pending.
	 */
	boolean mLoadFlag = true;
	/**
	 * Sent as the size parameter of every name search.
	 */
	private final int PAGE_SIZE = 20;
	ProgressBar pbLoadMore;
	View footer;
	ImageView contactsHead;
	TextView contactsName;
	ImageView call, newChat;
	SharedPreferences.Editor editor;
	/**
	 * 1-based page number sent with each name search. The find button resets it to 1, a scroll to
	 * the footer increments it before the request, and handler code 1 steps it back on failure.
	 */
	int mNextRmPage = 1;
    SharedPreferences sp = null;
    /**
     * Copied from the hasNext flag of the last parsed page. When it is false, reaching the footer
     * only shows a toast.
     */
    private boolean hasNext = true;
    RequestQueue mAddClassQueue;
    /**
     * Id of the group found by searchGroup, taken from classID or from snsID, and read by handler
     * codes 3 and 5 when they open the detail screen.
     */
    String mClassID;
    int mIdentification;
    String mSearchSchoolType;
    Intent data;
    /**
     * Untrimmed input text used as the keywords of every page of the current name search. It is
     * set only in the name-search branch of the find button.
     */
    private String mSearch_input="";
    /**
     * True when the launching intent asks for it or the search type is "userInfoMe". It chooses
     * the hint and title text and makes a tapped school simply close the screen.
     */
    private boolean isFinish=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_school);
        // The editor created from these "member" preferences is shared with the adapter's click
        // handler, which writes the chosen school into it.
        sp = this.getSharedPreferences("member", Context.MODE_PRIVATE);
        editor = sp.edit();
        // initView creates the views and the request queue that initData and the handler depend
        // on, so it has to run first.
        initView();
        setHandler();
        initData();
	}
	private void initData() {
		// The adapter keeps a reference to mArrlist itself, so changes to mArrlist show once
		// notifyDataSetChanged is called.
		mAdapter = new MyAdapter(this, mArrlist);
		lv.setAdapter(mAdapter);
		// The list stays hidden until handler code 2 brings at least one school.
		lv.setVisibility(View.GONE);//设置不可见
	}

	private void initView() {
        mAddClassQueue = Volley.newRequestQueue(this);
        data=getIntent();
        mSearchSchoolType=data.getStringExtra("search_school");
        isFinish=data.getBooleanExtra("isFinish", false);
		tvFindSchool = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tvFindSchool.setVisibility(View.VISIBLE);
		tvFindSchool.setText("查找");
		tvFindSchool.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		tuixin_info_title=(TextView) findViewById(R.id.tv_publicNumber_back_title);
		// A "userInfoMe" launch always behaves as isFinish, whatever the intent extra says.
		if("userInfoMe".equals(mSearchSchoolType)){
            isFinish=true;
        }
		backBtn = (TextView) findViewById(R.id.tv_publicNumber_back);
		search_input_box = (EditText) findViewById(R.id.search_input_box);
		mList = new ArrayList<SearchSchoolList>();
		lv = (ListView) findViewById(R.id.listview);
		inflater=LayoutInflater.from(this);
		search_input_box.addTextChangedListener(watcher);
		// The footer is added here, before initData sets the adapter, because older ListView
		// versions accept footers only before setAdapter.
		footer = inflater.inflate(R.layout.footer, null);
		lv.addFooterView(footer);
		tvMoredata = (TextView) footer.findViewById(R.id.tvMoredata);//正在加载数据标题
		pbLoadMore = (ProgressBar) footer.findViewById(R.id.pbLoadMore);//加载正在转动的环
		cleanSeachContent_btn = (Button) findViewById(R.id.seach_clean_content);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		cleanSeachContent_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text also fires the watcher, which hides the clear button as well.
				search_input_box.setText("");
				if (isFinish){
					search_input_box.setHint(R.string.search_school_prompt_to);
				}else {
					search_input_box.setHint(R.string.search_school_prompt);
				}
				cleanSeachContent_btn.setVisibility(View.GONE);
			}
		});
		
		
		tvFindSchool.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Paging is reset and the shown results are emptied before any checks, so even a
				// rejected input leaves an empty list.
				mNextRmPage = 1;
				mArrlist.clear();
				mAdapter.notifyDataSetChanged();
                if (WelbelorUtils.isNetworkAvailable(SearchSchoolActivity.this)) {
                    // Length checks use the trimmed text, so "  abc " counts as 3 characters.
                    mSearch = search_input_box.getText().toString().trim();
                    int len = mSearch.length();
                    // For empty input, the dialog wording depends on whether group numbers are
                    // also accepted, which is when isFinish is false.
                    if (len <= 0) {//如果为空
						if(isFinish){
							final BaseDialog mSynchronousDialog = BaseDialog.getDialog(SearchSchoolActivity.this, "提示",
									"请输入学校名称", "确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											dialog.dismiss();
										}
									});
							mSynchronousDialog.show();
						}else{
							final BaseDialog mSynchronousDialog = BaseDialog.getDialog(SearchSchoolActivity.this, "提示",
									"请输入学校名称查找群,或直接输入群号", "确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											dialog.dismiss();
										}
									});
							mSynchronousDialog.show();
						}

                    } else if (len > 20) {
                        final BaseDialog mSynchronousDialog = BaseDialog.getDialog(SearchSchoolActivity.this, "提示",
                                "请输入最多12个字符", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
					                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        mSynchronousDialog.show();
                    }else if(len >= 7&& ToolsHelper.isNum(mSearch)){
						mDialog =DialogTools.createLoadingDialog(SearchSchoolActivity.this, "正在加载数据...");
						mDialog.show();
						new Thread(new Runnable() {
							@Override
							public void run() {
								searchGroup(mSearch);
							}
						}).start();
					} else {//正常的搜索
						// The name search sends the untrimmed text. mList is cleared so the page
						// parsed by the success listener starts from empty.
						mSearch_input = search_input_box.getText().toString();
						if (!TextUtils.isEmpty(mSearch_input)) {
							mDialog = DialogTools.createLoadingDialog(SearchSchoolActivity.this, "正在加载数据...");
							mDialog.show();
							mList.clear();
							new Thread(new Runnable() {
								@Override
								public void run() {
									searchAction();
								}
							}).start();
						}
					}
                } else {
                    toast("搜索失败，请重试");
                }
				// The keyboard is hidden on every path, including the rejected ones.
				WelbelorUtils.hideSoftKeyBoard(SearchSchoolActivity.this);
			}
		});
		//滚动到最下端时
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only an idle list is checked. An empty result list holds only the footer, so its
				// last visible position is 0 and the check is skipped.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lv != null && lv.getLastVisiblePosition() != 0) {
					// getCount includes the footer, so this is true when the loading footer itself
					// has scrolled into view and no page is still loading.
					if (lv.getLastVisiblePosition() == (lv.getCount() - 1) && mLoadFlag) {//滚动到最后一项时
						// The page is incremented before the request. For example, when page 1 is
						// shown and the footer comes into view, page 2 is requested, and if it
						// fails, handler code 1 returns the counter to 1.
						if (hasNext) {
							mNextRmPage++;
							mLoadFlag = false;
							tvMoredata.setVisibility(View.VISIBLE);
							tvMoredata.setText("正在加载数据...");
							pbLoadMore.setVisibility(View.VISIBLE);// 进度转动
							new Thread(new Runnable() {
								@Override
								public void run() {
									searchAction();
								}
							}).start();
						}else{
							toast("数据加载完成");
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
	} 
    /*******************************************通过群ID加群的join**************************************************************/
    private void searchGroup(final String classID){

        // The sign is the MD5 of classid, platform and version, joined as a query string with
        // CommonData.keywords appended. The same three values are also sent as plain parameters
        // next to it.
        Map<String,String> map = new HashMap<String,String>();
        String spm = Md5.getMD5Str("classid=" + classID + "&platform=" + WelbelorUtils.getPlatForm(SearchSchoolActivity.this) + "&version=" + WelbelorUtils.getVer(SearchSchoolActivity.this)+CommonData.keywords);
        map.put("classid",classID);
        map.put("platform",WelbelorUtils.getPlatForm(SearchSchoolActivity.this));
        map.put("version", WelbelorUtils.getVer(SearchSchoolActivity.this));
        map.put("sign", spm);
        // The outcome reaches mHandler as code 5 for a class group, code 3 for an sns group, and
        // code 4 for a rejected request, a missing result, malformed JSON or a network error.
        HttpReqStringManager.getReqStriInfo(mAddClassQueue, HttpRequestUrl.GetClassesById, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
					JSONObject jsObject = new JSONObject(response);
					String success=jsObject.optString("success");
					if("true".equals(success)){
						JSONObject result = jsObject.optJSONObject("result");
						//判断有无classID,有则为班级加群,没有则为sns加群
						if(result != null){
							mClassID = result.optString("classID");
							if(StringUtils.isNotNull(mClassID)){
								String unitID = result.optString("unitID");
								String unitName = result.optString("unitName");
								String teacher = result.optString("teacher");
								String className = result.optString("className").toString();
								int subject = result.optInt("subject");
								String avatar = result.optString("avatar");
								String phase = result.optString("phase").toString();
								String grade = result.optString("grade").toString();
								int classNum = result.optInt("classNum");
								int schoolSystem = result.optInt("schoolSystem");
                                mIdentification = result.optInt("mIdentification");
								String introduction = result.optString("introduction").toString();
								String isEffective = result.optString("isEffective").toString();
								String modifyDate = result.optString("modifyDate").toString();
								String createDate = result.optString("createDate").toString();
								int maxUsers = result.optInt("maxUsers");
								int memberCount = result.optInt("memberCount");
								String teacherID = result.optString("username").toString();//群主ID
								Classes myclass = new Classes();
								// mClassID, phase and grade must be numeric strings, because
								// Integer.valueOf parses them.
								myclass.setClassID(Integer.valueOf(mClassID));
								myclass.setClassName(className);
								myclass.setPhase(Integer.valueOf(phase));
								myclass.setGrade(Integer.valueOf(grade));
								myclass.setClassNum(Integer.valueOf(classNum));
								myclass.setAvatar(avatar);
								myclass.setIdentification(mIdentification);
								myclass.setIsEffective(Boolean.valueOf(isEffective));
								myclass.setRoomName("");
								myclass.setUnitName(unitName);
								myclass.setTeacher(teacher);
								myclass.setUnitID(unitID);
								myclass.setIntroduction(introduction);
								myclass.setMaxUsers(maxUsers);
								myclass.setMemberCount(memberCount);
								myclass.setOwnerID(teacherID);

								// The owner's avatar and name come from the cached user info for
								// the owner id in the response.
								UserInfo userinfo = WelbelorCache.getCacheUserInfo(SearchSchoolActivity.this, teacherID, 0);
								myclass.setOwnerAvatar(userinfo.getAvatar());
								myclass.setOwner(userinfo.getName());
								myclass.setCreateDate(createDate);
								myclass.setClassNum(classNum);
								myclass.setSchoolSystem(schoolSystem);//学制
								// The class is saved locally before code 5 asks the handler to
								// open its detail screen.
								DBServiceClass.saveMyClass(SearchSchoolActivity.this,myclass);
								Message msg = Message.obtain();
								msg.what = 5;
								mHandler.sendMessage(msg);

							}else{
								// mClassID is reused to hold the sns id, so the handler can pass
								// it on in the same way.
								mClassID = result.optString("snsID");
								String unitID = result.optString("unitID");
								String unitName = result.optString("unitName");
								String teacher = result.optString("owner");
								String className = result.optString("snsName");
								int type =result.optInt("type");
								String isEffective = result.optString("isEffective");
								int subject = result.optInt("subject");
								String avatar = result.optString("avatar");
								String introduction = result.optString("introduction").toString();
								String groupID = result.optString("groupID");
								String ownerAvatar = result.optString("ownerAvatar");
								String ownerID = result.optString("ownerID").toString();//群主ID
								int memberCount = result.optInt("memberCount");
								int maxUsers = result.optInt("maxUsers");
                                mIdentification = result.optInt("mIdentification");
								String modifyDate = result.optString("modifyDate").toString();
								String createDate = result.optString("createDate").toString();
								Classes myclass = new Classes();
								myclass.setClassID(Integer.valueOf(mClassID));
								myclass.setClassName(className);
								myclass.setAvatar(avatar);
								myclass.setType(type);
								myclass.setIntroduction(introduction);
								myclass.setCreateDate(createDate);
								myclass.setModifyDate(modifyDate);
								myclass.setSubject(subject);
								myclass.setGroupID(groupID);
								myclass.setOwnerID(ownerID);
								myclass.setOwner(teacher);//群主名字
								myclass.setOwnerAvatar(ownerAvatar);
								myclass.setUnitID(unitID);
								myclass.setUnitName(unitName);
								myclass.setIdentification(mIdentification);
								if(isEffective!=null){
								// Boolean.valueOf yields true only for the text "true", ignoring
								// case, so any other value stores false.
								myclass.setIsEffective(Boolean.valueOf(isEffective));
								}
								myclass.setMaxUsers(maxUsers);
								myclass.setMemberCount(memberCount);
								// The group is saved locally before code 3 asks the handler to
								// open its detail screen.
								DBServiceSns.saveMyTopicGroup(SearchSchoolActivity.this, myclass);
								Message msg = Message.obtain();
								msg.what = 3;
								mHandler.sendMessage(msg);

							}
						}else{
							// A successful response without a result object is reported as not
							// found.
							Message msg = Message.obtain();
							msg.what = 4;
							mHandler.sendMessage(msg);
						}
					}else{
						// Any success value other than the exact text "true" is treated as not
						// found.
						Message msg = Message.obtain();
						msg.what = 4;
						mHandler.sendMessage(msg);
					}

                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 4;
                    mHandler.sendMessage(msg);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
				Message msg = Message.obtain();
				msg.what = 4;
				mHandler.sendMessage(msg);
            }
        },map);
    }

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Each time the screen returns to the foreground, the input is cleared, which also hides
		// the clear button through the watcher, and the title and hint are chosen again from
		// isFinish.
		mLoadFlag = true;
		search_input_box.setText("");
		if (isFinish){
			search_input_box.setHint(R.string.search_school_prompt_to);
			tuixin_info_title.setText(R.string.searchSchool);
		}else{
			tuixin_info_title.setText("找学校加群");
			search_input_box.setHint(R.string.search_school_prompt);
		}
		super.onResume();
		MobclickAgent.onResume(this);//报表用
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//报表用
	}

	@Override
	public void onStop() {
		WelbelorUtils.hideSoftKeyBoard(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		try {
			// The loading dialog is cancelled so it does not outlive the activity. Cancel errors
			// are only logged so that the queue is still stopped.
			if (mDialog != null) {
				mDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(mAddClassQueue!=null){
            // Stopping the queue ends its dispatchers, so requests still pending are not delivered
            // after destroy.
            mAddClassQueue.stop();
        }
		super.onDestroy();
	}
	//搜索结果适配器
	private class MyAdapter extends BaseAdapter {
		private final Context ctx;
		private final List<SearchSchoolList> list;
		private final LayoutInflater inflater;

		public MyAdapter(Context context, List<SearchSchoolList> listParent) {
			ctx = context;
			list = listParent;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, since the schools have no numeric key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SearchSchoolList c = list.get(position);
			ViewHolder holder;
			// A recycled row reuses its ViewHolder, and the click listener is set again on each
			// bind so that it always refers to the school now shown.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.searchschooitem, null);
				holder = new ViewHolder();
				holder.iv_userface = (ImageView) convertView.findViewById(R.id.iv_userface);//头像
				holder.tv_username = (TextView) convertView.findViewById(R.id.classname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_username.setText(c.getName());
			final String unitid=c.getJID();
			final String schoolName=c.getName();
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(c.getInfoHeadUrl()), holder.iv_userface);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chosen unit id and school name are saved to preferences before any of
					// the three exits below.
					editor.putString("unitid", unitid).commit();
					editor.putString("schoolName",schoolName).commit();
					// A "userInfoMe" launch returns the choice to the caller, another isFinish
					// launch just closes, and any other launch opens the group tab screen.
					if("userInfoMe".equals(mSearchSchoolType)){
						finishBack(unitid,schoolName);
					}else if(isFinish){
						finish();
					}else{
						Intent intent=new Intent(SearchSchoolActivity.this, MainGroupTabAcitivty.class);
						startActivity(intent);
					}
				}
			});
			
			return convertView;
		}
	}
	
	static class ViewHolder {
                ImageView iv_userface;// 头像
	    	TextView tv_username;
	    }
	private final TextWatcher watcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			
			// The clear button is visible only while the box holds text.
			if(!s.toString().equals("")){
				cleanSeachContent_btn.setVisibility(View.VISIBLE);
			}else{
				cleanSeachContent_btn.setVisibility(View.GONE);
			}
		}
	};


	/**
	 * Parses one page of schools into mList and takes hasNext from the result. An empty page only
	 * shows a toast and still sends code 2. A missing key or malformed JSON sends code 1, so the
	 * page counter is rolled back.
	 */
	private Response.Listener<String> success = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONObject resultobj = jsonObject.getJSONObject("result");
				JSONArray jsonsearchAge = resultobj.getJSONArray("units");
                hasNext = resultobj.getBoolean("hasNext");
                JSONObject objItem;
                // For example, a full page with the size set to 20 returns 20 units, each read as
                // a name, an id and an avatar.
                int recordCount = jsonsearchAge.length();
                if (recordCount > 0) {
                    for (int i = 0; i < recordCount; i++) {
                        objItem = (JSONObject) jsonsearchAge.get(i);
                        SearchSchoolList school = new SearchSchoolList();
                        school.setName(objItem.getString("unitName"));
                        school.setJID(objItem.getString("unitID"));
                        school.setInfoHeadUrl(objItem.getString("avatar"));
                        mList.add(school);
                    }
                } else {
                    toast("没相关数据，请检查搜索关键字");
                }
                Message msg = Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                toast("搜索失败，请检查搜索关键字或网络情况");
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
		}
	};

	/**
	 * A network or server error is handled like a parse failure, with a toast and code 1.
	 */
	private Response.ErrorListener failed = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			toast("搜索失败，请检查搜索关键字或网络情况");
			Message msg = Message.obtain();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	};

	private void searchAction() {
		Map<String, String> map = new HashMap<String, String>();
		// Only the keywords, platform and version are covered by the sign. The page and size are
		// sent unsigned.
		String sign = Md5.getMD5Str("keywords=" + mSearch_input + "&platform=" + WelbelorUtils.getPlatForm(this) + "&version=" + WelbelorUtils.getVer(this) + CommonData.keywords);
		map.put("keywords", mSearch_input);
		map.put("page", String.valueOf(mNextRmPage));
		map.put("size", String.valueOf(PAGE_SIZE));
		map.put("platform", WelbelorUtils.getPlatForm(this));
		map.put("version", WelbelorUtils.getVer(this));
		map.put("sign", sign);
		HttpReqStringManager.getReqStriInfo(mAddClassQueue, HttpRequestUrl.SearchUnit, success, failed, map);
	}
	/*结果处理*/
	private void setHandler() {
		// Runs the response outcomes on the thread that created it, the UI thread in onCreate, so
		// the views can be changed here. Every message first cancels the loading dialog.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (mDialog != null) {
						mDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				switch (msg.what) {
					case 1:
						try {
							if (mDialog != null) {
								mDialog.cancel();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Undoes the increment made for the failed page, for example from 3 back
						// to 2, but never goes below 1.
						if (mNextRmPage > 1) {
							mNextRmPage--;
						}
						mLoadFlag = true;
						tvMoredata.setVisibility(View.GONE);
						pbLoadMore.setVisibility(View.GONE);
						break;
					case 2:
						// Moves the newly parsed page from mList into the adapter's list and shows
						// the list the first time results arrive.
						if (mList.size() > 0) {
							lv.setVisibility(View.VISIBLE);
							mArrlist.addAll(mList);
							mList.clear();
							mAdapter.notifyDataSetChanged();
						}
					//无论有无数据
						mLoadFlag = true;
						try {
							if (mDialog != null) {
								mDialog.cancel();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						tvMoredata.setVisibility(View.GONE);
						pbLoadMore.setVisibility(View.GONE);
						break;
					case 3:
						// The sns detail screen is told the group type through type_input.
						Intent snsGroup = new Intent(SearchSchoolActivity.this, ClassSnsDetailActivity.class);
						snsGroup.putExtra("classID", mClassID);
						snsGroup.putExtra("type_input", "sns");
						snsGroup.putExtra("mIdentification", mIdentification);
						startActivity(snsGroup);
						break;
					case 4:
						toast("无法找到该群，请检查你填写的群号是否正确");
						break;
                    case 5:
                        // Class groups are opened without type_input, so the detail screen can
                        // tell them apart from sns groups.
                        Intent classGroup = new Intent(SearchSchoolActivity.this, ClassSnsDetailActivity.class);
                        classGroup.putExtra("classID", mClassID);
                        classGroup.putExtra("mIdentification", mIdentification);
                        startActivity(classGroup);
                        break;
				}
			}
		};// mHandler
	}
	/**
	 * 返回选中的单位ID和工作单位
	 */
	public void finishBack(String unitID,String workUnit){
		// The result intent carries the unit id and its name as workUnit. super.finish then closes
		// the screen so the caller receives them.
		Intent i = new Intent(getApplicationContext(), UserInfoMeActivity.class);
		i.putExtra("unitID",unitID);
		i.putExtra("workUnit",workUnit);
		setResult(RESULT_OK, i);
		super.finish();
	}
}
