/*
 * Connects to the platform's client telemetry service over a binder. It supplies the descriptor,
 * start action, minimum version and feature list that GmsClient uses to find and bind the service.
 * The options go along with each service request as extra arguments. createServiceInterface turns
 * the bound binder into the TelemetryServiceProxy that TelemetryRequest uses to send data.
 */
package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import constants.TelemetryFeatures;

public final class TelemetryService extends GmsClient<IInterface> {

    private final TelemetryLoggingOptions options;

    public TelemetryService(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        // 270 is passed to GmsClient as the service id, and the options are kept for
        // getGetServiceRequestExtraArgs.
        super(context, looper, 270, settings, callbacks, failedListener);
        this.options = options;
    }

    @Override
    protected final String getServiceDescriptor() {
        // Must stay equal to the descriptor queried in createServiceInterface, or a local binder
        // would not be found.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartServiceAction() {
        // GmsClient uses this intent action to start the remote service.
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        // This value is returned as the lowest Play services version the client accepts.
        return 203400000;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {

        // A null binder gives null and no proxy is made.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // If the binder is in the same process and already gives a TelemetryServiceProxy, that
        // object is used directly. Any other binder is wrapped in a new proxy.
        if (queryLocalInterface instanceof TelemetryServiceProxy) {
            return (TelemetryServiceProxy) queryLocalInterface;
        }
        return new TelemetryServiceProxy(iBinder);
    }

    @Override
    public final Feature[] getApiFeatures() {
        // These are the features the service side reports as available. The client side sends
        // CALL_FEATURES with its calls.
        return TelemetryFeatures.SERVICE_FEATURES;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // The options are turned into the Bundle sent with each service request.
        return options.zaa();
    }
}
