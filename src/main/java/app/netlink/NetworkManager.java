/*
 * Turns application requests into numbered commands sent over a lazily created NetClient, and
 * turns incoming packets back into typed messages for a MessageHandler. Each send method builds a
 * command body and pairs it with a fixed command byte; the four account requests first pass their
 * body through the AnimationKinds encoder. The NetClient is created on first use with a session id
 * from RandomUtils.nextPositiveLong and dropped in onClosed, so the next send after a close opens
 * a fresh connection. The ignore list and top list are fetched over HTTP from the same host on a
 * separate port, not through the UDP client.
 */
package app.netlink;

import android.util.Log;

import app.crypto.AnimationKinds;
import app.data.AuthorizeCommand;
import app.data.CardIdCommand;
import app.data.ChatCommand;
import app.data.CodeCommand;
import app.data.CodeMessage;
import app.data.Command;
import app.data.ConfigCommand;
import app.data.EmptyCommand;
import app.data.EmptyMessage;
import app.data.ErrorMessage;
import app.data.LockedChatMessage;
import app.data.LockedCreateCommand;
import app.data.LockedFlagCommand;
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
import app.data.NamePasswordCommand;
import app.data.OnlineMessage;
import app.data.PartyChatMessage;
import app.data.PartyFlagCommand;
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
import app.data.RecordCommand;
import app.data.SendPasswordCommand;
import app.data.TopListMessage;
import app.data.UserIdCommand;
import app.data.UserIgnoreListMessage;
import app.data.UserMessage;
import app.data.UserMessage2;
import app.http.HttpUtils;
import app.util.RandomUtils;

public class NetworkManager implements ClientListener {
    /**
     * A JVM system property can replace the default host; the same host serves both the UDP
     * commands and the HTTP lists.
     */
    private final String serverHost = System.getProperty("belka.server", "203.0.113.10");
    private final int serverPort = 8080;
    /**
     * Port for the HTTP list downloads, separate from the UDP port in serverPort.
     */
    private final int httpPort = 8081;
    private final MessageHandler listener;
    /**
     * Used only for the four account requests that carry names, emails or passwords.
     */
    private final AnimationKinds encoder;
    private final String baseUrl;
    /**
     * Null until the first send, and again after onClosed or resetClient; every send reaches the
     * connection through getClient.
     */
    private NetClient client;

    public NetworkManager(MessageHandler listener) {
        this.listener = listener;
        baseUrl = "http://" + serverHost + ":" + httpPort + "/";
        encoder = new AnimationKinds();
    }

    private void logOutgoing(Object msg, byte type) {
    }

    private void logIncoming(byte type) {
    }

