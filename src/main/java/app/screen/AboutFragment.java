/*
 * Shows an about screen whose controls copy a text to the clipboard, open a site link, open a
 * rating link, or go back to the login screen. onCreateView looks up each view, makes this
 * fragment its click listener, registers the views with the parent's animation list and plays the
 * entrance. onDestroyView removes the listeners again. Every click goes through one onClick switch
 * on the view id, and back plays the exit animation first and only navigates once it ends.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import beltabex.net.belka.R;

public class AboutFragment extends AnimatedFragment implements View.OnClickListener {
    private View closeButton;
    private View logoView;
    private View copyButton;
    private TextView copyText;
    private View websiteButton;
    private TextView websiteText;
    private View rateButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fmt_about, container, false);

        logoView = root.findViewById(R.id.image_about_logo);
        closeButton = root.findViewById(R.id.button_back);
        copyButton = root.findViewById(R.id.button_site_label);
        copyText = root.findViewById(R.id.text_input_letters_header2);
        websiteButton = root.findViewById(R.id.button_create_account_label3);
        websiteText = root.findViewById(R.id.text_site_label2);
        rateButton = root.findViewById(R.id.button_prev8);

        // findViewById returns null when the layout lacks that id, so every listener call is
        // guarded; onDestroyView repeats the same null checks.
        if (closeButton != null) closeButton.setOnClickListener(this);
        if (copyButton != null) copyButton.setOnClickListener(this);
        if (copyText != null) copyText.setOnClickListener(this);
        if (websiteButton != null) websiteButton.setOnClickListener(this);
        if (websiteText != null) websiteText.setOnClickListener(this);
        if (rateButton != null) rateButton.setOnClickListener(this);

        // Registration must come before playing, because playEntranceAnimation only builds
        // animators for views already in the parent's list; in the other order the entrance would
        // animate nothing.
        setupEntranceAnimations();
        playEntranceAnimation();
        return root;
    }

    @Override
    public void onDestroyView() {
        // This clears every listener set in onCreateView before the parent's onDestroyView runs.
        if (closeButton != null) closeButton.setOnClickListener(null);
        if (copyButton != null) copyButton.setOnClickListener(null);
        if (copyText != null) copyText.setOnClickListener(null);
        if (websiteButton != null) websiteButton.setOnClickListener(null);
        if (websiteText != null) websiteText.setOnClickListener(null);
        if (rateButton != null) rateButton.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onClick(final View v) {
        if (v == null) return;

        switch (v.getId()) {
            case R.id.button_back:
                handleBack();
                break;
            // The text and its button share one branch, so tapping either copies the same string.
            case R.id.text_input_letters_header2:
            case R.id.button_site_label:
                if (getContext() != null) {
                    String copy = getResources().getString(R.string.about_text_to_copy);
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip gets a null label, and the confirming toast appears only when
                    // getSystemService returned a clipboard.
                    ClipData clip = ClipData.newPlainText(null, copy);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(), getResources().getString(R.string.about_text_copied), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.button_create_account_label3:
            case R.id.text_site_label2:
                if (getActivity() != null) {
                    // Opens the about_link_site string with ACTION_VIEW, and only while an
                    // activity is attached.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.about_link_site)));
                    startActivity(browserIntent);
                }
                break;

            case R.id.button_prev8:
                if (getActivity() != null) {
                    // The package name is appended to both link prefixes, so the link names this
                    // app. When nothing handles the about_link_play URI, ActivityNotFoundException
                    // makes it retry with the about_link_web prefix.
                    final String appPackageName = getActivity().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.about_link_play) + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.about_link_web) + appPackageName)));
                    }
                }
                break;
        }
    }

    @Override
    public boolean handleBack() {
        // The login screen is shown only from onAnimationEnd, after the views have moved out,
        // while the method itself returns false at once without waiting.
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getMainActivity() != null)
                    getMainActivity().showLogin(LoginFragment.PendingAction.NONE);
            }
        });
        return false;
    }

    public void setupEntranceAnimations() {
        // The logo uses TranslationYUp, the four copy and site views fade with Alpha, and the rate
        // button uses TranslationYDown, all with zero extra delay.
        addViews(ViewAnimator.AnimationKind.TranslationYUp, logoView);
        addViews(ViewAnimator.AnimationKind.Alpha, copyButton, copyText, websiteButton, websiteText);
        addViews(ViewAnimator.AnimationKind.TranslationYDown, rateButton);
    }
}
