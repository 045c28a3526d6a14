/*
 * Holds the app's one XMPP connection as static state and drives login, retry, reconnect and
 * logout around it. getConnection builds the connection from the CommonData server settings and
 * registers the ping-failure, connection and packet listeners on each new connection object.
 * doLogin connects and authenticates, moving to the next ConnConfigNext settings group on socket,
 * no-response or connection errors, then either broadcasts the failure or falls back to reconnect
 * or logout depending on the doLogin flag. reconnect and pingMyServer log in again from
 * credentials saved in the database, while logout tears down the connection, queues, preferences
 * and databases and opens the login screen.
 */
package com.welbelor.manager.xmpp;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.login.LoginActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.DictDBService;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.listens.ChatGroupRvokeListener;
import com.welbelor.listens.ChatSingleRvokeListener;
import com.welbelor.listens.EduTopicPraiseListener;
import com.welbelor.listens.EduTopicReceive;
import com.welbelor.listens.EduTopicReplyListener;
import com.welbelor.listens.ErrorMsgListener;
import com.welbelor.listens.GroupAagListener;
import com.welbelor.listens.GroupChatMsgListener;
import com.welbelor.listens.HeadlineMsgListener;
import com.welbelor.listens.MsgFilterListener;
import com.welbelor.listens.NormalMsgListener;
import com.welbelor.listens.PresencePackFilterListener;
import com.welbelor.listens.ScanClearDbListener;
import com.welbelor.listens.SendReceivedPacketListener;
import com.welbelor.listens.SingleMsgListener;
import com.welbelor.listens.SubscriptionPackListener;
import com.welbelor.listens.SystemBanListener;
import com.welbelor.listens.SystemBindCardListener;
import com.welbelor.listens.SystemChangeSLListener;
import com.welbelor.listens.SystemClassChangeMasterListener;
import com.welbelor.listens.SystemClassIdentListener;
import com.welbelor.listens.SystemClassJoinApplyListener;
import com.welbelor.listens.SystemClassRemoveMemberListener;
import com.welbelor.listens.SystemClassRoleChangeListener;
import com.welbelor.listens.SystemCloseClassListener;
import com.welbelor.listens.SystemCloseSnsListener;
import com.welbelor.listens.SystemEmailBoundListener;
import com.welbelor.listens.SystemGroupAddMemberListener;
import com.welbelor.listens.SystemGroupChangeNameListener;
import com.welbelor.listens.SystemGroupChangeNickListener;
import com.welbelor.listens.SystemGroupChangeOwnerListener;
import com.welbelor.listens.SystemGroupCreatedListener;
import com.welbelor.listens.SystemGroupRemMemberListener;
import com.welbelor.listens.SystemJoinClassListener;
import com.welbelor.listens.SystemJoinSnsListener;
import com.welbelor.listens.SystemPubSubListener;
import com.welbelor.listens.SystemShTopicListener;
import com.welbelor.listens.SystemShTopicPraiseListener;
import com.welbelor.listens.SystemShTopicReplyListener;
import com.welbelor.listens.SystemSnsCancelAdminListener;
import com.welbelor.listens.SystemSnsChangeMasterListener;
import com.welbelor.listens.SystemSnsIdentListener;
import com.welbelor.listens.SystemSnsJoinApplyListener;
import com.welbelor.listens.SystemSnsRemoveMemberListener;
import com.welbelor.listens.SystemSnsSetAdminListener;
import com.welbelor.listens.SystemSnsTopicListener;
import com.welbelor.listens.SystemSnsTopicPraiseListener;
import com.welbelor.listens.SystemSnsTopicReplyListener;
import com.welbelor.listens.SystemStartClassListener;
import com.welbelor.listens.SystemStartSnsListener;
import com.welbelor.listens.SystemUnBindCardListener;
import com.welbelor.listens.XmppConnectionListener;
import com.welbelor.manager.message.EduOfflineManager;
import com.welbelor.manager.message.OfflineManager;
import com.welbelor.model.login.LoginModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.DesUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;

import javax.security.sasl.SaslException;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

/*
 * 该类中有两个主要成员mXmppConnection和mContext。
 * mXmppConnection是xmpp连接的对象，mContext则是创建
 * xmpp连接时候使用的上下文。
 */
public class XmppManager {

    /**
     * Cached on the first call to getmNotificationManager; later calls reuse it whatever context
     * they pass.
     */
    static NotificationManager mNotificationManager;

