/*
 * Reads display and configuration values from a context's resources and writes them to the debug
 * log. Nothing is cached, so each call reflects the current configuration.
 */
package app.util;

import beltabex.net.belka.R;

import android.content.Context;
import android.util.Log;

public abstract class ScreenUtils
{
    public static float getDensity(Context context)
    {
        // This is the scale factor between dp and pixels, for example 2.0 when 1 dp is 2 pixels.
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi(Context context)
    {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getSmallestScreenWidthDp(Context context)
    {
        // The Configuration getters report dp values, while getScreenWidth and getScreenHeight
        // below report pixels from DisplayMetrics.
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    public static int getScreenHeightDp(Context context)
    {
        return context.getResources().getConfiguration().screenHeightDp;
    }

    public static int getScreenLayout(Context context)
    {
        // screenLayout is a bit field combining size, long-ness and direction flags, and it is
        // returned as is without masking.
        return context.getResources().getConfiguration().screenLayout;
    }

    public static int getScreenWidthDp(Context context)
    {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    public static void logScreenInfo(Context context) {
        Log.d("GAME_UTILS", "( Utils ) -> density = " + getDensity(context));
        Log.d("GAME_UTILS", "( Utils ) -> densityDpi = " + getDensityDpi(context));
        Log.d("GAME_UTILS", "( Utils ) -> smallestScreenWidthDp = " + getSmallestScreenWidthDp(context));
        Log.d("GAME_UTILS", "( Utils ) -> screenHeightDp = " + getScreenHeightDp(context));
        Log.d("GAME_UTILS", "( Utils ) -> screenWidthDp = " + getScreenWidthDp(context));
        Log.d("GAME_UTILS", "( Utils ) -> screenWidth = " + getScreenWidth(context));
        Log.d("GAME_UTILS", "( Utils ) -> screenHeight = " + getScreenHeight(context));
        Log.d("GAME_UTILS", "( Utils ) -> screenLayout = " + getScreenLayout(context));
        // This last line reads the screen_density string resource instead of DisplayMetrics, so
        // its value comes from the app's resources.
        Log.d("GAME_UTILS", "( Utils ) -> density = " + context.getResources().getString(R.string.screen_density));
    }

}
