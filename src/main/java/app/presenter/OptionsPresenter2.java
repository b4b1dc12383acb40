package app.presenter;

import app.host.SessionClient;

import game.cards.FlagSet;

import app.data.PartyJoinMessage;

/**
 * Keeps playback options locally; nothing reaches the host until commit.
 */
public class OptionsPresenter2 extends BasePresenter {
	
	private boolean started;
	private float value;
	private final FlagSet toggles;

	public OptionsPresenter2(SessionClient host, OptionsView listener) {
		super(host, listener);
		this.listener = listener;
		toggles = new FlagSet();
		value = 0;
		flagF = false;
		flagE = false;
	}

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		listener.onDisconnect();
	}

	public float getValue() {
		return value;
	}

	public float getMaxValue() {
		return getHost().getUser().getRating();
	}

	public boolean isFlagA() {
		return toggles.isFlagOne();
	}

	@Override
	public void onPartyJoin(PartyJoinMessage msg) {
		super.onPartyJoin(msg);
		listener.onPartyJoin(msg);
	}

	public boolean isFlagB() {
		return toggles.isFlagTwo();
	}

	public boolean isFlagE() {
		return flagE;
	}

	public boolean isFlagC() {
		return toggles.isFlagFour();
	}

	public boolean isFlagF() {
		return flagF;
	}

	public boolean isFlagD() {
		return toggles.isFlagEight();
	}

	public void commit() {
		// Sends once. Later calls do nothing until command 'I', 2, 3 or 4, or registerView, clears
		// started.
		if(started) {
			return;
		}
		started = true;
		saveOptionFlags(toggles.getFlags());
		getHost().createParty(flagE, flagF, value, toggles.getFlags());
	}

	public void setValueRatio(float ratio) {
		// Scales against the host maximum in tenths. For example, max 50 and ratio 4 give 20, and
		// ratio 10 gives the full maximum.
		value = getMaxValue() * ratio / 10;
	}

	public void toggleFlagA() {
		toggles.setFlagOne(!toggles.isFlagOne());
	}

	public void toggleFlagB() {
		toggles.setFlagTwo(!toggles.isFlagTwo());
	}

	public void flipFlagE() {
		flagE = !flagE;
	}

	public void toggleFlagC() {
		toggles.setFlagFour(!toggles.isFlagFour());
	}

	public void flipFlagF() {
		flagF = !flagF;
	}

	public void toggleFlagD() {
		toggles.setFlagEight(!toggles.isFlagEight());
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		switch(command) {
			case 'I':
			case 4:
			case 3:
			case 2:
                started = false;
                break;
            default:
                break;
		}
	}

	@Override
	public void registerView() {
		super.registerView();
		// The toggles are reloaded from the saved option flags, not cleared to zero.
		toggles.setFlags(getSavedOptionFlags());
		flagE = false;
		flagF = false;
		value = 0;
		started = false;
	}

	private boolean flagF;
	private boolean flagE;
	private final OptionsView listener;

	public interface OptionsView extends BaseView {
        void onPartyJoin(PartyJoinMessage msg);
		void onDisconnect();
    }

}
