/*
 * Handles a registration form. submit validates name, email, password and confirmation in that
 * order and sends register only when all pass and no request is pending. Each check reports its
 * failure through its own view callback, and the || chain stops at the first failing field, so one
 * submit reports at most one problem. After onLoggedIn the accepted email and password are saved
 * and the view is reset.
 */
package app.presenter;

import app.host.SessionClient;

public class PasswordPresenter extends BasePresenter {

	/**
	 * Copies of the last accepted submit, written just before register and read by onLoggedIn.
	 */
	private String email;
	private String password;
	/**
	 * Set while a register request is pending; cleared by onLoggedIn, a closed connection,
	 * registerView or the command codes listed in onError.
	 */
	private boolean submitted;

	public interface PasswordView extends BaseView {
        void onPasswordIncorrect();
		void onPasswordEmpty();
		void onPasswordShort();
		void onNameLong();
		void onCommand(byte command);
		void onConfirmDiffer();
		void onConfirmEmpty();
		void onSubmitResult(boolean success);
		void onEmailIncorrect();
		void onEmailEmpty();
		void onNameEmpty();
		void onReset();
    }

	private final PasswordView listener;

	public PasswordPresenter(SessionClient host, PasswordView listener) {
		super(host, listener);
		this.listener = listener;
	}

	private boolean isEmailValid(String email) {
		InputValidator.NameCheck result = InputValidator.checkEmail(email);
		switch (result) {
			case EMPTY:
				listener.onEmailEmpty();
                break;
            case INCORRECT:
                listener.onEmailIncorrect();
                break;
			default:
				break;
		}
		return result == InputValidator.NameCheck.OK;
	}

	/**
	 * Empty or null names report onNameEmpty, and names over 32 bytes report onNameLong.
	 */
	private boolean isNameValid(String name) {
		InputValidator.LengthCheck result = InputValidator.checkLength(name);
        switch (result) {
            case EMPTY:
                listener.onNameEmpty();
                break;
            case LONG:
                listener.onNameLong();
                break;
            default:
                break;
        }
		return result == InputValidator.LengthCheck.OK;
	}

	/**
	 * checkConfirm calls equals on password, so submit runs this only after isPasswordValid has
	 * accepted it, which rules out null.
	 */
	private boolean isConfirmationValid(String password, String confirmation) {
		InputValidator.ConfirmCheck result = InputValidator.checkConfirm(password, confirmation);
        switch (result) {
            case EMPTY:
                listener.onConfirmEmpty();
                break;
            case DIFFER:
                listener.onConfirmDiffer();
                break;
            default:
                break;
        }
		return result == InputValidator.ConfirmCheck.OK;
	}

	private boolean isPasswordValid(String password) {
        InputValidator.PhoneCheck result = InputValidator.checkPassword(password);
        // Maps each password result to its view callback; OK fires none.
        switch (result) {
            case EMPTY:
                listener.onPasswordEmpty();
                break;
            case SHORT:
                listener.onPasswordShort();
                break;
            case INCORRECT:
                listener.onPasswordIncorrect();
                break;
            default:
                break;
        }
        return result == InputValidator.PhoneCheck.OK;
	}

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		// Success is reported only when a submit was pending and the close is unexpected. The flag
		// is then cleared, so it is reported once.
		listener.onSubmitResult(submitted && unexpected);
		submitted = false;
	}

	public void submit(String name, String email,
			String password, String confirmation) {
		if (submitted || !isNameValid(name) || !isEmailValid(email)
				|| !isPasswordValid(password)
				|| !isConfirmationValid(password, confirmation)) {
            return;
        }
        // Kept for onLoggedIn. Both stay null until a submit is accepted.
        this.email = email;
        this.password = password;
        // The flag is set before the host call, so a second submit made meanwhile returns at once.
        submitted = true;
        getHost().register(name, email, password);
	}

	@Override
	public void onLoggedIn() {
		super.onLoggedIn();
        saveEmail(email);
        savePassword(password);
		listener.onReset();
		submitted = false;
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		// Only these command codes re-open submit; others leave it blocked until another clearing
		// event, and every code still goes to the view.
		switch (command) {
			case 2:
			case 3:
			case 4:
			case '\r':
			case 14:
                submitted = false;
                break;
            default:
                break;
		}
		listener.onCommand(command);
	}

	@Override
	public void registerView() {
		super.registerView();
		submitted = false;
	}

}
