/*
 * Builds the application tab: an ad pager that turns by itself, read from stored ads, four top app
 * icons and two app grids whose lists come from SkinController, and a "+" menu of shortcuts.
 * onCreate runs initView, initListens and initData in that order, so views exist before listeners
 * and adapters are set, then listens for skin and red-dot broadcasts and starts a background
 * request for a new ad and skin. mHandler turns the pager every PHOTO_CHANGE_TIME while there are
 * two or more ads; onStop, onDestroy and onResume cancel or restart it. Views tagged with an Apps
 * under R.id.iv_menu open it through into_mainActivity.
 */
package com.welbelor.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.GridViewDynamicMenu;
import com.welbelor.activity.adapter.GridViewDynamicMenuTwo;
import com.welbelor.activity.dynamic.CreateClassesActivity;
import com.welbelor.activity.dynamic.FastAddClassActivity;
import com.welbelor.activity.me.myApp.post.PostMain;
import com.welbelor.activity.me.myApp.scan.AnswerMainActivityNew;
import com.welbelor.activity.me.myApp.scan.MipcaActivityCapture;
import com.welbelor.activity.me.myApp.schoolCard.SchoolCard_attendance;
import com.welbelor.activity.other.BroadCastListActivity;
import com.welbelor.activity.search.SearchWelbelorAddActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.controller.skin.SkinController;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.model.common.AdImage;
import com.welbelor.model.skin.Apps;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.file.FileUtils;
import com.welbelor.utils.file.ZipFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity for the application tab: the ad pager, the skin's top apps and the two app grids. Its
 * click and touch handlers and the helpers that open an app are written in Java; only runPun and
 * addRigisterData keep native bodies.
 */
