/*
 * Backs a screen for creating a class. It holds views, picker selections, photo and upload fields,
 * a Volley request queue and a result handler, while every instance method of the activity and
 * every callback of its nested classes is native. Each class, nested ones included, passes an int
 * array to fixHelper.fixfunc in its static initializer, which runs once when that class is
 * initialized. Each nested class is static and keeps the activity in a field named this$0, or
 * keeps an enclosing listener in this$1 and reaches the activity through that listener's static
 * getActivity. Private activity state is reached from those classes through the package-private
 * static helpers further down.
 */
package com.welbelor.activity.info.snsgroup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.file.FileUploader;
import com.welbelor.utils.widget.HHAlert;
import com.welbelor.view.customButton.OnChangedListener;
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
    /**
     * These fields have no access modifier, so they are package-visible and need no static helper,
     * unlike the private fields that the nested classes reach through getters and setters.
     */
    String schoolName, teacher, mIntroduction, mClassNickname;

    private static final int CLASSSIGN = 1025;
    // 班级名称
    private static final int CLASSSNAMESTYLE = 1007;
    // 班级简介
    private static final int PRE_JIESHAO_STYLE = 1033;

    // method bodies are supplied at runtime by the hotfix library
    static {
        // The class initializer runs at most once per class load, before any instance is built, so
        // this call always precedes the ResultHandler creation in the field initializer and every
        // onCreate.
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
    /**
     * Both arrays are replaced wholesale through setPhaseS and setSchoolSysStringS and read back
     * through the matching getters, so the reference held here is whatever the last setter call
     * stored.
     */
    private String[] mPhaseS;
    private String[] mSchoolSysStringS;
    private String mPhasesString;
    private String mSchoolSysString;
    /**
     * Inside onActivityResult the parameter of the same name shadows this field, so that method
     * reaches the field only as this.data.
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
    /**
     * A SharedPreferences.Editor keeps its changes pending until commit() or apply() is called,
     * and getEditor hands out this same instance, so edits from the activity and from listeners
     * land in one pending batch.
     */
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

    /**
     * Written from nested classes through setPhotoUri, which assigns whatever it is given, null
     * included.
     */
    private Uri mPhotoUri;
    private String mPhotoPath;

    protected native String getPhotoPath() ;

    private native void setPhotoPath(String path) ;

    private Dialog mDialog;
    /**
     * A field initializer runs during construction, before onCreate. The no-argument Handler
     * constructor that ResultHandler implicitly uses binds to the constructing thread's Looper,
     * which for an activity built by the framework is the main thread. Because ResultHandler
     * stores the activity in this$0, a queued message keeps the activity reachable until it is
     * handled.
     */
    private Handler mHandler = new ResultHandler(this);

    /**
     * 选择图片
     */
    private native void selectOnePhoto();

    /**
     * Android's Activity throws SuperNotCalledException if an override of onCreate returns without
     * calling super.onCreate, and the same rule applies to onPause, onResume, onRestart, onStop
     * and onDestroy below.
     */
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

    /**
     * requestCode is the code passed when the result was requested and resultCode is the answering
     * activity's result. The data parameter can be null when the answering activity set no Intent.
     */
    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    private native void initView() ;

    protected native void lookBigPic(String original, String thumbnail) ;

    private native void uploadFace(String imagePath) ;

    private native void getUserUid(String nick) ;

    private native void commitCreateClass() ;

    /**
     * Because the activity implements View.OnClickListener, every view registered with the
     * activity as its listener routes here, and v is the view that was tapped.
     */
    @Override
    public native void onClick(View v)  ;

    private native void dialog() ;

    private native void dialogx() ;

    /**
     * Called for each key event before the focused view sees it; returning true consumes the
     * event, and returning false lets normal dispatch continue.
     */
    @Override
    public native boolean dispatchKeyEvent(KeyEvent event);

    /**
     * The nested listener classes below reach private members through these static helpers.
     * Each one reads, writes or calls one member on their behalf, so renaming or retyping such a
     * member means changing its helper too.
     */
    static void toast(CreateClassesActivity activity, String s) {
        // Delegates to the toast method inherited from BaseActivity, with the message string
        // passed unchanged.
        activity.toast(s);
    }

    static SharedPreferences.Editor getEditor(CreateClassesActivity activity) {
        return activity.editor;
    }

    static TextView getTvSave(CreateClassesActivity activity) {
        return activity.tvSave;
    }

    static TextView getStyleClassname(CreateClassesActivity activity) {
        return activity.style_classname;
    }

    static ImageLoading getImageUtil(CreateClassesActivity activity) {
        return activity.imageUtil;
    }

    static TextView getXuenianji(CreateClassesActivity activity) {
        return activity.xuenianji;
    }

    static TextView getXueduan(CreateClassesActivity activity) {
        return activity.xueduan;
    }

    static TextView getNianjiTv(CreateClassesActivity activity) {
        return activity.nianjiTv;
    }

    static TextView getXueke(CreateClassesActivity activity) {
        return activity.xueke;
    }

    /**
     * A plain assignment. Any earlier Uri is overwritten, and nothing else is done with it here.
     */
    static void setPhotoUri(CreateClassesActivity activity, Uri mPhotoUri) {
        activity.mPhotoUri = mPhotoUri;
    }

    static Dialog getDialog(CreateClassesActivity activity) {
        return activity.mDialog;
    }

    /**
     * Only swaps the stored reference. A dialog that was stored before is not dismissed by this
     * helper, so a caller replacing a showing dialog has to dismiss it itself.
     */
    static void setDialog(CreateClassesActivity activity, Dialog mDialog) {
        activity.mDialog = mDialog;
    }

    static void setPhasesString(CreateClassesActivity activity, String mPhasesString) {
        activity.mPhasesString = mPhasesString;
    }

    static void setSchoolSysString(CreateClassesActivity activity, String mSchoolSysString) {
        activity.mSchoolSysString = mSchoolSysString;
    }

    static String getPhasesString(CreateClassesActivity activity) {
        return activity.mPhasesString;
    }

    static String getSchoolSysString(CreateClassesActivity activity) {
        return activity.mSchoolSysString;
    }

    static String[] getSchoolSysStringS(CreateClassesActivity activity) {
        return activity.mSchoolSysStringS;
    }

    /**
     * The array reference itself is stored, not a copy, so the caller and the activity share one
     * array and later element writes by either side are visible to the other.
     */
    static void setPhaseS(CreateClassesActivity activity, String[] mPhaseS) {
        activity.mPhaseS = mPhaseS;
    }

    static void setSchoolSysStringS(CreateClassesActivity activity, String[] mSchoolSysStringS) {
        activity.mSchoolSysStringS = mSchoolSysStringS;
    }

    static String[] getPhaseS(CreateClassesActivity activity) {
        return activity.mPhaseS;
    }

    static String[] getPhaseSName(CreateClassesActivity activity) {
        return activity.mPhaseSName;
    }

    static void setPhaseSName(CreateClassesActivity activity, String[] mPhaseSName) {
        activity.mPhaseSName = mPhaseSName;
    }

    /**
     * This static overload takes the activity plus the path, so Java tells it apart from the
     * private instance uploadFace(String) by parameter count and the two names do not clash.
     */
    static void uploadFace(CreateClassesActivity activity, String s) {
        activity.uploadFace(s);
    }

    static void commitCreateClass(CreateClassesActivity activity) {
        activity.commitCreateClass();
    }

    static void dialog(CreateClassesActivity activity) {
        activity.dialog();
    }

    static void dialogx(CreateClassesActivity activity) {
        activity.dialogx();
    }

    /**
     * Returns the single ResultHandler created at construction; the field is never reassigned in
     * the Java shown, so every caller gets the same instance.
     */
    static Handler getHandler(CreateClassesActivity activity) {
        return activity.mHandler;
    }

    static class ResultHandler extends Handler {
        /**
         * Set once in the constructor; getActivity is the route by which CreatedConfirmListener,
         * which holds only the handler, gets back to the activity.
         */
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{7261, 7262});
        }

        static CreateClassesActivity getActivity(ResultHandler handler) {
            return handler.this$0;
        }

        ResultHandler(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        /**
         * Runs on the thread of the Looper this handler was bound to at construction, one message
         * at a time, in the order messages were queued.
         */
        @Override
        public native void handleMessage(Message msg);

        /**
         * Dialog button listener that holds the handler and reaches the activity only through
         * ResultHandler.getActivity.
         */
        static class CreatedConfirmListener implements DialogInterface.OnClickListener {
            /**
             * Holds the handler rather than the activity, so reaching the activity takes two hops:
             * this$1 and then ResultHandler.getActivity.
             */
            ResultHandler this$1;

            static {
                fixHelper.fixfunc(new int[]{10536, 10537});
            }

            CreatedConfirmListener(ResultHandler handler) {
                this.this$1 = handler;
            }

            @Override
            public native void onClick(DialogInterface dialog, int which);
        }
    }

    /**
     * Holds the activity directly in this$0, so its onClick needs no getActivity helper.
     */
    static class BackClickListener implements View.OnClickListener {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{7280, 7281});
        }

        BackClickListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(View v);
    }

    /**
     * Receives the new checked state. Its getActivity lets the listeners nested under it reach
     * the activity.
     */
    static class AutoJoinChangedListener implements OnChangedListener {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{7306, 7307});
        }

        static CreateClassesActivity getActivity(AutoJoinChangedListener listener) {
            return listener.this$0;
        }

        AutoJoinChangedListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        /**
         * The boolean is the new state reported by the SlipButton callback interface OnChanged.
         */
        @Override
        public native void OnChanged(boolean checked);

        /**
         * Dialog button listener holding AutoJoinChangedListener; it reaches the activity through
         * that class's getActivity.
         */
        static class AutoJoinConfirmListener implements DialogInterface.OnClickListener {
            /**
             * Reaching the activity takes two hops here: this$1, then
             * AutoJoinChangedListener.getActivity.
             */
            AutoJoinChangedListener this$1;

            static {
                fixHelper.fixfunc(new int[]{12643, 12644});
            }

            AutoJoinConfirmListener(AutoJoinChangedListener listener) {
                this.this$1 = listener;
            }

            @Override
            public native void onClick(DialogInterface dialog, int which);
        }

        /**
         * Second dialog button listener holding AutoJoinChangedListener; it reaches the activity
         * through that class's getActivity.
         */
        static class AutoJoinCancelListener implements DialogInterface.OnClickListener {
            AutoJoinChangedListener this$1;

            static {
                fixHelper.fixfunc(new int[]{12662, 12663});
            }

            AutoJoinCancelListener(AutoJoinChangedListener listener) {
                this.this$1 = listener;
            }

            @Override
            public native void onClick(DialogInterface dialog, int which);
        }
    }

    /**
     * Click listener whose getActivity lets its nested Runnable reach the activity held in this$0.
     */
    static class SaveClickListener implements View.OnClickListener {
        /**
         * Kept so that SaveRunnable, which stores only this listener, can reach the activity
         * through getActivity.
         */
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{7330, 7331});
        }

        static CreateClassesActivity getActivity(SaveClickListener listener) {
            return listener.this$0;
        }

        SaveClickListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(View v);

        /**
         * Runnable holding SaveClickListener; it reaches the activity through that class's
         * getActivity.
         */
        static class SaveRunnable implements Runnable {
            /**
             * Two hops lead to the activity: this$1, then SaveClickListener.getActivity.
             */
            SaveClickListener this$1;

            static {
                fixHelper.fixfunc(new int[]{8636, 8637});
            }

            SaveRunnable(SaveClickListener listener) {
                this.this$1 = listener;
            }

            @Override
            public native void run();
        }
    }

    /**
     * For a DialogInterface.OnClickListener, which is the zero-based index of the tapped item when
     * the listener is attached to a list, or a negative BUTTON_POSITIVE, BUTTON_NEGATIVE or
     * BUTTON_NEUTRAL constant when it is attached to a button; the same holds for every dialog
     * listener below.
     */
    static class SchoolSystemPickListener implements DialogInterface.OnClickListener {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{7359, 7360});
        }

        SchoolSystemPickListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);
    }

    static class PhasePickListener
            implements DialogInterface.OnClickListener {
        CreateClassesActivity this$0;
        /**
         * Stored by reference at construction, so the listener sees the array as it stands when
         * onClick runs, not as it stood when the listener was made.
         */
        private String[] val$classXueduan;

        static {
            fixHelper.fixfunc(new int[]{7381, 7382});
        }

        PhasePickListener(CreateClassesActivity activity, String[] classXueduan) {
            this.this$0 = activity;
            this.val$classXueduan = classXueduan;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);
    }

    static class SubjectPickListener
            implements DialogInterface.OnClickListener {
        CreateClassesActivity this$0;
        /**
         * Kept by reference like val$classXueduan, so a change the caller makes to the array
         * afterwards is visible inside onClick.
         */
        private String[] val$subjectArray;

        static {
            fixHelper.fixfunc(new int[]{7430, 7431});
        }

        SubjectPickListener(CreateClassesActivity activity, String[] subjectArray) {
            this.this$0 = activity;
            this.val$subjectArray = subjectArray;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);
    }

    static class ChoiceDialogListener implements DialogInterface.OnClickListener {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{7452, 7453});
        }

        ChoiceDialogListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);
    }

    static class GradePickListener implements DialogInterface.OnClickListener {
        CreateClassesActivity this$0;
        /**
         * Kept by reference, so a change the caller makes to the array afterwards is visible
         * inside onClick.
         */
        private String[] val$classnianji;

        static {
            fixHelper.fixfunc(new int[]{7454, 7455});
        }

        GradePickListener(CreateClassesActivity activity, String[] classnianji) {
            this.this$0 = activity;
            this.val$classnianji = classnianji;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);
    }

    /**
     * Takes no array, unlike the phase, subject and grade listeners; whatever list it answers for
     * has to be reached through this$0.
     */
    static class ClassNumberPickListener implements DialogInterface.OnClickListener {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{7034, 7035});
        }

        ClassNumberPickListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);
    }

    /**
     * Implements the HHAlert callback, which reports a single int button id instead of a
     * DialogInterface.
     */
    static class PhotoSourceSelectListener
            implements HHAlert.OnAlertSelectId {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{7000, 7001});
        }

        PhotoSourceSelectListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(int whichButton);
    }

    /**
     * Implements three FileUploader callbacks: completion with a result string, failure with no
     * argument, and progress as a percent string. It also keeps getActivity so that CommitRunnable
     * can reach the activity.
     */
    static class FaceUploadListener implements FileUploader.OnUploadListener {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{6974, 6975, 6976, 6977});
        }

        static CreateClassesActivity getActivity(FaceUploadListener listener) {
            return listener.this$0;
        }

        FaceUploadListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        /**
         * Receives the uploader's result as a String; any parsing of it happens in the native
         * body.
         */
        @Override
        public native void onUploadComplete(String result);

        @Override
        public native void onUploadFailed();

        @Override
        public native void onUploadPercent(String percent);

        /**
         * Runnable holding the upload listener; it reaches the activity through
         * FaceUploadListener.getActivity.
         */
        static class CommitRunnable implements Runnable {
            /**
             * Two hops lead to the activity: this$1, then FaceUploadListener.getActivity.
             */
            FaceUploadListener this$1;

            static {
                fixHelper.fixfunc(new int[]{12879, 12880});
            }

            CommitRunnable(FaceUploadListener listener) {
                this.this$1 = listener;
            }

            @Override
            public native void run();
        }
    }

    /**
     * A Volley Response.Listener whose onResponse receives the whole response body as one String.
     */
    static class SchoolInfoResponseListener implements Response.Listener<String> {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{6950, 6951, 6952});
        }

        SchoolInfoResponseListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onResponse(String response);
    }

    /**
     * Paired with SchoolInfoResponseListener. Volley calls either the response listener or the
     * error listener for a request, and the VolleyError passed here carries the failure.
     */
    static class SchoolInfoErrorListener implements Response.ErrorListener {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{6922, 6923});
        }

        SchoolInfoErrorListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onErrorResponse(VolleyError error);
    }

    /**
     * Confirm half of a button pair; BindPhoneCancelListener below is the matching cancel half.
     */
    static class BindPhoneConfirmListener implements DialogInterface.OnClickListener {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{6907, 6908});
        }

        BindPhoneConfirmListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);
    }

    static class BindPhoneCancelListener implements DialogInterface.OnClickListener {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{6901, 6902});
        }

        BindPhoneCancelListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);
    }

    /**
     * Confirm half of a button pair; QuitCancelListener below is the matching cancel half, and
     * both hold the activity directly in this$0.
     */
    static class QuitConfirmListener implements DialogInterface.OnClickListener {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{6881, 6882});
        }

        QuitConfirmListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);
    }

    static class QuitCancelListener implements DialogInterface.OnClickListener {
        CreateClassesActivity this$0;

        static {
            fixHelper.fixfunc(new int[]{6819, 6820});
        }

        QuitCancelListener(CreateClassesActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);
    }
}
