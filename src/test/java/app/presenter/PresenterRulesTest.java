/*
 * Checks presenter rules with a SessionClient whose outgoing calls only record text in sent, and
 * with views that are dynamic proxies recording each called method name in shown. Server answers
 * go straight into the client's inherited on* handlers, and idle runs whatever they post to the
 * main looper before the asserts. The tests cover when a card may be played, which inputs are
 * rejected before anything is sent, that a repeated submit waits for an answer, and the bounds of
 * a join code.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.data.ErrorMessage;
import app.data.LockedGameCanMoveMessage;
import app.data.LockedGameDistributionMessage;
import app.data.PartyGameCanMoveMessage;
import app.data.PartyGameCardsTakenMessage;
import app.data.PartyGameDistributionMessage;
import app.data.UserMessage2;
import app.host.SessionClient;

/** The rules the presenters hold; the server's answers come in through SessionClient as from the network. */
@RunWith(RobolectricTestRunner.class)
public class PresenterRulesTest {
    /** Commands the presenters hand to the session, and the view calls, in order. */
    private final List<String> sent = new ArrayList<>();
    /**
     * Names of view methods called across every presenter in a test, in call order.
     */
    private final List<String> shown = new ArrayList<>();

    /**
     * Only outgoing requests are overridden; the on* handlers stay as SessionClient defines them,
     * so fed messages take their normal path.
     */
    private final SessionClient client = new SessionClient() {
        @Override public void login(String name, String password) { sent.add("login " + name); }
        @Override public void changeNameAndPassword(String name, String password) { sent.add("rename " + name); }
        @Override public void joinPartyByCode(int code) { sent.add("join " + code); }
        @Override public void playCard(int card) { sent.add("card " + card); }
        @Override public void playLockedCard(int card) { sent.add("locked card " + card); }
        @Override public void register(String nick, String mail, String password) { sent.add("register"); }
        @Override public void restorePassword(String mail) { sent.add("restore"); }
    };

    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        // Returns null for every method, so a view call gives the presenter no result to use.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            shown.add(method.getName());
            return null;
        });
    }

    private static byte[] json(String text) {
        // Uses the platform default charset. The JSON here is ASCII, so common defaults give the
        // same bytes.
        return text.getBytes();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One deal shared by both tables; its f list holds card ids 0, 11 and 31, the ids the can-move
     * messages below refer to.
     */
    private static final String DEAL = "{\"a\":0,\"b\":0,\"c\":1,\"d\":false,\"e\":1,\"f\":[0,11,31],\"g\":0,\"h\":0,\"i\":0,\"j\":0}";

    @Test
    public void aCardGoesOutOnlyWhenTheServerMarkedItPlayable() {
        MultiZonePresenter party = new MultiZonePresenter(client, view(MultiZonePresenter.MultiZoneView.class));
        party.registerView();
        party.resetState();
        // a trick taken by a seat the table does not know must not hold back the deal queued after it
        client.onCardsTaken(new PartyGameCardsTakenMessage(json("{\"a\":0,\"b\":1}")));
        client.onDistribution(new PartyGameDistributionMessage(json(DEAL)));
        idle();
        // No can-move message has come yet, so this card is refused and nothing is sent.
        assertFalse(party.playCard(11));
        client.onCanMove(new PartyGameCanMoveMessage(json("{\"a\":0,\"b\":[11]}")));
        idle();
        // 31 is in the deal but not in the playable list [11], so it is refused.
        assertFalse(party.playCard(31));
        assertTrue(party.playCard(11));

        TableController locked = new TableController(client, view(TableController.TableCallbacks.class));
        locked.registerView();
        locked.refreshState();
        // Both messages are queued before a single idle, and the locked table's playable list
        // holds only 31.
        client.onLockedDistribution(new LockedGameDistributionMessage(json(DEAL)));
        client.onLockedCanMove(new LockedGameCanMoveMessage(json("{\"a\":0,\"b\":[31]}")));
        idle();
        assertFalse(locked.playCard(11));
        assertTrue(locked.playCard(31));
        // Only the two accepted plays reached the session; each refused play sent nothing.
        assertEquals(List.of("card 11", "locked card 31"), sent);
    }

    @Test
    public void badInputIsReportedAndNothingIsSent() {
        LoginPresenter login = new LoginPresenter(client, view(LoginPresenter.LoginView.class));
        // No registerView here, yet validation errors still reach the view.
        login.submitCredentials("ann.mail.kz", "secret1");
        login.submitCredentials("ann@mail.kz", "");
        // the register screen passes nick, e-mail, password, confirmation
        PasswordPresenter register = new PasswordPresenter(client, view(PasswordPresenter.PasswordView.class));
        register.submit("Ann", "ann@mail.kz", "secret1", "secret2");
        register.submit("Ann", "ann@mail.kz", "sec", "sec");
        new NamePresenter(client, view(NamePresenter.NameView.class)).submit("ann@");
        NameEntryController rename = new NameEntryController(client, view(NameEntryController.NameEntryCallbacks.class));
        rename.submitNames("", "secret1");
        rename.submitNames("Ann", "two words");
        // Each bad input gives exactly one view call, in the order the inputs were submitted.
        assertEquals(List.of("showInvalidEmail", "showEmptyPassword", "onConfirmDiffer", "onPasswordShort",
                "onEmailIncorrect", "showNameError", "showPasswordError"), shown);
        // Every submission in this test failed validation, so the session was never asked.
        assertEquals(List.of(), sent);
    }

    @Test
    public void aRepeatedSubmitWaitsForTheAnswer() {
        LoginPresenter login = new LoginPresenter(client, view(LoginPresenter.LoginView.class));
        login.registerView();
        login.submitCredentials("ann@mail.kz", "secret1");
        // Submitted again before any answer has come, so it must not go out a second time.
        login.submitCredentials("ann@mail.kz", "secret1");
        // wrong password
        client.onError(new ErrorMessage(json("{\"a\":11}")));
        // Once the error has been handled, the presenter accepts a submit again, so this third
        // login goes out.
        idle();
        login.submitCredentials("ann@mail.kz", "secret1");

        NameEntryController rename = new NameEntryController(client, view(NameEntryController.NameEntryCallbacks.class));
        rename.registerView();
        rename.submitNames("Ann", "secret1");
        // Ignored in the same way while the first rename has no answer.
        rename.submitNames("Ann", "secret1");
        // the renamed user comes back
        client.onUserInfo(new UserMessage2(json("{\"a\":{\"a\":7,\"b\":\"Ann\"}}")));
        idle();
        rename.submitNames("Bob", "secret1");
        assertEquals(List.of("login ann@mail.kz", "login ann@mail.kz", "rename Ann", "rename Bob"), sent);
        // showSuccess was called after the answers.
        assertTrue(shown.contains("showSuccess"));
    }

    @Test
    public void joinByCodeTakesOnlyCodesFrom1001To9999() {
        CountPresenter parties = new CountPresenter(client, view(CountPresenter.CountView.class));
        for (int code : new int[]{1000, 1001, 9999, 10000}) {
            // Both bounds are inclusive: 1001 and 9999 go out, while 1000 and 10000 each give
            // onCodeOutOfRange.
            parties.joinPartyByCode(code);
        }
        assertEquals(List.of("join 1001", "join 9999"), sent);
        assertEquals(List.of("onCodeOutOfRange", "onCodeOutOfRange"), shown);
    }
}
