/*
 * Shows an invite screen for a group or class whose id is read from the "classIDinvite" key of the
 * "member" preferences, and offers several channels for sending the invitation. onCreate decides
 * whether the id is a topic group by checking the SNS relation table, then initView binds the
 * widgets and initData loads the record from the matching local table, fills the labels and avatar
 * and creates the WeChat and QQ share clients. onClick dispatches the channel buttons: the in-app
 * contact invite builds its own notice, while the WeChat, QQ and Weibo shares take their text from
 * noticeText. All of these read the fields initData filled, so initData must have run successfully
 * for a share to carry real content.
 */
package com.welbelor.activity.info.snsgroup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.info.friend.ContactActivity;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;

import java.io.File;

/**
 * 群组的邀请入群界面
 */
public class ClassesInviteDetailActivity extends BaseActivity implements View.OnClickListener {

    Intent intent;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Filled by onCreate and initData; avatar is replaced in initData by its small-face URL form,
     * so the avatar tap, the in-app invite and the QQ share all see the converted value.
     */
    String welbelor, className, admin, avatar, unitID, unitName;
    TextView back_userinfo_btn;
    TextView classdetailtitle;
    ImageView infoHead;
    TextView className_tv, infoClassId, remark;
    /**
     * Taken from preferences rather than from the launching intent; when nothing was stored it is
     * empty and both table lookups run with an empty id.
     */
    String classID;// 群号
    String grade;
    String phase;
    ImageLoading imageUtil;
    /**
     * Stays null if initData throws before creating it; the WeChat friend branch checks for that
     * and then does nothing.
     */
    IWXAPI wxApi;

    View invite_weixin_circle_friend_ll, invite_weixin_friend_ll, invite_contacts_welbelor_ll, invite_contacts_phone_ll, invite_contacts_qq_ll, invite_contacts_weibo_ll;

