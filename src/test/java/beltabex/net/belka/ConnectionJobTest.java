package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.screen.LoginFragment;
import app.screen.MenuFragment;
import app.screen.PartyListFragment;

/** Job 22: the link opens on the first command and closes on the server's error codes 2, 3 and 4. */
public class ConnectionJobTest extends AppTest {

    @Test
    public void errorCode3ClosesTheLinkBackToLoginAndTheNextCommandOpensAnother() {
        int logins = server.received(5);
        login();
        assertEquals(logins + 1, server.received(5));

        server.sendError(3);
        waitFor(LoginFragment.class);
        assertTrue(waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.toast_error_required_login))));
        // the saved credentials are filled in; the login opens a new link
        click(R.id.button_login);
        waitFor(MenuFragment.class);
        assertEquals(logins + 2, server.received(5));
    }

    @Test
    public void anotherErrorCodeKeepsTheLink() {
        login();
        server.sendError(78);
        assertEquals(activity.getString(R.string.error_code_74), toast());
        int lists = server.received(88);
        click(R.id.party_list_button);
        waitFor(PartyListFragment.class);
        assertTrue(waitUntil(() -> server.received(88) > lists));
    }
}
