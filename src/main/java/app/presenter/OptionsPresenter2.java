package app.presenter;

import app.host.SessionClient;

import game.cards.FlagSet;

import app.data.PartyJoinMessage;

/**
 * Keeps party options locally; nothing reaches the host until createParty.
 */
public class OptionsPresenter2 extends BasePresenter {
	
	private boolean sent;
	private float minRating;
	private final FlagSet toggles;

	public OptionsPresenter2(SessionClient host, OptionsView listener) {
		super(host, listener);
		this.listener = listener;
		toggles = new FlagSet();
		minRating = 0;
		ranked = false;
		rated = false;
	}

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		listener.onDisconnect();
	}

	public float getMinRating() {
		return minRating;
	}

	public float getOwnRating() {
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

	public boolean isRated() {
		return rated;
	}

	public boolean isFlagC() {
		return toggles.isFlagFour();
	}

	public boolean isRanked() {
		return ranked;
	}

	public boolean isFlagD() {
		return toggles.isFlagEight();
	}

	public void createParty() {
		// Sends once. Later calls do nothing until command 'I', 2, 3 or 4, or registerView, clears
		// sent.
		if(sent) {
			return;
		}
		sent = true;
		saveOptionFlags(toggles.getFlags());
		getHost().createParty(rated, ranked, minRating, toggles.getFlags());
	}

	public void setMinRatingRatio(float ratio) {
		// Scales the own rating in tenths. For example, rating 50 and ratio 4 give 20, and
		// ratio 10 gives the full rating.
		minRating = getOwnRating() * ratio / 10;
	}

	public void toggleFlagA() {
		toggles.setFlagOne(!toggles.isFlagOne());
	}

	public void toggleFlagB() {
		toggles.setFlagTwo(!toggles.isFlagTwo());
	}

	public void toggleRated() {
		rated = !rated;
	}

	public void toggleFlagC() {
		toggles.setFlagFour(!toggles.isFlagFour());
	}

	public void toggleRanked() {
		ranked = !ranked;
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
                sent = false;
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
		rated = false;
		ranked = false;
		minRating = 0;
		sent = false;
	}

	private boolean ranked;
	private boolean rated;
	private final OptionsView listener;

	public interface OptionsView extends BaseView {
        void onPartyJoin(PartyJoinMessage msg);
		void onDisconnect();
    }

}
