package app.presenter;

import app.host.SessionClient;

import app.data.CodeMessage;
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
import app.data.PlayerCardId;
import app.data.UserIgnore;
import app.data.UserInfo;

import game.cards.Caption;
import game.cards.Card;
import game.cards.Deck;
import game.cards.HandController;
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
 * Main screen core handler
 */
public class MultiZonePresenter extends BasePresenter implements Seat.SeatListener, HandController.Listener, TrickCollector.Listener, TrickPlayer.Listener, SuitPicker.Listener {
    private final MultiZoneView view;
    private final Deck store;

    private final TrickCollector carController;
    private final TrickPlayer userController;
    private final SuitPicker modeController;

    private final HandController userZone;
    private final Seat leftZone;
    private final Seat frontZone;
    private final Seat rightZone;

    private Seat3 currentPlayer;
    private Seat3 won;

    private int counter;
    private boolean pendingRequest;

    private boolean showSeats;
    private boolean showNames;


    public MultiZonePresenter(SessionClient host, MultiZoneView view) {
        super(host, view);
        this.view = view;

        store = Deck.createDeck();

        carController = new TrickCollector();
        userController = new TrickPlayer();
        modeController = new SuitPicker();

        counter = 0;

        userZone = new HandController();
        leftZone = new Seat(Seat2.LEFT);
        frontZone = new Seat(Seat2.FRONT);
        rightZone = new Seat(Seat2.RIGHT);

        carController.setListener(this);
        userController.setListener(this);
        modeController.setListener(this);

        leftZone.setSeatListener(this);
        frontZone.setSeatListener(this);
        rightZone.setSeatListener(this);

        userZone.setListener(this);

        pendingRequest = false;
    }

    /**
     * Send info for player at specified position
     */
    private void updateSelectedZone(final Seat3 player) {
        Seat2 position = Seat2.USER;
        String message = userZone.getStatus();
        boolean highlight = userZone.getHand().size() > 0;

        if (player == leftZone.getPosition()) {
            position = Seat2.LEFT;
            message = leftZone.getStatus();
            highlight = leftZone.getBid() > 0;
        } else if (player == frontZone.getPosition()) {
            position = Seat2.FRONT;
            message = frontZone.getStatus();
            highlight = frontZone.getBid() > 0;
        } else if (player == rightZone.getPosition()) {
            position = Seat2.RIGHT;
            message = rightZone.getStatus();
            highlight = rightZone.getBid() > 0;
        }

        view.onZoneInfo(position, message, highlight);
    }

    /**
     * Handle closed connection
     */
    @Override
    public void onConnectionClosed(boolean unexpected) {
        // on an unexpected close sign in again
        if (unexpected && !pendingRequest) {
            pendingRequest = true;

            String login = getSavedEmail();
            String code = getSavedPassword();
            getHost().login(login, code);
        } else {
            // else dismiss
            view.onDismiss();
        }
    }

    /**
     * Handle return data
     */
    @Override
    public void onGameReturn(PartyGameReturnMessage message) {
        super.onGameReturn(message);

        // if request was awaited
        if (pendingRequest) {
            // reset signal
            pendingRequest = false;

            // apply received state
            applyState(message);

            // show it and switch to return mode
            resetState();
        }
    }

    /**
     * Play some party
     */
    public void playTrack(UserInfo item) {
        if (item != null && !item.isDefault() && !item.isGuest())
            getHost().ignoreUser(item);
    }

    /**
     * Send request to play the card at specified index
     */
    public boolean selectSeat(int index) {
        if (userZone.isPlayable(index)) {
            getHost().playCard(index);
            return true;
        }

        return false;
    }

    /**
     * Send name to host
     */
    public void setTitle(String name) {
        getHost().sendChat(name);
    }

    /**
     * Send level to host if positive
     */
    public void setLevel(int level) {
        if (level > 0)
            getHost().unignoreUser(level);
    }

