package telemetry.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * Client side of the telemetry service binder (the library's own proxy cannot be built outside its
 * package). Each batch goes out as a one-way call, code 1.
 */
final class TelemetryServiceProxy implements IInterface {

    private final IBinder remote;

    TelemetryServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void sendData(TelemetryData data) throws RemoteException {
        Parcel request = Parcel.obtain();
        try {
            request.writeInterfaceToken("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // A present parcelable is marked with 1 before its fields.
            request.writeInt(1);
            data.writeToParcel(request, 0);
            remote.transact(1, request, null, IBinder.FLAG_ONEWAY);
        } finally {
            request.recycle();
        }
    }
}
