/*
 * Unit tests for three game views built directly on the application context with no activity: the
 * hand's drag and drop, the last-trick layout and the result dialog. The qualifier fixes an
 * 800x480 dp screen, which the drop coordinates below rely on.
 */
package beltabex.net.belka.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;

import beltabex.net.belka.R;
import game.cards.Card;
import game.cards.Deck;
import game.cards.Rank;
import game.cards.Seat2;
import game.cards.Suit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class GameViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static DragEvent drop(float x, float y) {
        return DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(x).setY(y).build();
    }

    @Test
    public void cardDroppedOnTheTableReportsItsId() {
        GameUserLayout hand = new GameUserLayout(context, null);
        int[] played = {-1};
        // The listener records the card id, and returning true accepts the move.
        hand.setOnMoveListener(cardId -> {
            played[0] = cardId;
            return true;
        });
        Deck cards = new Deck();
        cards.add(new Card(5, Rank.ACE, Suit.HEARTS));
        hand.setCards(cards);
        // The same one-card deck is passed as the cards allowed to move.
        hand.enableMoves(cards);
        // A touch down on the only child starts its drag, and the drops below complete it.
        hand.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

        // Cards are 64x96 here: a drop within one card of an edge is outside the table.
        hand.onDrag(hand, drop(30, 240));
        assertEquals(-1, played[0]);
        hand.onDrag(hand, drop(400, 240));
        assertEquals(5, played[0]);
    }

    @Test
    public void lastTrickShowsRankAndSuitPerSeat() {
        LastRoundLayout lastRound = new LastRoundLayout(context, null);
        Map<Seat2, Card> trick = new EnumMap<>(Seat2.class);
        trick.put(Seat2.LEFT, new Card(0, Rank.ACE, Suit.HEARTS));
        trick.put(Seat2.USER, new Card(1, Rank.SEVEN, Suit.SPADES));
        lastRound.setVisible(true);
        lastRound.setCards(trick);

        // The ace shows as "Т" and the seven as "7". Suits show as the Unicode heart and spade
        // symbols, one pair of views per seat.
        assertEquals("Т", ((TextView) lastRound.findViewById(R.id.leftName)).getText().toString());
        assertEquals("\u2665", ((TextView) lastRound.findViewById(R.id.leftDetail)).getText().toString());
        assertEquals("7", ((TextView) lastRound.findViewById(R.id.userName)).getText().toString());
        assertEquals("\u2660", ((TextView) lastRound.findViewById(R.id.userDetail)).getText().toString());
    }

    @Test
    public void resultDialogShowsTheGivenScore() {
        // 42 is the score, and the other arguments are passed as shown. The score text must equal
        // finish_score_won formatted with 42.
        AlertDialog dialog = StatusDialogHelper.show(context, 42f, true, false, false, true, 3);

        TextView score = dialog.findViewById(R.id.score_text);
        assertEquals(context.getString(R.string.finish_score_won, 42f), score.getText().toString());
    }
}
