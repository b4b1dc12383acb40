package constants;

import com.google.android.gms.common.Feature;

/**
 * The client-telemetry feature that the call and the service require (play-services-base keeps its
 * own copy under an obfuscated name).
 */
public final class TelemetryFeatures {
    public static final Feature CALL_FEATURES = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] SERVICE_FEATURES = {CALL_FEATURES};
}
