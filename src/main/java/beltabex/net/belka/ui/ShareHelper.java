package beltabex.net.belka.ui;

import android.content.Context;
import android.content.Intent;

import beltabex.net.belka.R;

/**
 * Shares the app's web link as plain text, if some activity can take it.
 */
public abstract class ShareHelper
{
    public static void share(Context context)
    {
        if (context == null) return;

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.about_link_web) + context.getPackageName());
        share.setType("text/plain");

        if (share.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(share);
    }
}
