package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the splash. When the exit animation finishes, showLogin(NONE) is called, if the main
 * activity is still there.
 */
class LogoFadeListener extends AnimatorListenerAdapter {
    final SplashFragment fragment;

    LogoFadeListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.fragment.getMainActivity() != null) {
            this.fragment.getMainActivity().showLogin(LoginFragment.PendingAction.NONE);
        }
    }
}
