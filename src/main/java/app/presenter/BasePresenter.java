/*
 * Gives every SessionClient.SessionListener callback an empty body, so each screen's presenter
 * overrides only the events it reacts to. It also lets those presenters share the session client
 * and a preference layer. The preference getters and setters all go through PrefsHelper with a
 * Context taken from the view, so they get a real Context only while the view is an attached
 * Fragment. A presenter receives session events only after registerView hands it to the host as
 * listener. Callbacks that take a Runnable leave it unrun here; a subclass that handles such an
 * event runs it once its own work, often a view animation, is done.
 */
package app.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.host.PrefsHelper;
import app.host.SessionClient;

import app.data.CodeMessage;
import app.data.LockedChatMessage;
import app.data.LockedGameCanMoveMessage;
import app.data.LockedGameCardMovedMessage;
import app.data.LockedGameCardsTakenMessage;
import app.data.LockedGameDistributionMessage;
import app.data.LockedGameFinishMasterMessage;
import app.data.LockedGameFinishMessage;
import app.data.LockedGameFinishViewerMessage;
import app.data.LockedGameJoinMessage;
import app.data.LockedGamePointMessage;
import app.data.LockedGameStartMessage;
import app.data.LockedGameUsersMessage;
import app.data.LockedJoinMessage;
import app.data.LockedListMessage;
import app.data.LockedReadinessMessage;
import app.data.LockedUsersMessage;
import app.data.PartyChatMessage;
import app.data.PartyGameCanMoveMessage;
import app.data.PartyGameCardMovedMessage;
import app.data.PartyGameCardsTakenMessage;
import app.data.PartyGameConnectMessage;
import app.data.PartyGameDistributionMessage;
import app.data.PartyGameFinishMessage;
import app.data.PartyGamePointMessage;
import app.data.PartyGameReturnMessage;
import app.data.PartyGameStartMessage;
import app.data.PartyGameUsersMessage;
import app.data.PartyJoinMessage;
import app.data.PartyListMessage;
import app.data.PartyReadinessMessage;
import app.data.PartyUsersMessage;
import app.data.TopListMessage;
import app.data.UserIgnore;
import app.data.UserIgnoreListMessage;
import app.data.UserInfo;

/**
 * Abstract class for core handler
 */
public abstract class BasePresenter implements SessionClient.SessionListener {
    /**
     * Session client shared with subclasses through getHost; it takes outgoing requests such as
     * login and playCard, and it delivers the events stubbed below.
     */
    private final SessionClient host;
    /**
     * Held only to derive a Context; subclasses keep their own, more specific reference to the
     * same view object for their callbacks.
     */
    private final BaseView view;

    @SuppressWarnings("WeakerAccess")
    public BasePresenter(SessionClient host, BaseView view) {
        this.host = host;
        this.view = view;
    }

    /**
     * Returns the Fragment's Context when the view is a Fragment, and null for any other view;
     * Fragment.getContext is itself null before attach and after detach, so every PrefsHelper call
     * below may be passed null.
     */
    private Context getContext() {
        if (view instanceof Fragment) {
            Fragment fragment = (Fragment) view;
            return fragment.getContext();
        }
        return null;
    }

    /**
     * Stores the chosen background in preferences; getSavedBackground reads the same key back
     * through the same Context lookup.
     */
    public void saveBackground(int background) {
        PrefsHelper.setBackground(getContext(), background);
    }

    /**
     * Handle chat message
     */
    @Override
    public void onLockedChat(LockedChatMessage message) {

    }

    public void saveCardFaces(int cardFaces) {
        PrefsHelper.setCardFaces(getContext(), cardFaces);
    }

    /**
     * Save login e-mail
     */
    public void saveEmail(String email) {
        PrefsHelper.setEmail(getContext(), email);
    }

    @Override
    public void onLockedLobbyClosed(CodeMessage message) {

    }

    public void savePassword(String password) {
        PrefsHelper.setPassword(getContext(), password);
    }

    /**
     * Handle notification from the server
     */
    @Override
    public void onGameReturn(PartyGameReturnMessage message) {

    }

    public void saveOptionFlags(int flags) {
        PrefsHelper.setOptionFlags(getContext(), flags);
    }

    @Override
    public void onLockedUsers(LockedUsersMessage message) {

    }

    @Override
    public void onPartyUsers(PartyUsersMessage topic) {

    }

    @Override
    public void onLockedGameClosed(CodeMessage message) {

    }

    @Override
    public void onPartyList(PartyListMessage message) {
    }

    @Override
    public void onPartyJoin(PartyJoinMessage message) {
    }

    @Override
    public void onAlarm() {
    }

    /**
     * The empty body never runs ready; MultiZonePresenter's party-game overrides run it when their
     * work ends, or pass it on to the view to run after an animation.
     */
    @Override
    public void onLockedCardsTaken(LockedGameCardsTakenMessage message, Runnable ready) {

    }

    @Override
    public void onIgnoreList(UserIgnoreListMessage acknowledgement) {

    }

    @Override
    public void onLoggedIn() {

    }

    /**
     * MultiZonePresenter reads this as its chat-bubble flag and isVibrateEnabled as its last-trick
     * flag, so changing either preference also changes those features on the game screen.
     */
    public boolean isSoundEnabled() {
        return PrefsHelper.isSoundEnabled(getContext());
    }

