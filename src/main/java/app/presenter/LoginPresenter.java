package app.presenter;

import app.host.SessionClient;

/**
 * Login screen core handler
 */
public class LoginPresenter extends BasePresenter {
    private final LoginView view;
    private boolean submitted;
    private String email;
    private String password;

    public LoginPresenter(SessionClient host, LoginView view) {
        super(host, view);

        this.view = view;
    }

    /**
     * Validate e-mail
     */
    private boolean validateEmail(String value) {
        InputValidator.NameCheck status = InputValidator.checkEmail(value);
        switch (status) {
            case INCORRECT:
                view.showInvalidEmail();
                break;
            case EMPTY:
                view.showEmptyEmail();
                break;
        }
        return status == InputValidator.NameCheck.OK;
    }

    /**
     * Validate password
     */
    private boolean validatePassword(String value) {
        if (InputValidator.checkPassword(value) == InputValidator.PhoneCheck.EMPTY) {
            view.showEmptyPassword();
            return false;
        }
        return true;
    }

    /**
     * Handle closed connection
     */
    @Override
    public void onConnectionClosed(boolean unexpected) {
        super.onConnectionClosed(unexpected);

        // submit button is enabled only for a pending submit on an unexpected close
        view.setSubmitEnabled(submitted && unexpected);
        submitted = false;
    }

    /**
     * Start sign in with specified data
     */
    public void submitCredentials(String email, String password) {
        if (submitted)
            return;

        if (!validateEmail(email) || !validatePassword(password))
            return;

        this.email = email;
        this.password = password;
        submitted = true;

        getHost().login(email, password);
    }

    /**
     * Close the session
     */
    public void stopSession() {
        getHost().stopSession();
    }

    /**
     * Handle login result
     */
    @Override
    public void onLoggedIn() {
        super.onLoggedIn();

        // update saved values
        saveEmail(email);
        savePassword(password);

        // user signed in, clear all fields
        view.clearFields();

        // reset signal
        submitted = false;
    }

    /**
     * Handle key code
     */
    @Override
    public void onError(byte code) {
        super.onError(code);

        if (code == 2 || code == 3 || code == 4 || code == 11 || code == 12)
            submitted = false;

        view.onKeyCode(code);
    }

    /**
     * Register view
     */
    @Override
    public void registerView() {
        super.registerView();

        // reset signal
        submitted = false;
    }

    /**
     * Interface for callback to view class
     */
    public interface LoginView extends BaseView {
        /**
         * Set submit button access controls
         */
        void setSubmitEnabled(boolean enabled);

        /**
         * Show invalid e-mail message
         */
        void showInvalidEmail();

        /**
         * Show empty e-mail message
         */
        void showEmptyEmail();

        /**
         * Show empty password message
         */
        void showEmptyPassword();

        /**
         * Clear all fields
         */
        void clearFields();

        /**
         * Handle key code
         */
        void onKeyCode(byte code);
    }
}