    /**
     * The single shared connection; null until getConnection succeeds and again after
     * closeConnection, which forces the next getConnection to rebuild it from the current
     * CommonData settings.
     */
    private static XMPPConnection mXmppConnection;

    /**
     * Context given to the most recent doLogin; pingFailReconnect and logout rely on it, so it is
     * null until a login has been attempted.
     */
    private static Context mContext;

    /**
     * Together with mPassword, set by authenticate just before each login attempt, so both hold
     * the last attempted credentials even when that login fails; the password is the encoded form
     * passed to doLogin.
     */
    private static String mUserName;

    private static String mPassword;

    /**
     * Ping manager of the current connection, replaced whenever getConnection builds a new
     * connection; pingMyServer falls back to reconnecting while it is null.
     */
    private static PingManager pManager;

    public static boolean otherLogin = false;
    /**
     * When set, a failed login is reported through a broadcast; when clear, doLogin instead
     * retries through reconnect or, on an authentication failure, logs out.
     */
    public static boolean doLogin = false;
    public static boolean mIsComeLogin = false;
    /**
     * While true, reconnect does nothing, so neither ping failures nor explicit reconnect calls
     * log back in.
     */
    public static boolean isOtherLogin = false;
    public static boolean isSpash = false;

    private static String mMobile;

