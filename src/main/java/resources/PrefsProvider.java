package resources;

import android.content.Context;
import android.content.SharedPreferences;

import app.preferences.StringVector;

/** The same store PrefsHelper writes, so a change listener registered here sees its writes. */
public final class PrefsProvider {
    private PrefsProvider() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return StringVector.getPreferences(context);
    }
}
