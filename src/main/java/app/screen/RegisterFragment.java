/*
 * Registration form screen: it collects name, login, password and confirmation and passes them to
 * a PasswordPresenter, which reports each validation failure through its own callback, and this
 * fragment turns each one into a fixed string toast. The presenter is built in the constructor and
 * registered in onAttach. onCreateView wires back, the agreement link, the submit button and Enter
 * in the confirmation field, and onDestroyView removes all four. onResume clears the form. Back
 * and onReset return to login with NONE, and the agreement link opens AGREEMENT after the exit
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
import app.presenter.PasswordPresenter;

import beltabex.net.belka.R;

/**
 * One object serves as the presenter's view, the click listener for three views and the key
 * listener for the confirmation field.
 */
public class RegisterFragment extends AnimatedFragment implements PasswordPresenter.PasswordView, View.OnClickListener, View.OnKeyListener {

    /**
     * Final and set only in the constructor; the same presenter serves every view this fragment
     * creates.
     */
    private final PasswordPresenter presenter;

    // RegisterFragment
    //----------------------------------------------------------------------------------------------

    public RegisterFragment(SessionClient client) {
        // Only created here; this view is registered with it when onAttach runs.
        presenter = new PasswordPresenter(client, this);
    }

    // ( PasswordPresenter.PasswordView ) Password
    //----------------------------------------------------------------------------------------------

    @Override
    public void onPasswordIncorrect() {
        // Each validation callback maps to one fixed toast and leaves the fields as typed, so the
        // user can correct them.
        showStringResToast(R.string.add_country_en);
    }

    // ( PasswordPresenter.PasswordView ) Password
    //----------------------------------------------------------------------------------------------

    @Override
    public void onPasswordEmpty() {
        showStringResToast(R.string.add_bank_ru);
    }

    @Override
    public void onPasswordShort() {
        showStringResToast(R.string.add_player_en);
    }

    // ( PasswordPresenter.PasswordView ) Name
    //----------------------------------------------------------------------------------------------

    @Override
    public void onNameLong() {
        showStringResToast(R.string.add_bank_en);
    }

