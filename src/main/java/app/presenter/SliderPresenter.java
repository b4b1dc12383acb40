package app.presenter;

import app.host.SessionClient;

/**
 * Holds three colour values. Each setter stores, applies and notifies in that order.
 */
public class SliderPresenter extends BasePresenter {
	
	public interface SliderView extends BaseView {
        void onValueFChanged();
		void onValueDChanged();
		void onValueEChanged();
		void onCommand(byte command);
        void onRefresh();
    }

	private final SliderView listener;
	private int valueE;
	private int valueD;
	private int valueF;

	public SliderPresenter(SessionClient host, SliderView listener) {
		super(host, listener);
		this.listener = listener;
	}

	@Override
	public void onConnectionClosed(boolean visible) {
		super.onConnectionClosed(visible);
		listener.onRefresh();
	}

	public int getValueE() {
		return valueE;
	}

	public int getValueD() {
		return valueD;
	}

	public int getValueF() {
		return valueF;
	}

	public void setValueE(int value) {
		valueE = value;
		saveCardBack(value);
		listener.onValueEChanged();
	}

	public void setValueD(int value) {
		valueD = value;
		saveBackground(value);
		listener.onValueDChanged();
	}

	public void setValueF(int value) {
		valueF = value;
		saveCardFaces(value);
		listener.onValueFChanged();
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		listener.onCommand(command);
	}

	@Override
	public void registerView() {
		super.registerView();
		// Values are reloaded from the current colours: D from secondary, E from primary and F
		// from accent.
		valueD = getSavedBackground();
		valueE = getSavedCardBack();
		valueF = getSavedCardFaces();
	}

}
