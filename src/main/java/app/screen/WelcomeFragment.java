/*
 * Shows the opening screen with a logo, a footer and one button. Pressing the button or going back
 * plays the exit animation and then opens the registration screen. The button and logo slide with
 * TranslationYUp, and the footer fades.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import beltabex.net.belka.R;

public class WelcomeFragment extends AnimatedFragment
    implements View.OnClickListener {

    private View registerButton;

    private View logo;

    private View footer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.screen_welcome, container, false);

        // The register button is looked up under the close_button id, the same id that onClick
        // checks for.
        registerButton = v.findViewById(R.id.close_button);

        logo = v.findViewById(R.id.logo);

        footer = v.findViewById(R.id.footer);

        if (registerButton != null) registerButton.setOnClickListener(this);
        setupAnimations();
        playEntranceAnimation();

        return v;
    }

    @Override
    public void onDestroyView() {
        if (registerButton != null) registerButton.setOnClickListener(null);

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        switch (v.getId()) {
            case R.id.close_button: {
                handleBack();
                break;
            }
        }
    }

    /**
     * Navigation to REGISTER waits for the exit animation to end and is skipped if
     * getMainActivity() returns null by then. The method returns false in every case.
     */
    @Override
    public boolean handleBack() {
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getMainActivity() != null)
                    getMainActivity().navigateTo(ScreenType.REGISTER);
            }
        });
        return false;
    }

    public void setupAnimations() {
        addViews(ViewAnimator.AnimationKind.TranslationYUp, registerButton, logo);

        addViews(ViewAnimator.AnimationKind.Alpha, footer);
    }
}
