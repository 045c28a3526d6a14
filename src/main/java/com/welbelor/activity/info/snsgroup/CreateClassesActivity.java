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
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.view.customButton.SlipButton;

import java.io.File;

/**
 * 创建班级界面
 */
public class CreateClassesActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title_middle;
    private TextView back_new_nick_btn;
    private TextView tvSave;
    private TextView style_classname;
    DisplayImageOptions options;
    private ImageLoading imageUtil;
    private TextView tvSchoolName;
    private TextView tvClassTeacher;
    String schoolName, teacher, mIntroduction, mClassNickname;

    private static final int CLASSSIGN = 1025;
    // 班级名称
    private static final int CLASSSNAMESTYLE = 1007;
    // 班级简介
    private static final int PRE_JIESHAO_STYLE = 1033;

    // method bodies are supplied at runtime by the hotfix library
    static {
        // Runs once, when the class is initialized. Java finishes that before any instance exists,
        // so registration always comes before the first native call below.
        fixHelper.fixfunc(new int[]{16665, 16666, 16667, 16668, 16669, 16670, 16671, 16672, 16673, 16674, 16675, 16676,
                16677, 16678, 16679, 16680, 16681, 16682, 16683, 16684});
    }

    private TextView signture;
    LinearLayout pre_class_style, pre_name_style, pre_intu_style;
    LinearLayout pre_nianji_style, pre_xuenianji_style;
    LinearLayout pre_xueduan_style;
    LinearLayout pre_xueke_style;
    // 是否自动加入班级
    SlipButton autojoin_slb;
    int isAutoJoin;
    LinearLayout pre_banzhuren_style;
    private String[] mPhaseS;
    private String[] mSchoolSysStringS;
    private String mPhasesString;
    private String mSchoolSysString;
    /**
     * Inside onActivityResult the parameter named data hides this field, so there it can only be
     * reached as this.data.
     */
    Intent data;
    int mClassNum, mSubject;
    int grade, schoolSystem, phase;
    String[] classeNumber;
    String[] classPhase;
    private String[] mPhaseSName;
    String[] schoolSystemArray;
    String unitID;
    String classNum;
    private TextView nianjiTv;
    private TextView xuenianji;
    // 班级头像
    ImageView iv_ClassFace;
    RelativeLayout pre_classface_style;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    String mOriginal;
    File cutedFile;
    // 照片上传
    String thumbnail, thumbnailSize;
    // 班级简介
    private TextView classIntru;
    private TextView xueke;
    RequestQueue mQueue;

    private TextView xueduan;
    LinearLayout pre_classsign_style;

    private Uri mPhotoUri;
    private String mPhotoPath;

    protected native String getPhotoPath() ;

    private native void setPhotoPath(String path) ;

    private Dialog mDialog;
    /**
     * Built during field initialization, so the no-argument Handler constructor binds it to the
     * looper of the thread constructing the activity. It holds this activity strongly, so a
     * message still queued keeps the activity in memory until it is handled or removed.
     */
    private Handler mHandler = new CreateClassesActivity$1(this);

    /**
     * 选择图片
     */
    private native void selectOnePhoto();

    @Override
    protected native void onCreate(Bundle savedInstanceState);
    @Override
    protected native void onPause();
    @Override
    protected native void onResume();
    @Override
    protected native void onRestart();
    @Override
    protected native void onStop();
    @Override
    protected native void onDestroy();

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    private native void initView() ;

    protected native void lookBigPic(String original, String thumbnail) ;

    private native void uploadFace(String imagePath) ;

    private native void getUserUid(String nick) ;

    private native void commitCreateClass() ;

    @Override
    public native void onClick(View v)  ;

    private native void dialog() ;

    private native void dialogx() ;

    /**
     * The returned value tells the framework whether the key event was consumed.
     */
    @Override
    public native boolean dispatchKeyEvent(KeyEvent event);

    /**
     * The listener classes in this package are separate classes and cannot touch private members.
     * Each static helper below reads, writes or calls one member on their behalf, so renaming or
     * retyping such a member means changing its helper too.
     */
    static void access$1(CreateClassesActivity activity, String s) {
        activity.toast(s);
    }

    static SharedPreferences.Editor access$26(CreateClassesActivity activity) {
        return activity.editor;
    }

    static TextView access$2(CreateClassesActivity activity) {
        return activity.tvSave;
    }

    static TextView access$20(CreateClassesActivity activity) {
        return activity.style_classname;
    }

    static ImageLoading access$21(CreateClassesActivity activity) {
        return activity.imageUtil;
    }

    static TextView access$16(CreateClassesActivity activity) {
        return activity.xuenianji;
    }

    static TextView access$17(CreateClassesActivity activity) {
        return activity.xueduan;
    }

    static TextView access$18(CreateClassesActivity activity) {
        return activity.nianjiTv;
    }

    static TextView access$19(CreateClassesActivity activity) {
        return activity.xueke;
    }

    static void access$22(CreateClassesActivity activity, Uri mPhotoUri) {
        activity.mPhotoUri = mPhotoUri;
    }

    static Dialog access$0(CreateClassesActivity activity) {
        return activity.mDialog;
    }

    /**
     * Swaps the reference only. A dialog already showing stays on screen unless it is dismissed
     * elsewhere.
     */
    static void access$12(CreateClassesActivity activity, Dialog mDialog) {
        activity.mDialog = mDialog;
    }

    static void access$24(CreateClassesActivity activity, String mPhasesString) {
        activity.mPhasesString = mPhasesString;
    }

    static void access$25(CreateClassesActivity activity, String mSchoolSysString) {
        activity.mSchoolSysString = mSchoolSysString;
    }

    static String access$4(CreateClassesActivity activity) {
        return activity.mPhasesString;
    }

    static String access$6(CreateClassesActivity activity) {
        return activity.mSchoolSysString;
    }

    static String[] access$15(CreateClassesActivity activity) {
        return activity.mSchoolSysStringS;
    }

    /**
     * Stores the given array itself, not a copy, so later changes by the caller show here.
     */
    static void access$5(CreateClassesActivity activity, String[] mPhaseS) {
        activity.mPhaseS = mPhaseS;
    }

    static void access$7(CreateClassesActivity activity, String[] mSchoolSysStringS) {
        activity.mSchoolSysStringS = mSchoolSysStringS;
    }

    static String[] access$8(CreateClassesActivity activity) {
        return activity.mPhaseS;
    }

    static String[] access$10(CreateClassesActivity activity) {
        return activity.mPhaseSName;
    }

    static void access$9(CreateClassesActivity activity, String[] mPhaseSName) {
        activity.mPhaseSName = mPhaseSName;
    }

    /**
     * These run on the caller's thread; the helpers switch no threads.
     */
    static void access$13(CreateClassesActivity activity, String s) {
        activity.uploadFace(s);
    }

    static void access$14(CreateClassesActivity activity) {
        activity.commitCreateClass();
    }

    static void access$3(CreateClassesActivity activity) {
        activity.dialog();
    }

    static void access$11(CreateClassesActivity activity) {
        activity.dialogx();
    }

    /**
     * Lets listeners post work back to the thread the handler is bound to.
     */
    static Handler access$23(CreateClassesActivity activity) {
        return activity.mHandler;
    }
}
