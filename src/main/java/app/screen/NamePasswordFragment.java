/*
 * Screen for changing the account's name and password, backed by a NameEntryController that this
 * fragment owns and that reports results through its callbacks. The controller is created in the
 * constructor and registered in onAttach, and onCreateView wires the back, symbols and submit
 * buttons. Submitting passes both trimmed field values to submitNames, and the outcome comes back
 * as a toast through showSuccess or one of the three error methods. Back returns to the menu after
 * the exit animation, and the symbols button opens the symbols screen the same way.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.host.SessionClient;

import app.presenter.NameEntryController;

import beltabex.net.belka.R;

public class NamePasswordFragment extends AnimatedFragment
        implements NameEntryController.NameEntryCallbacks, View.OnClickListener {

    private View            backButton;
    private View            fadeView;
    private View            symbolsButton;
    private TextView        statusLabel;
    private EditText        nameField;
    private EditText        passwordField;
    private View            submitButton;

    /**
     * Built once in the constructor with this fragment as its callback target; registerView runs
     * again on every onAttach.
     */
    private final NameEntryController presenter;

    public NamePasswordFragment(SessionClient client) {
        this.presenter = new NameEntryController(client, this);
    }

    @Override
    public void showNameError() {
        showStringResToast(R.string.error_name);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.registerView();
    }

    @Override
    public void showPasswordError() {
        showStringResToast(R.string.error_password);
    }

    @Override
    public void showServerError() {
        showStringResToast(R.string.error_server);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.name_password_layout, container, false);

        backButton    = root.findViewById(R.id.back_button);
        symbolsButton = root.findViewById(R.id.symbols_button);
        // The header view serves as the status label that onResume fills with the saved email.
        statusLabel   = root.findViewById(R.id.header);
        fadeView      = root.findViewById(R.id.name_password_panel);
        nameField     = root.findViewById(R.id.name_field);
        passwordField = root.findViewById(R.id.password_field);
        submitButton  = root.findViewById(R.id.name_password_button);

        if (backButton    != null) backButton.setOnClickListener(this);
        if (symbolsButton != null) symbolsButton.setOnClickListener(this);
        if (submitButton  != null) submitButton.setOnClickListener(this);

        animateIn();
        playEntranceAnimation();
        return root;
    }

    /**
     * Clears the click listeners and the key listeners of both fields before super.onDestroyView().
     */
    @Override
    public void onDestroyView() {
        if (backButton    != null) backButton.setOnClickListener(null);
        if (symbolsButton != null) symbolsButton.setOnClickListener(null);
        if (submitButton  != null) submitButton.setOnClickListener(null);
        if (nameField     != null) nameField.setOnKeyListener(null);
        if (passwordField != null) passwordField.setOnKeyListener(null);
        super.onDestroyView();
    }

    @Override
    public void onSignal(byte code) {
        this.showErrorCodeToast(code);
    }

    @Override
    public void onDisconnect() {
        if (getMainActivity() != null) {
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    @Override
    public void showSuccess() {
        showStringResToast(R.string.success_name_password);
    }

    /**
     * On every onResume the title is refreshed and the name field is refilled with the last submitted
     * name. The password field keeps whatever it holds.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (statusLabel != null) {
            statusLabel.setText(presenter.getSavedEmail());
        }
        if (nameField != null) {
            nameField.setText(presenter.getSubmittedName());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
        case R.id.back_button:
            handleBack();
            break;

        case R.id.symbols_button:
            playExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    if (getMainActivity() != null) {
                        getMainActivity().navigateTo(ScreenType.SYMBOLS);
                    }
                }
            });
            break;

        case R.id.name_password_button:
            // Both values are trimmed, so "  bob " is sent as "bob"; if either field or the
            // controller is null, nothing is submitted.
            if (presenter != null && nameField != null && passwordField != null) {
                presenter.submitNames(nameField.getText().toString().trim(),
                                      passwordField.getText().toString().trim());
            }
            break;

        default:
            // unhandled view ID
            break;
        }
    }

    /**
     * Shows the menu in mode NONE once the exit animation ends, and returns false in every case.
     */
    @Override
    public boolean handleBack() {
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                if (getMainActivity() != null) {
                    getMainActivity().showMenu(MenuFragment.Mode.NONE);
                }
            }
        });
        return false;
    }

    /**
     * Back, symbols and header slide up and the panel fades in; the fields and submit button are
     * not registered on their own.
     */
    public void animateIn() {
        addViews(ViewAnimator.AnimationKind.TranslationYUp, backButton, symbolsButton, statusLabel);
        addViews(ViewAnimator.AnimationKind.Alpha, fadeView);
    }
}
