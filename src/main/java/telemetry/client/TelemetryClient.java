package telemetry.client;

import android.content.Context;

import api.Api;
import api.ApiClient;

import com.google.android.gms.tasks.Task;

import common.ConfirmDialogs;
import common.TelemetryOptions;
import common.TelemetrySender;

import constants.TelemetryFeatures;

public final class TelemetryClient extends ApiClient implements TelemetrySender {

    public static final int DEFAULT_FLAGS;
    private static final Api.ClientKey clientKey;
    private static final Api.ClientBuilder clientBuilder;
    private static final Api API;

    static {
        DEFAULT_FLAGS = 0;
        clientKey = new Api.ClientKey();
        clientBuilder = new TelemetryClientBuilder();
        API = new Api("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public TelemetryClient(Context context, TelemetryOptions settings) {
        super(context, API, settings, ApiClient.Settings.DEFAULT);
    }

    /**
     * Builds the call with CALL_FEATURES and c(false) and wraps this bundle in a TelemetryRequest.
     * It returns the task from submit.
     */
    @Override
    public final Task sendData(ConfirmDialogs bundle) {
        com.google.android.gms.common.api.internal.c_2.a_2 builder = com.google.android.gms.common.api.internal.c_2.a();
        builder.d(TelemetryFeatures.CALL_FEATURES);
        builder.c(false);
        builder.b(new TelemetryRequest(bundle));
        return submit(builder.a());
    }
}
