package app.host;

import android.os.Handler;
import android.os.Looper;

import app.netlink.NetworkManager;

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
import app.data.OnlineMessage;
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
import app.data.UserMessage;
import app.data.CodeMessage;
import app.data.TopListMessage;
import app.data.UserInfo;
import app.data.EmptyMessage;
import app.data.ErrorMessage;
import app.data.UserIgnore;
import app.data.MessageEnvelope;
import app.data.UserMessage2;
import app.data.UserIgnoreListMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bridges NetworkManager callbacks to a single SessionListener. Nearly every callback posts to the
 * main looper, so listener calls and most state changes happen on the main thread. Calls made from
 * other threads (resetAll, resetSession, setRoomId, restorePlaylist) touch the same fields
 * directly.
 */
public class SessionClient implements NetworkManager.MessageHandler {
    /**
     * The session reports back to this object, so every MessageHandler callback below arrives from
     * NetworkManager.
     */
    private final NetworkManager session = new NetworkManager(this);

    private final UserInfo playlistState = new UserInfo();
    /**
     * Raw list of Integer ids. It is filled from getIgnores, grown by onSyncDone, shrunk by
     * onTimerDone and emptied by onFlagSet. onSettingsUpdate and onDeviceInfo drop messages whose
     * id is in it.
     */
    private final List members = new ArrayList<>();
    private final UserIgnore history = new UserIgnore();

    /**
     * Id sent by setRoomId and not yet confirmed by onTimerDone. Zero means nothing is pending.
     */
    private int pendingId = 0;
    private int mode;
    /**
     * Gate for Locked* messages: one whose id differs from this value is dropped. Set by onConfig
     * and onIndexReport, both as the message arrives (so events that follow it at once pass) and
     * again on the main thread, and reset to 0 by onVolumeReport and onPause.
     */
    private int roomVersion;
    /**
     * Gate for Party* messages, the counterpart of roomVersion. Set by onScreenState and
     * onStatusReport, in the same two steps, and reset to 0 by onDeviceName.
     */
    private int lastVersion;
    private SessionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List pendingActions = new ArrayList<>();
    /**
     * Starts false, so queued events stay held until resumeDispatch runs for the first time.
     */
    private boolean ready;
    private boolean notified = false;
    private final Runnable dispatchRunnable = this::resumeDispatch;

