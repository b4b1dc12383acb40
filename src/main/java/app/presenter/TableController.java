package app.presenter;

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
import app.data.PlayerCardId;
import app.data.PlayersMessage;
import app.data.UserIgnore;
import app.data.UserInfo;

import game.cards.Caption;
import game.cards.Card;
import game.cards.Deck;
import game.cards.HandController;
import game.cards.Role;
import game.cards.Seat;
import game.cards.Seat2;
import game.cards.Seat3;
import game.cards.Suit;
import game.cards.SuitPicker;
import game.cards.TrickCollector;
import game.cards.TrickPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Locked game table core handler, the twin of MultiZonePresenter on the Locked* messages
 */
public class TableController extends BasePresenter implements Seat.SeatListener, HandController.Listener, TrickCollector.Listener, TrickPlayer.Listener, SuitPicker.Listener {
    private final TableCallbacks view;
    private final Deck store;

    private final TrickCollector carController;
    private final TrickPlayer userController;
    private final SuitPicker modeController;

    private final HandController userZone;
    private final Seat leftZone;
    private final Seat frontZone;
    private final Seat rightZone;
    private final Seat bottomZone;

    private Seat3 currentPlayer;
    private Seat3 won;
    private Role role = Role.VIEWER;

    private boolean pendingRequest;

    private boolean showSeats;
    private boolean showNames;

    public TableController(SessionClient host, TableCallbacks view) {
        super(host, view);
        this.view = view;

        store = Deck.createDeck();

        carController = new TrickCollector();
        userController = new TrickPlayer();
        modeController = new SuitPicker();

        userZone = new HandController();
        leftZone = new Seat(Seat2.LEFT);
        frontZone = new Seat(Seat2.FRONT);
        rightZone = new Seat(Seat2.RIGHT);
        bottomZone = new Seat(Seat2.USER);

        carController.setListener(this);
        userController.setListener(this);
        modeController.setListener(this);

        leftZone.setSeatListener(this);
        frontZone.setSeatListener(this);
        rightZone.setSeatListener(this);
        bottomZone.setSeatListener(this);

        userZone.setListener(this);
    }

    /**
     * Get relative position of an absolute seat, null if none
     */
    private Seat2 zoneOf(Seat3 player) {
        if (player == currentPlayer)
            return Seat2.USER;
        if (player == leftZone.getPosition())
            return Seat2.LEFT;
        if (player == frontZone.getPosition())
            return Seat2.FRONT;
        if (player == rightZone.getPosition())
            return Seat2.RIGHT;
        return null;
    }

    /**
     * Send info for player at specified position
     */
    private void updateSelectedZone(final Seat3 player) {
        Seat2 position = zoneOf(player);
        if (position == null || position == Seat2.USER) {
            view.showPlayerMessage(Seat2.USER, userZone.getStatus(), bottomZone.getBid(), role == Role.PLAYER);
            return;
        }
        Seat zone = position == Seat2.LEFT ? leftZone : position == Seat2.FRONT ? frontZone : rightZone;
        view.showPlayerMessage(position, zone.getStatus(), zone.getBid(), false);
    }

    /**
     * Place own seat at the bottom (the first seat for master and viewer) and copy profiles
     */
    private void placeSeats(PlayersMessage message) {
        currentPlayer = message.findSlot(getHost().getUser().getId());
        if (currentPlayer == null)
            currentPlayer = Seat3.PLAYER_0;

        userZone.setPosition(currentPlayer);
        leftZone.setPosition(currentPlayer.getLeft());
        frontZone.setPosition(currentPlayer.getFront());
        rightZone.setPosition(currentPlayer.getRight());
        bottomZone.setPosition(currentPlayer);

        userZone.setStats(message.getPlayerInfo(userZone.getPosition()));
        leftZone.setStats(message.getPlayerInfo(leftZone.getPosition()));
        frontZone.setStats(message.getPlayerInfo(frontZone.getPosition()));
        rightZone.setStats(message.getPlayerInfo(rightZone.getPosition()));
        bottomZone.setStats(message.getPlayerInfo(bottomZone.getPosition()));
    }

