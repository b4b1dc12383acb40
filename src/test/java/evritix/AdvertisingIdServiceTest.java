/*
 * Tests the advertising-id binder interface, and checks that a telemetry log call reaches the
 * Google Play services library's own check. The proxy test runs a real Binder in the same process.
 * asInterface gives an object that writes each call into a Parcel, onTransact answers it, and the
 * caller reads the reply back.
 */
package evritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import telemetry.client.TelemetryClient;

/** Job 23: the library residue called as its libraries intend. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdServiceTest {

    @Test
    public void proxyReadsWhatTheServiceAnswers() throws Exception {
        // A local service that answers code 1 with the id, code 2 with the flag it was sent, anything else false.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface requires this descriptor as the parcel's first token and throws
                // SecurityException when it differs.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The reply starts with the no-exception header that an AIDL-style proxy reads
                // before the result.
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("ad-id-42");
                } else {
                    // Code 2 echoes the boolean it was sent, written as an int, so the
                    // limit-tracking call returns its own argument. Any other code answers 0,
                    // which reads as false.
                    reply.writeInt(code == 2 ? data.readInt() : 0);
                }
                return true;
            }
        };
        // This Binder has no local interface attached, so every call must go through transact.
        AdvertisingIdService ids = AdvertisingIdServiceStub.asInterface(service);
        assertEquals("ad-id-42", ids.getId());
        assertTrue(ids.isLimitAdTrackingEnabled(true));
        assertFalse(ids.isLimitAdTrackingEnabled(false));
        assertFalse(ids.isAdIdFakeForDebugLogging());
    }

    @Test
    public void aLocalStubIsReturnedAsItself() throws Exception {
        // An anonymous AdvertisingIdServiceStub subclass: asInterface is expected to return this
        // same object, with no proxy in between.
        AdvertisingIdServiceStub local = new AdvertisingIdServiceStub() {
            public boolean isAdIdFakeForDebugLogging() { return true; }
            public String getId() { return "local-id"; }
            public boolean isLimitAdTrackingEnabled(boolean defaultHint) { return defaultHint; }
        };
        AdvertisingIdService ids = AdvertisingIdServiceStub.asInterface(local);
        assertSame(local, ids);
        assertEquals("local-id", ids.getId());
    }

    @Test
    public void telemetryReachesTheLibrarysServiceCheck() {
        // Uses default logging options. The test expects the task to fail with API_NOT_CONNECTED,
        // not to succeed.
        TelemetryClient client = new TelemetryClient(RuntimeEnvironment.getApplication(), TelemetryLoggingOptions.builder().build());
        Task<Void> task = client.log(new TelemetryData(0, Collections.emptyList()));
        // Completion may need main-looper callbacks and time. Each pass idles the looper and
        // sleeps 50 ms, for at most 100 passes, about 5 s.
        for (int i = 0; i < 100 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of losing it.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(task.isComplete());
        assertEquals(CommonStatusCodes.API_NOT_CONNECTED, ((ApiException) task.getException()).getStatusCode());
    }
}
