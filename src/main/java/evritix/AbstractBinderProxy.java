package evritix;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for client-side binder proxies. It builds request parcels and runs blocking
 * transactions.
 */
public abstract class AbstractBinderProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected AbstractBinderProxy(IBinder remote, String descriptor) {
        this.binder = remote;
        // The given descriptor is ignored; the advertising id service's one is always used.
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     *
     * @return parcel with remote interface token already written
     */
    protected final Parcel obtainRequest() {
        // The token is written first because the receiving side checks it before it reads any
        // arguments.
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     *
     * @param code code of the method to call
     * @param request the method request, as obtained from {@link #obtainRequest}; it is recycled.
     * @return the response parcel, read past the exception header.
     */
    protected final Parcel transactAndRead(int code, Parcel request) throws RemoteException {
        // The caller owns the returned parcel and must recycle it. The request is recycled in
        // every case.
        Parcel response = Parcel.obtain();

        try {
            // Flags 0 make the call synchronous, so it blocks until the remote side replies.
            binder.transact(code, request, response, 0);
            // Rethrows an exception sent by the remote side. Otherwise it moves past the reply
            // header so the next read gets the result.
            response.readException();
        } catch (RuntimeException e) {
            response.recycle();
            throw e;
        } finally {
            request.recycle();
        }

        return response;
    }

}
