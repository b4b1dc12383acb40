/*
 * Runs the login screen. The email and password typed here go to a LoginPresenter, which answers
 * through the LoginView callbacks this fragment implements, with toasts or navigation. The
 * presenter is built once in the constructor with this fragment as its view and is registered on
 * each onAttach. Login is submitted by the login button or by Enter in the password field, while
 * the other buttons play the shared exit animation and switch screens only once it ends. onResume
 * handles any pending action and refills both fields from the presenter's saved values.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.host.SessionClient;
import app.presenter.LoginPresenter;
import beltabex.net.belka.R;
import lombok.Setter;

/**
 * Login screen. The presenter gets this fragment as its view. Each pending action set through the
 * Lombok setter is handled once by onResume and then reset to NONE.
 */
public class LoginFragment extends AnimatedFragment implements LoginPresenter.LoginView,
        View.OnClickListener, View.OnTouchListener, View.OnKeyListener {
    /**
     * Created together with the fragment and kept when the view is recreated, since onCreateView
     * only reassigns the view fields.
     */
    private final LoginPresenter presenter;
    private TextView versionText;
    private View restoreButton;
    private View headerView;
    private View loginButton;
    private View registerButton;
    private View languageButton;
    private View feedbackButton;
    private View formView;
    private View logoView;
    private View showPasswordToggle;
    private EditText emailField;
    private EditText passwordField;
    /**
     * Read and reset by onResume and also reset by setSubmitEnabled. A value set while the
     * fragment is paused takes effect at the next onResume.
     */
    @Setter
    private PendingAction pendingAction;

    public LoginFragment(SessionClient sessionClient) {
        this.presenter = new LoginPresenter(sessionClient, this);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Runs on every attach, so a fragment that is detached and attached again registers with
        // the same presenter again.
        presenter.registerView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fmt_authorization, container, false);

        versionText = root.findViewById(R.id.text_version);
        // The version line is filled only when an activity is attached and the layout has the text
        // view; it formats alpha_version_message with the activity's version name.
        if (getMainActivity() != null && versionText != null) {
            versionText.setText(getResources().getString(R.string.alpha_version_message, getMainActivity().getVersionName()));
        }

        headerView = root.findViewById(R.id.layout_top_menu);
        logoView = root.findViewById(R.id.image_logo);

        showPasswordToggle = root.findViewById(R.id.button_show_password);
        formView = root.findViewById(R.id.layout_form);
        emailField = root.findViewById(R.id.input_login);
        passwordField = root.findViewById(R.id.input_password);
        loginButton = root.findViewById(R.id.button_login);
        registerButton = root.findViewById(R.id.button_registration);
        restoreButton = root.findViewById(R.id.button_recovery);
        languageButton = root.findViewById(R.id.button_language);
        feedbackButton = root.findViewById(R.id.button_feedback);

        if (loginButton != null) loginButton.setOnClickListener(this);
        if (registerButton != null) registerButton.setOnClickListener(this);
        if (restoreButton != null) restoreButton.setOnClickListener(this);
        if (languageButton != null) languageButton.setOnClickListener(this);
        if (feedbackButton != null) feedbackButton.setOnClickListener(this);
        // The password toggle gets a touch listener rather than a click listener so it can react
        // to both press and release. The key listener on the password field lets Enter submit.
        if (showPasswordToggle != null) showPasswordToggle.setOnTouchListener(this);
        if (passwordField != null) passwordField.setOnKeyListener(this);

        // Views must be registered before the entrance plays, or no animators are built.
        setupEntranceAnimations();
        playEntranceAnimation();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Removes every listener set in onCreateView; the parent then clears the animated view
        // list.
        if (loginButton != null) loginButton.setOnClickListener(null);
        if (registerButton != null) registerButton.setOnClickListener(null);
        if (restoreButton != null) restoreButton.setOnClickListener(null);
        if (languageButton != null) languageButton.setOnClickListener(null);
        if (feedbackButton != null) feedbackButton.setOnClickListener(null);
        if (showPasswordToggle != null) showPasswordToggle.setOnTouchListener(null);
        if (passwordField != null) passwordField.setOnKeyListener(null);
        super.onDestroyView();
    }

    @Override
    public void showEmptyEmail() {
        showStringResToast(R.string.toast_error_server_unavailable);
    }

    @Override
    public void showInvalidEmail() {
        showStringResToast(R.string.toast_error_invalid_credentials);
    }

    @Override
    public void showEmptyPassword() {
        showStringResToast(R.string.toast_logged_in);
    }

    /**
     * NONE means nothing to do. LOGOUT makes onResume stop the presenter session, and DISCONNECT
     * makes it show toast_error_required_login.
     */
    public enum PendingAction {
        NONE, LOGOUT, DISCONNECT
    }

    @Override
    public void onKeyCode(final byte code) {

        showErrorCodeToast(code);
    }

    @Override
    public void setSubmitEnabled(final boolean success) {

        // pendingAction is reset to NONE whether or not success is true, so a LOGOUT or DISCONNECT
        // still waiting for onResume is dropped.
        if (success) showStringResToast(R.string.toast_logged_out);
        pendingAction = PendingAction.NONE;
    }

    @Override
    public void clearFields() {
        // Plays the exit animation and, once it ends, asks the host to show the menu in AUTHORIZE
        // mode.
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getMainActivity() != null)
                    getMainActivity().showMenu(MenuFragment.Mode.AUTHORIZE);
            }
        });
    }

    @Override
    public void onResume() {
        // A null pendingAction counts as NONE. LOGOUT and DISCONNECT each act once and then reset
        // to NONE, so a second onResume call does not repeat them.
        super.onResume();

        if (pendingAction == null) pendingAction = PendingAction.NONE;

        switch (pendingAction) {

            case LOGOUT:
                presenter.stopSession();
                pendingAction = PendingAction.NONE;
                break;

            case DISCONNECT:
                showStringResToast(R.string.toast_error_required_login);
                pendingAction = PendingAction.NONE;
                break;
        }

        // Both fields are overwritten with presenter text on every onResume call, replacing whatever was
        // typed.
        if (emailField != null) {
            emailField.setText(presenter.getSavedEmail());
        }
        if (passwordField != null) {
            passwordField.setText(presenter.getSavedPassword());
        }
    }

    @Override
    public void onClick(final View view) {

        if (view == null) return;

        switch (view.getId()) {
            // Registration, recovery, language and feedback all follow one pattern: start the exit
            // animation and navigate from onAnimationEnd. getMainActivity() is checked again there
            // because the fragment may have been detached while the animation ran.
            case R.id.button_registration:
                playExitAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (getMainActivity() != null)
                            getMainActivity().navigateTo(ScreenType.REGISTER);
                    }
                });
                break;
            case R.id.button_recovery:
                playExitAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (getMainActivity() != null)
                            getMainActivity().navigateTo(ScreenType.RESTORE);
                    }
                });
                break;
            case R.id.button_login:
                if (emailField != null && passwordField != null) {
                    // The email is trimmed and lowercased but the password is only trimmed, so "
                    // Ab@C " is sent as "ab@c" while the password keeps its case. Nothing is sent
                    // when either field is missing from the layout.
                    presenter.submitCredentials(
                            emailField.getText().toString().trim().toLowerCase(),
                            passwordField.getText().toString().trim()
                    );
                }
                break;
            case R.id.button_language:
                playExitAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (getMainActivity() != null)
                            getMainActivity().navigateTo(ScreenType.LANG);
                    }
                });
                break;
            case R.id.button_feedback:
                playExitAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (getMainActivity() != null)
                            getMainActivity().navigateTo(ScreenType.FEEDBACK);
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {

        // Only the ACTION_DOWN of Enter is consumed and submits. Its ACTION_UP and every other key
        // return false, so normal typing still reaches the field.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (emailField != null && passwordField != null) {
                    presenter.submitCredentials(
                            emailField.getText().toString().trim().toLowerCase(),
                            passwordField.getText().toString().trim()
                    );
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (view != null && view.getId() == R.id.button_show_password) {
            if (passwordField != null) {
                // The password shows as plain text only while the action is ACTION_DOWN. Any other
                // action, including ACTION_MOVE, ACTION_UP and ACTION_CANCEL, switches back to the
                // masked type. Returning false leaves the event to the view's own handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleBack() {

        // Back is reported as handled with no animation or navigation, unlike AboutFragment's
        // handleBack.
        return true;
    }

    public void setupEntranceAnimations() {
        // Only these eight views are animated; loginButton, showPasswordToggle and the two fields
        // are not registered on their own.
        addViews(ViewAnimator.AnimationKind.TranslationYUp, logoView);
        addViews(ViewAnimator.AnimationKind.Alpha, formView, headerView, versionText);
        addViews(ViewAnimator.AnimationKind.TranslationYDown, registerButton, restoreButton, languageButton, feedbackButton);
    }
}
