/*
 * Binder interface carrying one call, onInvalidated with an array of table names, across
 * processes. Stub is the receiving side and Proxy the sending side; asInterface returns the Stub
 * itself when it lives in the caller's process and wraps any other binder in a Proxy that parcels
 * the call.
 */
package support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {
	public void onInvalidated(String[] tables) throws RemoteException;
	
	public static abstract class Stub extends Binder implements MultiInstanceInvalidationCallback {
		private static final String DESCRIPTOR = "androidx.room.IMultiInstanceInvalidationCallback";

		/** Read when a transaction is not handled; the value is not used. */
		public static final int UNHANDLED_TRANSACTION;

		static {
			UNHANDLED_TRANSACTION = 0;
		}

		public Stub() {
			// Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
			// this object and skip the proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		/** Code 1, sent one-way by Proxy.onInvalidated, is handed to onInvalidated. */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == 1) {
				// Checks the token that Proxy writes first; a parcel written for another interface
				// throws SecurityException here.
				data.enforceInterface(DESCRIPTOR);
				onInvalidated(data.createStringArray());
				return true;
			}
			// Other codes fall to Binder's default handling, which answers standard system
			// transactions and returns false otherwise.
			return super.onTransact(code, data, reply, flags);
		}

		/** Cast an IBinder object into an IMultiInstanceInvalidationCallback interface, generating
		 * a proxy if needed. */
		public static MultiInstanceInvalidationCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof MultiInstanceInvalidationCallback))) {
				return ((MultiInstanceInvalidationCallback) iin);
			}
			return new Proxy(obj);
		}

		public static class Proxy implements MultiInstanceInvalidationCallback {
			public IBinder mRemote;

			public Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public void onInvalidated(String[] tables) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStringArray(tables);

					// Flag 1 is FLAG_ONEWAY, so no reply parcel is passed and the caller does not
					// wait; a false return is not treated as an error.
					if (!mRemote.transact(1, _data, null, 1)) {
						int ignored = Stub.UNHANDLED_TRANSACTION;
					}
				} finally {
					// Recycling in finally returns the parcel even when transact throws
					// RemoteException.
					_data.recycle();
				}
			}
		}
	}
}