    /**
     * Any failure, including the IOExceptions NetClient.sendCommand raises for rejected packets,
     * ends here, so the caller gets neither a result nor an exception.
     */
    private void sendCommand(Command cmd, byte type) {
        try {
            logOutgoing(cmd, type);
            // The bytes from cmd.toBytes() become the packet body after the version and command
            // bytes.
            getClient().sendCommand(type, cmd.toBytes());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Like sendCommand, but for a body the account requests have already encoded.
     */
    private void sendBytes(byte[] data, byte type) {
        try {
            getClient().sendCommand(type, data);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Returns an empty array, not null, for a null url or a failed download, so callers need only
     * test the length.
     */
    private byte[] fetchBytes(String url) {
        byte[] raw = new byte[0];
        if (url == null) return raw;

        try {
            Log.d("MANAGER", "( NetworkManager ) -> " + url);
            raw = HttpUtils.download(url, 2000, 2000);
        } catch (Exception e) {
            Log.d("MANAGER", "( NetworkManager ) -> loadIgnore " + e);
        }
        return raw;
    }

    /**
     * Creating the client opens its socket and starts its threads at once, so the first send of a
     * session also starts the connection, with this manager as its listener.
     */
    private NetClient getClient() {
        if (client == null) {
            client = new NetClient(RandomUtils.nextPositiveLong(), serverHost, serverPort, this);
        }
        return client;
    }

    /**
     * For user 5 this is baseUrl followed by ign/5.
     */
    private String ignoreUrl(int userId) {
        return baseUrl + "ign/" + userId;
    }

    /**
     * since is appended in decimal, so since 0 gives baseUrl followed by top/0.
     */
    private String topUrl(long since) {
        return baseUrl + "top/" + since;
    }

    /**
     * Forgets the current client without closing it; the next send creates a new one.
     */
    public void resetClient() {
        client = null;
    }

    /**
     * The flag becomes the unexpected argument of close, so the handler's onConnectionClosed
     * receives the same value. Does nothing when no client exists.
     */
    public void disconnect(boolean clearSession) {
        NetClient current = client;
        if (current != null) {
            current.close(clearSession);
        }
    }

    /**
     * Returns null when the download failed or was empty; otherwise the bytes are parsed into the
     * list.
     */
    public UserIgnoreListMessage fetchIgnored(int userId) {
        byte[] data = fetchBytes(ignoreUrl(userId));
        if (data.length > 0) {
            return new UserIgnoreListMessage(data);
        }
        return null;
    }

    /**
     * Same null-on-empty rule as fetchIgnored, for the URL built from since.
     */
    public TopListMessage fetchTop(long since) {
        byte[] data = fetchBytes(topUrl(since));
        if (data.length > 0) {
            return new TopListMessage(data);
        }
        return null;
    }


    /**
     * Sent and received command numbers are separate sets: 42 sent here asks to unignore, while an
     * incoming 42 goes to onReset.
     */
    public void sendUnignore(int userId) {
        sendCommand(new UserIdCommand(userId), (byte) 42);
    }

    /**
     * Empty body; the command byte alone carries the request.
     */
    public void sendClearIgnores() {
        sendCommand(new EmptyCommand(), (byte) 77);
    }

    /**
     * Party requests put their byte in a PartyFlagCommand and the locked-table ones in a
     * LockedFlagCommand; the locked counterpart of this request is sendRemoveLockedPlayer, sent as
     * 73.
     */
    public void sendRemovePartyPlayer(byte seat) {
        sendCommand(new PartyFlagCommand(seat), (byte) 109);
    }

    /**
     * sendStartPartyGame sends the same empty body as 110; only the command byte tells the two
     * apart.
     */
    public void sendStartLockedGame() {
        sendCommand(new EmptyCommand(), (byte) 76);
    }


    /**
     * mode is sent unchecked; sendPartyListRequest is the party counterpart, sent as 88.
     */
    public void sendLockedListRequest(byte mode) {
        sendCommand(new LockedFlagCommand(mode), (byte) 68);
    }

    /**
     * Declining and accepting both send an empty body and differ only in the command byte, 13
     * versus 112.
     */
    public void sendDeclineLockedGame() {
        sendCommand(new EmptyCommand(), (byte) 13);
    }

    public void sendAcceptLockedGame() {
        sendCommand(new EmptyCommand(), (byte) 112);
    }

    /**
     * Same UserIdCommand body as sendUnignore, sent as 43 instead of 42.
     */
    public void sendIgnore(int userId) {
        sendCommand(new UserIdCommand(userId), (byte) 43);
    }

    /**
     * sendPlayCard sends the same CardIdCommand body as 79; only the command byte tells the two
     * apart.
     */
    public void sendPlayLockedCard(int cardId) {
        sendCommand(new CardIdCommand(cardId), (byte) 117);
    }

    /**
     * Same ChatCommand body as sendChat, sent as 116 instead of 78.
     */
    public void sendLockedGameChat(String text) {
        sendCommand(new ChatCommand(text), (byte) 116);
    }

    /**
     * isPrivate and flags go into a LockedCreateCommand as given.
     */
    public void sendCreateLockedTable(boolean isPrivate, int flags) {
        sendCommand(new LockedCreateCommand(isPrivate, flags), (byte) 70);
    }

    public void sendStartPartyGame() {
        sendCommand(new EmptyCommand(), (byte) 110);
    }

    /**
     * pair is sent unchecked; sendSwapPartySeats sends its byte as 111 in a PartyFlagCommand.
     */
    public void sendSwapLockedSeats(byte pair) {
        sendCommand(new LockedFlagCommand(pair), (byte) 74);
    }

    public void sendUserInfoRequest() {
        sendCommand(new EmptyCommand(), (byte) 107);
    }

    /**
     * The three locked-table joins each send one int in a CodeCommand; only the command bytes 118,
     * 106 and 80 tell them apart.
     */
    public void sendJoinLockedTableByNumber(int number) {
        sendCommand(new CodeCommand(number), (byte) 118);
    }

    public void sendRejoinLockedTable(int tableId) {
        sendCommand(new CodeCommand(tableId), (byte) 106);
    }

    public void sendJoinLockedTable(int tableId) {
        sendCommand(new CodeCommand(tableId), (byte) 80);
    }

    public void sendRemoveLockedPlayer(byte seat) {
        sendCommand(new LockedFlagCommand(seat), (byte) 73);
    }

    /**
     * Unlike ordinary commands, the account bodies are passed through encoder.encode and sent with
     * sendBytes.
     */
    public void sendNameAndPassword(String name, String password) {
        byte[] data = new NamePasswordCommand(name, password).toBytes();
        sendBytes(encoder.encode(data), (byte) 19);
    }

    /**
     * Carries the same constant 22 as the register and restore requests.
     */
    public void sendLogin(String name, String password) {
        byte[] data = new AuthorizeCommand(name, password, 22).toBytes();
        sendBytes(encoder.encode(data), (byte) 5);
    }

    public void sendRegister(String name, String email, String password) {
        byte[] data = new RecordCommand(name, email, password, 22).toBytes();
        sendBytes(encoder.encode(data), (byte) 6);
    }

    public void sendRestorePassword(String email) {
        byte[] data = new SendPasswordCommand(email, 22).toBytes();
        sendBytes(encoder.encode(data), (byte) 7);
    }

    /**
     * Sends an empty 108 but leaves the client open; closing still needs disconnect, a timeout or
     * an error message with code 2, 3 or 4.
     */
    public void sendLogout() {
        sendCommand(new EmptyCommand(), (byte) 108);
    }

    /**
     * Declining and accepting a party game differ only in the command byte, 114 versus 113.
     */
    public void sendDeclinePartyGame() {
        sendCommand(new EmptyCommand(), (byte) 114);
    }

    public void sendAcceptPartyGame() {
        sendCommand(new EmptyCommand(), (byte) 113);
    }

    /**
     * mode is sent unchecked. Outgoing 88 is this request, while an incoming 88 goes to onCanMove.
     */
    public void sendPartyListRequest(byte mode) {
        sendCommand(new PartyFlagCommand(mode), (byte) 88);
    }

    public void sendPlayCard(int cardId) {
        sendCommand(new CardIdCommand(cardId), (byte) 79);
    }

    /**
     * All four settings go into one ConfigCommand, with minRating kept as a float.
     */
    public void sendCreateParty(boolean rated, boolean ranked, float minRating, int flags) {
        sendCommand(new ConfigCommand(rated, ranked, minRating, flags), (byte) 104);
    }

    public void sendChat(String text) {
        sendCommand(new ChatCommand(text), (byte) 78);
    }

    /**
     * sendJoinPartyByCode sends the same one-int CodeCommand as 71; sendQuickJoinParty sends no id
     * at all.
     */
    public void sendJoinParty(int partyId) {
        sendCommand(new CodeCommand(partyId), (byte) 81);
    }

    public void sendQuickJoinParty() {
        sendCommand(new EmptyCommand(), (byte) 14);
    }

    public void sendJoinPartyByCode(int code) {
        sendCommand(new CodeCommand(code), (byte) 71);
    }

    public void sendFillParty() {
        sendCommand(new EmptyCommand(), (byte) 44);
    }

    /**
     * sendLeaveLockedTable sends the same empty body as 72.
     */
    public void sendLeaveParty() {
        sendCommand(new EmptyCommand(), (byte) 75);
    }

    public void sendLeaveLockedTable() {
        sendCommand(new EmptyCommand(), (byte) 72);
    }

    public void sendSwapPartySeats(byte pair) {
        sendCommand(new PartyFlagCommand(pair), (byte) 111);
    }

    /**
     * Runs on the thread that called NetClient.close while that client holds its lock: the timeout
     * thread after a silence, the poll thread after server error codes 2 to 4, or the caller of
     * disconnect. The field is cleared before the handler runs, so a send made from inside the
     * handler starts a new connection.
     */
    @Override
    public void onClosed(boolean unexpected) {
        client = null;
        listener.onConnectionClosed(unexpected);
    }

    /**
     * Runs on the client's poll thread, so every callback below does too. Most commands parse the
     * body into a message class, some call a callback with no argument, and unknown numbers are
     * only logged.
     */
    @Override
    public void onPacket(Packet packet) {
        logIncoming(packet.getCommand());
        switch (packet.getCommand()) {
            case 1: {
                listener.onLoggedIn(new UserMessage(packet.getBody()));
                break;
            }
            case 2: {
                listener.onPasswordSent();
                break;
            }
            case 4: {
                ErrorMessage msg = new ErrorMessage(packet.getBody());
                Log.d("MANAGER", "( NetworkManager ) MSG_ERROR msg.getErrorType() = " + msg.getCode());
                // Codes 2, 3 and 4 close the connection first, so the handler sees
                // onConnectionClosed(false) and the client is already gone before onError runs;
                // other codes keep the connection open.
                switch (msg.getCode()) {
                    case 2:
                    case 3:
                    case 4: {
                        // Read once into a local because close reaches onClosed, which sets the
                        // field to null.
                        NetClient current = client;
                        if (current != null) {
                            current.close(false);
                        }
                        break;
                    }
                }
                listener.onError(msg);
                break;
            }
            case 6: {
                listener.onUserInfo(new UserMessage2(packet.getBody()));
                break;
            }
            case 7: {
                listener.onIgnoresCleared();
                break;
            }
            case 8: {
                listener.onIgnoreAdded();
                break;
            }
            case 11: {
                listener.onOnlineCount(new OnlineMessage(packet.getBody()));
                break;
            }
            case 12: {
                listener.onIgnoreRemoved();
                break;
            }
            case 42: {
                listener.onReset();
                break;
            }
            case 43: {
                listener.onCancelled();
                break;
            }
            case 44: {
                listener.onAlarm();
                break;
            }
            case 51: {
                listener.onStopped();
                break;
            }
            case 80: {
                listener.onPartyList(new PartyListMessage(packet.getBody()));
                break;
            }
            case 82: {
                listener.onPartyUsers(new PartyUsersMessage(packet.getBody()));
                break;
            }
            case 83: {
                listener.onPartyJoin(new PartyJoinMessage(packet.getBody()));
                break;
            }
            case 84: {
                listener.onPartyReadiness(new PartyReadinessMessage(packet.getBody()));
                break;
            }
            // The closed notices 85, 94, 105 and 116 share the CodeMessage body and are told apart
            // only by command number.
            case 85: {
                listener.onLockedLobbyClosed(new CodeMessage(packet.getBody()));
                break;
            }
            case 86: {
                listener.onGameStart(new PartyGameStartMessage(packet.getBody()));
                break;
            }
            case 87: {
                listener.onDistribution(new PartyGameDistributionMessage(packet.getBody()));
                break;
            }
            case 88: {
                listener.onCanMove(new PartyGameCanMoveMessage(packet.getBody()));
                break;
            }
            case 89: {
                listener.onCardMoved(new PartyGameCardMovedMessage(packet.getBody()));
                break;
            }
            case 90: {
                listener.onCardsTaken(new PartyGameCardsTakenMessage(packet.getBody()));
                break;
            }
            case 91: {
                listener.onPoints(new PartyGamePointMessage(packet.getBody()));
                break;
            }
            case 92: {
                listener.onGameFinish(new PartyGameFinishMessage(packet.getBody()));
                break;
            }
            case 93: {
                listener.onGameUsers(new PartyGameUsersMessage(packet.getBody()));
                break;
            }
            case 94: {
                listener.onLockedGameClosed(new CodeMessage(packet.getBody()));
                break;
            }
            case 95: {
                listener.onGameConnect(new PartyGameConnectMessage(packet.getBody()));
                break;
            }
            case 96: {
                listener.onGameReturn(new PartyGameReturnMessage(packet.getBody()));
                break;
            }
            // The body is not read; the handler gets a fresh EmptyMessage.
            case 97: {
                listener.onServerRestart(new EmptyMessage());
                break;
            }
            case 100: {
                listener.onLockedList(new LockedListMessage(packet.getBody()));
                break;
            }
            case 101: {
                listener.onLockedUsers(new LockedUsersMessage(packet.getBody()));
                break;
            }
            // 102 and 119 both decode a LockedJoinMessage; only the command number chooses
            // onLockedRejoin or onLockedJoin.
            case 102: {
                listener.onLockedRejoin(new LockedJoinMessage(packet.getBody()));
                break;
            }
            case 103: {
                listener.onLockedReadiness(new LockedReadinessMessage(packet.getBody()));
                break;
            }
            case 104: {
                listener.onLockedGameStart(new LockedGameStartMessage(packet.getBody()));
                break;
            }
            case 105: {
                listener.onPartyGameClosed(new CodeMessage(packet.getBody()));
                break;
            }
            case 106: {
                listener.onLockedDistribution(new LockedGameDistributionMessage(packet.getBody()));
                break;
            }
            case 107: {
                listener.onLockedCanMove(new LockedGameCanMoveMessage(packet.getBody()));
                break;
            }
            case 108: {
                listener.onLockedCardMoved(new LockedGameCardMovedMessage(packet.getBody()));
                break;
            }
            case 109: {
                listener.onLockedCardsTaken(new LockedGameCardsTakenMessage(packet.getBody()));
                break;
            }
            case 110: {
                listener.onLockedPoints(new LockedGamePointMessage(packet.getBody()));
                break;
            }
            case 111: {
                listener.onLockedGameFinish(new LockedGameFinishMessage(packet.getBody()));
                break;
            }
            case 112: {
                listener.onLockedGameFinishMaster(new LockedGameFinishMasterMessage(packet.getBody()));
                break;
            }
            case 113: {
                listener.onLockedGameFinishViewer(new LockedGameFinishViewerMessage(packet.getBody()));
                break;
            }
            case 114: {
                listener.onLockedGameUsers(new LockedGameUsersMessage(packet.getBody()));
                break;
            }
            case 115: {
                listener.onLockedGameJoin(new LockedGameJoinMessage(packet.getBody()));
                break;
            }
            case 116: {
                listener.onPartyLobbyClosed(new CodeMessage(packet.getBody()));
                break;
            }
            case 117: {
                listener.onLockedChat(new LockedChatMessage(packet.getBody()));
                break;
            }
            case 118: {
                listener.onPartyChat(new PartyChatMessage(packet.getBody()));
                break;
            }
            case 119: {
                listener.onLockedJoin(new LockedJoinMessage(packet.getBody()));
                break;
            }
            // Command bytes of 128 or more arrive as negative values and always end up here,
            // logged and dropped.
            default: {
                Log.e("MANAGER", "( NetworkManager ) not handled MSG = " + packet.getCommand());
                break;
            }
        }
    }


    /**
     * Receives decoded server messages and connection events. Message callbacks arrive on the
     * client's poll thread, and onConnectionClosed arrives on whichever thread closed the client.
     */
    public interface MessageHandler {
        void onServerRestart(EmptyMessage msg);

        void onPartyChat(PartyChatMessage msg);

        void onPartyUsers(PartyUsersMessage msg);

        void onLockedUsers(LockedUsersMessage msg);

        void onLockedReadiness(LockedReadinessMessage msg);

        void onGameStart(PartyGameStartMessage msg);

        /**
         * For codes 2, 3 and 4 this comes after onConnectionClosed(false).
         */
        void onError(ErrorMessage msg);

        void onLockedJoin(LockedJoinMessage msg);

        void onStopped();

        void onLockedGameUsers(LockedGameUsersMessage msg);

        void onPartyLobbyClosed(CodeMessage msg);

        void onGameReturn(PartyGameReturnMessage msg);

        void onCancelled();

        void onCardsTaken(PartyGameCardsTakenMessage msg);

        void onLockedChat(LockedChatMessage msg);

        void onLockedLobbyClosed(CodeMessage msg);

        void onCanMove(PartyGameCanMoveMessage msg);

        void onOnlineCount(OnlineMessage msg);

        void onPoints(PartyGamePointMessage msg);

        void onLockedGameFinishViewer(LockedGameFinishViewerMessage msg);

        void onLockedGameJoin(LockedGameJoinMessage msg);

        void onLockedDistribution(LockedGameDistributionMessage msg);

        void onPartyGameClosed(CodeMessage msg);

        void onGameConnect(PartyGameConnectMessage msg);

        void onUserInfo(UserMessage2 msg);

        void onLockedList(LockedListMessage msg);

        void onIgnoresCleared();

        void onReset();

        void onIgnoreRemoved();

        void onDistribution(PartyGameDistributionMessage msg);

        void onPasswordSent();

        void onLockedPoints(LockedGamePointMessage msg);

        void onLoggedIn(UserMessage msg);

        void onLockedGameFinishMaster(LockedGameFinishMasterMessage msg);

        void onAlarm();

        void onLockedGameClosed(CodeMessage msg);

        void onGameFinish(PartyGameFinishMessage msg);

        void onLockedGameFinish(LockedGameFinishMessage msg);

        /**
         * unexpected is true after about 25 seconds without a message, false after server error
         * codes 2 to 4, and the caller's value after disconnect.
         */
        void onConnectionClosed(boolean unexpected);

        void onIgnoreAdded();

        void onLockedGameStart(LockedGameStartMessage msg);

        void onLockedRejoin(LockedJoinMessage msg);

        void onPartyReadiness(PartyReadinessMessage msg);

        void onPartyList(PartyListMessage msg);

        void onPartyJoin(PartyJoinMessage msg);

        void onLockedCanMove(LockedGameCanMoveMessage msg);

        void onCardMoved(PartyGameCardMovedMessage msg);

        void onLockedCardsTaken(LockedGameCardsTakenMessage msg);

        void onLockedCardMoved(LockedGameCardMovedMessage msg);

        void onGameUsers(PartyGameUsersMessage msg);
    }


}
