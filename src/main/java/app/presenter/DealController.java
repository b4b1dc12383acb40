package app.presenter;

import app.host.SessionClient;

import app.data.UserInfo;

/**
 * Main menu core handler
 */
public class DealController extends BasePresenter {
    private final DealCallbacks view;

    public DealController(SessionClient host, DealCallbacks view) {
        super(host, view);
        this.view = view;
    }

    /**
     * Get profile of the signed in user
     */
    public UserInfo getUser() {
        return getHost().getUser();
    }

    /**
     * Request fresh profile of the signed in user
     */
    public void requestProfile() {
        getHost().requestUserInfo();
    }

    /**
     * Sign out: clear local user and tell the server
     */
    public void logout() {
        getHost().logout();
    }

    /**
     * Handle closed connection
     */
    @Override
    public void onConnectionClosed(boolean unexpected) {
        super.onConnectionClosed(unexpected);

        view.onDisconnect();
    }

    /**
     * Handle profile of the signed in user
     */
    @Override
    public void onUserInfo(UserInfo item) {
        super.onUserInfo(item);

        view.onInfoLoaded(item);
    }

    /**
     * Handle key code
     */
    @Override
    public void onError(byte code) {
        super.onError(code);

        view.onSignal(code);
    }

    /**
     * Interface for callback to view class
     */
    public interface DealCallbacks extends BaseView {
        void onSignal(byte code);

        void onDisconnect();

        void onInfoLoaded(UserInfo info);
    }
}