    /**
     * Get player position for specified id
     */
    public Seat2 zoneForId(int id) {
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
    public UserInfo getZoneItem(Seat2 location) {
        if (location != null) {
            switch (location) {
                case LEFT:
                    return leftZone.getStats();
                case FRONT:
                    return frontZone.getStats();
                case RIGHT:
                    return rightZone.getStats();
            }
        }

        return userZone.getStats();
    }

    /**
     * Request round data if awaited
     */
    @Override
    public void onLoggedIn() {
        if (pendingRequest)
            getHost().joinParty(counter);
    }

    /**
     * Determine if menu can be opened
     */
    public boolean canOpenMenu(int count) {
        return getHost().isIgnored(count);
    }

    /**
     * Handle shuffle command
     */
    @Override
    public void onDistribution(PartyGameDistributionMessage message, Runnable ready) {
        super.onDistribution(message, ready);

        // save dealer
        won = message.getDealer();

        // set trump cards and suit
        modeController.selectSuit(message.getTrump());

        // clear table
        carController.clearAll();

        // set cards
        userZone.replaceHand(store.selectByPositions(message.getCardIds()));

        // set seats suits and start play on player
        leftZone.startBidding(message.getLeader(), message.isDealt(), message.getSuit(leftZone.getPosition()));
        frontZone.startBidding(message.getLeader(), message.isDealt(), message.getSuit(frontZone.getPosition()));
        rightZone.startBidding(message.getLeader(), message.isDealt(), message.getSuit(rightZone.getPosition()));


        // show information
        updateSelectedZone(won);

        // refresh view
        view.onRefresh();

        // end progress
        ready.run();
    }

    /**
     * Get if specified seat is own
     */
    public boolean isSeat(int seat) {
        return getHost().getUser().getId() == seat;
    }

    /**
     * Handle taken cards
     */
    @Override
    public void onCardsTaken(PartyGameCardsTakenMessage message, Runnable ready) {
        super.onCardsTaken(message, ready);

        //---------------- USER CARDS ----------------//

        // move card
        boolean handled = false;

        if (message.getSeat() == currentPlayer) {
            handled = true;
            carController.finishTrick(Seat2.USER, ready);
        }

        // add opponent's
        else if (message.getSeat() == leftZone.getPosition()) {
            handled = true;
            carController.finishTrick(Seat2.LEFT, ready);
        } else if (message.getSeat() == frontZone.getPosition()) {
            handled = true;
            carController.finishTrick(Seat2.FRONT, ready);
        } else if (message.getSeat() == rightZone.getPosition()) {
            handled = true;
            carController.finishTrick(Seat2.RIGHT, ready);
        }

        // update seat
        updateSelectedZone(message.getSeat());

        // unknown seat, reset view
        if (!handled) {
            view.onReset();
            ready.run();
        }
    }

    /**
     * Handle flag change
     */
    @Override
    public void onIgnoreRemoved(int error) {
        super.onIgnoreRemoved(error);

        view.onRetry();
    }

    /**
     * Get if mirrors are on
     */
    public boolean isMirrorsEnabled() {
        return showSeats;
    }

    /**
     * Get if seats are on
     */
    public boolean isSeatsEnabled() {
        return showNames;
    }

    /**
     * Request party data from server
     */
    public void requestRefresh() {
        getHost().leaveParty();
    }

    /**
     * Restore presenter state
     */
    public void resetState() {
        // restore card
        carController.publishState();

        // restore player
        userController.notifyShown();

        // restore mode
        modeController.notifySuit();

        // restore seat info
        leftZone.refresh();
        frontZone.refresh();
        rightZone.refresh();

        // restore user info
        userZone.refresh();

        // reset signal
        pendingRequest = false;

        // set settings
        refreshSeatsEnabled();
        refreshMirrorsEnabled();

        // restore play mode
        getHost().resumeDispatch();
    }

    /**
     * Reload mirrors flag from settings
     */
    public void refreshMirrorsEnabled() {
        showSeats = isSoundEnabled();
    }

    /**
     * Reload seats flag from settings
     */
    public void refreshSeatsEnabled() {
        showNames = isVibrateEnabled();
    }

    /**
     * Handle refresh command
     */
    public void applyState(PartyGameReturnMessage message) {
        // exit if no message was received
        if (message == null)
            return;

        // reset seat information
        userZone.reset();
        leftZone.reset();
        frontZone.reset();
        rightZone.reset();

        // reset cards and order
        modeController.clearSuit();
        carController.clearWinners();
        userController.clearPending();

        counter = message.getPartyId();

        // set self
        currentPlayer = message.findSlot(getHost().getUser().getId());

        // if no seat, exit
        if (currentPlayer == null) {
            view.onSeatsReset();
            return;
        }

        //---------------- SEATS ----------------//

        userZone.setPosition(currentPlayer);
        leftZone.setPosition(currentPlayer.getLeft());
        frontZone.setPosition(currentPlayer.getFront());
        rightZone.setPosition(currentPlayer.getRight());

        // set user profile
        userZone.setStats(message.getPlayerInfo(userZone.getPosition()));

        // set seats profile
        leftZone.setStats(message.getPlayerInfo(leftZone.getPosition()));
        frontZone.setStats(message.getPlayerInfo(frontZone.getPosition()));
        rightZone.setStats(message.getPlayerInfo(rightZone.getPosition()));

        // set player settings
        leftZone.updateFlags(message.getFlags());
        frontZone.updateFlags(message.getFlags());
        rightZone.updateFlags(message.getFlags());

        // set points and allowed checkbox
        userController.setState(message.getStake(), message.getDealer(), message.isFinished());

        // set standings
        modeController.setSuitOnly(message.getLeadSuit());

        // set winner
        won = message.getWinner();

        //---------------- CARDS ----------------//
        // set hand
        userZone.setHand(store.selectByPositions(message.getCardIds()));

        // set seat bids
        leftZone.applyBid(message.getScore(leftZone.getPosition()), message.getLeader(), message.isPassed(), message.getSuitOf(leftZone.getPosition()));
        frontZone.applyBid(message.getScore(frontZone.getPosition()), message.getLeader(), message.isPassed(), message.getSuitOf(frontZone.getPosition()));
        rightZone.applyBid(message.getScore(rightZone.getPosition()), message.getLeader(), message.isPassed(), message.getSuitOf(rightZone.getPosition()));

        //---------------- TABLE CARDS ----------------//

        Deck restore = new Deck();
        Map<Card, Seat2> holder = new HashMap<>();

        // restore table in same order
        if (message.getCardsOnTable().size() > 0) {
            // process each card individually
            for (PlayerCardId pair : message.getCardsOnTable()) {

                // get card
                Card card = store.findByPosition(pair.getCardId());
                restore.add(card);

                // put on user hand
                if (pair.getPlayer() == currentPlayer)
                    holder.put(card, Seat2.USER);

                    // put on left hand
                else if (pair.getPlayer() == leftZone.getPosition())
                    holder.put(card, Seat2.LEFT);

                    // put on front hand
                else if (pair.getPlayer() == frontZone.getPosition())
                    holder.put(card, Seat2.FRONT);

                    // put on right hand
                else if (pair.getPlayer() == rightZone.getPosition())
                    holder.put(card, Seat2.RIGHT);
            }

            // set cards
            carController.restoreCards(restore, holder);
        }

        //---------------- LAST ROUND CARDS ----------------//

        if (message.getLastRoundCards().size() > 0) {
            Map<Seat2, Card> winners = new HashMap<>();

            for (PlayerCardId pair : message.getLastRoundCards()) {

                // get card
                Card card = store.findByPosition(pair.getCardId());

                // put on user hand
                if (pair.getPlayer() == currentPlayer)
                    winners.put(Seat2.USER, card);

                    // put on left hand
                else if (pair.getPlayer() == leftZone.getPosition())
                    winners.put(Seat2.LEFT, card);

                    // put on front hand
                else if (pair.getPlayer() == frontZone.getPosition())
                    winners.put(Seat2.FRONT, card);

                    // put on right hand
                else if (pair.getPlayer() == rightZone.getPosition())
                    winners.put(Seat2.RIGHT, card);
            }

            // set player
            carController.setWinners(winners);
        }

        //---------------- UPDATE VIEW ----------------//

        // show hand size
        view.onSourceChanged(message.getHandSize());

        // send seat info
        updateSelectedZone(won);
    }

    /**
     * Handle game start data
     */
    public void applyStart(PartyGameStartMessage message) {
        // exit if no message was received
        if (message == null)
            return;

        // reset seat information
        userZone.reset();
        leftZone.reset();
        frontZone.reset();
        rightZone.reset();

        // reset cards and order
        modeController.clearSuit();
        carController.clearWinners();
        userController.clearPending();

        counter = message.getGameId();

        // set self
        currentPlayer = message.findSlot(getHost().getUser().getId());

        // if no seat, exit
        if (currentPlayer == null) {
            view.onSeatsReset();
            return;
        }

        //---------------- SEATS ----------------//

        userZone.setPosition(currentPlayer);
        leftZone.setPosition(currentPlayer.getLeft());
        frontZone.setPosition(currentPlayer.getFront());
        rightZone.setPosition(currentPlayer.getRight());

        // set user profile
        userZone.setStats(message.getPlayerInfo(userZone.getPosition()));

        // set seats profile
        leftZone.setStats(message.getPlayerInfo(leftZone.getPosition()));
        frontZone.setStats(message.getPlayerInfo(frontZone.getPosition()));
        rightZone.setStats(message.getPlayerInfo(rightZone.getPosition()));

        // set player settings
        leftZone.updateFlags(message.getSeats());
        frontZone.updateFlags(message.getSeats());
        rightZone.updateFlags(message.getSeats());

        // show hand size
        view.onSourceChanged(message.getBet());
    }

    /**
     * Handle seats update
     */
    @Override
    public void onGameUsers(PartyGameUsersMessage seats, Runnable ready) {
        super.onGameUsers(seats, ready);

        //---------------- SEATS ----------------//

        // set self
        currentPlayer = seats.findSlot(getHost().getUser().getId());

        // if seat is found
        if (currentPlayer != null) {
            // set user profile
            userZone.setStats(seats.getPlayerInfo(userZone.getPosition()));

            // set seats profile
            leftZone.setStats(seats.getPlayerInfo(leftZone.getPosition()));
            frontZone.setStats(seats.getPlayerInfo(frontZone.getPosition()));
            rightZone.setStats(seats.getPlayerInfo(rightZone.getPosition()));

            // set player settings
            leftZone.updateFlags(seats.getFlags());
            frontZone.updateFlags(seats.getFlags());
            rightZone.updateFlags(seats.getFlags());
        }

        // end progress
        ready.run();
    }

    /**
     * Handle player settings update
     */
    @Override
    public void onGameConnect(PartyGameConnectMessage message, Runnable ready) {
        super.onGameConnect(message, ready);

        // set player settings
        leftZone.updateFlags(message.getFlag());
        frontZone.updateFlags(message.getFlag());
        rightZone.updateFlags(message.getFlag());

        // end progress
        ready.run();
    }

    /**
     * Handle reveal notification
     */
    @Override
    public void onCardMoved(PartyGameCardMovedMessage message, Runnable ready) {
        super.onCardMoved(message, ready);

        // get card info
        Seat3 player = message.getPlayerCard().getPlayer();
        Card card = store.findByPosition(message.getPlayerCard().getCardId());

        //---------------- USER CARDS ----------------//

        // move card
        if (player == currentPlayer) {
            userZone.removeCard(card);
            carController.addCard(Seat2.USER, card, ready);
        }

        // add opponent's
        else if (player == leftZone.getPosition()) {
            leftZone.lowerBid();
            carController.addCard(Seat2.LEFT, card, ready);
        } else if (player == frontZone.getPosition()) {
            frontZone.lowerBid();
            carController.addCard(Seat2.FRONT, card, ready);
        } else if (player == rightZone.getPosition()) {
            rightZone.lowerBid();
            carController.addCard(Seat2.RIGHT, card, ready);
        }

        // unknown seat, reset view
        else {
            view.onReset();
            ready.run();
        }
    }

    /**
     * Handle points
     */
    @Override
    public void onPoints(PartyGamePointMessage message, Runnable ready) {
        super.onPoints(message, ready);

        userController.startPlay(message.getPoints1(), message.getPoints2(), message.getPoints3(), message.getTotal(), message.isScored(), ready);
    }

    /**
     * Handle bid change
     */
    @Override
    public void onBidChanged(Seat2 location, int card) {
        view.onZoneLevel(location, card);
    }

    /**
     * Handle play start
     */
    @Override
    public void onPlayStarted(int counter, int corrects, int wrongs, int points, boolean passed, Runnable ready) {
        view.onSendRequest(counter, corrects, wrongs, points, passed, ready);
    }

    /**
     * Handle point change
     */
    @Override
    public void onStateShown(int counter, int wrongs, boolean allowed) {
        view.onValueChanged(counter, wrongs, allowed);
    }

    /**
     * Handle playable cards
     */
    @Override
    public void onCanMove(PartyGameCanMoveMessage message, Runnable ready) {
        super.onCanMove(message, ready);

        // mark cards as playable
        userZone.markSelected(store.selectByPositions(message.getCardIds()));

        // show that we can play
        updateSelectedZone(userZone.getPosition());

        // end progress
        ready.run();
    }

    /**
     * Handle trump change
     */
    @Override
    public void onTrumpChanged(Seat2 seat, Suit suit, boolean allowed) {
        view.onSetting(seat, suit, allowed);
    }

    /**
     * Handle message
     */
    @Override
    public void onPartyChat(PartyChatMessage message) {
        super.onPartyChat(message);

        // get current user
        int current = getHost().getUser().getId();

        // set direction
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

        Caption caption = new Caption(message.getSenderName(), message.getText(), anchor, current == message.getSenderId());
        view.onHighlight(caption);
    }

    /**
     * Handle ignore
     */
    @Override
    public void onIgnoreAdded(UserIgnore party) {
        super.onIgnoreAdded(party);

        view.onRetry();
    }

    /**
     * Handle winners change
     */
    @Override
    public void onWinnersChanged(Map<Seat2, Card> cards) {
        view.onMapChanged(cards);
    }

    /**
     * Handle zone enable change
     */
    @Override
    public void onActiveChanged(Seat2 location, boolean enabled) {
        view.onZoneEnabled(location, enabled);
    }

    /**
     * Handle end of game
     */
    @Override
    public void onServerRestart(Runnable ready) {
        super.onServerRestart(ready);

        view.onEnd();

        ready.run();
    }

    /**
     * Handle card removal
     */
    @Override
    public void onCardRemoved(Card card) {
        view.onItem(card);
    }

    /**
     * Handle card move command
     */
    @Override
    public void onTrickFinished(Seat2 position, Runnable ready) {
        view.onZoneAction(position, ready);
    }

    /**
     * Handle hand change
     */
    @Override
    public void onHandChanged(Deck what) {
        view.onListUpdate(what);
    }

    /**
     * Handle remote controller actions
     */
    @Override
    public void onError(byte code) {
        super.onError(code);

        if (code == 2 || code == 3 || code == 4 || code == 11 || code == 12) {
            // reset signal
            pendingRequest = false;

            // request dismiss
            view.onDismiss();
        } else if (code == 78) {
            view.onReset();
        } else if (code == 89) {
            view.onPowerOff();
        } else if (code == 90) {
            // reset signal
            pendingRequest = false;

            // request dismiss
            view.onDismiss();
        }

        view.onCommand(code);
    }

    /**
     * Handle suit change
     */
    @Override
    public void onSuitChanged(Suit suit) {
        view.onStatus(suit);
    }

    /**
     * Handle selection change
     */
    @Override
    public void onSelectionChanged(Deck removed) {
        view.onListChanged(removed);
    }

    /**
     * Handle zone name
     */
    @Override
    public void onStatusChanged(Seat2 position, String name) {
        view.onZoneName(position, name);
    }

    /**
     * Handle restored table cards
     */
    @Override
    public void onCardsRestored(Deck cards, Map<Card, Seat2> cars) {
        view.onDataUpdate(cards, cars);
    }

    /**
     * Handle bid lowered
     */
    @Override
    public void onBidLowered(Seat2 position) {
        view.onZoneSelected(position);
    }

    /**
     * Handle card added to table
     */
    @Override
    public void onCardAdded(Seat2 position, Card card, Runnable ready) {
        view.onZoneConfirm(position, card, ready);
    }

    /**
     * Clear table
     */
    @Override
    public void onPartyGameClosed(CodeMessage message) {
        super.onPartyGameClosed(message);

        //---------------- USER CARDS ----------------//
        userZone.clearHand();

        //---------------- SEATS ----------------//
        leftZone.clearBid();
        frontZone.clearBid();
        rightZone.clearBid();

        //---------------- SUIT ----------------//
        modeController.resetSuit();

        //---------------- TABLE CARDS ----------------//
        carController.clearCards();

        //---------------- PLAYER ----------------//
        userController.reset();

        //---------------- VIEW ----------------//
        view.onReset();
    }

    /**
     * Handle game finish
     */
    @Override
    public void onGameFinish(PartyGameFinishMessage message, Runnable ready) {
        super.onGameFinish(message, ready);

        //---------------- USER CARDS ----------------//
        userZone.clearHand();

        //---------------- SEATS ----------------//
        leftZone.clearBid();
        frontZone.clearBid();
        rightZone.clearBid();

        //---------------- SUIT ----------------//
        modeController.resetSuit();

        //---------------- TABLE CARDS ----------------//
        carController.clearCards();

        //---------------- PLAYER ----------------//
        userController.reset();

        //---------------- VIEW ----------------//
        view.onCarStateChanged(message);

        // ready is not run: the queue stays held until the next table's resetState resumes it
    }

    /**
     * Interface for callback to view class
     */
    public interface MultiZoneView extends BaseView {
        /**
         * Handle new distribution
         */
        void onRefresh();

        /**
         * Handle zone name
         */
        void onZoneName(Seat2 position, String name);

        /**
         * Handle zone enable change
         */
        void onZoneEnabled(Seat2 position, boolean enabled);

        /**
         * Handle zone info update
         */
        void onZoneInfo(final Seat2 player, final String message, final boolean active);

        /**
         * Handle message
         */
        void onHighlight(Caption caption);

        /**
         * Handle finished trick for zone
         */
        void onZoneAction(Seat2 position, Runnable ready);

        /**
         * Handle lowered bid for zone
         */
        void onZoneSelected(Seat2 position);

        /**
         * Handle bid change for zone
         */
        void onZoneLevel(Seat2 position, int level);

        /**
         * Handle card added for zone
         */
        void onZoneConfirm(Seat2 position, Card card, Runnable ready);

        /**
         * Handle hand change
         */
        void onListUpdate(Deck items);

        /**
         * Handle selection change
         */
        void onListChanged(Deck what);

        /**
         * Handle state change
         */
        void onValueChanged(int putCount, int passCount, boolean isPassVisible);

        /**
         * Handle play start
         */
        void onSendRequest(int tricks, int mode, int counter, int points, boolean allowed, Runnable ready);

        /**
         * Handle suit change
         */
        void onStatus(Suit suit);

        /**
         * Handle trump change
         */
        void onSetting(Seat2 seat, Suit suit, boolean enabled);

        /**
         * Handle removed card
         */
        void onItem(Card card);

        /**
         * Handle key
         */
        void onCommand(byte key);

        /**
         * Handle restored table cards
         */
        void onDataUpdate(Deck cards, Map<Card, Seat2> winners);

        /**
         * Handle winners change
         */
        void onMapChanged(Map<Seat2, Card> winners);

        /**
         * Handle reset
         */
        void onReset();

        /**
         * Handle dismiss
         */
        void onDismiss();

        /**
         * Handle hand size
         */
        void onSourceChanged(byte sort);

        /**
         * Handle game end
         */
        void onEnd();

        /**
         * Handle missing own seat
         */
        void onSeatsReset();

        /**
         * Handle game finish
         */
        void onCarStateChanged(PartyGameFinishMessage message);

        /**
         * Handle power off key
         */
        void onPowerOff();

        /**
         * Handle retry
         */
        void onRetry();
    }
}
