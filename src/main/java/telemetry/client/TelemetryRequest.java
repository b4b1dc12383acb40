package telemetry.client;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryRequest implements RemoteCall {
    public final TelemetryData data;

    public TelemetryRequest(TelemetryData data) {
        this.data = data;
    }

    /**
     * target must be a TelemetryService and completion a TaskCompletionSource, or the casts throw. The
     * result is set to null right after sendData returns.
     */
    @Override
    public final void accept(Object target, Object completion) throws RemoteException {
        BaseGmsClient client = (TelemetryService) target;
        TaskCompletionSource source = (TaskCompletionSource) completion;
        ((TelemetryServiceProxy) client.getService()).sendData(this.data);
        source.setResult(null);
    }
}
