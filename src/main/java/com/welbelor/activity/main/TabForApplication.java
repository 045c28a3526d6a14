package com.welbelor.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.GridViewDynamicMenu;
import com.welbelor.activity.adapter.GridViewDynamicMenuTwo;
import com.welbelor.model.common.AdImage;
import com.welbelor.model.skin.Apps;

import java.util.List;

/**
 * Activity for the application tab. Its lifecycle, click and touch handlers and most helpers have
 * native bodies, bound once when the class is initialized.
 */
public class TabForApplication extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

  /**
   * Read as milliseconds, as Handler delays are, this is 8 seconds between photo changes.
   */
  private static final int PHOTO_CHANGE_TIME = 8000;
  /**
   * Message code for mHandler; it must differ from every other what value sent to that handler.
   */
  private static final int MSG_CHANGE_PHOTO = 11;

  private ImageView[][] mImageViews;
  private ImageView[] tips;
  private BroadcastListen mXxBraodCast;
  private View mView;
  int position;
  Handler mHandler;
  private TextView mTextMove;
  LinearLayout ll_menu,llAppTop;
  View menuView;
  private GridView gridView;
  private GridView gridViewTwo;

  private ViewPager viewPager;
  TextView tv_voice_mode;
  TextView tv_add_friend;
  TextView tv_scanonesan;
  TextView tv_welbelor_add;
  TextView tv_createclass;
  TextView tv_join_class;
  ImageView tvErrbook;
  ImageView tvCommonMarking;
  ImageView tvContinuityMarking;
  ImageView tvExaminationpaper;
  ViewGroup llPage_indicatorContainer;
  private GridViewDynamicMenu gridViewDynamicMenu;
  GridViewDynamicMenuTwo gridViewDynamicMenuTwo;
  private List<Apps> mListApp;
  private List<Apps> mListAppTwo;
  List<AdImage> listAd;

  // Binds the native method bodies of this class
  static {
    fixHelper.fixfunc(new int[]{5444, 5445, 5446, 5447, 5448, 5449, 5450, 5451, 5452, 5453, 5454, 5455, 5456, 5457,
            5458, 5459, 5460, 5461, 5462, 5463, 5464, 5465});
  }

  // Accessors called by name from the native method bodies
  static ViewPager access$0(TabForApplication application) {
    return application.viewPager;
  }

  /**
   * The numeric suffixes are out of order on purpose of nothing but their names; callers look
   * these up by name, so renaming any of them breaks those calls.
   */
  static ImageView[][] access$8(TabForApplication application) {
    return application.mImageViews;
  }

  static TextView access$1(TabForApplication application) {
    return application.mTextMove;
  }

  static View access$2(TabForApplication application) {
    return application.mView;
  }

  static void access$3(TabForApplication application) {
    application.isSpaceNotice();
  }

  static void access$5(TabForApplication application) {
    application.showApp();
  }

  static void access$4(TabForApplication application) {
    application.initADData();
  }

  static void access$9(TabForApplication application, int i) {
    application.setImageBackground(i);
  }

  static void access$6(TabForApplication application, String s) {
    application.showTitlebar(s);
  }

  static void access$7(TabForApplication application, Apps apps, Apps apps1, Apps apps2, Apps apps3) {
    application.showAppTop(apps, apps1, apps2, apps3);
  }

  private native void initData();

  private native void initListData();

  private native void initView();

  private native void initListens();


  @Override
  protected native void onCreate(Bundle savedInstanceState);


  @Override
  public native void onClick(View v);

  //广播类
  private class BroadcastListen extends BroadcastReceiver {
    static {
      fixHelper.fixfunc(new int[]{9061, 9062, 9063});
    }

    /**
     * Private, so other classes create a receiver through the one-argument constructor below.
     */
    private BroadcastListen() {
    }

    /**
     * The argument is ignored and may be null; this constructor exists only to reach the private
     * one.
     */
    BroadcastListen(BroadcastListen other) {
      this();
    }

    @Override
    public native void onReceive(Context context, Intent intent);
  }

  private native void rigesterBc();
  private native void showAppTop(Apps app01,Apps app02,Apps app03,Apps app04);

  @Override
  public native boolean onTouch(View v, MotionEvent event);

  @Override
  protected native void onStop();

  @Override
  public native void onDestroy();

  @Override
  protected native void onResume();

  private native void initADData();

  private native void into_mainActivity(Apps app);

  private native void setImageBackground(int selectItems);

  private native void showApp();


  private native void isSpaceNotice();

  private native void showTitlebar(String title);

  /**
   * Uses the View-container overloads of PagerAdapter, which its ViewGroup overloads forward to by
   * default.
   */
  public class MyAdapter extends PagerAdapter {
    static {
      fixHelper.fixfunc(new int[]{19744, 19745, 19746, 19747, 19748});
    }

    public MyAdapter() {
      super();
    }


    @Override
    public native int getCount();

    
    /**
     * Must return true exactly when arg0 is the view that instantiateItem returned as the key
     * arg1.
     */
    @Override
    public native boolean isViewFromObject(View arg0, Object arg1);

    
    @Override
    public native void destroyItem(View container, int position, Object object);

    /**
     * The object returned here is the key later passed to isViewFromObject and destroyItem for the
     * same position.
     */
    @Override
    public native Object instantiateItem(View container, int position);

  }

  private native void runPun();

  private native void addRigisterData();

  private native void getWelbelorADsAndSkin();
}
