/*
 * Walks the screen graph. Each step runs an entry action, waits for the starting fragment, taps
 * one button and waits for the target. Steps with an empty action start wherever the previous step
 * ended, so their order matters. The menu half needs a session, so login() runs between the two
 * halves.
 */
package beltabex.net.belka;

import org.junit.Test;

import app.screen.*;

/** Each screen opens from its button, from the login screen and from the main menu. */
public class MainActivityTest extends AppTest {
    /**
     * from may do nothing, and then fromType must already be the current screen.
     */
    private void opens(Runnable from, Class<?> fromType, int button, Class<?> type) {
        from.run();
        waitFor(fromType);
        click(button);
        waitFor(type);
    }

    @Test
    public void eachScreenOpensFromItsButton() {
        Runnable login = () -> activity.showLogin(LoginFragment.PendingAction.NONE);
        opens(login, LoginFragment.class, R.id.button_registration, RegisterFragment.class);
        // The empty start relies on the registration screen that the step above opened.
        opens(() -> { }, RegisterFragment.class, R.id.agreement_link, WelcomeFragment.class);
        opens(login, LoginFragment.class, R.id.button_recovery, RestoreFragment.class);
        opens(login, LoginFragment.class, R.id.button_language, LanguageFragment.class);
        opens(login, LoginFragment.class, R.id.button_feedback, AboutFragment.class);

        // Returns to the login screen and signs in, because the menu steps need a session.
        login.run();
        waitFor(LoginFragment.class);
        login();

        Runnable menu = () -> activity.showMenu(MenuFragment.Mode.NONE);
        opens(menu, MenuFragment.class, R.id.party_list_button, PartyListFragment.class);
        opens(() -> { }, PartyListFragment.class, R.id.create_button, PartyCreateFragment.class);
        opens(menu, MenuFragment.class, R.id.locked_list_button, LockedListFragment.class);
        opens(() -> { }, LockedListFragment.class, R.id.create_locked_button, ControlsFragment.class);
        // navigateTo reopens the locked list, because the step before left ControlsFragment
        // showing.
        opens(() -> activity.navigateTo(ScreenType.LOCKED_LIST), LockedListFragment.class,
                R.id.help_locked_button, CloseFragment.class);
        opens(menu, MenuFragment.class, R.id.account_button, NamePasswordFragment.class);
        opens(() -> { }, NamePasswordFragment.class, R.id.symbols_button, EmojiFragment.class);
        opens(menu, MenuFragment.class, R.id.ignore_list_button, IgnoreFragment.class);
        opens(menu, MenuFragment.class, R.id.top_list_button, TopListFragment.class);
        opens(menu, MenuFragment.class, R.id.settings_button, GameFragment.class);
        opens(menu, MenuFragment.class, R.id.rules_button, LoadingFragment.class);
    }
}
