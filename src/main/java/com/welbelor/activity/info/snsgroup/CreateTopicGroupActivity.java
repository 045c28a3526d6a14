package com.welbelor.activity.info.snsgroup;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.view.customButton.SlipButton;

import java.io.File;

/**
 * Static accessors below let the CreateTopicGroupActivity$N classes in this package use the
 * private fields and methods.
 */
public class CreateTopicGroupActivity extends BaseActivity implements
        View.OnClickListener {

    private View pre_schoolname_style;

    RelativeLayout pre_snsface_style;

    /** 班群简介 */
    LinearLayout pre_intu_style;
    /** 班群名称 */
    LinearLayout pre_name_style;
    /** 班群类型 */
    LinearLayout pre_type_style;

    private TextView tvSave;

    private TextView Title;
    private TextView back_new_nick_btn;

    ImageLoading imageUtil;
    File cutedFile;

    private Dialog mDialog;

    // 创建或修改班群需要传递的参数
    /** 学校ID */
    String unitID;
    /** 班群类型 */
    String type;
    /** 学校名称 */
    String schoolName;
    /** 班群名称 */
    String classNickname;
    /**
     * Stored as an int, while mGroupSubject holds subject names as strings.
     */
    int subject;
    /** 主题课程名称 */
    String[] mGroupSubject;
    /** 班群简介 */
    String introduction;
    int isAutoJoin; // 自动审核 自动加入
    String original; // 群原始头像
    String thumbnail; // 群缩略头像
    String snsID;

    SharedPreferences sp;
    SharedPreferences.Editor editor;

    Intent data;
    /** 主题课程名称 */
    private TextView tvSubject;

    /** 班群头像 */
    ImageView iv_ClassFace;
    SlipButton autojoin_slb;
    private TextView title_group_name;

    private TextView school_group_name;

    private TextView classSign;

    /**
     * 0x407 is 1031 in decimal, which differs from PRE_JIESHAO_STYLE.
     */
    private static final int GROUPNAME = 0x407;

    /**
     * 0x3FF is 1023 in decimal.
     */
    private static final int PRE_JIESHAO_STYLE = 0x3FF;

    private RelativeLayout recommentRl;

    private SlipButton img_permit;

    /**
     * Starts at 0. Classes in this package change it through access$5.
     */
    private int isallowendRecommend=0;
    /**
     * Created during construction, so it is bound to the looper of the thread that constructs the
     * activity. It keeps the activity reachable while messages are queued.
     */
    private Handler mHandler = new CreateTopicGroupActivity$1(this);
    private String mPhotoPath;
    private Uri mPhotoUri;
    DisplayImageOptions options;

    static {
        // Runs once when the class is initialised, before any instance or static accessor is used.
        fixHelper.fixfunc(new int[]{9077, 9078, 9079, 9080, 9081, 9082, 9083, 9084, 9085, 9086, 9087, 9088, 9089, 9090,
                9091, 9092, 9093, 9094, 9095});
    }

    static void access$1(CreateTopicGroupActivity activity, String message) {
        activity.toast(message);
    }

    static TextView access$2(CreateTopicGroupActivity activity) {
        return activity.tvSave;
    }

    static TextView access$3(CreateTopicGroupActivity activity) {
        return activity.back_new_nick_btn;
    }

    static TextView access$10(CreateTopicGroupActivity activity) {
        return activity.tvSubject;
    }

    static void access$11(CreateTopicGroupActivity activity, Uri mPhotoUri) {
        activity.mPhotoUri = mPhotoUri;
    }

    static Dialog access$0(CreateTopicGroupActivity activity) {
        return activity.mDialog;
    }

    /**
     * Only assigns the field. A dialog already stored here is not dismissed.
     */
    static void access$7(CreateTopicGroupActivity activity, Dialog mDialog) {
        activity.mDialog = mDialog;
    }

    static void access$5(CreateTopicGroupActivity activity, int isallowendRecommend) {
        activity.isallowendRecommend = isallowendRecommend;
    }

    static void access$8(CreateTopicGroupActivity activity, String faceFilePath) {
        activity.uploadFace(faceFilePath);
    }

    static void access$9(CreateTopicGroupActivity activity) {
        activity.commitCreateTopicGroup();
    }

    static void access$6(CreateTopicGroupActivity activity) {
        activity.isCancel();
    }

    static Handler access$12(CreateTopicGroupActivity activity) {
        return activity.mHandler;
    }

    static void access$4(CreateTopicGroupActivity activity) {
        activity.dialog();
    }

    private native void commitCreateTopicGroup();

    private native void uploadFace(String faceFilePath);

    private native void dialog();

    private native void selectOnePhoto();

    private native void setPhotoPath(String path);

    protected native String getPhotoPath();

    private native void initView();

    protected native void lookBigPic(String url, String localPath);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onClick(View v);

    @Override
    protected native void onResume();

    private native void isCancel();

    @Override
    protected native void onPause();

    @Override
    protected native void onRestart();

    @Override
    protected native void onStop();

    /**
     * resultCode is RESULT_OK (-1) or RESULT_CANCELED (0) unless the started activity set another
     * value, and intent may be null.
     */
    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent intent);

    @Override
    protected native void onDestroy();

    /**
     * Called for both ACTION_DOWN and ACTION_UP before the focused view sees the key. Returning
     * true consumes the event.
     */
    @Override
    public native boolean dispatchKeyEvent(KeyEvent event);
}
