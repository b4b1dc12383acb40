/*
 * Exercises the locked lobby from both sides. As master, the test creates a table and drags seats
 * while a second SessionClient joins by the table number. It also pauses and resumes, chats,
 * shares the number, and starts the game once the other user accepts. As a player, it declines the
 * ready prompt, leaves through a confirm dialog, rejoins and accepts a new prompt.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

import app.host.SessionClient;
import app.screen.ControlsFragment;
import app.screen.GameFragment3;
import app.screen.LockedListFragment;
import app.screen.MenuFragment;
import app.screen.PartyListFragment;
import app.screen.TableFragment;

/** Job 19: the locked lobby as its master (seats, chat, share, start) and as a player (ready prompt, leave). */
public class LockedLobbyJobTest extends AppTest {
    /**
     * Seat index 0 to 3 maps to slots 2 to 5 for seat() and seatText().
     */
    private static final int[] SEATS = {R.id.free_slot_2, R.id.free_slot_3, R.id.free_slot_4, R.id.free_slot_5};

    /**
     * Each slot holds its drop target first, so the seat view is the last child.
     */
    private View seat(int i) {
        ViewGroup slot = view(SEATS[i]);
        return slot.getChildAt(slot.getChildCount() - 1);
    }

    private String seatText(int i, int id) {
        return ((TextView) seat(i).findViewById(id)).getText().toString();
    }

    @Test
    public void masterMovesSeatsChatsSharesAndStarts() {
        login();
        click(R.id.locked_list_button);
        waitFor(LockedListFragment.class);
        click(R.id.create_locked_button);
        waitFor(ControlsFragment.class);
        click(R.id.buttonMore);
        waitFor(TableFragment.class);
        // The table number is kept for the second client's join and for matching the share text.
        String number = ((TextView) view(R.id.seats_text2)).getText().toString();
        assertEquals(View.VISIBLE, view(R.id.next_btn).getVisibility());
        String first = seatText(0, R.id.nameText);
        String second = seatText(1, R.id.nameText);

        // onto the middle: the server seats someone else there
        drag(seat(0), view(R.id.seats_lay));
        // Seat 0 is dropped on the lobby area rather than on a slot; success shows only as a
        // different name in seat 0.
        assertTrue(waitUntil(() -> !seatText(0, R.id.nameText).equals(first)));

        // another user joins by the number and takes a bot's seat; dragged onto another seat, the two swap
        SessionClient gleb = new SessionClient();
        // The second client registers its own account on the same server and lands in seat 0,
        // which a bot held.
        gleb.register("Gleb", "gleb@example.com", "secret1");
        gleb.joinLockedTableByNumber(Integer.parseInt(number));
        assertTrue(waitUntil(() -> seatText(0, R.id.nameText).equals("Gleb")));
        // Dropping on slot 3 swaps indexes 0 and 1, so Gleb goes to 1 and the former second name
        // to 0; the next drop on slot 4 likewise swaps indexes 0 and 2.
        drag(seat(0), view(R.id.free_slot_3));
        assertTrue(waitUntil(() -> seatText(1, R.id.nameText).equals("Gleb")));
        assertEquals(second, seatText(0, R.id.nameText));
        String third = seatText(2, R.id.nameText);
        drag(seat(0), view(R.id.free_slot_4));
        assertTrue(waitUntil(() -> seatText(2, R.id.nameText).equals(second)));
        assertEquals(third, seatText(0, R.id.nameText));

        // back from the background, each slot holds its drop target and one seat
        controller.pause().resume();
        // Two children per slot (drop target plus one seat) shows that resuming did not add a
        // second seat view.
        for (int slot : SEATS) assertEquals(2, ((ViewGroup) view(slot)).getChildCount());

        // a blank line is not sent; the own line comes back on the right
        type(R.id.chat_text, "   ");
        // A whitespace-only line; the exact count of one after the extra idle proves it was not
        // sent.
        click(R.id.chat_send);
        type(R.id.chat_text, "hello");
        click(R.id.chat_send);
        ViewGroup lines = view(R.id.chat_list);
        assertTrue(waitUntil(() -> lines.getChildCount() > 0));
        // Extra idle lets any late line arrive before the count is checked.
        idle(500);
        assertEquals(1, lines.getChildCount());
        assertEquals("hello", ((TextView) lines.getChildAt(0).findViewById(R.id.author_text)).getText().toString());
        // Own lines are laid out on the right through their LinearLayout gravity.
        assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) lines.getChildAt(0).getLayoutParams()).gravity);

        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "share.target";
        // A resolver for plain-text SEND gives the share intent somewhere to go; its text is then
        // read from the next started intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(share, target);
        click(R.id.share_btn);
        assertEquals(activity.getString(R.string.my_seat) + ": " + number,
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.next_btn);
        // After start, Gleb at index 1 shows "?" until his client accepts, and only then does the
        // game open.
        assertTrue(waitUntil(() -> seatText(1, R.id.stateText).equals("?")));
        gleb.acceptLockedGame();
        waitFor(GameFragment3.class);
    }

    @Test
    public void playerAnswersTheReadyPromptLeavesAndStarts() {
        login();
        joinLockedTableOne();
        AlertDialog prompt = (AlertDialog) dialog();
        // While the prompt is open, our seat 0 shows "?"; declining turns it to "x" and closes the
        // dialog.
        assertEquals("?", seatText(0, R.id.stateText));
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitUntil(() -> seatText(0, R.id.stateText).equals("x")));
        assertFalse(prompt.isShowing());

        // Back asks for confirmation, and the positive button leaves to the party list, not the
        // locked list.
        back();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(PartyListFragment.class);

        back();
        waitFor(MenuFragment.class);
        joinLockedTableOne();
        AlertDialog again = (AlertDialog) dialog();
        // Rejoining raises a new prompt, not the dismissed one.
        assertNotEquals(prompt, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(GameFragment3.class);
    }
}
