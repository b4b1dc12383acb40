package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.screen.*;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static GameServer server;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    // Runs the main looper (animations, posts from the network threads) until the screen shows.
    private void waitFor(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 100 && !type.isInstance(screen()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(type, screen().getClass());
    }

    private void opens(Runnable from, Class<?> fromType, int button, Class<?> type) throws InterruptedException {
        from.run();
        waitFor(fromType);
        screen().requireView().findViewById(button).performClick();
        waitFor(type);
    }

    @Test
    public void startShowsTheSplashThenTheLoginScreen() throws InterruptedException {
        assertEquals(SplashFragment.class, screen().getClass());
        waitFor(LoginFragment.class);
    }

    @Test
    public void eachScreenOpensFromItsButton() throws InterruptedException {
        waitFor(LoginFragment.class);
        Runnable login = () -> activity.showGameResult(LoginFragment.PendingAction.NONE);
        opens(login, LoginFragment.class, R.id.button_registration, RegisterFragment.class);
        opens(() -> { }, RegisterFragment.class, R.id.agreement_link, WelcomeFragment.class);
        opens(login, LoginFragment.class, R.id.button_recovery, RestoreFragment.class);
        opens(login, LoginFragment.class, R.id.button_language, LanguageFragment.class);
        opens(login, LoginFragment.class, R.id.button_feedback, AboutFragment.class);

        login.run();
        waitFor(LoginFragment.class);
        ((EditText) activity.findViewById(R.id.input_login)).setText("player@example.com");
        ((EditText) activity.findViewById(R.id.input_password)).setText("secret1");
        activity.findViewById(R.id.button_login).performClick();
        waitFor(MenuFragment.class);

        Runnable menu = () -> activity.showOptions(MenuFragment.Mode.NONE);
        opens(menu, MenuFragment.class, R.id.party_list_button, PartyListFragment.class);
        opens(() -> { }, PartyListFragment.class, R.id.create_button, PartyCreateFragment.class);
        opens(menu, MenuFragment.class, R.id.locked_list_button, LockedListFragment.class);
        opens(() -> { }, LockedListFragment.class, R.id.create_locked_button, ControlsFragment.class);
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