    // Queued events go to the listener one at a time; the listener runs dispatchRunnable when it is done with one.
    private void dispatchNext() {
        // With no listener the queue keeps growing and is delivered once a listener is set and
        // resumeDispatch runs.
        if (listener != null && ready && pendingActions.size() != 0) {
            MessageEnvelope pair = (MessageEnvelope) pendingActions.get(0);
            pendingActions.remove(pair);
            // Cleared before the listener is called, so events enqueued while it works wait for
            // dispatchRunnable instead of interleaving.
            ready = false;
            // These codes must match the bytes used when each callback builds its MessageEnvelope,
            // e.g. onAck enqueues 92 and 92 routes to listener.onPoints.
            switch (pair.getPlayerId()) {
                case 88:
                    listener.onDistribution((PartyGameDistributionMessage) pair.getMessage(), dispatchRunnable);
                    break;
                case 89:
                    listener.onCanMove((PartyGameCanMoveMessage) pair.getMessage(), dispatchRunnable);
                    break;
                case 90:
                    listener.onCardMoved((PartyGameCardMovedMessage) pair.getMessage(), dispatchRunnable);
                    break;
                case 91:
                    listener.onCardsTaken((PartyGameCardsTakenMessage) pair.getMessage(), dispatchRunnable);
                    break;
                case 92:
                    listener.onPoints((PartyGamePointMessage) pair.getMessage(), dispatchRunnable);
                    break;
                case 93:
                    listener.onGameFinish((PartyGameFinishMessage) pair.getMessage(), dispatchRunnable);
                    break;
                default:
                    switch (pair.getPlayerId()) {
                        case 95:
                            listener.onUsers((PartyGameUsersMessage) pair.getMessage(), dispatchRunnable);
                            break;
                        case 96:
                            listener.onGameConnect((PartyGameConnectMessage) pair.getMessage(), dispatchRunnable);
                            break;
                        case 97:
                            // Code 97 carries an EmptyMessage, so only the done callback is passed
                            // on.
                            listener.onDone(dispatchRunnable);
                            break;
                        default:
                            switch (pair.getPlayerId()) {
                                case 108:
                                    listener.onTimeout((LockedGameDistributionMessage) pair.getMessage(), dispatchRunnable);
                                    break;
                                case 109:
                                    listener.onCounter((LockedGameCanMoveMessage) pair.getMessage(), dispatchRunnable);
                                    break;
                                case 110:
                                    listener.onLimitReport((LockedGameCardMovedMessage) pair.getMessage(), dispatchRunnable);
                                    break;
                                case 111:
                                    listener.onOption((LockedGameCardsTakenMessage) pair.getMessage(), dispatchRunnable);
                                    break;
                                case 112:
                                    listener.onHeartbeatReport((LockedGamePointMessage) pair.getMessage(), dispatchRunnable);
                                    break;
                                case 113:
                                    listener.onModeReport((LockedGameFinishMessage) pair.getMessage(), dispatchRunnable);
                                    break;
                                case 114:
                                    listener.onTallyReport((LockedGameFinishMasterMessage) pair.getMessage(), dispatchRunnable);
                                    break;
                                case 115:
                                    listener.onSnapshot((LockedGameFinishViewerMessage) pair.getMessage(), dispatchRunnable);
                                    break;
                                case 117:
                                    listener.onFault((LockedGameUsersMessage) pair.getMessage(), dispatchRunnable);
                                    break;
                                default:
                                    return;
                            }
                    }
            }
        }
    }

    @Override
    public void onPowerChanged(boolean on) {
        // Everything is cleared on the main thread, after callbacks posted earlier have run, so
        // they cannot repopulate state cleared here.
        mainHandler.post(() -> {
            playlistState.clear();
            members.clear();
            history.clear();
            pendingId = 0;
            if (listener != null) {
                listener.onVisibilityChanged(on);
            }
        });
    }

    /**
     * Unlike onPowerChanged, this clears state on the caller's thread before asking the session to
     * reset.
     */
    public void resetAll() {
        playlistState.clear();
        members.clear();
        history.clear();
        pendingId = 0;
        session.sendReset();
    }

    @Override
    public void onRecordList(UserMessage message) {
        mainHandler.post(() -> {
            // The user and the member list are replaced wholesale, not merged.
            playlistState.copyFrom(message.getUser());
            members.clear();
            members.addAll(message.getIgnores());
            if (listener != null) {
                listener.onSyncDone();
            }
        });
    }

    @Override
    public void onLogin(UserMessage2 message) {
        mainHandler.post(() -> {
            playlistState.copyFrom(message.getUser());
            if (listener != null) {
                listener.onLogin(playlistState);
            }
        });
    }

