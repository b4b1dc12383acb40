package evritix;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Any method may throw RemoteException when the binder call fails or the remote process dies.
 */
public interface AdvertisingIdService extends IInterface {

    boolean isLimitAdTrackingEnabled() throws RemoteException;
    String getId() throws RemoteException;
    boolean setOptOut(boolean enabled) throws RemoteException;

}
