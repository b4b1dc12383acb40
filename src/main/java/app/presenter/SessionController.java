/*
 * Connects the locked tables screen to the session host: its request methods forward to the host,
 * and its overridden callbacks first run the base handling, then hand each message to the
 * SessionCallbacks listener. A viewer's finished-game name and token are cached by
 * handleFinishViewer and flagged as pending until clearPendingReply is called, so the screen can
 * read them later through the getters.
 */
package app.presenter;

import app.host.SessionClient;

import app.data.LockedGameFinishViewerMessage;
import app.data.LockedGameJoinMessage;
import app.data.LockedJoinMessage;
import app.data.LockedListMessage;

/**
 * Locked tables list: subscribes to and polls the list, joins a table and keeps the last
 * result seen as a viewer until the screen has shown it.
 */
public class SessionController extends BasePresenter {

	public interface SessionCallbacks extends BaseView {
		void onItemRemoved(int index);
		void onSignal(byte code);
		void onDisconnect();
		void onListLoaded(LockedListMessage response);
		void onLockedJoin(LockedJoinMessage updateReply);
		void onLockedGameJoin(LockedGameJoinMessage gameReply);
		void showLoadError();
		void showCount(int count);
	}

	private final SessionCallbacks listener;
	/**
	 * Set only by handleFinishViewer and cleared only by clearPendingReply; sessionName and
	 * sessionToken keep their last values after clearing.
	 */
	private boolean pendingReply;
	private String sessionName;
	private String sessionToken;

	public SessionController(SessionClient host, SessionCallbacks listener) {
		super(host, listener);
		this.listener = listener;
	}

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		// The listener hears of every close, expected or not, after the base handling.
		listener.onDisconnect();
	}

	/**
	 * Returns the host's online count, as CountPresenter does.
	 */
	public int getOnlineCount() {
		return getHost().getOnlineCount();
	}

	public void requestList() {
		// requestList and pollList differ only in the byte passed to requestLockedList, 0 here and
		// 1 in pollList.
		getHost().requestLockedList((byte) 0);
	}

	public void pollList() {
		getHost().requestLockedList((byte) 1);
	}

	public void joinTable(int tableId) {
		getHost().joinLockedTable(tableId);
	}

	public void joinTableByNumber(int number) {
		getHost().joinLockedTableByNumber(number);
	}

	public void handleFinishViewer(LockedGameFinishViewerMessage msg) {
		// A null message leaves the previous name, token and flag unchanged.
		if (msg == null) {
			return;
		}
		sessionName = msg.getName();
		sessionToken = msg.getToken();
		pendingReply = true;
	}

	public boolean hasSessionInfo() {
		return pendingReply;
	}

	public void clearPendingReply() {
		pendingReply = false;
	}

	public String getSessionName() {
		return sessionName;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	@Override
	public void onLockedList(LockedListMessage msg) {
		super.onLockedList(msg);
		listener.onListLoaded(msg);
	}

	@Override
	public void onLockedJoin(LockedJoinMessage msg) {
		super.onLockedJoin(msg);
		listener.onLockedJoin(msg);
	}

	@Override
	public void onLockedGameJoin(LockedGameJoinMessage msg) {
		super.onLockedGameJoin(msg);
		listener.onLockedGameJoin(msg);
	}

	@Override
	public void onOnlineCount(int amount) {
		super.onOnlineCount(amount);
		listener.showCount(amount);
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		listener.onSignal(command);
	}

}
