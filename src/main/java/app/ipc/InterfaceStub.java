/*
 * A Binder that registers itself under the given descriptor through attachInterface, so local
 * lookups return this object. onTransact checks the interface token on codes up to 0xffffff and
 * passes higher codes to Binder's default handling. Anything not handled there falls to
 * handleTransaction, which here returns false for every code.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder
        implements IInterface
{

    public InterfaceStub(String descriptor)
    {
        attachInterface(this, descriptor);
    }

    public IBinder asBinder()
    {
        return this;
    }

    /**
     * Receives every code the base Binder did not handle; returning false reports the transaction
     * as not understood.
     */
    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        return false;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        boolean flag;
        // Codes in the user range must carry this interface's token; the rest go to Binder
        if(code <= 0xffffff)
        {
            data.enforceInterface(getInterfaceDescriptor());
            flag = false;
        } else
        {
            // Higher codes include system ones such as INTERFACE_TRANSACTION, which Binder answers
            // itself.
            flag = super.onTransact(code, data, reply, flags);
        }
        if(flag)
        {
            return true;
        } else
        {
            return handleTransaction(code, data, reply, flags);
        }
    }
}
