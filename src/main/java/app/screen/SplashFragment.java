/*
 * Shows the logo with a fade-in. A main-thread Handler then starts the exit animation after 2000
 * ms, and its LogoFadeListener opens the login screen when the animation ends.
 */
package app.screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import beltabex.net.belka.R;

public class SplashFragment extends AnimatedFragment {
    private View logoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frame_intro, container, false);
        this.logoView = root.findViewById(R.id.logo);
        this.setupLogoAnimation();
        this.playEntranceAnimation();
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> SplashFragment.this.playExitAnimation(new LogoFadeListener(SplashFragment.this)), 2000L);
        return root;
    }

    @Override
    public boolean handleBack() {
        // Returns true, while the other screens here return false.
        return true;
    }

    public void setupLogoAnimation() {
        this.addViews(ViewAnimator.AnimationKind.Alpha, this.logoView);
    }
}
