package com.welbelor.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.welbelor.manager.common.ServiceManager;

/**
 * Counterpart of CoreService: it polls every 15 s for the process named in mProcessName and starts
 * CoreService when it is absent.
 */
public class DaemonService extends Service {

	private String mProcessName = "com.welbelor";
	boolean startException = false;

	@Override
	public void onCreate() {
		super.onCreate();
		initCoreService();
	}

	private void initCoreService() {
		new Thread() {
			@Override
			public void run() {
				while (true) {
					boolean isRunCoreAidl = ServiceManager
							.isProessRunning(DaemonService.this,
									mProcessName);
					if (!isRunCoreAidl) {
						// 如果核心进程不存在，则在守护进程里面开启核心Service
						try {
							mCoreAidl.startService();
						} catch (Exception e) {
							startException = true;
							e.printStackTrace();
						}
					}
					// One failed start ends this watcher, and no new one begins until onCreate
					// runs again.
					if (startException) {
						startException = false;
						return;
					}
					try {
						sleep(15000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return (IBinder) mCoreAidl;
	}

	private CoreServiceAidl mCoreAidl = new CoreServiceAidl.Stub() {
		@Override
		public void stopService() throws RemoteException {
			Intent i = new Intent(DaemonService.this, CoreService.class);
			DaemonService.this.stopService(i);
		}

		@Override
		public void startService() throws RemoteException {
			try {
				Intent i = new Intent(DaemonService.this, CoreService.class);
				DaemonService.this.startService(i);
			} catch (Exception e) {
				startException = true;
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onDestroy() {
		// Starting CoreService from here means stopping this service always tries to bring the
		// core back.
		startForegRun();
		super.onDestroy();
	}

	private void startForegRun() {
		try {
			mCoreAidl.startService();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