    private void updateFlags(byte flags) {
        leftZone.updateFlags(flags);
        frontZone.updateFlags(flags);
        rightZone.updateFlags(flags);
        bottomZone.updateFlags(flags);
    }

    /**
     * Clear hand, bids, suit, table and points
     */
    private void clearTable() {
        userZone.clearHand();
        leftZone.clearBid();
        frontZone.clearBid();
        rightZone.clearBid();
        bottomZone.clearBid();
        modeController.resetSuit();
        carController.clearCards();
        userController.reset();
    }

    /**
     * Handle closed connection
     */
    @Override
    public void onConnectionClosed(boolean unexpected) {
        // on an unexpected close sign in again, then join the table again
        if (unexpected && !pendingRequest) {
            pendingRequest = true;
            getHost().login(getSavedEmail(), getSavedPassword());
        } else {
            view.onDisconnected();
        }
    }

    /**
     * Request table state if awaited
     */
    @Override
    public void onLoggedIn() {
        if (pendingRequest)
            getHost().rejoinLockedTable();
    }

    /**
     * Handle full table state
     */
    @Override
    public void onLockedGameJoin(LockedGameJoinMessage message) {
        super.onLockedGameJoin(message);
        pendingRequest = false;
        applyFullState(message);
        refreshState();
    }

    /**
     * Request table state from server (master's action button)
     */
    public void refreshHand() {
        getHost().rejoinLockedTable();
    }

    /**
     * Ignore a player
     */
    public void playCard(UserInfo item) {
        if (item != null && !item.isDefault() && !item.isGuest())
            getHost().ignoreUser(item);
    }

    /**
     * Send the card with the specified id, if the server marked it playable
     */
    public boolean canPlayBid(int index) {
        if (userZone.isPlayable(index)) {
            getHost().playLockedCard(index);
            return true;
        }
        return false;
    }

    /**
     * Send chat message
     */
    public void showMessage(String text) {
        getHost().sendLockedGameChat(text);
    }

    /**
     * Un-ignore a player
     */
    public void setBidLevel(int id) {
        if (id > 0)
            getHost().unignoreUser(id);
    }

    /**
     * Leave the table
     */
    public void sortHand() {
        getHost().leaveLockedTable();
    }

    public Role getGamePhase() {
        return role;
    }

    public boolean isTokenUser(int id) {
        return getHost().isIgnored(id);
    }

    public boolean isCurrentBidder(int id) {
        return getHost().getUser().getId() == id;
    }

    /**
     * Get player position for specified id
     */
    private Seat2 zoneForId(int id) {
        if (leftZone.getScore() == id)
            return Seat2.LEFT;
        if (frontZone.getScore() == id)
            return Seat2.FRONT;
        if (rightZone.getScore() == id)
            return Seat2.RIGHT;
        return Seat2.USER;
    }

    /**
     * Get profile for player at position
     */
    public UserInfo getSeatHand(Seat2 location) {
        if (location == Seat2.LEFT)
            return leftZone.getStats();
        if (location == Seat2.FRONT)
            return frontZone.getStats();
        if (location == Seat2.RIGHT)
            return rightZone.getStats();
        return userZone.getStats();
    }

    public boolean isStarted() {
        return showSeats;
    }

    public boolean canDealNow() {
        return showNames;
    }

    public void updateStarted() {
        showSeats = isSoundEnabled();
    }

    public void updateCanDeal() {
        showNames = isVibrateEnabled();
    }

    /**
     * Restore controller state to the view
     */
    public void refreshState() {
        carController.publishState();
        userController.notifyShown();
        modeController.notifySuit();

        leftZone.refresh();
        frontZone.refresh();
        rightZone.refresh();
        userZone.refresh();
        bottomZone.refresh();

        pendingRequest = false;

        updateCanDeal();
        updateStarted();

        getHost().resumeDispatch();
    }

