/*
 * Drives a locked card table: it keeps the four seat zones, the own hand, the trick area, the
 * score player and the trump picker, feeds them from the server's Locked* messages and forwards
 * their listener callbacks to TableCallbacks. Seats are absolute (Seat3) in messages and are
 * turned into screen positions (Seat2) relative to the user's own seat, which placeSeats fixes.
 * Animated messages get a ready Runnable that is either run at once or handed to a component;
 * results leave it unrun until refreshState resumes dispatch. After an unexpected close it logs in
 * again with the saved credentials and asks for the table state.
 */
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
    /**
     * Full card set used to turn the server's card ids into Card objects through selectByPositions
     * and findByPosition.
     */
    private final Deck deck;

    private final TrickCollector trickCollector;
    private final TrickPlayer trickPlayer;
    private final SuitPicker suitPicker;

    /**
     * hand holds the user's own cards and their playable marks, while bottomZone tracks the same
     * seat's count, flags and deal state like the other three zones.
     */
    private final HandController hand;
    private final Seat leftZone;
    private final Seat frontZone;
    private final Seat rightZone;
    private final Seat bottomZone;

    /**
     * Absolute seat shown at the bottom; null until placeSeats runs, and PLAYER_0 for a user not
     * seated at the table.
     */
    private Seat3 ownSeat;
    /**
     * Seat whose turn was last shown, taken from the join state or from the deal's leader.
     */
    private Seat3 turnSeat;
    /**
     * Starts as VIEWER; set from the join message's phase or, on game start, to PLAYER or MASTER.
     */
    private Role role = Role.VIEWER;

    /**
     * True from an unexpected close until the table state arrives again; while set, a second
     * unexpected close is reported to the view instead of starting another login.
     */
    private boolean rejoinPending;

    private boolean chatBubblesShown;
    private boolean lastTrickShown;

    public TableController(SessionClient host, TableCallbacks view) {
        super(host, view);
        this.view = view;

        deck = Deck.createDeck();

        trickCollector = new TrickCollector();
        trickPlayer = new TrickPlayer();
        suitPicker = new SuitPicker();

        hand = new HandController();
        leftZone = new Seat(Seat2.LEFT);
        frontZone = new Seat(Seat2.FRONT);
        rightZone = new Seat(Seat2.RIGHT);
        bottomZone = new Seat(Seat2.USER);

        // All component changes reach the view through this controller's listener callbacks.
        trickCollector.setListener(this);
        trickPlayer.setListener(this);
        suitPicker.setListener(this);

        leftZone.setSeatListener(this);
        frontZone.setSeatListener(this);
        rightZone.setSeatListener(this);
        bottomZone.setSeatListener(this);

        hand.setListener(this);
    }

    /**
     * Get relative position of an absolute seat, null if none
     */
    private Seat2 zoneOf(Seat3 player) {
        // Identity checks; before placeSeats has run ownSeat is null, so a null player matches
        // here. Example: with ownSeat PLAYER_0, the seat returned by its getLeft() maps to LEFT.
        if (player == ownSeat)
            return Seat2.USER;
        if (player == leftZone.getPosition())
            return Seat2.LEFT;
        if (player == frontZone.getPosition())
            return Seat2.FRONT;
        if (player == rightZone.getPosition())
            return Seat2.RIGHT;
        // A seat that none of the four zones holds gives null, which callers treat as no position.
        return null;
    }

    /**
     * Send info for player at specified position
     */
    private void showTurn(final Seat3 player) {
        Seat2 position = zoneOf(player);
        // A seat without a zone is shown on the user's own spot; the waiting flag is true there
        // only for a PLAYER, and false for the other three positions.
        if (position == null || position == Seat2.USER) {
            view.showPlayerMessage(Seat2.USER, hand.getName(), bottomZone.getCardCount(), role == Role.PLAYER);
            return;
        }
        // Anything not LEFT or FRONT here is RIGHT, since null and USER returned above.
        Seat zone = position == Seat2.LEFT ? leftZone : position == Seat2.FRONT ? frontZone : rightZone;
        view.showPlayerMessage(position, zone.getName(), zone.getCardCount(), false);
    }

    /**
     * Place own seat at the bottom (the first seat for master and viewer) and copy profiles
     */
    private void placeSeats(PlayersMessage message) {
        // findSlot gives null when the user holds none of the seats, and the seats are then laid
        // out as if the user sat at PLAYER_0.
        ownSeat = message.findSlot(getHost().getUser().getId());
        if (ownSeat == null)
            ownSeat = Seat3.PLAYER_0;

        hand.setPosition(ownSeat);
        // The other three zones take the seats relative to ownSeat, so every later zoneOf lookup
        // depends on this placement.
        leftZone.setPosition(ownSeat.getLeft());
        frontZone.setPosition(ownSeat.getFront());
        rightZone.setPosition(ownSeat.getRight());
        bottomZone.setPosition(ownSeat);

        hand.setStats(message.getPlayerInfo(hand.getPosition()));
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
     * Clear hand, card counts, suit, table and points
     */
    private void clearTable() {
        // Run on each result message and when the table closes, before the view is told.
        hand.clearHand();
        leftZone.clearHand();
        frontZone.clearHand();
        rightZone.clearHand();
        bottomZone.clearHand();
        suitPicker.resetSuit();
        trickCollector.clearCards();
        trickPlayer.reset();
    }

    /**
     * Handle closed connection
     */
    @Override
    public void onConnectionClosed(boolean unexpected) {
        // on an unexpected close sign in again, then join the table again
        if (unexpected && !rejoinPending) {
            // Only the first unexpected close starts a login; onLoggedIn then asks for the table,
            // and onLockedGameJoin clears the flag. An expected close, or one while a rejoin is
            // pending, goes straight to the view.
            rejoinPending = true;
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
        // Logins while no rejoin is pending do not request the table.
        if (rejoinPending)
            getHost().rejoinLockedTable();
    }

    /**
     * Handle full table state
     */
    @Override
    public void onLockedGameJoin(LockedGameJoinMessage message) {
        super.onLockedGameJoin(message);
        // The flag is cleared before the state is applied; refreshState then pushes it all to the
        // view and resumes the held message queue.
        rejoinPending = false;
        applyFullState(message);
        refreshState();
    }

    /**
     * Request table state from server (master's action button)
     */
    public void rejoin() {
        getHost().rejoinLockedTable();
    }

    /**
     * Ignore a player
     */
    public void ignore(UserInfo item) {
        // Null, default and guest profiles are not sent to the host.
        if (item != null && !item.isDefault() && !item.isGuest())
            getHost().ignoreUser(item);
    }

    /**
     * Send the card with the specified id, if the server marked it playable
     */
    public boolean playCard(int index) {
        // The check is hand.isPlayable, fed by markPlayable in onLockedCanMove; false means
        // nothing was sent.
        if (hand.isPlayable(index)) {
            getHost().playLockedCard(index);
            return true;
        }
        return false;
    }

    /**
     * Send chat message
     */
    public void sendChat(String text) {
        getHost().sendLockedGameChat(text);
    }

    /**
     * Un-ignore a player
     */
    public void unignore(int id) {
        // Ids of zero or below are dropped.
        if (id > 0)
            getHost().unignoreUser(id);
    }

    /**
     * Leave the table
     */
    public void leave() {
        getHost().leaveLockedTable();
    }

    public Role getRole() {
        return role;
    }

    public boolean isIgnored(int id) {
        return getHost().isIgnored(id);
    }

    public boolean isSelf(int id) {
        return getHost().getUser().getId() == id;
    }

    /**
     * Get player position for specified id
     */
    private Seat2 zoneForId(int id) {
        // Matches by user id rather than seat; any id not held by the three other zones, including
        // the user's own and any unseated sender, falls to USER.
        if (leftZone.getUserId() == id)
            return Seat2.LEFT;
        if (frontZone.getUserId() == id)
            return Seat2.FRONT;
        if (rightZone.getUserId() == id)
            return Seat2.RIGHT;
        return Seat2.USER;
    }

    /**
     * Get profile for player at position
     */
    public UserInfo getPlayer(Seat2 location) {
        // Anything other than LEFT, FRONT or RIGHT, null included, returns the own hand's profile.
        if (location == Seat2.LEFT)
            return leftZone.getStats();
        if (location == Seat2.FRONT)
            return frontZone.getStats();
        if (location == Seat2.RIGHT)
            return rightZone.getStats();
        return hand.getStats();
    }

    public boolean isChatBubblesShown() {
        return chatBubblesShown;
    }

    public boolean isLastTrickShown() {
        return lastTrickShown;
    }

    public void refreshChatBubblesShown() {
        chatBubblesShown = isSoundEnabled();
    }

    public void refreshLastTrickShown() {
        lastTrickShown = isVibrateEnabled();
    }

    /**
     * Restore controller state to the view
     */
    public void refreshState() {
        // Each component republishes its current state through its listener, so the view is
        // rebuilt from the controller's state.
        trickCollector.publishState();
        trickPlayer.notifyShown();
        suitPicker.notifySuit();

        leftZone.refresh();
        frontZone.refresh();
        rightZone.refresh();
        hand.refresh();
        bottomZone.refresh();

        // Clearing here lets the next unexpected close start a new login, and stops a later
        // onLoggedIn from asking for the table.
        rejoinPending = false;

        refreshLastTrickShown();
        refreshChatBubblesShown();

        // Last on purpose: messages held in the host's queue are released only after the view
        // shows the restored state.
        getHost().resumeDispatch();
    }

    /**
     * Apply full table state (join or re-join)
     */
    public void applyFullState(LockedGameJoinMessage message) {
        // A null message changes nothing.
        if (message == null)
            return;

        // Every zone and component is emptied first, so nothing of an earlier table survives the
        // full state.
        hand.reset();
        leftZone.reset();
        frontZone.reset();
        rightZone.reset();
        bottomZone.reset();

        suitPicker.clearSuit();
        trickCollector.clearLastTrick();
        trickPlayer.clearPending();

        // The role comes straight from the message here, whereas applyTableState derives it from
        // seating.
        role = message.getPhase();

        // placeSeats must come before the restoreDeal calls below, which look up scores and suits
        // by the positions it assigns.
        placeSeats(message);
        updateFlags(message.getFlags());

        trickPlayer.setState(message.getPoints(), message.getTimer(), message.isFinished());
        suitPicker.setSuitOnly(message.getTrumpSuit());
        turnSeat = message.getStartSeat();

        // Card ids are looked up in deck by position to rebuild the user's cards.
        hand.setHand(deck.selectByPositions(message.getCardIds()));
        leftZone.restoreDeal(message.getScore(leftZone.getPosition()), message.getCurrentSeat(), message.isLocked(), message.getSuitOf(leftZone.getPosition()));
        frontZone.restoreDeal(message.getScore(frontZone.getPosition()), message.getCurrentSeat(), message.isLocked(), message.getSuitOf(frontZone.getPosition()));
        rightZone.restoreDeal(message.getScore(rightZone.getPosition()), message.getCurrentSeat(), message.isLocked(), message.getSuitOf(rightZone.getPosition()));
        bottomZone.restoreDeal(message.getScore(bottomZone.getPosition()), message.getCurrentSeat(), message.isLocked(), message.getSuitOf(bottomZone.getPosition()));

        // restore keeps every table card in message order, but holder only maps cards whose player
        // has a zone; a card from an unplaced seat stays in restore without an entry in holder.
        Deck restore = new Deck();
        Map<Card, Seat2> holder = new HashMap<>();
        for (PlayerCardId pair : message.getCardsOnTable()) {
            Card card = deck.findByPosition(pair.getCardId());
            restore.add(card);
            if (zoneOf(pair.getPlayer()) != null)
                holder.put(card, zoneOf(pair.getPlayer()));
        }
        trickCollector.restoreCards(restore, holder);

        // Keyed by screen position, so one card per position is kept, and cards from seats without
        // a zone are left out.
        Map<Seat2, Card> lastTrick = new HashMap<>();
        for (PlayerCardId pair : message.getLastRoundCards()) {
            if (zoneOf(pair.getPlayer()) != null)
                lastTrick.put(zoneOf(pair.getPlayer()), deck.findByPosition(pair.getCardId()));
        }
        trickCollector.setLastTrick(lastTrick);

        // A start seat without a zone falls back to the user's own spot in showTurn.
        showTurn(turnSeat);
    }

    /**
     * Apply game start from the lobby
     */
    public void applyTableState(LockedGameStartMessage message) {
        if (message == null)
            return;

        // Same clearing as applyFullState, but no cards, scores, trump or turn are set here.
        hand.reset();
        leftZone.reset();
        frontZone.reset();
        rightZone.reset();
        bottomZone.reset();

        suitPicker.clearSuit();
        trickCollector.clearLastTrick();
        trickPlayer.clearPending();

        // the master sits at none of the four seats
        role = message.findSlot(getHost().getUser().getId()) != null ? Role.PLAYER : Role.MASTER;

        // placeSeats repeats the findSlot lookup, and for an unseated master ownSeat becomes
        // PLAYER_0.
        placeSeats(message);
        updateFlags(message.getFlags());
    }

    /**
     * Handle deal
     */
    @Override
    public void onLockedDistribution(LockedGameDistributionMessage message, Runnable ready) {
        // The leader becomes turnSeat and is shown after all zones have started the deal.
        turnSeat = message.getLeader();

        suitPicker.selectSuit(message.getTrumpSuit());
        trickCollector.clearAll();
        hand.replaceHand(deck.selectByPositions(message.getCardIds()));

        leftZone.startDeal(message.getDealer(), message.isReshuffle(), message.getSuitFor(leftZone.getPosition()));
        frontZone.startDeal(message.getDealer(), message.isReshuffle(), message.getSuitFor(frontZone.getPosition()));
        rightZone.startDeal(message.getDealer(), message.isReshuffle(), message.getSuitFor(rightZone.getPosition()));
        bottomZone.startDeal(message.getDealer(), message.isReshuffle(), message.getSuitFor(bottomZone.getPosition()));

        showTurn(turnSeat);
        view.clearLastTrick();
        // All updates here are immediate, so ready runs at once.
        ready.run();
    }

    /**
     * Handle playable cards
     */
    @Override
    public void onLockedCanMove(LockedGameCanMoveMessage message, Runnable ready) {
        hand.markPlayable(deck.selectByPositions(message.getCardIds()));
        // hand sits at ownSeat, so this shows the bottom spot, waiting only for a PLAYER.
        showTurn(hand.getPosition());
        ready.run();
    }

    /**
     * Handle played card
     */
    @Override
    public void onLockedCardMoved(LockedGameCardMovedMessage message, Runnable ready) {
        Seat2 position = zoneOf(message.getPlayerCard().getPlayer());
        Card card = deck.findByPosition(message.getPlayerCard().getCardId());

        // A card from a seat without a zone is not added to the trick: the view gets releaseCard
        // and ready runs at once.
        if (position == null) {
            view.releaseCard();
            ready.run();
            return;
        }
        // Only the user's own card leaves the hand; other seats only lower their count, and any
        // remaining position is RIGHT.
        if (position == Seat2.USER) {
            hand.removeCard(card);
            bottomZone.lowerCardCount();
        } else if (position == Seat2.LEFT)
            leftZone.lowerCardCount();
        else if (position == Seat2.FRONT)
            frontZone.lowerCardCount();
        else
            rightZone.lowerCardCount();
        // ready is not run here; trickCollector receives it, and onCardAdded passes a Runnable on
        // to view.playTrick as its end action.
        trickCollector.addCard(position, card, ready);
    }

    /**
     * Handle taken cards
     */
    @Override
    public void onLockedCardsTaken(LockedGameCardsTakenMessage message, Runnable ready) {
        Seat2 position = zoneOf(message.getSlot());
        // The taker's turn is shown before the trick is cleared, even when the taker has no zone.
        showTurn(message.getSlot());

        if (position == null) {
            view.releaseCard();
            ready.run();
        } else {
            // trickCollector receives ready, and onTrickFinished hands a Runnable to
            // view.clearTable as its end action.
            trickCollector.finishTrick(position, ready);
        }
    }

    /**
     * Handle points
     */
    @Override
    public void onLockedPoints(LockedGamePointMessage message, Runnable ready) {
        // ready is handed to trickPlayer; onPlayStarted passes a Runnable on to
        // showPointsAnimation.
        trickPlayer.startPlay(message.getTeam1Bonus(), message.getTeam0Points(), message.getTeam0Bonus(), message.getRound(), message.isFinished(), ready);
    }

    /**
     * Handle seats update
     */
    @Override
    public void onLockedGameUsers(LockedGameUsersMessage message, Runnable ready) {
        // A seats update only redoes placement and profiles; cards, flags and role are left as
        // they are.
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
        view.onLockedGameFinish(message);
    }

    /**
     * Handle master result
     */
    @Override
    public void onLockedGameFinishMaster(LockedGameFinishMasterMessage message, Runnable ready) {
        clearTable();
        view.onLockedGameFinishMaster(message);
    }

    /**
     * Handle viewer result
     */
    @Override
    public void onLockedGameFinishViewer(LockedGameFinishViewerMessage message, Runnable ready) {
        clearTable();
        view.onLockedGameFinishViewer(message);
    }

    /**
     * Handle back to the lobby
     */
    @Override
    public void onLockedRejoin(LockedJoinMessage message) {
        super.onLockedRejoin(message);
        view.onLockedRejoin(message);
    }

    /**
     * Clear table
     */
    @Override
    public void onLockedGameClosed(CodeMessage message) {
        // Closing the table clears it and calls releaseCard, but passes nothing else to the view.
        super.onLockedGameClosed(message);
        clearTable();
        view.releaseCard();
    }

    /**
     * Handle chat message
     */
    @Override
    public void onLockedChat(LockedChatMessage message) {
        super.onLockedChat(message);

        Caption.Anchor anchor;
        // Seat to caption anchor: LEFT top left, FRONT top, RIGHT top right; own and unseated
        // senders, which zoneForId maps to USER, bottom left.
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
        // The last argument is true only when the sender id equals the signed-in user's id.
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

        // For these five codes the pending rejoin is dropped and the view is told of the
        // disconnect; every code, these included, then reaches onKey.
        if (code == 2 || code == 3 || code == 4 || code == 11 || code == 12) {
            rejoinPending = false;
            view.onDisconnected();
        }

        view.onKey(code);
    }

    /**
     * The seat and hand listener callbacks below forward straight to the view with the same
     * position and values.
     */
    @Override
    public void onActiveChanged(Seat2 position, boolean enabled) {
        view.setPlayerActive(position, enabled);
    }

    @Override
    public void onNameChanged(Seat2 position, String name) {
        view.showPlayerName(position, name);
    }

    @Override
    public void onCardCountChanged(Seat2 position, int cardCount) {
        view.showPlayerCardCount(position, cardCount);
    }

    @Override
    public void onTrumpChanged(Seat2 position, Suit suit, boolean allowed) {
        view.showPlayerCard(position, suit, allowed);
    }

    @Override
    public void onCardCountLowered(Seat2 position) {
        view.clearPlayerMessage(position);
    }

    @Override
    public void onCardRemoved(Card card) {
        view.removeUserCard(card);
    }

    @Override
    public void onHandChanged(Deck cards) {
        view.showUserCards(cards);
    }

    @Override
    public void onPlayableChanged(Deck cards) {
        view.updateUserCards(cards);
    }

    /**
     * ready here is the Runnable trickCollector passes, used by the view as playTrick's end
     * action.
     */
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
    public void onLastTrickChanged(Map<Seat2, Card> cards) {
        view.showLastRoundCards(cards);
    }

    @Override
    public void onPlayStarted(int blackEyes, int redEyes, int blackPoints, int redPoints, boolean animate, Runnable ready) {
        view.showPointsAnimation(blackEyes, redEyes, blackPoints, redPoints, animate, ready);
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

        void removeUserCard(Card card);

        void showPlayerName(Seat2 seat, String userName);

        void setPlayerActive(Seat2 seat, boolean active);

        void showPlayerCardCount(Seat2 seat, int cardCount);

        void clearPlayerMessage(Seat2 seat);

        void showPlayerCard(Seat2 seat, Suit suit, boolean forceShow);

        /**
         * endAction in playTrick, clearTable and showPointsAnimation is the Runnable the
         * components pass through this controller.
         */
        void playTrick(Seat2 seat, Card card, Runnable endAction);

        void clearTable(Seat2 seat, Runnable endAction);

        void showTableCards(Deck cards, Map<Card, Seat2> seatMap);

        void showLastRoundCards(Map<Seat2, Card> map);

        void showPointsAnimation(int blackEyes, int redEyes, int blackPoints, int redPoints, boolean animate, Runnable endAction);

        void showPoints(int blackEyes, int redEyes, boolean animate);

        void showTrump(Suit trump);

        /**
         * waiting is true only for the user's own spot when the role is PLAYER.
         */
        void showPlayerMessage(Seat2 seat, String message, int cardCount, boolean waiting);

        void showChatMessage(Caption message);

        void onKey(byte value);

        void onDisconnected();

        void showWaitMessage();

        void clearLastTrick();

        void releaseCard();

        void onLockedRejoin(LockedJoinMessage message);

        void onLockedGameFinishMaster(LockedGameFinishMasterMessage message);

        void onLockedGameFinish(LockedGameFinishMessage message);

        void onLockedGameFinishViewer(LockedGameFinishViewerMessage message);
    }
}
