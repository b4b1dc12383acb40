/*
 * Exercises the account screen for a logged-in user. A name is built on the symbol keyboard and
 * copied through the clipboard. It is then saved with a new password, shown in the menu and
 * followed by a fresh login with the refilled form. The second test checks that a blank name and a
 * short password are each refused with a toast and leave the menu name unchanged. Both tests start
 * through openAccount.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.screen.EmojiFragment;
import app.screen.LoginFragment;
import app.screen.MenuFragment;
import app.screen.NamePasswordFragment;

public class NamePasswordJobTest extends AppTest {
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void openAccount() {
        login();
        click(R.id.account_button);
        waitFor(NamePasswordFragment.class);
    }

    @Test
    public void symbolsGoInTheNameAndTheNewNameShowsInTheMenu() {
        openAccount();
        // The header shows the login address, not the display name.
        assertEquals("player@example.com", text(R.id.header));
        click(R.id.symbols_button);
        waitFor(EmojiFragment.class);
        click(R.id.emoji_choice_hands);
        // Takes the first button of the first row after the hands set is chosen, and the next line
        // pins its text.
        Button symbol = (Button) ((TableRow) ((TableLayout) view(R.id.emoji_table)).getChildAt(0)).getChildAt(0);
        assertEquals("\uD83D\uDC4B", symbol.getText().toString());
        type(R.id.emoji_fragment_keyboard_text, "Neo");
        ((EditText) view(R.id.emoji_fragment_keyboard_text)).setSelection(3);
        symbol.performClick();
        click(R.id.emoji_fragment_keyboard_copy);
        assertEquals("Copied to clipboard", toast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The name saved below comes from the clipboard, so the copy step is part of what is
        // checked.
        String name = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("Neo\uD83D\uDC4B", name);
        back();
        waitFor(NamePasswordFragment.class);

        type(R.id.name_field, name);
        type(R.id.password_field, "secret2");
        click(R.id.name_password_button);
        assertTrue(waitUntil(() -> ShadowToast.showedToast("Name and password saved")));
        back();
        waitFor(MenuFragment.class);
        // Saving completes later, so the menu label is polled until it shows the new name.
        assertTrue(waitUntil(() -> name.equals(text(R.id.name_label))));

        // the new password is kept: logged out, the refilled fields log in again
        back();
        waitFor(LoginFragment.class);
        assertEquals("secret2", text(R.id.input_password));
        click(R.id.button_login);
        waitFor(MenuFragment.class);
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingChanges() {
        openAccount();
        // A single space counts as no name and is refused even with a valid password.
        type(R.id.name_field, " ");
        type(R.id.password_field, "secret2");
        click(R.id.name_password_button);
        assertEquals("The name is not valid", toast());
        type(R.id.name_field, "Neo");
        // A two-letter password is refused, while the seven-letter secret2 is accepted in the
        // other test.
        type(R.id.password_field, "no");
        click(R.id.name_password_button);
        assertEquals("The password is not valid", toast());
        back();
        waitFor(MenuFragment.class);
        // Neither refused attempt changed the name.
        assertEquals("Player", text(R.id.name_label));
    }
}
