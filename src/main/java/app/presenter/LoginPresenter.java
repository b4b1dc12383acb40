package app.presenter;

import app.host.SessionClient;

/**
 * Login screen core handler
 */
public class LoginPresenter extends BasePresenter {
    private final LoginView view;
    private boolean submitted;
    private String username;
    private String password;

    public LoginPresenter(SessionClient host, LoginView view) {
        super(host, view);

        this.view = view;
    }

    /**
     * Validate username
     */
    private boolean validateUsername(String value) {
        InputValidator.NameCheck status = InputValidator.checkName(value);
        switch (status) {
            case INCORRECT:
                view.showInvalidName();
                break;
            case EMPTY:
                view.showEmptyName();
                break;
        }
        return status == InputValidator.NameCheck.OK;
    }

    /**
     * Validate password
     */
    private boolean validatePassword(String value) {
        if (InputValidator.checkPhone(value) == InputValidator.PhoneCheck.EMPTY) {
            view.showEmptyPassword();
            return false;
        }
        return true;
    }

    /**
     * Handle signal about power change
     */
    @Override
    public void onConnectionClosed(boolean on) {
        super.onConnectionClosed(on);

        // submit button is enabled only for a pending submit with power on
        view.setSubmitEnabled(submitted && on);
        submitted = false;
    }

    /**
     * Start sign in with specified data
     */
    public void submitCredentials(String name, String password) {
        if (submitted)
            return;

        if (!validateUsername(name) || !validatePassword(password))
            return;

        username = name;
        this.password = password;
        submitted = true;

        getHost().createRoom(name, password);
    }

    /**
     * Request help
     */
    public void showHelp() {
        getHost().stopSession();
    }

    /**
     * Handle login result
     */
    @Override
    public void onLoggedIn() {
        super.onLoggedIn();

        // update saved values
        saveEmail(username);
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
         * Show invalid name message
         */
        void showInvalidName();

        /**
         * Show empty name message
         */
        void showEmptyName();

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
