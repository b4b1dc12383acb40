/*
 * Binds the score, the win flag, the three enable switches and the star count to a FinishView,
 * shows it in a themed AlertDialog and hands the dialog back so the caller can dismiss it.
 */
package beltabex.net.belka.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import beltabex.net.belka.R;

/**
 * The end-of-game result in a dialog; the caller dismisses it.
 */
public abstract class StatusDialogHelper
{
    public static AlertDialog show(Context context, float score, boolean win, boolean infoEnabled, boolean leaguesEnabled, boolean starsEnabled, int starsCount)
    {
        FinishView view = FinishView.create(context, null);
        view.bind(score, win, infoEnabled, leaguesEnabled, starsEnabled, starsCount);

        // show() builds and displays the dialog in one step, so the returned dialog is already on
        // screen.
        return new AlertDialog.Builder(context, R.style.BelkaDialog).setView(view).show();
    }
}
