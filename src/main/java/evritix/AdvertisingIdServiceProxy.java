/*
 * Client side of the advertising id service. Each call gets a request with the interface token
 * already written, sends it under its own transaction code and reads one value from the reply. It
 * then recycles the reply before returning.
 */
package evritix;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends AbstractBinderProxy implements AdvertisingIdService {

    AdvertisingIdServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public boolean isAdIdFakeForDebugLogging() throws RemoteException {
        Parcel request = obtainRequest();
        Parcel response = transactAndRead(6, request);
        // The boolean comes back as an int, and any nonzero value means true.
        boolean value = ParcelUtil.readBoolean(response);
        response.recycle();
        return value;
    }

    @Override
    public String getId() throws RemoteException {
        Parcel request = obtainRequest();
        Parcel response = transactAndRead(1, request);
        String value = response.readString();
        response.recycle();
        return value;
    }

    @Override
    public boolean isLimitAdTrackingEnabled(boolean defaultHint) throws RemoteException {
        Parcel request = obtainRequest();
        // The hint travels as an int: 1 for true, 0 for false.
        request.writeInt(defaultHint ? 1 : 0);
        Parcel response = transactAndRead(2, request);
        boolean value = ParcelUtil.readBoolean(response);
        response.recycle();
        return value;
    }

}