public class TabForApplication extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

  /**
   * Delay in milliseconds between page turns, so each ad stays about 8 seconds before the next one
   * shows.
   */
  private static final int PHOTO_CHANGE_TIME = 8000;
  /**
   * The what value of the message that turns the pager; removeMessages uses it to cancel a pending
   * turn.
   */
  private static final int MSG_CHANGE_PHOTO = 11;

  /**
   * A single row of ad image views, used as [0][i] with one view per stored ad; MyAdapter serves
   * its pages from row 0 and takes its count from that row's length.
   */
  private ImageView[][] mImageViews;
  /**
   * The indicator dots, parallel to mImageViews[0] by index; setImageBackground colours them.
   */
  private ImageView[] tips;
  private BroadcastListen mXxBraodCast;
  private View mView;
  int position;
  /**
   * Created in onCreate before initData, because initADData already calls removeMessages and
   * sendEmptyMessageDelayed on it; the background request also posts its UI work here.
   */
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
  /**
   * Lists the two grid adapters show; initListData refills both before each showApp.
   */
  private List<Apps> mListApp;
  private List<Apps> mListAppTwo;
  /**
   * Ads read from SystemDBService; index i matches pager page i, which is how onPageSelected and
   * AdClickListener find a page's title and URL.
   */
  List<AdImage> listAd;

  /** The in-app screen of each app code whose open type is 1; any other app is a web page. */
  private static final Map<String, Class<?>> APP_SCREENS = new HashMap<String, Class<?>>();

  static {
    // Two codes, CommonMarking and ContinuityMarking, both open AnswerMainActivityNew, and no
    // extras are added, so the screen gets the same intent for either.
    APP_SCREENS.put("Broadcast", BroadCastListActivity.class);
    APP_SCREENS.put("Bar", PostMain.class);
    APP_SCREENS.put("AttendRecord", SchoolCard_attendance.class);
    APP_SCREENS.put("CommonMarking", AnswerMainActivityNew.class);
    APP_SCREENS.put("ContinuityMarking", AnswerMainActivityNew.class);
  }

  // Binds the native method bodies of this class
  static {
    fixHelper.fixfunc(new int[]{5444, 5445, 5446, 5447, 5448, 5449, 5450, 5451, 5452, 5453, 5454, 5455, 5456, 5457,
            5458, 5459, 5460, 5461, 5462, 5463, 5464, 5465});
  }

  // Accessors called by name from the native method bodies
  static ViewPager getViewPager(TabForApplication application) {
    return application.viewPager;
  }

  static ImageView[][] getImageViews(TabForApplication application) {
    return application.mImageViews;
  }

  static TextView getTextMove(TabForApplication application) {
    return application.mTextMove;
  }

  static View getView(TabForApplication application) {
    return application.mView;
  }

  static void isSpaceNotice(TabForApplication application) {
    application.isSpaceNotice();
  }

  static void showApp(TabForApplication application) {
    application.showApp();
  }

  static void initADData(TabForApplication application) {
    application.initADData();
  }

  static void setImageBackground(TabForApplication application, int i) {
    application.setImageBackground(i);
  }

  static void showTitlebar(TabForApplication application, String s) {
    application.showTitlebar(s);
  }

  static void showAppTop(TabForApplication application, Apps apps, Apps apps1, Apps apps2, Apps apps3) {
    application.showAppTop(apps, apps1, apps2, apps3);
  }

  /**
   * Order matters: the lists must be loaded before showApp builds adapters over them, and the top
   * row takes its four apps from SkinController's static fields.
   */
  private void initData() {
    initListData();
    showApp();
    showAppTop(SkinController.commonMarking, SkinController.continuityMarking,
        SkinController.examinationpaper, SkinController.errbook);
    initADData();
  }

  /** The two app lists: the skin's, or the built-in ones. */
  private void initListData() {
    // Called again on each SHOWSKIN broadcast, so a new skin's lists replace these before the
    // adapters are rebuilt.
    mListApp = SkinController.defaultApps();
    mListAppTwo = SkinController.defaultAppsTwo();
  }

  /**
   * Finds every view used later; showVoiceMode comes last because it needs tv_voice_mode.
   */
  private void initView() {
    mView = findViewById(R.id.fl_app_ad);
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    llPage_indicatorContainer = (ViewGroup) findViewById(R.id.ll_page_indicator);
    llAppTop = (LinearLayout) findViewById(R.id.ll_app_top);
    tvCommonMarking = (ImageView) findViewById(R.id.iv_common_marking);
    tvContinuityMarking = (ImageView) findViewById(R.id.iv_continuity_marking);
    tvExaminationpaper = (ImageView) findViewById(R.id.iv_examinationpaper);
    tvErrbook = (ImageView) findViewById(R.id.iv_errbook);
    gridView = (GridView) findViewById(R.id.gridview);
    gridViewTwo = (GridView) findViewById(R.id.gridview_two);
    mTextMove = (TextView) findViewById(R.id.tv_ad_title);
    tv_welbelor_add = (TextView) findViewById(R.id.tv_welbelor_add);
    menuView = findViewById(R.id.fl_app_menu);
    ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
    tv_voice_mode = (TextView) findViewById(R.id.tv_voice_mode);
    tv_add_friend = (TextView) findViewById(R.id.tv_add_friend);
    tv_scanonesan = (TextView) findViewById(R.id.tv_scanonesan);
    tv_createclass = (TextView) findViewById(R.id.tv_createclass);
    tv_join_class = (TextView) findViewById(R.id.tv_join_class);
    showVoiceMode();
  }

  /** The menu offers the other mode: the earpiece ("0") or the loudspeaker. */
  private void showVoiceMode() {
    // The mode lives under play_audio_mode in the "member" preferences; an absent key reads as "",
    // which is not "0", so the menu then offers the earpiece mode.
    boolean earpiece = "0".equals(getSharedPreferences("member", MODE_PRIVATE).getString("play_audio_mode", ""));
    tv_voice_mode.setText(earpiece ? "扬声器模式" : "听筒模式");
  }

  private void initListens() {
    // Keeps the highlighted dot and the title in step with the page the user swipes to.
    viewPager.setOnPageChangeListener(new AdPageChangeListener(this));
    // The menu's overlay closes on any touch; see MenuTouchListener.
    menuView.setOnTouchListener(new MenuTouchListener(this));
    // All six "+" menu entries go to onClick, which tells them apart by view and id.
    View[] menu = { tv_welbelor_add, tv_voice_mode, tv_add_friend, tv_scanonesan, tv_createclass, tv_join_class };
    for (View v : menu) {
      v.setOnClickListener(this);
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_app_main);
    // Built here on the main thread, so messages and posted work from the download thread run on
    // the main thread.
    mHandler = new PhotoChangeHandler(this);
    initView();
    initListens();
    initData();
    // Registered after initData, since a SHOWREDPOINT broadcast calls notifyDataSetChanged on the
    // adapters that showApp creates.
    rigesterBc();
    getWelbelorADsAndSkin();
  }


  /** An app (a grid's or a top one, tagged with it) opens; the "+" shows or hides its menu. */
  @Override
  public void onClick(View v) {
    // The app tag is checked first, so a tagged view opens its app and leaves the "+" menu as it
    // is.
    Object app = v.getTag(R.id.iv_menu);
    if (app instanceof Apps) {
      into_mainActivity((Apps) app);
      return;
    }
    if (v == tv_welbelor_add) {
      // The "+" entry toggles the menu: visible becomes gone, anything else becomes visible.
      menuView.setVisibility(menuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
      return;
    }
    // Every other entry closes the menu before it acts.
    menuView.setVisibility(View.GONE);
    switch (v.getId()) {
      case R.id.tv_voice_mode:
        SharedPreferences sp = getSharedPreferences("member", MODE_PRIVATE);
        // Flips the stored mode: "0" becomes "1", and "1", an absent key or any other value
        // becomes "0".
        String mode = "0".equals(sp.getString("play_audio_mode", "")) ? "1" : "0";
        // commit writes the new value before showVoiceMode reads it back to relabel the entry.
        sp.edit().putString("play_audio_mode", mode).commit();
        showVoiceMode();
        break;
      case R.id.tv_add_friend:
        startActivity(new Intent(this, SearchWelbelorAddActivity.class));
        break;
      case R.id.tv_scanonesan:
        startActivity(new Intent(this, MipcaActivityCapture.class));
        break;
      case R.id.tv_createclass:
        startActivity(new Intent(this, CreateClassesActivity.class));
        break;
      case R.id.tv_join_class:
        startActivity(new Intent(this, FastAddClassActivity.class));
        break;
      default:
        break;
    }
  }

  //广播类
  private class BroadcastListen extends BroadcastReceiver {
    static {
      fixHelper.fixfunc(new int[]{9061, 9062, 9063});
    }

    private BroadcastListen() {
    }

    BroadcastListen(BroadcastListen other) {
      this();
    }

    /** A new skin shows its apps; new notices repaint the red dots. */
    @Override
    public void onReceive(Context context, Intent intent) {
      // A new skin reloads the lists, rebuilds both grid adapters and the top row; the ad pager is
      // left as it is.
      if (BroadcastConfig.SHOWSKIN.equals(intent.getAction())) {
        initListData();
        showApp();
        showAppTop(SkinController.commonMarking, SkinController.continuityMarking,
            SkinController.examinationpaper, SkinController.errbook);
      } else if (BroadcastConfig.SHOWREDPOINT.equals(intent.getAction())) {
        // Only repaints the existing adapters, so whatever red-dot state they read is shown again
        // without rebuilding them.
        gridViewDynamicMenu.notifyDataSetChanged();
        gridViewDynamicMenuTwo.notifyDataSetChanged();
      }
    }
  }

  private void rigesterBc() {
    // Registered once in onCreate and unregistered in onDestroy.
    mXxBraodCast = new BroadcastListen();
    IntentFilter filter = new IntentFilter();
    filter.addAction(BroadcastConfig.SHOWSKIN);
    filter.addAction(BroadcastConfig.SHOWREDPOINT);
    registerReceiver(mXxBraodCast, filter);
  }

  /** The skin's four top apps, each shown with its top icon; a row with none stays hidden. */
  private void showAppTop(Apps app01,Apps app02,Apps app03,Apps app04) {
    // apps and views pair by index, so the argument order decides which image view shows which
    // app.
    Apps[] apps = { app01, app02, app03, app04 };
    ImageView[] views = { tvCommonMarking, tvContinuityMarking, tvExaminationpaper, tvErrbook };
    boolean any = false;
    for (int i = 0; i < apps.length; i++) {
      if (apps[i] == null) {
        views[i].setVisibility(View.GONE);
      } else {
        any = true;
        views[i].setVisibility(View.VISIBLE);
        views[i].setImageBitmap(BitmapFactory.decodeFile(apps[i].getTopIcon()));
        // This tag is what onClick and onTouch read back to find the app behind a top icon.
        views[i].setTag(R.id.iv_menu, apps[i]);
        views[i].setOnClickListener(this);
        // onTouch only swaps the icon; the click itself still goes to onClick.
        views[i].setOnTouchListener(this);
      }
    }
    // The row hides only when all four are null; with just an errbook app, the row shows and the
    // other three views are gone.
    llAppTop.setVisibility(any ? View.VISIBLE : View.GONE);
  }

  /** A top app shows its pressed icon while it is held. */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    Apps app = (Apps) v.getTag(R.id.iv_menu);
    // The pressed icon is used only when the app has one; without it the top icon stays while the
    // view is held.
    if (event.getAction() == MotionEvent.ACTION_DOWN && !TextUtils.isEmpty(app.getPressAppIcon())) {
      ((ImageView) v).setImageBitmap(BitmapFactory.decodeFile(app.getPressAppIcon()));
    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      ((ImageView) v).setImageBitmap(BitmapFactory.decodeFile(app.getTopIcon()));
    }
    // Returning false leaves the touch unconsumed, so the view still gets its click and onClick
    // opens the app.
    return false;
  }

  /** The ads stop turning while the tab is not shown. */
  @Override
  protected void onStop() {
    super.onStop();
    // The pending turn is dropped; onResume schedules a new one.
    mHandler.removeMessages(MSG_CHANGE_PHOTO);
  }

  @Override
  public void onDestroy() {
    // Cancels the turn chain so no pending message reaches the activity after it is destroyed.
    mHandler.removeMessages(MSG_CHANGE_PHOTO);
    try {
      // unregisterReceiver throws when the receiver is not registered; the exception is only
      // printed so that destroy still finishes.
      unregisterReceiver(mXxBraodCast);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    // counted before BaseActivity's resume clears the notice rows
    isSpaceNotice();
    super.onResume();
    // Removing first keeps at most one pending turn; without it, each resume would start another
    // chain and pages would turn faster and faster.
    mHandler.removeMessages(MSG_CHANGE_PHOTO);
    // One ad or none means there is nothing to turn to.
    if (listAd != null && listAd.size() > 1) {
      mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
    }
  }

  /** 广告: one page and one dot per stored ad (XS_ADs); no ads, no pager. */
  private void initADData() {
    // Runs at start and again after a new ad is saved, rebuilding pages and dots from the database
    // each time.
    listAd = SystemDBService.getLaunchImgUriList(this);
    int size = listAd.size();
    // New arrays on each call, sized to the ad count, so views from the previous call are dropped.
    mImageViews = new ImageView[1][size];
    tips = new ImageView[size];
    // Clears the old dots first, otherwise each rebuild would add a second set.
    llPage_indicatorContainer.removeAllViews();
    for (int i = 0; i < size; i++) {
      ImageView image = new ImageView(this);
      image.setScaleType(ImageView.ScaleType.CENTER_CROP);
      if (listAd.get(i).getPic() != null) {
        // The picture is loaded through getSmallUserFaceUrl; an ad with a null picture leaves its
        // page blank.
        ImageLoading.display(ImageLoading.getSmallUserFaceUrl(listAd.get(i).getPic()), image);
      }
      // The listener does not keep i; on click it looks up the pager's current page instead.
      image.setOnClickListener(new AdClickListener(this));
      mImageViews[0][i] = image;
      ImageView tip = new ImageView(this);
      // Dots are 12 by 12 pixels with 4 pixels on each side.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
      params.setMargins(4, 0, 4, 0);
      llPage_indicatorContainer.addView(tip, params);
      tips[i] = tip;
    }
    // A new adapter makes the pager read the new count; with no ads it has zero pages and the
    // frame is hidden.
    viewPager.setAdapter(new MyAdapter());
    mView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    // Highlights the first dot; with no ads the loop inside does nothing.
    setImageBackground(0);
    showTitlebar(size > 0 ? listAd.get(0).getTitle() : "");
    // e.g. three ads schedule a turn 8 seconds later; one ad schedules none.
    mHandler.removeMessages(MSG_CHANGE_PHOTO);
    if (size > 1) {
      mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
    }
  }

  /** An open type 1 app with a screen of its code opens that screen, any other its URL (on the server when relative). */
  private void into_mainActivity(Apps app) {
    // e.g. open type "1" with code "Bar" opens PostMain; open type "1" with an unknown code, or
    // any other open type, falls through to the URL.
    Class<?> screen = "1".equals(app.getOpenType()) ? APP_SCREENS.get(app.getAppCode()) : null;
    if (screen != null) {
      startActivity(new Intent(this, screen));
    } else if (!TextUtils.isEmpty(app.getUrl())) {
      Intent intent = new Intent(this, PublicWebView.class);
      // A URL starting with "http" (this also covers "https") is used as is; any other is taken as
      // a path on bizServerUrl.
      intent.putExtra("webUrl", app.getUrl().startsWith("http") ? app.getUrl() : CommonData.bizServerUrl + app.getUrl());
      intent.putExtra("name", app.getAppName());
      startActivity(intent);
    }
  }

  /** The dot of the page shown is dark, the others light. */
  private void setImageBackground(int selectItems) {
    for (int i = 0; i < tips.length; i++) {
      // Any index outside the dots, such as -1, leaves every dot light.
      tips[i].setBackgroundColor(i == selectItems ? 0xFF2E7BCF : 0xFFDDDDDD);
    }
  }

  private void showApp() {
    // New adapters over the current lists; SHOWSKIN relies on this after initListData.
    gridViewDynamicMenu = new GridViewDynamicMenu(mListApp, this);
    gridView.setAdapter(gridViewDynamicMenu);
    gridViewDynamicMenuTwo = new GridViewDynamicMenuTwo(mListAppTwo, this);
    gridViewTwo.setAdapter(gridViewDynamicMenuTwo);
  }


  /** The red dots: the unread notices of each app. */
  private void isSpaceNotice() {
    // Sets GridViewDynamicMenu's static isSpace and isNotice from DBServiceUser's Space and Notice
    // rows, then hands the activity to SkinController.showRedPoint.
    GridViewDynamicMenu.isSpace = DBServiceUser.selseInfoNotice(this, "Space");
    GridViewDynamicMenu.isNotice = DBServiceUser.selseInfoNotice(this, "Notice");
    SkinController.showRedPoint(this);
  }

  /** The title of the ad shown. */
  private void showTitlebar(String title) {
    mTextMove.setText(title);
  }

  public class MyAdapter extends PagerAdapter {
    static {
      fixHelper.fixfunc(new int[]{19744, 19745, 19746, 19747, 19748});
    }

    public MyAdapter() {
      super();
    }


    @Override
    public int getCount() {
      // One page per ad, so zero when there are none.
      return mImageViews[0].length;
    }

    
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      // Each page's key object is its image view itself, as instantiateItem returns.
      return arg0 == arg1;
    }

    
    @Override
    public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
      ((ViewPager) container).addView(mImageViews[0][position]);
      // The same view instance is reused for its position each time the pager asks for it.
      return mImageViews[0][position];
    }

  }

  private native void runPun();

  private native void addRigisterData();

  /**
   * Asks ad/findADsNew with the stored ad's version: a newer ad replaces the stored one (XS_ADs);
   * a skin file is fetched, unpacked and parsed, which shows its apps (SHOWSKIN).
   */
  private void getWelbelorADsAndSkin() {
    final String platform = WelbelorUtils.getPlatForm(this);
    final String version = WelbelorUtils.getVer(this);
    // The form body carries uid, stored ad version, platform and version; the sign is the MD5 of
    // platform, version and CommonData.keywords only, so uid and adVersion are not in it.
    final String body = "xuexinid=" + WelbelorUtils.getUid(this) + "&adVersion=" + SystemDBService.findAdVersion(this)
        + "&platform=" + platform + "&version=" + version
        + "&sign=" + Md5.getMD5Str("platform=" + platform + "&version=" + version + CommonData.keywords);
    // Network and file work run off the main thread; every view change is posted back through
    // mHandler.
    new Thread(() -> {
      try {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpRequestUrl.FINDDSSNEW).openConnection();
        // Turning on output makes HttpURLConnection send the body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
          out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject js = new JSONObject(new String(read(c.getInputStream()), StandardCharsets.UTF_8));
        // A success value other than "true", whether missing or false, ends the request with
        // nothing stored.
        if (!"true".equals(js.optString("success"))) {
          return;
        }
        JSONObject result = js.getJSONObject("result");
        // A pic key marks a newer ad; it is stored with the current time in milliseconds as its
        // stime.
        if (result.has("pic")) {
          AdImage ad = new AdImage();
          ad.setVersion(result.optString("adVersion"));
          ad.setPic(result.optString("pic"));
          ad.setTitle(result.optString("title"));
          ad.setUrl(result.optString("url"));
          ad.setStime(String.valueOf(System.currentTimeMillis()));
          SystemDBService.insertIntoAdImg(this, ad);
          // initADData rereads the database on the main thread, so the new ad gets its page and
          // dot.
          mHandler.post(() -> initADData());
        }
        if (!TextUtils.isEmpty(result.optString("skin"))) {
          // The zip goes to a fixed name in the cache directory and is overwritten on each
          // download.
          File zip = new File(getCacheDir(), "skin.zip");
          try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(read(new URL(result.getString("skin")).openStream()));
          }
          // Unpacked to FileUtils.unZipParsePath, where the skin is then parsed.
          new ZipFileUtils().unZip(zip.getPath(), FileUtils.unZipParsePath());
          mHandler.post(SkinController::LocalParseSource); // the grids show its lists: change them on the main thread
        }
      } catch (Exception e) {
        // Any failure skips the remaining steps; an ad saved before a skin download fails stays
        // stored.
        e.printStackTrace();
      }
    }).start();
  }

  /**
   * Reads the whole stream into a byte array in 4096-byte chunks and closes it when done.
   */
  private static byte[] read(InputStream in) throws java.io.IOException {
    try (InputStream i = in) {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      // Stops when read returns -1 at the end of the stream.
      for (int n; (n = i.read(buf)) > 0; ) {
        b.write(buf, 0, n);
      }
      return b.toByteArray();
    }
  }

  /**
   * Turns the ad pager on MSG_CHANGE_PHOTO, using the activity it is given.
   */
  static class PhotoChangeHandler extends Handler{
    TabForApplication this$0;

    static {
      fixHelper.fixfunc(new int[]{20727, 20728});
    }

    PhotoChangeHandler(TabForApplication activity){
      this.this$0=activity;
    }
    /** MSG_CHANGE_PHOTO turns the ads to the next page and comes again after PHOTO_CHANGE_TIME. */
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == MSG_CHANGE_PHOTO) {
        ViewPager pager = TabForApplication.getViewPager(this$0);
        // Counts zero pages when no adapter is set yet, which stops the chain.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (count > 1) {
          // Wraps around: with three pages, page 2 goes to (2 + 1) % 3 = 0.
          pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
          // Sends the next turn itself, so one message keeps the pager turning until the count
          // drops to one or zero.
          sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
        }
      }
    }
  }

  static class AdPageChangeListener implements ViewPager.OnPageChangeListener {
    TabForApplication this$0;

    static {
      fixHelper.fixfunc(new int[]{20785, 20786, 20787, 20788});
    }

    AdPageChangeListener(TabForApplication activity){
      this.this$0=activity;
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /** The dot and the title follow the page. */
    @Override
    public void onPageSelected(int arg0) {
      TabForApplication.setImageBackground(this$0, arg0);
      // The title comes from listAd at the same index as the selected page.
      TabForApplication.showTitlebar(this$0, this$0.listAd.get(arg0).getTitle());
    }
  }

  static class MenuTouchListener implements View.OnTouchListener {
    TabForApplication this$0;

    static {
      fixHelper.fixfunc(new int[]{20840, 20841});
    }

    MenuTouchListener(TabForApplication activity){
      this.this$0=activity;
    }
    /** A touch beside the "+" menu closes it. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Hides the view it is set on, the menu overlay, and returns true to consume the touch so
      // nothing beneath it reacts.
      v.setVisibility(View.GONE);
      return true;
    }
  }

  static class TabRunnable implements Runnable {
    TabForApplication this$0;

    static {
      fixHelper.fixfunc(new int[]{20524, 20525});
    }

    TabRunnable(TabForApplication activity){
      this.this$0=activity;
    }
    @Override
    public native void run();
  }

  static class AdClickListener implements View.OnClickListener {
    TabForApplication this$0;

    static {
      fixHelper.fixfunc(new int[]{20574, 20575});
    }

    AdClickListener(TabForApplication activity) {
      this.this$0 = activity;
    }

    /** The ad shown opens its page. */
    @Override
    public void onClick(View v) {
      // Uses the pager's current page, not the clicked view, to pick the ad.
      String url = this$0.listAd.get(TabForApplication.getViewPager(this$0).getCurrentItem()).getUrl();
      if (!TextUtils.isEmpty(url)) {
        // An ad with an empty or null URL does nothing on tap.
        PublicWebView.IntentWeb(this$0, url);
      }
    }
  }

  static class TabClickListener implements View.OnClickListener {
    TabForApplication this$0;

    static {
      fixHelper.fixfunc(new int[]{20615, 20616});
    }

    TabClickListener(TabForApplication activity) {
      this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
  }

  static class UpdateRunnable implements Runnable {
    TabForApplication this$0;

    static {
      fixHelper.fixfunc(new int[]{20660, 20661});
    }

    UpdateRunnable(TabForApplication activity) {
      this.this$0 = activity;
    }

    @Override
    public native void run();

  }

  static class RefreshRunnable implements Runnable {
    TabForApplication this$0;

    static {
      fixHelper.fixfunc(new int[]{20339, 20340});
    }

    RefreshRunnable(TabForApplication activity) {
      this.this$0 = activity;
    }

    @Override
    public native void run();

  }

  static class ShowRunnable implements Runnable {
    TabForApplication this$0;

    static {
      fixHelper.fixfunc(new int[]{20367, 20368});
    }

    ShowRunnable(TabForApplication activity) {
      this.this$0 = activity;
    }

    @Override
    public native void run();
  }

  static class NotifyRunnable implements Runnable {
    TabForApplication this$0;

    static {
      fixHelper.fixfunc(new int[]{14739, 14740});
    }

    NotifyRunnable(TabForApplication activity){
      this.this$0=activity;
    }
    @Override
    public native void run();
  }
}
