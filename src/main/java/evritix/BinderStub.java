package evritix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the service-side stubs: a Binder that is its own interface.
 */
public abstract class BinderStub extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
