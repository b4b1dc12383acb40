package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.screen.IgnoreFragment;
import app.screen.MenuFragment;
import app.screen.PartyListFragment;
import app.screen.TopListFragment;
import beltabex.net.belka.ui.UserIgnoreView;
import beltabex.net.belka.ui.UserView;

/** Job 12: ignore / un-ignore a player from a profile dialog in the party lobby, then the ignore list from HTTP /ign. */
public class IgnoreJobTest extends AppTest {

    private UserView anna() {
        for (UserView v : TopListJobTest.all(activity.getWindow().getDecorView(), UserView.class, new ArrayList<>())) {
            if ("Anna".equals(((TextView) v.findViewById(R.id.nameText)).getText().toString())) return v;
        }
        return null;
    }

    /** Taps Anna's seat, presses the profile dialog's button and waits for the server's answer. */
    private void profileButton(int which) {
        assertTrue(anna().performClick());
        AlertDialog profile = (AlertDialog) dialog();
        assertEquals(View.VISIBLE, profile.getButton(which).getVisibility());
        ShadowToast.reset();
        profile.getButton(which).performClick();
        assertTrue(waitUntil(() -> activity.getString(R.string.ignore_list_changed).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Joins the stand-in's party 1001 (owner Anna), ignores her from her profile and leaves to the menu. */
    private void ignoreAnnaInTheLobby(boolean unignoreFirst) {
        joinPartyOne();
        assertTrue(waitUntil(() -> anna() != null));
        profileButton(DialogInterface.BUTTON_NEGATIVE);
        if (unignoreFirst) {
            // the profile of an ignored player offers un-ignore instead
            profileButton(DialogInterface.BUTTON_NEUTRAL);
            profileButton(DialogInterface.BUTTON_NEGATIVE);
        }
        back();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(PartyListFragment.class);
        back();
        waitFor(MenuFragment.class);
    }

    private void openTheList() {
        click(R.id.ignore_list_button);
        waitFor(IgnoreFragment.class);
        assertTrue(waitUntil(() -> rows().size() == 1));
        assertEquals("Anna", ((TextView) rows().get(0).findViewById(R.id.nameView)).getText().toString());
    }

    private List<UserIgnoreView> rows() {
        return TopListJobTest.all(view(R.id.list), UserIgnoreView.class, new ArrayList<>());
    }

    private void confirm(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        idle(100);
    }

    @Test
    public void unignoreOneAfterConfirming() {
        ignoreAnnaInTheLobby(true);
        openTheList();
        // cancelled: nothing is sent and the row stays
        rows().get(0).performClick();
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(waitUntil(() -> rows().isEmpty()));
        rows().get(0).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitUntil(() -> rows().isEmpty() && view(R.id.empty).getVisibility() == View.VISIBLE));
    }

    @Test
    public void clearAllAfterConfirming() {
        ignoreAnnaInTheLobby(false);
        // the top list marks an ignored player
        click(R.id.top_list_button);
        waitFor(TopListFragment.class);
        assertTrue(waitUntil(() -> anna() != null && anna().findViewById(R.id.ignoreIcon).getVisibility() == View.VISIBLE));
        click(R.id.close_button);
        waitFor(MenuFragment.class);
        openTheList();
        click(R.id.delete_btn);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitUntil(() -> rows().isEmpty() && view(R.id.empty).getVisibility() == View.VISIBLE));
        // the server's list is empty too: the list opened again from HTTP /ign shows the empty view
        click(R.id.back_btn);
        waitFor(MenuFragment.class);
        click(R.id.ignore_list_button);
        waitFor(IgnoreFragment.class);
        assertTrue(waitUntil(() -> view(R.id.empty).getVisibility() == View.VISIBLE));
    }
}
