/*
 * Holds table-creation options for a view: four toggles kept in a FlagSet and a private switch.
 * registerView reloads them from the saved option flags. createTable sends them once and sets
 * pending, which stays set until error code 2, 3, 4 or 73 or another registerView clears it. Join
 * snapshots are passed straight to the view.
 */
package app.presenter;

import app.host.SessionClient;

import game.cards.FlagSet;

import app.data.LockedJoinMessage;

/**
 * Edits a FlagSet and a private switch locally and sends both only through createTable.
 */
public class OptionsPresenter extends BasePresenter {
    private final FlagSet toggles;
    private final OptionsView listener;
    private boolean privateTable;
    /**
     * Keeps createTable from sending a second time.
     */
    private boolean pending;

    public OptionsPresenter(SessionClient host, OptionsView listener) {
        super(host, listener);
        this.listener = listener;
        this.toggles = new FlagSet();
        this.privateTable = false;
    }

    @Override
    public void onConnectionClosed(boolean unexpected) {
        super.onConnectionClosed(unexpected);
        this.listener.onDisconnect();
    }

    public boolean isFlagOne() {
        return this.toggles.isFlagOne();
    }

    public boolean isFlagTwo() {
        return this.toggles.isFlagTwo();
    }

    /**
     * Reads the FlagSet's flag four, the same bit that toggleFlagThree flips.
     */
    public boolean isFlagThree() {
        return this.toggles.isFlagFour();
    }

    public boolean isPrivate() {
        return this.privateTable;
    }

    /**
     * Reads the FlagSet's flag eight, the same bit that toggleFlagFour flips.
     */
    public boolean isFlagFour() {
        return this.toggles.isFlagEight();
    }

    public void createTable() {
        // A call while pending is set neither saves nor sends.
        if (!this.pending) {
            this.pending = true;
            // The flags are saved before they are sent.
            this.saveOptionFlags(this.toggles.getFlags());
            this.getHost().createLockedTable(this.privateTable, this.toggles.getFlags());
        }

    }

    public void toggleFlagOne() {
        this.toggles.setFlagOne(!this.toggles.isFlagOne());
    }

    public void toggleFlagTwo() {
        this.toggles.setFlagTwo(!this.toggles.isFlagTwo());
    }

    public void toggleFlagThree() {
        this.toggles.setFlagFour(!this.toggles.isFlagFour());
    }

    public void togglePrivate() {
        this.privateTable = !this.privateTable;
    }

    public void toggleFlagFour() {
        this.toggles.setFlagEight(!this.toggles.isFlagEight());
    }

    @Override
    public void onLockedJoin(LockedJoinMessage snapshot) {
        super.onLockedJoin(snapshot);
        this.listener.onSnapshot(snapshot);
    }

    @Override
    public void onError(byte code) {
        super.onError(code);
        switch (code) {
            // These four codes let createTable send again; the fall-through into default does
            // nothing more, and any other code leaves pending set.
            case 2:
            case 3:
            case 4:
            case 73:
                this.pending = false;
            default:
        }
    }

    @Override
    public void registerView() {
        super.registerView();
        // Reloads the toggles from the saved option flags, which discards unsent edits and turns
        // private off.
        this.toggles.setFlags(this.getSavedOptionFlags());
        this.privateTable = false;
        this.pending = false;
    }

    public interface OptionsView extends BasePresenter.BaseView {
        void onSnapshot(LockedJoinMessage snapshot);

        void onDisconnect();
    }
}
