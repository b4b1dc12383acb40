package host;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads a Typeface from a font file in the app's assets.
 */
public class FontLoader {
    private static final FontLoader instance = new FontLoader();

    public static FontLoader getInstance() {
        return instance;
    }

    public Typeface loadTypeface(Context context, String fileName) {
        return Typeface.createFromAsset(context.getAssets(), fileName);
    }
}
