package beltabex.net.belka.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import beltabex.net.belka.R;

/**
 * Shows the given view in a dialog that closes by back or a tap outside it.
 */
public abstract class InfoDialog
{
    public static void show(Context context, View view)
    {
        new AlertDialog.Builder(context, R.style.BelkaDialog).setView(view).show();
    }
}
