package app.presenter;

import app.host.SessionClient;

/**
 * Checks profile fields and blocks repeat submits while one is pending.
 */
public class PasswordPresenter extends BasePresenter {

	private String password;
	private String confirmation;
	private boolean submitted;

	public interface PasswordView extends BaseView {
        void onNameInvalid();
		void onPhoneIncorrect();
		void onPhoneShort();
		void onPasswordLong();
		void onCommand(byte command);
		void onConfirmDiffer();
		void onConfirmEmpty();
		void onSubmitResult(boolean success);
		void onNameIncorrect();
		void onNameEmpty();
		void onPasswordEmpty();
		void onReset();
    }

	private final PasswordView listener;

	public PasswordPresenter(SessionClient host, PasswordView listener) {
		super(host, listener);
		this.listener = listener;
	}

	/**
	 * Each check reports its failure to the view and returns true only for OK.
	 */
	private boolean isUserNameValid(String name) {
		InputValidator.NameCheck result = InputValidator.checkName(name);
		switch (result) {
			case EMPTY:
				listener.onNameEmpty();
                break;
            case INCORRECT:
                listener.onNameIncorrect();
                break;
			default:
				break;
		}
		return result == InputValidator.NameCheck.OK;
	}

	private boolean isPasswordValid(String password) {
		InputValidator.LengthCheck result = InputValidator.checkLength(password);
        switch (result) {
            case EMPTY:
                listener.onPasswordEmpty();
                break;
            case LONG:
                listener.onPasswordLong();
                break;
            default:
                break;
        }
		return result == InputValidator.LengthCheck.OK;
	}

	private boolean isConfirmationValid(String confirm, String password) {
		InputValidator.ConfirmCheck result = InputValidator.checkConfirm(confirm, password);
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

	private boolean isPhoneNumberValid(String number) {
        InputValidator.PhoneCheck result = InputValidator.checkPhone(number);
        // Maps each phone result to its view callback; OK fires none.
        switch (result) {
            case EMPTY:
                listener.onPhoneIncorrect();
                break;
            case SHORT:
                listener.onPhoneShort();
                break;
            case INCORRECT:
                listener.onNameInvalid();
                break;
            default:
                break;
        }
        return result == InputValidator.PhoneCheck.OK;
	}

	@Override
	public void onConnectionClosed(boolean visible) {
		super.onConnectionClosed(visible);
		// Success is reported only when a submit was pending and the view is now visible. The flag
		// is then cleared, so it is reported once.
		listener.onSubmitResult(submitted && visible);
		submitted = false;
	}

	public void submit(String username, String password,
			String confirmPassword, String phoneNumber) {
		// The checks short-circuit, so only the first failing check notifies the view. A pending
		// submit blocks every later call.
		if (submitted || !isPasswordValid(username) || !isUserNameValid(password)
				|| !isPhoneNumberValid(confirmPassword)
				|| !isConfirmationValid(confirmPassword, phoneNumber)) {
            return;
        }
        // Kept for resetForm. Both stay null until a submit is accepted.
        this.password = password;
        this.confirmation = confirmPassword;
        submitted = true;
        getHost().sendProfile(username, password, confirmPassword);
	}

	@Override
	public void onLoggedIn() {
		super.onLoggedIn();
        saveEmail(password);
        savePassword(confirmation);
		listener.onReset();
		submitted = false;
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		switch (command) {
			// These commands, '\r' being 13, clear the pending flag so another submit can go out.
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