    @Override
    public void onSettingsUpdate(LockedChatMessage message) {
        // Empty branch: a message for another room is dropped. A message whose getTime value is in
        // members is dropped too.
        if (roomVersion != message.getUserId()) {
        } else if (!members.contains(message.getTime())) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onSettingsUpdate(message);
                }
            });
        }
    }

    public void sendMode(int mode2) {
        session.sendTimeout(mode2);
    }

    @Override
    public void onVolumeReport(CodeMessage message) {
        // The check runs before posting and compares the version as it stands when the message
        // arrives.
        if (roomVersion != message.getCode()) {
            return;
        }
        mainHandler.post(() -> {
            // Ending the room discards queued events, but ready is left as it is. An event already
            // handed to the listener still needs its done callback.
            pendingActions.clear();
            roomVersion = 0;
            if (listener != null) {
                listener.onVolumeReport(message);
            }
        });
    }

    public void sendName(String name) {
        session.sendName(name);
    }

    @Override
    public void onScreenState(PartyGameReturnMessage message) {
        lastVersion = message.getRound();
        mainHandler.post(() -> {
            // A new round discards the previous one's events still queued.
            pendingActions.clear();
            lastVersion = message.getRound();
            if (listener != null) {
                listener.onReturnReport(message);
            }
        });
    }

    public void leaveRoom() {
        session.sendLeave();
    }

    @Override
    public void onKeyPress(LockedUsersMessage message) {
        if (roomVersion != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onKeyPress(message);
            }
        });
    }

    public void setPlayback(boolean playing, boolean looping, float speed, int position) {
        session.sendConfig(playing, looping, speed, position);
    }

    @Override
    public void onBrightnessReport(PartyUsersMessage message) {
        if (lastVersion != message.getGameId()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onBrightnessReport(message);
            }
        });
    }

    public void setVolume(int level) {
        session.sendVolume(level);
    }

    @Override
    public void onDeviceName(CodeMessage message) {
        if (lastVersion != message.getCode()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.clear();
            lastVersion = 0;
            if (listener != null) {
                listener.onDeviceName(message);
            }
        });
    }

    public void setRepeat(int repeatValue) {
        session.sendDelay(repeatValue);
    }

    @Override
    public void onPositionReport(PartyListMessage message) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPositionReport(message);
            }
        });
    }

    public void playNext() {
        session.sendAck();
    }

    @Override
    public void onStatusReport(PartyJoinMessage message) {
        lastVersion = message.getGameId();
        mainHandler.post(() -> {
            pendingActions.clear();
            lastVersion = message.getGameId();
            if (listener != null) {
                listener.onOptions(message);
            }
        });
    }

    public void playPrevious() {
        session.sendSync();
    }

    @Override
    public void onAlarm() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAlarm();
            }
        });
    }

    public void sendCommand(byte command) {
        session.sendCount(command);
    }

    @Override
    public void onTimerDone() {
        mainHandler.post(() -> {
            // Runs only when setRoomId recorded an id. A zero id never reaches removeAll or the
            // listener.
            if (pendingId > 0) {
                // removeAll with a singleton list removes by value and removes every copy.
                // members.remove(pendingId) would treat the int as an index.
                members.removeAll(Collections.singletonList(pendingId));
                if (listener != null) {
                    listener.removeById(pendingId);
                }
                // Cleared only after the listener has seen the id, so a repeated onTimerDone does
                // nothing.
                pendingId = 0;
            }
        });
    }

    public void clearQueue() {
        session.sendQuery();
    }

    @Override
    public void onAck(PartyGamePointMessage message) {
        if (lastVersion != message.getPoints0()) {
            return;
        }
        mainHandler.post(() -> {
            // Queued rather than delivered directly, so the listener gets one game event at a time
            // in arrival order.
            pendingActions.add(new MessageEnvelope((byte) 92, message));
            dispatchNext();
        });
    }

    public void sendAck(byte count2) {
        session.sendOption(count2);
    }

    @Override
    public void onOption(LockedGameCardsTakenMessage message) {
        if (roomVersion != message.getCount()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 111, message));
            dispatchNext();
        });
    }

    @Override
    public void onSyncDone() {
        mainHandler.post(() -> {
            // history is set only by restorePlaylist. A cleared or never-set history (id 0) makes
            // this a no-op.
            if (history.getId() > 0) {
                // Keeps members free of duplicates when the same id is restored twice.
                if (!members.contains(history.getId())) {
                    members.add(history.getId());
                }
                if (listener != null) {
                    listener.onIgnore(history);
                }
                // Cleared after notifying, so each restorePlaylist yields one onIgnore.
                history.clear();
            }
        });
    }

    public void requestSync() {
        session.sendCancel();
    }

    @Override
    public void onCounter(LockedGameCanMoveMessage message) {
        if (roomVersion != message.getPlayerId()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 109, message));
            dispatchNext();
        });
    }

    public void requestHistory() {
        session.sendHistory();
    }

    public void setState(byte status) {
        session.sendFlag(status);
    }

    @Override
    public void onFlagSet() {
        mainHandler.post(() -> {
            members.clear();
            if (listener != null) {
                listener.onFlagSet();
            }
        });
    }

    public void resumeDispatch() {
        // Called through dispatchRunnable when the listener finishes an event. Each call releases
        // at most one queued event.
        ready = true;
        dispatchNext();
    }

    @Override
    public void onCancelled() {
        mainHandler.post(() -> {
            notified = true;
        });
    }

    public void sendChat(String content) {
        session.sendText(content);
    }

    @Override
    public void onRestart() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onDone();
            }
        });
    }

    public void sendProfile(String deviceName, String stopTime, String payload) {
        session.sendRecord(deviceName, stopTime, payload);
    }

    @Override
    public void onReset() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onReset();
            }
        });
    }

    public void setListener(SessionListener listener2) {
        listener = listener2;
    }

    @Override
    public void onLimitReport(LockedGameCardMovedMessage message) {
        if (roomVersion != message.getCardId()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 110, message));
            dispatchNext();
        });
    }

    public void loadRoomAsync(long index) {
        // fetchTop is called on a new thread and may block. Only the result is posted back, and
        // the listener is checked again at that point because it may have been removed meanwhile.
        new Thread(() -> {
            TopListMessage topList = session.fetchTop(index);
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onTopList(topList);
                }
            });
        }).start();
    }

    @Override
    public void onLevelReport(PartyGameFinishMessage message) {
        if (lastVersion != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 93, message));
            dispatchNext();
        });
    }

    public void addPlaylistItem(String name) {
        playlistState.setName(name);
    }

    @Override
    public void onTextReport(PartyGameCardsTakenMessage message) {
        if (lastVersion != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 91, message));
            dispatchNext();
        });
    }

    public void joinServer() {
        session.sendStatus();
    }

    @Override
    public void onModeReport(LockedGameFinishMessage message) {
        if (roomVersion != message.getId()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 113, message));
            dispatchNext();
        });
    }

    @Override
    public void onTimeout(LockedGameDistributionMessage message) {
        if (roomVersion != message.getRound()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 108, message));
            dispatchNext();
        });
    }

    @Override
    public void onConfig(LockedJoinMessage message) {
        roomVersion = message.getIndex();
        mainHandler.post(() -> {
            pendingActions.clear();
            roomVersion = message.getIndex();
            if (listener != null) {
                listener.onConfig(message);
            }
        });
    }

    public void restorePlaylist(UserInfo ignore) {
        // A null user or a non-positive id is ignored, so history and the session stay untouched.
        if (ignore != null && ignore.getId() > 0) {
            history.copyFrom(ignore);
            session.sendIndex(ignore.getId());
        }
    }

    @Override
    public void onClosing(LockedReadinessMessage message) {
        if (roomVersion != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onClosing(message);
            }
        });
    }

    public void createRoom(String newPassword, String oldPassword) {
        session.sendPair(newPassword, oldPassword);
    }

    @Override
    public void onIndexReport(LockedGameJoinMessage message) {
        roomVersion = message.getRoundNumber();
        mainHandler.post(() -> {
            // Joining a new round drops the old one's events still queued.
            pendingActions.clear();
            roomVersion = message.getRoundNumber();
            if (listener != null) {
                listener.onIndexReport(message);
            }
        });
    }

    public void disconnect() {
        session.sendHold();
    }

    @Override
    public void onDataReady(OnlineMessage message) {
        mainHandler.post(() -> {
            mode = message.getOnlineCount();
            if (listener != null) {
                listener.onDataReady(mode);
            }
        });
    }

    public void stopSession() {
        session.disconnect(false);
    }

    @Override
    public void onErrorReport(ErrorMessage message) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.handleCommand(message.getCode());
            }
        });
    }

    public void setRoomId(int index) {
        // Zero and negative ids are never sent, which keeps pendingId usable as a "nothing
        // pending" flag.
        if (index <= 0) {
            return;
        }
        pendingId = index;
        session.sendLimit(index);
    }

    @Override
    public void onHeartbeatReport(LockedGamePointMessage message) {
        if (roomVersion != message.getTeam1Points()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 112, message));
            dispatchNext();
        });
    }

    public void resetSession() {
        // Nulling the listener turns callbacks that are already posted into no-ops. Dispatch stops
        // because dispatchNext requires a listener.
        pendingActions.clear();
        session.resetClient();
        listener = null;
    }

    public void renameRoom(String newPassword, String oldPassword) {
        session.sendLogin(newPassword, oldPassword);
    }

    @Override
    public void onDeviceInfo(PartyChatMessage message) {
        // Dropped when the game does not match or when the getToId value is in members.
        if (lastVersion != message.getFromId() || members.contains(message.getToId())) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPartyChat(message);
            }
        });
    }

    public UserInfo getPlaylistState() {
        return playlistState;
    }

    @Override
    public void onChannelReport(PartyGameCanMoveMessage message) {
        if (lastVersion != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 89, message));
            dispatchNext();
        });
    }

    public List getMembers() {
        return members;
    }

    @Override
    public void onBegin(EmptyMessage message) {
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 97, message));
            dispatchNext();
        });
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onMessage(PartyGameStartMessage message) {
        if (lastVersion != message.getGameId()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onMessage(message);
            }
        });
    }

    public void fetchRoomInfo() {
        // The id is read here, before the thread starts, so the fetch uses the value current at
        // call time.
        int id = playlistState.getId();
        new Thread(() -> {
            UserIgnoreListMessage list = session.fetchIgnored(id);
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onIgnoreList(list);
                }
            });
        }).start();
    }

    @Override
    public void onTallyReport(LockedGameFinishMasterMessage message) {
        if (roomVersion != message.getId()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 114, message));
            dispatchNext();
        });
    }

    public boolean hasMember(int id) {
        // Ids of zero or less are reported as absent without searching.
        if (id > 0) {
            return members.contains(id);
        }
        return false;
    }

    @Override
    public void onSensorReport(PartyGameCardMovedMessage message) {
        if (lastVersion != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 90, message));
            dispatchNext();
        });
    }

    public void kickMember(int index) {
        session.sendTick(index);
    }

    @Override
    public void onSignalReport(PartyGameUsersMessage message) {
        if (lastVersion != message.getGameId()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 95, message));
            dispatchNext();
        });
    }

    public void sendNotice(String content) {
        session.sendNote(content);
    }

    @Override
    public void onSchedule(PartyGameDistributionMessage message) {
        if (lastVersion != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 88, message));
            dispatchNext();
        });
    }

    public void logout() {
        session.sendLogout();
    }

    @Override
    public void onStopped() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onStopped();
            }
        });
    }

    public void setLock(boolean locked, int recordId) {
        session.sendMute(locked, recordId);
    }

    @Override
    public void onBlock(LockedListMessage message) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onBlock(message);
            }
        });
    }

    public void setGroup(int id) {
        session.sendBrightness(id);
    }

    @Override
    public void onSnapshot(LockedGameFinishViewerMessage message) {
        if (roomVersion != message.getId()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 115, message));
            dispatchNext();
        });
    }

    public void refreshProfile() {
        // Sends the current roomVersion, which is 0 after onVolumeReport or onPause.
        session.sendSpeed(roomVersion);
    }

    @Override
    public void onProfile(PartyGameConnectMessage message) {
        if (lastVersion != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 96, message));
            dispatchNext();
        });
    }

    public void removeItem(int status) {
        session.sendPriority(status);
    }

    @Override
    public void onFault(LockedGameUsersMessage message) {
        if (roomVersion != message.getVersion()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.add(new MessageEnvelope((byte) 117, message));
            dispatchNext();
        });
    }

    public void setAvatar(byte code) {
        session.sendMode(code);
    }

    @Override
    public void onStart(LockedJoinMessage message) {
        // Accepted only for the room already set, and the assignment below keeps that same value.
        if (roomVersion != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            // The queue is emptied even though the room stays the same.
            pendingActions.clear();
            roomVersion = message.getIndex();
            if (listener != null) {
                listener.onStart(message);
            }
        });
    }

    public void ping() {
        session.sendPing();
    }

    @Override
    public void onPause(CodeMessage message) {
        if (roomVersion != message.getCode()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.clear();
            roomVersion = 0;
            if (listener != null) {
                listener.onPause(message);
            }
        });
    }

    public void sendSkip(byte status) {
        session.sendSkip(status);
    }

    @Override
    public void onUnitReport(PartyReadinessMessage message) {
        if (lastVersion != message.getRoomId()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onReadiness(message);
            }
        });
    }

    public void startPlayback() {
        session.sendStart();
    }

    @Override
    public void onResume(CodeMessage message) {
        if (lastVersion != message.getCode()) {
            return;
        }
        mainHandler.post(() -> {
            pendingActions.clear();
            if (listener != null) {
                listener.onCodeOk(message);
            }
        });
    }

    public void stopPlayback() {
        session.sendStop();
    }

    @Override
    public void onUpdate(LockedGameStartMessage message) {
        if (roomVersion != message.getRoundNumber()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onUpdate(message);
            }
        });
    }

    public void sendReorder(byte position) {
        session.sendLevel(position);
    }

    /**
     * Every method taking a Runnable done must run it once per event. Until it runs, ready stays
     * false and no further queued event is delivered.
     */
    public interface SessionListener {
        void onConfig(LockedJoinMessage message);

        void onStart(LockedJoinMessage message);

        void onPause(CodeMessage message);

        void onCodeOk(CodeMessage message);

        void onOptions(PartyJoinMessage message);

        void onReadiness(PartyReadinessMessage message);

        void onGameConnect(PartyGameConnectMessage message, Runnable done);

        void onCanMove(PartyGameCanMoveMessage message, Runnable done);

        void onDistribution(PartyGameDistributionMessage message, Runnable done);

        void onDeviceName(CodeMessage message);

        void onKeyPress(LockedUsersMessage message);

        void onUpdate(LockedGameStartMessage message);

        void onSnapshot(LockedGameFinishViewerMessage message, Runnable done);

        void onTallyReport(LockedGameFinishMasterMessage message, Runnable done);

        void onFault(LockedGameUsersMessage message, Runnable done);

        void onDone(Runnable done);

        void onCardMoved(PartyGameCardMovedMessage message, Runnable done);

        void onPartyChat(PartyChatMessage message);

        void onAlarm();

        void onPoints(PartyGamePointMessage message, Runnable done);

        void onUsers(PartyGameUsersMessage message, Runnable done);

        void onGameFinish(PartyGameFinishMessage message, Runnable done);

        void onVolumeReport(CodeMessage message);

        void removeById(int roomId);

        void onModeReport(LockedGameFinishMessage message, Runnable done);

        void onLimitReport(LockedGameCardMovedMessage message, Runnable done);

        void onFlagSet();

        void onOption(LockedGameCardsTakenMessage message, Runnable done);

        void onCounter(LockedGameCanMoveMessage message, Runnable done);

        void onStopped();

        void onReset();

        void onDone();

        void onMessage(PartyGameStartMessage message);

        void onReturnReport(PartyGameReturnMessage message);

        void handleCommand(byte code);

        void onTopList(TopListMessage list);

        void onBlock(LockedListMessage message);

        void onIgnoreList(UserIgnoreListMessage list);

        void onIgnore(UserIgnore ignore);

        void onBrightnessReport(PartyUsersMessage message);

        void onHeartbeatReport(LockedGamePointMessage message, Runnable done);

        void onClosing(LockedReadinessMessage message);

        void onDataReady(int mode);

        void onSettingsUpdate(LockedChatMessage message);

        void onIndexReport(LockedGameJoinMessage message);

        void onLogin(UserInfo userInfo);

        void onPositionReport(PartyListMessage message);

        void onCardsTaken(PartyGameCardsTakenMessage message, Runnable done);

        void onVisibilityChanged(boolean state);

        void onSyncDone();

        void onTimeout(LockedGameDistributionMessage message, Runnable done);
    }
}
