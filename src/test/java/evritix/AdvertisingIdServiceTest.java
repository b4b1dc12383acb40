package evritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdServiceTest {

    @Test
    public void proxyReadsWhatTheServiceAnswers() throws Exception {
        // A local service that answers code 1 with the id and code 2 with true, anything else false.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("ad-id-42");
                } else {
                    reply.writeInt(code == 2 ? 1 : 0);
                }
                return true;
            }
        };
        AdvertisingIdService ids = AdvertisingIdServiceStub.asInterface(service);
        assertEquals("ad-id-42", ids.getId());
        assertTrue(ids.setOptOut(false));
        assertFalse(ids.isLimitAdTrackingEnabled());
    }
}
