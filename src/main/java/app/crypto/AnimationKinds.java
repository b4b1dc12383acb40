package app.crypto;

import android.util.Base64;

/** Encodes the credential commands' JSON (5, 6, 7, 19) as Base64 text before sending. */
public class AnimationKinds {
    public byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
