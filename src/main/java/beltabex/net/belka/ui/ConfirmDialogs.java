/*
 * Static helpers that build, show and colour two-button alert dialogs in the BelkaDialog style.
 * createConfirmDialog sends both the yes and no clicks to one listener and blocks cancelling, so
 * the user must pick a button. showDismissableDialog sends only yes to the listener and cancels on
 * the other button. Both colour the negative button red and the positive button green once the
 * dialog is shown.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import beltabex.net.belka.R;

public abstract class ConfirmDialogs
{
    public static AlertDialog createConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener)
    {
        AlertDialog dialog = null;
        // A null context returns null before anything is built, so callers must handle a missing
        // dialog.
        if (context == null) return null;

        try
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.BelkaDialog);
            // One listener serves both buttons; it tells them apart by the which argument,
            // BUTTON_POSITIVE or BUTTON_NEGATIVE.
            dialogBuilder.setMessage(message).setPositiveButton(context.getResources().getString(R.string.confirm_yes), listener).setNegativeButton(context.getResources().getString(R.string.confirm_no), listener);

            dialog = dialogBuilder.create();
            dialog.setCancelable(false);
            // The buttons are looked up only after show, when the dialog's views exist; colouring
            // them earlier would find nothing to colour.
            dialog.show();

            TextView button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null)
                button.setTextColor(ContextCompat.getColor(context, R.color.red));

            button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null)
                button.setTextColor(ContextCompat.getColor(context, R.color.green));
        }
        catch (Exception ex){

            // On failure the dialog is still returned if create succeeded, or null if it did not.
            Log.e("UI", "( ConfirmDialog ) -> Open()", ex);
        }

        return dialog;
    }

    public static void showDismissableDialog(Context context, String message, final DialogInterface.OnClickListener listener)
    {
        if (context == null) return;

        try
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.BelkaDialog);
            dialogBuilder.setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.confirm_yes), listener)
                .setNegativeButton(context.getResources().getString(R.string.cancel), (dialog, which) -> dialog.cancel());

            // This dialog stays cancelable, so back or an outside tap closes it without calling
            // the listener.
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();

            TextView button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null)
                button.setTextColor(ContextCompat.getColor(context, R.color.red));

            button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null)
                button.setTextColor(ContextCompat.getColor(context, R.color.green));
        }
        catch (Exception ex){

            Log.e("UI", "( ConfirmDialog ) -> Open()", ex);
        }
    }
}