    // ( Fragment ) Attach
    //----------------------------------------------------------------------------------------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach, after the superclass has attached.
        presenter.registerView();
    }

    // ( PasswordPresenter.PasswordView ) -> commands
    //----------------------------------------------------------------------------------------------

    private View backButton;
    /**
     * Back, title and agreement link form the sliding header group in animateEntrance.
     */
    private View titleView;
    private View agreementLink;

    /**
     * Container of the inputs; it fades in as one block.
     */
    private View formView;
    private EditText loginInput;
    private EditText passwordInput;
    private EditText nameInput;
    private EditText confirmInput;
    private View submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // View
        //--------------------------------------------------------------------------------------

        View root = inflater.inflate(R.layout.register_fragment, container, false);

        // BACK
        backButton = root.findViewById(R.id.backButton);
        titleView = root.findViewById(R.id.titleView);
        agreementLink = root.findViewById(R.id.agreement_link);

        // FORM
        formView = root.findViewById(R.id.animation_main);
        nameInput = root.findViewById(R.id.name_input);
        // The login field is looked up by the phone_input id; its text is lower-cased before
        // submitting.
        loginInput = root.findViewById(R.id.phone_input);
        passwordInput = root.findViewById(R.id.password_input);
        confirmInput = root.findViewById(R.id.confirm_input);

        // SUBMIT
        submitButton = root.findViewById(R.id.submit_button);

        // ON-CLICK
        //--------------------------------------------------------------------------------------

        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        if (agreementLink != null) {
            agreementLink.setOnClickListener(this);
        }

        if (submitButton != null) {
            submitButton.setOnClickListener(this);
        }

        if (confirmInput != null) {
            // Only the confirmation field gets a key listener, so Enter in the other fields does
            // not submit.
            confirmInput.setOnKeyListener(this);
        }

        // ANIMATIONS
        animateEntrance();
        // Called after every lookup, so the animation gets the found views rather than null
        // fields.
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
            // Each of the four listeners set in onCreateView is cleared here, before
            // super.onDestroyView.
            backButton.setOnClickListener(null);
        }

        if (agreementLink != null) {
            agreementLink.setOnClickListener(null);
        }

        if (submitButton != null) {
            submitButton.setOnClickListener(null);
        }

        if (confirmInput != null) {
            confirmInput.setOnKeyListener(null);
        }

        super.onDestroyView();
    }

    // ( PasswordPresenter.PasswordView ) Server commands
    //----------------------------------------------------------------------------------------------

    @Override
    public void onCommand(byte code) {
        // Any command byte from the presenter becomes an error toast.
        showErrorCodeToast(code);
    }

    // ( PasswordPresenter.PasswordView ) Confirm
    //----------------------------------------------------------------------------------------------

    @Override
    public void onConfirmDiffer() {
        // A differing confirmation and an empty one each get their own toast.
        showStringResToast(R.string.add_bank_spy);
    }

    @Override
    public void onConfirmEmpty() {
        showStringResToast(R.string.add_bank_add_en);
    }

    // ( PasswordPresenter.PasswordView ) Submit result
    //----------------------------------------------------------------------------------------------

    @Override
    public void onSubmitResult(boolean success) {
        // Only success shows a toast; a false result shows nothing here.
        if (success) {
            showStringResToast(R.string.add_bank_withdr_ru);
        }
    }

    // ( PasswordPresenter.PasswordView ) E-mail
    //----------------------------------------------------------------------------------------------

    @Override
    public void onEmailIncorrect() {
        // Shares this string with the incorrect-e-mail callback of the restore screen.
        showStringResToast(R.string.add_bank_add_ru);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clear input
        //--------------------------------------------------------------------------------------

        if (nameInput != null) {
            // Every onResume empties all four fields, including the password, so earlier input is never
            // shown again.
            nameInput.setText("");
        }

        if (loginInput != null) {
            loginInput.setText("");
        }

        if (passwordInput != null) {
            passwordInput.setText("");
        }

        if (confirmInput != null) {
            confirmInput.setText("");
        }
    }

    // ( View.OnClickListener )
    //----------------------------------------------------------------------------------------------

    @Override
    public void onClick(View currentView) {
        if (currentView != null) {
            // Clicks are told apart by id; a view with an unlisted id does nothing.
            switch (currentView.getId()) {
                case R.id.backButton: {
                    handleBack();
                    break;
                }

                case R.id.agreement_link: {
                    // The agreement screen is only opened after the exit animation ends.
                    playExitAnimation(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getMainActivity() != null) {
                                getMainActivity().navigateTo(ScreenType.AGREEMENT);
                            }
                        }
                    });

                    break;
                }

                case R.id.submit_button: {
                    // Get input
                    //----------------------------------------------------------------------------------

                    if (nameInput != null && loginInput != null && passwordInput != null && confirmInput != null) {
                        // Runs only when all four fields exist; the login is trimmed and
                        // lower-cased, the others only trimmed, so " User@Mail " is sent as
                        // "user@mail".
                        presenter.submit(
                                nameInput.getText().toString().trim(),
                                loginInput.getText().toString().trim().toLowerCase(),
                                passwordInput.getText().toString().trim(),
                                confirmInput.getText().toString().trim()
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

            if (nameInput == null || loginInput == null || passwordInput == null || confirmInput == null) {
                // A missing field returns false, so the Enter key is not consumed and nothing is
                // submitted.
                return false;
            }

            // Same arguments and order as the submit button, so Enter and the button behave the
            // same.
            presenter.submit(
                    nameInput.getText().toString().trim(),
                    loginInput.getText().toString().trim().toLowerCase(),
                    passwordInput.getText().toString().trim(),
                    confirmInput.getText().toString().trim()
            );

            // Enter on key-down is consumed after submitting; key-up and other keys fall through
            // to false.
            return true;
        }

        return false;
    }

    // ( PasswordPresenter.PasswordView ) E-mail
    //----------------------------------------------------------------------------------------------

    @Override
    public void onEmailEmpty() {
        // The same string as the empty-e-mail case of the restore screen.
        showStringResToast(R.string.add_country_ru);
    }

    // ( PasswordPresenter.PasswordView ) Name
    //----------------------------------------------------------------------------------------------

    @Override
    public void onNameEmpty() {
        // An empty name gets its own toast, separate from a name that is too long.
        showStringResToast(R.string.add_player_ru);
    }

    // ( PasswordPresenter.PasswordView ) Reset
    //----------------------------------------------------------------------------------------------

    @Override
    public void onReset() {
        // Reset to the default value
        //--------------------------------------------------------------------------------------

        if (getMainActivity() != null) {
            // Reset and back both end in showLogin with NONE.
            getMainActivity().showLogin(LoginFragment.PendingAction.NONE);
        }
    }

    // ( AnimatedFragment ) Back
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean handleBack() {
        // Back waits for the exit animation and then shows login with NONE.
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getMainActivity() != null) {
                    getMainActivity().showLogin(LoginFragment.PendingAction.NONE);
                }
            }
        });

        return false;
    }

    // Animator
    //----------------------------------------------------------------------------------------------

    public void animateEntrance() {
        // The header group slides with TranslationYUp while the form only fades.
        addViews(ViewAnimator.AnimationKind.TranslationYUp, backButton, titleView, agreementLink);
        addViews(ViewAnimator.AnimationKind.Alpha, formView);
    }
}
