/*
 * Opens the top list, checks that its rows hold the expected players, then opens one player's
 * profile dialog and the rating-info dialog. Views are found by searching the whole tree under a
 * root.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.screen.MenuFragment;
import app.screen.TopListFragment;
import beltabex.net.belka.ui.MmrInfoView;
import beltabex.net.belka.ui.UserView;

/** Job 11: the top list from HTTP /top, a player's profile and the rating info. */
public class TopListJobTest extends AppTest {

    /**
     * Walks the tree depth first and adds every view of the given type under root, root included,
     * to found. Nested matches are collected too, and found is also the return value.
     */
    static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    private List<UserView> rows() {
        return all(view(R.id.users_list), UserView.class, new ArrayList<>());
    }

    private String name(View row) {
        return ((TextView) row.findViewById(R.id.nameText)).getText().toString();
    }

    @Test
    public void topListShowsPlayersProfileAndRatingInfo() {
        login();
        click(R.id.top_list_button);
        waitFor(TopListFragment.class);
        // The rows arrive from an HTTP request, so the test waits until exactly four are bound.
        assertTrue(waitUntil(() -> rows().size() == 4));
        List<String> names = new ArrayList<>();
        for (UserView row : rows()) names.add(name(row));
        // Only membership is checked, not order, and the list of names is the failure message.
        assertTrue(names.toString(), names.containsAll(List.of("Player", "Anna", "Boris", "Vera")));

        // names was built in row order, so its index picks Anna's row.
        UserView anna = rows().get(names.indexOf("Anna"));
        // performClick returns true only when a click listener ran, and that click must open the
        // profile dialog checked next.
        assertTrue(anna.performClick());
        Dialog profile = dialog();
        assertEquals("Anna", name(profile.getWindow().getDecorView()));
        profile.dismiss();

        click(R.id.mmr_info_button);
        // The rating-info dialog must hold exactly one MmrInfoView anywhere in its window.
        assertEquals(1, all(dialog().getWindow().getDecorView(), MmrInfoView.class, new ArrayList<>()).size());
        dialog().dismiss();

        click(R.id.close_button);
        waitFor(MenuFragment.class);
    }
}
