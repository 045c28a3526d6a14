/*
 * Downloads an installer package from a URL into external storage, shows its progress in an
 * ongoing notification, and then opens the package installer on the saved file. startDownload runs
 * a blocking read loop on the calling thread. Each time the whole percentage rises, sendMessage
 * posts it to mHandler, whose handleMessage redraws the notification's RemoteViews and re-posts it
 * under id 0. The handler reads mNotification.contentView, so createNotification(0) must run
 * before any progress arrives. When the loop ends, down posts update to the same handler, and
 * update starts an ACTION_VIEW intent for the file named by APP_NAME. The static isDowning flag is
 * shared by all instances and keeps a second download from starting while one is running.
 */
package com.welbelor.manager.http;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.welbelor.R;
import com.welbelor.activity.main.MainActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.manager.xmpp.XmppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HttpDownNewVersion {

    /**
     * Target file under the external storage root, named by APP_NAME; each download overwrites it.
     */
    private File downFile;

    /**
     * fileSize is the Content-Length, which is -1 when the server sends none; readSize is the byte
     * count of the last read; downSize is the running total; progress is the last percentage sent
     * to the handler.
     */
    private int fileSize, readSize, downSize, progress;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * notification updates and the install run on that thread, not on the download thread.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    RemoteViews contentView = mNotification.contentView;
                    // The rate text shows the byte count of the most recent read, shown as 0 when
                    // it is 0 or -1, followed by the percentage from arg1.
                    contentView.setTextViewText(R.id.rate, (readSize <= 0 ? 0 : readSize) + "b/s   " + msg.arg1 + "%");
                    // From 100 upward the rate text is blanked and the bar is hidden; below that
                    // the bar is set to arg1 out of 100 as a determinate bar.
                    if (msg.arg1 >= 100) {
                        contentView.setTextViewText(R.id.rate, " ");
                        contentView.setViewVisibility(R.id.progress, View.GONE);
                    } else {
                        contentView.setProgressBar(R.id.progress, 100, msg.arg1, false);
                    }
                    // Only a value of exactly 100 switches the title to the finished text and
                    // clears isDowning.
                    if (msg.arg1 == 100) {
                        if (CommonData.versionName.equals("welbelor_hj")) {
                            contentView.setTextViewText(R.id.fileName, "海教通下载完成，注意升级替换安装提示或点击替换安装最新版本");
                        } else {
                            contentView.setTextViewText(R.id.fileName, "学信下载完成，注意升级替换安装提示或点击替换安装最新版本");
                        }

                        isDowning = false;
                    } else {
                        if (CommonData.versionName.equals("welbelor_hj")) {
                            contentView.setTextViewText(R.id.fileName, "正在下载海教通安装包...");
                        } else {
                            contentView.setTextViewText(R.id.fileName, "正在下载学信安装包...");
                        }
                    }
                    // Re-posting under id 0 replaces the single download notification instead of
                    // adding a new one.
                    XmppManager.getmNotificationManager(mContext).notify(0, mNotification);
                    break;
                default:
                    break;
            }
        }
    };

    private Notification mNotification;
    Context mContext;

    /**
     * The context is used for the notification manager, the RemoteViews package name, and starting
     * the installer.
     */
    public HttpDownNewVersion(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only id 0 builds a notification; any other id leaves mNotification as it was, which is null
     * if nothing was built before.
     */
    public void createNotification(int notificationId) {
        CharSequence contentText = null;
        int content_icon = 0;
        switch (notificationId) {
            case 0:
                if (CommonData.versionName.equals("welbelor_hj")) {
                    content_icon = R.drawable.version_notif_hj;
                    contentText = "正在下载海教通安装包...";
                } else {
                    content_icon = R.drawable.version_notif;
                    contentText = "正在下载学信安装包...";
                }
                CharSequence tickerText = contentText;
                long when = System.currentTimeMillis();
                mNotification = new Notification(content_icon, tickerText, when);
                // Marks the notification as ongoing; the auto-cancel flag is ORed in afterwards,
                // so both flags stay set.
                mNotification.flags = Notification.FLAG_ONGOING_EVENT;
                RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.download_notification_layout);
                mNotification.contentView = contentView;

                // Tapping the notification opens MainActivity with the extra "updateVersion".
                // FLAG_UPDATE_CURRENT replaces the extras of any pending intent with request code
                // 0.
                Intent notificationIntent = new Intent(mContext, MainActivity.class);
                notificationIntent.putExtra("updateVersion", "updateVersion");
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mNotification.contentIntent = contentIntent;
                break;
        }
        // This guard is for ids other than 0, where no notification may exist yet.
        if (mNotification != null) {
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
    }


    /**
     * 下载文件
     */
    public void startDownload(final String download_url) {
        // Returns at once while any instance is downloading, because the flag is static.
        if (isDowning)
            return;
        // Resets the counters so progress starts again from 0. Without this, sendMessage would
        // hold back every percentage up to the previous run's last value.
        fileSize = 0;
        readSize = 0;
        downSize = 0;
        progress = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            isDowning = true;
            URL myURL = new URL(download_url);
            URLConnection conn = myURL.openConnection();
            conn.connect();
            // Returns -1 when the length is unknown. sendMessage then stays silent until the
            // fallback after the loop.
            fileSize = conn.getContentLength();
            is = conn.getInputStream();
            // Throwing here sends control to the catch block, which cancels the notification.
            if (is == null) {
                Log.d("tag", "error");
                throw new RuntimeException("stream is null");
            }
            if (is != null) {
                downFile = new File(Environment.getExternalStorageDirectory(), APP_NAME);
                fos = new FileOutputStream(downFile);
                // Reads in chunks of up to 1 MiB. A read that returns 0 or -1 ends the loop.
                byte buf[] = new byte[1024 * 1024];
                do {
                    readSize = is.read(buf);
                    if (readSize <= 0) {
                        break;
                    } else {
                        fos.write(buf, 0, readSize);
                        downSize += readSize;
                        // Sends a message only when the whole percentage has risen, so the handler
                        // gets at most one message per percent.
                        sendMessage(0);
                    }
                } while (true);
                // When the length was unknown, the total downloaded counts as the size, so a
                // single 100% message is sent. Example: fileSize -1 and downSize 5000 give
                // fileSize 5000 and progress 100.
                if (fileSize <= 0) {
                    fileSize = downSize;
                    sendMessage(0);
                }
                // The install is posted to the handler thread instead of starting from this
                // thread.
                down();
            }
        } catch (Exception e) {
            // On any failure the flag is cleared and the notification is cancelled on the
            // handler's thread.
            isDowning = false;
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    XmppManager.getmNotificationManager(mContext).cancel(0);
                }
            });
        } finally {
            // Runs after both success and failure, so the flag is always false once this method
            // returns. The output stream is closed before the input stream.
            isDowning = false;
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set at the start of a download and cleared by the handler at 100%, by the catch and finally
     * blocks, and by update.
     */
    public static boolean isDowning = false;

    /**
     * 下载完成，通过handler启动安装
     */
    public void down() {
        // Posting means update runs on the handler's thread after any progress messages already
        // queued.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    /****
     * 开始更新，并通知系统更新操作
     * 更新安装包
     */
    public void update() {
        isDowning = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds the same storage path that startDownload wrote, so APP_NAME must not change
        // between the download and the install.
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), APP_NAME)),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed because mContext may not be an Activity, and starting an activity
        // from a non-Activity context requires that flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /***
     * 获取当前下载信息并用handler发送消息给主线程
     * 负责更新图形界面
     * @param msgNum 消息ID
     */
    public void sendMessage(int msgNum) {
        // With an unknown or zero length no percentage can be computed, so nothing is sent.
        if (fileSize <= 0) {
            return;
        }
        // Example: 3,145,728 of 10,485,760 bytes gives 30.0, which truncates to 30.
        int tmpProgress = (int) ((double) downSize / fileSize * 100);
        if (tmpProgress > progress) {
            progress = tmpProgress;
            // msgNum becomes what. The handler only acts on 0.
            Message m = new Message();
            m.what = msgNum;
            m.arg1 = progress;
            mHandler.sendMessage(m);
        }
    }

    public static String DOWN_UPDATE_URL;
    /**
     * File name under the external storage root, used for both writing and installing. It has to
     * be set before startDownload.
     */
    public static String APP_NAME;
}
