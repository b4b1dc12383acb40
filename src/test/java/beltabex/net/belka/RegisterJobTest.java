/*
 * Drives the registration form through the shared AppTest helpers. Each test opens the form from
 * the login screen, submits it, then checks either the screen the app moves to or the toast it
 * shows.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

import app.screen.LoginFragment;
import app.screen.RegisterFragment;
import app.screen.WelcomeFragment;

/** Job 3: register through the form; the agreement link; per-field checks; a taken e-mail refused by the server. */
public class RegisterJobTest extends AppTest {
    /**
     * Each call types all four fields and submits, so each call is one attempt. The address goes
     * into the field with id phone_input.
     */
    private void fill(String name, String mail, String password, String confirm) {
        type(R.id.name_input, name);
        type(R.id.phone_input, mail);
        type(R.id.password_input, password);
        type(R.id.confirm_input, confirm);
        click(R.id.submit_button);
    }

    private void open() {
        click(R.id.button_registration);
        waitFor(RegisterFragment.class);
    }

    @Test
    public void newAccountIsCreatedAndLogsIn() {
        open();
        click(R.id.agreement_link);
        waitFor(WelcomeFragment.class);
        click(R.id.close_button);
        waitFor(RegisterFragment.class);

        // The address is given in mixed case. After a successful registration the login screen
        // must hold it in lowercase, with the password carried over.
        fill("Newbie", "New@Example.com", "pass123", "pass123");
        waitFor(LoginFragment.class);
        assertEquals("new@example.com", ((TextView) view(R.id.input_login)).getText().toString());
        assertEquals("pass123", ((TextView) view(R.id.input_password)).getText().toString());
        login("new@example.com", "pass123");
        // The name label may fill in after login finishes, so the test waits for it before
        // asserting.
        waitUntil(() -> "Newbie".contentEquals(((TextView) view(R.id.name_label)).getText()));
        assertEquals("Newbie", ((TextView) view(R.id.name_label)).getText().toString());
    }

    @Test
    public void eachFieldIsCheckedBeforeSending() {
        open();
        // Each submit has exactly one bad field: an empty name, an address without @, then a
        // mismatched confirmation. Each must give its own message while the form stays open.
        fill("", "new@example.com", "pass123", "pass123");
        assertEquals(activity.getString(R.string.add_player_ru), toast());
        fill("Newbie", "new-at-example.com", "pass123", "pass123");
        assertEquals(activity.getString(R.string.add_bank_add_ru), toast());
        fill("Newbie", "new@example.com", "pass123", "pass124");
        assertEquals(activity.getString(R.string.add_bank_spy), toast());
        waitFor(RegisterFragment.class);
    }

    @Test
    public void takenMailShowsTheServersError() {
        open();
        // This address passes every check on the client. The refusal therefore comes back from the
        // server as the error_code_13 string.
        fill("Twin", "player@example.com", "pass123", "pass123");
        assertEquals(activity.getString(R.string.error_code_13), toast());
        waitFor(RegisterFragment.class);
    }
}
