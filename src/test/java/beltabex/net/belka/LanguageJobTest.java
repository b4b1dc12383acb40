/*
 * Checks the language screen: each language button recreates MainActivity in its locale, which
 * shows in the version label, and Back leaves the language unchanged. Recreation replaces the
 * activity object, so choose() follows it with lifecycle callbacks to keep the shared helpers
 * working on the live instance.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;

import app.screen.LanguageFragment;
import app.screen.LoginFragment;

/** Job 6: a language button stores the choice and recreates the activity in that locale. */
public class LanguageJobTest extends AppTest {
    private void choose(int button) {
        click(R.id.button_language);
        waitFor(LanguageFragment.class);
        MainActivity before = activity;
        // The callback repoints the inherited activity field at each newly created MainActivity,
        // so view(), click() and waitFor() act on the recreated one; callbacks from earlier calls
        // stay registered, and each of them stores the same newest activity.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity created, Bundle state) { activity = (MainActivity) created; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            public void onActivityDestroyed(Activity a) { }
        });
        click(button);
        // A new object proves the activity was recreated, not just its fragment reloaded.
        assertNotSame(before, activity);
        waitFor(LoginFragment.class);
    }

    @Test
    public void eachLanguageRecreatesTheActivityInIt() {
        choose(R.id.ru_btn);
        // Only the first locale in the configuration's list is checked.
        assertEquals("ru", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Версия 4.9", ((TextView) view(R.id.text_version)).getText().toString());
        choose(R.id.kk_btn);
        assertEquals("Нұсқа 4.9", ((TextView) view(R.id.text_version)).getText().toString());
        // Ending on English also shows that a later choice replaces an earlier one.
        choose(R.id.en_btn);
        assertEquals("Version 4.9", ((TextView) view(R.id.text_version)).getText().toString());
    }

    @Test
    public void backReturnsToLoginWithTheLanguageKept() {
        click(R.id.button_language);
        waitFor(LanguageFragment.class);
        back();
        waitFor(LoginFragment.class);
        // Without a choice, the freshly launched activity keeps the English label.
        assertEquals("Version 4.9", ((TextView) view(R.id.text_version)).getText().toString());
    }
}
