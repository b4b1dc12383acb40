/*
 * Loads one typeface from a font asset when the process starts and keeps it in a static field for
 * any code to read. A failed load is logged and leaves the field null.
 */
package beltabex.net.belka;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import host.FontLoader;

public class GameApplication extends Application {

    public static Typeface appTypeface;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            appTypeface = FontLoader.getInstance().loadTypeface(this, "roboto-regular.ttf");
        } catch (Exception e) {
            Log.e("GAME_APP", "( GameApplication ) -> onCreate", e);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        appTypeface = null;
    }
}
