/*
 * Plays cards at a locked table and uses the shadow SoundPool to check when the click effect
 * sounds. A click must play for each card only while music is on, each toggle must report by
 * toast, and vibration off must be stored. playOne is the step every check relies on: it waits for
 * a movable card, starts a drag on it, drops it at the middle of the hand layout, and waits for
 * the card to leave the hand.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;


import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import app.host.PrefsHelper;
import beltabex.net.belka.ui.GameUserLayout;
import beltabex.net.belka.ui.MovableCardView;

public class SoundsJobTest extends AppTest {
    /** Waits for the turn and drops a playable card on the table. */
    private void playOne(GameUserLayout hand) {
        // A one-element array lets the lambda store the card it finds.
        MovableCardView[] card = new MovableCardView[1];
        // Waits up to four times, each wait ending once a movable card appears. The loop stops as
        // soon as card[0] is set.
        for (int i = 0; i < 4 && card[0] == null; i++) {
            waitUntil(() -> {
                for (int c = 0; c < hand.getChildCount(); c++) {
                    // Keeps the last movable child, not the first.
                    if (((MovableCardView) hand.getChildAt(c)).isMovable()) card[0] = (MovableCardView) hand.getChildAt(c);
                }
                return card[0] != null;
            });
        }
        int cards = hand.getChildCount();
        // ACTION_DOWN at (5, 5) starts the drag, and true means the card consumed the touch.
        assertTrue(card[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        // The drop is given straight to the hand's drag listener at its centre, well away from the
        // edges, and is followed by DRAG_ENDED.
        hand.onDrag(hand, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(hand.getWidth() / 2f).setY(hand.getHeight() / 2f).build());
        hand.onDrag(hand, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
        // The play counts as done only when the hand has shrunk by exactly one card.
        assertTrue(waitUntil(() -> hand.getChildCount() == cards - 1));
    }

    @Test
    public void effectsPlayOnlyWhileOnAndTheGameFollowsTheToggles() {
        // the platform reports the four effects loaded
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
        for (int sound : new int[]{R.raw.click, R.raw.confirm, R.raw.alert, R.raw.error}) pool.notifyResourceLoaded(sound, true);
        login();
        playAtLockedTableOne();
        GameUserLayout hand = view(R.id.user_layout);

        // each card put on the table clicks
        playOne(hand);
        assertTrue(pool.wasResourcePlayed(R.raw.click));
        // the last trick shows once a trick is taken
        View lastTrick = view(R.id.last_round_layout);
        playOne(hand);
        // After the second card, the last-trick layout must become visible within the wait.
        assertTrue(waitUntil(() -> lastTrick.getVisibility() == View.VISIBLE));

        click(R.id.music_toggle);
        assertEquals("Music off", toast());
        click(R.id.vibration_toggle);
        assertEquals("Vibration off", toast());
        assertFalse(PrefsHelper.isVibrateEnabled(activity));
        // By the time the toggles are used, the last trick must be INVISIBLE again.
        assertEquals(View.INVISIBLE, lastTrick.getVisibility());
        // Clears the record of played sounds, so the next check sees only the card that follows.
        pool.clearPlayed();
        playOne(hand);
        // Idles one second so that any delayed click would be recorded before the test asserts
        // there was none.
        idle(1000);
        assertFalse(pool.wasResourcePlayed(R.raw.click));

        // Turning music back on must bring the click back for the next card.
        click(R.id.music_toggle);
        assertEquals("Music on", toast());
        playOne(hand);
        assertTrue(pool.wasResourcePlayed(R.raw.click));
    }
}
