/*
 * Runs the about screen: it opens static web pages, the privacy page and a feedback chat, shows
 * the installed version, and asks a server whether a newer build exists. Two background checks
 * post the same signed form to HttpRequestUrl.UPDATE_URL. AutoUpdater runs on every resume and
 * only toggles the new-version badge, while getVersionUpdate runs on a tap and ends in a dialog.
 * Both report to mHandler with codes 1 to 6 and store the outcome under "newVersion" in the
 * "member" preferences, so the badge survives restarts. The tap path fills static fields that the
 * update dialogs and HttpDownNewVersion later read on the main thread.
 */
package com.welbelor.activity.me.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.manager.http.HttpDownNewVersion;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 关于学信
 */
public class SettingAboutWelbeLor extends BaseActivity implements View.OnClickListener {
    View mAboutVersion, mAboutCheckversion, mAboutNotice, mAboutFeedback;
    ProgressDialog progress;
    /**
     * Static, like force, download_url and description: the worker thread in getVersionUpdate
     * writes them before sending code 3, and the dialog methods read them on the main thread
     * afterwards.
     */
    private static String version_code;// 新版本号
    /**
     * In seconds; createHttpParams multiplies it by 1000, giving 5000 ms.
     */
    private final static int TIMEOUT = 5;
    /**
     * Both come from the "member" preferences file in onCreate and are shared by the handler and
     * the worker threads; each put is followed by its own commit.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Set from the server's forceUpdate field; optBoolean leaves it false when that field is
     * absent, so code 3 then opens the ordinary prompt.
     */
    private static boolean force = false;//是否强制更新
    public static String download_url;
    private static String description;//更新描述
    static DefaultHttpClient httpClient;
    TextView versioncode, userknow, xuexinwebsite, back_about_btn, public_title,
            copyright;
    ImageView log_img;
    /**
     * Badge image kept in step with the "newVersion" preference: visible for "newversion", hidden
     * otherwise.
     */
    ImageView updateVision;

