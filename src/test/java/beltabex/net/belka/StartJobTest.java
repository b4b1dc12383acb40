/*
 * Tests the launch sequence and the settings the app applies when it starts.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import app.host.PrefsHelper;
import app.screen.LoginFragment;
import app.screen.SplashFragment;

/** Job 1: the splash logo fades in and out, then the login screen; sounds, background and language by the settings. */
public class StartJobTest extends AppTest {
    @Test
    public void splashFadesToLoginWithTheSoundsLoaded() {
        start();
        assertEquals(SplashFragment.class, screen().getClass());
        TextView logo = view(R.id.logo);
        // After one second the splash is still up with the logo fully opaque. By the time login
        // appears the logo must be at alpha 0; both alpha checks allow 0.01.
        idle(1000);
        assertEquals(SplashFragment.class, screen().getClass());
        assertEquals(1f, logo.getAlpha(), 0.01f);
        waitFor(LoginFragment.class);
        assertEquals(0f, logo.getAlpha(), 0.01f);

        SoundPool sounds = ReflectionHelpers.getField(activity, "soundPool");
        for (int sound : new int[] {R.raw.click, R.raw.confirm, R.raw.error, R.raw.alert}) {
            // All four effects are reported loaded, and playClickSound must then reach the pool
            // with the click resource.
            shadowOf(sounds).notifyResourceLoaded(sound, true);
        }
        activity.playClickSound();
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click));
    }

    @Test
    public void backgroundAndLanguageFollowTheSettings() {
        assertEquals(R.drawable.background1, shadowOf(view(R.id.backgroundView).getBackground()).getCreatedFromResId());
        // The settings are written before start(), so the new launch reads background 3 and the ru
        // language.
        PrefsHelper.setBackground(activity, 3);
        PrefsHelper.setLanguage(activity, "ru");
        start();
        waitFor(LoginFragment.class);
        assertEquals(R.drawable.background3, shadowOf(view(R.id.backgroundView).getBackground()).getCreatedFromResId());
        // The Russian version label shows that the language setting took effect on this launch.
        assertEquals("Версия 4.9", ((TextView) view(R.id.text_version)).getText().toString());
    }
}
