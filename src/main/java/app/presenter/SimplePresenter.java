package app.presenter;

import app.host.SessionClient;

/**
 * Main screen core handler
 */
public class SimplePresenter extends BasePresenter {
    private final SimpleView view;

    public SimplePresenter(SessionClient host, SimpleView view) {
        super(host, view);
        this.view = view;
    }

    /**
     * Handle closed connection
     */
    @Override
    public void onConnectionClosed(boolean unexpected) {
        super.onConnectionClosed(unexpected);

        // close view on any closed connection
        view.onClose();
    }

    /**
     * Handle key code
     */
    @Override
    public void onError(byte code) {
        super.onError(code);

        view.onKey(code);
    }

    /**
     * Interface for callback to view class
     */
    public interface SimpleView extends BaseView {
        /**
         * Close full screen
         */
        void onClose();

        /**
         * Handle key
         */
        void onKey(byte code);
    }
}
