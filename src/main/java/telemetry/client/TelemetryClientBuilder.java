/*
 * Lets the Play services API create TelemetryService clients. buildClient passes the context,
 * looper, settings, logging options and both connection listeners unchanged to the
 * TelemetryService constructor.
 */
package telemetry.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Builds the TelemetryService client of TelemetryClient's API (the library's own builder is not
 * visible outside its package).
 */
final class TelemetryClientBuilder extends Api.AbstractClientBuilder<TelemetryService, TelemetryLoggingOptions> {

    @Override
    public TelemetryService buildClient(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        // A new service object is made on every call, and nothing is cached here.
        return new TelemetryService(context, looper, settings, options, callbacks, failedListener);
    }
}
