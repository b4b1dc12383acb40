package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import calls.ConnectionCallbacks;
import calls.ConnectionFailedListener;

import common.ClientSettings;
import common.ServiceClient;
import common.TelemetryOptions;

import constants.TelemetryFeatures;

import features.Feature;

public final class TelemetryService extends ServiceClient {

    private final TelemetryOptions clientSettings;

    public TelemetryService(Context context, Looper looper, ClientSettings settings, TelemetryOptions options, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
        super(context, looper, 270, settings, callbacks, failedListener);
        this.clientSettings = options;
    }

    @Override
    protected final String getServiceDescriptor() {
        // Must stay equal to the descriptor queried in asInterface, or a local binder would not be
        // found.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean isAutoConnectEnabled() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    /**
     * A null binder gives null. A local object of the proxy type is reused, and any other binder
     * is wrapped in a new proxy.
     */
    @Override
    protected final IInterface asInterface(IBinder iBinder) {

        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof TelemetryServiceProxy) {
            return (TelemetryServiceProxy) queryLocalInterface;
        }
        return new TelemetryServiceProxy(iBinder);
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return TelemetryFeatures.SERVICE_FEATURES;
    }

    /**
     * Sends the options given to the constructor as a bundle. A null options value would throw
     * here.
     */
    @Override
    protected final Bundle getExtraArgs() {
        return clientSettings.toBundle();
    }
}
