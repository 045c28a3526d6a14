/*
 * Lets the user add friends: shortcuts open the class, school, public-account and phone-contact
 * screens, and a search box takes an ID or mobile number. Tapping the find button checks the
 * network and the trimmed input length. It then shows a loading dialog and starts a thread that
 * builds a signed parameter map and queues a request on mQueue. The response listener parses the
 * JSON reply, caches the found user in the local user database and posts a code to mHandler; the
 * error listener posts a failure code. Only mHandler closes the loading dialog, so each response
 * outcome posts one message to it.
 */
package com.welbelor.activity.search;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.dynamic.FastAddClassActivity;
import com.welbelor.activity.info.pubAccount.PublicNumberQuery;
import com.welbelor.activity.login.ProvingMyMobileActivity;
import com.welbelor.activity.other.InviteFriendByContactsActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 用户添加页面 --查找正确的用户UID
 */
@SuppressLint("HandlerLeak")
public class SearchWelbelorAddActivity extends BaseActivity {
    View ll_search_class, ll_addPubliNumber, ll_fast_add_class,
            add_contacts_phone;
    EditText search_input_box; // 输入学信号或则手机号
    TextView backBtn, findFriendBtn;
    Button cleanSeachContent_btn; // 删除输入框内容;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    Intent data;
    /**
     * Fields from userName to modificationDate hold the latest search result. The success listener
     * overwrites them, and mHandler case 8 reads xuexinid and userName.
     */
    private String userName;
    private String gender;
    private String signature;
    TextView contactsName; // 搜索到的好友名字
    ImageView contactsHead, newChat, call; // 搜索到的好友头像和聊天按钮
    private String xuexinid;
    private String avatar = "";
    private String country;
    private String province;
    private String city;
    private String district;
    private String modificationDate;
    /**
     * Loading dialog created by startSearchFriend and cancelled at the start of every mHandler
     * message. The dialogs mHandler builds locally with the same name shadow it and are separate
     * objects.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题栏

        this.setContentView(R.layout.welbelor_add);
        data = this.getIntent();
        sp = this.getSharedPreferences("member", MODE_PRIVATE);
        editor = sp.edit();
        initView();
    }

    private void initView() {
        findFriendBtn = (TextView) findViewById(R.id.tv_publicNumber_Right);
        findFriendBtn.setVisibility(View.VISIBLE);
        findFriendBtn.setText("查找");
        findFriendBtn.setBackgroundResource(R.drawable.public_character_margindarkonclick);
        backBtn = (TextView) findViewById(R.id.tv_publicNumber_back);
        search_input_box = (EditText) findViewById(R.id.search_input_box);
        // 标题赋值
        TextView title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        title.setText("添加朋友");
        // The watcher keeps the clear button in step with the box: visible while it has text, gone
        // when it is empty.
        search_input_box.addTextChangedListener(watcher);
        cleanSeachContent_btn = (Button) findViewById(R.id.seach_clean_content);
        ll_search_class = findViewById(R.id.search_class_add); // 和我同一年级搜索
        ll_addPubliNumber = findViewById(R.id.add_publicnumber); // 添加公众号
        add_contacts_phone = findViewById(R.id.add_contacts_phone); // 添加手机通讯录朋友
        ll_fast_add_class = findViewById(R.id.apply_search_fast_add);
        ll_fast_add_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fast_addclass = new Intent(getApplicationContext(), FastAddClassActivity.class);
                fast_addclass.putExtra("fastaddclass", "findxuesmsfriend");
                startActivity(fast_addclass);
            }
        });
        add_contacts_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks up the current user's own mobile in the local user database. If one is
                // stored, the contacts invite screen opens; if not, the mobile verification screen
                // opens first.
                String mobile = DBServiceUser.getMobileByUid(SearchWelbelorAddActivity.this, WelbelorUtils.getUid(SearchWelbelorAddActivity.this));
                if (StringUtils.isNotNull(mobile)) {
                    Intent testintent = new Intent(getApplicationContext(), InviteFriendByContactsActivity.class);
                    startActivity(testintent);
                } else {
                    Intent testintent = new Intent(getApplicationContext(), ProvingMyMobileActivity.class);
                    startActivity(testintent);
                }
            }
        });

        ll_search_class.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 同一学校/班级搜索
                Intent intent = new Intent(getApplicationContext(), SearchSchoolActivity.class);
                intent.putExtra("search_school", "findxuesmsfriend");
                startActivity(intent);
            }
        });
        ll_addPubliNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 公众号
                Intent intent = new Intent(getApplicationContext(),
                        PublicNumberQuery.class);
                startActivity(intent);
            }
        });
        // 返回
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchWelbelorAddActivity.this.finish();
            }
        });
        //清空搜索条件
        cleanSeachContent_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the watcher, which hides the clear button; the
                // explicit GONE below gives the same state directly.
                search_input_box.setText("");
                search_input_box.setHint(R.string.hint_search_friend_bar);
                cleanSeachContent_btn.setVisibility(View.GONE);
            }
        });
        // 查找朋友
        findFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1. 验证是否有网络
                boolean isOpen = WelbelorUtils
                        .isNetworkAvailable(SearchWelbelorAddActivity.this);
                if (isOpen) {
                    // 2. 验证输入内容的合法，调用接口
                    String seachContent = search_input_box.getText()
                            .toString().trim();
                    // The length is taken after trim, so input of only spaces, e.g. "   ", becomes
                    // "" with length 0 and gets the empty-input dialog instead of a search.
                    int lenth = seachContent.length();
                    if (lenth <= 0) {
                        BaseDialog mDialog = BaseDialog.getDialog(SearchWelbelorAddActivity.this, "提示", "学信号/手机号", "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mDialog.show();
                    } else if (lenth > 15) {
                        BaseDialog mDialog = BaseDialog.getDialog(SearchWelbelorAddActivity.this, "提示", "请输入最多12个字符", "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mDialog.show();
                    } else {
                        // 开始去搜索对方的数据
                        startSearchFriend();
                    }
                } else {
                    toast("网络连接失败，请检查本地网络状态");
                }
                // Runs after every branch, including no network and the validation dialogs, so the
                // keyboard is hidden whatever the outcome.
                WelbelorUtils.hideSoftKeyBoard(SearchWelbelorAddActivity.this);
            }
        });
    }

    /**
     * Shows the loading dialog before the thread starts. It stays open until mHandler receives a
     * result code.
     */
    private void startSearchFriend() {
        mDialog = DialogTools.createLoadingDialog(this, "正在搜索数据...");
        mDialog.show();
        // The worker thread only runs searchAction, which builds the signed map and queues the
        // request; the reply arrives later through the success or failed listener.
        new Thread(new Runnable() {

            @Override
            public void run() {
                searchAction();
            }
        }).start();
    }

