/*
 * Calls exposed by the advertising id service across a binder, each of which may throw
 * RemoteException.
 */
package evritix;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {

    boolean isAdIdFakeForDebugLogging() throws RemoteException;
    String getId() throws RemoteException;
    boolean isLimitAdTrackingEnabled(boolean defaultHint) throws RemoteException;

}
