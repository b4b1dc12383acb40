package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import app.screen.GameFragment2;
import app.screen.PartyFragment;
import app.screen.PartyListFragment;
import beltabex.net.belka.ui.GameUserLayout;
import beltabex.net.belka.ui.MovableCardView;

/** Job 16: the party game, in the stand-in's own party, whose empty seats it fills with bots. */
public class PartyGameJobTest extends AppTest {

    /** Joins the stand-in's own party, which fills its seats with bots and asks whether the user is ready. */
    GameUserLayout startGame() {
        joinPartyOne();
        return nextGame();
    }

    private GameUserLayout nextGame() {
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(GameFragment2.class);
        GameUserLayout hand = view(R.id.main_msg);
        assertTrue(waitUntil(() -> hand.getChildCount() == 8 && card(hand, true) != null));
        return hand;
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static MovableCardView card(GameUserLayout hand, boolean movable) {
        for (int i = 0; i < hand.getChildCount(); i++) {
            MovableCardView card = (MovableCardView) hand.getChildAt(i);
            if (card.isMovable() == movable) return card;
        }
        return null;
    }

    /** Presses the card and drops it at (x, y), as the drag framework reports a drop to the hand. */
    private static void drag(GameUserLayout hand, View card, float x, float y) {
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        hand.onDrag(hand, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(x).setY(y).build());
        hand.onDrag(hand, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
    }

    /** The number a seat's panel shows: the cards its player holds. */
    private int cardsLeft(int seat) {
        return Integer.parseInt(((TextView) ((ViewGroup) view(seat)).getChildAt(1)).getText().toString());
    }

    /**
     * Drags a card the server marked playable to the middle of the table, once the turn is there. While the status
     * says the turn is ours, each opponent holds as many cards as we do, or one fewer once it played to this trick.
     */
    void play(GameUserLayout hand) {
        int left = hand.getChildCount() - 1;
        assertTrue(waitUntil(() -> {
            if (hand.getChildCount() == left) return true;
            MovableCardView card = card(hand, true);
            if (card == null) return false;
            if (((TextView) view(R.id.status_text)).getText().toString().equals(activity.getString(R.string.win_level))) {
                for (int seat : new int[]{R.id.cab_left, R.id.cab_front, R.id.cab_right}) {
                    assertTrue(cardsLeft(seat) == left + 1 || cardsLeft(seat) == left);
                }
            }
            drag(hand, card, hand.getWidth() / 2f, hand.getHeight() / 2f);
            return false;
        }));
    }

    /** Waits for our turn; whether each opponent has played to this trick already. */
    private boolean lastToTheTrick(GameUserLayout hand) {
        assertTrue(waitUntil(() -> card(hand, true) != null));
        for (int seat : new int[]{R.id.cab_left, R.id.cab_front, R.id.cab_right}) {
            if (cardsLeft(seat) == hand.getChildCount()) return false;
        }
        return true;
    }

    private void idleReal(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) idle(100);
    }

    @Test
    public void aGameIsPlayedByDragAndEndsInTheLobbyWithTheResult() {
        GameUserLayout hand = startGame();
        // a card dropped within one card of the edge, or one the server did not mark playable, stays
        assertTrue(shows(view(R.id.cab_left), "Bot") && shows(view(R.id.cab_front), "Bot"));
        int sent = server.received(79);
        MovableCardView wrong = card(hand, false);
        drag(hand, card(hand, true), 1, hand.getHeight() / 2f);
        if (wrong != null) drag(hand, wrong, hand.getWidth() / 2f, hand.getHeight() / 2f);
        idleReal(1000);
        assertEquals(sent, server.received(79));
        assertEquals(8, hand.getChildCount());

        click(R.id.chat_info);
        type(R.id.input_field, "Hello table");
        click(R.id.send_button);
        assertTrue(waitUntil(() -> shows(view(R.id.conversation), "Hello table")));

        play(hand);
        // the trick goes to its taker and shows as the last trick
        assertTrue(waitUntil(() -> !((TextView) view(R.id.userName)).getText().toString().isEmpty()));
        while (hand.getChildCount() > 0) play(hand);
        waitFor(PartyFragment.class);
        assertTrue(((TextView) dialog().findViewById(R.id.score_text)).getText().length() > 0);
        dialog().dismiss();

        // the finished game's queue is released by the next game's table
        play(nextGame());
        leave();
    }

    /** Back, confirmed, leaves the game for the party list (and the stand-in's party, for the next test). */
    private void leave() {
        back();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(PartyListFragment.class);
    }

    @Test
    public void aLinkSilentFor25sLogsInAgainRejoinsAndLeaves() {
        GameUserLayout hand = startGame();
        // the link drops right after a card that an opponent answers in its trick, whose moves the client misses
        while (lastToTheTrick(hand)) play(hand);
        play(hand);
        int logins = server.received(5);
        int rejoins = server.received(81);
        server.setAnswering(false);
        // the client gives the link up after 25 s of silence, then logs in again and asks for the game
        idleReal(27000);
        server.setAnswering(true);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && server.received(81) == rejoins; ) idle(100);
        assertEquals(logins + 1, server.received(5));
        assertEquals(rejoins + 1, server.received(81));
        waitFor(GameFragment2.class);
        // the re-joined table shows the cards each opponent holds
        play(hand);
        leave();
    }
}