    public boolean isVibrateEnabled() {
        return PrefsHelper.isVibrateEnabled(getContext());
    }

    @Override
    public void onDistribution(PartyGameDistributionMessage message, Runnable ready) {

    }

    /**
     * Turn on listener for main connect events
     */
    public void registerView() {
        // Routes the host's session events to this presenter; subclasses call super first and then
        // reset their own state, as LoginPresenter does by clearing its submitted flag.
        host.setListener(this);
    }

    @Override
    public void onCardsTaken(PartyGameCardsTakenMessage message, Runnable ready) {

    }

    @Override
    public void onLockedJoin(LockedJoinMessage message) {

    }

    @Override
    public void onIgnoreRemoved(int flag) {

    }

    @Override
    public void onOnlineCount(int code) {

    }

    /**
     * Save card back
     */
    public void saveCardBack(int cardBack) {
        PrefsHelper.setCardBack(getContext(), cardBack);
    }

    @Override
    public void onPartyLobbyClosed(CodeMessage message) {

    }

    @Override
    public void onIgnoresCleared() {

    }

    @Override
    public void onLockedGameStart(LockedGameStartMessage message) {

    }

    @Override
    public void onLockedCardMoved(LockedGameCardMovedMessage message, Runnable ready) {

    }

    @Override
    public void onLockedGameUsers(LockedGameUsersMessage message, Runnable ready) {

    }

    @Override
    public void onLockedCanMove(LockedGameCanMoveMessage message, Runnable ready) {

    }

    @Override
    public void onLockedGameFinish(LockedGameFinishMessage message, Runnable ready) {

    }

    @Override
    public void onLockedGameFinishMaster(LockedGameFinishMasterMessage message, Runnable ready) {

    }

    @Override
    public void onLockedGameFinishViewer(LockedGameFinishViewerMessage message, Runnable ready) {

    }

    @Override
    public void onLockedDistribution(LockedGameDistributionMessage message, Runnable ready) {

    }

    @Override
    public void onPartyReadiness(PartyReadinessMessage message) {

    }

    @Override
    public void onLockedReadiness(LockedReadinessMessage message) {

    }

    /**
     * Handle closed connection
     */
    @Override
    public void onConnectionClosed(boolean unexpected) {
    }

    @Override
    public void onPartyGameClosed(CodeMessage message) {
    }

    @Override
    public void onLockedPoints(LockedGamePointMessage message, Runnable ready) {

    }

    @Override
    public void onLockedGameJoin(LockedGameJoinMessage message) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onTopList(TopListMessage message) {

    }

    /**
     * Get saved login e-mail
     */
    public String getSavedEmail() {
        // MultiZonePresenter uses this together with getSavedPassword to log in again after an
        // unexpected disconnect, so both return whatever LoginPresenter stored on its last
        // successful login.
        return PrefsHelper.getEmail(getContext());
    }

    @Override
    public void onPoints(PartyGamePointMessage message, Runnable ready) {

    }

    @Override
    public void onCanMove(PartyGameCanMoveMessage message, Runnable ready) {

    }

    @Override
    public void onCardMoved(PartyGameCardMovedMessage message, Runnable ready) {

    }

    @Override
    public void onGameUsers(PartyGameUsersMessage message, Runnable ready) {

    }

    @Override
    public void onGameConnect(PartyGameConnectMessage message, Runnable ready) {

    }

    @Override
    public void onGameFinish(PartyGameFinishMessage message, Runnable ready) {

    }

    /**
     * Get host
     */
    public SessionClient getHost() {
        // Subclasses reach the session only through this getter because the field is private.
        return host;
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onPartyChat(PartyChatMessage message) {
    }

    @Override
    public void onIgnoreAdded(UserIgnore party) {
    }

    /**
     * Get saved password
     */
    public String getSavedPassword() {
        return PrefsHelper.getPassword(getContext());
    }

    /**
     * Get saved option flags
     */
    public int getSavedOptionFlags() {
        return PrefsHelper.getOptionFlags(getContext());
    }

    @Override
    public void onPasswordSent() {

    }

    /**
     * Here too ready stays unrun; MultiZonePresenter runs it right after telling its view that the
     * server is restarting.
     */
    @Override
    public void onServerRestart(Runnable ready) {

    }

    public int getSavedCardBack() {
        return PrefsHelper.getCardBack(getContext());
    }

    @Override
    public void onGameStart(PartyGameStartMessage message) {

    }

    public int getSavedBackground() {
        return PrefsHelper.getBackground(getContext());
    }

    @Override
    public void onUserInfo(UserInfo item) {

    }

    public int getSavedCardFaces() {
        return PrefsHelper.getCardFaces(getContext());
    }

    @Override
    public void onLockedList(LockedListMessage message) {

    }

    @Override
    public void onLockedRejoin(LockedJoinMessage message) {

    }

    /**
     * Interface for callback to view class
     */
    public interface BaseView {
    }

    /**
     * Left empty so each subclass decides what a code means; LoginPresenter and MultiZonePresenter
     * both treat codes 2, 3, 4, 11 and 12 as ending a pending login or rejoin, and then pass every
     * code on to their view.
     */
    @Override
    public void onError(byte code) {

    }
}
