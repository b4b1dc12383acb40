package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import app.screen.ControlsFragment;
import app.screen.LockedListFragment;
import app.screen.TableFragment;

/** Job 18: Back returns to the list; five toggles and create; the server's new table opens as the locked lobby with those options. */
public class LockedCreateJobTest extends AppTest {

    private int icon(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void togglesAreSentAndTheNewLobbyOpensOnce() {
        login();
        click(R.id.locked_list_button);
        waitFor(LockedListFragment.class);
        click(R.id.create_locked_button);
        waitFor(ControlsFragment.class);
        // the create screen's Back button returns to the locked tables list
        click(R.id.lockButton);
        waitFor(LockedListFragment.class);
        click(R.id.create_locked_button);
        waitFor(ControlsFragment.class);
        int[] toggles = {R.id.like_button, R.id.repeat_button, R.id.shuffle_button, R.id.next_button, R.id.dislike_button};
        int[] toasts = {R.string.table_private, R.string.option_one_on, R.string.option_two_on, R.string.option_three_on,
                R.string.option_four_on};
        for (int i = 0; i < toggles.length; i++) {
            click(toggles[i]);
            assertEquals(activity.getString(toasts[i]), toast());
        }

        int sent = server.received(70);
        click(R.id.buttonMore);
        // a second tap before the answer sends nothing
        click(R.id.buttonMore);
        waitFor(TableFragment.class);
        assertEquals(sent + 1, server.received(70));
        assertEquals("Player", ((TextView) view(R.id.info_name_text)).getText().toString());
        assertEquals(R.drawable.ic_group_on, icon(R.id.group_image));
        assertEquals(R.drawable.ic_ip_on, icon(R.id.ip_image));
        assertEquals(R.drawable.ic_mp_on, icon(R.id.mp_image));
        assertEquals(R.drawable.ic_u2_on, icon(R.id.u2_image));
        assertEquals(R.drawable.ic_u3_on, icon(R.id.u3_image));
    }
}