    /**
     * Runs on the main thread and is the only place that touches views after a network check.
     * Codes 1 to 4 answer a manual check (no network, failure, newer build, up to date). Codes 5
     * and 6 answer the resume check (up to date, newer build) and only update the preference and
     * the badge.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Codes 5 and 6 still run after finishing, because they only write the preference and
            // a view; the early return also skips super.handleMessage.
            if (isFinishing() && msg.what <= 4) { // a reply to 检测版本更新 after the screen closed: no dialog
                return;
            }
            switch (msg.what) {
                case 1:
                    // removeDialog(0) drops the managed spinner that onCreateDialog builds for id
                    // 0 before the result dialog opens.
                    removeDialog(0);
                    noNetShow();
                    break;
                case 2:
                    removeDialog(0);
                    netWrong();
                    break;
                case 3:
                    updateVision.setVisibility(View.VISIBLE);
                    editor.putString("newVersion", "newversion").commit();
                    removeDialog(0);
                    // force was written by the worker before it sent code 3, so it is current
                    // here; true picks the forced-update dialog and false the ordinary prompt.
                    if (force) {
                        doForceVersionUpdate();
                    } else {
                        doNewVersionUpdate();
                    }
                    break;
                case 4:
                    updateVision.setVisibility(View.GONE);
                    editor.putString("newVersion", "no_newversion").commit();
                    notNewVersionShow();
                    break;
                case 5:
                    editor.putString("newVersion", "no_newversion").commit();
                    updateVision.setVisibility(View.GONE);
                    break;
                case 6:
                    editor.putString("newVersion", "newversion").commit();
                    updateVision.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_info);
        // The same file that onResume reads the "newVersion" badge flag from.
        sp = this.getSharedPreferences("member", MODE_PRIVATE);
        editor = sp.edit();
        progress = new ProgressDialog(this);

        mAboutVersion = findViewById(R.id.about_version);
        mAboutCheckversion = findViewById(R.id.about_checkversion);
        mAboutNotice = findViewById(R.id.about_notice);
        mAboutFeedback = findViewById(R.id.about_feedback);

        userknow = (TextView) findViewById(R.id.userknow);
        userknow.setOnClickListener(this);
        xuexinwebsite = (TextView) findViewById(R.id.xuexinwebsite);
        xuexinwebsite.setOnClickListener(this);
        mAboutCheckversion.setOnClickListener(this);
        mAboutNotice.setOnClickListener(this);
        mAboutFeedback.setOnClickListener(this);
        mAboutVersion.setOnClickListener(this);
        log_img = (ImageView) findViewById(R.id.logo);

        // UpdateTool.getVerCode gives the installed version, which both checks also use as the
        // local side of UpdateTool.isNew.
        String nowVersion = UpdateTool.getVerCode(this);
        versioncode = (TextView) findViewById(R.id.versioncode);
        back_about_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
        back_about_btn.setOnClickListener(this);
        public_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        copyright = (TextView) findViewById(R.id.copyright);
        // 判断是否是 haijiao 版本
        if (!schoolGetName.equals("haijiao")) {
            // Only non-haijiao builds override the title and version label; haijiao keeps whatever
            // the layout provides.
            public_title.setText("关于学信");
            versioncode.setText("学信 " + nowVersion);
        }
        updateVision = (ImageView) findViewById(R.id.updateview);
        Calendar calendar = Calendar.getInstance();

        // The end year is the device's current year when the screen is created.
        copyright
                .setText("Copyright ©2013-" + calendar.get(Calendar.YEAR)
                        + " Welbelor.All Right Reserved.");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * All taps arrive here and are dispatched by view id; every row except version check starts an
     * activity, and back finishes this one.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_checkversion:// 检测版本更新
                // A tap inside the double-click window is ignored, so a quick double tap does not
                // start two checks.
                if (!UtilTimeContral.isFastDoubleClickTime()) {
                    if (!WelbelorUtils.isNetworkAvailable(this)) {
                        // With no network, no request is made; code 1 shows the no-network dialog.
                        mHandler.sendEmptyMessage(1);

                    } else {
                        // While HttpDownNewVersion reports a download in progress, the tap does
                        // nothing.
                        if (!HttpDownNewVersion.isDowning) {
                            // This thread only calls getVersionUpdate, which starts its own worker
                            // thread for the request.
                            new Thread(new Runnable() {

                                public void run() {

                                    getVersionUpdate();

                                }
                            }).start();
                        }
                    }
                }
                break;


            case R.id.about_version:// 版本特性
                Intent featuresUrl = new Intent(this, PublicWebView.class);
                featuresUrl.putExtra("webUrl", HttpRequestUrl.featuresUrl);
                // Static pages get url_type "welbelor_static_web"; the website link below passes
                // only webUrl.
                featuresUrl.putExtra("url_type", "welbelor_static_web");
                startActivity(featuresUrl);
                break;


            case R.id.about_notice:// 学信公告
                Intent noticeUrl = new Intent(this, PublicWebView.class);
                noticeUrl.putExtra("webUrl", HttpRequestUrl.notice_url);
                noticeUrl.putExtra("url_type", "welbelor_static_web");
                startActivity(noticeUrl);
                break;


            case R.id.about_feedback:// 意见反馈
                Intent ichat = new Intent(this, ChatActivity.class);
                // Feedback opens a single chat with the team account and id taken from CommonData.
                ichat.putExtra("name", CommonData.welbelorTeam);
                ichat.putExtra("mChatID", CommonData.welbelorTeamID);
                ichat.putExtra("mChatType", "singleChat");
                startActivity(ichat);
                break;
            case R.id.xuexinwebsite:// 学信网
                Intent website = new Intent(this, PublicWebView.class);
                website.putExtra("webUrl", HttpRequestUrl.xuexinwebsite);
                startActivity(website);
                break;
            case R.id.userknow:// 隐私政策
                Intent privacy = new Intent(this, PublicWebView.class);
                privacy.putExtra("webUrl", HttpRequestUrl.privacy_url);
                privacy.putExtra("url_type", "welbelor_static_web");

                startActivity(privacy);
                break;
            case R.id.tv_publicNumber_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Restores the badge from the preference first, so it shows before any network reply, then
     * starts AutoUpdater, which may flip it through code 5 or 6.
     */
    protected void onResume() {
        // Any other value, including the empty default on first run, hides the badge.
        if (sp.getString("newVersion", "").equals("newversion")) {
            updateVision.setVisibility(View.VISIBLE);
        } else {
            updateVision.setVisibility(View.GONE);
        }
        new Thread(new Runnable() {
            public void run() {
                AutoUpdater();
            }
        }).start();
        super.onResume();
        // Umeng session tracking pairs this call with MobclickAgent.onPause in onPause.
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

    /**
     * Builds Apache HttpClient settings: stale-connection checks off, connect and read timeouts of
     * TIMEOUT × 1000 = 5000 ms, and a 40 × 1024 = 40960-byte socket buffer. The update checks in
     * this class use URLConnection with their own 10000 ms connect timeout instead.
     */
    public static final HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 40 * 1024);
        return params;
    }

    /**
     * Runs on a background thread started by onResume. It posts the signed form, parses the JSON
     * reply and, when success is "true", sends code 6 if the server version is newer than the
     * installed one, or code 5 otherwise. Every exception is swallowed, so a network error leaves
     * the badge as onResume restored it.
     */
    public void AutoUpdater() {
        try {
            URL url = new URL(HttpRequestUrl.UPDATE_URL);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(10000);
            // setDoOutput(true) makes the request a POST that carries the form body written below.
            conn.setDoOutput(true);
            OutputStreamWriter osw = new OutputStreamWriter(
                    conn.getOutputStream(), "utf-8");
            String platform = WelbelorUtils.getPlatForm(SettingAboutWelbeLor.this); // 平台
            String version = WelbelorUtils.getVer(SettingAboutWelbeLor.this); // 版本
            // The signature is an MD5 of the name, platform and version pairs without sign, with
            // CommonData.keywords appended; the body then sends those same pairs with sign
            // inserted after name.
            String signString;
            // haijiao builds identify themselves as haizhu_androidclient, and all others as
            // welbelor_androidclient.
            if (schoolGetName.equals("haijiao")) {// 判断是否是 haijiao 版本
                signString = Md5.getMD5Str("name=haizhu_androidclient"
                        + "&platform=" + platform + "&version=" + version
                        + CommonData.keywords);
                osw.write("name=haizhu_androidclient" + "&sign=" + signString
                        + "&platform=" + platform + "&version=" + version);
            } else {
                signString = Md5.getMD5Str("name=welbelor_androidclient"
                        + "&platform=" + platform + "&version=" + version
                        + CommonData.keywords);
                osw.write("name=welbelor_androidclient" + "&sign=" + signString
                        + "&platform=" + platform + "&version=" + version);
            }
            osw.flush();
            // Closing the writer ends the body; getInputStream then sends the request and waits
            // for the reply.
            osw.close();
            BufferedReader buffer_reader;
            InputStream urlStream;
            urlStream = conn.getInputStream();
            buffer_reader = new BufferedReader(new InputStreamReader(urlStream));
            String currentLine = null;
            String totalString = "";
            while ((currentLine = buffer_reader.readLine()) != null) {
                // Lines are joined again with CRLF, which the JSON parser treats as whitespace.
                totalString += currentLine + "\r\n";
            }
            final JSONObject jsObject = new JSONObject(totalString);
            // getJSONObject and getString throw when result, success or version is missing, which
            // ends in the empty catch with no message sent.
            JSONObject result = jsObject.getJSONObject("result");
            String success = jsObject.getString("success");
            // This local shadows the static version_code, so the resume check leaves the dialog
            // fields untouched.
            String version_code = result.getString("version");
            // getString returns "true" whether the server sent a JSON boolean or a string; any
            // other value sends nothing and the badge stays as it was.
            if (success.toString().equals("true")) {
                // UpdateTool.isNew takes the server version first and the installed one second.
                if (UpdateTool.isNew(version_code, UpdateTool.getVerCode(this))) {
                    // 新版本
                    mHandler.sendEmptyMessage(6);
                } else {
                    mHandler.sendEmptyMessage(5);
                }
            }
        } catch (Exception e) {
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
                httpClient = null;
            }
        }

    }

    // 版本更新提示
    public void getVersionUpdate() {

        // Runs the manual check on its own thread. Unlike AutoUpdater, it reads the reply with opt
        // methods, keeps url, description, version and forceUpdate in the static fields, and hands
        // the url to HttpDownNewVersion. It reports every exception as code 2.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String uriName = null;
                    // 判断是否是 haijiao 版本
                    if(schoolGetName.equals("haijiao")){
                        uriName = "haizhu_androidclient";
                    }else{
                        uriName = "welbelor_androidclient";
                    }
                    URL url = new URL(HttpRequestUrl.UPDATE_URL);
                    URLConnection conn = url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setDoOutput(true);
                    OutputStreamWriter osw = new OutputStreamWriter(
                            conn.getOutputStream(), "utf-8");
                    String platform = WelbelorUtils.getPlatForm(SettingAboutWelbeLor.this); // 平台
                    String version = WelbelorUtils.getVer(SettingAboutWelbeLor.this); // 版本
                    String signString = Md5.getMD5Str("name=" + uriName
                            + "&platform=" + platform + "&version=" + version
                            + CommonData.keywords);
                    osw.write("name=" + uriName + "&sign=" + signString
                            + "&platform=" + platform + "&version=" + version);
                    osw.flush();
                    osw.close();
                    BufferedReader buffer_reader;
                    InputStream urlStream;
                    urlStream = conn.getInputStream();
                    buffer_reader = new BufferedReader(new InputStreamReader(urlStream));
                    String currentLine = null;
                    String totalString = "";
                    while ((currentLine = buffer_reader.readLine()) != null) {
                        totalString += currentLine + "\r\n";
                    }
                    final JSONObject jsObject = new JSONObject(totalString);
                    // optJSONObject returns null when result is absent; result.optString then
                    // throws a NullPointerException, and the catch sends code 2.
                    JSONObject result = jsObject.optJSONObject("result");
                    String success = jsObject.optString("success");
                    download_url = result.optString("url");
                    description = result.optString("description");
                    // optString turns a JSON null into the text "null", so that case becomes an
                    // empty description in the dialog.
                    if (description.equals("null")) {
                        description = "";
                    }
                    version_code = result.optString("version");
                    force = result.optBoolean("forceUpdate");

                    HttpDownNewVersion.DOWN_UPDATE_URL = download_url;
                    // APP_NAME is the text after the last slash; for example, a url ending in
                    // /files/app.apk gives app.apk. A url without a slash is used whole, and split
                    // drops trailing empty parts, so a url ending in a slash yields the segment
                    // before it.
                    String[] temp = HttpDownNewVersion.DOWN_UPDATE_URL.split("/");
                    HttpDownNewVersion.APP_NAME = temp[temp.length - 1];

                    // When success is not "true", no message is sent, so no result dialog appears.
                    if (success.toString().equals("true")) {
                        if (UpdateTool.isNew(version_code, UpdateTool.getVerCode(SettingAboutWelbeLor.this))) {
                            // 新版本
                            editor.putString("newVersion", "newversion").commit();
                            mHandler.sendEmptyMessage(3);

                        } else {

                            editor.putString("newVersion", "no_newversion").commit();
                            mHandler.sendEmptyMessage(4);

                        }

                    }
                } catch (Exception e) {
                    // Timeouts, malformed JSON, a missing result object and a bad url all end here
                    // and show the same connection-timeout dialog.
                    mHandler.sendEmptyMessage(2);

                } finally {
                    if (httpClient != null) {
                        httpClient.getConnectionManager().shutdown();
                        httpClient = null;
                    }
                }
            }
        }).start();

    }

    /**
     * Opens for code 3 when force is true. The message is version_code followed directly by the
     * update heading and the description, with no separator. Confirming starts the download and
     * cancelling only dismisses, the same two buttons as doNewVersionUpdate.
     */
    private void doForceVersionUpdate() {
        if (force) {
            StringBuffer sb = new StringBuffer();
            sb.append(version_code);
            sb.append("更新内容:" + "\n");
            sb.append(description);

            BaseDialog mSynchronousDialog = BaseDialog.getDialog(
                    SettingAboutWelbeLor.this, "为获取更好的体验，请升级最新版本",
                    sb.toString(), "确认", new DialogInterface.OnClickListener() {
                        // 确定
                        public void onClick(DialogInterface dialog, int which) {

                            // A confirm tap inside the double-click window is ignored and leaves
                            // the dialog open.
                            if (!UtilTimeContral.isFastDoubleClickTime()) {
                                // 更新
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The download uses download_url as the manual check last stored
                                // it, and runs on a new thread that calls createNotification(0)
                                // before startDownload.
                                final HttpDownNewVersion downVersion = new HttpDownNewVersion(SettingAboutWelbeLor.this);
                                new Thread() {
                                    public void run() {
                                        downVersion.createNotification(0);
                                        downVersion.startDownload(download_url);
                                    }
                                }.start();
                            }
                        }
                    }, "取消", new DialogInterface.OnClickListener() {

                        // 取消
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            mSynchronousDialog.show();

        }
    }

    /**
     * Builds the ordinary prompt. For a version_code of "2.1", the message begins "发现新版本2.1,
     * 是否更新?" followed by a line break, the update heading and the description.
     */
    private void doNewVersionUpdate() {
        StringBuffer sb = new StringBuffer();
        sb.append("发现新版本");
        sb.append(version_code);
        sb.append(", 是否更新?" + "\n");
        sb.append("更新内容:" + "\n");
        sb.append(description);

        BaseDialog mSynchronousDialog = BaseDialog.getDialog(
                SettingAboutWelbeLor.this, "为获取更好的体验，请升级最新版本",
                sb.toString(), "确认", new DialogInterface.OnClickListener() {
                    // 确定
                    public void onClick(DialogInterface dialog, int which) {

                        if (!UtilTimeContral.isFastDoubleClickTime()) {
                            // 更新
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final HttpDownNewVersion downVersion = new HttpDownNewVersion(SettingAboutWelbeLor.this);
                            new Thread() {
                                public void run() {
                                    downVersion.createNotification(0);
                                    downVersion.startDownload(download_url);
                                }
                            }.start();
                        }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    // 取消
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        mSynchronousDialog.show();

    }

    /**
     * Answers code 4 with a single-button dialog; any exception while building or showing it is
     * only printed.
     */
    private void notNewVersionShow() {
        try {
            BaseDialog mDialog = BaseDialog.getDialog(SettingAboutWelbeLor.this, "提示", "当前版本已是最新版,无需更新!", "确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Answers code 2, which getVersionUpdate sends for any exception, with a connection-timeout
     * message.
     */
    private void netWrong() {
        try {
            BaseDialog mSDialog = BaseDialog.getDialog(SettingAboutWelbeLor.this, "提示", "网络连接超时，请确认网络连接后重试", "确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                }
            });
            mSDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Answers code 1, which onClick sends before any request when no network is available.
     */
    private void noNetShow() {
        try {
            BaseDialog mSyDialog = BaseDialog.getDialog(SettingAboutWelbeLor.this, "提示", "没有网络连接，请正确设置网络后重试。", "确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            mSyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called through the Activity's managed-dialog mechanism. Id 0 yields a titleless spinner with
     * the checking-for-updates text, and any other id falls through to a bare ProgressDialog. The
     * handler's removeDialog(0) tears down the id 0 instance.
     */
    protected Dialog onCreateDialog(int id) {

        ProgressDialog progressBar = new ProgressDialog(this);
        switch (id) {
            case 0:
                progressBar.setTitle(null);
                progressBar.setMessage("正在检查更新，请稍后...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                break;
        }
        return progressBar;
    }

}