    // 重启
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // 显示
    @Override
    public void onStart() {
        super.onStart();
    }

    // 恢复
    @Override
    public void onResume() {
        // Clears the box each time the activity comes to the foreground, for example after
        // returning from a found user's profile. The watcher then sees empty text and hides the
        // clear button.
        search_input_box.setText("");
        search_input_box.setHint(R.string.search_firend_prompt);
        super.onResume();
        // Analytics session tracking is paired: onResume here and onPause in onPause.
        MobclickAgent.onResume(this);
    }

    // 暂停
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 停止
    @Override
    public void onStop() {
        WelbelorUtils.hideSoftKeyBoard(this);
        super.onStop();
    }

    // 销毁
    @Override
    protected void onDestroy() {
        // All searches share the one queue kept in mQueue, which is stopped here.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Created as a field with the no-argument constructor, so it binds to the looper of the thread
     * that builds the activity. Its messages run there, where the dialogs and activity starts are
     * done.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The null check covers a message arriving when no loading dialog was created.
                // Exceptions from cancel are caught so the result code below is still handled.
                if (mDialog != null) {
                    mDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Codes come from the listeners: 1 is a failed search (network error, unparsable reply
            // or an unlisted error code), 2 is one of the two "no such user" error codes, and 8 is
            // a parsed user ready to show.
            int flag = msg.what;
            switch (flag) {
                // 搜索失败
                case 1:
                    try {
                        BaseDialog mDialog = BaseDialog.getDialog(SearchWelbelorAddActivity.this, "提示", "搜索失败，请检查关键字或本地网络状态", "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mDialog.show();
                    } catch (Exception e) {

                    }

                    break;
                // 用户不存在
                case 2:
                    try {
                        BaseDialog mDialog = BaseDialog.getDialog(SearchWelbelorAddActivity.this, "提示", "此用户不存在", "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mDialog.show();
                    } catch (Exception e) {
                    }

                    break;
                // 显示一个用户
                case 8:
                    // xuexinid was just set by the success listener. If the server returned an
                    // empty value, a "friend does not exist" dialog is shown instead of opening a
                    // profile.
                    if (StringUtils.isNotNull(xuexinid)) {
                        IntentUtils.startUserInfoAct(SearchWelbelorAddActivity.this, xuexinid, userName, "");
                    } else {
                        BaseDialog mDialog = BaseDialog.getDialog(SearchWelbelorAddActivity.this, "提示", "好友不存在", "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 输入框改变监听
    private final TextWatcher watcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable str) {
            // Compares the raw text, not trimmed, so a box holding only spaces still shows the
            // clear button.
            String mKeyword = str.toString();
            if (!mKeyword.equals("")) {
                cleanSeachContent_btn.setVisibility(View.VISIBLE);
            } else {
                cleanSeachContent_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    };

    // 网络请求成功
    private Response.Listener<String> success = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                JSONObject jsObject = new JSONObject(response);
                // JSONObject.getString turns a JSON boolean true into the string "true", so both a
                // boolean and a string "true" pass the check below.
                String success = jsObject.getString("success").toString();
                if ("true".equals(success)) {
                    JSONObject result = jsObject.getJSONObject("result");
                    // getString throws if any of these keys is missing, which drops to the catch
                    // below and posts code 1. Nothing is stored in that case, though the fields
                    // assigned before the missing key keep their new values.
                    userName = result.getString("name").toString().trim();
                    province = result.getString("province").toString().trim();
                    gender = result.getString("gender").toString().trim();
                    xuexinid = result.getString("xuexinid").toString().trim();
                    district = result.getString("district").toString().trim();
                    avatar = result.getString("avatar").toString().trim();
                    signature = result.getString("signature").toString().trim();
                    city = result.getString("city").toString().trim();
                    country = result.getString("country").toString().trim();
                    modificationDate = result.getString("modificationDate").toString().trim();
                    UserInfo userinfo = new UserInfo();
                    userinfo.setUid(xuexinid);
                    userinfo.setName(userName);
                    userinfo.setNamepp(PinYin.getFullSpell(userName));
                    userinfo.setAvatar(avatar);
                    userinfo.setGender(gender);
                    userinfo.setSignature(signature);
                    // The mobile is not taken from the reply; it is looked up in the local
                    // database by the found ID, so it is filled only if that user is already
                    // cached with one.
                    userinfo.setMobile(DBServiceUser.getMobileByUid(SearchWelbelorAddActivity.this, xuexinid));
                    userinfo.setCountry(country);
                    userinfo.setProvince(province);
                    userinfo.setCity(city);
                    userinfo.setDistrict(district);
                    userinfo.setModificationDate(modificationDate);
                    // optInt and optString return 0 and "" when the key is absent, so these three
                    // fields never cause the failure path.
                    userinfo.setEffectValue(result.optInt("effectValue"));
                    userinfo.setWorkUnit(result.optString("workUnit"));
                    userinfo.setTitle(result.optString("title"));
                    // The user record is written before code 8 is posted, so it is already cached
                    // when mHandler opens the profile.
                    DBServiceUser.insertUserInfo(SearchWelbelorAddActivity.this, userinfo);

                    Message msg = Message.obtain();
                    msg.what = 8;
                    mHandler.sendMessage(msg);
                } else {
                    // If the reply has no errorCode, get throws and the catch posts code 1, the
                    // same as an unlisted code.
                    String errorCode = jsObject.get("errorCode").toString()
                            .trim();
                    // These two error codes map to code 2 ("no such user"); any other code posts
                    // code 1.
                    if (errorCode.equals("XXBS-10013") || errorCode.equals("XXBS-10012")) {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                // Any parse or database exception ends here as code 1, so the loading dialog is
                // still closed and the generic failure dialog appears.
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    };

    // 网络请求失败
    private Response.ErrorListener failed = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Every Volley error, such as a timeout, no connection or a server error status, is
            // reported as code 1 without telling them apart.
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    };

    /*
     * 根据输入框中输入的内容搜索好友。
     */
    private void searchAction() {

        // The queue is created on the first search and kept in mQueue for reuse, so onDestroy can stop it.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        Map<String, String> map = new HashMap<String, String>();
        // Reads the box again on the worker thread instead of taking the value checked by the
        // click handler. Both trim the same text, so the length limits apply to this value too.
        String search_input = search_input_box.getText().toString().trim();
        // The sign is the MD5 of "key=<input>&platform=<platform>&version=<version>" with
        // CommonData.keywords appended straight after the version. For input abc it hashes
        // "key=abc&platform=" plus the platform, "&version=" plus the version, then the keywords,
        // in that order.
        String sign = Md5.getMD5Str("key=" + search_input + "&platform="
                + WelbelorUtils.getPlatForm(this) + "&version="
                + WelbelorUtils.getVer(this) + CommonData.keywords);
        map.put("key", search_input);
        map.put("platform", WelbelorUtils.getPlatForm(this));
        map.put("version", WelbelorUtils.getVer(this));
        map.put("sign", sign);
        // The map sends the same key, platform and version that went into the sign, plus the sign
        // itself. Adding or changing a parameter means changing both the map and the signed
        // string, in the same order.
        HttpReqStringManager.getReqStriInfo(mQueue, HttpRequestUrl.UserSearch,
                success, failed, map);

    }
}