    /**
     * Apply full table state (join or re-join)
     */
    public void applyFullState(LockedGameJoinMessage message) {
        if (message == null)
            return;

        userZone.reset();
        leftZone.reset();
        frontZone.reset();
        rightZone.reset();
        bottomZone.reset();

        modeController.clearSuit();
        carController.clearWinners();
        userController.clearPending();

        role = message.getPhase();

        placeSeats(message);
        updateFlags(message.getFlags());

        userController.setState(message.getPoints(), message.getTimer(), message.isFinished());
        modeController.setSuitOnly(message.getTrumpSuit());
        won = message.getStartSeat();

        userZone.setHand(store.selectByPositions(message.getCardIds()));
        leftZone.applyBid(message.getScore(leftZone.getPosition()), message.getCurrentSeat(), message.isLocked(), message.getSuitOf(leftZone.getPosition()));
        frontZone.applyBid(message.getScore(frontZone.getPosition()), message.getCurrentSeat(), message.isLocked(), message.getSuitOf(frontZone.getPosition()));
        rightZone.applyBid(message.getScore(rightZone.getPosition()), message.getCurrentSeat(), message.isLocked(), message.getSuitOf(rightZone.getPosition()));
        bottomZone.applyBid(message.getScore(bottomZone.getPosition()), message.getCurrentSeat(), message.isLocked(), message.getSuitOf(bottomZone.getPosition()));

        Deck restore = new Deck();
        Map<Card, Seat2> holder = new HashMap<>();
        for (PlayerCardId pair : message.getCardsOnTable()) {
            Card card = store.findByPosition(pair.getCardId());
            restore.add(card);
            if (zoneOf(pair.getPlayer()) != null)
                holder.put(card, zoneOf(pair.getPlayer()));
        }
        carController.restoreCards(restore, holder);

        Map<Seat2, Card> winners = new HashMap<>();
        for (PlayerCardId pair : message.getLastRoundCards()) {
            if (zoneOf(pair.getPlayer()) != null)
                winners.put(zoneOf(pair.getPlayer()), store.findByPosition(pair.getCardId()));
        }
        carController.setWinners(winners);

        updateSelectedZone(won);
    }

    /**
     * Apply game start from the lobby
     */
    public void applyTableState(LockedGameStartMessage message) {
        if (message == null)
            return;

        userZone.reset();
        leftZone.reset();
        frontZone.reset();
        rightZone.reset();
        bottomZone.reset();

        modeController.clearSuit();
        carController.clearWinners();
        userController.clearPending();

        // the master sits at none of the four seats
        role = message.findSlot(getHost().getUser().getId()) != null ? Role.PLAYER : Role.MASTER;

        placeSeats(message);
        updateFlags(message.getFlags());
    }

    /**
     * Handle deal
     */
    @Override
    public void onLockedDistribution(LockedGameDistributionMessage message, Runnable ready) {
        won = message.getLeader();

        modeController.selectSuit(message.getTrumpSuit());
        carController.clearAll();
        userZone.replaceHand(store.selectByPositions(message.getCardIds()));

        leftZone.startBidding(message.getDealer(), message.isReshuffle(), message.getSuitFor(leftZone.getPosition()));
        frontZone.startBidding(message.getDealer(), message.isReshuffle(), message.getSuitFor(frontZone.getPosition()));
        rightZone.startBidding(message.getDealer(), message.isReshuffle(), message.getSuitFor(rightZone.getPosition()));
        bottomZone.startBidding(message.getDealer(), message.isReshuffle(), message.getSuitFor(bottomZone.getPosition()));

        updateSelectedZone(won);
        view.resetData();
        ready.run();
    }

