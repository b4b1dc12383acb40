package telemetry.client;

import calls.ClientCall;

import common.BaseClient;
import common.ConfirmDialogs;

import tasks.CompletionSource;

public final class TelemetryRequest implements ClientCall {
    public final ConfirmDialogs data;

    public TelemetryRequest(ConfirmDialogs bundle) {
        this.data = bundle;
    }

    /**
     * target must be a TelemetryService and completion a CompletionSource, or the casts throw. The
     * result is set to null right after sendData returns.
     */
    @Override
    public final void accept(Object target, Object completion) {
        BaseClient client = (TelemetryService) target;
        CompletionSource source = (CompletionSource) completion;
        ConfirmDialogs bundle = this.data;
        int flags = TelemetryClient.DEFAULT_FLAGS;
        ((TelemetryServiceProxy) client.getService()).sendData(bundle);
        source.setResult(null);
    }
}
