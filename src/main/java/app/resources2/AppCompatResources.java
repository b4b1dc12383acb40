package app.resources2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Y_2;
import androidx.core.content.ContextCompat;

public abstract class AppCompatResources {
    /**
     * Both methods only delegate. Color lists come from ContextCompat, and drawables come through
     * Y_2.
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return Y_2.g().i(context, resId);
    }
}
