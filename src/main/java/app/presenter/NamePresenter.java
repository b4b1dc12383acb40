package app.presenter;

import app.host.SessionClient;

/**
 * Sends a name once and blocks repeats until a command, visibility change or clear re-arms it.
 */
public class NamePresenter extends BasePresenter {

	private boolean submitted;

	public interface NameView extends BaseView {
        void onCommand(byte command);
		void onSubmitResult(boolean success);
		void onNameIncorrect();
		void onCleared();
		void onNameEmpty();
    }

	private final NameView listener;

	public NamePresenter(SessionClient host, NameView listener) {
		super(host, listener);
		this.listener = listener;
	}

	private boolean isUserNameValid(String name) {
		InputValidator.NameCheck result = InputValidator.checkName(name);
		switch(result) {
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

	@Override
	public void onConnectionClosed(boolean visible) {
		super.onConnectionClosed(visible);
		listener.onSubmitResult(submitted && visible);
		submitted = false;
	}

	public void submit(String username) {
		// A null or empty name reports onNameEmpty. A name failing the email check reports
		// onNameIncorrect.
		if (submitted || !isUserNameValid(username)) {
			return;
		}
		submitted = true;
		getHost().sendChat(username);
	}

	@Override
	public void onPasswordSent() {
		super.onPasswordSent();
		listener.onCleared();
		submitted = false;
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		switch(command) {
		// Any of these commands re-arms submit. The view is told of every command.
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
