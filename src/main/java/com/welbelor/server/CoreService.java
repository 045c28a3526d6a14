package com.welbelor.server;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.welbelor.manager.common.ServiceManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.utils.net.NetReceiver;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Keeps the XMPP session alive and watches the process named in mProcessName, asking DaemonService
 * to start whenever that process is not listed as running.
 */
public class CoreService extends Service {

	Context mContext;
	/**
	 * The watcher compares against this exact name, so if it does not match the daemon's process
	 * the daemon is started again every cycle.
	 */
	String mProcessName = "com.welbelor:DaemonServiceAidl";
	/* 时间监听对象 */
	TimerPickReceiver mTimerPickReceiver;
	/* 网络变化监听 */
	NetReceiver mNetReceiver;

	boolean startException = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// 获得监听网络变化对象
		resisterTimerKeepLive();
		initDaemonService();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					keepAlive();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mContext = this;
		XmppManager.setmContext(mContext);
		resisterTimerKeepLive();
		return super.onStartCommand(intent, START_STICKY, startId);

	}

	private void resisterTimerKeepLive() {

		// This guard makes the calls from onCreate and every onStartCommand register the receiver
		// only once per instance.
		if (mTimerPickReceiver == null) {
			try {
				mTimerPickReceiver = new TimerPickReceiver();
				registerReceiver(mTimerPickReceiver, new IntentFilter(
						Intent.ACTION_TIME_TICK));
				// 创建网络变化接收器
				mNetReceiver = new NetReceiver();
				// 给接收器注册一个动作
				registerReceiver(mTimerPickReceiver, new IntentFilter(
						"android.net.conn.CONNECTIVITY_CHANGE"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class TimerPickReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Time-tick broadcasts carry no EXTRA_NO_CONNECTIVITY, so they default to false and
			// always run keepAlive. Connectivity broadcasts run it only while some network
			// remains.
			boolean isBreak = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if (!isBreak) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						keepAlive();
					}
				}).start();

			}

		}

	}

	/**
	 * Pings when an authenticated connection exists. With no connection or an unauthenticated one,
	 * it reconnects instead.
	 */
	private void keepAlive()  {
		// 是否重新登陆取决于当前是否已经登陆
		XMPPConnection connection = XmppManager
				.getXmppConnection();
		if (connection != null) {

			if (connection.isAuthenticated()) {
				XmppManager.pingMyServer(this);

			} else {
				XmppManager.reconnect(this);
			}
		} else {
			XmppManager.reconnect(this);
		}
	}

	private void initDaemonService() {
		new Thread() {
			@Override
			public void run() {
				// Polls every 20 s. The first failed start ends the loop for good, and clearing
				// the flag first lets a later watcher begin clean.
				while (true) {
					boolean isRunDaemonAidl = ServiceManager
							.isProessRunning(CoreService.this, mProcessName);
					if (!isRunDaemonAidl) {
						try {
							mDaemonAidl.startService();
						} catch (Exception e) {
							startException = true;
							e.printStackTrace();
						}
					}
					if(startException){
						startException = false;
						return;
					}
					try {
						sleep(20000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	@Override
	public void onDestroy() {
		// The start request comes before unregistering, so destroying this service always triggers
		// an attempt to start the daemon.
		startForegRun();
		if (mTimerPickReceiver != null) {
			unregisterReceiver(mTimerPickReceiver);
		}
		super.onDestroy();
	}
	private void startForegRun() {
		try {
			mDaemonAidl.startService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return (IBinder) mDaemonAidl;
	}

	private DaemonServiceAidl mDaemonAidl = new DaemonServiceAidl.Stub() {

		@Override
		public void stopService() throws RemoteException {
			Intent i = new Intent(CoreService.this, DaemonService.class);
			CoreService.this.stopService(i);
		}

		@Override
		public void startService() throws RemoteException {
			try {
				Intent i = new Intent(CoreService.this, DaemonService.class);
				CoreService.this.startService(i);
			} catch (Exception e) {
				// The watcher loop reads this flag and stops polling when it is set.
				startException = true;
				e.printStackTrace();
			}
		}
	};
}
