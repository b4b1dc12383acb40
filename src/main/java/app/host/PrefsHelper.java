/*
 * Reads and writes a small set of app settings in the default SharedPreferences, one static getter
 * and setter per setting. Each pair resolves the same string resource to get its key, so a value
 * written by a setter is read back by its getter. A null context never throws. Getters return the
 * same fallback they would give for a key that was never stored, and setters do nothing.
 */
package app.host;

import beltabex.net.belka.R;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Abstract with only static members, so it is used through the class name and never instantiated.
 */
public abstract class PrefsHelper {
    /**
     * Reads the int under the key text of R.string.setting_session_id. The result is 0 both for a
     * null context and when nothing was stored, so callers cannot tell the two apart.
     */
    public static int getCardBack(Context context) {
        if (context == null) {
            return 0;
        }
        // The key is resolved through getString on every call, so getter and setter agree as long
        // as both name the same resource.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.setting_session_id), 0);
    }

    /**
     * Reads the int under R.string.setting_room_id, the key that setBackground writes, with 0 as
     * the fallback.
     */
    public static int getBackground(Context context) {
        if (context == null) {
            return 0;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.setting_room_id), 0);
    }

    /**
     * Reads the int under R.string.setting_group_id, the key that setCardFaces writes, with 0 as
     * the fallback.
     */
    public static int getCardFaces(Context context) {
        if (context == null) {
            return 0;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.setting_group_id), 0);
    }

    /**
     * Reads the string under R.string.setting_user_name, with an empty string both for a null
     * context and for a missing key.
     */
    public static String getEmail(Context context) {
        return context == null ? "" : PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.setting_user_name), "");
    }

    public static String getLanguage(Context context) {
        // "default" is returned both for a null context and when no language was ever stored.
        return context == null ? "default" : PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.setting_theme_name), "default");
    }

    /**
     * Reads the string under R.string.setting_last_server, the key that setPassword writes, with
     * an empty string as the fallback.
     */
    public static String getPassword(Context context) {
        return context == null ? "" : PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.setting_last_server), "");
    }

    /**
     * Reads the int under R.string.setting_last_version, the key that setOptionFlags writes, with
     * 0 as the fallback.
     */
    public static int getOptionFlags(Context context) {
        if (context == null) {
            return 0;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.setting_last_version), 0);
    }

    /**
     * This and the next two boolean getters fall back to true, so a setting counts as enabled
     * until a setter stores false.
     */
    public static boolean isNotifyEnabled(Context context) {
        if (context == null) {
            return true;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.setting_notify_enabled), true);
    }

    public static boolean isSoundEnabled(Context context) {
        if (context == null) {
            return true;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.setting_sound_enabled), true);
    }

    public static boolean isVibrateEnabled(Context context) {
        if (context == null) {
            return true;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.setting_vibrate_enabled), true);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getter right after this call already sees the new value.
     */
    public static void setCardBack(Context context, int cardBack) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(context.getString(R.string.setting_session_id), cardBack).apply();
    }

    public static void setBackground(Context context, int background) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(context.getString(R.string.setting_room_id), background).apply();
    }

    public static void setCardFaces(Context context, int cardFaces) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(context.getString(R.string.setting_group_id), cardFaces).apply();
    }

    /**
     * A null email passed to putString removes the key, after which getEmail returns the
     * empty-string fallback.
     */
    public static void setEmail(Context context, String email) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.setting_user_name), email).apply();
    }

    /**
     * Passing null removes the key, so a following getLanguage returns "default".
     */
    public static void setLanguage(Context context, String language) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.setting_theme_name), language).apply();
    }

    public static void setPassword(Context context, String password) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.setting_last_server), password).apply();
    }

    public static void setNotifyEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getString(R.string.setting_notify_enabled), enabled).apply();
    }

    public static void setOptionFlags(Context context, int flags) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(context.getString(R.string.setting_last_version), flags).apply();
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getString(R.string.setting_sound_enabled), enabled).apply();
    }

    public static void setVibrateEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getString(R.string.setting_vibrate_enabled), enabled).apply();
    }
}
