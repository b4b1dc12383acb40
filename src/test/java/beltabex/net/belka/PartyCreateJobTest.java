/*
 * Creates a party from the list with all six options on and a minimum rating, then checks the
 * lobby icons and the value the server stored. Each toggle is paired by index with the toast it
 * must show. A double tap on submit must create one party only. The next creation proves this by
 * getting the very next number, and it also shows that the minimum rating persists into the second
 * visit.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.screen.PartyCreateFragment;
import app.screen.PartyFragment;
import app.screen.PartyListFragment;

/** Job 14: six options and a minimum rating, sent once; the new lobby shows what the server took. */
public class PartyCreateJobTest extends AppTest {

    /**
     * Returns the resource id the drawable was loaded from, through Robolectric's shadow, so icons
     * can be compared by resource name.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private int partyNumber() {
        waitFor(PartyFragment.class);
        return Integer.parseInt(((TextView) view(R.id.party_count)).getText().toString());
    }

    @Test
    public void createsThePartyOnceWithTheChosenOptions() {
        login();
        click(R.id.party_list_button);
        waitFor(PartyListFragment.class);
        click(R.id.create_button);
        waitFor(PartyCreateFragment.class);
        int[] toggles = {R.id.rate_check, R.id.online_check, R.id.voice_toggler, R.id.presence_toggler, R.id.private_toggler, R.id.region_toggler};
        // Same order as toggles: said[i] is the toast expected after clicking toggles[i].
        int[] said = {R.string.rateview_msg2, R.string.rankedview_msg2, R.string.mic_on, R.string.keep_divide, R.string.apply_invi, R.string.region_limit};
        for (int i = 0; i < toggles.length; i++) {
            click(toggles[i]);
            assertEquals(activity.getString(said[i]), ShadowToast.getTextOfLatestToast());
        }
        ((SeekBar) view(R.id.mmrseekbar)).setProgress(5);
        assertEquals("50", ((TextView) view(R.id.textMMR)).getText().toString());

        // a second tap sends nothing more: the next party made gets the next number
        click(R.id.btn_submit);
        click(R.id.btn_submit);
        int number = partyNumber();
        for (int id : new int[]{R.id.party_flag_icon, R.id.party_private_icon, R.id.party_mic_icon,
                R.id.party_sound_icon, R.id.party_lock_icon, R.id.party_hand_icon}) {
            // replaceAll keeps only the text from the last underscore, so a name such as x_on
            // becomes "_on"; the view's own entry name is the failure message.
            assertEquals(activity.getResources().getResourceEntryName(id), "_on",
                    activity.getResources().getResourceEntryName(icon(id)).replaceAll(".*_", "_"));
        }

        back();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(PartyListFragment.class);
        click(R.id.create_button);
        waitFor(PartyCreateFragment.class);
        // the second visit sends the minimum rating it still shows
        assertEquals("50", ((TextView) view(R.id.textMMR)).getText().toString());
        click(R.id.btn_submit);
        // number + 1 holds only if the double tap above made a single party.
        assertEquals(number + 1, partyNumber());
        // The server must hold 50, the value the screen showed, with zero tolerance.
        assertEquals(50, server.minRating(number + 1), 0);
    }
}
