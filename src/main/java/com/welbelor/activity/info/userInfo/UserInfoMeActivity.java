/*
 * Shows the signed-in user's profile and lets the user edit the avatar, name, region, post, work
 * unit and subject. Values come from the local user database through initData, which runs on every
 * onResume and again when certain handler codes arrive. Clicks open pickers, dialogs or other
 * activities, and their results reach onActivityResult. Edits go to the server on worker threads
 * through updateAction, updateFaceAction or updateWorkOrSubject, which POST signed form data and
 * parse a JSON "success" flag. On success they write the database, the "member" preferences and
 * the shared caches, then post codes to mHandler so the views change on the main thread. An avatar
 * change runs as a chain: camera or gallery, then crop, then uploadFace to the file server, then
 * updateFaceAction with the returned URLs.
 */
package com.welbelor.activity.info.userInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.login.country.ProvinceSelectActivity;
import com.welbelor.activity.main.FragmentForMessage;
import com.welbelor.activity.me.myApp.scan.ScantMyselfwodimensionnalcode;
import com.welbelor.activity.me.setting.SettingActivity;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.activity.search.SearchSchoolActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.CommonFinal;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.db.sql.DictDBService;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.file.ChatUploader;
import com.welbelor.utils.log.Trace;
import com.welbelor.utils.widget.HHAlert;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 个人信息界面
public class UserInfoMeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for ProvinceSelectActivity; onActivityResult matches it to read "provinceID"
     * and "cityID". It must differ from NAME, WORKUNIT and the image codes 97–99.
     */
    private static final int COUNTRYSELECT = 10001;// 选择地区
    /**
     * Request code for ModifyNicknameActivity; its result carries the new name under "nickname".
     */
    private static final int NAME = 101;// 姓名
    String pcodeProvince, pcodeCity;
    String districtsPcode;
    String mycity;
    String thumbnailSize;
    /**
     * Background threads post here so that views are only touched on the thread that owns the
     * handler. Codes: 24 shows the new avatar and stores it under "avatar"; 25 reports avatar
     * failure; 21 and 9 reload from the local database; 1 reloads only when offline; 17 shows a
     * name confirmed by the server; 22 shows the chosen name before the server answers; 33, 34 and
     * 35 show the text in msg.obj as post, work unit and subject.
     */
    private final Handler mHandler = new Handler() {
        // The Handler is built without a Looper argument, so it binds to the thread that
        // constructs the activity, which is the main thread. Messages from one sender are handled
        // in the order they were sent.
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 24:
                    // Reads the field thumbnail that uploadFace's completion callback set, not the
                    // parameter of updateFaceAction that shares its name. An empty value skips
                    // both the display and the preference write.
                    if (TextUtils.isEmpty(thumbnail) == false) {
                        // 显示头像
                        ImageLoading.display(ImageLoading.getSmallUserFaceUrl(thumbnail), myfaceText);
                        // commit writes the preference synchronously, so other screens that read
                        // "avatar" see the thumbnail URL once this returns.
                        mEditor.putString("avatar", thumbnail).commit();
                    }
                    break;
                case 25:
                    toast("头像更新失败");
                    break;
                case 21:
                    initData();
                    break;
                case 9:
                    initData();
                    break;
                case 1:
                    // Code 1 reloads only when the network is unavailable; with a network present
                    // it is ignored.
                    if (!WelbelorUtils.isNetworkAvailable(UserInfoMeActivity.this)) {
                        initData();
                    }
                    break;
                case 17:
                    // msg.obj must be non-null here; updateAction sends 17 only after checking
                    // that updateItem is not null.
                    String updateItem = msg.obj.toString();
                    myName = updateItem;
                    // Names over five characters are cut to five plus "...", e.g. "Alexandra" (9
                    // chars) shows as "Alexa...". myName keeps the full text for later comparisons
                    // and extras.
                    nicknameText.setText(updateItem.length() > 5 ? updateItem.substring(0, 5) + "..."
                            : updateItem);
                    break;
                case 22:
                    // Uses the field newName, which onActivityResult sets before sending 22, so
                    // the chosen name appears before the server answers. updateAction later
                    // confirms it with 17, or reverts it with 21.
                    if (newName != null && newName.length() > 0) {
                        nicknameText.setText(newName.length() > 5 ? newName.substring(0, 5)
                                + "..."
                                : newName);
                    }
                    break;
                case 33:
                    // msg.obj is the label string that updateWorkOrSubject passes as valueTwo,
                    // already human-readable, so no code lookup happens here.
                    tvPost.setText((String) msg.obj);
                    break;
                case 34:
                    tvWorkunit.setText((String) msg.obj);
                    break;
                case 35:
                    tvSubject.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Prepares the shared state that later steps need: the "member" preferences with their editor
     * and the user id xuexinid. Data is loaded in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_me);
        // These preferences supply "role" to initData and receive "myname", "avatar", "province"
        // and "city" after successful updates.
        mSp = getSharedPreferences("member", MODE_PRIVATE);
        mEditor = mSp.edit();
        // xuexinid is the key for every database read and write in this activity.
        xuexinid = WelbelorUtils.getUid(this);
        imageUtil = new ImageLoading(this);
        // Holds the launching intent; the data parameter of onActivityResult is a different intent
        // that hides this field inside that method.
        data = getIntent();

        imageUtil = new ImageLoading(this);
        initView();
    }

    /**
     * Binds the views and registers this activity as the click listener for each editable row.
     * onClick then tells the rows apart by view id.
     */
    private void initView() {
        String zeroTwoCode = "我的二维码";
        TextView tv_leftName = (TextView) findViewById(R.id.tv_leftName);
        tv_leftName.setText(zeroTwoCode);// 设置title
        pre_face_style = (RelativeLayout) findViewById(R.id.pre_profile_style);
        pre_face_style.setOnClickListener(this);
        pre_name_style = (LinearLayout) findViewById(R.id.pre_name_style);
        pre_name_style.setOnClickListener(this);
        pre_myfamily_style = (LinearLayout) findViewById(R.id.pre_myfamily_style);
        pre_myfamily_style.setOnClickListener(this);
        pre_city_style = (LinearLayout) findViewById(R.id.pre_city_style);
        pre_city_style.setOnClickListener(this);
        pre_company_style = (LinearLayout) findViewById(R.id.pre_company_style);
        pre_company_style.setOnClickListener(this);
        pre_work_style = (LinearLayout) findViewById(R.id.pre_work_style);
        pre_work_style.setOnClickListener(this);
        pre_subject_style = (LinearLayout) findViewById(R.id.pre_subject_style);
        pre_subject_style.setOnClickListener(this);
        nicknameText = (TextView) findViewById(R.id.nickname);
        infoProvinceText = (TextView) findViewById(R.id.infoProvince);
        cityText = (TextView) findViewById(R.id.city);
        myfaceText = (ImageView) findViewById(R.id.myface_id);
        tvSubject = (TextView) findViewById(R.id.subject);
        tvPost = (TextView) findViewById(R.id.post);
        // Clicking this view calls finish(), which returns the current avatar to the caller.
        tvUserinfo = (TextView) findViewById(R.id.tv_publicNumber_back);
        tvUserinfo.setOnClickListener(this);
        tvWorkunit = (TextView) findViewById(R.id.workunit);
        // These divider rows are shown or hidden together with their matching style rows in
        // initData.
        pre_subject_line = (LinearLayout) findViewById(R.id.pre_subject_line);
        pre_company_line = (LinearLayout) findViewById(R.id.pre_company_line);
        pre_work_line = (LinearLayout) findViewById(R.id.pre_work_line);
        TextView tv_back = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        tv_back.setText("个人信息");
        tvLoading_num = (TextView) findViewById(R.id.bar_loading_num);
        bar_loading = (ProgressBar) findViewById(R.id.bar_loading);

        // The QR-code row passes id, name and avatar to the QR screen, so it relies on initData
        // having filled myName and avatar.
        pre_layoutTwodimensional = (LinearLayout) findViewById(R.id.pre_layoutTwodimensional);
        pre_layoutTwodimensional.setOnClickListener(this);
    }

    /**
     * Request code for SearchSchoolActivity; its result carries "workUnit" and "unitID".
     */
    private final static int WORKUNIT = 1015;// 工作单位
    private TextView cityText; // 地区，城市
    /**
     * Full-size and thumbnail URLs parsed from the upload response in uploadFace. Handler code 24
     * reads thumbnail after the server accepts it.
     */
    String original, thumbnail;
    private ImageView myfaceText;
    private TextView nicknameText;// 昵称
    private RelativeLayout pre_face_style; // 头像
    private LinearLayout pre_name_style;// 姓名
    private LinearLayout pre_city_style; // 地区
    private LinearLayout pre_layoutTwodimensional;// 二维码
    private LinearLayout pre_company_style; // 工作单位
    private LinearLayout pre_work_style; // 职务
    private LinearLayout pre_subject_style; // 学科
    private LinearLayout pre_myfamily_style; // 我的家人
    private LinearLayout pre_subject_line; // 学科
    private LinearLayout pre_company_line; // 工作单位
    private LinearLayout pre_work_line; // 职务
    String xuexinid;// 用户Id
    private TextView infoProvinceText;// 省份
    /**
     * Thumbnail URL read from the database by initData. It feeds the face view, the large-image
     * viewer, the QR extras and the result intent set in finish().
     */
    String avatar;
    private TextView tvSubject;// 学科
    private TextView tvWorkunit;// 工作单位

    private TextView tvPost;// 职务
    /**
     * Current full name. initData sets it from the database, the NAME result sets it before the
     * server call, and handler 17 sets it after success. The NAME result compares the new name
     * against it to skip unchanged names.
     */
    String myName;

    private TextView tvUserinfo;

    SharedPreferences mSp;
    SharedPreferences.Editor mEditor; // 默认编辑者
    Intent data;
    /**
     * Kept between launching the camera and the result for code 99, because the camera result
     * arrives without the URI. Gallery results overwrite it.
     */
    private Uri photoUri;
    File cutedFile;

    ProgressBar bar_loading;
    private TextView tvLoading_num;// 上传进度
    private ImageLoading imageUtil;

    /**
     * Written in onActivityResult on the main thread and read by handler code 22 and by the worker
     * thread that calls updateAction.
     */
    private String newName;

    /**
     * Fills the views from the database row for xuexinid. If no row exists, nothing changes. It is
     * called from onResume and from handler codes 21, 9 and 1, so it is how the screen reflects
     * stored changes.
     */
    private void initData() {
        UserInfo userinfo = new UserInfo();
        userinfo = DBServiceUser.getUserProfileByUid(this, xuexinid);
        if (userinfo != null) {
            myName = userinfo.getName();
            if (myName != null) {
                nicknameText.setText(myName.length() > 5 ? myName.substring(0, 5)
                        + "..."
                        : myName);
            }
            avatar = userinfo.getAvatar();
            // A negative subject code leaves the subject view unchanged; codes zero or above are
            // turned into a label by WelbelorUtils.getSubject.
            if (userinfo.getSubject() >= 0) {
                tvSubject
                        .setText(WelbelorUtils.getSubject(String.valueOf(userinfo
                                .getSubject())));
            }

            tvWorkunit.setText(userinfo.getWorkUnit());

            // The title is stored as a numeric string, e.g. "3", which is parsed and mapped to its
            // label. An empty title leaves the view as it was.
            if (TextUtils.isEmpty(userinfo.getTitle()) == false) {

                tvPost.setText(WelbelorUtils.getTitle(Integer.valueOf(userinfo
                        .getTitle())));
            }
            // Role from the preferences, defaulting to 0 when absent.
            int role = mSp.getInt("role", 0);
            // Either source above 1 shows the work, company and subject rows with their dividers.
            // For example, a database role of 1 and a preference role of 2 still shows them.
            // Otherwise GONE removes the rows from layout so they take no space.
            if (userinfo.getRole() > 1 || role > 1) {
                pre_work_style.setVisibility(View.VISIBLE);
                pre_company_style.setVisibility(View.VISIBLE);
                pre_subject_style.setVisibility(View.VISIBLE);
                pre_work_line.setVisibility(View.VISIBLE);
                pre_subject_line.setVisibility(View.VISIBLE);
                pre_company_line.setVisibility(View.VISIBLE);
            } else {
                pre_work_style.setVisibility(View.GONE);
                pre_company_style.setVisibility(View.GONE);
                pre_subject_style.setVisibility(View.GONE);
                pre_work_line.setVisibility(View.GONE);
                pre_subject_line.setVisibility(View.GONE);
                pre_company_line.setVisibility(View.GONE);
            }
            // 显示头像
            ImageLoading.display("drawable://" + R.drawable.default_face,
                    myfaceText); // 显示默认图片
            ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar),
                    myfaceText); // 显示路径图片
            // The listener reads the field avatar at click time, so a later initData or avatar
            // change is used without rebinding.
            myfaceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookBigPic(ImageLoading
                            .getSmallUserFaceUrl(avatar));
                }
            });

            // 地域信息显示
            String province = userinfo.getProvince();
            // Province and city are stored as codes and translated by DictDBService. Both views
            // appear only when a province code exists.
            if (StringUtils.isNotNull(province)) {
                String city = userinfo.getCity();
                infoProvinceText.setVisibility(View.VISIBLE);
                cityText.setVisibility(View.VISIBLE);
                province = DictDBService.getProvince(this, province);
                if (province != null) {
                    infoProvinceText.setText(province.length() > 5 ? province.substring(0, 5) + "..."
                            : province);
                }

                if (StringUtils.isNotNull(city)) {
                    cityText.setVisibility(View.VISIBLE);
                    city = DictDBService.getCity(UserInfoMeActivity.this, city);
                    // The generic division names "县" and "市辖区" are not shown, so the city view
                    // keeps its earlier text for those codes.
                    if (city != null && !city.equals("县") && !city.equals("市辖区")) {
                        cityText.setText(city.length() > 5 ? city.substring(0, 5) + "..." : city);
                    }
                }
            }
        }
    }

    /**
     * Dispatches row clicks by view id. Rows with a result open an activity with a request code
     * that onActivityResult handles; post and subject use a dialog and update directly.
     */
    @Override
    public void onClick(View v) {
        Trace.i("TAG", "preference is clicked");
        switch (v.getId()) {
            case R.id.pre_profile_style:// 头像
                Trace.i("TAG", "头像");
                selectOnePhoto();
                break;
            case R.id.pre_name_style:
                Trace.i("TAG", "姓名");
                Intent name = new Intent(this,
                        ModifyNicknameActivity.class);
                // Passes the current full name as the editor's initial text, not the truncated
                // display text.
                name.putExtra("defaultname", myName);
                startActivityForResult(name, NAME);
                break;
            case R.id.pre_myfamily_style:
                Intent mPre_family_style = new Intent(UserInfoMeActivity.this,
                        MyFamilyActivity.class);
                startActivity(mPre_family_style);
                break;
            case R.id.pre_city_style:
                Trace.i("TAG", "地区、城市");
                Intent intent = new Intent(this,
                        ProvinceSelectActivity.class);
                startActivityForResult(intent, COUNTRYSELECT);
                break;
            case R.id.pre_layoutTwodimensional:// 二维码
                Intent intent_to = new Intent(UserInfoMeActivity.this, ScantMyselfwodimensionnalcode.class);
                // The QR screen receives type, id, name and avatar from the fields that initData
                // filled.
                intent_to.putExtra("type", CommonFinal.twoDimensionalCode_one);
                intent_to.putExtra("id", xuexinid);
                intent_to.putExtra("name", myName);
                intent_to.putExtra("avatar", avatar);
                startActivity(intent_to);
                break;
            case R.id.pre_company_style:
                Trace.i("TAG", "工作单位");
                Intent searchWorkUnit=new Intent(getApplicationContext(),SearchSchoolActivity.class);
                // The "search_school" extra set to "userInfoMe" tells the search screen which
                // caller it serves.
                searchWorkUnit.putExtra("search_school", "userInfoMe");
                startActivityForResult(searchWorkUnit, WORKUNIT);
                break;
            case R.id.pre_work_style:
                Trace.i("TAG", "职务");
                final String[] work = getResources().getStringArray(
                        R.array.select_work);

                // The item index plus one is the title code sent to the server, e.g. the third
                // item (index 2) sends "3". The item text is sent as the label to display.
                new AlertDialog.Builder(this).setItems(work,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                final int whichButton) {
                                if (whichButton < work.length) {
                                    // updateWorkOrSubject does blocking network I/O, so it runs
                                    // off the main thread.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            updateWorkOrSubject("title",
                                                    String.valueOf(whichButton + 1), work[whichButton]);
                                        }
                                    }).start();
                                }
                            }
                        }).show();
                break;
            case R.id.pre_subject_style:
                Trace.i("TAG", "学科");
                final String[] subject = getResources().getStringArray(
                        R.array.xueke_dialog_items);

                new AlertDialog.Builder(this).setItems(subject,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                final int whichButton) {
                                if (whichButton < subject.length) {
                                    // The subject code is the index plus one, except the item
                                    // "其他", which sends 99 wherever it sits in the array; e.g.
                                    // index 0 sends 1.
                                    mSubject = whichButton + 1;
                                    if (TextUtils.isEmpty(subject[whichButton]) == false) {
                                        if (subject[whichButton].equals("其他")) {
                                            mSubject = 99;
                                        }
                                    }

                                    // The worker thread reads the field mSubject when it runs; the
                                    // label comes from subject[whichButton], captured as final.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateWorkOrSubject(
                                                    "subject",
                                                    String.valueOf(mSubject),
                                                    subject[whichButton]);
                                        }
                                    }).start();
                                }
                            }
                        }).show();
                break;
            case R.id.tv_publicNumber_back:
                finish();
                break;
            default:
                break;
        }
    }

    int mSubject;

    /**
     * Every path that closes the screen, including the back view, returns RESULT_OK with the
     * current avatar URL under "avatar". The intent's target class is not used for navigation
     * here; it only carries the data.
     */
    @Override
    public void finish() {
        Intent i = new Intent(getApplicationContext(), SettingActivity.class);
        i.putExtra("avatar", avatar);
        this.setResult(RESULT_OK, i);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause call pairs with the resume call in onResume.
        MobclickAgent.onPause(this);
    }

    // 更新姓名等个人信息
    public void updateAction(final String updateItem, final String type) {
        // Runs on a worker thread. It POSTs username, platform, version, the field named by type
        // with its URL-encoded value, and sign to myInfoUpdate. Only type "name" has local
        // follow-up work on success.
        if (!WelbelorUtils.isNetworkAvailable(this)) {
            toast("网络不可用，请检查本地网络状态");
        } else {
            String myXuexinid = WelbelorUtils.getUid(this);
            try {
                URL url = new URL(HttpRequestUrl.myInfoUpdate);
                URLConnection conn = url.openConnection();
                // Waits 10 s to connect and 60 s for each read before throwing, which lands in the
                // catch below.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(60000);
                conn.setDoOutput(true);

                OutputStreamWriter out = new OutputStreamWriter(
                        conn.getOutputStream(),
                        "utf-8");
                String platform = WelbelorUtils.getPlatForm(this);
                String version = WelbelorUtils.getVer(this);
                // The signed string is username, platform and version followed by
                // CommonData.keywords; the updated field is not part of it.
                String sign = Md5.getMD5Str("username="
                        + myXuexinid
                        + "&platform="
                        + platform
                        + "&version="
                        + version
                        + CommonData.keywords);
                out.write("username=" + myXuexinid // 用户id
                        + "&platform=" + platform//
                        + "&version=" + version + "&"
                        + type // 类型
                        + "="
                        + URLEncoder.encode(updateItem, //
                        "utf-8") + "&sign=" + sign);
                out.flush();
                out.close();
                // The whole response is read line by line, each line ending in CRLF, and then
                // parsed as one JSON object.
                String sCurrentLine = "";
                String sTotalString = "";
                InputStream l_urlStream = conn.getInputStream();

                BufferedReader l_reader = new BufferedReader(
                        new InputStreamReader(l_urlStream));
                try {
                    while ((sCurrentLine = l_reader.readLine()) != null) {
                        sTotalString += sCurrentLine + "\r\n";
                    }
                } finally {
                    l_reader.close();
                }
                JSONObject jsObject = new JSONObject(sTotalString);
                // optString returns "" when "success" is missing, which goes to the failure
                // branch. A boolean true is read as "true".
                String success = jsObject.optString("success");
                if ("true".equals(success)) {
                    // For types other than "name", success ends here with no toast and no handler
                    // message.
                    if (type.equals("name")) { // 基本信息
                        // Stores the name in the preferences and the database first, so a later
                        // initData shows it.
                        mEditor.putString("myname", updateItem).commit();
                        myName = updateItem;
                        // 然后本地缓存名字
                        DBServiceUser.updateFriendsInfo(this, xuexinid, "name",
                                updateItem);
                        // Refreshes the shared in-memory state off this thread. It replaces the
                        // cached user's name, reloads the group list, rebuilds message data while
                        // isMsgRes is false, and then broadcasts XMPP_BROCAST_KEY so listeners
                        // reload.
                        new Thread(new Runnable() {
                            public void run() {
                                UserInfo friendInfo = WelbelorCache
                                        .getCacheUserInfo(
                                                UserInfoMeActivity.this,
                                                WelbelorUtils
                                                        .getUid(UserInfoMeActivity.this),
                                                1);
                                if (friendInfo != null) {
                                    friendInfo.setName(updateItem);
                                    WelbelorCache
                                            .updataUserMap(
                                                    UserInfoMeActivity.this,
                                                    friendInfo);
                                    WelbelorCache.mGroupList
                                            .putAll(DBServiceGroup
                                                    .selectGroupList(UserInfoMeActivity.this));
                                    FragmentForMessage.isMsgRes = false;
                                    WelbelorCache.initMsgData(XmppManager.getmContext());
                                    FragmentForMessage.isMsgRes = true;
                                    Intent i = new Intent();
                                    i.setAction(IConfig.XMPP_BROCAST_KEY);
                                    XmppManager.getmContext().sendBroadcast(i);
                                }
                            }
                        }).start();
                        toast("更新成功");
                        // Posts 17 to show the confirmed name and set myName on the main thread.
                        if (updateItem != null) {
                            Message msg = Message.obtain();
                            msg.what = 17;
                            msg.obj = updateItem;
                            mHandler.sendMessage(msg);
                        }
                    }
                } else {

                    toast("更新失败");
                    // Code 21 reloads from the database, replacing the name that handler 22 had
                    // already shown.
                    mHandler.sendEmptyMessage(21);
                }
            } catch (Exception e) {
                toast("更新失败");
                mHandler.sendEmptyMessage(21);
                e.printStackTrace();
            }
        }
    }

    // 修改头像
    public void updateFaceAction(final String original,
                                 final String thumbnail) {
        // 头像
        if (!WelbelorUtils.isNetworkAvailable(this)) {
            toast("网络连接失败，请检查本地网络状态");
        } else {
            try {
                // Runs on a worker thread after uploadFace. It sends username, avatar (thumbnail
                // URL), artwork (original URL), platform, version and sign to myInfoUpdate.
                URL url = new URL(HttpRequestUrl.myInfoUpdate);
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(60000);
                conn.setDoOutput(true);

                OutputStreamWriter out = new OutputStreamWriter(
                        conn.getOutputStream(),
                        "utf-8");
                String platform = WelbelorUtils.getPlatForm(this);
                String version = WelbelorUtils.getVer(this);
                // Same signature form as updateAction: only username, platform and version with
                // CommonData.keywords are signed.
                String sign = Md5.getMD5Str("username="
                        + WelbelorUtils.getUid(this)
                        + "&platform="
                        + platform
                        + "&version="
                        + version
                        + CommonData.keywords);
                // The two URLs are written as they are, without URL-encoding, unlike the value in
                // updateAction.
                out.write("username="
                        + WelbelorUtils.getUid(this)
                        + "&avatar="
                        + thumbnail
                        + "&artwork="
                        + original
                        + "&platform="
                        + platform
                        + "&version="
                        + version
                        + "&sign="
                        + sign);
                out.flush();
                out.close();
                String sCurrentLine = "";
                String sTotalString = "";
                InputStream l_urlStream = conn.getInputStream();

                BufferedReader l_reader = new BufferedReader(
                        new InputStreamReader(l_urlStream));
                try {
                    while ((sCurrentLine = l_reader.readLine()) != null) {
                        sTotalString += sCurrentLine + "\r\n";
                    }
                } finally {
                    l_reader.close();
                }
                JSONObject jsObject = new JSONObject(sTotalString);
                String success = jsObject.optString("success");
                if ("true".equals(success)) {

                    // The database stores the thumbnail URL as the avatar, so initData and the
                    // large-image viewer use the small image's URL.
                    DBServiceUser.updateFriendsInfo(this, xuexinid, "avatar",
                            thumbnail);
                    // Updates the cached user's avatar and rebuilds group and message data in the
                    // same order as in updateAction, then broadcasts.
                    new Thread(new Runnable() {
                        public void run() {
                            UserInfo friendInfo = WelbelorCache
                                    .getCacheUserInfo(
                                            UserInfoMeActivity.this,
                                            WelbelorUtils
                                                    .getUid(UserInfoMeActivity.this),
                                            1);
                            if (friendInfo != null) {
                                friendInfo.setAvatar(thumbnail);
                                WelbelorCache.updataUserMap(
                                        UserInfoMeActivity.this, friendInfo);
                                WelbelorCache.mGroupList
                                        .putAll(DBServiceGroup
                                                .selectGroupList(UserInfoMeActivity.this));
                                FragmentForMessage.isMsgRes = false;
                                WelbelorCache.initMsgData(XmppManager.getmContext());
                                FragmentForMessage.isMsgRes = true;
                                Intent i = new Intent();
                                i.setAction(IConfig.XMPP_BROCAST_KEY);
                                XmppManager.getmContext().sendBroadcast(i);
                            }
                        }
                    }).start();
                    toast("更新成功");
                    // Code 21 goes first so initData reloads the saved avatar. Code 24 then
                    // displays the thumbnail and saves it in the preferences, so 24's work is done
                    // last.
                    Message msg = new Message();
                    msg.what = 21;
                    mHandler.sendMessage(msg);
                    mHandler.sendEmptyMessage(24);
                } else {
                    toast("更新失败");
                    Message msg = new Message();
                    msg.what = 25;
                    // Code 25 only shows a toast; the face view keeps its previous image.
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                toast("更新失败");
                Message msg = new Message();
                msg.what = 25;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void selectOnePhoto() {
        String[] items = {"相机", "本地相册"};
        HHAlert.showAlert(this, "", items, null, new HHAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        try {
                            // The returned URI is kept because the camera result for code 99 is
                            // read from photoUri, not from the result intent.
                            photoUri = imageUtil.openCamera();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            imageUtil.openGarrery();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99)// 照相
        {
            // Sends the photo the camera saved at photoUri to the crop screen, whose result comes
            // back as 97.
            if (photoUri != null) {
                try {
                    imageUtil.openZoom(photoUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == 98)// 相册
        {
            if (data != null) {
                try {
                    // Turns the gallery result into a URI. If parsing fails, photoUri keeps its
                    // old value, which is then sent to crop.
                    photoUri = imageUtil.parseGarreryResult(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (photoUri != null) {
                    try {
                        imageUtil.openZoom(photoUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (requestCode == 97) {// 裁剪
            if (data != null) {
                try {
                    // The cropped bitmap is saved by saveMyBitmapFor640, the progress views are
                    // shown, and uploadFace starts an upload that runs without blocking.
                    Bitmap bm = imageUtil.parseZoomedResult(data, 1);
                    File cutedFile = ImageUtil.saveMyBitmapFor640(this, bm);
                    tvLoading_num.setVisibility(View.VISIBLE);
                    bar_loading.setVisibility(View.VISIBLE);
                    uploadFace(cutedFile.getAbsolutePath());
                    // deleteOnExit only schedules removal for when the VM ends, so the file still
                    // exists while the upload reads it.
                    cutedFile.deleteOnExit();
                } catch (Exception e) {
                    // If the crop result or the file save fails, the progress views are hidden
                    // again so no upload appears to be running.
                    tvLoading_num.setVisibility(View.GONE);
                    bar_loading.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
        } else if (requestCode == NAME) {// 修改昵称
            if (data != null) {
                try {
                    // Offline: code 9 reloads from the database, so the displayed name stays the
                    // stored one.
                    if (!WelbelorUtils.isNetworkAvailable(this)) {
                        Message msg = Message.obtain();
                        msg.what = 9;
                        mHandler.sendMessage(msg);
                    } else {
                        newName = data.getStringExtra("nickname");
                        String oldName = myName;
                        // Updates only when the new name is non-empty, is not the text "null", and
                        // the old name is non-empty and different; e.g. "Lee" to "Lee" does
                        // nothing.
                        if (!TextUtils.isEmpty(newName)
                                && newName.equals("null") == false && !TextUtils.isEmpty(oldName)
                                && !newName.equals(oldName)) {
                            myName = newName;
                            // Shows the new name at once through 22. updateAction later confirms
                            // it with 17 or reverts it with 21.
                            mHandler.sendEmptyMessage(22);

                            new Thread(new Runnable() {
                                public void run() {
                                    // Only the value sent to the server is trimmed; the comparison
                                    // above and the text shown by 22 use the untrimmed name.
                                    updateAction(newName.trim(),
                                            "name");
                                }
                            }).start();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == COUNTRYSELECT) {// 地域
            if (data != null) {
                if (!WelbelorUtils.isNetworkAvailable(this)) {
                    toast("网络连接失败，请检查本地网络状态");
                } else {
                    // 这个就是需要上传上去的
                    final String provinceID = data.getStringExtra("provinceID");
                    final String cityID = data.getStringExtra("cityID");
                    new Thread(new Runnable() {
                        public void run() {
                            updateWorkOrSubject("city", provinceID,
                                    cityID);// 地域
                        }
                    }).start();
                }
            }
        } else if (requestCode == WORKUNIT) {// 工作单位
            if (data != null) {
                if (!WelbelorUtils.isNetworkAvailable(this)) {
                    toast("网络连接失败，请检查本地网络状态");
                } else {
                    // The argument order matters: unitID goes as value into the form, and workUnit
                    // as valueTwo is stored in the database and shown.
                    final String workUnit = data.getStringExtra("workUnit");
                    final String unitID = data.getStringExtra("unitID");
                    new Thread(new Runnable() {
                        public void run() {
                            updateWorkOrSubject("workUnit", unitID, workUnit);// 工作单位
                        }
                    }).start();
                }
            }
        }
    }

    private void uploadFace(String path) {
        // The caller has already shown the progress views, so the offline branch hides them.
        if (!WelbelorUtils.isNetworkAvailable(this)) {
            bar_loading.setVisibility(View.GONE);
            tvLoading_num.setVisibility(View.GONE);
            toast("网络连接失败，请检查本地网络状态");
        } else {
            // Requests a 120×120 jpg thumbnail and persistence from the file server. The signature
            // covers height, width and suffix with CommonData.keywords; persist is not signed.
            int height = 120;
            int width = 120;
            String persist = "true";
            String suffix = "jpg";

            String sign = Md5.getMD5Str("height=" + height + "&width=" + width
                    + "&suffix=" + suffix + CommonData.keywords);
            Map<String, String> params = new HashMap<String, String>();
            params.put("height", String.valueOf(height));
            params.put("width", String.valueOf(width));
            params.put("suffix", suffix);
            params.put("persist", persist);
            params.put("sign", sign);
            ChatUploader chatUploader = new ChatUploader(
                    path,
                    params,
                    CommonData.filemore
                            + "fileserver/operate/uploadImgWithThumb",
                    new ChatUploader.OnUploadListener() {
                        @Override
                        public void onUploadPercent(String rate) {
                            // An empty rate leaves the previous percentage text; otherwise e.g.
                            // "45" shows as "45%".
                            if (!TextUtils.isEmpty(rate)) {
                                tvLoading_num.setText(rate + "%");
                            }
                        }

                        @Override
                        public void onUploadComplete(String json) {

                            try {
                                // getJSONObject throws when "result" is missing, which goes to the
                                // catch. optString gives "" for a missing URL, and handler 24 then
                                // skips the display.
                                JSONObject o = new JSONObject(json);
                                tvLoading_num.setVisibility(View.GONE);
                                bar_loading.setVisibility(View.GONE);
                                JSONObject result = o
                                        .getJSONObject("result");
                                // Stored in fields so handler code 24 can read thumbnail after the
                                // server accepts it.
                                original = result
                                        .optString("original");
                                thumbnail = result
                                        .optString("thumbnail");
                                // updateFaceAction does blocking network I/O, so it runs on its
                                // own thread.
                                new Thread(new Runnable() {
                                    public void run() {
                                        updateFaceAction(original, thumbnail);// 原图片链接，小图片链接
                                    }
                                }).start();
                            } catch (JSONException e) {
                                toast("头像上传失败");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onUploadFailed() {
                            tvLoading_num.setVisibility(View.GONE);
                            bar_loading.setVisibility(View.GONE);
                            toast("图像上传失败");
                        }
                    });
            // Starts the upload; the listener callbacks above report progress and the outcome.
            chatUploader.execute();

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Reloads from the database every time the screen returns to the front, including after
        // the nickname, region and work-unit screens close.
        WelbelorUtils.hideSoftKeyBoard(this);
        initData();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Opens the large-image viewer with the thumbnail URL and the "infoFace" type marker.
     */
    protected void lookBigPic(String signSmallPicUrl) {
        Intent i = new Intent(this, ZoomImageActivity.class);
        i.putExtra("smallUrl", signSmallPicUrl);
        i.putExtra("typeUrl", "infoFace");
        startActivity(i);
    }

    private void updateWorkOrSubject(final String key, final String value,
                                     final String valueTwo) {
        // Called on worker threads. The meaning of value and valueTwo depends on key: "city" sends
        // province ID and city ID; "title" and "subject" send a code and a label; "workUnit" sends
        // a unit ID and a unit name.
        if (!WelbelorUtils.isNetworkAvailable(this)) {
            toast("网络不可用，请检查本地网络状态");
        } else {
            try {
                URL url = new URL(HttpRequestUrl.RegisterComplationOver);
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(60000);
                conn.setDoOutput(true);

                OutputStreamWriter out = new OutputStreamWriter(
                        conn.getOutputStream(),
                        "utf-8");
                String platform = WelbelorUtils.getPlatForm(this);
                String version = WelbelorUtils.getVer(this);

                String sign = null;
                // All four branches sign the same string of xuexinid, platform and version with
                // CommonData.keywords; only the body fields differ.
                if ("city".equals(key)) {
                    sign = Md5.getMD5Str("xuexinid="
                            + WelbelorUtils.getUid(this)
                            + "&platform="
                            + WelbelorUtils.getPlatForm(this)
                            + "&version="
                            + WelbelorUtils.getVer(this)
                            + CommonData.keywords);

                    out.write("xuexinid=" // 用户xuexin
                            + WelbelorUtils.getUid(this) + "&province=" + value
                            + "&city=" + valueTwo +

                            "&platform=" //
                            + platform + "&version=" + version + "&sign=" + sign);

                } else if ("title".equals(key)) {
                    sign = Md5.getMD5Str("xuexinid="
                            + WelbelorUtils.getUid(this)
                            + "&platform="
                            + WelbelorUtils.getPlatForm(this)
                            + "&version="
                            + WelbelorUtils.getVer(this)
                            + CommonData.keywords);

                    out.write("xuexinid=" // 用户xuexin
                            + WelbelorUtils.getUid(this) + "&title=" + value +

                            "&platform=" //
                            + platform + "&version=" + version + "&sign=" + sign);

                } else if ("workUnit".equals(key)) {
                    sign = Md5.getMD5Str("xuexinid="
                            + WelbelorUtils.getUid(this)
                            + "&platform="
                            + WelbelorUtils.getPlatForm(this)
                            + "&version="
                            + WelbelorUtils.getVer(this)
                            + CommonData.keywords);

                    out.write("xuexinid=" // 用户xuexin
                            + WelbelorUtils.getUid(this) + "&unitID=" + value
                            + "&workUnit=" + URLEncoder.encode(valueTwo, "utf-8") +

                            "&platform=" //
                            + platform + "&version=" + version + "&sign=" + sign);

                } else if ("subject".equals(key)) {
                    sign = Md5.getMD5Str("xuexinid="
                            + WelbelorUtils.getUid(this)
                            + "&platform="
                            + WelbelorUtils.getPlatForm(this)
                            + "&version="
                            + WelbelorUtils.getVer(this)
                            + CommonData.keywords);

                    out.write("xuexinid=" // 用户xuexin
                            + WelbelorUtils.getUid(this) + "&subject=" + value +

                            "&platform=" //
                            + platform + "&version=" + version + "&sign=" + sign);

                }

                out.flush();
                out.close();
                String sCurrentLine = "";
                String sTotalString = "";
                InputStream l_urlStream = conn.getInputStream();

                BufferedReader l_reader = new BufferedReader(
                        new InputStreamReader(l_urlStream));
                try {
                    while ((sCurrentLine = l_reader.readLine()) != null) {
                        sTotalString += sCurrentLine + "\r\n";
                    }
                } finally {
                    l_reader.close();
                }
                JSONObject jsObject = new JSONObject(sTotalString);
                String success = jsObject.optString("success");
                if ("true".equals(success)) {
                    // Region stores both IDs in the database and the preferences, then posts 21 so
                    // initData shows the translated names.
                    if ("city".equals(key)) {
                        DBServiceUser.updateFriendsInfo(this, xuexinid,
                                "province", value);
                        DBServiceUser.updateFriendsInfo(this, xuexinid,
                                "city", valueTwo);
                        mEditor.putString("province", value).commit();
                        mEditor.putString("city", valueTwo).commit();
                        Message msg = new Message();
                        msg.what = 21;
                        mHandler.sendMessage(msg);
                    } else if ("title".equals(key)) {
                        DBServiceUser.updateFriendsInfo(this, xuexinid,
                                "title", value);
                        // The database keeps the numeric code, but the label comes from
                        // valueTwo. A null valueTwo still updates the database, but the label
                        // stays unchanged.
                        if (valueTwo != null) {
                            Message msg = Message.obtain();
                            msg.what = 33;
                            msg.obj = valueTwo;
                            mHandler.sendMessage(msg);
                        }
                    } else if ("workUnit".equals(key)) {
                        // The database receives the unit name, not unitID, and that name is what
                        // initData later shows.
                        DBServiceUser.updateFriendsInfo(this, xuexinid,
                                "workUnit",
                                valueTwo);
                        if (valueTwo != null) {
                            Message msg = Message.obtain();
                            msg.what = 34;
                            msg.obj = valueTwo;
                            mHandler.sendMessage(msg);
                        }
                    } else if ("subject".equals(key)) {
                        // Stores the subject code, e.g. 99 for "其他", while code 35 shows the
                        // chosen label.
                        DBServiceUser.updateFriendsInfo(this, xuexinid,
                                "subject", value);
                        if (valueTwo != null) {
                            Message msg = Message.obtain();
                            msg.what = 35;
                            msg.obj = valueTwo;
                            mHandler.sendMessage(msg);
                        }
                    }
                    toast("更新成功");
                } else {
                    // Nothing was changed locally before the request, so a failure only shows a
                    // toast and the views keep their old values.
                    toast("更新失败");
                }
            } catch (Exception e) {
                toast("更新失败");
                e.printStackTrace();
            }
        }
    }

}
