package support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

public abstract class InvalidationServiceStub extends Binder implements IInterface {
    public InvalidationServiceStub() {
        // Attaching lets queryLocalInterface return this object to callers in the same process.
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			// Answers descriptor queries from the binder framework.
			case INTERFACE_TRANSACTION:
				reply.writeString("androidx.room.IMultiInstanceInvalidationService");
				return true;
				case 1:
					// Arguments are read as callback, then string, the order the caller must write
					// them; an int result is replied.
					data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
					MultiInstanceInvalidationCallback _arg0 = MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
					String _arg1 = data.readString();
					
					int _result = ((MultiInstanceInvalidationService$b) this).g(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
					case 2:
						data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
						MultiInstanceInvalidationCallback callback = MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
						int clientId = data.readInt();
					
						MultiInstanceInvalidationService$b service = (MultiInstanceInvalidationService$b) this;
						// Unregistering and removing the client id happen under one lock, so both
						// change together.
						synchronized ((service.this$0.m)) {
							service.this$0.m.unregister(callback);
							service.this$0.l.remove(Integer.valueOf(clientId));
						}
						reply.writeNoException();
						return true;
						case 3:
							// Nothing is written to reply for this code, which suits one-way
							// calls.
							data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
							int id = data.readInt();
							String[] tables = data.createStringArray();
							((MultiInstanceInvalidationService$b) this).f(id, tables);
							return true;
		}
		// Unknown codes get the default Binder handling.
		return super.onTransact(code, data, reply, flags);
	}
}
