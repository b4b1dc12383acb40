/*
 * Presents three language buttons and a back button, all served by one click handler. Each
 * language button saves its code and recreates the main activity at once, with no exit animation.
 * Back, by button or by system key, plays the exit animation and only at its end opens the login
 * screen with no pending action. Views are looked up and listeners attached in onCreateView, then
 * released in onDestroyView. setupAnimations must run after the lookups, since it registers the
 * found views for the entrance and exit animations.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.host.PrefsHelper;

import beltabex.net.belka.R;

/**
 * Language picker. The chosen code ("ru", "en" or "kk") is stored through
 * PrefsHelper.setLanguage, then the activity is recreated.
 */
public class LanguageFragment extends AnimatedFragment implements View.OnClickListener {
    private View backButton;
    private View titleView;
    private Button ruButton;
    private Button enButton;
    private Button kkButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frame_language, container, false);
        this.backButton = root.findViewById(R.id.back_btn);
        this.titleView = root.findViewById(R.id.title);
        this.ruButton = root.findViewById(R.id.ru_btn);
        this.enButton = root.findViewById(R.id.en_btn);
        this.kkButton = root.findViewById(R.id.kk_btn);
        if (this.backButton != null) {
            this.backButton.setOnClickListener(this);
        }
        if (this.ruButton != null) {
            this.ruButton.setOnClickListener(this);
        }
        if (this.enButton != null) {
            this.enButton.setOnClickListener(this);
        }
        if (this.kkButton != null) {
            this.kkButton.setOnClickListener(this);
        }
        // Animations are registered after the views are found, then the entrance animation starts.
        this.setupAnimations();
        this.playEntranceAnimation();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (this.backButton != null) {
            this.backButton.setOnClickListener(null);
        }
        if (this.ruButton != null) {
            this.ruButton.setOnClickListener(null);
        }
        if (this.enButton != null) {
            this.enButton.setOnClickListener(null);
        }
        if (this.kkButton != null) {
            this.kkButton.setOnClickListener(null);
        }
        // Listeners are cleared before super, so the old buttons stop calling this fragment.
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.back_btn) {
                // Back button and system back take the same path: exit animation first, then
                // showLogin(NONE) at its end.
                this.playExitAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (LanguageFragment.this.getMainActivity() != null) {
                            LanguageFragment.this.getMainActivity().showLogin(LoginFragment.PendingAction.NONE);
                        }
                    }
                });
            } else if (id == R.id.ru_btn) {
                // The code is saved before recreate(), so it is already stored when the activity
                // rebuilds.
                PrefsHelper.setLanguage(this.getActivity(), "ru");
                if (this.getMainActivity() != null) {
                    // Without an activity the code stays saved, but nothing is recreated.
                    this.getMainActivity().recreate();
                }
            } else if (id == R.id.en_btn) {
                PrefsHelper.setLanguage(this.getActivity(), "en");
                if (this.getMainActivity() != null) {
                    this.getMainActivity().recreate();
                }
            } else if (id == R.id.kk_btn) {
                PrefsHelper.setLanguage(this.getActivity(), "kk");
                if (this.getMainActivity() != null) {
                    this.getMainActivity().recreate();
                }
            }
        }
    }

    @Override
    public boolean handleBack() {
        this.playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (LanguageFragment.this.getMainActivity() != null) {
                    LanguageFragment.this.getMainActivity().showLogin(LoginFragment.PendingAction.NONE);
                }
            }
        });
        // Returns false. Navigation waits for the exit animation.
        return false;
    }

    public void setupAnimations() {
        // The header slides up, while the three language buttons fade.
        this.addViews(ViewAnimator.AnimationKind.TranslationYUp, this.backButton, this.titleView);
        this.addViews(ViewAnimator.AnimationKind.Alpha, this.ruButton, this.enButton, this.kkButton);
    }
}
