/*
 * Shared base for the app's screens: it casts the host activity to MainActivity, forwards sound
 * requests to it, maps byte error codes to localized strings and shows short toasts. The helpers
 * check for an activity or a context first, so a detached fragment gets no action, a null activity
 * or an empty message.
 */
package app.screen;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import beltabex.net.belka.MainActivity;
import beltabex.net.belka.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Does nothing here; subclasses override it to receive the key of each changed preference.
     */
    public void onPreferenceChanged(String key) {
    }

    /**
     * Returns null when getActivity() is null; otherwise casts getActivity(), so a host that is not a MainActivity
     * throws ClassCastException.
     */
    public MainActivity getMainActivity() {
        if (getActivity() == null) return null;
        return (MainActivity) getActivity();
    }

    /**
     * Each sound helper calls getMainActivity() twice, once to check and once to forward, and does
     * nothing when no activity is attached.
     */
    public void playClickSound() {
        if (getMainActivity() != null) getMainActivity().playClickSound();
    }

    public void playConfirmSound() {
        if (getMainActivity() != null) getMainActivity().playConfirmSound();
    }

    public void playAlertSound() {
        if (getMainActivity() != null) getMainActivity().playAlertSound();
    }

    public void playErrorSound() {
        if (getMainActivity() != null) getMainActivity().playErrorSound();
    }

    // Maps an error code to its localized message.
    protected String getMessageForCode(byte code) {
        // Returns an empty string without a getContext(). Several codes share one message, and any
        // unlisted code gets the default message. The parameter is a byte, so only codes from -128
        // to 127 can reach this switch.
        if (getContext() == null) return "";

        // For example, codes 26, 27 and 28 all give error_code_26, codes 74, 78 and 90 give
        // error_code_74, and 94, 97 and 109 give error_code_94. A code such as 1 or 5 has no case
        // and gets error_code_unknown. A caller casting 200 to byte delivers -56, which also
        // reaches the default.
        switch (code) {
            case 2:
                return getResources().getString(R.string.error_code_2);

            case 3:
                return getResources().getString(R.string.error_code_3);

            case 4:
                return getResources().getString(R.string.error_code_4);

            case 11:
                return getResources().getString(R.string.error_code_11);

            case 12:
                return getResources().getString(R.string.error_code_12);

            case 13:
                return getResources().getString(R.string.error_code_13);

            case 14:
                return getResources().getString(R.string.error_code_14);

            case 18:
                return getResources().getString(R.string.error_code_18);

            case 19:
                return getResources().getString(R.string.error_code_19);

            case 25:
                return getResources().getString(R.string.error_code_25);

            case 26:
            case 27:
            case 28:
                return getResources().getString(R.string.error_code_26);

            case 29:
                return getResources().getString(R.string.error_code_29);

            case 31:
                return getResources().getString(R.string.error_code_31);

            case 32:
                return getResources().getString(R.string.error_code_32);

            case 33:
                return getResources().getString(R.string.error_code_33);

            case 34:
                return getResources().getString(R.string.error_code_34);

            case 35:
                return getResources().getString(R.string.error_code_35);

            case 73:
                return getResources().getString(R.string.error_code_73);

            case 74:
            case 78:
            case 90:
                return getResources().getString(R.string.error_code_74);

            case 76:
                return getResources().getString(R.string.error_code_76);

            case 79:
                return getResources().getString(R.string.error_code_79);

            case 80:
                return getResources().getString(R.string.error_code_80);

            case 81:
                return getResources().getString(R.string.error_code_81);

            case 82:
                return getResources().getString(R.string.error_code_82);

            case 86:
                return getResources().getString(R.string.error_code_86);

            case 93:
                return getResources().getString(R.string.error_code_93);

            case 94:
            case 97:
            case 109:
                return getResources().getString(R.string.error_code_94);

            case 96:
                return getResources().getString(R.string.error_code_96);

            case 98:
                return getResources().getString(R.string.error_code_98);

            case 99:
                return getResources().getString(R.string.error_code_99);

            case 100:
                return getResources().getString(R.string.error_code_100);

            case 101:
                return getResources().getString(R.string.error_code_101);

            case 105:
                return getResources().getString(R.string.error_code_105);

            default:
                // Any code without its own case lands here, including 0 and every negative value.
                return getResources().getString(R.string.error_code_unknown);
        }
    }

    public void showStringResToast(final int stringRes) {
        // Each toast helper shows nothing unless both isAdded() and getContext() pass.
        if (isAdded() && getContext() != null) {
            Toast.makeText(getContext(), getResources().getString(stringRes), Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(final String string) {
        // A null string is dropped silently instead of being passed to Toast.makeText.
        if (isAdded() && getContext() != null && string != null) {
            Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
        }
    }

    public void showErrorCodeToast(final byte code) {
        // getContext() is checked here first, so the empty-string branch of getMessageForCode is never
        // shown from this path.
        if (isAdded() && getContext() != null) {
            Toast.makeText(getContext(), getMessageForCode(code), Toast.LENGTH_SHORT).show();
        }
    }
}
