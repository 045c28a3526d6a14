/*
 * Holds the state and widget references for a screen that creates a topic group: school and group
 * identifiers, names, subject, introduction, auto-join flag, avatar URLs, photo path and URI, and
 * a message Handler. Lifecycle callbacks, click handling, photo selection, avatar upload and the
 * final commit are all declared native, so the Java code here only defines the shared fields and
 * the listener wiring. Each static nested listener stores the activity, or an outer listener that
 * stores it. Nested classes read and change the activity's private fields and methods through
 * package-level static accessors. The fields they share through these accessors are mDialog,
 * mHandler, mPhotoUri and isallowendRecommend.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.file.FileUploader;
import com.welbelor.utils.widget.HHAlert;
import com.welbelor.view.customButton.OnChangedListener;
import com.welbelor.view.customButton.SlipButton;

import java.io.File;

/**
 * Static accessors below let the nested classes at the end use the private fields and methods.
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

    private static final int GROUPNAME = 0x407;

    private static final int PRE_JIESHAO_STYLE = 0x3FF;

    private RelativeLayout recommentRl;

    private SlipButton img_permit;

    /**
     * Starts at 0. The nested classes change it through setIsallowendRecommend.
     */
    private int isallowendRecommend=0;
    /**
     * Field initialisers run inside the constructor, so this handler exists before onCreate. From
     * then on getHandler returns this same ResultHandler for the activity's whole life.
     */
    private Handler mHandler = new ResultHandler(this);
    private String mPhotoPath;
    private Uri mPhotoUri;
    DisplayImageOptions options;

    static {
        // A static initialiser runs once, when the class is first initialised. That happens before
        // any instance is built and before any static accessor below runs.
        fixHelper.fixfunc(new int[]{9077, 9078, 9079, 9080, 9081, 9082, 9083, 9084, 9085, 9086, 9087, 9088, 9089, 9090,
                9091, 9092, 9093, 9094, 9095});
    }

    /**
     * The call passes one argument, so it resolves to the one-argument instance toast rather than
     * back to this two-argument static method, and there is no recursion.
     */
    static void toast(CreateTopicGroupActivity activity, String message) {
        activity.toast(message);
    }

    /**
     * Each of these getters returns the activity's live view reference, not a copy. Changes a
     * caller makes show on screen, and a field still holding null is returned as null.
     */
    static TextView getTvSave(CreateTopicGroupActivity activity) {
        return activity.tvSave;
    }

    static TextView getBackNewNickBtn(CreateTopicGroupActivity activity) {
        return activity.back_new_nick_btn;
    }

    static TextView getTvSubject(CreateTopicGroupActivity activity) {
        return activity.tvSubject;
    }

    /**
     * Only the URI has a static setter here; the photo path goes through the instance methods
     * setPhotoPath and getPhotoPath.
     */
    static void setPhotoUri(CreateTopicGroupActivity activity, Uri mPhotoUri) {
        activity.mPhotoUri = mPhotoUri;
    }

    /**
     * mDialog is one shared slot: whichever code last called setDialog decides what this returns.
     */
    static Dialog getDialog(CreateTopicGroupActivity activity) {
        return activity.mDialog;
    }

    /**
     * Assigning a new dialog only replaces the reference. The dialog held before is not dismissed
     * by this line.
     */
    static void setDialog(CreateTopicGroupActivity activity, Dialog mDialog) {
        activity.mDialog = mDialog;
    }

    /**
     * Any int is stored as given; nothing here limits it to 0 or 1.
     */
    static void setIsallowendRecommend(CreateTopicGroupActivity activity, int isallowendRecommend) {
        activity.isallowendRecommend = isallowendRecommend;
    }

    /**
     * Same overload pattern as toast: the static version takes the activity as an extra first
     * parameter. The inner call therefore binds to the private instance method of the same name,
     * and commitCreateTopicGroup, isCancel and dialog below work the same way.
     */
    static void uploadFace(CreateTopicGroupActivity activity, String faceFilePath) {
        activity.uploadFace(faceFilePath);
    }

    static void commitCreateTopicGroup(CreateTopicGroupActivity activity) {
        activity.commitCreateTopicGroup();
    }

    static void isCancel(CreateTopicGroupActivity activity) {
        activity.isCancel();
    }

    static Handler getHandler(CreateTopicGroupActivity activity) {
        return activity.mHandler;
    }

    static void dialog(CreateTopicGroupActivity activity) {
        activity.dialog();
    }

    /**
     * Native declarations have no Java body. If no implementation has been bound when one is first
     * called, the runtime throws UnsatisfiedLinkError.
     */
    private native void commitCreateTopicGroup();

    private native void uploadFace(String faceFilePath);

    private native void dialog();

    private native void selectOnePhoto();

    private native void setPhotoPath(String path);

    /**
     * Protected while setPhotoPath is private, so subclasses can read the stored path but not set
     * it through the setter.
     */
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

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent intent);

    @Override
    protected native void onDestroy();

    /**
     * As with any Activity, returning true tells Android the key event was consumed and stops
     * further dispatch.
     */
    @Override
    public native boolean dispatchKeyEvent(KeyEvent event);

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * activity, so handleMessage runs on that thread for every message sent through getHandler.
     */
    static class ResultHandler extends Handler {
        static {
            fixHelper.fixfunc(new int[]{2167, 2168});
        }

        /**
         * Lets CreatedConfirmListener reach the activity. The strong reference keeps the
         * activity alive until queued messages are handled.
         */
        static CreateTopicGroupActivity getActivity(ResultHandler handler) {
            return handler.activity;
        }

        ResultHandler(CreateTopicGroupActivity activity) {
            this.activity=activity;
        }
        @Override
        public native void handleMessage(Message msg);
        /**
         * Package-private and not final, so code in the enclosing class may reach it directly as
         * well as through getActivity.
         */
        CreateTopicGroupActivity activity;

        static class CreatedConfirmListener implements DialogInterface.OnClickListener {
            static {
                fixHelper.fixfunc(new int[]{7467, 7468});
            }

            /**
             * Holds the handler rather than the activity. The activity is reachable through
             * ResultHandler.getActivity.
             */
            CreatedConfirmListener(ResultHandler handler) {
                this.handler=handler;
            }
            ResultHandler handler;
            @Override
            public native void onClick(DialogInterface arg0, int arg1) ;
        }
    }

    /**
     * The switch reports its state as a boolean, while the activity keeps the recommendation
     * setting as the int isallowendRecommend, which setIsallowendRecommend can write.
     */
    static class RecommendChangedListener implements OnChangedListener {
        static {
            fixHelper.fixfunc(new int[]{2193, 2194});
        }

        RecommendChangedListener(CreateTopicGroupActivity activity) {
            this.activity=activity;
        }
        CreateTopicGroupActivity activity;

        @Override
        public native void OnChanged(boolean CheckState);
    }

    /**
     * Holds its own strong reference to the activity, so the activity stays reachable as long as
     * the view keeps this listener.
     */
    static class BackClickListener implements View.OnClickListener {
        static {
            fixHelper.fixfunc(new int[]{2105, 2106});
        }

        BackClickListener(CreateTopicGroupActivity activity) {
            this.activity=activity;
        }
        CreateTopicGroupActivity activity;
        @Override
        public native void onClick(View v);
    }

    static class AutoJoinChangedListener implements OnChangedListener {
        static {
            fixHelper.fixfunc(new int[]{2140, 2141});
        }

        /**
         * Lets AutoJoinConfirmListener and AutoJoinCancelListener reach the activity. The boolean
         * parameter below shares the method's name.
         */
        static CreateTopicGroupActivity getActivity(AutoJoinChangedListener listener) {
            return listener.activity;
        }

        AutoJoinChangedListener(CreateTopicGroupActivity activity) {
            this.activity = activity;
        }
        public native void OnChanged(boolean OnChanged);

        CreateTopicGroupActivity activity;

        static class AutoJoinConfirmListener implements DialogInterface.OnClickListener {
            static {
                fixHelper.fixfunc(new int[]{5780, 5781});
            }

            /**
             * Holds the outer AutoJoinChangedListener. The activity is reachable through
             * AutoJoinChangedListener.getActivity.
             */
            AutoJoinConfirmListener(AutoJoinChangedListener listener) {
                this.listener = listener;
            }
            public native void onClick(DialogInterface dialog, int which);

            AutoJoinChangedListener listener;
        }

        static class AutoJoinCancelListener implements DialogInterface.OnClickListener {
            static {
                fixHelper.fixfunc(new int[]{7290, 7291});
            }

            /**
             * Holds the outer AutoJoinChangedListener. The activity is reachable through
             * AutoJoinChangedListener.getActivity.
             */
            AutoJoinCancelListener(AutoJoinChangedListener listener) {
                this.listener = listener;
            }
            public native void onClick(DialogInterface dialog, int which);

            AutoJoinChangedListener listener;


        }
    }

    static class SaveClickListener implements View.OnClickListener {
        static {
            fixHelper.fixfunc(new int[]{2308, 2309});
        }

        /**
         * A static accessor, so SaveRunnable can reach the activity held by this click
         * listener.
         */
        static CreateTopicGroupActivity getActivity(SaveClickListener listener) {
            return listener.activity;
        }

        SaveClickListener(CreateTopicGroupActivity activity) {
            this.activity = activity;
        }
        /**
         * Matches View.OnClickListener.onClick, so this runs on each click of the view it is
         * attached to.
         */
        public native void onClick(View v);

        CreateTopicGroupActivity activity;

        static class SaveRunnable implements Runnable {
            static {
                fixHelper.fixfunc(new int[]{906, 907});
            }

            /**
             * Reaches the activity through SaveClickListener.getActivity on the stored listener.
             */
            SaveRunnable(SaveClickListener listener) {
                this.listener = listener;
            }
            public native void run();

            SaveClickListener listener;
        }
    }

    /**
     * For list dialogs Android passes the tapped row's index as which. mGroupSubject and
     * getTvSubject give the subject names and the label in the activity.
     */
    static class SubjectPickListener implements DialogInterface.OnClickListener {
        static {
            fixHelper.fixfunc(new int[]{2379, 2380});
        }

        SubjectPickListener(CreateTopicGroupActivity activity) {
            this.activity = activity;
        }
        public native void onClick(DialogInterface dialog, int which);

        CreateTopicGroupActivity activity;}

    /**
     * HHAlert reports the pressed choice as a plain int, whichButton. setPhotoUri is the static
     * accessor for storing a chosen photo URI on the activity.
     */
    static class PhotoSourceSelectListener implements HHAlert.OnAlertSelectId {
        static {
            fixHelper.fixfunc(new int[]{2243, 2244});
        }

        PhotoSourceSelectListener(CreateTopicGroupActivity activity) {
            this.activity = activity;
        }
        public native void onClick(int whichButton) ;

        CreateTopicGroupActivity activity;
    }

    /**
     * Receives the upload callbacks for one upload: progress, failure and completion, with the
     * last handing over the resulting URL string. getActivity lets the nested CommitRunnable reach
     * the same activity.
     */
    static class FaceUploadListener implements FileUploader.OnUploadListener {
        static {
            fixHelper.fixfunc(new int[]{2278, 2279, 2280, 2281});
        }

        static CreateTopicGroupActivity getActivity(FaceUploadListener listener) {
            return listener.activity;
        }

        FaceUploadListener(CreateTopicGroupActivity activity) {
            this.activity = activity;
        }
        /**
         * Progress arrives as a String, not a number, so any arithmetic on it needs parsing first.
         */
        public native void onUploadPercent(String progress) ;

        public native void onUploadFailed() ;

        public native void onUploadComplete(String txtUrl) ;

        CreateTopicGroupActivity activity;

        static class CommitRunnable implements Runnable {
            static {
                fixHelper.fixfunc(new int[]{76, 77});
            }

            /**
             * Reaches the activity through FaceUploadListener.getActivity on the stored listener.
             */
            CommitRunnable(FaceUploadListener listener) {
                this.listener = listener;
            }
            public native void run();

            FaceUploadListener listener;
        }
    }

    /**
     * This listener and QuitCancelListener below form a button pair for one dialog, and each
     * stores the activity itself.
     */
    static class QuitConfirmListener implements DialogInterface.OnClickListener {
        static {
            fixHelper.fixfunc(new int[]{1828, 1829});
        }

        QuitConfirmListener(CreateTopicGroupActivity activity) {
            this.activity = activity;
        }
        public native void onClick(DialogInterface dialog, int which);

        CreateTopicGroupActivity activity;
    }

    static class QuitCancelListener implements DialogInterface.OnClickListener {
        static {
            fixHelper.fixfunc(new int[]{2310, 2311});
        }

        QuitCancelListener(CreateTopicGroupActivity activity) {
            this.activity = activity;
        }
        public native void onClick(DialogInterface dialog, int which);

        CreateTopicGroupActivity activity;
    }

    /**
     * This listener and BindPhoneCancelListener form a second button pair; both keep a direct
     * strong reference to the activity.
     */
    static class BindPhoneConfirmListener implements DialogInterface.OnClickListener {
        static {
            fixHelper.fixfunc(new int[]{2377, 2378});
        }

        BindPhoneConfirmListener(CreateTopicGroupActivity activity) {
            this.activity = activity;
        }
        public native void onClick(DialogInterface arg0, int arg1) ;

        CreateTopicGroupActivity activity;
    }

    static class BindPhoneCancelListener implements DialogInterface.OnClickListener {
        static {
            fixHelper.fixfunc(new int[]{2107, 2108});
        }

        BindPhoneCancelListener(CreateTopicGroupActivity activity) {
            this.activity = activity;
        }
        public native void onClick(DialogInterface arg0, int arg1);

        CreateTopicGroupActivity activity;
    }
}
