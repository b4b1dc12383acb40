/*
 * Shows a loading screen whose only control is a back button, and forwards presenter callbacks to
 * the host activity. The constructor builds a SimplePresenter around the session client, and
 * onAttach registers this view with it. onCreateView inflates the layout, wires the back listener
 * and starts the entrance animation, and onDestroyView removes that listener again. Key bytes from
 * the presenter become error toasts, and a close sends the activity to login with DISCONNECT. Back
 * plays the exit animation and then shows the menu.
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

/**
 * One object serves as the presenter's view and as the click listener for the back button, so
 * presenter callbacks and taps both arrive on this instance.
 */
public class LoadingFragment extends AnimatedFragment implements SimplePresenter.SimpleView, View.OnClickListener {

    /**
     * Final and assigned only in the constructor, so one presenter serves the fragment object
     * across every view it creates.
     */
    private final SimplePresenter presenter;

    // LoadingFragment
    //----------------------------------------------------------------------------------------------

    public LoadingFragment(SessionClient client) {
        presenter = new SimplePresenter(client, this);
    }

    // ( Fragment ) Attach
    //----------------------------------------------------------------------------------------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers with the presenter each time onAttach runs; the constructor only creates it.
        presenter.registerView();
    }

    // Views
    //----------------------------------------------------------------------------------------------

    private View backButton;
    /**
     * Filled by onCreateView and read by animateEntrance; a field stays null if its id is missing
     * from the layout.
     */
    private View titleView;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // View
        //--------------------------------------------------------------------------------------

        View root = inflater.inflate(R.layout.loading_fragment, container, false);

        // BACK
        backButton = root.findViewById(R.id.backButton);
        // The title and content views are only looked up for the entrance animation; nothing else
        // here touches them.
        titleView = root.findViewById(R.id.titleView);
        contentView = root.findViewById(R.id.animation_content);

        // Listeners
        //--------------------------------------------------------------------------------------

        if (backButton != null) {
            // The fragment is the listener, so onClick tells taps apart by view id.
            backButton.setOnClickListener(this);
        }

        // ANIMATIONS
        animateEntrance();
        // animateEntrance is called after every lookup above, so addViews receives the found views
        // rather than null fields.
        playEntranceAnimation();

        // Inflated with attachToRoot false, so the container receives root from the framework, not
        // from this call.
        return root;
    }

    // ( Fragment )
    //----------------------------------------------------------------------------------------------

    @Override
    public void onDestroyView() {
        // Listeners
        //--------------------------------------------------------------------------------------

        if (backButton != null) {
            // Detached before super.onDestroyView(), so taps after this point no longer reach the fragment.
            backButton.setOnClickListener(null);
        }

        super.onDestroyView();
    }

    // ( SimplePresenter.SimpleView ) -> Keys
    //----------------------------------------------------------------------------------------------

    @Override
    public void onKey(byte code) {
        // Any key byte from the presenter becomes an error toast and nothing else changes on
        // screen.
        showErrorCodeToast(code);
    }

    // ( SimpleView ) Close the connection
    //----------------------------------------------------------------------------------------------

    @Override
    public void onClose() {
        // The activity is fetched and null-checked first; without a host there is nowhere to show
        // login, so the call is skipped.
        if (getMainActivity() != null) {
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    // ( View.OnClickListener )
    //----------------------------------------------------------------------------------------------

    @Override
    public void onClick(View currentView) {
        // Back button
        //--------------------------------------------------------------------------------------

        if (presenter != null && currentView != null) {
            int viewId = currentView.getId();

            // Only the back button id is acted on; a click from any other view does nothing.
            if (viewId == R.id.backButton) {
                handleBack();
            }
        }
    }

    // ( AnimatedFragment ) Back
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean handleBack() {
        // Exit with animation
        //----------------------------------------------------------------------------------------

        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the exit animation ends, so the activity is looked up at that moment
                // and may be gone by then.
                if (getMainActivity() != null) {
                    getMainActivity().showMenu(MenuFragment.Mode.NONE);
                }
            }
        });

        // The method returns false as soon as the animation starts; the switch to the menu happens
        // later, in the listener.
        return false;
    }

    // Animator
    //----------------------------------------------------------------------------------------------

    public void animateEntrance() {
        // The back button and title share the TranslationYUp kind, while the content view gets
        // Alpha on its own.
        addViews(ViewAnimator.AnimationKind.TranslationYUp, backButton, titleView);
        addViews(ViewAnimator.AnimationKind.Alpha, contentView);
    }
}
