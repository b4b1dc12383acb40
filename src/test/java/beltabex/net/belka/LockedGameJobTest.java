package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.screen.ControlsFragment;
import app.screen.GameFragment3;
import app.screen.LockedListFragment;
import app.screen.TableFragment;
import beltabex.net.belka.ui.GameUserLayout;
import beltabex.net.belka.ui.MovableCardView;

/** Job 20: the locked game as player, master and viewer, reached from the menu through the stand-in's tables. */
public class LockedGameJobTest extends AppTest {

    /** Animations take their time as on a device, so that a backlog of the bots' moves is not played out in one idle. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** A whole deal of bots outlasts one waitUntil. */
    private void until(BooleanSupplier condition) {
        for (int i = 0; i < 8 && !waitUntil(condition); i++) ;
        assertTrue(condition.getAsBoolean());
    }

    private void lockedList() {
        login();
        click(R.id.locked_list_button);
        waitFor(LockedListFragment.class);
    }

    private void join(String table) {
        lockedList();
        type(R.id.join_number_field, table);
        click(R.id.join_number_button);
    }

    private void answerPrompt() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(GameFragment3.class);
    }

    /** Which of own hand, bottom seat, action and chat buttons show. */
    private String layout() {
        int[] ids = {R.id.user_layout, R.id.bottom_player, R.id.btn_action, R.id.btn_chat};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) shown.append(view(id).getVisibility() == View.VISIBLE ? "+" : "-");
        return shown.toString();
    }

    private static MovableCardView card(GameUserLayout hand, boolean movable) {
        for (int i = 0; i < hand.getChildCount(); i++) {
            MovableCardView card = (MovableCardView) hand.getChildAt(i);
            if (card.isMovable() == movable) return card;
        }
        return null;
    }

    /** The number a seat's panel shows: the cards its player holds. */
    private int cardsLeft(int seat) {
        return Integer.parseInt(((TextView) ((ViewGroup) view(seat)).getChildAt(1)).getText().toString());
    }

    private static boolean touch(View card) {
        return card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /** Presses a playable card once the turn is ours and drops it on the table, or at its edge, as the drag framework reports it (see GameViewsTest). */
    private int drag(GameUserLayout hand, boolean onTable) {
        until(() -> card(hand, true) != null && touch(card(hand, true)));
        // our turn reads as ours; each opponent holds as many cards as we do, or one fewer once it played to this trick
        assertEquals(activity.getString(R.string.status_wait), ((TextView) view(R.id.status_label)).getText().toString());
        for (int seat : new int[]{R.id.left_player, R.id.front_player, R.id.right_player}) {
            assertTrue(cardsLeft(seat) == hand.getChildCount() || cardsLeft(seat) == hand.getChildCount() - 1);
        }
        MovableCardView other = card(hand, false);
        if (other != null) assertFalse("a card the server did not mark cannot be picked up", touch(other));
        float x = onTable ? hand.getWidth() / 2f : 5;
        hand.onDrag(hand, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(x).setY(hand.getHeight() / 2f).build());
        hand.onDrag(hand, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
        return hand.getChildCount();
    }

    private void playOne(GameUserLayout hand) {
        int cards = drag(hand, true);
        until(() -> hand.getChildCount() == cards - 1);
    }

    @Test
    public void playerPlaysOnlyPlayableCardsByDragGetsTheResultInTheLobbyAndLeaves() {
        // table 1 of the stand-in waits for players: joining seats us, the ready prompt starts the game
        join("1");
        waitFor(TableFragment.class);
        answerPrompt();
        assertEquals("+--+", layout());
        GameUserLayout hand = view(R.id.user_layout);
        until(() -> hand.getChildCount() == 8);
        assertTrue(((TextView) ((ViewGroup) view(R.id.left_player)).getChildAt(0)).getText().toString().startsWith("Bot"));

        click(R.id.btn_chat);
        type(R.id.input_field, "hello");
        click(R.id.send_button);
        ViewGroup chat = view(R.id.chat_message_layout).findViewById(R.id.container);
        until(() -> chat.getChildCount() == 1);
        assertEquals("hello", ((TextView) chat.findViewById(R.id.author_text)).getText().toString());
        back();

        // dropped within a card of the screen's edge the card is not played
        drag(hand, false);
        idle(1000);
        assertEquals(8, hand.getChildCount());
        for (int i = 0; i < 8; i++) playOne(hand);

        until(() -> screen() instanceof TableFragment);
        Dialog result = dialog();
        assertTrue(result.findViewById(R.id.score_text).isShown());
        // the owner starts the next game: its events, held since the result, reach the new table
        until(() -> ShadowDialog.getLatestDialog() != result && ShadowDialog.getLatestDialog().isShowing());
        answerPrompt();
        playOne(view(R.id.user_layout));

        back();
        assertEquals(activity.getString(R.string.gamePartyBackMessage),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(LockedListFragment.class);
    }

    @Test
    public void masterWatchesTheGameAndGetsTheResultToastInTheLobby() {
        lockedList();
        click(R.id.create_locked_button);
        waitFor(ControlsFragment.class);
        click(R.id.buttonMore);
        waitFor(TableFragment.class);
        click(R.id.next_btn);
        waitFor(GameFragment3.class);
        assertEquals("-+++", layout());
        ViewGroup table = view(R.id.table_layout);
        until(() -> table.getChildCount() > 1);
        // the bottom panel is the first seat's: its number drops as that seat plays
        until(() -> cardsLeft(R.id.bottom_player) == 7);
        // its player is there: the panel is not drawn as away
        assertEquals(1f, view(R.id.bottom_player).getAlpha(), 0f);
        // the action button asks for the whole table again (106, answered by 115); the game goes on
        click(R.id.btn_action);

        until(() -> screen() instanceof TableFragment);
        assertTrue(toast().startsWith(activity.getString(R.string.finished_game) + ": Bot"));
    }

    @Test
    public void viewerWatchesARunningTableAndGetsTheResultInTheList() {
        // table 2 of the stand-in is played by bots over and over and takes watchers
        join("2");
        until(() -> screen() instanceof GameFragment3 && screen().isResumed());
        assertEquals("-+--", layout());
        until(() -> screen() instanceof LockedListFragment);
        assertTrue(toast().startsWith(activity.getString(R.string.session) + ": Bot"));
    }
}
