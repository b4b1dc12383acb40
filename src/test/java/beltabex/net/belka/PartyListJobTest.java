/*
 * Covers the party list for a logged-in user. openList opens it and waits for rows, and row finds
 * a row by the owner name in its first text. lobbyOf waits for a lobby with the expected owner in
 * seat one and the user in seat two. The first test makes a party from a second SessionClient and
 * fetches it with a pull-to-refresh that pull drives by synthetic touches. The other tests join by
 * typed code and through the clear button's confirmation.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import app.host.SessionClient;
import app.screen.PartyFragment;
import app.screen.PartyListFragment;

/** Job 13: the party list (rows, online count, pull to refresh, tap, join by code, clear) with no ad shown. */
public class PartyListJobTest extends AppTest {

    private RecyclerView openList() {
        login();
        click(R.id.party_list_button);
        waitFor(PartyListFragment.class);
        RecyclerView list = view(R.id.party_list_view);
        assertTrue(waitUntil(() -> list.getChildCount() > 0));
        return list;
    }

    /**
     * Only rows currently attached to the RecyclerView are searched, so an owner scrolled out of
     * view gives null.
     */
    private View row(RecyclerView list, String owner) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.locked_card_1_text)).getText().toString().equals(owner)) return row;
        }
        return null;
    }

    /** A finger pulls the list down; Robolectric runs the spinner's animation but never tells the view it ended. */
    private void pull(View list) {
        // Touches go to the decor view in window coordinates, so the list's window position is
        // added to each point.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Sends eleven events: a down at i=0, moves for i=1 to 9 and an up at i=10. Each is 40 px
        // lower and 20 ms later, 400 px in all.
        for (int i = 0, action = MotionEvent.ACTION_DOWN; i <= 10; i++, action = i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, at[0] + 50, at[1] + 10 + 40 * i, 0));
        }
        // Lets the spinner animation run before it is ended by hand below.
        idle(500);
        ViewGroup refresh = (ViewGroup) list.getParent();
        try {
            // onAnimationEnd is not public, so reflection reaches it; the spinner is whichever
            // child of the refresh layout is not the list.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(refresh.getChildAt(refresh.getChildAt(0) == list ? 1 : 0));
        } catch (ReflectiveOperationException e) {
            // A missing method fails the test instead of leaving the spinner running.
            throw new AssertionError(e);
        }
    }

    private String seat(int id) {
        ViewGroup seat = view(id);
        // The seat's name card is its last child.
        return ((TextView) seat.getChildAt(seat.getChildCount() - 1).findViewById(R.id.nameText)).getText().toString();
    }

    /** The lobby shows the party's owner first (any owner when null) and the user next. */
    private void lobbyOf(String owner) {
        waitFor(PartyFragment.class);
        assertTrue(waitUntil(() -> (owner == null || seat(R.id.party_seat_1).equals(owner)) && seat(R.id.party_seat_2).equals("Player")));
    }

    private void toastSays(String text) {
        assertTrue(waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void listsPartiesRefreshesOnPullAndJoinsATappedOne() {
        RecyclerView list = openList();
        assertTrue(row(list, "Anna") != null);
        // The count must be a positive whole number with no leading zero, such as 1 or 12.
        assertTrue(((TextView) view(R.id.party_count_label)).getText().toString().matches("Online: [1-9]\\d*"));
        ViewGroup ad = view(R.id.banner_ad_container);
        // The ad container's first child must stay GONE.
        assertEquals(View.GONE, ad.getChildAt(0).getVisibility());

        // a party made meanwhile comes with the pull, well before the 7 s poll
        SessionClient gleb = new SessionClient();
        gleb.register("Gleb", "gleb@example.com", "secret1");
        // The count is read before createParty, so the wait below cannot miss a quick reply.
        int made = server.received(104);
        gleb.createParty(false, false, 0, 0);
        assertTrue(waitUntil(() -> server.received(104) > made));
        pull(list);
        // Polls up to 200 rounds of idle(10) for the new row.
        for (int i = 0; i < 200 && row(list, "Gleb") == null; i++) idle(10);
        assertTrue(row(list, "Gleb") != null);

        tap(row(list, "Gleb"));
        lobbyOf("Gleb");
    }

    @Test
    public void joinsByCodeInRangeOnly() {
        openList();
        // 999 is refused with the country_en string and 5555 with error_code_74; only 1001 opens a
        // lobby, whose owner is Anna.
        type(R.id.party_code_input, "999");
        click(R.id.join_button);
        toastSays(activity.getString(R.string.country_en));
        type(R.id.party_code_input, "5555");
        click(R.id.join_button);
        toastSays(activity.getString(R.string.error_code_74));
        type(R.id.party_code_input, "1001");
        click(R.id.join_button);
        lobbyOf("Anna");
    }

    @Test
    public void clearAsksFirstThenSeatsTheUser() {
        openList();
        click(R.id.clearButton);
        AlertDialog confirm = (AlertDialog) dialog();
        // The confirmation's message must be the i string before the user agrees.
        assertEquals(activity.getString(R.string.i), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the stand-in seats the user in their party, else in the first one with a free seat
        lobbyOf(null);
    }
}
