package evritix;

import android.os.Parcel;

public abstract class ParcelUtil {

    public static final int FLAG_NONE = 0;

    // Touches the class loader when the class is initialized.
    static {
        ParcelUtil.class.getClassLoader();
    }

    public static boolean readBoolean(Parcel in) {
        // Any nonzero int reads as true, matching booleans written as ints.
        return in.readInt() != 0;
    }

}
