package app.presenter;

import app.host.SessionClient;

import app.data.PartyGameReturnMessage;
import app.data.PartyJoinMessage;
import app.data.PartyListMessage;

/**
 * Tracks a pending amount and a lock that lets confirm run once per round.
 */
public class CountPresenter extends BasePresenter {
	
	public interface CountView extends BaseView {
        void onLimitReached();
		void onDetailChanged(PartyGameReturnMessage msg);
		void onOptionsChanged(PartyJoinMessage msg);
		void onCommand(byte command);
		void onLayoutChanged(PartyListMessage msg);
		void onAmountCommitted(int amount);
		
		void onAmountChanged(int amount);
        void onDisconnect();
    }

	private final CountView listener;
	private int amount;
	private boolean locked;
	
	public CountPresenter(SessionClient host, CountView listener) {
		super(host, listener);
		this.listener = listener;
		amount = 0;
	}

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		// Each time the connection closes, the lock is dropped and any pending amount is discarded.
		locked = false;
		amount = 0;
		listener.onDisconnect();
	}

	@Override
	public void onGameReturn(PartyGameReturnMessage msg) {
		super.onGameReturn(msg);
		amount = 0;
		locked = false;
		listener.onDetailChanged(msg);
	}

	/**
	 * Returns the host mode, not the locally stored amount.
	 */
	public int getAmount() {
		return getHost().getOnlineCount();
	}

	public boolean isLocked() {
		return locked;
	}

	@Override
	public void onPartyList(PartyListMessage msg) {
		super.onPartyList(msg);
		listener.onLayoutChanged(msg);
	}

	public void setAmount(int amount) {
		this.amount = amount;
		// No range check here; any value is forwarded to joinParty.
		getHost().joinParty(amount);
	}

	public void selectAmount(int amount) {
		// isCodeOutOfRange is true outside 1001..9999, so only values in that range are stored. Others
		// fire onLimitReached and leave amount unchanged.
		if(InputValidator.isCodeOutOfRange(amount)) {
			listener.onLimitReached();
			return;
		}
		this.amount = amount;
		getHost().joinPartyByCode(amount);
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

	public void choosePrimary() {
		getHost().requestPartyList((byte) 0);
	}

	public void chooseSecondary() {
		getHost().requestPartyList((byte) 1);
	}

	@Override
	public void onOnlineCount(int amount) {
		super.onOnlineCount(amount);
		listener.onAmountChanged(amount);
	}

	@Override
	public void onPartyJoin(PartyJoinMessage msg) {
		super.onPartyJoin(msg);
		amount = 0;
		locked = false;
		listener.onOptionsChanged(msg);
	}

	@Override
	public void registerView() {
		super.registerView();
		locked = false;
		amount = 0;
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		switch(command) {
		case 'N':
		case 'P':
			locked = false;
			// A positive pending amount is reported once and then zeroed. Zero or negative amounts
			// are never reported.
			if(amount > 0) {
                listener.onAmountCommitted(amount);
                amount = 0;
			}
			break;
		default:
			break;
		}
		listener.onCommand(command);
	}

}
