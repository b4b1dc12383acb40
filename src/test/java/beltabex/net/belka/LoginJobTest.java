/*
 * Drives the login screen and checks each outcome on screen. A login reaches the menu with the
 * name and rating, and back logs out with the form refilled. Enter submits as the button does, and
 * the show-password control unmasks only while it is held. A malformed address is stopped before
 * any request, and a wrong password brings the server's error as a toast.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.screen.LoginFragment;
import app.screen.MenuFragment;

/** Job 2: log in by button or Enter, the show-password touch, validation, the server's refusal, logout. */
public class LoginJobTest extends AppTest {
    /**
     * Casts to TextView, so an id that points at another kind of view fails the test at once.
     */
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void loginShowsNameAndRatingAndLogoutRefillsTheForm() {
        login();
        // The name label fills after the menu appears, so the test waits for it before asserting
        // the exact text.
        waitUntil(() -> text(R.id.name_label).equals("Player"));
        assertEquals("Player", text(R.id.name_label));
        assertEquals(activity.getString(R.string.balance, 100.0), text(R.id.balance_label));

        // Back from the menu logs out, and the form must still hold the address and password just
        // used.
        back();
        waitFor(LoginFragment.class);
        assertEquals("player@example.com", text(R.id.input_login));
        assertEquals("secret1", text(R.id.input_password));
        click(R.id.button_login);
        waitFor(MenuFragment.class);
    }

    @Test
    public void enterLogsInAndTheTouchShowsThePassword() {
        // Capitals and a trailing space in the address still lead to the menu below.
        type(R.id.input_login, "Player@Example.com ");
        type(R.id.input_password, "secret1");
        EditText password = view(R.id.input_password);
        long now = SystemClock.uptimeMillis();
        view(R.id.button_show_password).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, so class flags in the
        // input type cannot affect the comparison.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        view(R.id.button_show_password).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);

        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(MenuFragment.class);
    }

    @Test
    public void badMailIsRefusedBeforeSending() {
        type(R.id.input_login, "player-at-example.com");
        type(R.id.input_password, "secret1");
        click(R.id.button_login);
        assertEquals(activity.getString(R.string.toast_error_invalid_credentials), toast());
        // had it been sent, the server would have answered with its error toast
        assertFalse(waitUntil(() -> ShadowToast.shownToastCount() > 1));
        waitFor(LoginFragment.class);
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        type(R.id.input_login, "player@example.com");
        type(R.id.input_password, "wrong12");
        click(R.id.button_login);
        // This is the server's error text, not the local invalid-credentials toast seen in
        // badMailIsRefusedBeforeSending.
        assertEquals(activity.getString(R.string.error_code_11), toast());
        waitFor(LoginFragment.class);
    }
}
