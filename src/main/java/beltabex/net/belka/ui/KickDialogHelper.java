package beltabex.net.belka.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.data.UserInfo;
import beltabex.net.belka.R;

/**
 * A user's profile card in a dialog. With a listener it also offers ignore, or unignore for an
 * ignored user; every button goes to the listener.
 */
public abstract class KickDialogHelper
{
    public static void show(Context context, UserInfo user, boolean ignored)
    {
        showKickDialog(context, user, ignored, null);
    }

    public static void showKickDialog(Context context, UserInfo user, boolean ignored, DialogInterface.OnClickListener listener)
    {
        if (context == null) return;

        UserInfoView view = UserInfoView.create(context, null);
        view.setUser(user);
        view.setIgnore(ignored);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.BelkaDialog);
        dialogBuilder.setView(view).setPositiveButton(R.string.profile_close, listener);

        if (listener != null)
        {
            if (ignored)
                dialogBuilder.setNeutralButton(R.string.profile_unignore, listener);
            else
                dialogBuilder.setNegativeButton(R.string.profile_ignore, listener);
        }

        dialogBuilder.show();
    }
}
