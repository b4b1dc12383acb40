/*
 * Checks the menu header after login, then the user's own profile card: its name and rating
 * fields, and that its positive button closes it.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

public class MenuJobTest extends AppTest {
    @Test
    public void showsTheUserAndTheOwnProfileCard() {
        login();
        assertEquals("Player", ((TextView) view(R.id.name_label)).getText().toString());
        // The literal text ties this assertion to a rating shown with one decimal.
        assertEquals("Rating: 100.0", ((TextView) view(R.id.balance_label)).getText().toString());
        click(R.id.profile_button);
        Dialog card = dialog();
        assertEquals("Player", ((TextView) card.findViewById(R.id.nameText)).getText().toString());
        assertEquals("100.0", ((TextView) card.findViewById(R.id.levelText)).getText().toString());
        ((AlertDialog) card).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles before checking, so the dismissal has a chance to run.
        idle(100);
        assertFalse(card.isShowing());
    }
}