    /**
     * Handle playable cards
     */
    @Override
    public void onLockedCanMove(LockedGameCanMoveMessage message, Runnable ready) {
        userZone.markSelected(store.selectByPositions(message.getCardIds()));
        updateSelectedZone(userZone.getPosition());
        ready.run();
    }

    /**
     * Handle played card
     */
    @Override
    public void onLockedCardMoved(LockedGameCardMovedMessage message, Runnable ready) {
        Seat2 position = zoneOf(message.getPlayerCard().getPlayer());
        Card card = store.findByPosition(message.getPlayerCard().getCardId());

        if (position == null) {
            view.resetHand();
            ready.run();
            return;
        }
        if (position == Seat2.USER) {
            userZone.removeCard(card);
            bottomZone.lowerBid();
        } else if (position == Seat2.LEFT)
            leftZone.lowerBid();
        else if (position == Seat2.FRONT)
            frontZone.lowerBid();
        else
            rightZone.lowerBid();
        carController.addCard(position, card, ready);
    }

    /**
     * Handle taken cards
     */
    @Override
    public void onLockedCardsTaken(LockedGameCardsTakenMessage message, Runnable ready) {
        Seat2 position = zoneOf(message.getSlot());
        updateSelectedZone(message.getSlot());

        if (position == null) {
            view.resetHand();
            ready.run();
        } else {
            carController.finishTrick(position, ready);
        }
    }

    /**
     * Handle points
     */
    @Override
    public void onLockedPoints(LockedGamePointMessage message, Runnable ready) {
        userController.startPlay(message.getTeam1Bonus(), message.getTeam0Points(), message.getTeam0Bonus(), message.getRound(), message.isFinished(), ready);
    }

    /**
     * Handle seats update
     */
    @Override
    public void onLockedGameUsers(LockedGameUsersMessage message, Runnable ready) {
        placeSeats(message);
        ready.run();
    }

    /**
     * Handle player result. As on every result, ready is not run: the queue stays held until the
     * next table's refreshState resumes it
     */
    @Override
    public void onLockedGameFinish(LockedGameFinishMessage message, Runnable ready) {
        clearTable();
        view.onRoomCommand(message);
    }

    /**
     * Handle master result
     */
    @Override
    public void onLockedGameFinishMaster(LockedGameFinishMasterMessage message, Runnable ready) {
        clearTable();
        view.onLobbyEvent(message);
    }

    /**
     * Handle viewer result
     */
    @Override
    public void onLockedGameFinishViewer(LockedGameFinishViewerMessage message, Runnable ready) {
        clearTable();
        view.onTableEvent(message);
    }

    /**
     * Handle back to the lobby
     */
    @Override
    public void onLockedRejoin(LockedJoinMessage message) {
        super.onLockedRejoin(message);
        view.onPartyEvent(message);
    }

    /**
     * Clear table
     */
    @Override
    public void onLockedGameClosed(CodeMessage message) {
        super.onLockedGameClosed(message);
        clearTable();
        view.resetHand();
    }

    /**
     * Handle chat message
     */
    @Override
    public void onLockedChat(LockedChatMessage message) {
        super.onLockedChat(message);

        Caption.Anchor anchor;
        switch (zoneForId(message.getSenderId())) {
            case LEFT:
                anchor = Caption.Anchor.TOP_LEFT;
                break;
            case FRONT:
                anchor = Caption.Anchor.TOP;
                break;
            case RIGHT:
                anchor = Caption.Anchor.TOP_RIGHT;
                break;
            default:
                anchor = Caption.Anchor.BOTTOM_LEFT;
                break;
        }
        int current = getHost().getUser().getId();
        view.showChatMessage(new Caption(message.getName(), message.getText(), anchor, current == message.getSenderId()));
    }

    @Override
    public void onIgnoreAdded(UserIgnore party) {
        super.onIgnoreAdded(party);
        view.showWaitMessage();
    }

