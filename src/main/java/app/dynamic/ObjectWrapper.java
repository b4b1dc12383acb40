package app.dynamic;

import android.os.IInterface;

public interface ObjectWrapper extends IInterface {

    abstract class Stub extends app.binder.BaseStub
            implements ObjectWrapper {

        public Stub() {
            // Binder interface descriptor. Both ends of a transaction must use this exact string.
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
