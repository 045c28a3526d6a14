package com.welbelor.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * CoreService's binder interface, which DaemonService implements and calls to start or stop CoreService. Written in the form the AIDL compiler gives: Stub is the local Binder, Proxy
 * calls through an IBinder of another process.
 */
public interface CoreServiceAidl extends IInterface {

	void startService() throws RemoteException;

	void stopService() throws RemoteException;

	public static abstract class Stub extends Binder implements CoreServiceAidl {

		private static final String DESCRIPTOR = "com.welbelor.server.CoreServiceAidl";

		static final int TRANSACTION_startService = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_stopService = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static CoreServiceAidl asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof CoreServiceAidl) {
				return (CoreServiceAidl) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_startService:
				data.enforceInterface(DESCRIPTOR);
				this.startService();
				reply.writeNoException();
				return true;
			case TRANSACTION_stopService:
				data.enforceInterface(DESCRIPTOR);
				this.stopService();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements CoreServiceAidl {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void startService() throws RemoteException {
				transact(TRANSACTION_startService);
			}

			@Override
			public void stopService() throws RemoteException {
				transact(TRANSACTION_stopService);
			}

			private void transact(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
