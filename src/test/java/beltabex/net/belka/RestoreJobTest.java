/*
 * Tests password recovery from the login screen. An address is typed and sent, and each outcome is
 * read from the toast it leaves.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.screen.LoginFragment;
import app.screen.RestoreFragment;

/** Job 4: restore a password by e-mail: the check, the server's answer for a known and an unknown account. */
public class RestoreJobTest extends AppTest {
    private void restore(String mail) {
        type(R.id.phone_input, mail);
        click(R.id.restore_button);
    }

    @Test
    public void knownMailIsAnsweredAndUnknownRefused() {
        click(R.id.button_recovery);
        waitFor(RestoreFragment.class);
        restore("player@example.com");
        assertEquals(activity.getString(R.string.add_deposit_en), toast());
        // Clears the toasts recorded so far, so the second check cannot match the first answer.
        ShadowToast.reset();
        restore("nobody@example.com");
        assertEquals(activity.getString(R.string.error_code_18), toast());
        // Back from the recovery screen returns to login.
        back();
        waitFor(LoginFragment.class);
    }

    @Test
    public void badMailIsRefusedBeforeSending() {
        click(R.id.button_recovery);
        waitFor(RestoreFragment.class);
        // An address with no @ is refused before any request, with the same message the
        // registration form uses.
        restore("player-at-example.com");
        assertEquals(activity.getString(R.string.add_bank_add_ru), toast());
    }
}
