/*
 * Runs the party lobby from two sides. As host, the user creates a party and other players join
 * through sessions of their own. The test then checks chat, the share intent, a seat swap by drag,
 * ignore, a kick and the start into the game. As a player in party one, the user gets the ready
 * prompt, declines and leaves. Seats are read through seat, and a hidden card reads as an empty
 * name.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.host.SessionClient;
import app.screen.GameFragment2;
import app.screen.PartyCreateFragment;
import app.screen.PartyFragment;
import app.screen.PartyListFragment;

/** Job 15: the party lobby as its host (seats, chat, share, swap, profile, kick, start) and as a player (ready prompt, leave). */
public class PartyLobbyJobTest extends AppTest {
    /**
     * Seat containers in table order; index 0 holds the host.
     */
    private static final int[] SEATS = {R.id.party_seat_1, R.id.party_seat_2, R.id.party_seat_3, R.id.party_seat_4};

    private View seat(int i) {
        ViewGroup seat = view(SEATS[i]);
        // The player card is the container's last child.
        return seat.getChildAt(seat.getChildCount() - 1);
    }

    private String seatText(int i, int id) {
        // A card that is not VISIBLE reads as "", which seated treats as an empty seat.
        return seat(i).getVisibility() == View.VISIBLE ? ((TextView) seat(i).findViewById(id)).getText().toString() : "";
    }

    /**
     * Compares all four seats in order, so a names array with fewer than four entries throws once
     * the earlier ones match.
     */
    private boolean seated(String... names) {
        for (int i = 0; i < 4; i++) {
            if (!seatText(i, R.id.nameText).equals(names[i])) return false;
        }
        return true;
    }

    /** Another player, on a session of their own, joins the party by its number and shows in the next seat. */
    private SessionClient join(String name, int number, int seat) {
        SessionClient player = new SessionClient();
        player.register(name, name.toLowerCase() + "@example.com", "secret1");
        player.joinPartyByCode(number);
        // The caller names the seat the newcomer should take; Gleb, joining first, lands in seat
        // 1.
        assertTrue(waitUntil(() -> seatText(seat, R.id.nameText).equals(name)));
        return player;
    }

    private String chatLine(ViewGroup lines, int i) {
        View line = lines.getChildAt(i);
        // Joins the row's two texts as they read on screen, e.g. "Gleb: hi all".
        return ((TextView) line.findViewById(R.id.message_text)).getText() + ": " + ((TextView) line.findViewById(R.id.author_text)).getText();
    }

    /** Logs in and creates a party with the default options; its lobby opens. */
    private void createParty() {
        login();
        click(R.id.party_list_button);
        waitFor(PartyListFragment.class);
        click(R.id.create_button);
        waitFor(PartyCreateFragment.class);
        click(R.id.btn_submit);
        waitFor(PartyFragment.class);
    }

    @Test
    public void hostSeatsChatsSharesSwapsIgnoresKicksAndStarts() {
        createParty();
        // The party number is reused for joins, the share text and the rejoin.
        int number = Integer.parseInt(((TextView) view(R.id.party_count)).getText().toString());

        SessionClient gleb = join("Gleb", number, 1);
        SessionClient dana = join("Dana", number, 2);

        type(R.id.party_chat_input, "hello");
        click(R.id.party_send_button);
        ViewGroup lines = view(R.id.party_chat_list);
        // Lines come back through the server, so the count is polled, not read right after the
        // click.
        assertTrue(waitUntil(() -> lines.getChildCount() == 1));
        assertEquals("Player: hello", chatLine(lines, 0));
        gleb.sendChat("hi all");
        assertTrue(waitUntil(() -> lines.getChildCount() == 2));
        assertEquals("Gleb: hi all", chatLine(lines, 1));

        // Registers a target for a text/plain ACTION_SEND so the invite resolves; the started
        // intent is then read back, not launched.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "share.target";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(share, target);
        click(R.id.party_invite_button);
        assertEquals(activity.getString(R.string.party_invite_text) + ": " + number,
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Dropping Gleb's card on seat 3 swaps him with Dana.
        drag(seat(1), view(R.id.party_seat_3));
        assertTrue(waitUntil(() -> seated("Player", "Dana", "Gleb", "")));

        // After the swap, seat 1 holds Dana; her card opens a dialog whose negative button puts
        // her on the ignore list.
        seat(1).performClick();
        // Clearing earlier toasts makes sure the toast matched below comes from this click.
        ShadowToast.reset();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitUntil(() -> activity.getString(R.string.ignore_list_changed).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, seat(1).findViewById(R.id.ignoreIcon).getVisibility());

        // A drop on the remove zone kicks Dana; she can rejoin by code at once and takes the free
        // seat 1.
        drag(seat(1), view(R.id.party_remove_zone));
        assertTrue(waitUntil(() -> seated("Player", "", "Gleb", "")));
        dana.joinPartyByCode(number);
        assertTrue(waitUntil(() -> seated("Player", "Dana", "Gleb", "")));

        // Fill seats a bot: a full party with players besides the host asks them without a start press
        click(R.id.party_cancel_button);
        // Both joined players show "?" until they accept; once both accept, the game opens.
        assertTrue(waitUntil(() -> seatText(1, R.id.stateText).equals("?")));
        gleb.acceptPartyGame();
        dana.acceptPartyGame();
        waitFor(GameFragment2.class);
        // a player who leaves the running game shows as the bot that takes the seat
        assertTrue(waitUntil(() -> PartyGameJobTest.shows(view(R.id.cab_front), "Gleb")));
        // Gleb sits in the front panel of the game table, and after he leaves, the same panel
        // shows a bot.
        gleb.leaveParty();
        assertTrue(waitUntil(() -> PartyGameJobTest.shows(view(R.id.cab_front), "Bot")));
    }

    @Test
    public void hostAloneFillsTheSeatsWithBotsAndStarts() {
        createParty();
        // The start button stays hidden until the empty seats are filled.
        assertFalse(view(R.id.party_action_button).isShown());
        click(R.id.party_cancel_button);
        assertTrue(waitUntil(() -> view(R.id.party_action_button).isShown()));
        // The last seat's badge reads Bot once the seats are filled.
        assertEquals("Bot", ((TextView) seat(3).findViewById(R.id.secondBadge)).getText().toString());
        assertTrue(seat(3).findViewById(R.id.secondBadge).isShown());
        click(R.id.party_action_button);
        waitFor(GameFragment2.class);
    }

    @Test
    public void playerDeclinesTheReadyPromptAndLeaves() {
        joinPartyOne();

        // the stand-in's own party fills its seats and asks
        AlertDialog prompt = (AlertDialog) dialog();
        // The ready question is the dialog's message, and the user's own seat 1 shows "?" while it
        // waits.
        assertEquals(activity.getString(R.string.party_ready_question), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertEquals("?", seatText(1, R.id.stateText));
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining turns the state into "x" and closes the prompt.
        assertTrue(waitUntil(() -> seatText(1, R.id.stateText).equals("x")));
        assertFalse(prompt.isShowing());

        // Back asks to confirm leaving, and yes returns to the list.
        back();
        AlertDialog leave = (AlertDialog) dialog();
        assertEquals(activity.getString(R.string.party_leave_confirm), ((TextView) leave.findViewById(android.R.id.message)).getText().toString());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(PartyListFragment.class);
    }
}
