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
    private final Deck deck;

    private final TrickCollector trickCollector;
    private final TrickPlayer trickPlayer;
    private final SuitPicker suitPicker;

    private final HandController hand;
    private final Seat leftZone;
    private final Seat frontZone;
    private final Seat rightZone;

    private Seat3 ownSeat;
    private Seat3 turnSeat;

    private int partyId;
    private boolean rejoinPending;

    private boolean chatBubblesShown;
    private boolean lastTrickShown;


    public MultiZonePresenter(SessionClient host, MultiZoneView view) {
        super(host, view);
        this.view = view;

        deck = Deck.createDeck();

        trickCollector = new TrickCollector();
        trickPlayer = new TrickPlayer();
        suitPicker = new SuitPicker();

        partyId = 0;

        hand = new HandController();
        leftZone = new Seat(Seat2.LEFT);
        frontZone = new Seat(Seat2.FRONT);
        rightZone = new Seat(Seat2.RIGHT);

        trickCollector.setListener(this);
        trickPlayer.setListener(this);
        suitPicker.setListener(this);

        leftZone.setSeatListener(this);
        frontZone.setSeatListener(this);
        rightZone.setSeatListener(this);

        hand.setListener(this);

        rejoinPending = false;
    }

    /**
     * Send info for player at specified position
     */
    private void showTurn(final Seat3 player) {
        Seat2 position = Seat2.USER;
        String message = hand.getName();
        boolean highlight = hand.getHand().size() > 0;

        if (player == leftZone.getPosition()) {
            position = Seat2.LEFT;
            message = leftZone.getName();
            highlight = leftZone.getCardCount() > 0;
        } else if (player == frontZone.getPosition()) {
            position = Seat2.FRONT;
            message = frontZone.getName();
            highlight = frontZone.getCardCount() > 0;
        } else if (player == rightZone.getPosition()) {
            position = Seat2.RIGHT;
            message = rightZone.getName();
            highlight = rightZone.getCardCount() > 0;
        }

        view.onZoneInfo(position, message, highlight);
    }

    /**
     * Handle closed connection
     */
    @Override
    public void onConnectionClosed(boolean unexpected) {
        // on an unexpected close sign in again
        if (unexpected && !rejoinPending) {
            rejoinPending = true;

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
        if (rejoinPending) {
            // reset signal
            rejoinPending = false;

            // apply received state
            applyState(message);

            // show it and switch to return mode
            resetState();
        }
    }

    /**
     * Ignore a player
     */
    public void ignore(UserInfo item) {
        if (item != null && !item.isDefault() && !item.isGuest())
            getHost().ignoreUser(item);
    }

    /**
     * Send request to play the card at specified index
     */
    public boolean playCard(int index) {
        if (hand.isPlayable(index)) {
            getHost().playCard(index);
            return true;
        }

        return false;
    }

    /**
     * Send chat message
     */
    public void sendChat(String name) {
        getHost().sendChat(name);
    }

    /**
     * Un-ignore a player if the id is positive
     */
    public void unignore(int level) {
        if (level > 0)
            getHost().unignoreUser(level);
    }

    /**
     * Get player position for specified id
     */
    public Seat2 seatForId(int id) {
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

        return hand.getStats();
    }

    /**
     * Request round data if awaited
     */
    @Override
    public void onLoggedIn() {
        if (rejoinPending)
            getHost().joinParty(partyId);
    }

    /**
     * Get if the user with the specified id is ignored
     */
    public boolean isIgnored(int count) {
        return getHost().isIgnored(count);
    }

    /**
     * Handle deal
     */
    @Override
    public void onDistribution(PartyGameDistributionMessage message, Runnable ready) {
        super.onDistribution(message, ready);

        // save dealer
        turnSeat = message.getDealer();

        // set trump cards and suit
        suitPicker.selectSuit(message.getTrump());

        // clear table
        trickCollector.clearAll();

        // set cards
        hand.replaceHand(deck.selectByPositions(message.getCardIds()));

        // set seats suits and start play on player
        leftZone.startDeal(message.getLeader(), message.isDealt(), message.getSuit(leftZone.getPosition()));
        frontZone.startDeal(message.getLeader(), message.isDealt(), message.getSuit(frontZone.getPosition()));
        rightZone.startDeal(message.getLeader(), message.isDealt(), message.getSuit(rightZone.getPosition()));


        // show information
        showTurn(turnSeat);

        // refresh view
        view.onNewDeal();

        // end progress
        ready.run();
    }

    /**
     * Get if the specified id is the own user's
     */
    public boolean isSelf(int seat) {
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

        if (message.getSeat() == ownSeat) {
            handled = true;
            trickCollector.finishTrick(Seat2.USER, ready);
        }

        // add opponent's
        else if (message.getSeat() == leftZone.getPosition()) {
            handled = true;
            trickCollector.finishTrick(Seat2.LEFT, ready);
        } else if (message.getSeat() == frontZone.getPosition()) {
            handled = true;
            trickCollector.finishTrick(Seat2.FRONT, ready);
        } else if (message.getSeat() == rightZone.getPosition()) {
            handled = true;
            trickCollector.finishTrick(Seat2.RIGHT, ready);
        }

        // update seat
        showTurn(message.getSeat());

        // unknown seat, reset view
        if (!handled) {
            view.onReset();
            ready.run();
        }
    }

    /**
     * Handle un-ignore
     */
    @Override
    public void onIgnoreRemoved(int error) {
        super.onIgnoreRemoved(error);

        view.onIgnoreChanged();
    }

    /**
     * Get if chat bubbles are shown
     */
    public boolean isChatBubblesShown() {
        return chatBubblesShown;
    }

    /**
     * Get if the last trick is shown
     */
    public boolean isLastTrickShown() {
        return lastTrickShown;
    }

    /**
     * Leave the party
     */
    public void leave() {
        getHost().leaveParty();
    }

    /**
     * Restore presenter state
     */
    public void resetState() {
        // restore card
        trickCollector.publishState();

        // restore player
        trickPlayer.notifyShown();

        // restore mode
        suitPicker.notifySuit();

        // restore seat info
        leftZone.refresh();
        frontZone.refresh();
        rightZone.refresh();

        // restore user info
        hand.refresh();

        // reset signal
        rejoinPending = false;

        // set settings
        refreshLastTrickShown();
        refreshChatBubblesShown();

        // restore play mode
        getHost().resumeDispatch();
    }

    /**
     * Reload chat bubbles flag from settings
     */
    public void refreshChatBubblesShown() {
        chatBubblesShown = isSoundEnabled();
    }

    /**
     * Reload last trick flag from settings
     */
    public void refreshLastTrickShown() {
        lastTrickShown = isVibrateEnabled();
    }

    /**
     * Handle refresh command
     */
    public void applyState(PartyGameReturnMessage message) {
        // exit if no message was received
        if (message == null)
            return;

        // reset seat information
        hand.reset();
        leftZone.reset();
        frontZone.reset();
        rightZone.reset();

        // reset cards and order
        suitPicker.clearSuit();
        trickCollector.clearLastTrick();
        trickPlayer.clearPending();

        partyId = message.getPartyId();

        // set self
        ownSeat = message.findSlot(getHost().getUser().getId());

        // if no seat, exit
        if (ownSeat == null) {
            view.onSeatsReset();
            return;
        }

        //---------------- SEATS ----------------//

        hand.setPosition(ownSeat);
        leftZone.setPosition(ownSeat.getLeft());
        frontZone.setPosition(ownSeat.getFront());
        rightZone.setPosition(ownSeat.getRight());

        // set user profile
        hand.setStats(message.getPlayerInfo(hand.getPosition()));

        // set seats profile
        leftZone.setStats(message.getPlayerInfo(leftZone.getPosition()));
        frontZone.setStats(message.getPlayerInfo(frontZone.getPosition()));
        rightZone.setStats(message.getPlayerInfo(rightZone.getPosition()));

        // set player settings
        leftZone.updateFlags(message.getFlags());
        frontZone.updateFlags(message.getFlags());
        rightZone.updateFlags(message.getFlags());

        // set points and allowed checkbox
        trickPlayer.setState(message.getStake(), message.getDealer(), message.isFinished());

        // set standings
        suitPicker.setSuitOnly(message.getLeadSuit());

        // set winner
        turnSeat = message.getWinner();

        //---------------- CARDS ----------------//
        // set hand
        hand.setHand(deck.selectByPositions(message.getCardIds()));

        // set seat card counts
        leftZone.restoreDeal(message.getScore(leftZone.getPosition()), message.getLeader(), message.isPassed(), message.getSuitOf(leftZone.getPosition()));
        frontZone.restoreDeal(message.getScore(frontZone.getPosition()), message.getLeader(), message.isPassed(), message.getSuitOf(frontZone.getPosition()));
        rightZone.restoreDeal(message.getScore(rightZone.getPosition()), message.getLeader(), message.isPassed(), message.getSuitOf(rightZone.getPosition()));

        //---------------- TABLE CARDS ----------------//

        Deck restore = new Deck();
        Map<Card, Seat2> holder = new HashMap<>();

        // restore table in same order
        if (message.getCardsOnTable().size() > 0) {
            // process each card individually
            for (PlayerCardId pair : message.getCardsOnTable()) {

                // get card
                Card card = deck.findByPosition(pair.getCardId());
                restore.add(card);

                // put on user hand
                if (pair.getPlayer() == ownSeat)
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
            trickCollector.restoreCards(restore, holder);
        }

        //---------------- LAST ROUND CARDS ----------------//

        if (message.getLastRoundCards().size() > 0) {
            Map<Seat2, Card> lastTrick = new HashMap<>();

            for (PlayerCardId pair : message.getLastRoundCards()) {

                // get card
                Card card = deck.findByPosition(pair.getCardId());

                // put on user hand
                if (pair.getPlayer() == ownSeat)
                    lastTrick.put(Seat2.USER, card);

                    // put on left hand
                else if (pair.getPlayer() == leftZone.getPosition())
                    lastTrick.put(Seat2.LEFT, card);

                    // put on front hand
                else if (pair.getPlayer() == frontZone.getPosition())
                    lastTrick.put(Seat2.FRONT, card);

                    // put on right hand
                else if (pair.getPlayer() == rightZone.getPosition())
                    lastTrick.put(Seat2.RIGHT, card);
            }

            // set player
            trickCollector.setLastTrick(lastTrick);
        }

        //---------------- UPDATE VIEW ----------------//

        // show hand size
        view.onSourceChanged(message.getHandSize());

        // send seat info
        showTurn(turnSeat);
    }

    /**
     * Handle game start data
     */
    public void applyStart(PartyGameStartMessage message) {
        // exit if no message was received
        if (message == null)
            return;

        // reset seat information
        hand.reset();
        leftZone.reset();
        frontZone.reset();
        rightZone.reset();

        // reset cards and order
        suitPicker.clearSuit();
        trickCollector.clearLastTrick();
        trickPlayer.clearPending();

        partyId = message.getGameId();

        // set self
        ownSeat = message.findSlot(getHost().getUser().getId());

        // if no seat, exit
        if (ownSeat == null) {
            view.onSeatsReset();
            return;
        }

        //---------------- SEATS ----------------//

        hand.setPosition(ownSeat);
        leftZone.setPosition(ownSeat.getLeft());
        frontZone.setPosition(ownSeat.getFront());
        rightZone.setPosition(ownSeat.getRight());

        // set user profile
        hand.setStats(message.getPlayerInfo(hand.getPosition()));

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
        ownSeat = seats.findSlot(getHost().getUser().getId());

        // if seat is found
        if (ownSeat != null) {
            // set user profile
            hand.setStats(seats.getPlayerInfo(hand.getPosition()));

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
        Card card = deck.findByPosition(message.getPlayerCard().getCardId());

        //---------------- USER CARDS ----------------//

        // move card
        if (player == ownSeat) {
            hand.removeCard(card);
            trickCollector.addCard(Seat2.USER, card, ready);
        }

        // add opponent's
        else if (player == leftZone.getPosition()) {
            leftZone.lowerCardCount();
            trickCollector.addCard(Seat2.LEFT, card, ready);
        } else if (player == frontZone.getPosition()) {
            frontZone.lowerCardCount();
            trickCollector.addCard(Seat2.FRONT, card, ready);
        } else if (player == rightZone.getPosition()) {
            rightZone.lowerCardCount();
            trickCollector.addCard(Seat2.RIGHT, card, ready);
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

        trickPlayer.startPlay(message.getPoints1(), message.getPoints2(), message.getPoints3(), message.getTotal(), message.isScored(), ready);
    }

    /**
     * Handle card count change
     */
    @Override
    public void onCardCountChanged(Seat2 location, int card) {
        view.onZoneCardCount(location, card);
    }

    /**
     * Handle play start
     */
    @Override
    public void onPlayStarted(int blackEyes, int redEyes, int blackPoints, int redPoints, boolean egg, Runnable ready) {
        view.onPointsAnimation(blackEyes, redEyes, blackPoints, redPoints, egg, ready);
    }

    /**
     * Handle point change
     */
    @Override
    public void onStateShown(int blackEyes, int redEyes, boolean egg) {
        view.onEyesShown(blackEyes, redEyes, egg);
    }

    /**
     * Handle playable cards
     */
    @Override
    public void onCanMove(PartyGameCanMoveMessage message, Runnable ready) {
        super.onCanMove(message, ready);

        // mark cards as playable
        hand.markPlayable(deck.selectByPositions(message.getCardIds()));

        // show that we can play
        showTurn(hand.getPosition());

        // end progress
        ready.run();
    }

    /**
     * Handle trump change
     */
    @Override
    public void onTrumpChanged(Seat2 seat, Suit suit, boolean allowed) {
        view.onZoneSuit(seat, suit, allowed);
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
        switch (seatForId(message.getSenderId())) {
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
        view.onChatMessage(caption);
    }

    /**
     * Handle ignore
     */
    @Override
    public void onIgnoreAdded(UserIgnore party) {
        super.onIgnoreAdded(party);

        view.onIgnoreChanged();
    }

    /**
     * Handle last trick change
     */
    @Override
    public void onLastTrickChanged(Map<Seat2, Card> cards) {
        view.onLastTrick(cards);
    }

    /**
     * Handle zone enable change
     */
    @Override
    public void onActiveChanged(Seat2 location, boolean enabled) {
        view.onZoneEnabled(location, enabled);
    }

    /**
     * Handle server restart
     */
    @Override
    public void onServerRestart(Runnable ready) {
        super.onServerRestart(ready);

        view.onServerRestart();

        ready.run();
    }

    /**
     * Handle card removal
     */
    @Override
    public void onCardRemoved(Card card) {
        view.onCardRemoved(card);
    }

    /**
     * Handle card move command
     */
    @Override
    public void onTrickFinished(Seat2 position, Runnable ready) {
        view.onTrickTaken(position, ready);
    }

    /**
     * Handle hand change
     */
    @Override
    public void onHandChanged(Deck what) {
        view.onHandChanged(what);
    }

    /**
     * Handle error code
     */
    @Override
    public void onError(byte code) {
        super.onError(code);

        if (code == 2 || code == 3 || code == 4 || code == 11 || code == 12) {
            // reset signal
            rejoinPending = false;

            // request dismiss
            view.onDismiss();
        } else if (code == 78) {
            view.onReset();
        } else if (code == 89) {
            view.onCardRefused();
        } else if (code == 90) {
            // reset signal
            rejoinPending = false;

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
        view.onTrump(suit);
    }

    /**
     * Handle playable cards change
     */
    @Override
    public void onPlayableChanged(Deck removed) {
        view.onPlayableChanged(removed);
    }

    /**
     * Handle zone name
     */
    @Override
    public void onNameChanged(Seat2 position, String name) {
        view.onZoneName(position, name);
    }

    /**
     * Handle restored table cards
     */
    @Override
    public void onCardsRestored(Deck cards, Map<Card, Seat2> cars) {
        view.onTableCards(cards, cars);
    }

    /**
     * Handle card count lowered
     */
    @Override
    public void onCardCountLowered(Seat2 position) {
        view.onZoneCardPlayed(position);
    }

    /**
     * Handle card added to table
     */
    @Override
    public void onCardAdded(Seat2 position, Card card, Runnable ready) {
        view.onCardOnTable(position, card, ready);
    }

    /**
     * Clear table
     */
    @Override
    public void onPartyGameClosed(CodeMessage message) {
        super.onPartyGameClosed(message);

        //---------------- USER CARDS ----------------//
        hand.clearHand();

        //---------------- SEATS ----------------//
        leftZone.clearHand();
        frontZone.clearHand();
        rightZone.clearHand();

        //---------------- SUIT ----------------//
        suitPicker.resetSuit();

        //---------------- TABLE CARDS ----------------//
        trickCollector.clearCards();

        //---------------- PLAYER ----------------//
        trickPlayer.reset();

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
        hand.clearHand();

        //---------------- SEATS ----------------//
        leftZone.clearHand();
        frontZone.clearHand();
        rightZone.clearHand();

        //---------------- SUIT ----------------//
        suitPicker.resetSuit();

        //---------------- TABLE CARDS ----------------//
        trickCollector.clearCards();

        //---------------- PLAYER ----------------//
        trickPlayer.reset();

        //---------------- VIEW ----------------//
        view.onGameFinish(message);

        // ready is not run: the queue stays held until the next table's resetState resumes it
    }

    /**
     * Interface for callback to view class
     */
    public interface MultiZoneView extends BaseView {
        /**
         * Handle new distribution
         */
        void onNewDeal();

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
        void onChatMessage(Caption caption);

        /**
         * Handle finished trick for zone
         */
        void onTrickTaken(Seat2 position, Runnable ready);

        /**
         * Handle lowered card count for zone
         */
        void onZoneCardPlayed(Seat2 position);

        /**
         * Handle card count change for zone
         */
        void onZoneCardCount(Seat2 position, int level);

        /**
         * Handle card added for zone
         */
        void onCardOnTable(Seat2 position, Card card, Runnable ready);

        /**
         * Handle hand change
         */
        void onHandChanged(Deck items);

        /**
         * Handle playable cards change
         */
        void onPlayableChanged(Deck what);

        /**
         * Handle eyes shown
         */
        void onEyesShown(int blackEyes, int redEyes, boolean egg);

        /**
         * Handle animated points
         */
        void onPointsAnimation(int blackEyes, int redEyes, int blackPoints, int redPoints, boolean egg, Runnable ready);

        /**
         * Handle suit change
         */
        void onTrump(Suit suit);

        /**
         * Handle trump change
         */
        void onZoneSuit(Seat2 seat, Suit suit, boolean enabled);

        /**
         * Handle removed card
         */
        void onCardRemoved(Card card);

        /**
         * Handle key
         */
        void onCommand(byte key);

        /**
         * Handle restored table cards
         */
        void onTableCards(Deck cards, Map<Card, Seat2> seatByCard);

        /**
         * Handle last trick change
         */
        void onLastTrick(Map<Seat2, Card> lastTrick);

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
         * Handle server restart
         */
        void onServerRestart();

        /**
         * Handle missing own seat
         */
        void onSeatsReset();

        /**
         * Handle game finish
         */
        void onGameFinish(PartyGameFinishMessage message);

        /**
         * Handle refused card
         */
        void onCardRefused();

        /**
         * Handle ignore change
         */
        void onIgnoreChanged();
    }
}
