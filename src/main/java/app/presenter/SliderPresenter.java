/*
 * Presents three integer look settings and persists them through the base class. Values hold 0
 * until registerView loads the saved ones. Each setter writes through immediately, so a new value
 * is saved as soon as it is set.
 */
package app.presenter;

import app.host.SessionClient;

/**
 * Holds the three look settings. Each setter stores, saves and notifies in that order.
 */
public class SliderPresenter extends BasePresenter {
	
	public interface SliderView extends BaseView {
        void onCardFacesChanged();
		void onBackgroundChanged();
		void onCardBackChanged();
		void onCommand(byte command);
        void onDisconnect();
    }

	private final SliderView listener;
	/**
	 * Plain ints with no range check; any value a setter gets is stored and saved as given.
	 */
	private int cardBack;
	private int background;
	private int cardFaces;

	public SliderPresenter(SessionClient host, SliderView listener) {
		super(host, listener);
		this.listener = listener;
	}

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		listener.onDisconnect();
	}

	public int getCardBack() {
		return cardBack;
	}

	public int getBackground() {
		return background;
	}

	public int getCardFaces() {
		return cardFaces;
	}

	public void setCardBack(int value) {
		cardBack = value;
		saveCardBack(value);
		listener.onCardBackChanged();
	}

	public void setBackground(int value) {
		background = value;
		saveBackground(value);
		listener.onBackgroundChanged();
	}

	public void setCardFaces(int value) {
		cardFaces = value;
		saveCardFaces(value);
		listener.onCardFacesChanged();
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		// Every command is passed on unchanged; this presenter keeps no state tied to it.
		listener.onCommand(command);
	}

	@Override
	public void registerView() {
		super.registerView();
		// Values are reloaded from the saved settings.
		background = getSavedBackground();
		cardBack = getSavedCardBack();
		cardFaces = getSavedCardFaces();
	}

}
