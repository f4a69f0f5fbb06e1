/*
 * Binder stub for the licensing result callback. It answers the interface query with the
 * ILicenseResultListener descriptor. For code 1 it reads a result code, a data string and a
 * signature and posts a LicenseResultTask with them to the owning checker's handler. No result
 * handling happens in onTransact itself; it is queued to that handler.
 */
package license;

import licensing.LicenseChecker;
import licensing.LicenseResultTask;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseResultStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }
    
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes from 1 to 16777215 must carry this interface token, or enforceInterface throws
        // SecurityException.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
        }
        // 1598968902 is the interface transaction: answer with the descriptor
        if (code == 1598968902) {
            reply.writeString("com.android.vending.licensing.ILicenseResultListener");
            return true;
        } else if (code == 1) {
            int resultCode = data.readInt();
            String resultData = data.readString();
            String resultSignature = data.readString();
            // Each concrete subclass must be a LicenseChecker.ResultListener, or this cast fails.
            LicenseChecker.ResultListener listener = (LicenseChecker.ResultListener) this;
            listener.outer.handler.post(new LicenseResultTask(listener, resultCode, resultData, resultSignature));
            return true;
        } else {
            // Any other code falls back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
