/*
 * Runs a password-restore request for an e-mail. submit validates it through
 * InputValidator.checkEmail, reports the first problem to the view, and calls restorePassword only
 * when the check passes and no request is pending. The submitted flag is the only state and ties
 * submit to the answer callbacks.
 */
package app.presenter;

import app.host.SessionClient;

/**
 * Sends an e-mail once and blocks repeats until a command, closed connection or answer re-arms it.
 */
public class NamePresenter extends BasePresenter {

	private boolean submitted;

	public interface NameView extends BaseView {
        void onCommand(byte command);
		void onSubmitResult(boolean success);
		void onEmailIncorrect();
		void onPasswordSent();
		void onEmailEmpty();
    }

	private final NameView listener;

	public NamePresenter(SessionClient host, NameView listener) {
		super(host, listener);
		this.listener = listener;
	}

	private boolean isEmailValid(String email) {
		InputValidator.NameCheck result = InputValidator.checkEmail(email);
		switch(result) {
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

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		// The view hears true only when a request was pending and the close was unexpected; every
		// other close reports false.
		listener.onSubmitResult(submitted && unexpected);
		submitted = false;
	}

	public void submit(String email) {
		// A null or empty e-mail reports onEmailEmpty. An e-mail failing the check reports
		// onEmailIncorrect.
		if (submitted || !isEmailValid(email)) {
			return;
		}
		submitted = true;
		getHost().restorePassword(email);
	}

	@Override
	public void onPasswordSent() {
		super.onPasswordSent();
		listener.onPasswordSent();
		submitted = false;
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		switch(command) {
		// Only these command codes clear the pending flag; any other code leaves submit blocked,
		// and each code still reaches the view.
		case 18:
		case 19:
		case 2:
		case 3:
		case 4:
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