    @Override
    public void onIgnoreRemoved(int id) {
        super.onIgnoreRemoved(id);
        view.showWaitMessage();
    }

    /**
     * Handle key code
     */
    @Override
    public void onError(byte code) {
        super.onError(code);

        if (code == 2 || code == 3 || code == 4 || code == 11 || code == 12) {
            pendingRequest = false;
            view.onDisconnected();
        }

        view.onKey(code);
    }

    @Override
    public void onActiveChanged(Seat2 position, boolean enabled) {
        view.setPlayerActive(position, enabled);
    }

    @Override
    public void onStatusChanged(Seat2 position, String name) {
        view.showPlayerName(position, name);
    }

    @Override
    public void onBidChanged(Seat2 position, int bid) {
        view.showPlayerTimer(position, bid);
    }

    @Override
    public void onTrumpChanged(Seat2 position, Suit suit, boolean allowed) {
        view.showPlayerCard(position, suit, allowed);
    }

    @Override
    public void onBidLowered(Seat2 position) {
        view.clearPlayerMessage(position);
    }

    @Override
    public void onCardRemoved(Card card) {
        view.showRoundResult(card);
    }

    @Override
    public void onHandChanged(Deck cards) {
        view.showUserCards(cards);
    }

    @Override
    public void onSelectionChanged(Deck cards) {
        view.updateUserCards(cards);
    }

    @Override
    public void onCardAdded(Seat2 position, Card card, Runnable ready) {
        view.playTrick(position, card, ready);
    }

    @Override
    public void onCardsRestored(Deck cards, Map<Card, Seat2> seats) {
        view.showTableCards(cards, seats);
    }

    @Override
    public void onTrickFinished(Seat2 position, Runnable ready) {
        view.clearTable(position, ready);
    }

    @Override
    public void onWinnersChanged(Map<Seat2, Card> cards) {
        view.showLastRoundCards(cards);
    }

    @Override
    public void onPlayStarted(int black, int red, int blackEyes, int redEyes, boolean animate, Runnable ready) {
        view.showPointsAnimation(black, red, blackEyes, redEyes, animate, ready);
    }

    @Override
    public void onStateShown(int blackEyes, int redEyes, boolean animate) {
        view.showPoints(blackEyes, redEyes, animate);
    }

    @Override
    public void onSuitChanged(Suit suit) {
        view.showTrump(suit);
    }

    /**
     * Interface for callback to view class
     */
    public interface TableCallbacks extends BaseView {
        void showUserCards(Deck cards);

        void updateUserCards(Deck cards);

        void showRoundResult(Card card);

        void showPlayerName(Seat2 seat, String userName);

        void setPlayerActive(Seat2 seat, boolean active);

        void showPlayerTimer(Seat2 seat, int timer);

        void clearPlayerMessage(Seat2 seat);

        void showPlayerCard(Seat2 seat, Suit suit, boolean forceShow);

        void playTrick(Seat2 seat, Card card, Runnable endAction);

        void clearTable(Seat2 seat, Runnable endAction);

        void showTableCards(Deck cards, Map<Card, Seat2> seatMap);

        void showLastRoundCards(Map<Seat2, Card> map);

        void showPointsAnimation(int black, int red, int blackEyes, int redEyes, boolean animate, Runnable endAction);

        void showPoints(int blackEyes, int redEyes, boolean animate);

        void showTrump(Suit trump);

        void showPlayerMessage(Seat2 seat, String message, int timer, boolean waiting);

        void showChatMessage(Caption message);

        void onKey(byte value);

        void onDisconnected();

        void showWaitMessage();

        void resetData();

        void resetHand();

        void onPartyEvent(LockedJoinMessage message);

        void onLobbyEvent(LockedGameFinishMasterMessage message);

        void onRoomCommand(LockedGameFinishMessage message);

        void onTableEvent(LockedGameFinishViewerMessage message);
    }
}
