/*
 * Base for an in-process advertising id service, plus the lookup that turns a binder into that
 * interface.
 */
package evritix;

import android.os.IBinder;
import android.os.IInterface;

import app.binder.BaseStub;

public abstract class AdvertisingIdServiceStub extends BaseStub implements AdvertisingIdService {

    protected AdvertisingIdServiceStub() {
        super("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    /**
     * Returns null for a null binder and the local object when the binder was created in this
     * process; otherwise it wraps the binder in a proxy.
     */
    public static AdvertisingIdService asInterface(IBinder remote) {
        if (remote == null)
            return null;
        IInterface localInterface = remote.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (localInterface instanceof AdvertisingIdService)
            return (AdvertisingIdService) localInterface;
        return new AdvertisingIdServiceProxy(remote);
    }

}
