/*
 * Feeds JSON update messages to the two list adapters and checks their item counts, their rows and
 * how many full data-change notices each sends. As the assertions show, a message holds an index
 * in a, added rows in b, deleted ids in c and in-place updates in d. The adapter changes the row
 * objects it keeps, so the test reads those changes through the message it applied first.
 */
package game.cards;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.LockedListMessage;
import app.data.LockedView;
import app.data.PartyListMessage;
import app.data.PartyView;

@RunWith(RobolectricTestRunner.class)
public class CardAdapterTest {

    /**
     * Counts onChanged calls from every adapter passed to count. JUnit builds a new instance for
     * each test method, so the count starts at 0 in each test.
     */
    private int refreshes;

    private void count(RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes++;
            }
        });
    }

    /**
     * Turns the string into bytes with the platform default charset; all the JSON here is ASCII.
     */
    private static LockedListMessage locked(String json) {
        return new LockedListMessage(json.getBytes());
    }

    @Test
    public void lockedListAddsRemovesAndUpdatesRows() {
        LockedCardAdapter adapter = new LockedCardAdapter();
        count(adapter);

        // The own placeholder row (index 5) comes with the two added rows.
        LockedListMessage first = locked("{\"a\":5,\"b\":[{\"a\":1,\"b\":1,\"c\":\"x\",\"d\":3,\"e\":2},"
                + "{\"a\":2,\"b\":1,\"c\":\"y\",\"d\":1,\"e\":1}],\"c\":[],\"d\":[]}");
        adapter.applyUpdate(first);
        // Two added rows plus the placeholder row make 3 items, with one refresh.
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, refreshes);

        // A replayed add is skipped, a delete removes its row and an update changes the row in place.
        adapter.applyUpdate(locked("{\"a\":5,\"b\":[{\"a\":1,\"b\":1,\"c\":\"x\",\"d\":3,\"e\":2}],"
                + "\"c\":[2],\"d\":[{\"a\":1,\"b\":7,\"c\":4}]}"));
        // Row 2 is deleted, taking 3 items to 2, and the repeated add of row 1 is not duplicated.
        // Row 1's update sets value 7 and level 4. All of this costs one refresh, so the count is
        // 2.
        assertEquals(2, adapter.getItemCount());
        LockedView row = first.getAdds().get(0);
        assertEquals(7, row.getValue());
        assertEquals(4, row.getLevel());
        assertEquals(2, refreshes);

        // An update for an absent row changes nothing and refreshes nothing.
        adapter.applyUpdate(locked("{\"a\":5,\"b\":[],\"c\":[],\"d\":[{\"a\":9,\"b\":1,\"c\":1}]}"));
        // No row has id 9, so the adapter sends no notice.
        assertEquals(2, refreshes);

        // Index 0 drops the placeholder row.
        adapter.applyUpdate(locked("{\"a\":0,\"b\":[],\"c\":[],\"d\":[]}"));
        // With index 0 only row 1 is left: 1 item, and a third refresh.
        assertEquals(1, adapter.getItemCount());
        assertEquals(3, refreshes);
    }

    @Test
    public void partyListRefreshesOnlyWhenASeatChanges() {
        PartyCardAdapter adapter = new PartyCardAdapter();
        count(adapter);
        PartyListMessage first = new PartyListMessage(("{\"a\":0,\"b\":[{\"a\":1,\"b\":2,\"c\":\"p\","
                + "\"d\":1.5,\"e\":true,\"f\":3,\"g\":1}],\"c\":[],\"d\":[]}").getBytes());
        adapter.applyUpdate(first);
        assertEquals(1, adapter.getItemCount());

        String seatTwo = "{\"a\":0,\"b\":[],\"c\":[],\"d\":[{\"a\":1,\"b\":2}]}";
        adapter.applyUpdate(new PartyListMessage(seatTwo.getBytes()));
        // The update moves party row 1 to seat 2 in the object taken from the first message.
        // Together with the add's refresh, this brings the count to 2.
        assertEquals(2, ((PartyView) first.getAdded().get(0)).getSeat());
        assertEquals(2, refreshes);
        // Sending the same seat again is no change, so there is no refresh.
        adapter.applyUpdate(new PartyListMessage(seatTwo.getBytes()));
        assertEquals(2, refreshes);
    }
}
