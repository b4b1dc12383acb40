/*
 * Password-restore screen with one login field, whose trimmed, lower-cased text is passed to
 * NamePresenter.submit from the restore button or from Enter in the field. The presenter is
 * created in the constructor and registered in onAttach. onResume refills the field from
 * presenter.getSavedEmail(), and onDestroyView removes the three listeners set in onCreateView.
 * Presenter callbacks become string toasts, and back returns to login with NONE after the exit
 * animation.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.host.SessionClient;
import app.presenter.NamePresenter;

import beltabex.net.belka.R;

/**
 * One object is both the presenter's view and the listener for clicks and keys.
 */
public class RestoreFragment extends AnimatedFragment implements NamePresenter.NameView, View.OnClickListener, View.OnKeyListener {

    /**
     * Final and set only in the constructor, so every view of this fragment talks to the same
     * presenter.
     */
    private final NamePresenter presenter;

    // RestoreFragment
    //----------------------------------------------------------------------------------------------

    public RestoreFragment(SessionClient client) {
        // Only created here; this view is bound to it once onAttach calls registerView.
        presenter = new NamePresenter(client, this);
    }

    // ( Fragment ) Attach
    //----------------------------------------------------------------------------------------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach, after the superclass.
        presenter.registerView();
    }

    // ( RestoreFragment ) -> commands
    //----------------------------------------------------------------------------------------------

    private View backButton;
    private View titleView;
    /**
     * Container of the form; it fades in as one block in animateEntrance.
     */
    private View formView;

    private EditText loginInput;
    private View submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // View
        //--------------------------------------------------------------------------------------

        View root = inflater.inflate(R.layout.restore_fragment, container, false);

        // BACK
        backButton = root.findViewById(R.id.backButton);
        titleView = root.findViewById(R.id.titleView);

        // FORM
        formView = root.findViewById(R.id.animation_main);
        // The login field comes from the phone_input id.
        loginInput = root.findViewById(R.id.phone_input);

        // SUBMIT
        submitButton = root.findViewById(R.id.restore_button);

        // ON-CLICK
        //--------------------------------------------------------------------------------------

        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        if (submitButton != null) {
            submitButton.setOnClickListener(this);
        }

        if (loginInput != null) {
            // Enter in the login field submits through onKey, like the restore button.
            loginInput.setOnKeyListener(this);
        }

        // ANIMATIONS
        animateEntrance();
        // Called after every lookup, so the animation receives the found views.
        playEntranceAnimation();

        return root;
    }

    // ( Fragment )
    //----------------------------------------------------------------------------------------------

    @Override
    public void onDestroyView() {
        // Listeners
        //--------------------------------------------------------------------------------------

        if (backButton != null) {
            // Every listener set in onCreateView is cleared before super.onDestroyView.
            backButton.setOnClickListener(null);
        }

        if (submitButton != null) {
            submitButton.setOnClickListener(null);
        }

        if (loginInput != null) {
            loginInput.setOnKeyListener(null);
        }

        super.onDestroyView();
    }

    // ( NamePresenter.NameView ) Server commands
    //----------------------------------------------------------------------------------------------

    @Override
    public void onCommand(byte code) {
        // Any command byte becomes an error toast.
        showErrorCodeToast(code);
    }

    // ( NamePresenter.NameView ) Submit result
    //----------------------------------------------------------------------------------------------

    @Override
    public void onSubmitResult(boolean success) {
        // Only a successful result shows a toast; a false result shows nothing here.
        if (success) {
            showStringResToast(R.string.add_bank_withdr_ru);
        }
    }

    // ( NamePresenter.NameView ) E-mail
    //----------------------------------------------------------------------------------------------

    @Override
    public void onEmailIncorrect() {
        showStringResToast(R.string.add_bank_add_ru);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fill input
        //--------------------------------------------------------------------------------------

        if (loginInput != null) {
            // Each onResume refills the field from the presenter, overwriting whatever was typed before.
            loginInput.setText(presenter.getSavedEmail());
        }
    }

    // ( NamePresenter.NameView ) Password sent
    //----------------------------------------------------------------------------------------------

    @Override
    public void onPasswordSent() {
        // Confirms the sent password with a fixed toast; the field keeps its text.
        showStringResToast(R.string.add_deposit_en);
    }

    // ( NamePresenter.NameView ) E-mail
    //----------------------------------------------------------------------------------------------

    @Override
    public void onEmailEmpty() {
        // An empty login gets its own toast, separate from an incorrect one.
        showStringResToast(R.string.add_country_ru);
    }

    // ( View.OnClickListener )
    //----------------------------------------------------------------------------------------------

    @Override
    public void onClick(View currentView) {
        // A null view is ignored; only the back and restore ids are handled.
        if (presenter != null && currentView != null) {
            switch (currentView.getId()) {
                case R.id.backButton: {
                    handleBack();
                    break;
                }

                case R.id.restore_button: {
                    // Get input
                    //----------------------------------------------------------------------------------

                    if (loginInput != null) {
                        // The trimmed, lower-cased text is submitted, so " Name@Mail " becomes
                        // "name@mail".
                        presenter.submit(
                                loginInput.getText().toString().trim().toLowerCase()
                        );
                    }

                    break;
                }
            }
        }
    }

    // ( OnKeyListener ) -> code
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean onKey(View currentView, int keyCode, KeyEvent event) {
        // Submit
        //------------------------------------------------------------------------------------------

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            // Get input
            //----------------------------------------------------------------------------------

            if (loginInput != null) {
                presenter.submit(
                        loginInput.getText().toString().trim().toLowerCase()
                );
            }

            // Enter on key-down is consumed even when loginInput is null and nothing was
            // submitted.
            return true;
        }

        // Key-up events and other keys return false and reach the field normally.
        return false;
    }

    // ( AnimatedFragment ) Back
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean handleBack() {
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getMainActivity() != null) {
                    // Back leads to showLogin with NONE, as on registration, once the exit
                    // animation ends.
                    getMainActivity().showLogin(LoginFragment.PendingAction.NONE);
                }
            }
        });

        // Returns false at once; login is shown later, in the listener.
        return false;
    }

    // Animator
    //----------------------------------------------------------------------------------------------

    public void animateEntrance() {
        // The back button and title use TranslationYUp, while the form only fades with Alpha.
        addViews(ViewAnimator.AnimationKind.TranslationYUp, backButton, titleView);
        addViews(ViewAnimator.AnimationKind.Alpha, formView);
    }
}
