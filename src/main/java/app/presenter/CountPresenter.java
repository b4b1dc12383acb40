package app.presenter;

import app.host.SessionClient;

import app.data.PartyGameReturnMessage;
import app.data.PartyJoinMessage;
import app.data.PartyListMessage;

/**
 * Tracks a pending party id and a lock that lets confirm run once per round.
 */
public class CountPresenter extends BasePresenter {
	
	public interface CountView extends BaseView {
        void onCodeOutOfRange();
		void onGameReturn(PartyGameReturnMessage msg);
		void onPartyJoin(PartyJoinMessage msg);
		void onCommand(byte command);
		void onPartyList(PartyListMessage msg);
		void onJoinRefused(int partyId);
		
		void onOnlineCount(int count);
        void onDisconnect();
    }

	private final CountView listener;
	private int partyId;
	private boolean locked;
	
	public CountPresenter(SessionClient host, CountView listener) {
		super(host, listener);
		this.listener = listener;
		partyId = 0;
	}

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		// Each time the connection closes, the lock is dropped and any pending party id is discarded.
		locked = false;
		partyId = 0;
		listener.onDisconnect();
	}

	@Override
	public void onGameReturn(PartyGameReturnMessage msg) {
		super.onGameReturn(msg);
		partyId = 0;
		locked = false;
		listener.onGameReturn(msg);
	}

	/**
	 * Returns the host's online count, not the locally stored party id.
	 */
	public int getOnlineCount() {
		return getHost().getOnlineCount();
	}

	public boolean isLocked() {
		return locked;
	}

	@Override
	public void onPartyList(PartyListMessage msg) {
		super.onPartyList(msg);
		listener.onPartyList(msg);
	}

	public void joinParty(int partyId) {
		this.partyId = partyId;
		// No range check here; any value is forwarded to joinParty.
		getHost().joinParty(partyId);
	}

	public void joinPartyByCode(int code) {
		// isCodeOutOfRange is true outside 1001..9999, so only values in that range are stored. Others
		// fire onCodeOutOfRange and leave partyId unchanged.
		if(InputValidator.isCodeOutOfRange(code)) {
			listener.onCodeOutOfRange();
			return;
		}
		this.partyId = code;
		getHost().joinPartyByCode(code);
	}

	public void confirm() {
		// Runs once until unlocked by 'N' or 'P', onGameReturn, onPartyJoin, a closed connection or
		// registerView.
		if(locked) {
			return;
		}
		locked = true;
		getHost().quickJoinParty();
	}

	public void requestList() {
		getHost().requestPartyList((byte) 0);
	}

	public void pollList() {
		getHost().requestPartyList((byte) 1);
	}

	@Override
	public void onOnlineCount(int count) {
		super.onOnlineCount(count);
		listener.onOnlineCount(count);
	}

	@Override
	public void onPartyJoin(PartyJoinMessage msg) {
		super.onPartyJoin(msg);
		partyId = 0;
		locked = false;
		listener.onPartyJoin(msg);
	}

	@Override
	public void registerView() {
		super.registerView();
		locked = false;
		partyId = 0;
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		switch(command) {
		case 'N':
		case 'P':
			locked = false;
			// A positive pending party id is reported once and then zeroed. Zero or negative ids
			// are never reported.
			if(partyId > 0) {
                listener.onJoinRefused(partyId);
                partyId = 0;
			}
			break;
		default:
			break;
		}
		listener.onCommand(command);
	}

}
