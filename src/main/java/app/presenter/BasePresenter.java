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
    private final SessionClient host;
    private final BaseView view;

    @SuppressWarnings("WeakerAccess")
    public BasePresenter(SessionClient host, BaseView view) {
        this.host = host;
        this.view = view;
    }

    private Context getContext() {
        if (view instanceof Fragment) {
            Fragment fragment = (Fragment) view;
            return fragment.getContext();
        }
        return null;
    }

    public void showErrorRes(int title) {
        PrefsHelper.setLastRoomId(getContext(), title);
    }

    /**
     * Handle chat message
     */
    @Override
    public void onSettingsUpdate(LockedChatMessage message) {

    }

    public void showSuccessRes(int title) {
        PrefsHelper.setLastGroupId(getContext(), title);
    }

    /**
     * Save user name
     */
    public void showErrorText(String title) {
        PrefsHelper.setLastUserName(getContext(), title);
    }

    @Override
    public void onVolumeReport(CodeMessage message) {

    }

    public void showInfoText(String title) {
        PrefsHelper.setLastServer(getContext(), title);
    }

    /**
     * Handle notification from the server
     */
    @Override
    public void onReturnReport(PartyGameReturnMessage message) {

    }

    public void showWarningRes(int styleId) {
        PrefsHelper.setLastVersion(getContext(), styleId);
    }

    @Override
    public void onKeyPress(LockedUsersMessage message) {

    }

    @Override
    public void onBrightnessReport(PartyUsersMessage topic) {

    }

    @Override
    public void onPause(CodeMessage message) {

    }

    @Override
    public void onPositionReport(PartyListMessage message) {
    }

    @Override
    public void onOptions(PartyJoinMessage message) {
    }

    @Override
    public void onAlarm() {
    }

    @Override
    public void onOption(LockedGameCardsTakenMessage message, Runnable ready) {

    }

    @Override
    public void onIgnoreList(UserIgnoreListMessage acknowledgement) {

    }

    @Override
    public void onSyncDone() {

    }

    public boolean isEnabledFlag() {
        return PrefsHelper.isSoundEnabled(getContext());
    }

    public boolean isVisibleFlag() {
        return PrefsHelper.isVibrateEnabled(getContext());
    }

    @Override
    public void onDistribution(PartyGameDistributionMessage message, Runnable ready) {

    }

    /**
     * Turn on listener for main connect events
     */
    public void registerView() {
        host.setListener(this);
    }

    @Override
    public void onCardsTaken(PartyGameCardsTakenMessage message, Runnable ready) {

    }

    @Override
    public void onConfig(LockedJoinMessage message) {

    }

    @Override
    public void removeById(int flag) {

    }

    @Override
    public void onDataReady(int code) {

    }

    /**
     * Set accent color
     */
    public void setAccentColor(int ctr) {
        PrefsHelper.setLastSessionId(getContext(), ctr);
    }

    @Override
    public void onDeviceName(CodeMessage message) {

    }

    @Override
    public void onFlagSet() {

    }

    @Override
    public void onUpdate(LockedGameStartMessage message) {

    }

    @Override
    public void onLimitReport(LockedGameCardMovedMessage message, Runnable ready) {

    }

    @Override
    public void onFault(LockedGameUsersMessage message, Runnable ready) {

    }

    @Override
    public void onCounter(LockedGameCanMoveMessage message, Runnable ready) {

    }

    @Override
    public void onModeReport(LockedGameFinishMessage message, Runnable ready) {

    }

    @Override
    public void onTallyReport(LockedGameFinishMasterMessage message, Runnable ready) {

    }

    @Override
    public void onSnapshot(LockedGameFinishViewerMessage message, Runnable ready) {

    }

    @Override
    public void onTimeout(LockedGameDistributionMessage message, Runnable ready) {

    }

    @Override
    public void onReadiness(PartyReadinessMessage message) {

    }

    @Override
    public void onClosing(LockedReadinessMessage message) {

    }

    /**
     * Handle signal about power change
     */
    @Override
    public void onVisibilityChanged(boolean on) {
    }

    @Override
    public void onCodeOk(CodeMessage message) {
    }

    @Override
    public void onHeartbeatReport(LockedGamePointMessage message, Runnable ready) {

    }

    @Override
    public void onIndexReport(LockedGameJoinMessage message) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onTopList(TopListMessage message) {

    }

    /**
     * Get saved user name
     */
    public String getTitleText() {
        return PrefsHelper.getLastUserName(getContext());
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
    public void onUsers(PartyGameUsersMessage message, Runnable ready) {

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
        return host;
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onPartyChat(PartyChatMessage message) {
    }

    @Override
    public void onIgnore(UserIgnore party) {
    }

    /**
     * Get subtitle
     */
    public String getSubtitleText() {
        return PrefsHelper.getLastServer(getContext());
    }

    /**
     * Get style id
     */
    public int getStyleId() {
        return PrefsHelper.getLastVersion(getContext());
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onDone(Runnable ready) {

    }

    public int getPrimaryColor() {
        return PrefsHelper.getLastSessionId(getContext());
    }

    @Override
    public void onMessage(PartyGameStartMessage message) {

    }

    public int getSecondaryColor() {
        return PrefsHelper.getLastRoomId(getContext());
    }

    @Override
    public void onLogin(UserInfo item) {

    }

    public int getAccentColor() {
        return PrefsHelper.getLastGroupId(getContext());
    }

    @Override
    public void onBlock(LockedListMessage message) {

    }

    @Override
    public void onStart(LockedJoinMessage message) {

    }

    /**
     * Interface for callback to view class
     */
    public interface BaseView {
    }

    @Override
    public void handleCommand(byte code) {

    }
}
