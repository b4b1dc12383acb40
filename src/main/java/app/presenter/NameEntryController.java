package app.presenter;

import app.host.SessionClient;

import app.data.UserInfo;

/**
 * Checks a new name and password and sends them once, blocking repeats until the server answers.
 */
public class NameEntryController extends BasePresenter {

	private String submittedName;
	private String submittedPassword;
	private boolean submitted;

	public interface NameEntryCallbacks extends BaseView {
		void showNameError();
		void showPasswordError();
		void showServerError();
		void onSignal(byte code);
		void onDisconnect();
		void showSuccess();
	}

	private final NameEntryCallbacks listener;

	public NameEntryController(SessionClient host, NameEntryCallbacks listener) {
		super(host, listener);
		this.listener = listener;
	}

	public String getSubmittedName() {
		return submittedName;
	}

	public void submitNames(String name, String password) {
		// Same checks as the register screen: the name by its length, the password by its format.
		if (submitted) {
			return;
		}
		if (InputValidator.checkLength(name) != InputValidator.LengthCheck.OK) {
			listener.showNameError();
			return;
		}
		if (InputValidator.checkPassword(password) != InputValidator.PhoneCheck.OK) {
			listener.showPasswordError();
			return;
		}
		submittedName = name;
		submittedPassword = password;
		submitted = true;
		getHost().changeNameAndPassword(name, password);
	}

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		submitted = false;
		listener.onDisconnect();
	}

	/**
	 * The answer carries the renamed user, which the host has already stored; the new password is saved
	 * for the next login, as the login screen saves its own.
	 */
	@Override
	public void onUserInfo(UserInfo item) {
		super.onUserInfo(item);
		if (!submitted) {
			return;
		}
		submitted = false;
		savePassword(submittedPassword);
		listener.showSuccess();
	}

	@Override
	public void onAlarm() {
		super.onAlarm();
		submitted = false;
		listener.showServerError();
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		submitted = false;
		listener.onSignal(command);
	}

	@Override
	public void registerView() {
		super.registerView();
		submitted = false;
	}

}
