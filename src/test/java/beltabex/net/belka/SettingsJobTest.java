/*
 * Tests the three settings choices, stage, tier and pick. Each choice must show exactly one
 * indicator and survive a restart of the app. In this test the stage number also sets the
 * background drawable, and the choices show up in a game's card art. Drawables are identified by
 * resource entry name, using the resource id the Robolectric shadow records for each drawable.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;


import org.junit.Test;

import app.screen.GameFragment;
import app.screen.LoginFragment;
import app.screen.MenuFragment;

public class SettingsJobTest extends AppTest {
    /**
     * Rows are stage, tier and mode, in the order assertChosen takes its arguments. Column i is
     * option i + 1.
     */
    private static final int[][] INDICATORS = {
            {R.id.stage_1_indicator, R.id.stage_2_indicator, R.id.stage_3_indicator, R.id.stage_4_indicator},
            {R.id.tier_1_indicator, R.id.tier_2_indicator, R.id.tier_3_indicator, R.id.tier_4_indicator},
            {R.id.mode_1_icon, R.id.mode_2_icon, R.id.mode_3_icon, R.id.mode_4_icon}};

    /** The one shown indicator of each choice, 1 to 4. */
    private void assertChosen(int... choices) {
        for (int c = 0; c < 3; c++) {
            for (int i = 0; i < 4; i++) {
                // For the choices 3, 2, 4, only stage_3, tier_2 and mode_4 may be shown, and all
                // nine other indicators must be hidden.
                assertEquals(i + 1 == choices[c], view(INDICATORS[c][i]).isShown());
            }
        }
    }

    private String image(ImageView view) {
        // getCreatedFromResId gives the id of the drawable's source resource, which is turned into
        // a name such as background3 or back_2.
        return activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private String background() {
        return activity.getResources().getResourceEntryName(shadowOf(view(R.id.backgroundView).getBackground()).getCreatedFromResId());
    }

    private void openSettings() {
        login();
        click(R.id.settings_button);
        waitFor(GameFragment.class);
    }

    @Test
    public void choicesMoveTheIndicatorsAreStoredAndChangeTheBackgroundAndTheCards() {
        assertEquals("background1", background());
        openSettings();
        click(R.id.stage_3_button);
        click(R.id.tier_2_button);
        click(R.id.pick_4_button);
        assertChosen(3, 2, 4);
        assertEquals("background3", background());
        back();
        waitFor(MenuFragment.class);

        // start() begins again at the splash and reaches login. The background and choices read
        // after that must come from stored settings.
        start();
        waitFor(LoginFragment.class);
        assertEquals("background3", background());
        openSettings();
        assertChosen(3, 2, 4);
        click(R.id.stage_1_button);
        assertChosen(1, 2, 4);
        // Picking stage 1 brings back background1 at once, while tier and mode keep their stored
        // values.
        assertEquals("background1", background());

        // a locked table of the stand-in waits for a player: the game shows the chosen card back and faces
        back();
        waitFor(MenuFragment.class);
        playAtLockedTableOne();
        ViewGroup points = view(R.id.points_layout);
        // Counts the card backs among the image children. Every back must be back_2, and exactly
        // two must be shown.
        int backs = 0;
        for (int i = 0; i < points.getChildCount(); i++) {
            if (points.getChildAt(i) instanceof ImageView && image((ImageView) points.getChildAt(i)).startsWith("back")) {
                assertEquals("back_2", image((ImageView) points.getChildAt(i)));
                backs++;
            }
        }
        assertEquals(2, backs);
        ViewGroup hand = view(R.id.user_layout);
        // Cards reach the hand after a delay, so the test waits for all eight.
        assertTrue(waitUntil(() -> hand.getChildCount() == 8));
        for (int i = 0; i < hand.getChildCount(); i++) {
            String face = image((ImageView) hand.getChildAt(i));
            // Any ace, jack, queen or king face must end in _4. Other faces are not checked, and
            // the face name is the failure message.
            assertTrue(face, !face.matches("(ace|jack|queen|king)_.*") || face.endsWith("_4"));
        }
    }
}
