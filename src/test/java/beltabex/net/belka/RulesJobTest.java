/*
 * Opens the two help screens, one from the menu and one from the locked list. Each is left once by
 * its own close button and once by system back, and must return to the screen it was opened from.
 */
package beltabex.net.belka;

import org.junit.Test;

import app.screen.CloseFragment;
import app.screen.LoadingFragment;
import app.screen.LockedListFragment;
import app.screen.LoginFragment;
import app.screen.MenuFragment;

public class RulesJobTest extends AppTest {
    @Test
    public void rulesAndLockedHelpGoBack() {
        login();
        click(R.id.rules_button);
        waitFor(LoadingFragment.class);
        // The title view is fetched but its content is not checked.
        view(R.id.titleView);
        click(R.id.backButton);
        waitFor(MenuFragment.class);
        click(R.id.rules_button);
        waitFor(LoadingFragment.class);
        back();
        waitFor(MenuFragment.class);

        // restarted by a configuration change on a screen that takes the session, the app begins again
        click(R.id.rules_button);
        waitFor(LoadingFragment.class);
        // recreate() replaces the activity, so the field is refreshed from the controller before
        // any further lookups.
        controller.recreate();
        activity = controller.get();
        waitFor(LoginFragment.class);
        // After the restart the session is gone, so the test logs in again before opening the
        // locked list.
        login();

        click(R.id.locked_list_button);
        waitFor(LockedListFragment.class);
        click(R.id.help_locked_button);
        waitFor(CloseFragment.class);
        view(R.id.translation_view);
        click(R.id.rules_close);
        waitFor(LockedListFragment.class);
        click(R.id.help_locked_button);
        waitFor(CloseFragment.class);
        back();
        waitFor(LockedListFragment.class);
    }
}
