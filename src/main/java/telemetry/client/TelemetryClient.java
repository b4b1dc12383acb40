/*
 * Provides a Google Play services client that sends TelemetryData to a telemetry service. The
 * static block builds one shared Api from a client key and TelemetryClientBuilder, and every
 * instance connects through it. log wraps the data in a TelemetryRequest, which TelemetryService
 * carries out once it is connected.
 */
package telemetry.client;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

import constants.TelemetryFeatures;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {

    public static final int DEFAULT_FLAGS;
    private static final Api.ClientKey clientKey;
    private static final Api.AbstractClientBuilder clientBuilder;
    private static final Api API;

    static {
        DEFAULT_FLAGS = 0;
        // Every TelemetryClient shares this one key, which identifies the API's connection.
        clientKey = new Api.ClientKey();
        clientBuilder = new TelemetryClientBuilder();
        API = new Api("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public TelemetryClient(Context context, TelemetryLoggingOptions options) {
        // Default settings are used, so nothing extra is configured for each instance.
        super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * Builds the call with CALL_FEATURES and no auto-resolve and wraps this data in a
     * TelemetryRequest. It returns the task of the best-effort write.
     */
    @Override
    public final Task<Void> log(TelemetryData data) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(TelemetryFeatures.CALL_FEATURES);
        builder.setAutoResolveMissingFeatures(false);
        // When the call runs, TelemetryRequest.accept gets the connected TelemetryService as its
        // target.
        builder.run(new TelemetryRequest(data));
        return doBestEffortWrite(builder.build());
    }
}