    /**
     * 是否为话题群组
     */
    boolean isTopicGroup;
    /**
     * Null if initData fails early, in which case the QQ worker thread skips the share call.
     */
    QQShare mQQShare;// qqshare
    /**
     * Assembled only in the class branch of initData, so it stays null for topic groups;
     * noticeText and the in-app invite read it only in their class branches.
     */
    String tempFullName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.classe_invite_detail);
        sp = getSharedPreferences("member", MODE_PRIVATE);
        editor = sp.edit();
        intent = getIntent();
        welbelor = intent.getStringExtra("welbelor");
        classID = sp.getString("classIDinvite", "");
        // The group kind is fixed here, before initData runs, because initData and every share
        // branch choose between topic and class wording and tables from this flag.
        if (DBServiceSns.hasSNSGroupRelation(this, classID)) {// 如果存储在Topic表里，则该群组为话题圈
            isTopicGroup = true;
        }
        // initView must come first: initData writes into the views it looks up, and a null view
        // would throw into initData's catch, leaving the share clients uncreated.
        initView();
        initData();
    }

    private void initData() {
        try {
            if (isTopicGroup) {
                Classes classes = new Classes();
                // The freshly built Classes is discarded; the record comes from the topic table,
                // and a null result throws on the next line and is swallowed by the catch below.
                classes = DBServiceSns.find_XS_Topic_Group(this, classID);
                className = classes.getClassName();
                admin = classes.getOwner();
                // Falls back to a name lookup by owner id when the stored owner name is empty or
                // the literal text "null".
                if (TextUtils.isEmpty(admin) || "null".equals(admin)) {
                    admin = DBServiceUser.getNameByUid(this, classes.getOwnerID());
                }
                unitID = classes.getUnitID();
                avatar = classes.getAvatar();
                unitName = classes.getUnitName();
                int maxNum = classes.getMaxUsers();
                int member = classes.getMemberCount();
                className_tv.setText("群名称：" + className);
                // Shows the count only when both numbers are known, for example 25 members of 50
                // gives "群人数：25/50"; if either is 0 only the label is shown.
                if (member == 0 || maxNum == 0) {
                    remark.setText("群人数：");
                } else {
                    remark.setText("群人数：" + String.valueOf(member) + "/" + String.valueOf(maxNum));
                }
                infoClassId.setText("群号：" + classID);
            } else {
                Classes classes = new Classes();
                classes = DBServiceClass.find_XS_Classes(this, classID);
                className = classes.getClassName();
                admin = classes.getTeacher();
                if (TextUtils.isEmpty(admin) || "null".equals(admin)) {
                    admin = DBServiceUser.getNameByUid(this, classes.getOwnerID());
                }
                unitID = classes.getUnitID();
                avatar = classes.getAvatar();
                unitName = classes.getUnitName();
                int phase = classes.getPhase();
                String tempPhase = WelbelorUtils.getPhase(phase);
                // Builds the display name from the phase label, grade and class number, e.g. grade
                // 2013 and class 3 give the phase label followed by "2013级3班".
                tempFullName = tempPhase + classes.getGrade() + "级" + classes.getClassNum() + "班";
                className_tv.setText("班级名称：" + tempFullName);
                // The custom class name is shown only when present and not the literal "null", cut
                // to nine characters: a 12-character name becomes its first 9 characters plus
                // "...".
                if (!TextUtils.isEmpty(className) && !className.equals("null")) {
                    String nameString;
                    if (className.length() > 9) {
                        nameString = className.substring(0, 9) + "...";
                    } else {
                        nameString = className;
                    }

                    remark.setText("个性班名：" + nameString);
                }
                infoClassId.setText("群号：" + classID);
            }

            // 加载头像
            if (avatar == null || TextUtils.isEmpty(avatar)) {
                infoHead.setBackgroundResource(R.drawable.admin_details_portrait);// 默认使用圈子头像
                infoHead.setPadding(5, 5, 5, 5);
            } else {
                ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), infoHead);
                avatar = ImageLoading.getSmallUserFaceUrl(avatar);
            }

            // Replaces the listener set in initView, so taps on the head open the zoom view
            // instead of reaching onClick.
            infoHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookBigPic(ImageLoading.getSmallUserFaceUrl(avatar));
                }
            });

            // The share clients are created last, so any earlier failure in this method leaves
            // them null.
            imageUtil = new ImageLoading(this);
            wxApi = WXAPIFactory.createWXAPI(ClassesInviteDetailActivity.this, "YOUR_WX_APP_ID", true);
            wxApi.registerApp("YOUR_WX_APP_ID");
            QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            mQQShare = new QQShare(this, mQQAuth.getQQToken());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查看大图
    protected void lookBigPic(String signSmallPicUrl) {
        // Sends the small-image URL with the "schoolFace" type to ZoomImageActivity, leaving the
        // larger image to that screen.
        Intent i = new Intent(this, ZoomImageActivity.class);
        i.putExtra("smallUrl", signSmallPicUrl);// 给寄过去的是小图
        i.putExtra("typeUrl", "schoolFace");
        startActivity(i);
    }

    /**
     * 加载控件
     */
    private void initView() {
        infoHead = (ImageView) findViewById(R.id.con_info_user_head);
        remark = (TextView) findViewById(R.id.remark);
        className_tv = (TextView) findViewById(R.id.classname_tv);
        /**
         * 邀请按钮初始化
         */
        invite_contacts_phone_ll = findViewById(R.id.invite_contacts_phone);
        invite_contacts_phone_ll.setOnClickListener(this);
        invite_contacts_welbelor_ll = findViewById(R.id.invite_contacts_welbelor);
        invite_contacts_welbelor_ll.setOnClickListener(this);
        invite_weixin_friend_ll = findViewById(R.id.invite_weixin_friend);
        invite_weixin_friend_ll.setOnClickListener(this);
        invite_contacts_weibo_ll = findViewById(R.id.invite_contacts_weibo);
        invite_contacts_weibo_ll.setOnClickListener(this);
        invite_contacts_qq_ll = findViewById(R.id.invite_contacts_qq_send);
        invite_contacts_qq_ll.setOnClickListener(this);
        invite_weixin_circle_friend_ll = findViewById(R.id.invite_weixin_circle_friend);
        invite_weixin_circle_friend_ll.setOnClickListener(this);

        infoClassId = (TextView) findViewById(R.id.con_info_class_id_context);// 群号

        classdetailtitle = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        classdetailtitle.setText("邀请成员");
        back_userinfo_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
        back_userinfo_btn.setOnClickListener(this);
        infoHead.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_contacts_phone:// 手机联系人邀请
                Intent invite = new Intent(ClassesInviteDetailActivity.this, ClasseManagerInviteActivity.class);
                // Stores the id again under the key onCreate reads before the next screen starts.
                editor.putString("classIDinvite", classID).commit();
                startActivity(invite);
                break;
            case R.id.invite_contacts_welbelor:// 从学信里的联系人邀请
                // The inviter is the current user's name, e.g. a class invite reads
                // "<name>邀请你加入<full class name>（<custom name>），学校【<school>】，点击可查看详情。", dropping
                // the bracketed part when there is no custom name.
                String nameString = DBServiceUser.getNameByUid(this, WelbelorUtils.getUid(this));
                String noticeString;
                if (isTopicGroup) {
                    noticeString = nameString + "邀请你加入【" + className + "】，学校【" + unitName + "】，点击可查看详情。";
                } else {
                    if (!TextUtils.isEmpty(className) && !className.equals("null")) {
                        noticeString = nameString + "邀请你加入" + tempFullName + "（" + className + "），学校【" + unitName + "】，点击可查看详情。";
                    } else {
                        noticeString = nameString + "邀请你加入" + tempFullName + "，学校【" + unitName + "】，点击可查看详情。";
                    }

                }
                Intent it = new Intent(ClassesInviteDetailActivity.this, ContactActivity.class);
                it.putExtra("notice", noticeString);
                // The invite link is the group or class base URL with the id appended, matching
                // the group kind chosen in onCreate.
                if (isTopicGroup) {
                    it.putExtra("strUrl", HttpRequestUrl.InviteSnsURL + classID);
                    it.putExtra("strTitile", "邀请你加入群组");
                } else {
                    it.putExtra("strUrl", HttpRequestUrl.InviteClassURL + classID);
                    it.putExtra("strTitile", "邀请你加入班级");
                }
                it.putExtra("strImg", avatar);// 头像带过去
                it.putExtra("source", 2);
                it.putExtra("intoType", 10);
                startActivity(it);
                break;
            case R.id.invite_weixin_friend:// 从微信邀请

                // A null client skips the whole branch silently; a missing WeChat app shows a
                // toast and stops.
                if (wxApi != null) {
                    boolean ifOpenWX = wxApi.isWXAppInstalled();
                    if (!ifOpenWX) {
                        toast("微信未安装!");
                        return;
                    }
                    String textStr = noticeText();

                    try {
                        WXTextObject textObj = new WXTextObject();
                        textObj.text = textStr;

                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = textObj;
                        msg.description = textStr;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the request's transaction id.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // Session scene sends to a single chat; the Moments branch below uses the
                        // timeline scene with the same text.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        wxApi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.invite_contacts_qq_send:// qq分享
                // QQ is detected by its package name before anything is prepared.
                if (!WelbelorUtils.isAvilible(this, "com.tencent.mobileqq")) {
                    toast("未安装QQ客户端");
                    return;
                }
                final Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, "学信 -让学习信息触手可及");
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, noticeText());
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, HttpRequestUrl.topicMovingUrl);
                String pictureUrl = null;
                // Without an avatar a fixed default image is used, preferring its cached local
                // file and otherwise its URL; an http avatar is used only if a cached file exists,
                // leaving the path null when it does not, and any other avatar value is passed
                // through as is.
                if (TextUtils.isEmpty(avatar)) {
                    File file1 = ImageLoading.findCacheFileByUrl(ImageLoading.getSmallUserFaceUrl("welbelor-persist@image/20131025/ea07bbe7-0431-4dd6-9549-faf82baea29f_116X116.jpg"), this);
                    if (file1 != null) {
                        pictureUrl = file1.getAbsolutePath();
                    } else {
                        pictureUrl = ImageLoading.getSmallUserFaceUrl("welbelor-persist@image/20131025/ea07bbe7-0431-4dd6-9549-faf82baea29f_116X116.jpg");
                    }
                } else {
                    if (avatar != null && avatar.startsWith("http")) {
                        File file = ImageLoading.findCacheFileByUrl(avatar, this);
                        if (file != null) {
                            pictureUrl = file.getAbsolutePath();
                        }
                    } else {
                        pictureUrl = avatar;
                    }
                }
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, pictureUrl);
                // The share call runs on a separate thread, and its listener ignores cancel,
                // completion and error alike.
                new Thread(new Runnable() {
                    public void run() {
                        if (mQQShare != null) {
                            mQQShare.shareToQQ(ClassesInviteDetailActivity.this, params, new IUiListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onComplete(Object response) {

                                }

                                @Override
                                public void onError(UiError error) {

                                }
                            });
                        }
                    }
                }).start();
                break;

            case R.id.invite_weixin_circle_friend:// 邀请朋友圈
                // Unlike the friend branch, a null client passes this check; the send then throws
                // inside the try and is only logged.
                if (wxApi != null && !wxApi.isWXAppInstalled()) {
                    toast("微信未安装!");
                    return;
                }
                String noticetext = noticeText();
                try {
                    WXTextObject textObj = new WXTextObject();
                    textObj.text = noticetext;

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    msg.description = noticetext;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.invite_contacts_weibo:// 调用sdk分享文本到微博
                try {
                    // A new Weibo client is created and registered on every tap; when the app is
                    // missing a download listener is attached whose cancel shows a toast.
                    final IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(ClassesInviteDetailActivity.this, "YOUR_WEIBO_APP_KEY");
                    mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
                    if (!mWeiboShareAPI.isWeiboAppInstalled()) {
                        mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
                            @Override
                            public void onCancel() {
                                toast("取消");
                            }
                        });
                    }
                    // checkEnvironment(true) decides whether sharing can proceed; false ends with
                    // the not-installed toast.
                    boolean result = mWeiboShareAPI.checkEnvironment(true);
                    if (!result) {
                        toast("未安装新浪微博");
                        return;
                    }

                    int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
                    // Sends only when the client reports a supported API level of at least 10351,
                    // otherwise shows the version-too-old toast.
                    if (supportApi >= 10351) {
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                        TextObject textObject = new TextObject();
                        // The Weibo text is the notice with the target URL and a trailing space
                        // appended, since only a text object is sent.
                        textObject.text = noticeText() + HttpRequestUrl.topicMovingUrl + " ";
                        weiboMessage.textObject = textObject;

                        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                        request.transaction = String.valueOf(System.currentTimeMillis());
                        request.multiMessage = weiboMessage;

                        mWeiboShareAPI.sendRequest(request);

                    } else {
                        toast("当前版本太低");
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (WeiboShareException e) {
                    e.printStackTrace();
                    toast(e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_publicNumber_back:
                // The back text view closes this screen.
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the plain invitation text used by the WeChat, QQ and Weibo channels: topic groups get
     * school, group name and group number with an owner suffix, classes get the assembled class
     * name and class number with a head-teacher suffix.
     */
    private String noticeText() {
        String textString;
        String adminText;
        if (isTopicGroup) {

            // When StringUtils.isNotNull rejects admin, no owner suffix is added and the text ends
            // right after the joining instructions.
            if (!StringUtils.isNotNull(admin)) {
                adminText = "";
            } else {
                adminText = "群主：" + admin;
            }

            textString = "您好，" + unitName + "-" + className + "群组邀请您使用学信。点击 www.school-app.example下载应用到手机。点击右上角“+”，点击“加入群组”，输入群号（" + classID + "），入群。" + adminText;
        } else {

            if (!StringUtils.isNotNull(admin)) {
                adminText = "";
            } else {
                adminText = "班主任：" + admin;
            }

            // Unlike the topic text, a non-breaking space precedes the download address here.
            textString = "您好，" + tempFullName + "邀请您使用学信。点击\u00a0www.school-app.example下载应用到手机。点击右上角“+”，点击“加入群组”，输入班级号（" + classID + "），入班。" + adminText;
        }
        return textString;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the call in onPause so the analytics agent records this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
