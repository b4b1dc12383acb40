/*
 * Checks the locked tables list after login: two rows and a player count arrive from the server,
 * and tapping a row opens that table's lobby. The number field joins a table only for a number
 * above zero that some table has, by button or by the Enter key. Server traffic is counted per
 * command with server.received.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import app.screen.LockedListFragment;
import app.screen.TableFragment;

/** Job 17: the locked tables list: rows and count from the server, a tap or a number joins a table. */
public class LockedListJobTest extends AppTest {

    /**
     * A missing id fails the test with a null error, and a view of another type fails with a cast
     * error.
     */
    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void openList() {
        login();
        click(R.id.locked_list_button);
        waitFor(LockedListFragment.class);
    }

    @Test
    public void rowsAndCountShowAndATapJoinsThatTable() {
        openList();
        RecyclerView list = view(R.id.list_view);
        // Rows arrive asynchronously, so the test waits for them, and the failure message shows
        // how many appeared.
        assertTrue("rows: " + list.getChildCount(), waitUntil(() -> list.getChildCount() == 2));
        assertEquals(activity.getString(R.string.all_players, 1), text(activity.getWindow().getDecorView(), R.id.locked_count_label));
        // Row order is not assumed, so Boris's row is picked by its first card's text.
        View boris = text(list.getChildAt(0), R.id.locked_card_1_text).equals("Boris") ? list.getChildAt(0) : list.getChildAt(1);
        assertEquals("Boris", text(boris, R.id.locked_card_1_text));

        // Touch events go through the window rather than performClick, so the list's own tap
        // handling is exercised.
        tap(boris);
        waitFor(TableFragment.class);
        assertEquals("Boris", text(activity.getWindow().getDecorView(), R.id.info_name_text));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.seats_text2));
    }

    @Test
    public void aNumberJoinsOnlyWhenItIsAboveZeroAndATableHasIt() {
        openList();
        // "0" must send nothing and "99" must send one join that the server refuses, so command
        // 118 rises by exactly one.
        int sent = server.received(118);
        type(R.id.join_number_field, "0");
        click(R.id.join_number_button);
        type(R.id.join_number_field, "99");
        click(R.id.join_number_button);
        assertEquals(activity.getString(R.string.error_code_74), toast());
        assertEquals(sent + 1, server.received(118));

        type(R.id.join_number_field, "1");
        // Enter on the field joins just as the button does.
        view(R.id.join_number_field).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(TableFragment.class);
        assertEquals("Boris", text(activity.getWindow().getDecorView(), R.id.info_name_text));
    }
}
