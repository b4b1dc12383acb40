/*
 * Shows a closing screen with one close button and two animated views, and reacts to a few
 * presenter events. The constructor builds a SimplePresenter with this fragment as its view, and
 * onAttach registers that view. onCreateView finds the views, hands them to the animation helpers
 * and plays the entrance animation. A close click plays the exit animation and moves to the locked
 * list only when that animation ends. A close event from the presenter sends the app to login with
 * a disconnect action, and a key event shows an error toast.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.host.SessionClient;
import app.presenter.SimplePresenter;

import beltabex.net.belka.R;

public class CloseFragment extends AnimatedFragment implements SimplePresenter.SimpleView, View.OnClickListener {
    private View closeButton;
    private View translationView;
    private View alphaView;

    /**
     * Created in the constructor, before the fragment is attached, so registerView in onAttach
     * always has a presenter to call.
     */
    private final SimplePresenter presenter;

    public CloseFragment(SessionClient sessionClient) {
        super();
        this.presenter = new SimplePresenter(sessionClient, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.presenter.registerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_close, container, false);

        closeButton = rootView.findViewById(R.id.rules_close);
        translationView = rootView.findViewById(R.id.translation_view);
        alphaView = rootView.findViewById(R.id.alpha_view);

        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        // animateOut runs after the three findViewById calls, so it passes the views that were
        // found; any view the layout lacks is passed as null.
        animateOut();

        playEntranceAnimation();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The listener set in onCreateView is cleared before the parent tears down the view.
        if (closeButton != null) {
            closeButton.setOnClickListener(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onKey(byte response) {
        showErrorCodeToast(response);
    }

    @Override
    public void onClose() {
        if (getMainActivity() != null) {
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    @Override
    public void onClick(View v) {
        if (presenter != null) {
            if (v != null) {
                final int id = v.getId();

                if (id == R.id.rules_close) {
                    handleBack();
                }
            }
        }
    }

    @Override
    public boolean handleBack() {
        // Navigation waits for onAnimationEnd, so the screen changes only after the exit
        // animation; if no main activity is attached by then, nothing happens.
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getMainActivity() != null) {
                    getMainActivity().navigateTo(ScreenType.LOCKED_LIST);
                }
            }
        });

        return false;
    }

    /**
     * The close button and the translation view get the TranslationYUp kind, while the alpha view
     * gets the Alpha kind.
     */
    public void animateOut() {
        addViews(ViewAnimator.AnimationKind.TranslationYUp,
                closeButton,
                translationView);

        addViews(ViewAnimator.AnimationKind.Alpha,
                alphaView);
    }

}
