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

import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.screen.ControlsFragment;
import app.screen.GameFragment3;
import app.screen.LockedListFragment;
import app.screen.TableFragment;
import beltabex.net.belka.ui.GameUserLayout;
import beltabex.net.belka.ui.MovableCardView;

/** Job 20: the locked game as player, master and viewer, reached from the menu through the stand-in's tables. */
public class LockedGameJobTest extends AppTest {

    String lastDbg = "";
    @Override
    protected void idle(long millis) {
        super.idle(millis);
        String now = screen() == null ? "null" : screen().getClass().getSimpleName() + " " + screen().isResumed();
        if (!now.equals(lastDbg)) System.out.println("SCR " + System.currentTimeMillis() % 100000 + " " + now + " fake " + android.os.SystemClock.uptimeMillis());
        lastDbg = now;
    }

    /** A whole deal of bots at 200 ms a card outlasts one waitUntil. */
    private void until(BooleanSupplier condition) {
        for (int i = 0; i < 8 && !waitUntil(condition); i++) ;
        assertTrue(condition.getAsBoolean());
    }

    private LockedListFragment lockedList() {
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            @Override public void onFragmentResumed(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f) { System.out.println("LC resumed " + f.getClass().getSimpleName() + " " + System.currentTimeMillis() % 100000 + " fake " + android.os.SystemClock.uptimeMillis()); }
            @Override public void onFragmentPaused(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f) { System.out.println("LC paused " + f.getClass().getSimpleName() + " " + System.currentTimeMillis() % 100000 + " fake " + android.os.SystemClock.uptimeMillis()); }
            @Override public void onFragmentAttached(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f, android.content.Context c) { System.out.println("LC attached " + f.getClass().getSimpleName() + " " + System.currentTimeMillis() % 100000 + " fake " + android.os.SystemClock.uptimeMillis()); }
        }, false);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        login();
        click(R.id.locked_list_button);
        return waitFor(LockedListFragment.class);
    }

    private MovableCardView card(GameUserLayout hand, boolean movable) {
        for (int i = 0; i < hand.getChildCount(); i++) {
            MovableCardView card = (MovableCardView) hand.getChildAt(i);
            if (card.isMovable() == movable) return card;
        }
        return null;
    }

    private static boolean touch(View card) {
        return card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /** Presses a playable card once the turn is ours: it is picked up. */
    private void pickUp(GameUserLayout hand) {
        until(() -> card(hand, true) != null && touch(card(hand, true)));
    }

    /** Drops the picked card at (x, y) as the drag framework reports it to the hand (see GameViewsTest). */
    private static void drop(GameUserLayout hand, float x, float y) {
        hand.onDrag(hand, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(x).setY(y).build());
        hand.onDrag(hand, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
    }

    private void answerPrompt() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(GameFragment3.class);
    }

    private void playOne(GameUserLayout hand) {
        int cards = hand.getChildCount();
        pickUp(hand);
        MovableCardView other = card(hand, false);
        if (other != null) assertFalse("a card the server did not mark cannot be picked up", touch(other));
        drop(hand, hand.getWidth() / 2f, hand.getHeight() / 2f);
        until(() -> hand.getChildCount() == cards - 1);
    }

    @Test
    public void playerPlaysOnlyPlayableCardsByDragAndGetsTheResultInTheLobby() {
        lockedList();
        // table 1 of the stand-in waits for players; joining seats us, the ready prompt starts the game
        type(R.id.join_number_field, "1");
        click(R.id.join_number_button);
        waitFor(TableFragment.class);
        answerPrompt();
        GameUserLayout hand = view(R.id.user_layout);
        until(() -> hand.getChildCount() == 8);
        assertEquals(View.VISIBLE, hand.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.btn_action).getVisibility());
        assertEquals("Bot", ((TextView) ((ViewGroup) view(R.id.left_player)).getChildAt(0)).getText().toString().substring(0, 3));

        // dropped within a card of the screen's edge the card is not played
        pickUp(hand);
        drop(hand, 5, hand.getHeight() / 2f);
        idle(1000);
        assertEquals(8, hand.getChildCount());
        for (int i = 0; i < 8; i++) playOne(hand);

        until(() -> screen() instanceof TableFragment);
        Dialog result = dialog();
        assertTrue(result.findViewById(R.id.score_text).isShown());
        // the table's owner starts the next game; its events, held since the result, reach the new table
        until(() -> ShadowDialog.getLatestDialog() != result && ShadowDialog.getLatestDialog().isShowing());
        answerPrompt();
        playOne(view(R.id.user_layout));
    }

    @Test
    public void masterWatchesTheSeatsChatsAndGetsTheResultToastInTheLobby() {
        lockedList();
        click(R.id.create_locked_button);
        waitFor(ControlsFragment.class);
        click(R.id.buttonMore);
        waitFor(TableFragment.class);
        click(R.id.next_btn);
        waitFor(GameFragment3.class);
        assertEquals(View.INVISIBLE, view(R.id.user_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bottom_player).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_action).getVisibility());
        ViewGroup table = view(R.id.table_layout);
        until(() -> table.getChildCount() > 1);

        click(R.id.btn_chat);
        type(R.id.input_field, "hello");
        click(R.id.send_button);
        ViewGroup chat = view(R.id.chat_message_layout).findViewById(R.id.container);
        until(() -> chat.getChildCount() == 1);
        assertEquals("hello", ((TextView) chat.findViewById(R.id.author_text)).getText().toString());

        until(() -> screen() instanceof TableFragment);
        assertTrue(toast().startsWith(activity.getString(R.string.finished_game) + ": Bot"));
    }

    @Test
    public void viewerJoinsARunningTableAndGetsTheResultInTheList() {
        lockedList();
        // table 2 of the stand-in is played by bots and takes watchers
        type(R.id.join_number_field, "2");
        click(R.id.join_number_button);
        until(() -> screen() instanceof GameFragment3 && screen().isResumed());
        assertEquals(View.INVISIBLE, view(R.id.user_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bottom_player).getVisibility());
        until(() -> screen() instanceof LockedListFragment);
        assertTrue(toast().startsWith(activity.getString(R.string.session) + ": Bot"));
    }

    @Test
    public void backAsksAndLeavesForTheList() {
        lockedList();
        type(R.id.join_number_field, "2");
        click(R.id.join_number_button);
        until(() -> screen() instanceof GameFragment3 && screen().isResumed());
        back();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertEquals(GameFragment3.class, screen().getClass());
        back();
        assertEquals(activity.getString(R.string.gamePartyBackMessage),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(LockedListFragment.class);
        ShadowToast.reset();
        idle(3000);
        assertEquals(LockedListFragment.class, screen().getClass());
    }
}
