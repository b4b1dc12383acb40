/*
 * Checks the About screen, which opens from the login screen's feedback button. One label copies
 * the site address to the clipboard and shows a toast, and another opens that address with a VIEW
 * intent. The rate button opens the store page, or the web page when no store app resolves it.
 * Every opened intent is read back from Robolectric's record of started activities.
 */
package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;

import app.screen.AboutFragment;
import app.screen.LoginFragment;

public class AboutJobTest extends AppTest {
    /**
     * Removes and returns the oldest started intent, so each call consumes one and yields null
     * when nothing more was started.
     */
    private Intent opened() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void copiesTheTextAndOpensTheSiteAndTheStore() {
        click(R.id.button_feedback);
        waitFor(AboutFragment.class);
        click(R.id.button_site_label);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", toast());
        click(R.id.text_site_label2);
        Intent site = opened();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://example.com/", site.getDataString());
        click(R.id.button_prev8);
        // The rate button's store address carries the app's own package as its id.
        assertEquals("market://details?id=beltabex.net.belka", opened().getDataString());
        back();
        waitFor(LoginFragment.class);
    }

    @Test
    public void rateFallsBackToTheWebWithoutAStoreApp() {
        // With checkActivities on, Robolectric refuses to start an intent that nothing resolves,
        // so only the web intent registered next can open and the screen has to fall back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=beltabex.net.belka"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        click(R.id.button_feedback);
        waitFor(AboutFragment.class);
        click(R.id.button_prev8);
        // Only the URIs are compared: the intent built above serves to register a resolver and is
        // not the expected object.
        assertEquals(web.getData(), opened().getData());
    }
}