    /**
     * 获得通知管理器
     * @param context
     * @return
     */
    public static NotificationManager getmNotificationManager(Context context) {
        if (null == mNotificationManager) {
            mNotificationManager = (NotificationManager)context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * 获取xmpp连接，不存在时就新建一个。
     * 本程序中只用一个xmpp连接。
     * @return
     */
    public static synchronized XMPPConnection getConnection() {
        // Builds only when no connection exists; any exception during setup is printed and
        // swallowed, so callers can get null back, which doLogin checks. The 5000 ms default reply
        // timeout bounds how long a request waits for an answer before Smack gives up with
        // NoResponseException.
        if (null == mXmppConnection) {
            try {
                // 配置超时时间
                SmackConfiguration.setDefaultPacketReplyTimeout(5000);
                SmackConfiguration.DEBUG_ENABLED = true;
                // Server, port and service domain are read from CommonData at build time, so
                // changed settings only take effect after closeConnection and a fresh
                // getConnection.
                ConnectionConfiguration connConfig = new ConnectionConfiguration(CommonData.XMPP_SERVER,
                        CommonData.XMPP_PORT, CommonData.XMPP_DOMAIN);
                // From API level 14 Android exposes the system certificate store as the
                // AndroidCAStore keystore; older releases need a BKS file path instead.
                if (Build.VERSION.SDK_INT >= 14) {
                    // 设置密钥库类型
                    connConfig.setKeystoreType("AndroidCAStore");
                } else {
                    connConfig.setKeystoreType("BKS");
                    // Uses the trust store named by the javax.net.ssl.trustStore property and,
                    // when that is unset, falls back to cacerts.bks under the Java home security
                    // directory.
                    String path = System.getProperty("javax.net.ssl.trustStore");
                    if (path == null) {
                        path = System.getProperty("java.home") + File.separator + "etc"
                                + File.separator + "security" + File.separator + "cacerts.bks";
                    }
                    connConfig.setKeystorePath(path);
                }
                // 是否开启自动重连
                connConfig.setReconnectionAllowed(false);
                // 开启debug日志
                connConfig.setDebuggerEnabled(true);
                connConfig.setSendPresence(true);
                // SecurityMode.enabled uses TLS when the server offers it without making it
                // mandatory.
                connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
                // Incoming subscription requests are not answered automatically;
                // SubscriptionPackListener is registered with the presence filter in
                // addPackListener to see presence packets.
                Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
                mXmppConnection = new XMPPTCPConnection(connConfig);
                // 关闭自动ping，采用自定义的ping检测和重连
                PingManager.setDefaultPingInterval(-1);
                pManager = PingManager.getInstanceFor(mXmppConnection);
                // addPackListener dereferences both pManager and mXmppConnection, so it has to run
                // after both are assigned.
                addPackListener();
            } catch (Exception e) {
                // 出现异常处理
                e.printStackTrace();
            }
        }
        return mXmppConnection;
    }

    /**
     * Called only from getConnection right after a new connection object is created, so a rebuilt
     * connection gets its registrations again through this call.
     */
    private static void addPackListener() {
        // Routes ping failures reported by the PingManager to pingFailReconnect.
        pManager.registerPingFailedListener(pingFailedListener);
        // closeConnection removes this same listener object before disconnecting.
        mXmppConnection.addConnectionListener(XmppConnectionListener.mXmppConListener);

        // All packet listeners here except SubscriptionPackListener share msgPacketFilter, so each
        // of them receives every packet that passes that filter.
        mXmppConnection.addPacketListener(SendReceivedPacketListener.sendReceivedPacketListener,
                MsgFilterListener.msgPacketFilter);

        mXmppConnection.addPacketListener(SingleMsgListener.singleChatPacketListener,
                MsgFilterListener.msgPacketFilter);

        mXmppConnection.addPacketListener(GroupChatMsgListener.groupChatPacketListener,
                MsgFilterListener.msgPacketFilter);

        mXmppConnection.addPacketListener(NormalMsgListener.normalPacketListener,
                MsgFilterListener.msgPacketFilter);

        mXmppConnection.addPacketListener(HeadlineMsgListener.headlinePacketListener,
                MsgFilterListener.msgPacketFilter);

        mXmppConnection.addPacketListener(ErrorMsgListener.errorMsgListener,
                MsgFilterListener.msgPacketFilter);

        // The only listener registered with the presence filter instead of the message filter.
        mXmppConnection.addPacketListener(SubscriptionPackListener.mSubscriptionPacketListener,
                PresencePackFilterListener.mPresencefilter);

        mXmppConnection.addPacketListener(SystemEmailBoundListener.emailPacketListener,
                MsgFilterListener.msgPacketFilter);

        mXmppConnection.addPacketListener(SystemGroupCreatedListener.groupCreateListener,
                MsgFilterListener.msgPacketFilter);
        
      //学工豆有变
        mXmppConnection.addPacketListener(SystemChangeSLListener.changeSlListener,
                MsgFilterListener.msgPacketFilter);
        
        //系统消息
        mXmppConnection.addPacketListener(SystemCloseSnsListener.closeSnsListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemCloseClassListener.closeClassListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemStartSnsListener.startSnsListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemStartClassListener.startClassListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemJoinClassListener.joinClassListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemJoinSnsListener.joinSnsListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemClassRemoveMemberListener.classRemoveMemberListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemSnsRemoveMemberListener.snsRemoveMemberListener,
                MsgFilterListener.msgPacketFilter);

        mXmppConnection.addPacketListener(SystemClassChangeMasterListener.classChangeMasterListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemSnsChangeMasterListener.snsChangeMasterListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemSnsSetAdminListener.snsSetAdminListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemSnsCancelAdminListener.snsCancelAdminListener,
                MsgFilterListener.msgPacketFilter);

        /***** 群聊相关 *****/
        mXmppConnection.addPacketListener(SystemGroupAddMemberListener.groupAddMemberListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemGroupRemMemberListener.groupRemMemberListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemGroupChangeNameListener.groupChangeNameListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemGroupChangeNickListener.groupChangeNickListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemGroupChangeOwnerListener.groupChangeOwnerListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemGroupChangeOwnerListener.groupChangeOwnerListener,
                MsgFilterListener.msgPacketFilter);
        /***** 班级相关 *****/
        mXmppConnection.addPacketListener(SystemClassRoleChangeListener.classRoleChangeListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemPubSubListener.pubSubListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemClassJoinApplyListener.classJoinApplyListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemSnsJoinApplyListener.snsJoinApplyListener,
                MsgFilterListener.msgPacketFilter);
        // 消息中心离线消息处理
        mXmppConnection.addPacketListener(SystemShTopicListener.shTopicListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemShTopicReplyListener.shTopicReplyListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemShTopicPraiseListener.shTopicPraiseListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemSnsTopicListener.snsTopicListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemSnsTopicReplyListener.snsTopicReplyListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemSnsTopicPraiseListener.snsTopicPraiseListener,
                MsgFilterListener.msgPacketFilter);
        // 绑卡
        mXmppConnection.addPacketListener(SystemBindCardListener.bindCardListener,
                MsgFilterListener.msgPacketFilter);
        // 解卡
        mXmppConnection.addPacketListener(SystemUnBindCardListener.unBindCardListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemBanListener.banListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemClassIdentListener.classIdentListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(SystemSnsIdentListener.snsIdentListener,
                MsgFilterListener.msgPacketFilter);
        //教育主题点赞评论
        mXmppConnection.addPacketListener(EduTopicPraiseListener.eduPraiseListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(EduTopicReplyListener.eduReplyListener,
                MsgFilterListener.msgPacketFilter);
        mXmppConnection.addPacketListener(EduTopicReceive.eduTopicListener,
                MsgFilterListener.msgPacketFilter);
        //清除数据库
        mXmppConnection.addPacketListener(ScanClearDbListener.ScanclearListener,
                MsgFilterListener.msgPacketFilter);
        //群聊撤销
        mXmppConnection.addPacketListener(ChatGroupRvokeListener.chatGroupRvokeListener,
                MsgFilterListener.msgPacketFilter);
        //单聊撤销
        mXmppConnection.addPacketListener(ChatSingleRvokeListener.chatSingleRvokeListener,
                MsgFilterListener.msgPacketFilter);
        //管理员处理
        mXmppConnection.addPacketListener(GroupAagListener.chatGroupAgaListener,
                MsgFilterListener.msgPacketFilter);
    }

    /**
     * ping检测失败后重新登录连接
     */
    private static PingFailedListener pingFailedListener = new PingFailedListener() {

        @Override
        public void pingFailed() {
            pingFailReconnect();
        }
    };

    /**
     * Re-entrancy guard: reconnect is synchronized, but that lock is reentrant, so a reconnect
     * reached again on the same thread (reconnect, reLogin, doLogin, a failure, reconnect) returns
     * at once instead of recursing.
     */
    private static boolean mReconnecting = false;

    public static synchronized void reconnect(Context context) {
        if (mReconnecting) {
            return;
        }
        mReconnecting = true;
        try {
            if (!isOtherLogin) {
                // A connection that was only disconnected, as pingFailReconnect leaves it, is kept
                // and reused; a new one is built only after closeConnection or when none existed.
                if (null == mXmppConnection) {
                    getConnection();
                }
                // If getConnection left the field null, this call throws and the catch below
                // prints it, so the attempt simply ends.
                if (!mXmppConnection.isAuthenticated()) {
                    reLogin(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so an exception from the login path cannot leave reconnect
            // blocked.
            mReconnecting = false;
        }
    }

    /**
     * Rebuilds the login from the record SystemDBService stores and does nothing when there is
     * none, or when the password or user name is empty or the text null. The password sent is
     * DesUtils' encoding of password_android_uuid_version_brand; for password abc and brand
     * welbelor the text before encoding is abc_android_ followed by the device uuid, an
     * underscore, the version and _welbelor.
     */
    private static void reLogin(Context context) {
        LoginModel mLoginModel = null;
        if (null == mLoginModel) {
            mLoginModel = SystemDBService.getLoginInfo(context);
        }
        if (null != mLoginModel) {
            String user = mLoginModel.getUserName();
            String pwd = mLoginModel.getPassWord();
            String brand = "";
            // The brand suffix is haizhu only when BaseActivity.schoolGetName is exactly haijiao,
            // otherwise welbelor.
            if(BaseActivity.schoolGetName.equals("haijiao")){
                brand = "haizhu";
            }else{
                brand = "welbelor";
            }
            try {
                if (!TextUtils.isEmpty(pwd) && !pwd.equals("null")) {
                    pwd = DesUtils.getDes().encode(
                            pwd + "_android_" + WelbelorUtils.getDeviceUuid(context) + "_"
                            + WelbelorUtils.getVer(context) + "_" + brand + "");
                    if (!TextUtils.isEmpty(user) && !user.equals("null")) {
                        doLogin(context, user, pwd);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行登录操作
     * @param userName 用户名 email/uid
     * @param password 密码
     * 连接失败时依次切换下一组连接配置重试，
     * 手动登录时通过广播通知登录界面登录失败
     *
     *  SocketException
     *  NoResponseException
     *  ConnectionException
     *  SASLErrorException  //认证失败
     *  XMPPException   //其他错误
     *  IOException
     * @param context
     */
    public static void doLogin(Context context, String userName, String password) {
        // Stored first so that ConnConfigNext, pingFailReconnect and logout use this caller's
        // context.
        setmContext(context);
        XMPPConnection con = getConnection();
        // Nothing happens when the connection could not be built.
        if (null != con) {
            try {
                // connect is skipped when already connected and authenticate when already logged
                // in, so calling doLogin on a live session does no network work.
                connect();
                authenticate(userName, password);
            } catch (SocketException e) {
                // Catch order matters: SocketException is an IOException and the next two are
                // SmackException subtypes, so they must come before the broad SmackException or
                // IOException clause to get this switch-and-retry handling. Each retry moves to
                // the next settings group and recurses; starting from mIndex 1 with mNomal 4,
                // repeated failures try groups 2, 3 and 4, then group 5 is loaded, mIndex resets
                // to 1 and the recursion stops.
                ConnConfigNext.mIndex++;
                ConnConfigNext.connConfigNext(getmContext());
                if(ConnConfigNext.mIndex<=ConnConfigNext.mNomal){
                    doLogin(context, userName, password);
                }else{
                    ConnConfigNext.mIndex = 1;
                }
                // Runs on every unwinding level of the retry recursion, not only the last; when
                // reconnect already holds its guard this call returns immediately.
                if (!doLogin) {
                    reconnect(context);
                }
            } catch (SmackException.NoResponseException e) {
                ConnConfigNext.mIndex++;
                ConnConfigNext.connConfigNext(getmContext());
                if(ConnConfigNext.mIndex<=ConnConfigNext.mNomal){
                    doLogin(context, userName, password);
                }else{
                    ConnConfigNext.mIndex = 1;
                }
                // As with the reconnect above, each failed level of the retry chain sends its own
                // broadcast while the doLogin flag is set.
                if (doLogin) {
                    Intent intent = new Intent();
                    intent.setAction(IConfig.BROADCAST_CONNECT_SMACKEXCEPTION_FAIL);
                    context.sendBroadcast(intent);
                }
            } catch (SmackException.ConnectionException e) {
                ConnConfigNext.mIndex++;
                ConnConfigNext.connConfigNext(getmContext());
                if(ConnConfigNext.mIndex<=ConnConfigNext.mNomal){
                    doLogin(context, userName, password);
                }else{
                    ConnConfigNext.mIndex = 1;
                }
                if (doLogin) {
                    Intent intent = new Intent();
                    intent.setAction(IConfig.BROADCAST_CONNECT_SMACKEXCEPTION_FAIL);
                    context.sendBroadcast(intent);
                }
            } catch (SmackException | IOException e) {
                ConnectingClose();
                if (doLogin) {
                    Intent intent = new Intent();
                    intent.setAction(IConfig.BROADCAST_CONNECT_SMACKEXCEPTION_FAIL);
                    context.sendBroadcast(intent);
                } else {
                    reconnect(context);
                }
            } catch (SASLErrorException e){
                ConnectingClose();
                if (doLogin) {
                    Intent intent = new Intent();
                    intent.setAction(IConfig.BROADCAST_CONNECT_AUTO_FAIL);
                    context.sendBroadcast(intent);
                } else {
                    logout(context);
                }
            } catch (XMPPException e) {
                ConnectingClose();
                if (doLogin) {
                    Intent intent = new Intent();
                    intent.setAction(IConfig.BROADCAST_CONNECT_SMACKEXCEPTION_FAIL);
                    context.sendBroadcast(intent);
                } else {
                    reconnect(context);
                }
            }
        }
    }

    private static void connect() throws SmackException, IOException,XMPPException {
        // Connects only when neither connected nor authenticated, so an established socket is
        // reused.
        if (!mXmppConnection.isConnected() && !mXmppConnection.isAuthenticated()) {
            mXmppConnection.connect();
        }
    }

    private static void authenticate(String userName, String password) throws SaslException,
            XMPPException, SmackException, IOException {
        if (!mXmppConnection.isAuthenticated()) {
            mUserName = userName;
            mPassword = password;
            // Logs in with the fixed resource name android 3.2.
            mXmppConnection.login(userName, password, "android 3.2");
        }
    }

    /**
     * 关闭连接
     */
    public static void closeConnection() {
        // Removing XmppConnectionListener first keeps it from being told about this deliberate
        // disconnect; nulling the field afterwards makes the next getConnection build a new
        // connection with a new PingManager and fresh listener registrations.
        if (null != mXmppConnection) {
            if (null != mXmppConnection && null != XmppConnectionListener.mXmppConListener) {
                mXmppConnection.removeConnectionListener(XmppConnectionListener.mXmppConListener);
            }
            disConnect();
            mXmppConnection = null;
        }
    }

    /**
     * 断开连接
     */
    public static void disConnect() {
        // Unlike closeConnection, keeps the connection object and its listeners, so a later
        // connect reuses them; disconnect errors are printed and ignored.
        if (null != mXmppConnection) {
            try {
                mXmppConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters here: the email is read before the preferences are cleared, and the login
     * record is read before SystemDBService.deleteLogin removes it, because both feed the login
     * screen.
     */
    public static void logout(Context context) {
        closeConnection();
        WelbelorApplication.welbelorQueue.stop();
        OfflineManager.clearOffineRequestSet();
        EduOfflineManager.clearSet();
        // Cancels requests tagged with the context of the last doLogin, not the context passed in,
        // then stops the queue and drops it.
        BaseActivity.mQueue.cancelAll(mContext);
        BaseActivity.mQueue.stop();
        // the next screen (the login screen) starts a new queue
        BaseActivity.mQueue = null;
        SharedPreferences preferences = context.getSharedPreferences("member",
                Context.MODE_PRIVATE);
        String email = preferences.getString("email", "");
        preferences.getAll().clear();
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear().commit();
        // The clear is already committed; this pending value is only written if the loginUid
        // commit further down runs on the same editor.
        editor.putBoolean("getRole", false);
        // The uid handed to the login screen prefers the stored mobile number, then the current
        // uid, then the stored user name; with no mobile and an empty uid, the user name is used.
        String uid = WelbelorUtils.getUid(context);
        LoginModel loginModel = SystemDBService.getLoginInfo(context);
        if (null != loginModel) {
            if (StringUtils.isNotNull(loginModel.getMobile())) {
                uid = loginModel.getMobile();
            } else if (TextUtils.isEmpty(uid)) {
                uid = loginModel.getUserName();
            }
        }
        // welbelorQueue, already stopped above, is started again here so it keeps serving after
        // logout.
        WelbelorApplication.welbelorQueue.stop();
        WelbelorApplication.welbelorQueue.start();
        SystemDBService.deleteLogin(context);
        BaseDBService.close();
        SystemDBService.close();
        DictDBService.close();
        WelbelorUtils.setUid("");
        WelbelorCache.cleanCache();
        // loginUid is written only when it is non-empty, after all the clearing above, so it
        // outlives the wipe of the member preferences.
        if (StringUtils.isNotNull(uid)) {
            editor.putString("loginUid", uid).commit();
        }
        showLogin(context, uid, email);
    }

    /**
     * The context must be an Activity, since it is cast and finished once the login screen starts;
     * a null context skips navigation. For uid -100000 no loginUid or email extras are attached.
     */
    private static void showLogin(Context context, String uid, String email) {
        if (null != context) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (!"-100000".equals(uid)) {
                intent.putExtra("loginUid", uid);
                intent.putExtra("email", email);
            }
            context.startActivity(intent);
            ((Activity)context).finish();
        }
    }

    /**
     * Disconnects without discarding the connection, then relies on reconnect finding it
     * unauthenticated to log in again with the stored credentials, using the context of the last
     * doLogin.
     */
    private static void pingFailReconnect() {
        disConnect();
        reconnect(mContext);
    }

    /**
     * Any outcome other than a successful ping, including a missing PingManager or an exception,
     * leads to pingFailReconnect; automatic pinging is turned off in getConnection, so the caller
     * drives this check.
     */
    public static synchronized void pingMyServer(Context context) {
        boolean isSuccess = false;
        try {
            if (null != pManager) {
                isSuccess = pManager.pingMyServer();
                if (!isSuccess) {
                    pingFailReconnect();
                }
            } else {
                pingFailReconnect();
            }
        } catch (Exception e) {
            pingFailReconnect();
        }
    }

    private static void ConnectingClose() {
        // Stock Smack keeps no connecting or authenticating state to reset: after a failed
        // connect or login the connection takes the next connect() or login() as it is.
    }

    /**
     * Returns the field as is, possibly null; unlike getConnection it never builds a connection.
     */
    public static XMPPConnection getXmppConnection() {
        return mXmppConnection;
    }

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        XmppManager.mContext = mContext;
    }

    public static String getmUserName() {
        return mUserName;
    }

    public static void setmUserName(String mUserName) {
        XmppManager.mUserName = mUserName;
    }

    public static String getmPassword() {
        return mPassword;
    }

    public static void setmPassword(String mPassword) {
        XmppManager.mPassword = mPassword;
    }

    public static String getmMobile() {
        return mMobile;
    }

    public static void setmMobile(String mMobile) {
        XmppManager.mMobile = mMobile;
    }

}
