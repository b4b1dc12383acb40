/*
 * Text view that sets GameApplication.appTypeface on construction, except when isInEditMode
 * reports a layout editor preview.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import beltabex.net.belka.GameApplication;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if ((this.isInEditMode() == false)) {
            this.setTypeface(GameApplication.appTypeface);
        }
    }
}
